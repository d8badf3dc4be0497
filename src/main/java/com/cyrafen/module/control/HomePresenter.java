/*
 * Drives the home device list: it loads subscribed devices into DeviceCache, checks each one for
 * reachability, and rebuilds deviceList with online devices first before asking the view to
 * redraw. Work is chained through the activity Handler. reloadDevices either fetches from the
 * cloud with syncTask as a 30 s fallback or runs syncTask at once. syncTask probes every cached
 * device and starts the device search, and the search schedules refreshTask to rebuild the list.
 * The flags initializing, dataLoaded and goPending are shared by these tasks, the bus handlers and
 * the view's calls.
 */
package com.cyrafen.module.control;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RandomUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.presenter.BasePresenter;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.SessionCallbacks;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.busevent.GetShareDeviceEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceUserAcceptEvent;
import com.cyrafen.lib.core.model.busevent.XlinkLoginEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.SubscribeDeviceBean;
import com.cyrafen.module.control.adapter.GoResultEvent;
import com.cyrafen.module.control.connect.DeviceConnectHelper;
import com.cyrafen.module.control.smartbox.SmartBoxSync;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.l.DataCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter extends BasePresenter<HomeView> implements HomePresenterContract {

    /**
     * Invite code from the launching intent, held until acceptPendingInvite submits it and sets it
     * back to null so the same code is not submitted twice.
     */
    private String inviteCode;
    /**
     * Set only when a cloud fetch completes; once true, reloadDevices and later login events stop
     * refetching.
     */
    private boolean dataLoaded = false;
    /**
     * True until the first syncTask run; until then login events only touch the refresh indicator
     * and invites wait for syncTask.
     */
    private boolean initializing = true;
    /**
     * Allows one connect attempt at a time: set in openDeviceDialog, cleared when onGoResultEvent
     * handles the result.
     */
    private boolean goPending = false;
    /**
     * Counts cloud fetches started by reloadDevices; on the third call, e.g. 0 then 1 then 2, it
     * skips the fetch and posts syncTask directly.
     */
    private int retryCount = 0;

    /**
     * Cleared and refilled in place rather than replaced, so a holder of the reference from
     * getDeviceList sees every rebuild.
     */
    private List<DeviceBean> deviceList;

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    /**
     * Hides the refresh indicator, then rebuilds the list; re-posted with a delay after each
     * search start and each successful bind.
     */
    private Runnable refreshTask = () -> {
        postRefreshing(false);
        refreshDeviceList();
    };

    /**
     * Runs when the cloud fetch ends or its fallback fires; every cached device is reset to
     * offline with its scene row collapsed before being probed again.
     */
    private Runnable syncTask = () -> {
        if (initializing) {
            acceptPendingInvite();
        }
        // Cleared after the first run so later runs skip the invite step and login events take the
        // normal path.
        initializing = false;
        for (DeviceBean d : DeviceCache.getInstance().getDevices()) {
            d.setShowSceneInfo(false);
            d.setOnline(false);
            probeDevice(d);
        }
        startDeviceSearch();
    };

    /**
     * Devices whose UDP state is 1 get a one-byte ping and are marked online when the result code
     * is 0; all others are bound, and a successful bind marks them online.
     */
    private void probeDevice(DeviceBean deviceBean) {

        if (deviceBean.getXDevice().getUdpState() == 1) {

            // pingPayload is shared by all probes, so each call overwrites its single byte; the
            // byte cast keeps only the low 8 bits, so 300 would be sent as 44.
            pingPayload[0] = (byte) RandomUtils.nextInt(1000);

            CloudSession.getInstance().sendData(deviceBean.getXDevice(), pingPayload, 1, new DataCallback() {

                @Override
                public void onResult(Device device, int i, int i1) {
                    // Maps the callback's device back to its cache entry; a null entry is skipped.
                    DeviceBean deviceBean = DeviceCache.getInstance().updateDevice(device);
                    if (deviceBean != null) {
                        // Result code 0 means online; any other code marks the device offline.
                        deviceBean.setOnline(i == 0);
                    }
                }
            });
        } else {
            CloudSession.getInstance().bindDevice(true, deviceBean.getXDevice(), new CloudSession.BindCallback() {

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
                    // Each bind pushes the list refresh back to 2 s after the latest one,
                    // so a burst of results triggers a single rebuild.
                    getActivity().getHandler().removeCallbacks(refreshTask);
                    DeviceBean deviceBean = DeviceCache.getInstance().updateDevice(device);
                    if (deviceBean != null) {
                        deviceBean.setOnline(true);
                    }
                    getActivity().getHandler().postDelayed(refreshTask, 2000L);
                }
            });
        }
    }


    /**
     * Goes through the activity Handler so the view call runs on that Handler's thread whatever
     * thread the caller is on.
     */
    private void postRefreshing(boolean on) {
        getActivity().getHandler().post(() -> getView().setRefreshing(on));
    }

    /**
     * Position -1 is passed for every whole-list redraw in this class; onPause passes real row
     * indexes.
     */
    private void postItemChanged(int position) {
        getActivity().getHandler().post(() -> getView().notifyItemChanged(position));
    }

    private byte[] pingPayload = new byte[1];

    @Override
    protected boolean needsEventBus() {
        return true;
    }

    public HomePresenter() {
        this.deviceList = new ArrayList<>();
        UserSession.getInstance().getUserInfo();
    }


    /**
     * Each online device is inserted at index 0, so online devices end up first in reverse cache
     * order: cache A(on), B(off), C(on) gives C, A, B.
     */
    public void refreshDeviceList() {
        deviceList.clear();
        for (DeviceBean d : DeviceCache.getInstance().getDevices()) {
            if (d.isOnline()) {
                deviceList.add(0, d);
            } else {
                deviceList.add(d);
            }
        }
        postItemChanged(-1);
    }

    /**
     * Cancels a pending connect, empties the list, then either fetches from the cloud while the
     * cloud is ready, nothing has loaded and fewer than two fetches were made, or runs syncTask
     * right away.
     */
    public void reloadDevices() {
        if (goPending) {
            MessageManager.getInstance().cancelMatchingForActivity(getActivity(), 137);
            getActivity().dismissLoading();
        }
        if (deviceList.size() > 0) {
            deviceList.clear();
        }
        postItemChanged(-1);
        if (retryCount < 2 && CloudSession.isCloudReady() && !dataLoaded) {
            retryCount++;
            loadCloudDevices();
            // If the fetch ends first, its completion or error handler removes this delayed run
            // and posts syncTask at once.
            getActivity().getHandler().postDelayed(syncTask, 30000L);
        } else {
            getActivity().getHandler().post(syncTask);
        }
    }

    /**
     * Cache contents are replaced by the server list; on completion the cache is saved, dataLoaded
     * is set and the share and gateway follow-ups are scheduled, while an error only posts
     * syncTask.
     */
    private void loadCloudDevices() {
        XlinkServerApi.getInstance().getSubscribedDevices(UserSession.getInstance().getUserId())
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> {
                    ToastUtils.showResId(getActivity(), R.string.get_data_from_cloud);
                })
                .doOnNext(subscribeDeviceBeans -> {
                    // Runs once per emitted list, before its items are flattened, so devices from
                    // an earlier load are not left beside the new ones.
                    DeviceCache.getInstance().clearAll();
                })
                .flatMap(Observable::fromIterable)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(sub -> {
                    DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(sub));
                }, err -> {
                    disconnectDevices();
                    getActivity().getHandler().removeCallbacks(syncTask);
                    getActivity().getHandler().post(syncTask);
                }, () -> {
                    dataLoaded = true;
                    disconnectDevices();
                    DeviceCache.getInstance().save();
                    getActivity().getHandler().removeCallbacks(syncTask);
                    getActivity().getHandler().post(syncTask);
                    scheduleSync();
                });
    }

    /**
     * Only asks UserSession to fetch user info.
     */
    private void disconnectDevices() {
        UserSession.getInstance().fetchUserInfo();
    }

    /**
     * Touches only the entries in deviceList, not cached devices missing from it.
     */
    private void markAllOffline() {
        for (DeviceBean deviceBean : deviceList) {
            deviceBean.setOnline(false);
        }
    }

    /**
     * The code is cleared right after subscribing, before any result arrives; each accepted device
     * is added to the cache and announced by GetShareDeviceEvent, and completion posts
     * ShareDeviceUserAcceptEvent.
     */
    private void acceptPendingInvite() {
        if (inviteCode != null) {
            ShareDeviceManager.getInstance().acceptInvite(inviteCode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subbean -> {
                        DeviceCache.getInstance().addDevice(DeviceCache.getInstance().fromSubscribeBean(subbean));
                        BusUtils.post(new GetShareDeviceEvent(subbean.getId()));
                    }, e -> {
                        ToastUtils.showResId(getActivity(), R.string.accept_fail);
                    }, () -> {
                        BusUtils.post(new ShareDeviceUserAcceptEvent());
                        ToastUtils.showResId(getActivity(), R.string.accept_success);
                    });
            inviteCode = null;
        }
    }

    /**
     * Runs only after a successful cloud load: loads share lists, cleans gateways after 5 s and
     * notifies pending invites after 10 s.
     */
    private void scheduleSync() {
        ShareDeviceManager.getInstance().loadShareLists();
        getActivity().getHandler().postDelayed(gatewaySyncTask, 5000);
        getActivity().getHandler().postDelayed(inviteNoticeTask, 10000);
    }

    private Runnable gatewaySyncTask = () -> {
        SmartBoxSync.getInstance().cleanGateways();
    };

    private Runnable inviteNoticeTask = () -> {
        if (!UserSession.getInstance().isAutoLogin()) {
            ShareDeviceManager.getInstance().notifyPendingInvites();
        }
    };

    /**
     * While syncTask has not yet run, states 1, 2 and 5 only show the refresh indicator, with a
     * warning for 2 and 5. Afterwards, state 1 fetches cloud devices if none have loaded, and
     * states 2 and 5 do nothing. State 3 marks the listed devices offline and redraws in every
     * phase, and any other state is ignored.
     */
    @com.hwangjr.rxbus.annotation.Subscribe
    public void onXlinkLoginEvent(XlinkLoginEvent e) {
        switch (e.getState()) {
            case 1://login ok
                if (initializing) {
                    postRefreshing(true);
                } else {
                    if (!dataLoaded) {
                        loadCloudDevices();
                    }
                    disconnectDevices();
                }
                break;
            case 2://login fail & error
                if (initializing) {
                    ToastUtils.showResId(getActivity(), R.string.could_not_connect_cloud);
                    postRefreshing(true);
                }
                break;
            case 5:
                //init fail or timeout
                if (initializing) {
                    ToastUtils.showResId(getActivity(), R.string.init_timeout);
                    postRefreshing(true);
                }
                break;
            case 3://network lost
                ToastUtils.showResId(getActivity(), R.string.no_network);
                markAllOffline();
                postItemChanged(-1);
                break;
        }
    }

    /**
     * Every device the listener reports online is probed; the 4 s refreshTask is reset so the list
     * is rebuilt 4 s after the latest search start.
     */
    private void startDeviceSearch() {
        MessageManager.getInstance().cancelMatchingForActivity(getActivity(), 137);
        CloudSession.getInstance().setListener((dev, online) -> {
            if (online) {
                probeDevice(dev);
            }
        });
        CloudSession.getInstance().subscribeAll();
        getActivity().getHandler().removeCallbacks(refreshTask);
        getActivity().getHandler().postDelayed(refreshTask, 1000 * 4L);
    }

    /**
     * The list is redrawn only once it holds at least as many entries as the cache, e.g. 3 of 5
     * listed draws nothing yet; the device is probed whether or not it was new.
     */
    public void onDeviceAvailable(int deviceId) {
        DeviceBean deviceBean = DeviceCache.getInstance().findByIndex(deviceId);
        if (deviceBean != null) {
            if (!deviceList.contains(deviceBean)) {
                deviceBean.setOnline(false);
                deviceList.add(deviceBean);
            }
            if (deviceList.size() >= DeviceCache.getInstance().getDevices().size()) {
                postItemChanged(-1);
            }
            probeDevice(deviceBean);
        }
    }

    /**
     * The code is stored even when another is already held; during startup it waits for syncTask,
     * afterwards it is accepted at once, and a missing or empty code returns before that.
     */
    public void handleIntent(Intent intent) {
        if (intent != null) {
            inviteCode = intent.getStringExtra("invite_code");
            if (TextUtils.isEmpty(inviteCode)) {
                return;
            }
            if (!initializing) {
                acceptPendingInvite();
            }
        }
    }

    @Override
    public void onCreate() {
        getActivity().getHandler().postDelayed(() -> {
            CloudSession.getInstance().start();
        }, 500L);
    }

    @Override
    public void onDestroy() {
        getActivity().getHandler().removeCallbacks(refreshTask);
        getActivity().getHandler().removeCallbacks(syncTask);
        getActivity().getHandler().removeCallbacks(gatewaySyncTask);
        getActivity().getHandler().removeCallbacks(inviteNoticeTask);
    }

    /**
     * Ignored unless a connect is pending, so late or repeated results do nothing. Code 100 opens
     * the event's device and sets restrict-to-current. Any other code, such as 101 from
     * connectFailTask, shows the event's message if it has one.
     */
    @com.hwangjr.rxbus.annotation.Subscribe
    public void onGoResultEvent(GoResultEvent e) {
        if (goPending) {
            goPending = false;
            if (e.getCode() == 100) {
                getActivity().dismissLoading();
                DeviceConnectHelper.openControlPage(getActivity(), e.getDevice());
                MessageManager.getInstance().setRestrictToCurrent(true);
            } else {
                getActivity().dismissLoading();
                if (!TextUtils.isEmpty(e.getMessage())) {
                    ToastUtils.show(e.getMessage());
                }
            }
        }
    }

    /**
     * Handed to DeviceConnectHelper; when run it posts code 101 with no device, which
     * onGoResultEvent treats as a failure.
     */
    private Runnable connectFailTask = () ->
            BusUtils.post(new GoResultEvent(101, getActivity().getString(R.string.connect_fail)));

    /**
     * goPending is set before connecting, so a second tap cannot start another attempt until a
     * result is handled.
     */
    public void openDeviceDialog(DeviceBean deviceBean) {
        if (!goPending) {
            goPending = true;
            DeviceConnectHelper.connectDevice(getActivity(), deviceBean, connectFailTask);
        }
    }

    /**
     * Collapses each expanded scene row and redraws only those rows.
     */
    @Override
    public void onPause() {
        int count = deviceList.size();
        for (int i = 0; i < count; i++) {
            if (deviceList.get(i).isShowSceneInfo()) {
                deviceList.get(i).setShowSceneInfo(false);
                postItemChanged(i);
            }
        }
    }

    @Override
    public void onStop() {
        DeviceCache.getInstance().save();
    }
}
