/*
 * Contract for the device-selection state behind a share screen: a device list, selection flags
 * indexed like that list, and one share request per selected device for a user key.
 */
package com.cyrafen.module.share.contract;

import com.cyrafen.lib.base.presenter.Marker;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceShareModel extends Marker {

    boolean hasSelection();

    List<DeviceBean> getDevices();

    List<Observable<ShareDeviceResponse>> buildShareRequests(String userKey);

    boolean[] getSelections();
}
