/*
 * Device share request. authority is always "RW" because the constructor never sets it, and expire
 * and mode are stored unchecked.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class ShareDeviceRequest {

    /**
     * Equals 14400, and QR_CODE_EXPIRE_TIME equals 1800. Neither is applied automatically, so
     * callers must pass one as expire themselves.
     */
    public static final int APP_EXPIRE_TIME = 4 * 60 * 60;
    public static final int QR_CODE_EXPIRE_TIME = 30 * 60;

    /**
     * These match the values listed beside the mode field, but the constructor accepts any string.
     */
    public static final String MODE_APP = "app";
    public static final String MODE_QR_CODE = "qrcode";

    private String user;
    private String authority = "RW";
    private int expire;
    private String mode;//app,qrcode
    private int device_id;
    private String extend;//分享内容

    public ShareDeviceRequest(int deviceId,String user,String mode,int expire,String extend) {
        this.user = user;
        this.expire = expire;
        this.mode = mode;
        this.device_id = deviceId;
        this.extend = extend;
    }
}
