/*
 * Holds the user code and numeric gateway id for a deletion request, fixed when the object is
 * built.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 用于删除网关时请求的bean
 */

public class DelGatewayDataBean {
    // 用户的账号
    private String usercode;
    // 要删除的网关的设备id
    private long deviceid;

    public DelGatewayDataBean(String code, long id){
        usercode = code;
        deviceid = id;
    }
}
