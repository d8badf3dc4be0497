/*
 * RequestManager subclass whose builders and default options are the typed GlideRequestBuilder and
 * GlideOptions, so GlideHelper callers can chain calls without casts.
 */
package com.cyrafen.lib.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    /**
     * Default options that are not already GlideOptions are copied into a new GlideOptions, so the
     * stored defaults are always of that type.
     */
    @Override
    protected void setRequestOptions(RequestOptions defaultOptions) {
        super.setRequestOptions(defaultOptions instanceof GlideOptions ? (GlideOptions) defaultOptions
                : new GlideOptions().apply(defaultOptions));
    }

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * asBitmap, asDrawable and load in RequestManager build through this method, which is why
     * their results can be cast to GlideRequestBuilder.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    public GlideRequestBuilder<Drawable> loadString(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

}
