/*
 * Wraps an SDK Device with app-side state (online flag, remote id, source, scene-info flag) and
 * derives display values from it. equals and hashCode delegate to the wrapped Device, so the
 * app-side fields play no part in identity. getName prefers the device's own name over a resource
 * default chosen by the device's product id.
 */
package com.cyrafen.lib.core.model.local;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyrafen.lib.core.R;

import io.xlink.wifi.sdk.Device;

import java.io.Serializable;

public class DeviceBean implements Serializable, MultiItemEntity {

    /**
     * A device name equal to this placeholder is treated like an empty name and replaced by the
     * default name.
     */
    private static final String DEFAULT_NAME = "xlink_dev";
    public static final int NAME_MAX_LENGTH = 16;
    private static final long serialVersionUID = -1073078518931002273L;
    /**
     * Source codes stored through setSource; the field defaults to 0, which matches none of these.
     */
    public static final int SOURCE_FROM_NETWORK_SCAN = 1;
    public static final int SOURCE_FROM_SHARE = 2;
    public static final int SOURCE_FROM_QR_CODE_SUBSCRIBE = 3;
    public static final int SOURCE_FROM_HOME = 4;
    public static final int SOURCE_FROM_ADD_BY_SELF = 5;
    public static final int SOURCE_FROM_WECHAT_PUBLIC_NUMBER = 6;
    private boolean online;
    private long remoteId;

    private int source;
    private boolean showSceneInfo;

    private Device mXDevice;

    public DeviceBean(Device device) {
        this.mXDevice = device;
    }

    private String getDefaultName(Context context) {
        return getDeviceDefaultName(context, mXDevice.getProductId());
    }

    /**
     * Maps a product id to a localized default name; any id not listed in the switch returns an
     * empty string.
     */
    static public String getDeviceDefaultName(Context context,String product_id) {
        String name;
        switch (product_id) {
            case
                    "160fa8b476f503e9160fa8b476f57801":
                name = context.getString(R.string.device_default_name_108);
                break;
            default:
                name = "";
        }
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass instance never equals a DeviceBean.
        if (o != null && DeviceBean.class == o.getClass()) {
            DeviceBean deviceBean = (DeviceBean) o;
            return mXDevice.equals(deviceBean.getXDevice());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return mXDevice != null ? mXDevice.hashCode() : 0;
    }

    @Override
    public int getItemType() {
        return 2002;
    }

    /**
     * A name of " Lamp " yields "Lamp"; a null, empty or placeholder name yields the default for
     * the product id.
     */
    public String getName(Context context) {
        return !TextUtils.isEmpty(mXDevice.getName()) && !DEFAULT_NAME.equals(mXDevice.getName()) ? mXDevice.getName().trim() : getDefaultName(context);
    }

    public long getRemoteId() {
        return remoteId;
    }

    public int getSource() {
        return source;
    }

    /**
     * Uses the product id's String hash, so every device of one product shares a view type.
     */
    public int getViewType() {
        return mXDevice.getProductId().hashCode();
    }

    public Device getXDevice() {
        return mXDevice;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isShowSceneInfo() {
        return showSceneInfo;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setRemoteId(long remoteId) {
        this.remoteId = remoteId;
    }

    public void setShowSceneInfo(boolean showSceneInfo) {
        this.showSceneInfo = showSceneInfo;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setXDevice(Device mXDevice) {
        this.mXDevice = mXDevice;
    }

}
