/*
 * Models a gateway query result with the same envelope layout as the device query: a return code,
 * a message, and a DataBean holding a total and a list of RowsBean gateway records. These are
 * separate types from the device-query classes even where fields match, so records can't be passed
 * between them without copying fields. Every member is a plain getter or setter with no
 * validation, and nothing here overrides toString.
 */
package com.cyrafen.lib.core.model.server.smartbox.response;

import java.util.List;

public class QueryGatewayResponse {

    /**
     * Null until setData runs, so check it before reading rows or total.
     */
    private DataBean data;
    private String message;
    /**
     * A primitive, so an absent code reads as 0.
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

    public static class DataBean {
        /**
         * Stored by reference, without copying.
         */
        private List<RowsBean> rows;
        /**
         * Kept apart from rows, and nothing keeps it equal to rows.size().
         */
        private int total;

        public List<RowsBean> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * One gateway record with 17 fields. It adds aipuducttype, macdeviceid and macfalg, and
         * lacks macaddress, maccode, platformdeviceid, userdeviceid and userid from the device
         * record.
         */
        public static class RowsBean {

            private String aipuducttype;
            private int createby;
            private String createtime;
            private long deviceid;
            private String devicename;
            private String devicesn;
            private int enable;
            /**
             * An int like longitude, so coordinates lose any fractional part.
             */
            private int latitude;
            private int longitude;
            private String mac;
            /**
             * A long, unlike the int macfalg beside it. Accessor names follow these field names
             * exactly, so renaming a field means renaming its getter and setter too.
             */
            private long macdeviceid;
            private int macfalg;
            private long memberid;
            private String membername;
            private int onlineflag;
            private String param;
            private long productid;

            public String getAipuducttype() {
                return aipuducttype;
            }

            public int getCreateby() {
                return createby;
            }

            public String getCreatetime() {
                return createtime;
            }

            public long getDeviceid() {
                return deviceid;
            }

            public String getDevicename() {
                return devicename;
            }

            public String getDevicesn() {
                return devicesn;
            }

            public int getEnable() {
                return enable;
            }

            public int getLatitude() {
                return latitude;
            }

            public int getLongitude() {
                return longitude;
            }

            public String getMac() {
                return mac;
            }

            public long getMacdeviceid() {
                return macdeviceid;
            }

            public int getMacfalg() {
                return macfalg;
            }

            public long getMemberid() {
                return memberid;
            }

            public String getMembername() {
                return membername;
            }

            public int getOnlineflag() {
                return onlineflag;
            }

            public String getParam() {
                return param;
            }

            public long getProductid() {
                return productid;
            }

            public void setAipuducttype(String aipuducttype) {
                this.aipuducttype = aipuducttype;
            }

            public void setCreateby(int createby) {
                this.createby = createby;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setDeviceid(long deviceid) {
                this.deviceid = deviceid;
            }

            public void setDevicename(String devicename) {
                this.devicename = devicename;
            }

            public void setDevicesn(String devicesn) {
                this.devicesn = devicesn;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public void setLatitude(int latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(int longitude) {
                this.longitude = longitude;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public void setMacdeviceid(long macdeviceid) {
                this.macdeviceid = macdeviceid;
            }

            public void setMacfalg(int macfalg) {
                this.macfalg = macfalg;
            }

            public void setMemberid(long memberid) {
                this.memberid = memberid;
            }

            public void setMembername(String membername) {
                this.membername = membername;
            }

            public void setOnlineflag(int onlineflag) {
                this.onlineflag = onlineflag;
            }

            public void setParam(String param) {
                this.param = param;
            }

            public void setProductid(long productid) {
                this.productid = productid;
            }
        }
    }
}
