/*
 * Runs the last step of device network setup: on create it broadcasts the Wi-Fi name and password
 * through the multicast smart-link library, then tracks the outcome on a countdown progress bar.
 * initListeners reads the intent extras and builds the link listener, initData2 sizes the bar to
 * the same timeout, and startSmartLink attaches that listener. The link, timeout and cloud-bind
 * callbacks set the bar's state, and the bar's own callbacks redraw texts and icons through
 * updateStatusView, whose layout depends on the add_device flag. Leaving by back, the title icon
 * or destruction stops the link and clears the cloud subscribing flag.
 */
package com.cyrafen.module.net.config;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.bar.TimeProgressBar;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.model.busevent.GetShareDeviceEvent;

@Route(path = "/config/deviceConfigActivity3")
public class DeviceConfigActivity3 extends AbstractSimpleTitleActivity {

    /**
     * View fields are package-private so DeviceConfigActivity3_ViewBinding can assign them and
     * null them again in unbind.
     */
    TimeProgressBar mProgressBar;
    AppCompatButton mBtAction;
    AppCompatTextView mTvState;

    AppCompatTextView mTvConnectRouterTip, mTvBindTip, mTvState2;
    AppCompatImageView mIvConnect, mIvBind;
    ProgressBar mProgressBarBind, mProgressBarConnect;

    private OnSmartLinkListener smartLinkListener;
    private String productId = "";
    private String ssid, ssidPwd;
    /**
     * Seconds from computeTimeout; used as the bar's total and, times 1000, as the linker's
     * timeout in milliseconds.
     */
    private int configTimeout;
    /**
     * Set once the device has joined the router in add mode, so the failure view can tell a bind
     * failure from a router failure.
     */
    private boolean connected;
    /**
     * Guards the cloud listener so only its first result changes the bar; reset in startSmartLink
     * before each run.
     */
    private boolean bindHandled;
    private boolean addDevice;

