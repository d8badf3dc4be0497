/*
 * Binds DimFragment's bar, label, picker and mode button by id from the inflated layout, and
 * forwards debounced clicks on the mode button to onViewClicked. unbind clears the fields and the
 * button's listener; calling it a second time throws, because the target is already null by then.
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

public class DimFragment_ViewBinding implements Unbinder{
    private DimFragment target;

    private View modeView;

    public DimFragment_ViewBinding(final DimFragment target, View source) {
        this.target = target;

        target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
        target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
        target.mCpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'mCpv'", ColorPickerView.class);

        // The button is stored in mIvMode and also kept here, so its listener can still be
        // detached after the field is nulled.
        View view = Utils.findRequiredView(source, R.id.iv_mode, "field 'mIvMode' and method 'onViewClicked'");
        target.mIvMode = Utils.castView(view, R.id.iv_mode, "field 'mIvMode'", AppCompatImageView.class);
        modeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DimFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSbBrt = null;
        target.mTvBrt = null;
        target.mCpv = null;
        target.mIvMode = null;

        // Detached through the kept reference, since mIvMode was set to null just above.
        modeView.setOnClickListener(null);
        modeView = null;
    }
}
