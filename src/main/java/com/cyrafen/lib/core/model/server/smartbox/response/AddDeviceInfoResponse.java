/*
 * Models the reply to adding a sub-device: a ret code, a message and a nested DataBean that
 * describes the created device. Every value is written through a setter and read back through a
 * getter, with no checks or conversion in between.
 */
package com.cyrafen.lib.core.model.server.smartbox.response;

/**
 * 添加子设备的回复bean.
 */

public class AddDeviceInfoResponse {

    /**
     * data stays null until setData runs, so a chained read such as getData().getDeviceid() needs
     * a non-null data first.
     */
    private DataBean data;
    private String message;
    /**
     * As a primitive int, ret reads 0 when never set, which cannot be told apart from an explicit
     * 0.
     */
    private int ret;

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getRet() {
        return ret;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    /**
     * Nested record of the added device: deviceid is a long, producttype an int, and the rest are
     * strings that default to null.
     */
    public static class DataBean {

        private String device_data;
        private long deviceid;
        private int producttype;
        private String producttypename;
        private String devicesn;
        private String manufacturercode;
        private String manufacturername;
        private String devicemac;
        private String devicename;

        public String getDevice_data() {
            return device_data;
        }

        /**
         * Returns 0 if setDeviceid was never called.
         */
        public long getDeviceid() {
            return deviceid;
        }

        /**
         * producttype is an int here, while GetProductIdResponse.DataBean keeps producttype as a
         * String.
         */
        public int getProducttype() {
            return producttype;
        }

        public String getProducttypename() {
            return producttypename;
        }

        public String getDevicesn() {
            return devicesn;
        }

        public String getManufacturername() {
            return manufacturername;
        }

        public String getDevicemac() {
            return devicemac;
        }

        public String getDevicename() {
            return devicename;
        }

        /**
         * The setters assign the value as given, so null strings pass straight through.
         */
        public void setDevice_data(String str) {
            this.device_data = str;
        }

        /**
         * Takes a long, so ids beyond the int range, such as 3000000000, are kept intact.
         */
        public void setDeviceid(long l) {
            this.deviceid = l;
        }

        public void setDevicemac(String str) {
            this.devicemac = str;
        }

        public void setDevicename(String str) {
            this.devicename = str;
        }

        public void setDevicesn(String str) {
            this.devicesn = str;
        }

        public String setManufacturerName() {
            return manufacturercode;
        }

        public void setManufacturercode(String code) {
            this.manufacturercode = code;
        }

        public void setManufacturername(String str) {
            this.manufacturername = str;
        }

        public void setProducttype(int i) {
            this.producttype = i;
        }

        public void setProducttypename(String str) {
            this.producttypename = str;
        }
    }
}