    /**
     * Maps the bar's state to a result code for the caller, 0 to 1002 (the code
     * ProductSelectActivity closes itself on) and 1 to 1018; any other state, such as 2 while
     * running, sets no result, then it leaves through onBackPressed, which stops the link.
     */
    private void onActionClick() {
        // 事件回调
        switch (mProgressBar.getState()) {
            case 0:
                setResult(1002);
                break;
            case 1:
                setResult(1018);
                break;
        }

        onBackPressed();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // productId must be non-null, because computeTimeout switches on it and a switch on a null
        // String throws NullPointerException.
        ssid = getIntent().getStringExtra("ssid");
        ssidPwd = getIntent().getStringExtra("ssid_pwd");
        productId = getIntent().getStringExtra("pid");
        addDevice = getIntent().getBooleanExtra("add_device", false);
        configTimeout = computeTimeout();

        // Only the first device that answers is reported, and the timeout is in milliseconds, e.g.
        // 60 seconds becomes 60000.
        MulticastSmartLinker.getInstance().setOnlyFindOneDevice(true);
        MulticastSmartLinker.getInstance().setTimeoutPeriod(configTimeout * 1000);

        smartLinkListener = new OnSmartLinkListener() {
            @Override
            public void onTimeOut() {
                mProgressBar.setState(1);
            }

            @Override
            public void onLinked(SmartLinkedModule device) {
                // Remembers the password under a key built from the network name, e.g. ssid "Home"
                // gives the key "ssid_pwd" + "Home".
                SpUtils.edit().putString("ssid_pwd" + ssid, ssidPwd);

                // In add mode joining the router is only half the job: the connect row is marked
                // done and the device is subscribed in the cloud by product id and MAC address;
                // without add mode a link already counts as success.
                if (addDevice) {
                    connected = true;
                    mIvConnect.setVisibility(View.VISIBLE);
                    mIvConnect.setBackgroundResource(R.mipmap.icon_config_succes);
                    mProgressBarConnect.setVisibility(View.GONE);
                    mTvConnectRouterTip.setText(R.string.device_connected_router);
                    mTvBindTip.setText(R.string.device_binding_account);

                    CloudSession.getInstance().subscribe(productId, device.getMac());
                    // bindHandled makes the first report the only one that sets the bar; a success
                    // also posts the bound device id on the event bus.
                    CloudSession.getInstance().setListener((bean, success) -> {
                        if (!bindHandled) {
                            bindHandled = true;

                            if (success) {
                                mProgressBar.setState(0);
                                BusUtils.post(new GetShareDeviceEvent(bean.getXDevice().getDeviceId()));
                            } else {
                                mProgressBar.setState(1);
                            }
                        }
                    });
                } else {
                    mProgressBar.setState(0);
                }
            }

            @Override
            public void onCompleted() {
            }
        };

    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitle("3/3");
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.help);
        // Relies on initListeners having already set configTimeout; before that it is still 0.
        mProgressBar.setTotalProgress(configTimeout);
        mProgressBar.setUnit(getString(R.string.s));
        // The bar's callbacks drive the view: completion draws failure (1) after clearing cloud
        // subscribing, start draws success (0) after stopping the link, and each tick redraws the
        // in-progress view (2).
        mProgressBar.setOnListener(new TimeProgressBar.ProgressListener() {
            @Override
            public void onCompleteAnimationBegin() {
                CloudSession.getInstance().setSubscribing(false);
                updateStatusView(1, addDevice);
            }

            @Override
            public void onStartAnimationBegin() {
                stopSmartLink();
                updateStatusView(0, addDevice);
            }

            @Override
            public void onTick() {
                updateStatusView(2, addDevice);
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_config_3;
    }

    @Override
    protected void onLeftClick() {

        // The title's back icon leaves the same way as the system back key, so the link is stopped
        // here too.
        onBackPressed();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        RouterUtils.build("/setting/commonProblemActivity").navigate(this);
    }

    @Override
    public void onBackPressed() {
        // Skips super and finishes directly, after clearing cloud subscribing and stopping the
        // link.
        CloudSession.getInstance().setSubscribing(false);
        stopSmartLink();
        finish();
    }

    /**
     * Target of the debounced click listener installed by the view binding; only the action button
     * id is acted on.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.bt_action) {
            onActionClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startSmartLink uses smartLinkListener and mProgressBar, so it runs only after
        // super.onCreate has set the activity up.
        startSmartLink();
    }

    // Timeout in seconds
    private int computeTimeout() {
        // Both branches give the same values: 60 seconds when adding a device, 40 otherwise.
        switch (productId) {
            case "160fa8b476f503e9160fa8b476f57801":
                return addDevice ? 60 : 40;

            default:
                return addDevice ? 60 : 40;
        }
    }

    private void startSmartLink() {
        // Clears the flags left by any earlier attempt so the new run's bind result is handled.
        connected = false;
        bindHandled = false;

        try {
            // Setup is skipped when isSmartLinking() reports true, so ssid and ssidPwd are passed only on
            // that first call.
            if (!MulticastSmartLinker.getInstance().isSmartLinking()) {
                MulticastSmartLinker.getInstance().start(getApplicationContext(), ssidPwd, ssid);
            }
            // The listener is attached whether or not start ran above.
            MulticastSmartLinker.getInstance().setOnSmartLinkListener(smartLinkListener);
            // Reached only when no exception was thrown; on failure the trace is printed and the
            // bar's state is left unchanged.
            mProgressBar.setState(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopSmartLink() {
        // Detaches the listener before stopping; startSmartLink attaches it again on the next run.
        MulticastSmartLinker.getInstance().setOnSmartLinkListener(null);
        MulticastSmartLinker.getInstance().stop();
    }

    // status: 0 = success, 1 = failed or timed out, 2 = in progress
    private void updateStatusView(int status, boolean add) {
        // Add mode shows two rows, router connection and account binding, each with a spinner and
        // an icon; otherwise only the state texts and the button change.
        if (add) {
            switch (status) {
                case 2:
                    hideRightText();
                    mBtAction.setText(R.string.cancel);
                    mTvState2.setText(R.string.configuring_2);
                    mTvState.setText(R.string.configuring);
                    mProgressBarBind.setVisibility(View.VISIBLE);
                    mProgressBarConnect.setVisibility(View.VISIBLE);
                    mIvBind.setVisibility(View.INVISIBLE);
                    mIvConnect.setVisibility(View.INVISIBLE);
                    mTvConnectRouterTip.setText(R.string.device_connecting_router);
                    mTvBindTip.setText(R.string.device_bind_account);
                    break;
                case 0:
                    hideRightText();
                    mIvBind.setVisibility(View.VISIBLE);
                    mIvBind.setBackgroundResource(R.mipmap.icon_config_succes);
                    mProgressBarBind.setVisibility(View.GONE);
                    mTvState2.setText("");
                    mTvBindTip.setText(R.string.device_bound_account);
                    mBtAction.setText(R.string.back_to_home);
                    mTvState.setText(R.string.config_success);
                    break;
                case 1:
                    showRightText();
                    // The connect row is redrawn as failed only when the device never joined the
                    // router.
                    if (connected) {
                        mIvBind.setVisibility(View.VISIBLE);
                        mIvConnect.setBackgroundResource(R.mipmap.icon_config_succes);
                    } else {
                        mIvConnect.setVisibility(View.VISIBLE);
                        mIvConnect.setBackgroundResource(R.mipmap.icon_config_fail);
                        mProgressBarConnect.setVisibility(View.GONE);
                        mTvConnectRouterTip.setText(R.string.device_connect_router_fail);
                    }
                    // Whatever happened to the router row, the bind row and texts show failure and
                    // the button offers another attempt.
                    mTvBindTip.setText(R.string.device_bind_account_fail);
                    mProgressBarBind.setVisibility(View.GONE);
                    mIvBind.setVisibility(View.VISIBLE);
                    mIvBind.setBackgroundResource(R.mipmap.icon_config_fail);
                    mTvState2.setText(R.string.configuring_fail);
                    mBtAction.setText(R.string.config_again);
                    mTvState.setText(R.string.config_timeout);
                    break;
            }
        } else {
            switch (status) {
                // Without add mode the step icons and spinners are not touched; only texts and the
                // button label change.
                case 2:
                    hideRightText();
                    mTvState2.setText(R.string.configuring_2);
                    mBtAction.setText(R.string.cancel);
                    mTvState.setText(R.string.connecting);
                    break;
                case 0:
                    hideRightText();
                    mTvState2.setText("");
                    mBtAction.setText(R.string.done);
                    mTvState.setText(R.string.connect_success);
                    break;
                case 1:
                    showRightText();
                    mTvState2.setText(R.string.configuring_fail);
                    mBtAction.setText(R.string.reconnect);
                    mTvState.setText(R.string.connect_timeout);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the bar and, as in onBackPressed, clears cloud subscribing and stops the link,
        // covering exits that don't go through back.
        mProgressBar.release();
        CloudSession.getInstance().setSubscribing(false);
        stopSmartLink();
        super.onDestroy();
    }

}
