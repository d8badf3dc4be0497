/*
 * Describes a four-channel key switch: the constructor fills the inherited channel list with
 * channels 1 to 4 in order, and the overrides give type code 3, its icon, its default name and a
 * state label picked by the inherited isOn().
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;

import com.cyrafen.lib.base.R;

import java.util.ArrayList;

public class KeySwitch4 extends BaseKeySwitch {
    public KeySwitch4() {
        this.mKeySwitchChannelBeanList = new ArrayList<>();
        this.mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(1));
        this.mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(2));
        this.mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(3));
        this.mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(4));
    }

    @Override
    public String getStateString(Context context) {
        return context.getString(isOn() ? R.string.set_already : R.string.go_set);
    }

    @Override
    public int getIntelligentDeviceType() {
        // The code is 3, not the channel count of 4, so it must not be derived from the size of
        // the channel list.
        return 3;
    }

    @Override
    public int getDeviceIcon() {
        return R.mipmap.icon_key_switch_r4_rv;
    }

    @Override
    protected String getDefaultName(Context context) {
        return context.getString(R.string.key_switch_4);
    }
}
