/*
 * Runs the first human-sensor test step for the device whose id arrives in the fragment arguments.
 * A tap calls setTestRunning(true), which sends a test command with HumanSensorToggleCallback
 * after 500 ms. showTestProgress drives a 20-step progress dialog, and if it completes the test
 * counts as failed. A TestEvent with state 1000 counts as success: the test stops, and the result
 * dialog offers the next step by posting TestEvent 3000. The testing flag allows only one
 * scheduled test request at a time and is cleared on stop, error or disposal.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.dialog.TimeProgressDialog;
import com.cyrafen.lib.base.view.dialog.TipDialog2;
import com.cyrafen.lib.core.messaging.DeliveryFlags;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.busevent.TestEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class HumanSensorTestFragment1 extends BaseFragment {

    AppCompatTextView mTvTest;
    private String deviceId;
    /**
     * Stores the id under the argument key that loadData reads back.
     */
    public static HumanSensorTestFragment1 newInstance(String deviceId) {
        HumanSensorTestFragment1 fragment = new HumanSensorTestFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("intelligent_device_id" , deviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True from the moment a test request is scheduled until the test is stopped, fails or is
     * disposed; it blocks duplicate requests from repeated taps.
     */
    boolean testing;
    private TimeProgressDialog progressDialog;
    private TipDialog2 resultDialog;
    /**
     * Any result other than 1 is treated as success. The dialog is built once with its buttons
     * hidden, and each call replaces its texts and listener.
     */
    private void showTestResult(int result) {

        if (null == resultDialog) {
            resultDialog = new TipDialog2(getActivity());
            resultDialog.hideAllButtons();
        }
        if (1 == result) {
            resultDialog.setConfirmText(getString(R.string.sensor_retest));
            resultDialog.setIconRes(R.mipmap.icon_fail);
            resultDialog.setTipText(getString(R.string.sensor_test_fail));
            resultDialog.setSecText(getString(R.string.sensor_test_fail_2));
            resultDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        }else {
            // 成功后，跳转下一个步骤
            resultDialog.setConfirmText(getString(R.string.next));
            resultDialog.setIconRes(R.mipmap.icon_success);
            resultDialog.setTipText(getString(R.string.sensor_test_success));
            resultDialog.setSecText(getString(R.string.sensor_test_success_2));
            resultDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
                @Override
                public void onConfirm() {
                    // This fragment's own handler ignores state 3000, since it acts only on 1000.
                    BusUtils.post(new TestEvent(3000));
                }

                @Override
                public void onCancel() {
                }
            });
        }
        if (!resultDialog.isShowing())
            resultDialog.show();
    }

    /**
     * The dialog is created on first use with 20 as its total and with its listener; show and
     * dismiss are skipped when it is already in the wanted state.
     */
    final void showTestProgress(boolean show) {
        if (null == progressDialog) {
            progressDialog = new TimeProgressDialog(getActivity());
            progressDialog.setTip(getString(R.string.sensor_test_1_tip3));
            progressDialog.setCurrentProgress(0);
            progressDialog.setTotalProgress(20);
            progressDialog.setOnProgressListener(new TimeProgressDialog.ProgressListener() {
                @Override
                public void onComplete() {
                    // Running out the progress without a success event is reported as a failure.
                    setTestRunning(false);
                    showTestResult(1);
                }

                @Override
                public void onCancel() {
                    setTestRunning(false);
                }
            });
        }
        if (show) {
            if (!progressDialog.isShowing())
                progressDialog.show();
        } else {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    public void onViewClicked() {
        setTestRunning(true);
    }

    /*
     * 人体感应测试
     */
    private void setTestRunning(boolean running) {
        if (running) {
            // Only a call made while testing is false schedules a request.
            if (!testing) {
                testing = true;
                Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioToMain())
                        .doOnSubscribe(val -> getHostActivity().showLoading(getString(R.string.enter_testing)))
                        .doOnDispose(() -> {
                            // Disposal at ON_STOP resets the flag, so a later tap can start a new
                            // test.
                            getHostActivity().dismissLoading();
                            testing = false;
                        })
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity(), Lifecycle.Event.ON_STOP)))
                        .subscribe(val -> {
                            OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                            builder.withPayload(CmdManager108.testHumanSensor(deviceId));
                            builder.withMsgId(197);
                            builder.withReplyCallback(new HumanSensorToggleCallback(HumanSensorTestFragment1.this));
                            builder.send();
                        }, t -> {
                            getHostActivity().dismissLoading();
                            testing = false;
                        });
            }
        } else {
            // The delivery flag for message 197 is cleared using the cached smart box device's id,
            // not deviceId.
            testing = false;
            // 清除指令发送状态
            DeliveryFlags.getInstance().clearFlag(SmartBoxCache.getInstance().getDevice().getId(), 197);
            // 取消人体感应测试
            showTestProgress(false);
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
        Bundle extras = getArguments();
        // Without arguments, deviceId stays null and is passed as is to the test command.
        if (null != extras)
            deviceId = extras.getString("intelligent_device_id");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_human_sensor_test_1;
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        ViewUtils.makeBold(mTvTest);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onTestEvent(TestEvent event) {
        // Only state 1000 is handled; stopping first closes the progress dialog before the success
        // dialog appears.
        if (1000 == event.getState()) {
            setTestRunning(false);
            showTestResult(0);
        }
    }
}
