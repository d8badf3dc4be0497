/*
 * Requests a device's instruction library for one user, with both values set in the constructor.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * desc   : 查询指令库的请求Bean
 */

public class QueryInstructionCodeBean {
    /*设备id*/
    private long deviceid;
    /*用户的账号*/
    private String usercode;

    /**
     * Paging is fixed at page 1 with up to 1000 entries, more than the 200 used by the device and
     * gateway queries.
     */
    private String pagenum = "1";
    private String pagesize = "1000";

    public QueryInstructionCodeBean(String code, long id){
        this.usercode = code;
        this.deviceid = id;
        usercode = code;
    }

}
