/*
 * Describes a two-channel key switch: the constructor fills the inherited channel list with
 * channels 1 and 2, and the overrides give the device type code 2, its icon, its default name and
 * a state label picked by the inherited isOn().
 */
package com.cyrafen.module.control.wifi_108.model.intelligentdevice;

import android.content.Context;

import com.cyrafen.lib.base.R;

import java.util.ArrayList;

public class KeySwitch2 extends BaseKeySwitch {
    public KeySwitch2() {
        // Each channel begins with association type, association number and function all 0,
        // because the KeySwitchChannelBean constructor calls reset().
        this.mKeySwitchChannelBeanList = new ArrayList<>();
        this.mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(1));
        this.mKeySwitchChannelBeanList.add(new KeySwitchChannelBean(2));
    }

    @Override
    public String getStateString(Context context) {
        return context.getString(isOn() ? R.string.set_already : R.string.go_set);
    }

    @Override
    public int getIntelligentDeviceType() {
        return 2;
    }

    @Override
    public int getDeviceIcon() {
        return R.mipmap.icon_key_switch_r2_rv;
    }

    @Override
    protected String getDefaultName(Context context) {
        return context.getString(R.string.key_switch_2);
    }
}
