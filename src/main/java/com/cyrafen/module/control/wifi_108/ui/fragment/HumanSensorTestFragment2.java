/*
 * Final human-sensor test step: its two texts are made bold once the view is ready, and the button
 * closes the host activity with result code 1021.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.module.control.R;

public class HumanSensorTestFragment2 extends BaseFragment {

    AppCompatTextView mTvTest;
    AppCompatTextView mTvTip;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_human_sensor_test_2;
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        ViewUtils.makeBold(mTvTest);
        ViewUtils.makeBold(mTvTip);
    }

    public void onViewClicked() {
        getActivity().setResult(1021);
        getActivity().finish();
    }


}
