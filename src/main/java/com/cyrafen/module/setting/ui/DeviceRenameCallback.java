/*
 * Handles the reply to a device rename request made from DeviceManageActivity. An opCode of 0
 * stores the trimmed name on the local device, redraws that row in the activity's adapter and
 * posts a name change event. Any other code only shows a failure toast.
 */
package com.cyrafen.module.setting.ui;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.model.busevent.DeviceNameChangeEvent;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.setting.R;

import io.xlink.wifi.sdk.Device;
import io.xlink.wifi.sdk.l.RenameCallback;

class DeviceRenameCallback extends RenameCallback {
    final DeviceManageActivity activity;
    final DeviceBean device;
    final String newName;
    final int position;

    DeviceRenameCallback(DeviceManageActivity activity, DeviceBean device, String newName, int position) {
        this.activity = activity;
        this.device = device;
        this.newName = newName;
        this.position = position;
    }

    @Override
    public void onResult(Device device, int opCode) {
        if (opCode == 0) {
            // this.device is the local bean, because the onResult parameter is also named device;
            // a name of " Lamp " is stored as "Lamp".
            this.device.getXDevice()
                       .setName(newName.trim());
            activity.adapter.notifyItemChanged(position);
            BusUtils.post(new DeviceNameChangeEvent());
            ToastUtils.showResId(activity.getActivity(), R.string.change_success);
        } else {
            ToastUtils.showResId(activity.getActivity(), R.string.change_failed);
        }
    }
}
