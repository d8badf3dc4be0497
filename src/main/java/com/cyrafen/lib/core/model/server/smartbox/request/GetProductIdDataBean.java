package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * desc   : 获取产品id的请求Bean
 */

public class GetProductIdDataBean {

    // 产品类型的名字
    private String producttypename;
    // 用户的账号
    private String usercode;
    // 生产厂商的名字
    private String manufacturername;
    // 产品的名字
    private String productname;
    /**
     * The field name is spelled aipuducttype, and GetProductIdResponse.DataBean uses the same
     * spelling.
     */
    private String aipuducttype;
    /**
     * @param producttype       产品类型的名字
     * @param usercode          使用者的账号
     * @param manufacturername  生产厂商的名字
     * @param productname       产品的名字
     * @param aipuducttype      aipuducttype字段的值
     */
    public GetProductIdDataBean(String producttype, String usercode,
                                String manufacturername, String productname, String aipuducttype) {
        this.producttypename = producttype;
        this.usercode = usercode;
        this.manufacturername = manufacturername;
        this.productname = productname;
        this.aipuducttype = aipuducttype;
    }
}
