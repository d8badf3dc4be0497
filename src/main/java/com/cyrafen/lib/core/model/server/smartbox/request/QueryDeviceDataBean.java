/*
 * Describes a paged query for the devices under one gateway MAC. The constructor sets the gateway
 * and the user, while product id and paging start from string defaults that the setters can
 * change.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 用于查询device的请求bean.
 */

public class QueryDeviceDataBean {
    private String usercode;
    /*gateway的mac地址*/
    private String mac_address;
    /**
     * The defaults ask for product id 1 and page 1 with up to 200 entries, all kept as strings.
     */
    private String productid = "1";
    private String pagesize = "200";
    private String pagenum = "1";

    public QueryDeviceDataBean(String mac, String code) {
        mac_address = mac;
        usercode = code;
    }

    /**
     * mac_address has no getter or setter, so only the constructor can set it.
     */
    public String getPagenum() {
        return pagenum;
    }

    public String getPagesize() {
        return pagesize;
    }

    public String getProductid() {
        return productid;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setPagenum(String num) {
        pagenum = num;
    }

    public void setPagesize(String size) {
        pagesize = size;
    }

    public void setProductid(String id) {
        productid = id;
    }

    public void setUsercode(String code) {
        usercode = code;
    }
}
