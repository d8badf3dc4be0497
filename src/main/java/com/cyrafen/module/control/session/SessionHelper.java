/*
 * Static helpers that route session data to different stores. Current-device reads and writes go
 * to MessageManager, per-device objects go to the session keyed by the device id, and free-form
 * values go to SpUtils under a caller-chosen key.
 */
package com.cyrafen.module.control.session;

import com.cyrafen.commonsdk.utils.SpUtils;
import com.cyrafen.lib.core.messaging.MessageManager;

public final class SessionHelper {

  public static io.xlink.wifi.sdk.Device getCurrentDevice( Session session) {
    return MessageManager.getInstance().getCurrentDevice();
  }

  /**
   * The device id is used as the key, so each device has one stored object slot. With no device
   * set, this returns null without touching the store.
   */
  public static <T> T getStoredObject( Session session,Class<T> clazz) {
    if (session.getDevice() != null) {
      return session.getStoredByKey(session.getDevice().getId(), clazz);
    }

    return null;
  }

  /**
   * The value is read from SpUtils shared storage, so it is the same for every session.
   */
  public static <T> T getStoredValue( Session session,String key, Class<T> clazz) {
    return SpUtils.getObject(key, clazz);
  }

  public static void setCurrentDevice( Session session,io.xlink.wifi.sdk.Device deviceInfo) {
    MessageManager.getInstance().setCurrentDevice(deviceInfo);
  }

  /**
   * A null object is ignored. Otherwise the session must already have a device, because its id
   * becomes the key that getStoredObject later reads.
   */
  public static void storeObject( Session session,Object object) {
    if (object != null) {
      session.storeByKey(session.getDevice().getId(), object);
    }
  }

  /**
   * The edit is written through SpUtils with apply, and getStoredValue reads it back with the same
   * key.
   */
  public static void storeValue( Session session,String key, Object value) {
    SpUtils.SpEditor edit = SpUtils.edit();
    edit.putObject(key, value);
    edit.apply();
  }


}
