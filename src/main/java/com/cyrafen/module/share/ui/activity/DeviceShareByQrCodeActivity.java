/*
 * Lists the cached devices that can be shared. Tapping one asks the share service for an invite
 * code, which is shown in a QR-code dialog with refresh and copy actions. initListeners fills the
 * device list before initData2 builds the adapter over it. The last requested device id and key
 * are kept in fields, so the dialog's refresh repeats the same request. A flag records that a
 * request was made, so leaving the screen posts ShareDeviceAdminAcceptEvent.
 */
package com.cyrafen.module.share.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.model.busevent.ShareDeviceAdminAcceptEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.view.QrCodeDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描二维码分享设备
 */

@Route(path = "/share/deviceShareByQrCodeActivity")//通过路径访问Activity
public class DeviceShareByQrCodeActivity extends AbstractSimpleTitleActivity {
    RecyclerView mRvContent;

    private BaseQuickAdapter<DeviceBean, BaseViewHolder> adapter;
    private List<DeviceBean> devices;

    private QrCodeDialog qrCodeDialog;

    /**
     * Becomes true at the first request that passes the network check, whether or not that request
     * succeeds, and is never reset.
     */
    private boolean shareRequested;
    private int deviceId;//需要分享的设备ID
    private String deviceKey;//需要分享的设备Key

    private void requestInviteCode(int deviceId, String deviceKey) {
        if (!CloudSession.isCloudReady()) {//验证cloud是否准备好，如果网络未连接，不能执行
            ToastUtils.showResId(getActivity(), R.string.check_network);
            return;
        }
        // The fields are set before the request because the dialog's refresh button reads them to
        // repeat the request for this device.
        shareRequested = true;
        this.deviceId = deviceId;
        this.deviceKey = deviceKey;
        // Disposed when the activity is destroyed, so a late response shows nothing.
        ShareDeviceManager.getInstance().shareDeviceToUser(this.deviceId, this.deviceKey)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((ShareDeviceResponse response) -> {
                    String code = response.getInvite_code();//获取邀请码
                    //展示二维码内容
                    showQrCode(code);
                }, (Throwable e1) -> {
                    ToastUtils.showResId(getActivity(), R.string.get_invite_code_failed);
                });
    }

    //展示二维码
    private void showQrCode(String code) {
        // The dialog and its listener are created once. The listener reads the deviceId and
        // deviceKey fields, not this call's arguments, so refresh always targets the most recent
        // request.
        if (null == qrCodeDialog) {
            qrCodeDialog = new QrCodeDialog(this);
            qrCodeDialog.setListener(new QrCodeDialog.OnQrCodeActionListener() {
                @Override
                public void onRefreshClicked() {//重新获取邀请码
                    requestInviteCode(deviceId, deviceKey);
                }

                @Override
                public void onCopyClicked(String text) {//复制到剪贴板
                    ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, text);
                    cm.setPrimaryClip(clip);
                    // 检测剪切板是否有内容
                    if (cm.hasPrimaryClip() && cm.getPrimaryClip() != null && !TextUtils.isEmpty(cm.getPrimaryClip().getItemAt(0).getText())) {
                        // Reached only when the clipboard reads back a non-empty first item;
                        // otherwise the copy gives no feedback.
                        ToastUtils.showResId(getActivity(), R.string.copy_success);
                    }
                }
            });
        }
        // New content is set even when the dialog is already open, so a refresh updates the code
        // in place without showing the dialog again.
        qrCodeDialog.setContent(code);
        if (!qrCodeDialog.isShowing()) {
            qrCodeDialog.show();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_share_by_qrcode;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        devices = new ArrayList<>();
        //遍历设备缓存，保存哪些可以分享的设备
        for (DeviceBean deviceBean : DeviceCache.getInstance().getDevices()) {
            // The list is built only here, so devices added to the cache later do not appear while
            // this screen stays open.
            if (2 != deviceBean.getSource()) {//排除来源为2的设备
                devices.add(deviceBean);
            }
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.select_device);//将标题设置为选择设备
        setLeftIcon(R.mipmap.icon_back);//标题栏左侧按钮图标
        adapter = new BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_share_by_qrcode,devices) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, DeviceBean deviceBean) {
                // The divider is hidden only on the last row: with two devices, row 0 shows it and
                // row 1 hides it.
                baseViewHolder.setText(R.id.tv_device_name, deviceBean.getName(DeviceShareByQrCodeActivity.this))
                        .setGone(R.id.v_bottom_line, baseViewHolder.getAdapterPosition() != adapter.getData().size() - 1);
            }
        };
        // The tapped row's XDevice device id and product id are passed as the deviceId and
        // deviceKey of the invite request.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> requestInviteCode(adapter.getData().get(position).getXDevice().getDeviceId(),adapter.getData().get(position).getXDevice().getProductId()));
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setHasFixedSize(true);
        adapter.setEmptyView(ViewUtils.inflateFullHeight(this, R.layout.layout_list_empty, (ViewGroup) mRvContent.getParent(), 120));
    }

    @Override
    protected void onLeftClick() {
        // Routed through onBackPressed so the title-bar back button also posts the share event.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Posted before the activity finishes, so listeners hear of a possible new share even if
        // the request failed.
        if (shareRequested) {
            BusUtils.post(new ShareDeviceAdminAcceptEvent());
        }
        super.onBackPressed();
    }
}
