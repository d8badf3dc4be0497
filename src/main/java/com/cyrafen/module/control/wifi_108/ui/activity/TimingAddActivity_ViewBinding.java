/*
 * Wires TimingAddActivity's two time pickers and two text views from the inflated layout, and
 * routes clicks on the scene and repeat rows to the activity's onClick. Each lookup is required,
 * so a missing or wrongly typed view fails when binding. Both rows use DebouncingOnClickListener,
 * which ignores further clicks until the current one has been handled, so a quick double tap does
 * not open a picker screen twice. unbind nulls the activity's fields, detaches both click
 * listeners and drops the row references. Calling it again throws, because the activity reference
 * is already null.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.MyTimePickerView;
import com.cyrafen.module.control.R;

public class TimingAddActivity_ViewBinding implements Unbinder {
    private TimingAddActivity activity;
    private View sceneNameLayout;
    private View repeatLayout;

    public TimingAddActivity_ViewBinding(final TimingAddActivity activity, View view) {
        this.activity = activity;
        activity.mMvpHour = Utils.findRequiredViewAsType(view, R.id.mvp_hour, "field 'mMvpHour'", MyTimePickerView.class);
        activity.mMvpMin = Utils.findRequiredViewAsType(view, R.id.mvp_min, "field 'mMvpMin'", MyTimePickerView.class);
        activity.mTvSceneName = Utils.findRequiredViewAsType(view, R.id.tv_scene_name, "field 'mTvSceneName'", AppCompatTextView.class);
        activity.mTvRepeat = Utils.findRequiredViewAsType(view, R.id.tv_repeat, "field 'mTvRepeat'", AppCompatTextView.class);
        // The description string only appears in the exception message when the view is missing.
        sceneNameLayout = Utils.findRequiredView(view, R.id.layout_scene_name, "method 'onClick'");
        sceneNameLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
        repeatLayout = Utils.findRequiredView(view, R.id.layout_repeat, "method 'onClick'");
        repeatLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        TimingAddActivity target = this.activity;
        if (target != null) {
            this.activity = null;
            target.mMvpHour = null;
            target.mMvpMin = null;
            target.mTvSceneName = null;
            target.mTvRepeat = null;
            sceneNameLayout.setOnClickListener(null);
            sceneNameLayout = null;
            repeatLayout.setOnClickListener(null);
            repeatLayout = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
