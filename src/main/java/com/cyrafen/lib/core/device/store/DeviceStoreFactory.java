/*
 * Opens a DeviceStore for a device id string and answers, per id, whether the factory contains it.
 */
package com.cyrafen.lib.core.device.store;

public interface DeviceStoreFactory {

    DeviceStore openStore(String devId);

    boolean contains(String devId);

}
