/*
 * Mirrors the gateway held in SmartBoxCache and its zones to the cloud device API. syncGateway
 * registers the gateway, stores its remote id and then calls syncZones. syncZones claims remote
 * sub-devices for matching local zones, deletes the rest, and adds still-unclaimed zones through
 * addZone followed by uploadZone. Every call first requires a ready cloud session and a non-empty
 * access token, then runs the request with results delivered to the main thread, and ignores
 * errors.
 */
package com.cyrafen.module.control.smartbox;

import android.content.Context;
import android.text.TextUtils;

import com.cyrafen.commonsdk.manager.InstanceProvider;
import com.cyrafen.commonsdk.utils.GsonUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.R;
import com.cyrafen.lib.core.api.device.DeviceApi;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryDeviceInfoResponse;
import com.cyrafen.lib.core.model.server.smartbox.response.QueryGatewayResponse;
import com.cyrafen.module.control.wifi_108.model.SmartBoxZoneBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;

import io.reactivex.Observable;

/**
 * 108网关数据同步云平台
 */
public final class SmartBoxSync {

    private SmartBoxSync() {}

    public static SmartBoxSync getInstance() {
        return InstanceProvider.get(SmartBoxSync.class);
    }

    public void deleteDevice(long gatewayId) {
        if (CloudSession.isCloudReady() && hasToken()) {
            // The first argument goes to deleteSubDevice together with the cached smart-box device
            // id; syncZones passes a remote sub-device id here.
            DeviceApi.getInstance()
                    .deleteSubDevice(gatewayId, SmartBoxCache.getInstance().getDevice().getId())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(response -> {}, error -> {}, () -> {});
        }
    }

    public void syncGateway(Context context) {
        if (CloudSession.isCloudReady() && hasToken()) {
            DeviceApi.getInstance()
                    .addGateway(context, DeviceCache.getInstance().findByKey(SmartBoxCache.getInstance().getDevice().getId()))
                    .compose(RxSchedulers.ioToMain())
                    .filter(response -> response != null && response.getData() != null)
                    .subscribe(response -> {
                        DeviceBean gateway = DeviceCache.getInstance().findByKey(SmartBoxCache.getInstance().getDevice().getId());
                        if (gateway != null) {
                            // Zones are synced only after the gateway's remote id is stored, and
                            // only when the gateway is still found in DeviceCache.
                            gateway.setRemoteId(response.getData().getDeviceid());
                            syncZones(context);
                        }
                    }, error -> {}, () -> {});
        }
    }

    private void syncZones(Context context) {
        if (CloudSession.isCloudReady() && hasToken()) {
            DeviceApi.getInstance().querySubDevices(SmartBoxCache.getInstance().getDevice().getId())
                    .compose(RxSchedulers.ioToMain())
                    .filter(response -> response.getData() != null)
                    .doOnNext(response -> {
                        //重置remoteId
                        for (ZoneBean zone : SmartBoxCache.getInstance().getZones()) {
                            // All remote ids are reset before any row is read, so -1 marks a zone
                            // not yet claimed in this pass.
                            zone.setRemoteId(-1L);
                        }
                    })
                    .map(QueryDeviceInfoResponse::getData)
                    .map(QueryDeviceInfoResponse.DataBean::getRows)
                    .flatMap(Observable::fromIterable)
                    .filter(device -> device.getParam() != null)
                    .subscribe(device -> {
                        SmartBoxZoneBean zoneInfo = GsonUtils.gson.fromJson(device.getParam(), SmartBoxZoneBean.class);
                        // 存在的虚拟表才更新ID和名称
                        ZoneBean zone = SmartBoxCache.getInstance().getZones().get(zoneInfo.getIndex());
                        // A row is claimed only by an existing zone of the same type that no
                        // earlier row has claimed. Example: two rows both with index 3 give the
                        // first its id and send the second to deleteDevice.
                        if (zone.isExist() && zoneInfo.getType() == zone.getType() && zone.getRemoteId() == -1L) {
                            SmartBoxCache.getInstance().getZones().get(zoneInfo.getIndex()).setRemoteId(device.getDeviceid());
                            if (!zone.getName(context).equals(device.getDevicename())) {
                                // A rename is sent only when the local name differs from the
                                // remote device name.
                                updateZone(context, zone);//更新名称
                            }
                        } else {
                            deleteDevice(device.getDeviceid());
                        }
                    }, error -> {}, () -> {
                        // Runs only on normal completion, so an error in the row stream skips
                        // adding the unclaimed zones.
                        for (ZoneBean zone : SmartBoxCache.getInstance().getZones()) {
                            if (zone.isExist() && zone.getRemoteId() == -1L) {
                                addZone(context, zone);
                            }
                        }
                    });
        }
    }

