/*
 * Binds RgbwFragment's views from a root view after the base binding has run. It looks up each
 * view by id, failing if the view is missing or of the wrong type, stores it in the fragment's
 * field, and gives the three overlay image views debounced click listeners that call the
 * fragment's onClick. unbind works once: it nulls the fields, detaches the listeners and then
 * calls the base unbind, and a second call throws.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseColorFragment_ViewBinding;

public class RgbwFragment_ViewBinding extends BaseColorFragment_ViewBinding {
    /**
     * Holds the bound fragment until unbind, and null marks the bindings as cleared.
     */
    private RgbwFragment target2;

    /**
     * Kept only so unbind can detach the click listeners it set here.
     */
    private View modeView;
    private View photoView;
    private View slideBarView;

    public RgbwFragment_ViewBinding(final RgbwFragment target2, View source) {
        // The base binding fills the inherited views first, before this class's own lookups.
        super(target2, source);

        this.target2 = target2;

        target2.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
        target2.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
        target2.mSbW = Utils.findRequiredViewAsType(source, R.id.sb_w, "field 'mSbW'", HorizontalSeekBar.class);
        target2.mTvW = Utils.findRequiredViewAsType(source, R.id.tv_w, "field 'mTvW'", AppCompatTextView.class);

        // One lookup gives both the typed field and the click target. The quoted description
        // appears in the error raised if the view is missing or cannot be cast.
        View childView = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'onClick'");
        target2.mIvMode = Utils.castView(childView, R.id.iv_mode, "field 'mIvMode'", AppCompatImageView.class);
        modeView = childView;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not open the mode screen twice.
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });

        childView = Utils.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto' and method 'onClick'");
        target2.mIvPhoto = Utils.castView(childView, R.id.iv_photo, "field 'mIvPhoto'", AppCompatImageView.class);
        photoView = childView;
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });

        childView = Utils.findRequiredView(source, R.id.iv_slide_bar, "field 'mIvSlideBar' and method 'onClick'");
        target2.mIvSlideBar = Utils.castView(childView, R.id.iv_slide_bar, "field 'mIvSlideBar'", AppCompatImageView.class);
        slideBarView = childView;
        childView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target2.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target2 before the fields are nulled makes a repeated unbind hit the exception
        // instead of nulling twice.
        RgbwFragment target1 = target2;
        if (target1 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target2 = null;

        target1.mSbBrt = null;
        target1.mTvBrt = null;
        target1.mSbW = null;
        target1.mTvW = null;
        target1.mIvMode = null;
        target1.mIvPhoto = null;
        target1.mIvSlideBar = null;

        // Detaching the listeners drops their captured reference to the fragment, so the views no
        // longer keep it reachable.
        modeView.setOnClickListener(null);
        modeView = null;
        photoView.setOnClickListener(null);
        photoView = null;
        slideBarView.setOnClickListener(null);
        slideBarView = null;

        // Base cleanup runs last, after this class's own fields and listeners are cleared.
        super.unbind();
    }
}
