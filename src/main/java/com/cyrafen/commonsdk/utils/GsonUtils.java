/*
 * Shares one default-configured Gson instance, which SpUtils uses for its object storage.
 */
package com.cyrafen.commonsdk.utils;

import com.google.gson.Gson;

public class GsonUtils {
    public static final Gson gson = new Gson();
}
