/*
 * One-key switch that starts with a single channel bean numbered 1 and reports its state as set or
 * not set instead of on or off.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;

import com.cyrafen.lib.base.R;

import java.util.ArrayList;

public class KeySwitch1 extends BaseKeySwitch {

  public KeySwitch1() {
    mKeySwitchChannelBeanList = new ArrayList<>();
    mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(1));
  }

  @Override
  public int getIntelligentDeviceType() {
    return IntelligentDeviceType.KEY_SWITCH_1;
  }

  @Override
  protected String getDefaultName(Context context) {
    return context.getString(R.string.key_switch_1);
  }

  /**
   * Uses the set-already label when on and the go-set label when off.
   */
  @Override
  public String getStateString(Context context) {
    return context.getString(isOn() ? R.string.set_already : R.string.go_set);
  }

  @Override
  public int getDeviceIcon() {
    return R.mipmap.icon_key_switch_r1_rv;
  }
}
