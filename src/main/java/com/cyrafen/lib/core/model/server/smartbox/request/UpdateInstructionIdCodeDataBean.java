/*
 * Uploads an instruction library for a device, carrying the user code, numeric device id, library
 * string and reset value, all set once in the constructor.
 */
package com.cyrafen.lib.core.model.server.smartbox.request;

/**
 * desc   : 上传指令库的Bean
 */

public class UpdateInstructionIdCodeDataBean {

    private String usercode;

    private long deviceid;

    private String CodeLibrary;

    /**
     * reset is passed through as a plain int, and this class gives its values no meaning.
     */
    private int reset;

    public UpdateInstructionIdCodeDataBean(String usercode, long id, String lib, int reset) {
        this.usercode = usercode;
        deviceid = id;
        CodeLibrary = lib;
        this.reset = reset;
    }
}
