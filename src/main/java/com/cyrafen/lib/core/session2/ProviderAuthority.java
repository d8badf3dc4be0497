/*
 * Builds a provider authority from the app's package name.
 */
package com.cyrafen.lib.core.session2;

import android.content.Context;

public class ProviderAuthority {
    public static final String[] keys = new String[]{"160fa8b476f503e9160fa8b476f57801"};
    public static String buildAuthority(Context context){

        // Package com.example.app yields com.example.app.provider, whichever Context is passed.
        String authority = context.getApplicationContext().getPackageName() + ".provider";

        return authority;
    }
}
