/*
 * Callbacks a bind screen gets from its presenter: countdown ticks, re-enabling code sending, and
 * bind success.
 */
package com.cyrafen.module.login.contract;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface BindView extends ActivityHost {

    void showCountdown(long tick);

    /**
     * 允许获取验证码
     */
    void enableSendCode();

    void onBindSuccess();

}
