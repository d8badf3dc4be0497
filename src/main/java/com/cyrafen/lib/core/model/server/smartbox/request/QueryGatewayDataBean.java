/*
 * Requests the first page of up to 200 gateways for one user; paging stays fixed because the class
 * has no setters.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * 用于查询网关时请求的Bean
 */
public class QueryGatewayDataBean {
    private String usercode;
    private String pagesize = "200";
    private String pagenum = "1";

    public QueryGatewayDataBean(String usercode) {
        this.usercode = usercode;
    }
}
