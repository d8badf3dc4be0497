/*
 * Places Glide's disk cache in the folder ImageStorage returns for the application held by
 * ActivityUtils, capped at 100 * 1024 * 1024 = 104,857,600 bytes, and stops Glide from scanning
 * the manifest for GlideModule entries.
 */
package com.cyrafen.lib.base;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.commonsdk.utils.ActivityUtils;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new DiskLruCacheFactory(ImageStorage.getInstance()
                .getCacheImageDir(ActivityUtils.getApp()), 100 * 1024 * 1024));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
