/*
 * The login screen's view side. Each user action goes to a LoginPresenter built on a
 * PlatformLoginModel, and the presenter reports back through LoginView, for example
 * onLoginSuccess, which moves on to the home screen. LoginActivity_ViewBinding fills the view
 * fields and routes every click to onClick. The password error watcher is created in
 * initListeners, attached in initData2 and detached in onDestroy, so these methods share that one
 * instance.
 */
package com.cyrafen.module.login.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.base.view.dialog.RegisterSelectDialog;
import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.contract.LoginView;
import com.cyrafen.module.login.model.PlatformLoginModel;
import com.cyrafen.module.login.presenter.LoginPresenter;
import com.cyrafen.module.login.util.InputErrorWatcher;

/**
 * Log in with a phone number or e-mail address and a password, or through QQ, WeChat, Facebook or
 * Twitter; leads to registration and to password recovery. The splash screen opens it with the
 * "logout_msg" extra: -1 for none, else the text of why the user was logged out.
 */
@Route(path = "/login/loginActivity")
public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView {

    /**
     * These fields are package-private so that LoginActivity_ViewBinding, in the same package, can
     * assign them and later set them back to null.
     */
    AppCompatEditText mEtAccount;
    AppCompatEditText mEtPwd;
    TextInputLayout mTilPwd;
    AppCompatImageView mIvEye;
    AppCompatCheckBox mCbRemember;

    private InputErrorWatcher passwordWatcher;
    private RegisterSelectDialog registerSelectDialog;
    /**
     * Starts true, so the password is masked when the screen opens; each eye click flips it.
     */
    private boolean passwordHidden = true;

    @Override
    protected LoginPresenter createPresenter() {
        // Every activity instance gets its own presenter and its own PlatformLoginModel.
        return new LoginPresenter(new PlatformLoginModel());
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Created here, before initData2 runs, so that initData2 can register this instance on the
        // password field and onDestroy can remove the same one.
        passwordWatcher = new InputErrorWatcher(mTilPwd, getString(R.string.input_correct_password));
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.login);
        // The remembered account fills both fields, and the box stays ticked for the next login.
        mCbRemember.setChecked(presenter.validateInput(mEtAccount, mEtPwd));
        ViewUtils.togglePasswordVisible(mIvEye, mEtPwd, passwordHidden);
        mEtPwd.addTextChangedListener(passwordWatcher);
        // The default of -1 applies when the extra is absent, so no dialog appears.
        showLogoutMessage(getIntent().getIntExtra("logout_msg", -1));
    }

    /**
     * A string resource id says why the session ended (such as a login elsewhere); -1 shows
     * nothing.
     */
    private void showLogoutMessage(int logoutMsg) {
        // Only a positive value is used as a string resource id, so 0 shows nothing, just as -1
        // does.
        if (logoutMsg > 0) {
            TipDialog tipDialog = new TipDialog(this);
            tipDialog.setIconRes(R.mipmap.icon_warn);
            tipDialog.setTipRes(logoutMsg);
            tipDialog.setConfirmText(R.string.confirm);
            tipDialog.show();
        }
    }

    private void showRegisterSelectDialog() {
        // The dialog is built on the first tap and reused afterwards; its listener keeps a
        // reference to this activity.
        if (registerSelectDialog == null) {
            registerSelectDialog = new RegisterSelectDialog(this, new RegisterSelectDialog.RegisterListener() {
                @Override
                public void onPhoneSelected() {
                    // The register screen reads register_type: 1000 for phone registration, 1001
                    // for e-mail registration.
                    RouterUtils.build("/login/registerActivity").withInt("register_type", 1000).navigate(getActivity());
                }

                @Override
                public void onMailSelected() {
                    RouterUtils.build("/login/registerActivity").withInt("register_type", 1001).navigate(getActivity());
                }
            });
        }
        registerSelectDialog.show();
    }

    /**
     * The home screen takes over; this screen closes once it has arrived.
     */
    @Override
    public void onLoginSuccess() {
        // finish runs only in onArrival, so if the home route cannot be reached the user stays on
        // the login screen.
        RouterUtils.build("/control/homeActivity").navigate(this, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_login) {
            hideKeyboard();
            // Both fields are trimmed before they are sent, so spaces at either end of a password
            // are dropped; the remember flag decides whether the presenter keeps the account.
            presenter.login(mEtAccount.getText().toString().trim(), mEtPwd.getText().toString().trim(), mCbRemember.isChecked());
        } else if (id == R.id.iv_eye) {
            // The flag is flipped before togglePasswordVisible is called, so the eye icon and the
            // masking follow the new state.
            passwordHidden = !passwordHidden;
            ViewUtils.togglePasswordVisible(mIvEye, mEtPwd, passwordHidden);
        } else if (id == R.id.tv_register) {
            showRegisterSelectDialog();
        } else if (id == R.id.tv_forget_pwd) {
            RouterUtils.build("/login/forgetPwdActivity1").navigate(this);
        } else if (id == R.id.tv_qq) {
            // Each platform button passes the platform's NAME constant to the presenter, which
            // starts authorization with that platform.
            presenter.authorizePlatform(QQ.NAME);
        } else if (id == R.id.tv_wechat) {
            presenter.authorizePlatform(Wechat.NAME);
        } else if (id == R.id.tv_facebook) {
            presenter.authorizePlatform(Facebook.NAME);
        } else if (id == R.id.tv_twitter) {
            presenter.authorizePlatform(Twitter.NAME);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addTextChangedListener call in initData2.
        mEtPwd.removeTextChangedListener(passwordWatcher);
        super.onDestroy();
    }
}
