package com.cyrafen.lib.core.anim;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages fade and shrink a little as they slide out, and come back as they slide in.
 */
public class PageAnimTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85F;

    @Override
    public void transformPage(View page, float position) {
        // Position 0 is the centred page and 1 or -1 a full page off; the clamp keeps alpha from
        // going below 0. Example: 0.5 gives alpha 0.5 and scale 0.925.
        float offset = Math.min(Math.abs(position), 1F);
        page.setAlpha(1F - offset);
        float scale = 1F - (1F - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
