/*
 * Manages image folders and a key-value index of cached entries. Each entry is stored in SpUtils
 * under the type string followed by a second string. readCached returns the stored text as an
 * Integer when it parses and as a String otherwise; removeCached treats a String as a file path
 * and deletes that file before dropping the key. The generate methods build timestamped names that
 * begin with a slash, so they can be appended to the directory from getCacheImageDir or
 * getExternalImageDir.
 */
package com.cyrafen.commonsdk.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyrafen.commonsdk.utils.FileUtils;
import com.cyrafen.commonsdk.utils.SpUtils;

import java.io.File;

public final class ImageStorage {
    public static ImageStorage getInstance() {
        return InstanceProvider.get(ImageStorage.class);
    }

    public Object readCached(String type, String image) {
        String text2 = SpUtils.getString2(type + image);

        try {
            // A missing key reads as "", which fails to parse and comes back as the empty String;
            // a stored "42" comes back as Integer 42.
            return Integer.parseInt(text2);
        } catch (Exception e) {
            return text2;
        }
    }

    public String generateColorFileName() {
        StringBuilder builder = new StringBuilder();
        builder.append("/color_bg");
        // The millisecond timestamp keeps names distinct only for calls made at least one
        // millisecond apart.
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        return builder.toString();
    }

    public void ensureDirectories(Context context) {
        File cacheImageDir = new File(this.getCacheImageDir(context));
        if (!cacheImageDir.exists()) {
            // mkdirs also creates any missing parent folders of the path.
            cacheImageDir.mkdirs();
        }

        File externalImageDir = new File(this.getExternalImageDir());
        if (!externalImageDir.exists()) {
            externalImageDir.mkdirs();
        }

    }

    public void saveCached(String type, String value, String title) {
        SpUtils.edit().putString(type + value, title).apply();
    }

    public String generateHeadFileName() {
        StringBuilder builder = new StringBuilder();
        builder.append("/head_pic");
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        return builder.toString();
    }

    public String getCacheImageDir(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getExternalCacheDir());
        builder.append("/cyrafen/lbus/image");
        return builder.toString();
    }

    public void removeCached(String type, String value) {
        Object cached = this.readCached(type, value);
        // An Integer entry skips file deletion and only has its key removed. An empty String
        // returns early, leaving its key in place.
        if (cached instanceof String) {
            String path = (String) cached;
            if (TextUtils.isEmpty(path)) {
                return;
            }

            FileUtils.deleteFile(path);
        }
        SpUtils.edit().remove(type + value).apply();
    }

    public String getExternalImageDir() {
        StringBuilder builder = new StringBuilder();
        builder.append(Environment.getExternalStorageDirectory());
        builder.append("/cyrafen/lbus/image");
        return builder.toString();
    }

    public String generateScenePicName() {
        StringBuilder builder = new StringBuilder();
        builder.append("/scene_pic");
        builder.append(System.currentTimeMillis());
        builder.append(".jpg");
        return builder.toString();
    }
}
