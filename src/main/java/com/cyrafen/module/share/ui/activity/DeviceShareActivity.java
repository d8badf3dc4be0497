/*
 * Hosts a two-page pager for sending and receiving shared devices, keeps the title-bar tabs in
 * step with the pages, and turns a scanned QR code or typed invite code into an accepted share.
 * initListeners builds the two fragments before initData2 attaches the pager adapter that reads
 * them. The scan button asks for the camera permission and opens the capture screen. Its result
 * comes back through onActivityResult, which records whether the code came from a QR scan and
 * passes it to acceptShareCode. Accepting a code adds each shared device to DeviceCache and
 * announces it on the event bus.
 */
package com.cyrafen.module.share.ui.activity;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.NoScrollViewPager;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.model.busevent.GetShareDeviceEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceUserAcceptEvent;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.ui.fragment.DeviceShareReceivedFragment;
import com.cyrafen.module.share.ui.fragment.DeviceShareSendFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享界面
 */
@Route(path = "/share/deviceShareActivity")
public class DeviceShareActivity extends AbstractSimpleTitleActivity {
    NoScrollViewPager mVpShareContent;

    /**
     * Page order matters here: index 0 is the send page and index 1 is the received page, matching
     * tab 0 and tab 1 in selectTab and in the onSelect click handlers.
     */
    private List<BaseFragment> fragments;

    /**
     * Set in onActivityResult just before acceptShareCode runs; it is read only by the error
     * callback, to choose between the QR-code and the invite-code failure message.
     */
    private boolean isQrCodeMode = false;

    //初始化两个Fragment
    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(new DeviceShareSendFragment());//发送fragment
        fragments.add(new DeviceShareReceivedFragment());//接收fragment
    }

    //接收邀请码
    private void acceptShareCode(String qrCode) {
        // Without a ready cloud session no request is made and the user only sees the network
        // toast.
        if (!CloudSession.isCloudReady()) {
            ToastUtils.showResId(getActivity(), R.string.check_network);
            return;
        }
        //接受邀请码
        ShareDeviceManager.getInstance().acceptInvite(qrCode)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(subscribe -> {
                    // Runs for each emitted subscription; the device is added to the cache first,
                    // so listeners to GetShareDeviceEvent can already find it by the posted id.
                    DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(subscribe));
                    BusUtils.post(new GetShareDeviceEvent(subscribe.getId()));
                }, throwable -> {
                    // onError ends the stream, so the completion callback below, with its success
                    // toast, does not run after a failure.
                    ToastUtils.showResId(getActivity(), isQrCodeMode ? R.string.qrcode_error : R.string.invite_code_error);
                }, () -> {
                    // Completion fires once, after every device has been handled, so
                    // ShareDeviceUserAcceptEvent is posted once per accepted code.
                    BusUtils.post(new ShareDeviceUserAcceptEvent());
                    ToastUtils.showResId(getActivity(), R.string.accept_success);
                });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_share;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        initFragments();
    }

    @Override
    protected void initData2() {
        super.initData2();
        setSelect1Text(R.string.device_send);//发送
        setSelect2Text(R.string.device_received);//接受
        setLeftIcon(R.mipmap.icon_back);
        setRightIcon(R.mipmap.icon_scan);//右上角扫描按钮
        selectTab(0);
        //填充ViewPager
        mVpShareContent.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // fragments must already exist here; initListeners creates them, and a null list
                // would make this throw a NullPointerException.
                return fragments.size();
            }

            @Override
            public androidx.fragment.app.Fragment getItem(int i) {
                // The cast needs every BaseFragment in the list to be an androidx Fragment;
                // otherwise it fails with ClassCastException when the page is created.
                return (androidx.fragment.app.Fragment) fragments.get(i);
            }
        });
        //监听ViewPager滑动
        mVpShareContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any page other than 0 selects tab 1, which with two pages equals the page index,
                // so a swipe keeps the title tabs matching the visible page.
                selectTab(i == 0 ? 0 : 1);//更新tab状态
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //点击扫码 请求权限
    @Override
    protected void onRightClick() {
        super.onRightClick();
        final RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits a Permission result for CAMERA, and its granted flag decides between
        // opening the scanner and showing the denial toast; the stream is disposed when the
        // activity reaches ON_STOP.
        rxPermissions.requestEach(Manifest.permission.CAMERA)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(aBoolean -> {
                    if (aBoolean.granted){
                        // Request code 200 is passed on, but onActivityResult ignores the request
                        // code and reacts only to the result codes 1017 and 1019.
                        RouterUtils.build("/zxing/CaptureActivity").navigate(DeviceShareActivity.this, 200);//扫描二维码
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    @Override
    protected void onSelect1Click() {
        super.onSelect1Click();
        mVpShareContent.setCurrentItem(0);//跳转到第一个fragment
    }

    @Override
    protected void onSelect2Click() {
        super.onSelect2Click();
        mVpShareContent.setCurrentItem(1);//跳转到第二个fragment
    }

    //返回码1017为二维码结果，1019为邀请码结果
    @Override
    protected void onActivityResult(int requestCode, int code, Intent data) {
        super.onActivityResult(requestCode, code, data);
        // Both branches read the same extra and differ only in the isQrCodeMode flag; any other
        // result code, or a null intent, is ignored.
        if (code == 1017 && data != null) {
            isQrCodeMode = true;
            acceptShareCode(data.getStringExtra("qr_code_result_string"));
        } else if (code == 1019 && data != null) {
            isQrCodeMode = false;
            acceptShareCode(data.getStringExtra("qr_code_result_string"));
        }
    }
}
