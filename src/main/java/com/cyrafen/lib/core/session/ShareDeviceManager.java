/*
 * Keeps the current user's accepted device shares from the server in four lists, plus a list of
 * invite codes to cancel later. loadAndRefreshShares fetches the list through getInvitesList,
 * which drops shares whose extend is not a known key, and refreshShareLists rebuilds every list
 * from it under the instance lock. loadShareLists then unsubscribes cached source-2 devices that
 * have no accepted share record. The other public methods wrap server calls for sharing,
 * accepting, rejecting and cancelling; several subscribe themselves and ignore errors.
 * removeFromUser and removeToUser take positions into the user lists, so a load must have filled
 * those lists first.
 */
package com.cyrafen.lib.core.session;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrafen.commonsdk.base.SingletonHolder;
import com.cyrafen.commonsdk.utils.ActivityUtils;
import com.cyrafen.commonsdk.utils.ArrayUtils;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.GsonUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.model.server.ShareDeviceNotifyMsgBean;
import com.cyrafen.lib.core.model.server.ShareUserInfoBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;
import com.cyrafen.lib.core.session2.ProviderAuthority;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtained through getInstance; methods that read or change the lists synchronize on this
 * instance, except getFromUsers and getToUsers, which return the live lists.
 */
public final class ShareDeviceManager {
    /**
     * Accepted shares where the current user is from_id and the cached device's source is not 2;
     * holds one entry per (user_id, device_id), the one with the latest expire_date.
     */
    private List<ShareDeviceInfoBean>   toUserDevices   = new ArrayList<>();
    /**
     * One entry per distinct to_name in toUserDevices, rebuilt on each refresh.
     */
    private List<ShareUserInfoBean>     toUsers         = new ArrayList<>();
    /**
     * Accepted shares where the current user is user_id and the cached device's source is 2; holds
     * one entry per device_id, whoever sent it.
     */
    private List<ShareDeviceInfoBean>   fromUserDevices = new ArrayList<>();
    /**
     * One entry per distinct from_name in fromUserDevices, rebuilt on each refresh.
     */
    private List<ShareUserInfoBean>     fromUsers       = new ArrayList<>();
    // Invite codes that are expired, superseded or not kept; cancelled by cancelAllPendingInvites()
    private List<String>                pendingInviteCodes = new ArrayList<>();

