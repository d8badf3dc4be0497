/*
 * Callback telling a login screen that login succeeded.
 */
package com.cyrafen.module.login.contract;

import com.cyrafen.lib.base.presenter.ActivityHost;

public interface LoginView extends ActivityHost {


    void onLoginSuccess();
}
