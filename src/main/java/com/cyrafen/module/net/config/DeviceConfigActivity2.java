/*
 * Step shown as 2/3: shows a picture and tips chosen by the pid and add_device extras, and the
 * next button forwards ssid, ssid_pwd, pid and add_device to the third screen. initListeners reads
 * the two extras that initData2 then uses, so it must run first. Only one exact pid value gets
 * custom tips. For that pid, when add_device is false, the picture also alternates every second
 * while the screen is resumed. A result of 1002 from the next screen is passed back, and 1018 just
 * closes this screen.
 */
package com.cyrafen.module.net.config;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@Route(path = "/config/deviceConfigActivity2")
public class DeviceConfigActivity2 extends AbstractSimpleTitleActivity {

    AppCompatImageView mIvPic;
    AppCompatTextView mTvTip;
    AppCompatTextView mTvTip2;
    AppCompatButton mBtNext;
    
    /**
     * Flipped on every tick, so on a fresh screen the first tick shows bg_device_2, then
     * bg_device_1, and so on; its value carries over across resumes.
     */
    private boolean showFirstPic = false;

    private boolean addDevice = false;
    private String pid;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_config_2;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Read here because updateTips in initData2 needs both values.
        addDevice = getIntent().getBooleanExtra("add_device", false);
        pid = getIntent().getStringExtra("pid");
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitle("2/3");
        setLeftIcon(R.mipmap.icon_back);

        updateTips(addDevice, pid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1002 == resultCode) {
            setResult(resultCode);
            finish();
        } else if (1018 == resultCode) {
            finish();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_next) {
            RouterUtils.RouterRequest request = RouterUtils.build("/config/deviceConfigActivity3");
            request.withBoolean("add_device", addDevice);
            // ssid, ssid_pwd and pid are re-read from this screen's intent as sent by step one;
            // add_device uses the copy read in initListeners.
            request.withString("ssid", getIntent().getStringExtra("ssid"));
            request.withString("ssid_pwd", getIntent().getStringExtra("ssid_pwd"));
            request.withString("pid", getIntent().getStringExtra("pid"));
            request.navigate(this, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. Each run starts a new timer that lasts until ON_PAUSE, so
        // only one timer runs at a time.
        startPicAnimation(addDevice, pid);
    }

    private void startPicAnimation(boolean addDevice, String pid) {
        // The hash case followed by equals matches only that exact pid; a different string with
        // the same hash falls through to default and does nothing.
        switch(pid.hashCode()) {
            case 0x1f432d7d:
                if ("160fa8b476f503e9160fa8b476f57801".equals(pid)) {
                    if (!addDevice) {
                        // The first tick comes at once and then one each second, so the picture
                        // changes straight away on resume; when adding a device, the still picture
                        // set by updateTips stays.
                        Observable.interval(0, 1, TimeUnit.SECONDS)
                            .compose(RxSchedulers.ioToAndroidMain())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_PAUSE)))
                            .subscribe(s -> {
                                showFirstPic = !showFirstPic;
                                mIvPic.setBackgroundResource(showFirstPic ? R.mipmap.bg_device_2 : R.mipmap.bg_device_1);
                            });
                    }
                    break;
                }
            default:
        }
    }

    private void updateTips(boolean addDevice, String pid) {
        // Same pid check as startPicAnimation; any other pid keeps the layout's own texts and
        // picture.
        switch(pid.hashCode()) {
            case 0x1f432d7d:
                if ("160fa8b476f503e9160fa8b476f57801".equals(pid)) {
                    mTvTip.setText(addDevice ? R.string.add_device_tip4 : R.string.add_device_tip1);
                    mTvTip2.setText(addDevice ? R.string.add_device_tip5 : R.string.add_device_tip2);
                    mBtNext.setText(R.string.blue_light_flash_next);
                    // bg_device_3 when adding a device, otherwise bg_device_1, which the timer
                    // then alternates with bg_device_2.
                    mIvPic.setBackgroundResource(addDevice ? R.mipmap.bg_device_3 : R.mipmap.bg_device_1);
                    break;
                }
            default:
        }
    }
}
