/*
 * Binds GeneralModEditActivity to its inflated layout. The constructor looks up each required view
 * by id in source, casts it to the field's type and assigns it, then wires five click targets to
 * the activity's onClick through debouncing listeners. unbind undoes all of this once, nulling
 * every view field and detaching the listeners. The held target doubles as the guard against a
 * second unbind.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;

public class GeneralModEditActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind checks it to refuse a second call.
     */
    private GeneralModEditActivity target;

    /**
     * Kept only so unbind can detach their click listeners.
     */
    private View layoutDelete;
    private View layoutMode1;
    private View layoutMode2;
    private View layoutMode3;
    private View layoutMode4;

    public GeneralModEditActivity_ViewBinding(GeneralModEditActivity activity, View source) {
        target = activity;

        // findRequiredViewAsType throws an exception naming the field when the id is missing or
        // the view has another type, so the layout must contain every one of these views.
        activity.mColorPickerView = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'mColorPickerView'", ColorPickerView.class);
        activity.mTvColorTip = Utils.findRequiredViewAsType(source, R.id.tv_color_tip, "field 'mTvColorTip'", AppCompatTextView.class);
        activity.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
        activity.mSbSpeed = Utils.findRequiredViewAsType(source, R.id.sb_speed, "field 'mSbSpeed'", HorizontalSeekBar.class);
        activity.mTvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'mTvSpeed'", AppCompatTextView.class);
        activity.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
        activity.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
        activity.mIvMode1 = Utils.findRequiredViewAsType(source, R.id.iv_mode_1, "field 'mIvMode1'", AppCompatImageView.class);
        activity.mTvMode1 = Utils.findRequiredViewAsType(source, R.id.tv_mode_1, "field 'mTvMode1'", AppCompatTextView.class);
        activity.mIvMode2 = Utils.findRequiredViewAsType(source, R.id.iv_mode_2, "field 'mIvMode2'", AppCompatImageView.class);
        activity.mTvMode2 = Utils.findRequiredViewAsType(source, R.id.tv_mode_2, "field 'mTvMode2'", AppCompatTextView.class);
        activity.mIvMode3 = Utils.findRequiredViewAsType(source, R.id.iv_mode_3, "field 'mIvMode3'", AppCompatImageView.class);
        activity.mTvMode3 = Utils.findRequiredViewAsType(source, R.id.tv_mode_3, "field 'mTvMode3'", AppCompatTextView.class);
        activity.mIvMode4 = Utils.findRequiredViewAsType(source, R.id.iv_mode_4, "field 'mIvMode4'", AppCompatImageView.class);
        activity.mTvMode4 = Utils.findRequiredViewAsType(source, R.id.tv_mode_4, "field 'mTvMode4'", AppCompatTextView.class);
        // The W1 and W2 rows are bound even for module types where the activity leaves them
        // hidden, so both must exist in the layout.
        activity.mTvW1Tip = Utils.findRequiredViewAsType(source, R.id.tv_w1_tip, "field 'mTvW1Tip'", AppCompatTextView.class);
        activity.mSbW1 = Utils.findRequiredViewAsType(source, R.id.sb_w1, "field 'mSbW1'", HorizontalSeekBar.class);
        activity.mTvW1 = Utils.findRequiredViewAsType(source, R.id.tv_w1, "field 'mTvW1'", AppCompatTextView.class);
        activity.mLayoutW1 = Utils.findRequiredViewAsType(source, R.id.layout_w1, "field 'mLayoutW1'", LinearLayout.class);
        activity.mTvW2Tip = Utils.findRequiredViewAsType(source, R.id.tv_w2_tip, "field 'mTvW2Tip'", AppCompatTextView.class);
        activity.mSbW2 = Utils.findRequiredViewAsType(source, R.id.sb_w2, "field 'mSbW2'", HorizontalSeekBar.class);
        activity.mTvW2 = Utils.findRequiredViewAsType(source, R.id.tv_w2, "field 'mTvW2'", AppCompatTextView.class);
        activity.mLayoutW2 = Utils.findRequiredViewAsType(source, R.id.layout_w2, "field 'mLayoutW2'", LinearLayout.class);

        // The description names a method instead of a field, because these views are only click
        // targets and are not stored on the activity.
        layoutDelete = Utils.findRequiredView(source, R.id.layout_delete, "method 'onClick'");
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable post has run,
        // so two very quick taps can produce a single onClick.
        layoutDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All five targets share one handler, which tells them apart by view id.
                activity.onClick(view);
            }
        });
        layoutMode1 = Utils.findRequiredView(source, R.id.layout_mode_1, "method 'onClick'");
        layoutMode1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        layoutMode2 = Utils.findRequiredView(source, R.id.layout_mode_2, "method 'onClick'");
        layoutMode2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        layoutMode3 = Utils.findRequiredView(source, R.id.layout_mode_3, "method 'onClick'");
        layoutMode3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
        layoutMode4 = Utils.findRequiredView(source, R.id.layout_mode_4, "method 'onClick'");
        layoutMode4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        GeneralModEditActivity activity = target;
        // Clearing target first makes any later unbind throw instead of touching the
        // already-nulled fields.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Every view reference is set to null, so the activity stops holding the views, and code
        // that reads these fields after this point sees null.
        activity.mColorPickerView = null;
        activity.mTvColorTip = null;
        activity.mRvColor = null;
        activity.mSbSpeed = null;
        activity.mTvSpeed = null;
        activity.mSbBrt = null;
        activity.mTvBrt = null;
        activity.mIvMode1 = null;
        activity.mTvMode1 = null;
        activity.mIvMode2 = null;
        activity.mTvMode2 = null;
        activity.mIvMode3 = null;
        activity.mTvMode3 = null;
        activity.mIvMode4 = null;
        activity.mTvMode4 = null;
        activity.mTvW1Tip = null;
        activity.mSbW1 = null;
        activity.mTvW1 = null;
        activity.mLayoutW1 = null;
        activity.mTvW2Tip = null;
        activity.mSbW2 = null;
        activity.mTvW2 = null;
        activity.mLayoutW2 = null;

        // The listeners are removed before the references are dropped, so the views stop calling
        // back into the activity.
        layoutDelete.setOnClickListener(null);
        layoutDelete = null;
        layoutMode1.setOnClickListener(null);
        layoutMode1 = null;
        layoutMode2.setOnClickListener(null);
        layoutMode2 = null;
        layoutMode3.setOnClickListener(null);
        layoutMode3 = null;
        layoutMode4.setOnClickListener(null);
        layoutMode4 = null;
    }
}