    public void updateZone(Context context, ZoneBean zone) {
        if (CloudSession.isCloudReady() && hasToken()) {
            // 更新设备名称
            DeviceApi.getInstance().updateSubDevice(Long.toString(zone.getRemoteId()),
                    zone.getName(context),
                    GsonUtils.gson.toJson(new SmartBoxZoneBean(zone.getNum(), zone.getType())))
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(response -> {}, error -> {}, () -> {});
        }
    }

    public void cleanGateways() {
        if (CloudSession.isCloudReady() && hasToken()) {
            DeviceApi.getInstance().queryGateways()
                    .compose(RxSchedulers.ioToMain())
                    .map(QueryGatewayResponse::getData)
                    .map(QueryGatewayResponse.DataBean::getRows)
                    .flatMap(Observable::fromIterable)
                    .filter(device -> DeviceCache.getInstance().findByKey(device.getMac()) == null)
                    .subscribe(device -> deleteGateway(device.getDeviceid()), error -> {}, () -> {});
        }
    }

    public void deleteGateway(long gatewayId) {
        // Ids of zero or below are skipped without a request.
        if (CloudSession.isCloudReady() && hasToken() && gatewayId > 0L) {
            DeviceApi.getInstance().deleteGateway(gatewayId).compose(RxSchedulers.ioToMain())
                    .subscribe(response -> {}, error -> {}, () -> {});
        }
    }

    public void addZone(Context context, ZoneBean zone) {
        if (CloudSession.isCloudReady() && hasToken()) {
            DeviceApi.getInstance().addProduct(DevicePresetBuilder.getInstance().getCategory(zone.getSmartType()),
                    zone.getManufacturerName(),
                    String.format("%s%s_%s_%d",
                            DevicePresetBuilder.getInstance().getEmptyName(),
                            context.getResources().getString(R.string.smart_box_name_108),
                            context.getResources().getString((ZoneBean.getTypeString(zone.getType()))),
                            zone.getNum()),
                    DevicePresetBuilder.getInstance().getIconName(zone.getSmartType()))
                    .compose(RxSchedulers.ioToMain())
                    .filter(response -> response != null && response.getData() != null)
                    .subscribe(response -> uploadZone(context, response.getData().getProductid(), zone),
                            error -> {}, () -> {});
        }
    }

    /**
     * Second step after addZone: creates the sub-device under the new product id and stores the
     * returned device id as the zone's remote id.
     */
    private void uploadZone(Context context, long productId, ZoneBean zone) {
        if (CloudSession.isCloudReady() && hasToken()) {
            DeviceApi.getInstance()
                    .addSubDevice(DevicePresetBuilder.getInstance().buildAddDeviceData(context, productId, zone))
                    .compose(RxSchedulers.ioToMain())
                    .filter(response -> response != null && response.getData() != null)
                    .subscribe(response -> zone.setRemoteId(response.getData().getDeviceid()),
                            throwable -> {}, () -> {});
        }
    }

    private boolean hasToken() {
        return !TextUtils.isEmpty(UserSession.getInstance().getAccessToken());
    }
}
