package com.cyrafen.lib.base;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.g_2;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override narrows the return type to GlideOptions, so chained calls keep the subclass type.
 * A new option must be overridden the same way, or the chain falls back to RequestOptions.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    public GlideOptions apply(BaseRequestOptions<?> other) {
        return (GlideOptions) super.apply(other);
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public GlideOptions I() {
        return (GlideOptions) super.I();
    }

    @Override
    public <Y> GlideOptions set(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions a(Transformation<Bitmap> transformation) {
        return (GlideOptions) super.a(transformation);
    }

    @Override
    public GlideOptions a() {
        return (GlideOptions) super.a();
    }

    @Override
    public GlideOptions G() {
        // This method calls the super method and returns this, rather than casting its result.
        super.G();
        return this;
    }

    @Override
    public GlideOptions H() {
        return (GlideOptions) super.H();
    }

    @Override
    public GlideOptions J() {
        return (GlideOptions) super.J();
    }

    @Override
    public GlideOptions decode(Class<?> decodeClass) {
        return (GlideOptions) super.decode(decodeClass);
    }

    @Override
    public GlideOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideOptions a(boolean onlyRetrieveFromCache) {
        return (GlideOptions) super.a(onlyRetrieveFromCache);
    }

    @Override
    public GlideOptions b(boolean isMemoryCacheable) {
        return (GlideOptions) super.b(isMemoryCacheable);
    }

    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions a(int degrees) {
        return (GlideOptions) super.a(degrees);
    }

    @Override
    public GlideOptions b(int resourceId) {
        return (GlideOptions) super.b(resourceId);
    }

    @Override
    public GlideOptions a(g_2 signature) {
        return (GlideOptions) super.a(signature);
    }

    @Override
    public GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions c(int resourceId) {
        return (GlideOptions) super.c(resourceId);
    }

    @Override
    public GlideOptions priority(Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    /**
     * The suppressions cover the unchecked cast and the ignored builder result.
     */
    @Override
    @SuppressWarnings({"unchecked", "CheckResult"})
    public GlideOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideOptions) super.downsample(downsampleStrategy);
    }
}
