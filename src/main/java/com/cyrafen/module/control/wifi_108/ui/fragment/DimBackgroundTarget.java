/*
 * Glide target that hands a loaded bitmap to the DimFragment's colour picker as its backdrop.
 * Unlike the colour-select targets, it leaves the picker handle where it is, and a clear or failed
 * load leaves the view unchanged.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrafen.lib.base.view.ColorPickerView;

class DimBackgroundTarget extends CustomViewTarget<ColorPickerView, Bitmap> {
    final DimFragment fragment;

    DimBackgroundTarget(DimFragment fragment, ColorPickerView target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
            transition) {
        // Only the background is replaced; no position is read from DeviceRegistry here.
        fragment.mCpv.setBitmapBack(resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
