/*
 * Chooses a background image for the color picker view mCpv and loads it as a bitmap. resolveValue
 * turns the value cached for a tag and mode into a colorTable entry, a non-empty string, or a
 * built-in mipmap resource id for the mode. loadBitmap hands that object to Glide, which decodes
 * it at width by height and passes the bitmap to mCpv.
 */
package com.cyrafen.module.control.common.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.ColorPickerView;

public abstract class BaseColorFragment extends BaseFragment {
    protected int width;
    protected int height;

    protected ColorPickerView mCpv;

    /**
     * Starts empty, so until it is filled every cached Integer is out of range and falls through
     * to the mode default.
     */
    public static int[] colorTable = new int[0];

    protected Object resolveValue(String tag, String mode) {
        Object value = ImageStorage.getInstance().readCached(tag, mode);

        if (value instanceof Integer) {
            int color = (int) value;
            // Example: with a three-entry table, 2 returns colorTable[2], while 3 or -1 fall
            // through; an Integer then fails the String check and ends at the mode switch.
            if (color < colorTable.length && color >= 0) {
                return colorTable[color];
            }
        }

        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            return value;
        }

        // No stored background: fall back to the built-in one for the mode
        switch (mode) {
            case "dim":
                return com.cyrafen.module.control.R.mipmap.bg_dim;
            case "ct":
                return com.cyrafen.module.control.R.mipmap.bg_ct2;
            case "rgbwy":
                return com.cyrafen.module.control.R.mipmap.bg_rgb;
            case "rgbw":
            case "rgb":
            default:
                return com.cyrafen.module.control.R.mipmap.bg_rgbw;
        }
    }

    /**
     * width and height should be set before this call, since override decodes to that size; the
     * load-failed and cleared callbacks do nothing, so the view keeps its current bitmap.
     */
    protected void loadBitmap(Object res) {
        GlideHelper.with(this)
                .asBitmap()
                .load(res)
                .override(width, height)
                .into(new CustomViewTarget<ColorPickerView, Bitmap>(mCpv) {
                    @Override
                    protected void onResourceCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        mCpv.setBitmapBack(bitmap);
                    }
                });
    }
}
