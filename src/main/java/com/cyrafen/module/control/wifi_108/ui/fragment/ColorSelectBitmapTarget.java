/*
 * Glide target for the colour-select fragment that, on a successful load, sets the bitmap as the
 * picker's backdrop and places the handle at the default module's X2/Y2 coordinates from
 * DeviceRegistry. onResourceCleared and onLoadFailed are empty, so neither a clear nor a failure
 * changes the view.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.module.control.session.DeviceRegistry;

class ColorSelectBitmapTarget extends CustomViewTarget<ColorPickerView, Bitmap> {
    final ColorSelectFragment1 fragment;

    ColorSelectBitmapTarget(ColorSelectFragment1 fragment, ColorPickerView target) {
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
        // Both coordinates come from the shared default module at delivery time, so the handle
        // shows the position stored when the image lands.
        fragment.mCpv.setPickerPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
