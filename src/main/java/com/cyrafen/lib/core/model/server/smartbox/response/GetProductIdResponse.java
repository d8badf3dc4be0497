/*
 * Models the reply to a product lookup: a ret code, a message and a DataBean holding the product
 * record, including a long productid. Values go in through setters and come back through getters
 * unchanged, so unset numbers read as zero and unset objects as null.
 */
package com.cyrafen.lib.core.model.server.smartbox.response;

/**
 * 获取产品ID的时候的回复bean.
 */

public class GetProductIdResponse {

    /**
     * data stays null until setData runs, so getData().getProductid() needs a non-null data first.
     */
    private DataBean data;
    private String message;
    /**
     * ret is a primitive int and reads 0 when never set.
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
     * Nested product record. All its time fields are Object, including createtime, which
     * AddGatewayResponse types as a String.
     */
    public static class DataBean {

        /**
         * aicode and ainame are Object, so their getters return whatever type was set and callers
         * must check it before casting.
         */
        private Object aicode;
        private Object ainame;
        /**
         * aipuducttype keeps the spelling of the field of the same name in GetProductIdDataBean.
         */
        private String aipuducttype;
        private Object begincreatetime;
        private Object beginupdatetime;
        private Object connecttype;
        private Object connecttypename;
        /**
         * createby and updateby are ints that default to 0.
         */
        private int createby;
        private Object createtime;
        private int enable;
        private Object endcreatetime;
        private Object endupdatetime;
        /**
         * manufacturercode and manufacturername are both plain strings, each with its own getter
         * here.
         */
        private String manufacturercode;
        private String manufacturername;
        private long memberid;
        private String membername;
        private int onlineflag;
        private int pagenum;
        private int pagesize;
        /**
         * productid is a long; a request bean that holds product id as a String, such as
         * AddDeviceDataBean through setProductid, needs it converted first, so 42 becomes "42".
         */
        private long productid;
        private Object productmodel;
        private String productname;
        /**
         * productquota is an int that defaults to 0 when the reply leaves it out.
         */
        private int productquota;
        /**
         * producttype is a String here, while AddDeviceInfoResponse.DataBean keeps it as an int.
         */
        private String producttype;
        private String producttypename;
        private Object remark;
        private int updateby;
        private Object updatetime;

        /**
         * Getters return the stored reference itself, so an Object value read here is the same
         * instance the bean holds.
         */
        public Object getAicode() {
            return aicode;
        }

        public Object getAiname() {
            return ainame;
        }

        public String getAipuducttype() {
            return aipuducttype;
        }

        public Object getBegincreatetime() {
            return begincreatetime;
        }

        public Object getBeginupdatetime() {
            return beginupdatetime;
        }

        public Object getConnecttype() {
            return connecttype;
        }

        public Object getConnecttypename() {
            return connecttypename;
        }

        public int getCreateby() {
            return createby;
        }

        public Object getCreatetime() {
            return createtime;
        }

        /**
         * Returns enable as an int; this class gives its values no meaning.
         */
        public int getEnable() {
            return enable;
        }

        public Object getEndcreatetime() {
            return endcreatetime;
        }

        public Object getEndupdatetime() {
            return endupdatetime;
        }

        public String getManufacturercode() {
            return manufacturercode;
        }

        public String getManufacturername() {
            return manufacturername;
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

        public int getPagenum() {
            return pagenum;
        }

        public int getPagesize() {
            return pagesize;
        }

        /**
         * Returns 0 if setProductid was never called, which a caller cannot tell apart from a real
         * id of 0.
         */
        public long getProductid() {
            return productid;
        }

        public Object getProductmodel() {
            return productmodel;
        }

        public String getProductname() {
            return productname;
        }

        public int getProductquota() {
            return productquota;
        }

        public String getProducttype() {
            return producttype;
        }

        public String getProducttypename() {
            return producttypename;
        }

        public Object getRemark() {
            return remark;
        }

        public int getUpdateby() {
            return updateby;
        }

        public Object getUpdatetime() {
            return updatetime;
        }

        /**
         * Setters assign without validation, so the Object fields accept null or a value of any
         * type.
         */
        public void setAicode(Object aicode) {
            this.aicode = aicode;
        }

        public void setAiname(Object ainame) {
            this.ainame = ainame;
        }

        public void setAipuducttype(String aipuducttype) {
            this.aipuducttype = aipuducttype;
        }

        public void setBegincreatetime(Object begincreatetime) {
            this.begincreatetime = begincreatetime;
        }

        public void setBeginupdatetime(Object beginupdatetime) {
            this.beginupdatetime = beginupdatetime;
        }

        public void setConnecttype(Object connecttype) {
            this.connecttype = connecttype;
        }

        public void setConnecttypename(Object connecttypename) {
            this.connecttypename = connecttypename;
        }

        public void setCreateby(int createby) {
            this.createby = createby;
        }

        public void setCreatetime(Object createtime) {
            this.createtime = createtime;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        public void setEndcreatetime(Object endcreatetime) {
            this.endcreatetime = endcreatetime;
        }

        public void setEndupdatetime(Object endupdatetime) {
            this.endupdatetime = endupdatetime;
        }

        public void setManufacturercode(String manufacturercode) {
            this.manufacturercode = manufacturercode;
        }

        public void setManufacturername(String manufacturername) {
            this.manufacturername = manufacturername;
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

        /**
         * Takes a long, so an int product id passed by a caller widens automatically.
         */
        public void setProductid(long productid) {
            this.productid = productid;
        }

        public void setProductmodel(Object productmodel) {
            this.productmodel = productmodel;
        }

        public void setProductname(String productname) {
            this.productname = productname;
        }

        /**
         * Any int is accepted, negative values included, because nothing here checks the range.
         */
        public void setProductquota(int productquota) {
            this.productquota = productquota;
        }

        public void setProducttype(String producttype) {
            this.producttype = producttype;
        }

        public void setProducttypename(String producttypename) {
            this.producttypename = producttypename;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public void setUpdateby(int updateby) {
            this.updateby = updateby;
        }

        /**
         * updatetime is Object, so any value set here comes back from getUpdatetime with the same
         * runtime type.
         */
        public void setUpdatetime(Object updatetime) {
            this.updatetime = updatetime;
        }
    }
}
