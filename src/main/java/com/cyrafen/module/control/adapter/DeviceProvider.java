/*
 * Binds one device row: name, online icon, and an expand toggle that only online devices show.
 * Expanding binds the device and requests its scene list, and the reply redraws that row through
 * ItemRefreshCallback. When the device is online, the expanded row lists its stored scenes
 * horizontally, and tapping one binds again and sends it to run. The adapter passed in is shared
 * with that callback, and the scene icons are loaded once in the constructor.
 */
package com.cyrafen.module.control.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.ContextUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.SessionCallbacks;
import com.cyrafen.lib.core.session2.DeviceLoginGuard;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.xlink.wifi.sdk.Device;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class DeviceProvider extends DeviceItemProvider {

    @Override
    public int layout() {
        return R.layout.item_device;
    }

    /**
     * Package-visible so ItemRefreshCallback can redraw rows through it.
     */
    BaseQuickAdapter<DeviceBean, BaseViewHolder> adapter;

    public DeviceProvider( BaseQuickAdapter<DeviceBean, BaseViewHolder> adapter) {
        this.adapter = adapter;
        // Icon ids from the scene_icon_offline array; scene rows index it by adapter position, so
        // it needs an entry for every scene position shown.
        sceneIcons = ContextUtils.getResourceIds(ActivityUtils.getApp(), R.array.scene_icon_offline);
    }

    private int[] sceneIcons;

    /**
     * Once bound, the device is picked as current and, 400 ms later, asked for its scene
     * list; the reply refreshes the given row.
     */
    private void requestSceneInfo(Context context, DeviceBean deviceBean, int position) {
        // Whether a login check runs is decided per device by DeviceLoginGuard.
        CloudSession.getInstance().bindDevice(DeviceLoginGuard.needsLoginCheck(deviceBean), deviceBean.getXDevice(), new CloudSession.BindCallback() {

            @Override
            public void onCancel() {
                SessionCallbacks.registerCallback(this);
            }

            @Override
            public void onBindFailed(Device device) {
                SessionCallbacks.registerDeviceCallback(this, device);
            }

            @Override
            public void onBound(Device device) {
                SmartBoxCache.getInstance().setDevice(device);
                // The request is dropped if the activity stops within the delay; mContext must be
                // an AbstractSimpleActivity or the cast throws.
                Observable.timer(400L, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioToMain())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(((AbstractSimpleActivity)mContext), Lifecycle.Event.ON_STOP)))
                        .subscribe(l -> {
                            OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                            builder.withPayload(CmdManager108.getSceneInfo());
                            builder.withMsgId(136);
                            builder.withDevice(deviceBean.getXDevice());
                            // The callback keeps the position captured when the row was bound, so
                            // the reply redraws that index.
                            builder.withReplyCallback(new ItemRefreshCallback(DeviceProvider.this, context, position));
                            builder.send();
                        });
            }
        });
    }

    /**
     * Runs the chosen scene through message 135; a failed bind is reported as a failure here instead
     * of sending.
     */
    private void executeScene(Context context, DeviceBean deviceBean, SceneBean sceneBean) {
        CloudSession.getInstance().bindDevice(DeviceLoginGuard.needsLoginCheck(deviceBean), deviceBean.getXDevice(), new CloudSession.BindCallback() {
            @Override
            public void onCancel() {
                SessionCallbacks.registerCallback(this);
            }

            @Override
            public void onBindFailed(Device device) {
                ToastUtils.showResId(mContext, R.string.execute_fail);
            }

            @Override
            public void onBound(Device device) {
                SmartBoxCache.getInstance().setDevice(device);
                OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                // Only the scene's number, zones and display name come from the bean; the final
                // argument is a fixed 2.
                builder.withPayload(CmdManager108.setSceneInfo(sceneBean.getSceneNum(), sceneBean.getZones(), sceneBean.getSceneName(context), 2));
                builder.withMsgId(135);
                builder.withReplyCallback(new ReplyCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showResId(mContext, R.string.execute_fail);
                    }

                    @Override
                    public void onReply(Frame frame) {
                        ToastUtils.showResId(mContext, R.string.execute_success);
                    }
                });
                builder.send();
            }
        });
    }

    /**
     * Hash of a fixed string used as this provider's type id; rows reach this provider only when
     * getViewType returns the same value.
     */
    @Override
    public int viewType() {
        return "160fa8b476f503e9160fa8b476f57801".hashCode();
    }

    /**
     * The scene area follows only the expand flag, but its list is filled only when the device is
     * also online.
     */
    @Override
    public void convert(BaseViewHolder helper, DeviceBean data, int position) {
        helper.setText(R.id.tv_device_name, data.getName(mContext))
                .setBackgroundRes(R.id.iv_online, data.isOnline() ? R.mipmap.icon_online : R.mipmap.icon_offline)
                .setGone(R.id.iv_go, data.isOnline())
                .setGone(R.id.v_go, data.isOnline())
                .setBackgroundRes(R.id.iv_go, data.isShowSceneInfo() ? R.mipmap.icon_go_up : R.mipmap.icon_go_down)
                .setGone(R.id.layout_recycler_view, data.isShowSceneInfo());

        // Toggles the flag on the adapter's item at the captured position and redraws it; only
        // expanding sends a scene request, collapsing sends nothing.
        helper.getView(R.id.v_go).setOnClickListener(v -> {
            adapter.getData().get(position).setShowSceneInfo(!adapter.getData().get(position).isShowSceneInfo());
            adapter.notifyItemChanged(position);
            if (adapter.getData().get(position).isShowSceneInfo()) {
                requestSceneInfo(mContext, data, position);
            }
        });
        // A new scene adapter is built on every bind from SmartBoxCache.loadScenes for this
        // device's id.
        if (data.isOnline() && data.isShowSceneInfo()) {
            RecyclerView recyclerView = helper.getView(R.id.rv_scene);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            BaseQuickAdapter<SceneBean, BaseViewHolder> sceneAdapter = new BaseQuickAdapter<SceneBean, BaseViewHolder>(R.layout.item_list_scene, SmartBoxCache.getInstance().loadScenes(data.getXDevice().getId()).getSceneBeanList()) {
                @Override
                protected void convert(BaseViewHolder holder, SceneBean item) {
                    holder.setText(R.id.tv_scene_name, item.getSceneName(mContext))
                            .setTextColor(R.id.tv_scene_name, ContextCompat.getColor(mContext, R.color.color_gray))
                            .setBackgroundRes(R.id.iv_scene_icon, sceneIcons[holder.getAdapterPosition()]);
                }
            };
            sceneAdapter.setOnItemClickListener((adapter, view, position1) -> {
                ViewUtils.handleClick(view);
                // Each tap binds the device anew before the scene is sent.
                executeScene(mContext, data, (SceneBean) adapter.getData().get(position1));
            });
            sceneAdapter.bindToRecyclerView(recyclerView);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }
}
