/*
 * Models the reply to adding a gateway: a ret code, a message and a DataBean that describes the
 * stored gateway record. Each field is written through its setter and read through its matching
 * getter with no checks or conversion, so values come back exactly as set; unset numbers read as
 * zero and unset objects as null.
 */
package com.cyrafen.lib.core.model.server.smartbox.response;

/**
 * 添加控制器的回复bean。
 */

public class AddGatewayResponse {

    /**
     * data stays null until setData is called, so getData can return null and chained reads of
     * gateway fields need a null check first.
     */
    private DataBean data;
    private String message;
    /**
     * ret is a primitive int, so an absent value reads as 0 and cannot be told apart from an
     * explicit 0.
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
     * Nested gateway record. Fields typed Object accept any value, so readers must test the
     * runtime type before casting, while ids are long and flags are int.
     */
    public static class DataBean {

        /**
         * The Object fields have no fixed type here; each getter returns whatever was last passed
         * to its setter, or null if nothing was.
         */
        private Object aliasname;
        private Object begincreatetime;
        private Object beginenabletime;
        private int createby;
        private Object createbyname;
        /**
         * createtime is a String, unlike the begin and end time fields, which are Object.
         */
        private String createtime;
        /**
         * deviceid, macdeviceid, memberid and productid are long, so ids beyond the int range,
         * such as 3000000000, are kept intact.
         */
        private long deviceid;
        private String devicename;
        private String devicesn;
        /**
         * enable and onlineflag are plain ints that default to 0; this class gives their values no
         * meaning.
         */
        private int enable;
        private Object enabletime;
        private Object endcreatetime;
        private Object endenabletime;
        private Object icon;
        /**
         * latitude and longitude are doubles that default to 0.0, so a real coordinate of 0.0
         * cannot be told apart from one that was never set.
         */
        private double latitude;
        private Object location;
        private double longitude;
        /**
         * mac is a String, while macaddress and maccode are Object.
         */
        private String mac;
        private Object macaddress;
        private Object maccode;
        private long macdeviceid;
        /**
         * macfalg is used as spelled, and its getter and setter keep the same spelling.
         */
        private int macfalg;
        private long memberid;
        private String membername;
        private int onlineflag;
        /**
         * pagenum and pagesize are ints here, while the request beans send paging as strings such
         * as "200".
         */
        private int pagenum;
        private int pagesize;
        private Object param;
        private Object platformcode;
        private Object platformdeviceid;
        private Object platformname;
        private long productid;

        /**
         * Getters return the stored reference itself, so an Object value read here is the same
         * instance the bean holds.
         */
        public Object getAliasname() {
            return aliasname;
        }

        public Object getBegincreatetime() {
            return begincreatetime;
        }

        public Object getBeginenabletime() {
            return beginenabletime;
        }

        public int getCreateby() {
            return createby;
        }

        public Object getCreatebyname() {
            return createbyname;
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

        public Object getEnabletime() {
            return enabletime;
        }

        public Object getEndcreatetime() {
            return endcreatetime;
        }

        public Object getEndenabletime() {
            return endenabletime;
        }

        public Object getIcon() {
            return icon;
        }

        /**
         * Returns 0.0 if setLatitude was never called.
         */
        public double getLatitude() {
            return latitude;
        }

        public Object getLocation() {
            return location;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getMac() {
            return mac;
        }

        public Object getMacaddress() {
            return macaddress;
        }

        public Object getMaccode() {
            return maccode;
        }

        public long getMacdeviceid() {
            return macdeviceid;
        }

        /**
         * Returns macfalg unchanged, with no mapping to a boolean.
         */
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

        /**
         * Returns 0 when the reply carried no page number.
         */
        public int getPagenum() {
            return pagenum;
        }

        public int getPagesize() {
            return pagesize;
        }

        public Object getParam() {
            return param;
        }

        public Object getPlatformcode() {
            return platformcode;
        }

        public Object getPlatformdeviceid() {
            return platformdeviceid;
        }

        public Object getPlatformname() {
            return platformname;
        }

        public long getProductid() {
            return productid;
        }

        /**
         * Setters assign without validation, so the Object fields accept null or a value of any
         * type.
         */
        public void setAliasname(Object aliasname) {
            this.aliasname = aliasname;
        }

        public void setBegincreatetime(Object begincreatetime) {
            this.begincreatetime = begincreatetime;
        }

        public void setBeginenabletime(Object beginenabletime) {
            this.beginenabletime = beginenabletime;
        }

        public void setCreateby(int createby) {
            this.createby = createby;
        }

        public void setCreatebyname(Object createbyname) {
            this.createbyname = createbyname;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        /**
         * Takes a long, so an int id passed by a caller widens automatically.
         */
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

        public void setEnabletime(Object enabletime) {
            this.enabletime = enabletime;
        }

        public void setEndcreatetime(Object endcreatetime) {
            this.endcreatetime = endcreatetime;
        }

        public void setEndenabletime(Object endenabletime) {
            this.endenabletime = endenabletime;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        /**
         * Accepts any double, NaN included, because nothing here checks the range.
         */
        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLocation(Object location) {
            this.location = location;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setMacaddress(Object macaddress) {
            this.macaddress = macaddress;
        }

        public void setMaccode(Object maccode) {
            this.maccode = maccode;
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

        public void setPagenum(int pagenum) {
            this.pagenum = pagenum;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setParam(Object param) {
            this.param = param;
        }

        public void setPlatformcode(Object platformcode) {
            this.platformcode = platformcode;
        }

        public void setPlatformdeviceid(Object platformdeviceid) {
            this.platformdeviceid = platformdeviceid;
        }

        public void setPlatformname(Object platformname) {
            this.platformname = platformname;
        }

        /**
         * productid is a long here, but the request beans hold product id as a String, so moving a
         * value between them needs a conversion; for example 42 becomes "42" through
         * String.valueOf.
         */
        public void setProductid(long productid) {
            this.productid = productid;
        }
    }
}
