/*
 * View callback the share presenter calls once per successful share response.
 */
package com.cyrafen.module.share.contract;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface ShareView extends ActivityHost {

    void onShareSuccess();
}
