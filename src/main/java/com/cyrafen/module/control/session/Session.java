/*
 * Per-device session contract: the current device plus stored objects, looked up by string key or
 * by class.
 */
package com.cyrafen.module.control.session;

public interface Session {


  io.xlink.wifi.sdk.Device getDevice();

  void setDevice(io.xlink.wifi.sdk.Device deviceInfo);

  void storeByKey(String key, Object object);

  <T> T getStoredByKey(String key, Class<T> clazz);

  <T> void store( T object);

  <T> T getStored(Class<T> clazz);

}
