/*
 * Base for intelligent devices. It holds the id, the on flag and an optional name, and leaves the
 * type number, default name, state text and icon to subclasses; getName uses the default name when
 * no name was set.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseIntelligentDevice {

  /**
   * 名称最大长度
   */
  public static final int NAME_MAX_LENGTH = 24;

  /**
   * 默认设备id
   */
  public static final String DEFAULT_DEVICE_ID = "000000";

  /**
   * id
   */
  private String id;

  /**
   * 是否开启
   */
  private boolean on;

  /**
   * 名称
   */
  private String name;

  /**
   * Every new device starts with the placeholder id "000000" rather than null.
   */
  public BaseIntelligentDevice() {
    id = DEFAULT_DEVICE_ID;
  }

  public String getId() {
    return id;
  }

  /**
   * 获取设备类型
   */
  public abstract int getIntelligentDeviceType();

  /**
   * A null or empty stored name falls back to the subclass default, so setting the name to null or
   * "" restores the localized default text.
   */
  public String getName(Context context) {
    return TextUtils.isEmpty(name) ? getDefaultName(context) : name;
  }

  public abstract String getStateString(Context context);

  public boolean isOn() {
    return on;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOn(boolean on) {
    this.on = on;
  }

  protected abstract String getDefaultName(Context context);

  public abstract int getDeviceIcon();

  /**
   * Source-only constants whose values run 1 to 5 in declaration order, so KEY_SWITCH_4 is 3, not
   * 4.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface IntelligentDeviceType {

    /**
     * 1键开关
     */
    int KEY_SWITCH_1 = 1;
    /**
     * 2键开关
     */
    int KEY_SWITCH_2 = 2;
    /**
     * 4键开关
     */
    int KEY_SWITCH_4 = 3;
    /**
     * 人体感应器
     */
    int HUMAN_SENSOR = 4;
    /**
     * 人体感应器组
     */
    int HUMAN_SENSOR_GROUP = 5;
  }
}
