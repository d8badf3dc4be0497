/*
 * Binds the test screen's pager and dot container into the activity's fields and clears them on
 * unbind, which may be called only once.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class HumanSensorTestActivity_ViewBinding implements Unbinder {
    private HumanSensorTestActivity target;

    public HumanSensorTestActivity_ViewBinding(HumanSensorTestActivity target, View source) {
        this.target = target;

        // Both lookups throw if the id is missing or the view type differs, naming the field in
        // the error.
        target.mVpTest = Utils.findRequiredViewAsType(source, R.id.vp_test, "field 'mVpTest'", ViewPager.class);
        target.mLayoutDot = Utils.findRequiredViewAsType(source, R.id.layout_dot, "field 'mLayoutDot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HumanSensorTestActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mVpTest = null;
        target.mLayoutDot = null;
    }
}
