/*
 * Request body holding only the id of the device to unsubscribe from.
 */
package com.cyrafen.lib.core.model.server.xlink.request;

public class UnSubscribeDeviceRequest {

   private int device_id;

    public UnSubscribeDeviceRequest(int deviceId) {
        this.device_id = deviceId;
    }
}
