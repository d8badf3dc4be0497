package com.cyrafen.lib.core.model.server.xlink.exception;

import java.io.IOException;

/**
 * Error body of the xlink HTTP API, {"error":{"code":..,"msg":..}}, thrown by
 * NetworkClient.AuthInterceptor to the subscriber of the failed call.
 */
public class XlinkException extends IOException {
    /**
     * Stays null when the response body had no error object; getError can then return null.
     */
    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    @Override
    public String getMessage() {
        // With no error body the message is null, not the text held by IOException.
        return error == null ? null : error.getMsg();
    }

    public static class ErrorBean {
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