    /**
     * Linear search on device id only, returning -1 when absent; fromUserDevices therefore keeps
     * one entry per device even when two senders share it.
     */
    private int indexOfDevice(List<ShareDeviceInfoBean> list, int deviceId) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getDevice_id() == deviceId)
                return i;
        }
        return -1;
    }

    /**
     * Like indexOfDevice, but matches recipient and device together, so one device shared to
     * several users keeps one entry per user.
     */
    private int indexOfUserDevice(List<ShareDeviceInfoBean> list, int userId, int deviceId) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getUser_id() == userId && list.get(i).getDevice_id() == deviceId) {
                return i;
            }
        }
        return -1;
    }

    private boolean containsFromUser(List<ShareUserInfoBean> list, String fromUserName) {
        for (ShareUserInfoBean it : list) {
            if (it.getFromUserName().equals(fromUserName))
                return true;
        }
        return false;
    }

    private boolean containsToUser(List<ShareUserInfoBean> list, String toUserName) {
        for (ShareUserInfoBean it : list) {
            if (it.getToUserName().equals(toUserName))
                return true;
        }
        return false;
    }

    /**
     * Clears and refills the lists in one step, so overlapping reloads leave the lists of one.
     */
    private synchronized void refreshShareLists(List<ShareDeviceInfoBean> data) {
        // Clearing first means nothing from an earlier load survives, including queued invite
        // codes, so cancelAllPendingInvites acts only on the latest load.
        clearAll();
        for (ShareDeviceInfoBean item : data) {
            if ("pending".equals(item.getState())) {
                // Only expired pending invites are queued; an unexpired one is neither listed nor
                // queued. With expire_date 1000 ms before now the code is queued.
                if (System.currentTimeMillis() > item.getExpire_date()) {
                    pendingInviteCodes.add(item.getInvite_code());
                }
            } else if ("accept".equals(item.getState())) {
                handleAcceptedShare(item);
            } else {
                // Any state other than pending or accept is queued for cancellation.
                pendingInviteCodes.add(item.getInvite_code());
            }
        }

        // Builds one user per sender name from the first device seen for that sender; three
        // devices from A and one from B give two entries.
        for (ShareDeviceInfoBean it : fromUserDevices) {
            if (!containsFromUser(fromUsers, it.getFrom_name())) {
                ShareUserInfoBean user = new ShareUserInfoBean(it.getFrom_id(), it.getFrom_name(), it.getFrom_user(),
                        it.getUser_id(), it.getTo_name(), it.getTo_user());
                fromUsers.add(user);
            }
        }

        // Same grouping as above, keyed by recipient name.
        for (ShareDeviceInfoBean it : toUserDevices) {
            if (!containsToUser(toUsers, it.getTo_name())) {
                ShareUserInfoBean user = new ShareUserInfoBean(it.getFrom_id(), it.getFrom_name(), it.getFrom_user(),
                        it.getUser_id(), it.getTo_name(), it.getTo_user());
                toUsers.add(user);
            }
        }
    }

    private void handleAcceptedShare(ShareDeviceInfoBean item) {
        DeviceCache cache = DeviceCache.getInstance();
        DeviceBean device = cache.findByIndex(item.getDevice_id());
        // Shares for devices missing from DeviceCache are dropped without queuing their code.
        if (device == null)
            return;

        String inviteCode = item.getInvite_code();
        // If the current user is neither sender nor recipient, the share is ignored.
        if (UserSession.getInstance().getUserId() == item.getFrom_id()) {
            if (2 == device.getSource()) {
                pendingInviteCodes.add(inviteCode);
            } else {
                int index = indexOfUserDevice(toUserDevices, item.getUser_id(), item.getDevice_id());
                if (index == -1) {
                    toUserDevices.add(item);
                } else if (item.getExpire_date() > toUserDevices.get(index).getExpire_date()) {
                    pendingInviteCodes.add(toUserDevices.get(index).getInvite_code());
                    toUserDevices.set(index, item);
                } else {
                    pendingInviteCodes.add(inviteCode);
                }
            }
        } else if (UserSession.getInstance().getUserId() == item.getUser_id()) {
            if (2 == device.getSource()) {
                int index = indexOfDevice(fromUserDevices, item.getDevice_id());
                if (index == -1) {
                    fromUserDevices.add(item);
                } else if (item.getExpire_date() > fromUserDevices.get(index).getExpire_date()) {
                    pendingInviteCodes.add(fromUserDevices.get(index).getInvite_code());
                    fromUserDevices.set(index, item);
                } else {
                    pendingInviteCodes.add(inviteCode);
                }
            } else {
                pendingInviteCodes.add(inviteCode);
            }
        }
    }

    /**
     * Looks through the current user's subscribed devices and emits the first whose id matches,
     * then completes; if none matches, it completes without emitting.
     */
    private Observable<SubscribeDeviceBean> subscribeDeviceById(int deviceId) {
        return XlinkServerApi.getInstance()
                .getSubscribedDevices(UserSession.getInstance().getUserId())
                .compose(RxSchedulers.ioToMain())
                .flatMap(Observable::fromIterable)
                .filter(it -> deviceId == it.getId())
                .take(1L);
    }

    private void clearAll() {
        toUserDevices.clear();
        fromUserDevices.clear();
        pendingInviteCodes.clear();
        toUsers.clear();
        fromUsers.clear();
    }

    /**
     * Targets cached source-2 devices with no matching entry in fromUserDevices. It collects them
     * first and unsubscribes afterwards, and the cache is changed only inside the completion
     * callbacks.
     */
    private synchronized void unsubscribeUnsharedDevices() {
        List<DeviceBean> devices = new ArrayList<>();
        for (DeviceBean device : DeviceCache.getInstance().getDevices()) {
            if (2 == device.getSource()) {
                boolean hasShareRecord = false;
                for (ShareDeviceInfoBean shareItem : fromUserDevices) {
                    if (shareItem.getDevice_id() == device.getXDevice().getDeviceId()) {
                        hasShareRecord = true;
                        break;
                    }
                }
                if (!hasShareRecord) {
                    devices.add(device);
                }
            }
        }
        for (DeviceBean device : devices) {
            XlinkServerApi.getInstance()
                    .unsubscribeDevice(device.getXDevice().getDeviceId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(o -> {}, e -> {}, () -> {
                        // The device is looked up again on completion because it may have left the
                        // cache meanwhile. It is then removed by its getId key and an
                        // UnSubscribeEvent is posted.
                        DeviceBean found = DeviceCache.getInstance().findByIndex(device.getXDevice().getDeviceId());
                        if (found != null) {
                            DeviceCache.getInstance().removeByKey(found.getXDevice().getId());
                            BusUtils.post(new UnSubscribeEvent(found));
                        }
                    });
        }
    }

    /**
     * Shared instance from SingletonHolder; all callers see the same lists.
     */
    public static ShareDeviceManager getInstance() {
        return SingletonHolder.getInstance(ShareDeviceManager.class);
    }

    /**
     * Returns the server call unchanged; the caller subscribes and picks the schedulers.
     */
    public Observable<ShareDeviceResponse> shareDeviceToUser(int deviceId, String userAccount) {
        return XlinkServerApi.getInstance().getDeviceShareQrCode(deviceId, userAccount);
    }

    /**
     * After accepting, it reloads the invite list to find the device id for this code, then emits
     * that device's subscription. It emits nothing if the code is absent from the filtered list.
     * The local share lists are not refreshed.
     */
    public Observable<SubscribeDeviceBean> acceptInvite(String inviteCode) {
        return XlinkServerApi.getInstance()
                .acceptDeviceShare(inviteCode)
                .subscribeOn(Schedulers.io())
                .flatMap(o -> getInvitesList())
                .flatMap(Observable::fromIterable)
                .filter(it -> it != null && it.getInvite_code().equals(inviteCode))
                .take(1L)
                .map(ShareDeviceInfoBean::getDevice_id)
                .flatMap(deviceId -> subscribeDeviceById(deviceId));
    }

    /**
     * Skips the invite list lookup by trusting the given device id.
     */
    public Observable<SubscribeDeviceBean> acceptInviteForDevice(String inviteCode, int deviceId) {
        return XlinkServerApi.getInstance()
                .acceptDeviceShare(inviteCode)
                .subscribeOn(Schedulers.io())
                .flatMap(o -> subscribeDeviceById(deviceId));
    }

    public Observable<ShareDeviceResponse> shareDeviceToUserByName(String extend, int deviceId, String toUserName) {
        // Note the argument order: extend goes second to shareDeviceToApp.
        return XlinkServerApi.getInstance().shareDeviceToApp(deviceId, extend, toUserName);
    }

    public void loadShareLists() {
        // Cleanup runs only on completion, after doOnNext has refreshed the lists; because errors
        // are swallowed, a failed load skips cleanup.
        loadAndRefreshShares().compose(RxSchedulers.ioToMain()).subscribe(o -> {}, e -> {}, this::unsubscribeUnsharedDevices);
    }

    /**
     * position must index the current fromUsers, or get throws. Local entries are removed at once
     * whatever the server answers; each invite is cancelled only after its unsubscribe completes.
     */
    public synchronized void removeFromUser(int position) {
        ShareUserInfoBean userToRemove = fromUsers.get(position);
        fromUsers.remove(position);
        int size = fromUserDevices.size();
        int i = 0;
        while (i < size) {
            if (fromUserDevices.get(i).getFrom_name().equals(userToRemove.getFromUserName())) {
                final String inviteCode = fromUserDevices.get(i).getInvite_code();
                XlinkServerApi.getInstance()
                        .unsubscribeDevice(fromUserDevices.get(i).getDevice_id())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(o -> {}, e -> {}, () -> cancelInvite(inviteCode));
                fromUserDevices.remove(i);
                // After a removal, later elements shift left, so i stays put and size shrinks:
                // with senders [A, A, B] and A removed, index 0 is checked twice and B is kept.
                size--;
            } else {
                i++;
            }
        }
    }

    /**
     * Fire-and-forget; the list is not cleared, so a second call sends every cancel again.
     */
    public synchronized void cancelAllPendingInvites() {
        for (String code : pendingInviteCodes) {
            cancelInvite(code);
        }
    }

    /**
     * Same walk as removeFromUser, but each device's share is cancelled through unsubscribeDevice
     * rather than by unsubscribing the device.
     */
    public synchronized void removeToUser(int position) {
        ShareUserInfoBean userToRemove = toUsers.get(position);
        toUsers.remove(position);
        int size = toUserDevices.size();
        int i = 0;
        while (i < size) {
            if (toUserDevices.get(i).getTo_name().equals(userToRemove.getToUserName())) {
                unsubscribeDevice(toUserDevices.get(i).getInvite_code());
                toUserDevices.remove(i);
                size--;
            } else {
                i++;
            }
        }
    }

    /**
     * Sends cancelDeviceShare for the invite code; errors go to XlinkErrorConsumer.
     */
    public void unsubscribeDevice(String inviteCode) {
        XlinkServerApi.getInstance()
                .cancelDeviceShare(inviteCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe(o -> {}, new XlinkErrorConsumer(), () -> {});
    }

    public synchronized boolean removeFromUserDevice(String fromUserName, int deviceId) {
        for (ShareDeviceInfoBean device : fromUserDevices) {
            if ((device.getFrom_name().equals(fromUserName)) && (device.getDevice_id() == deviceId)) {
                // Returning straight after the remove keeps the for-each from going on over a
                // changed list, which would throw ConcurrentModificationException. Only
                // fromUserDevices changes; fromUsers keeps the sender.
                fromUserDevices.remove(device);
                return true;
            }
        }
        return false;
    }

    public void notifyPendingInvites() {
        // Reloading also refreshes the local lists. The filter checks only state, so expired
        // pending invites are broadcast too, one local broadcast per invite, each carrying JSON
        // with type 0.
        loadAndRefreshShares().compose(RxSchedulers.ioToMain()).flatMap(Observable::fromIterable)
                .filter(it -> "pending".equals(it.getState()))
                .subscribe(item -> {
                    ShareDeviceNotifyMsgBean msg = new ShareDeviceNotifyMsgBean();
                    msg.setDeviceId(item.getDevice_id());
                    msg.setType(0);
                    msg.setInviteCode(item.getInvite_code());
                    Intent intent = new Intent("com.cyrafen.share.device.notify.msg");
                    intent.putExtra("share_device_notify_msg", GsonUtils.gson.toJson(msg));
                    LocalBroadcastManager.getInstance(ActivityUtils.getApp()).sendBroadcast(intent);
                }, e -> {}, () -> {});
    }

    public void cancelShareForDevice(int deviceId) {
        // Cancels every invite for the device in any state; the local lists are not reloaded.
        getInvitesList().compose(RxSchedulers.ioToMain())
                .flatMap(Observable::fromIterable)
                .filter(it -> it.getDevice_id() == deviceId)
                .subscribe(item -> cancelInvite(item.getInvite_code()), v -> {});
    }

    public void cancelInvite(String inviteCode) {
        XlinkServerApi.getInstance().unbindDevice(inviteCode).compose(RxSchedulers.ioToMain())
                .subscribe(o -> {}, e -> {}, () -> {});
    }

    /**
     * Returns the live list, which the next refresh clears and refills.
     */
    public List<ShareUserInfoBean> getFromUsers() {
        return fromUsers;
    }

    public void rejectInvite(String inviteCode) {
        // The invite is cancelled whether the deny call fails or completes.
        XlinkServerApi.getInstance().denyDeviceShare(inviteCode).compose(RxSchedulers.ioToMain())
                .subscribe(o -> {},
                        e -> cancelInvite(inviteCode),
                        () -> cancelInvite(inviteCode));
    }

    public List<ShareUserInfoBean> getToUsers() {
        return toUsers;
    }

    /**
     * Returns a new list of matches; a null name throws, since equals is called on it.
     */
    public synchronized List<ShareDeviceInfoBean> getDevicesFromUser(String fromUserName) {
        List<ShareDeviceInfoBean> result = new ArrayList<>();
        for (ShareDeviceInfoBean device : fromUserDevices) {
            if (fromUserName.equals(device.getFrom_name())) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Filters the server's list in place, then emits it once and completes.
     */
    public Observable<List<ShareDeviceInfoBean>> getInvitesList() {
        return XlinkServerApi.getInstance().getSharedDevices().flatMap(
                list -> {
                    // keep only shares whose extend is one of the known keys
                    for (int i = 0; i < list.size(); i++) {
                        if (!ArrayUtils.contains(ProviderAuthority.keys, list.get(i).getExtend())) {
                            list.remove(i);
                            // Stepping back rechecks the element that shifted into i: with [x, y,
                            // z] where x and y are unknown, index 0 is tested three times and only
                            // z remains.
                            i--;
                        }
                    }
                    return Observable.create(emitter -> {
                        emitter.onNext(list);
                        emitter.onComplete();
                    });
                });
    }

    public synchronized List<ShareDeviceInfoBean> getDevicesToUser(String toUserName) {
        List<ShareDeviceInfoBean> result = new ArrayList<>();
        for (ShareDeviceInfoBean device : toUserDevices) {
            if (toUserName.equals(device.getTo_name())) {
                result.add(device);
            }
        }
        return result;
    }

    public Observable<List<ShareDeviceInfoBean>> loadAndRefreshShares() {
        // Each list passes through refreshShareLists before subscribers see it, so the local lists
        // match what they receive.
        return getInvitesList().doOnNext(this::refreshShareLists);
    }
}
