/*
 * Key switch base that adds a list of channel beans. The getter and setter hand the same list
 * object back and forth, so a change made through either side is shared.
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import java.util.List;

public abstract class BaseKeySwitch extends BaseIntelligentDevice {

  protected List<KeySwitchChannelBean> mKeySwitchChannelBeanList;

  public List<KeySwitchChannelBean> getKeySwitchChannelBeanList() {
    return mKeySwitchChannelBeanList;
  }

  public void setKeySwitchChannelBeanList(List<KeySwitchChannelBean> keySwitchChannelBeanList) {
    mKeySwitchChannelBeanList = keySwitchChannelBeanList;
  }
}
