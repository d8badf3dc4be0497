/*
 * Snapshots the cached devices at construction, keeps a flag array aligned by index with that
 * list, and turns the flagged entries into share requests.
 */
package com.cyrafen.module.share.model;

import com.cyrafen.lib.base.ui.presenter.BaseModel;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;
import com.cyrafen.module.share.contract.DeviceShareModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareByPhoneModel extends BaseModel implements DeviceShareModel {
    private List<DeviceBean> devices = new ArrayList<>();
    private boolean[] selections;

    public DeviceShareByPhoneModel() {
        for (DeviceBean bean : DeviceCache.getInstance().getDevices()) {
            // Devices whose source is 2 are left out, so they never appear on this screen or get
            // shared.
            if (2 != bean.getSource()) {
                this.devices.add(bean);
            }
        }

        // Sized after filtering and all false at first; while the device list is not changed,
        // index i here means devices.get(i).
        selections = new boolean[this.devices.size()];
    }

    @Override
    public boolean hasSelection() {
        for (boolean selected : selections) {
            if (selected) {
                return true;
            }
        }

        return false;
    }

    @Override
    public List<DeviceBean> getDevices() {
        return devices;
    }

    @Override
    public List<Observable<ShareDeviceResponse>> buildShareRequests(String userKey) {
        List<Observable<ShareDeviceResponse>> list = new ArrayList<>();
        // Builds but does not subscribe to one Observable per selected index; with nothing
        // selected the list is empty.
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                list.add(ShareDeviceManager.getInstance().shareDeviceToUserByName(userKey,
                        devices.get(i).getXDevice().getDeviceId(), devices.get(i).getXDevice().getProductId()));
            }
        }

        return list;
    }

    @Override
    public boolean[] getSelections() {
        // Returns the live array, so the presenter's toggleSelection writes straight into this
        // model's state.
        return selections;
    }
}
