/*
 * Login operations: third-party platform login, account and password login, and filling the input
 * fields from saved credentials. PlatformLoginModel implements them.
 */
package com.cyrafen.module.login.contract;

import android.widget.EditText;

import cn.sharesdk.framework.Platform;

import com.cyrafen.lib.base.presenter.Marker;
import com.cyrafen.lib.core.model.server.xlink.response.LoginResponse;

import io.reactivex.Observable;

public interface LoginContract extends Marker {
    Observable<LoginResponse> loginByPlatform(String platformName, Platform platform);

    Observable<LoginResponse> loginByAccount(String account, String passwd);

    /**
     * Returns whether saved credentials were written into the two fields.
     */
    boolean fillSavedAccount(
            EditText etAccount, EditText etPasswd);
}
