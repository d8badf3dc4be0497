/*
 * Models a device query result: an envelope holding a return code and message wraps a DataBean,
 * which holds a total and a list of RowsBean device records. Every class here is a mutable holder
 * with plain getters and setters and no validation, so unset references stay null and unset
 * numbers stay 0. Nothing ties DataBean.total to the size of its rows list, and RowsBean is the
 * only class that overrides toString.
 */
package com.cyrafen.lib.core.model.server.smartbox.response;

import java.util.List;

public class QueryDeviceInfoResponse {

    /**
     * Null until setData is called, so callers reading rows must check both data and
     * data.getRows() for null.
     */
    private DataBean data;
    private String message;
    /**
     * A primitive, so a missing value reads as 0 and looks the same as an explicit 0. No constants
     * in this class say which codes mean success.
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
     * A page of device records plus a count, each set on its own.
     */
    public static class DataBean {
        /**
         * The list reference is stored as given, not copied, so later changes to the caller's list
         * show through getRows.
         */
        private List<RowsBean> rows;
        /**
         * Stored apart from rows, and neither setter adjusts the other. A total of 40 can sit
         * beside 10 rows, so don't use it in place of rows.size().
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
         * One device record with 19 fields. Its identifiers mix types: deviceid, memberid,
         * productid and userdeviceid are long, while userid and platformdeviceid are String.
         */
        public static class RowsBean {

            private int createby;
            private String createtime;
            private long deviceid;
            private String devicename;
            private String devicesn;
            /**
             * A plain int with no named values in this class, like onlineflag, so read it as an
             * opaque flag.
             */
            private int enable;
            /**
             * Held as an int, so a coordinate's fractional part cannot be stored; longitude has
             * the same limit.
             */
            private int latitude;
            private int longitude;
            private String mac;
            private String macaddress;
            private String maccode;
            private long memberid;
            private String membername;
            private int onlineflag;
            private String param;
            private String platformdeviceid;
            private long productid;
            private long userdeviceid;
            private String userid;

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

            public String getMacaddress() {
                return macaddress;
            }

            public String getMaccode() {
                return maccode;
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

            public String getPlatformdeviceid() {
                return platformdeviceid;
            }

            public long getProductid() {
                return productid;
            }

            public long getUserdeviceid() {
                return userdeviceid;
            }

            public String getUserid() {
                return userid;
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

            public void setMacaddress(String macaddress) {
                this.macaddress = macaddress;
            }

            public void setMaccode(String maccode) {
                this.maccode = maccode;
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

            public void setPlatformdeviceid(String platformdeviceid) {
                this.platformdeviceid = platformdeviceid;
            }

            public void setProductid(long productid) {
                this.productid = productid;
            }

            public void setUserdeviceid(long userdeviceid) {
                this.userdeviceid = userdeviceid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            /**
             * Prints all 19 fields, in an order that differs from declaration order. String fields
             * are wrapped in single quotes, so a null string prints as 'null'; numbers print bare.
             * A new field must also be added here, or it will be missing from this output.
             */
            @Override
            public String toString() {
                return "RowsBean{" +
                        "userdeviceid=" + userdeviceid +
                        ", memberid=" + memberid +
                        ", param='" + param + '\'' +
                        ", macaddress='" + macaddress + '\'' +
                        ", devicesn='" + devicesn + '\'' +
                        ", createby=" + createby +
                        ", userid='" + userid + '\'' +
                        ", enable=" + enable +
                        ", mac='" + mac + '\'' +
                        ", deviceid=" + deviceid +
                        ", createtime='" + createtime + '\'' +
                        ", onlineflag=" + onlineflag +
                        ", productid=" + productid +
                        ", platformdeviceid='" + platformdeviceid + '\'' +
                        ", devicename='" + devicename + '\'' +
                        ", longitude=" + longitude +
                        ", membername='" + membername + '\'' +
                        ", latitude=" + latitude +
                        ", maccode='" + maccode + '\'' +
                        '}';
            }
        }
    }
}
