/*
 * Describes what a sensor triggers: the trigger type and number, a zone type, an effect type with
 * a mode number, and a colour. It can be written to and rebuilt from a Parcel, and copied with
 * clone.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrafen.module.control.wifi_108.model.ColorBean;

public class HumanSensorTriggerBean implements Parcelable {

  private int triggerType;
  private int triggerNum;
  private int zoneType;
  private int effectType;
  private ColorBean colorBean;
  private int modeNum;

  /**
   * A fresh bean always holds a reset ColorBean, never null.
   */
  public HumanSensorTriggerBean() {
    colorBean = new ColorBean();
    colorBean.reset();
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them; changing one side without the
   * other shifts every later value.
   */
  protected HumanSensorTriggerBean(Parcel in) {
    triggerType = in.readInt();
    triggerNum = in.readInt();
    zoneType = in.readInt();
    effectType = in.readInt();
    colorBean = in.readParcelable(ColorBean.class.getClassLoader());
    modeNum = in.readInt();
  }

  public static final Creator<HumanSensorTriggerBean> CREATOR =
      new Creator<HumanSensorTriggerBean>() {

        @Override
        public HumanSensorTriggerBean createFromParcel(Parcel source) {
          return new HumanSensorTriggerBean(source);
        }

        @Override
        public HumanSensorTriggerBean[] newArray(int size) {
          return new HumanSensorTriggerBean[size];
        }
      };

  /**
   * Builds the copy through the constructor and setters instead of super.clone, so the class needs
   * no Cloneable. The colour is passed through colorBean.clone() rather than assigned directly.
   */
  @Override
  public Object clone() {
    HumanSensorTriggerBean bean = new HumanSensorTriggerBean();
    bean.setTriggerType(triggerType);
    bean.setTriggerNum(triggerNum);
    bean.setZoneType(zoneType);
    bean.setEffectType(effectType);
    bean.setColorBean((ColorBean) colorBean.clone());
    bean.setModeNum(modeNum);
    return bean;
  }

  public ColorBean getColorBean() {
    return colorBean;
  }

  public void setColorBean(ColorBean colorBean) {
    this.colorBean = colorBean;
  }

  public int getEffectType() {
    return effectType;
  }

  public void setEffectType(int effectType) {
    this.effectType = effectType;
  }

  public int getModeNum() {
    return modeNum;
  }

  public void setModeNum(int modeNum) {
    this.modeNum = modeNum;
  }

  public int getTriggerNum() {
    return triggerNum;
  }

  public void setTriggerNum(int triggerNum) {
    this.triggerNum = triggerNum;
  }

  public int getTriggerType() {
    return triggerType;
  }

  public void setTriggerType(int triggerType) {
    this.triggerType = triggerType;
  }

  public int getZoneType() {
    return zoneType;
  }

  public void setZoneType(int zoneType) {
    this.zoneType = zoneType;
  }

  /**
   * Zeroes every number and resets the existing ColorBean in place rather than replacing it.
   */
  public void reset() {
    colorBean.reset();
    effectType = 0;
    modeNum = 0;
    triggerNum = 0;
    triggerType = 0;
    zoneType = 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(triggerType);
    dest.writeInt(triggerNum);
    dest.writeInt(zoneType);
    dest.writeInt(effectType);
    // The colour sits between effectType and modeNum in the stream, matching the reading
    // constructor.
    dest.writeParcelable(colorBean, flags);
    dest.writeInt(modeNum);
  }
}
