/*
 * Step shown as 1/3 of a device setup: shows the current Wi-Fi network name, takes its password
 * and passes both on to the next screen. A broadcast receiver keeps two flags, whether Wi-Fi is on
 * and whether the SSID is usable. It is registered right away, or only after a location permission
 * is granted when VersionUtils.needsRuntimePermission() is true. updateNextButton recolours the
 * next button from the flags, and onClick moves on only when both hold. The receiver is registered
 * at most once and removed in onDestroy, and a result of 1002 from the next screen is passed back
 * and closes this one.
 */
package com.cyrafen.module.net.config;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.commonsdk.utils.VersionUtils;
import com.cyrafen.commonsdk.utils.WifiUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

@Route(path = "/config/deviceConfigActivity1")
public class DeviceConfigActivity1 extends AbstractSimpleTitleActivity {

    AppCompatEditText mEtRouterName;
    AppCompatEditText mEtPwd;
    AppCompatImageView mIvEye;
    View mVFocus;
    AppCompatButton mBtNext;

    /**
     * Applied by initData2 and then flipped and reapplied through ViewUtils on each eye click.
     */
    private boolean passwordVisible = true;
    /**
     * Stops double registration and lets onDestroy skip unregisterReceiver, which throws for a
     * receiver that was never registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Both flags start false, so the next button does nothing until broadcasts have set them.
     */
    private boolean ssidValid = false; // ssid是否有效
    private boolean wifiEnabled = false; // wifi是否已开启
    
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Any state other than enabled, including the default 0 when the extra is missing,
                // clears both flags, so the SSID must be confirmed again by a later network
                // broadcast.
                if (WifiManager.WIFI_STATE_ENABLED == intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    wifiEnabled = true;
                } else {
                    ssidValid = false;
                    wifiEnabled = false;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                String ssid = WifiUtils.getCurrentSsid(DeviceConfigActivity1.this);
                // An empty SSID leaves the fields and flags as they are and skips the button
                // update.
                if (TextUtils.isEmpty(ssid)) {
                    return;
                }
                mEtRouterName.setText(ssid);
                // The saved password is read under a key built from the SSID, e.g. SSID "home"
                // reads key "ssid_pwdhome".
                mEtPwd.setText(SpUtils.getString2("ssid_pwd" + ssid));
                // The "<unknown ssid>" placeholder is still written into the field but marks the
                // SSID invalid.
                ssidValid = !"<unknown ssid>".equals(ssid);
            } else {
                return;
            }
            updateNextButton();
        }
    };

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_config_1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VersionUtils.needsRuntimePermission()) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // requestEach emits one result per permission, so this subscriber runs twice. A grant
            // followed by a denial registers the receiver and then still shows the toast and
            // finishes. The second grant does not register twice because of receiverRegistered.
            // The subscription is disposed at ON_STOP.
            rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        registerWifiReceiver();
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny_get_ssid);
                        finish();
                    }
                });
        } else {
            registerWifiReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        // Does nothing when the receiver was never registered, e.g. after the permission was
        // denied.
        unregisterWifiReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        mVFocus.requestFocus();
        super.onStop();
    }

    private void registerWifiReceiver() {
        if (!receiverRegistered) {

            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            registerReceiver(wifiReceiver, intentFilter);
        }
    }

    private void unregisterWifiReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(wifiReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    @Override
    protected void initData2() {
        super.initData2();

        setTitle("1/3");
        setLeftIcon(R.mipmap.icon_back);

        // The network name comes only from broadcasts, so the field is not editable, and focus
        // goes to the password instead.
        mEtRouterName.setEnabled(false);
        mEtPwd.requestFocus();
        ViewUtils.togglePasswordVisible(mIvEye, mEtPwd, passwordVisible);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 is forwarded to the caller and closes this step; any other result
        // leaves it open.
        if (1002 == resultCode) {
            setResult(resultCode);
            finish();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_eye) {
            passwordVisible = !passwordVisible;
            ViewUtils.togglePasswordVisible(mIvEye, mEtPwd, passwordVisible);
        } else if (id == R.id.bt_next) {
            // Clicks while either flag is false are ignored, matching the grey look set by
            // updateNextButton.
            if (wifiEnabled && ssidValid) {
                navigateToDeviceConfig2();
            }
        } else if (id == R.id.tv_change_network) {
            // The receiver stays registered while the settings screen is open, so a network change
            // made there refreshes the name and password fields.
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private void navigateToDeviceConfig2() {
        RouterUtils.RouterRequest request = RouterUtils.build("/config/deviceConfigActivity2");
        // add_device (default false) and pid are copied from this screen's own intent; ssid and
        // password are trimmed, so " home " is sent as "home".
        request.withBoolean("add_device", getIntent().getBooleanExtra("add_device", false));
        request.withString("ssid", mEtRouterName.getText().toString().trim());
        request.withString("ssid_pwd", mEtPwd.getText().toString().trim());
        request.withString("pid", getIntent().getStringExtra("pid"));
        // onActivityResult checks only the result code, not this request code 1000.
        request.navigate(this, 1000);
    }

    /**
     * Orange with primary-colour text when both flags hold, grey outline otherwise; called after
     * each handled broadcast.
     */
    private void updateNextButton() {
        if (ssidValid && wifiEnabled) {
            mBtNext.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            mBtNext.setBackgroundResource(R.drawable.shape_round_orange);
        } else {
            mBtNext.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
            mBtNext.setBackgroundResource(R.drawable.shape_round_stroke_gray);
        }
    }
}
