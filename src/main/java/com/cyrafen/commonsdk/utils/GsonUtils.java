package com.cyrafen.commonsdk.utils;

public class GsonUtils {
    /**
     * One shared instance used by SpUtils for object storage.
     */
    public static final d.a.a.f_2 gson = new d.a.a.f_2();
}
