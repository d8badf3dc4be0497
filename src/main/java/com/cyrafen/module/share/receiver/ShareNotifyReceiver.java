/*
 * Handles share notices broadcast as JSON: acceptance and cancellation notices are closed or
 * forwarded at once, while new invitations are held in pendingInvites and, five seconds after the
 * last one, checked against the server's invite list. Server invites still in the pending state
 * are matched to held notices by invite code and grouped by inviter name. One dialog per inviter
 * is then shown in turn, and accepting or rejecting it answers that inviter's whole group. The
 * lists and the dialog are shared across calls.
 */
package com.cyrafen.module.share.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.GsonUtils;
import com.cyrafen.commonsdk.utils.MainHandler;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.busevent.GetShareDeviceEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceAdminAcceptEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceCancelEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceUserAcceptEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.model.server.ShareDeviceNotifyMsgBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.module.share.R;
import com.google.gson.stream.JsonReader;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareNotifyReceiver extends BroadcastReceiver {
    // 每次有新的分享提示后5秒都要重新检查列表
    private Runnable delayedCheck = ShareNotifyReceiver.this::fetchPendingInvitations;
    /**
     * Reused for every inviter in a round and reset to null when the queue empties, so the next
     * round builds it on the then-top activity.
     */
    private ChoiceDialog confirmDialog;
    /**
     * Invitation notices waiting to be matched; matched ones move into invitesByName, and the rest
     * are dropped when a fetch completes.
     */
    private List<ShareDeviceNotifyMsgBean> pendingInvites = new ArrayList<>();
    /**
     * Inviter name to the held notices from that inviter found pending on the server.
     */
    private HashMap<String, List<ShareDeviceNotifyMsgBean>> invitesByName = new HashMap<>();
    /**
     * Inviter names still to be shown, in first-match order, each at most once.
     */
    private List<String> pendingNames = new ArrayList<>();

    private void showInvitationDialog(String name) {
        // With no activity on top nothing is shown, and the queue is not advanced on this call.
        if (ActivityUtils.getTopActivity() == null) {
            return;
        }

        // The dialog is created only once; its listener is set for each inviter, so a confirm or
        // cancel acts on the group of the one named on screen.
        if (confirmDialog == null) {
            confirmDialog = new ChoiceDialog(ActivityUtils.getTopActivity());
            confirmDialog.setIconRes(R.mipmap.icon_warn);
            confirmDialog.setCancelText(R.string.deny);
            confirmDialog.setConfirmText(R.string.accept);
        }
        // The listener keeps this list itself, so clearing invitesByName later does not empty the
        // group a shown dialog acts on.
        final List<ShareDeviceNotifyMsgBean> invites = invitesByName.get(name);
        confirmDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
                @Override
                public void onConfirm() {
                    if (null != invites) {
                        for (ShareDeviceNotifyMsgBean bean : invites) {
                            // Each accepted device is added to the cache and announced with
                            // GetShareDeviceEvent on an io thread; if accepting fails, that invite
                            // is cancelled instead.
                            ShareDeviceManager.getInstance()
                                    .acceptInviteForDevice(bean.getInviteCode(), bean.getDeviceId())
                                    .observeOn(Schedulers.io())
                                    .subscribe(subscribeBean -> {
                                        DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(subscribeBean));
                                        BusUtils.post(new GetShareDeviceEvent(subscribeBean.getId()));
                                    }, ex -> ShareDeviceManager.getInstance().cancelInvite(bean.getInviteCode()));
                        }
                    }

                    // 过5秒通知其他页面
                    MainHandler.getInstance().postDelayed(() -> BusUtils.post(new ShareDeviceUserAcceptEvent()), 5000);

                    // Moves on to the next inviter, reusing the same dialog with a new listener
                    // and tip.
                    showNextDialog();
                }

                @Override
                public void onCancel() {
                    if (null != invites) {
                        for (ShareDeviceNotifyMsgBean bean : invites) {
                            // Rejects every invite in this inviter's group, not only one device.
                            ShareDeviceManager.getInstance().rejectInvite(bean.getInviteCode());
                        }
                    }
                    showNextDialog();
                }
            });

        confirmDialog.setTip(ActivityUtils.getTopActivity().getString(R.string.receive_invitation_tip, name));

        // When already on screen for a previous inviter, only the tip and listener change.
        if (!confirmDialog.isShowing()) {
            confirmDialog.setCancelable2(false);
            confirmDialog.show();
        }
    }

    // 重新获取分享列表，把待确认的邀请按邀请人分组
    private void fetchPendingInvitations() {
        // Both collections are rebuilt from the server reply, so names left from an earlier round
        // are dropped.
        pendingNames.clear();
        invitesByName.clear();
        // 获取待确认的提示
        ShareDeviceManager.getInstance().getInvitesList()
                .flatMap(list -> Observable.fromIterable(list))
                .subscribeOn(Schedulers.io())
                .filter(shareDeviceInfoBean -> 
                {return "pending".equals(shareDeviceInfoBean.getState());})
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(shareDeviceInfoBean -> queueInvitation(shareDeviceInfoBean))
                .subscribe(shareDeviceInfo -> {
                }, throwable -> {
                }, () -> {
                    // Runs only on completion, after every pending invite has been matched; held
                    // notices with no pending invite on the server are discarded. An error skips
                    // this, leaving the notices held.
                    pendingInvites.clear();
                    showNextDialog();
                });
    }

    private void showNextDialog() {
        // An empty queue ends the round: the map is cleared and the dialog reference dropped.
        if (pendingNames.size() <= 0) {
            invitesByName.clear();
            confirmDialog = null;
            return;
        }

        // Names are taken first in, first out.
        showInvitationDialog(pendingNames.remove(0));
    }

    private void queueInvitation(ShareDeviceInfoBean bean) {
        int listSize = pendingInvites.size();
        // Only the first held notice with the same invite code is moved, and the loop stops at
        // once, so removing inside the loop is safe. Example: held notices A (code x) and B (code
        // y) and a server invite with code y from inviter N give pendingNames [N], invitesByName
        // {N: [B]} and held [A]; a server invite matching no held notice is ignored.
        for (int i = 0; i < listSize; i++) {
            if (pendingInvites.get(i).getInviteCode().equals(bean.getInvite_code())) {
                if (!pendingNames.contains(bean.getFrom_name())) {
                    pendingNames.add(bean.getFrom_name());
                }
                if (invitesByName.get(bean.getFrom_name()) == null) {
                    invitesByName.put(bean.getFrom_name(), new ArrayList<>());
                }
                invitesByName.get(bean.getFrom_name()).add(pendingInvites.remove(i));
                break;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        JsonReader reader = new JsonReader(new StringReader(intent.getStringExtra("share_device_notify_msg")));
        // The extra is parsed leniently, so slightly malformed JSON is still accepted by Gson.
        reader.setLenient(true);
        ShareDeviceNotifyMsgBean bean = GsonUtils.gson.fromJson(reader, ShareDeviceNotifyMsgBean.class);

        // A notice that parses to null is ignored.
        if (bean == null) {
            return;
        }

        // Types other than 0 to 3 are ignored.
        switch (bean.getType()) {
            case 0:
                // An invitation for a device already in the cache skips the dialog and is closed.
                // A repeat for a device already queued is left to that wait.
                if (DeviceCache.getInstance().findByIndex(bean.getDeviceId()) == null) {
                    // 超过5秒后再次检查
                    boolean queued = false;
                    for (ShareDeviceNotifyMsgBean shareNotifyMsgBean : pendingInvites) {
                        // Duplicates are found by device id, not by invite code.
                        if (shareNotifyMsgBean.getDeviceId() == bean.getDeviceId()) {
                            queued = true;
                            break;
                        }
                    }
                    if (!queued) {
                        pendingInvites.add(bean);
                        // Removing then reposting restarts the five-second wait, so a burst of
                        // notices gives one fetch: notices at 0 s and 3 s lead to a single fetch
                        // at 8 s.
                        MainHandler.getInstance().removeCallbacks(delayedCheck);
                        MainHandler.getInstance().postDelayed(delayedCheck, 5000);
                    }
                    // A held notice stays unanswered until the fetch and its dialog decide it.
                    return;
                }
                UserSession.getInstance().setAutoLogin(true);
                // 关闭提示
                ShareDeviceManager.getInstance().cancelInvite(bean.getInviteCode());
                break;
            case 1:
                // 通知其他页面更新数据
                BusUtils.post(new ShareDeviceAdminAcceptEvent());
                break;
            case 2:
                // 关闭提示
                ShareDeviceManager.getInstance().cancelInvite(bean.getInviteCode());
                break;
            case 3:
                // 关闭提示
                ShareDeviceManager.getInstance().cancelInvite(bean.getInviteCode());
                // The cached device is looked up by device id but removed by its XDevice id; if
                // nothing is cached, the cancel event carries null.
                DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(bean.getDeviceId());
                if (deviceBean != null) {
                    DeviceCache.getInstance().removeByKey(deviceBean.getXDevice().getId());
                }
                // 通知其他页面更新数据
                BusUtils.post(new ShareDeviceCancelEvent(deviceBean));
                break;
        }
    }
}
