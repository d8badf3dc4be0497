/*
 * Wraps the LearnBean passed at construction and returns that same reference from getLearnBean.
 */
package com.cyrafen.module.control.wifi_108.model.busevent;

import com.cyrafen.module.control.wifi_108.model.intelligentdevice.LearnBean;

public class LearnIntelligentDeviceEvent {
    private LearnBean mLearnBean;

    public LearnIntelligentDeviceEvent(LearnBean learnBean) {
        mLearnBean = learnBean;
    }

    public LearnBean getLearnBean() {
        return mLearnBean;
    }
}
