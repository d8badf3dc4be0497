/*
 * Wires CtFragment's views from an inflated layout. Each field is looked up by id as a required
 * view of the given type, and both image buttons get debounced click listeners that forward to
 * onViewClicked. References to the two buttons are kept so that unbind can detach their listeners
 * and then clear every field; a second unbind throws.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;

public class CtFragment_ViewBinding implements Unbinder {
    private CtFragment target;

    private View switchView;
    private View modeView;

    public CtFragment_ViewBinding(final CtFragment target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or the view
        // has a different type.
        target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
        target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
        target.mCpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'mCpv'", ColorPickerView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.iv_switch, "field 'mIvSwitch' and method 'onViewClicked'");
        target.mIvSwitch = Utils.castView(view, R.id.iv_switch, "field 'mIvSwitch'", AppCompatImageView.class);
        switchView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so rapid repeated taps are collapsed.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'onViewClicked'");
        target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", AppCompatImageView.class);
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CtFragment target = this.target;
        // target doubles as the bound flag: it becomes null only when unbind runs.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSbBrt = null;
        target.mTvBrt = null;
        target.mCpv = null;
        target.mIvSwitch = null;
        target.mIvMode = null;

        // Listeners are removed through the kept button references, because the fragment's fields
        // were already cleared above.
        switchView.setOnClickListener(null);
        switchView = null;
        modeView.setOnClickListener(null);
        modeView = null;
    }
}
