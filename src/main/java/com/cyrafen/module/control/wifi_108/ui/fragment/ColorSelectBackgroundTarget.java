/*
 * Glide target that, once a bitmap has loaded, paints it as the backdrop of the fragment's colour
 * picker and then moves the picker handle to the X2/Y2 position stored on the default module in
 * DeviceRegistry. Clearing and load failure do nothing, so the picker keeps whatever it last
 * showed.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.module.control.session.DeviceRegistry;

class ColorSelectBackgroundTarget extends CustomViewTarget<ColorPickerView, Bitmap> {
    /**
     * Host fragment whose mCpv view receives the bitmap; mCpv is read when the bitmap arrives, not
     * when the request is built.
     */
    final ColorSelectFragment1 fragment;

    ColorSelectBackgroundTarget(ColorSelectFragment1 fragment, ColorPickerView target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    protected void onResourceCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap>
            transition) {
        fragment.mCpv.setBitmapBack(resource);
        fragment.mCpv.setPickerPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
