package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for MMKV (its native library can't load on the JVM): a key-value store kept in the
 * host's SharedPreferences, so values persist across calls like MMKV's do.
 */
public class MMKV {

    private static Context appContext;

    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();
    }

    /**
     * @return the folder the store lives in
     */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        // Values go to a SharedPreferences file named mmkv.default, not under the folder
        // initialize returns, where MMKV keeps its files.
        return new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    // Like MMKV, every put or remove is stored at once; commit and apply have nothing left to do.
    public MMKV putString(String key, String value) {
        editor.putString(key, value).apply();
        return this;
    }

    public MMKV putBoolean(String key, boolean value) {
        editor.putBoolean(key, value).apply();
        return this;
    }

    public MMKV putInt(String key, int value) {
        editor.putInt(key, value).apply();
        return this;
    }

    public MMKV remove(String key) {
        editor.remove(key).apply();
        return this;
    }

    public boolean commit() {
        return editor.commit();
    }

    public void apply() {
        editor.apply();
    }
}
