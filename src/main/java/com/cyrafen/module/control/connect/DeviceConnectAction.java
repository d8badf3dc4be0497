/*
 * Base for device-specific connection steps: startConnect records the device and hands it to the
 * subclass's connect, and the subclass reports its outcome through the report helpers. Each report
 * wraps a code, a message and the recorded device in a GoResultEvent and posts it on the event
 * bus.
 */
package com.cyrafen.module.control.connect;

import android.content.Context;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.adapter.GoResultEvent;

/**
 * 设备连接接口
 */

public abstract class DeviceConnectAction {

    private DeviceBean device;

    /**
     * 开始设备连接
     */
    public void startConnect(AbstractSimpleActivity activity, DeviceBean device) {
        // Stored before connect runs because reports posted later from connect's callbacks attach
        // this field; a report made before any startConnect carries a null device.
        this.device = device;
        connect(activity, device);
    }

    /**
     * 具体设备的连接动作
     */
    protected abstract void connect(AbstractSimpleActivity activity, DeviceBean device);

    protected void reportGenericError() {
        reportResult(100, "");
    }

    protected void reportConnectFail(Context context) {
        reportFailure(context.getString(R.string.connect_fail));
    }

    /**
     * 汇报失败
     * @param errorMsg 错误提示
     */
    protected void reportFailure(String errorMsg) {
        reportResult(101, errorMsg);
    }

    /**
     * The device attached is whichever one the last startConnect on this instance stored.
     */
    protected void reportResult(int resultCode, String errorMsg) {
        GoResultEvent resultEvent = new GoResultEvent(resultCode, errorMsg);
        resultEvent.setDevice(device);
        BusUtils.post(resultEvent);
    }
}
