/*
 * Lists the cached devices, each with a rename and a delete action. Rename is done on the device
 * through the Agent SDK, after two local checks on the name. Delete takes one of two paths, chosen
 * by the device's source. A device with source 2 has its cloud subscription dropped. Any other
 * device gets a bind session followed by a key-reset message. Both delete paths end in
 * removeDevice, which updates the cache, posts a bus event and updates the adapter, in that order.
 * A failed delete leaves the row in place.
 */
package com.cyrafen.module.setting.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session2.DeviceLoginGuard;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.setting.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.xlink.wifi.sdk.Agent;
import io.xlink.wifi.sdk.Device;

import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * 设备管理: the user's devices; rename renames a device on the device itself, delete unbinds a
 * device of my own and removes a shared one from the account.
 */
@Route(path = "/setting/deviceManageActivity")
public class DeviceManageActivity extends AbstractSimpleTitleActivity {

    /**
     * Holds its own copy of the devices, so the adapter's rows and DeviceCache change separately;
     * removeDevice updates both.
     */
    BaseQuickAdapter<DeviceBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_device_manage;
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.manage_device);
        setLeftIcon(R.mipmap.icon_back);
        // A copy, since DeviceCache rebuilds the list it hands out on every call.
        adapter = new BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_device_manage, new ArrayList<>(DeviceCache.getInstance().getDevices())) {
            @Override
            protected void convert(BaseViewHolder helper, DeviceBean item) {
                // Only the rename and delete children get click listeners, which is why the
                // child-click handler treats any id other than tv_rename as delete.
                helper.setText(R.id.tv_device_name, item.getName(mContext))
                        .addOnClickListener(R.id.tv_rename)
                        .addOnClickListener(R.id.tv_delete);
            }
        };
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (view.getId() == R.id.tv_rename) {
                showRenameDialog(position);
            } else {
                showDeleteDialog(position);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void showRenameDialog(int position) {
        // The device is looked up by position when the dialog opens, so the callback acts on that
        // device even if the user edits for a while.
        DeviceBean device = adapter.getData().get(position);
        new EditDialog(this).setTitleText(R.string.rename).setContent(device.getName(this)).setCallback(name -> {
            if (TextUtils.isEmpty(name.trim())) {
                ToastUtils.showResId(getActivity(), R.string.name_null);
            } else if (name.trim().getBytes(Charset.forName("GB2312")).length > DeviceBean.NAME_MAX_LENGTH) {
                ToastUtils.showResId(getActivity(), R.string.device_name_long_tip);
            } else {
                Agent.getInstance().renameDevice(device.getXDevice(), name.trim(), new DeviceRenameCallback(this, device, name, position));
            }
        }).show();
    }

    private void showDeleteDialog(int position) {
        new ChoiceDialog(this).setIconRes(R.mipmap.icon_warn).setTipRes(R.string.delete_device_tip).setListener(new ChoiceDialog.ChoiceDialogListener() {
            @Override
            public void onConfirm() {
                // Source 2 takes the cloud unsubscribe path; every other source is unbound through
                // the device itself.
                if (adapter.getData().get(position).getSource() == 2) {
                    unsubscribeDevice(position);
                } else {
                    unbindDevice(position);
                }
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * A device shared with me, as the share centre's received side does: the cloud drops the
     * subscription, then the device leaves the cache and UnSubscribeEvent tells the device list.
     */
    private void unsubscribeDevice(int position) {
        DeviceBean device = adapter.getData().get(position);
        // The response value is ignored and the row is only removed in the completion callback. An
        // error goes to XlinkErrorConsumer and leaves the list untouched. AutoDispose ends the
        // subscription with the screen's lifecycle, so removeDevice does not run after the screen
        // is gone.
        XlinkServerApi.getInstance()
                .unsubscribeDevice(device.getXDevice().getDeviceId())
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(response -> {
                }, new XlinkErrorConsumer(), () -> removeDevice(device, position));
    }

    /**
     * A device of my own is unbound as the control panel's More tab does: the controller resets
     * its key (message 210), which ends the account's hold on it, so no later scan takes it in.
     */
    private void unbindDevice(int position) {
        DeviceBean device = adapter.getData().get(position);
        // The session is opened first because the reset message can only be sent in onBound. A
        // cancel does nothing and keeps the row.
        CloudSession.getInstance().bindDevice(DeviceLoginGuard.needsLoginCheck(device), device.getXDevice(), new CloudSession.BindCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onBindFailed(Device target) {
                ToastUtils.showResId(getActivity(), R.string.unbind_fail);
            }

            @Override
            public void onBound(Device target) {
                // The current device is set before newBuilder is called, so the builder is created
                // after the target is in place.
                MessageManager.getInstance().setCurrentDevice(target);
                OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.resetPassword());
                builder.withMsgId(210);
                builder.withReplyCallback(new ReplyCallback() {
                    @Override
                    public void onReply(Frame frame) {
                        // Only a reply removes the row; onFailure shows unbind_fail and keeps both
                        // the cache and the list as they were.
                        removeDevice(device, position);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showResId(getActivity(), R.string.unbind_fail);
                    }
                });
                builder.send();
            }
        });
    }

    /**
     * The cache entry is dropped by the device's id before the event is posted, so a listener that
     * rereads DeviceCache no longer finds it. The adapter removes by position from its own copy.
     */
    private void removeDevice(DeviceBean device, int position) {
        DeviceCache.getInstance().removeByKey(device.getXDevice().getId());
        BusUtils.post(new UnSubscribeEvent(device));
        adapter.remove(position);
    }
}
