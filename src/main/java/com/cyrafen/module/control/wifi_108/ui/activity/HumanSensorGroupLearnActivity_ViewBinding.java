/*
 * Binds the sensor-selection screen's list view into the activity and clears it on unbind; unbind
 * may run only once.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class HumanSensorGroupLearnActivity_ViewBinding implements Unbinder {
    private HumanSensorGroupLearnActivity target;

    public HumanSensorGroupLearnActivity_ViewBinding(HumanSensorGroupLearnActivity target, View source) {
        this.target = target;

        // Throws if rv_content is missing or is not a RecyclerView, naming the field in the error.
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HumanSensorGroupLearnActivity target = this.target;
        // A second unbind finds the target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvContent = null;
    }
}
