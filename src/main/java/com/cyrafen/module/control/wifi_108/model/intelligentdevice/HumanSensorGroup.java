/*
 * Human sensor variant that keeps every setting and text method of HumanSensor and changes only
 * the reported type to HUMAN_SENSOR_GROUP, along with the default name and the icon.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;

import com.cyrafen.module.control.R;

public class HumanSensorGroup extends HumanSensor {

  @Override
  public int getIntelligentDeviceType() {
    return IntelligentDeviceType.HUMAN_SENSOR_GROUP;
  }

  @Override
  protected String getDefaultName(Context context) {
    return context.getString(R.string.human_sensor_group);
  }

  @Override
  public int getDeviceIcon() {
    return com.cyrafen.lib.base.R.mipmap.icon_sensor_group_rv;
  }
}
