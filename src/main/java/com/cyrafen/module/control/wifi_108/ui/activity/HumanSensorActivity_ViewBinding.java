/*
 * Binds the human-sensor screen's views into the activity's fields and wires two layout rows to
 * the activity's click handler, then undoes both on unbind. The constructor needs the activity's
 * content view to exist already, because every lookup is required and fails on a missing id.
 * unbind clears the fields and both listeners, and may be called only once.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.module.control.R;

public class HumanSensorActivity_ViewBinding implements Unbinder {
    private HumanSensorActivity target;

    /**
     * Held so unbind can detach the click listeners; the activity keeps no field for these two
     * rows.
     */
    private View triggerInstructionView;
    private View triggerTimeView;

    public HumanSensorActivity_ViewBinding(HumanSensorActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // names the field in that error.
        target.mSbState = Utils.findRequiredViewAsType(source, R.id.sb_state, "field 'mSbState'", SwitchButton.class);
        target.mTvSensorTrigger = Utils.findRequiredViewAsType(source, R.id.tv_sensor_trigger, "field 'mTvSensorTrigger'", AppCompatTextView.class);
        target.mTvTriggerTime = Utils.findRequiredViewAsType(source, R.id.tv_trigger_time, "field 'mTvTriggerTime'", AppCompatTextView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", AppCompatTextView.class);
        target.mTvBindTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_tip, "field 'mTvBindTip'", AppCompatTextView.class);
        target.mIvInstructionGo = Utils.findRequiredViewAsType(source, R.id.iv_instruction_go, "field 'mIvInstructionGo'", AppCompatImageView.class);
        target.mIvTimeGo = Utils.findRequiredViewAsType(source, R.id.iv_time_go, "field 'mIvTimeGo'", AppCompatImageView.class);
        target.mTvState1 = Utils.findRequiredViewAsType(source, R.id.tv_state_1, "field 'mTvState1'", AppCompatTextView.class);
        
        // Both rows call the same onViewClicked, which must tell them apart by the clicked view's
        // id.
        View layout_trigger_instruction = Utils.findRequiredView(source, R.id.layout_trigger_instruction, "method 'onViewClicked'");
        triggerInstructionView = layout_trigger_instruction;
        // The debouncing listener ignores a further click that arrives before the first one has
        // been handled, so a quick double tap reaches onViewClicked once.
        layout_trigger_instruction.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View layout_trigger_time = Utils.findRequiredView(source, R.id.layout_trigger_time, "method 'onViewClicked'");
        triggerTimeView = layout_trigger_time;
        layout_trigger_time.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        HumanSensorActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSbState = null;
        target.mTvSensorTrigger = null;
        target.mTvTriggerTime = null;
        target.mTvState = null;
        target.mTvBindTip = null;
        target.mIvInstructionGo = null;
        target.mIvTimeGo = null;
        target.mTvState1 = null;

        // The listeners are removed before the references are dropped, so the two views stop
        // holding the activity through their anonymous listeners.
        triggerInstructionView.setOnClickListener(null);
        triggerInstructionView = null;
        triggerTimeView.setOnClickListener(null);
        triggerTimeView = null;
    }
}
