/*
 * Lets a logged-in user change the password. The title bar's right-hand "done" action checks both
 * fields, sends the change to the cloud API on an IO thread and handles the answer on the main
 * thread. The saved password is updated and the screen closes only after the server accepts the
 * change.
 */
package com.cyrafen.module.login.ui;

import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.login.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * Changes the logged-in user's password: the current one and the new one go to the cloud, and the
 * new one replaces the stored login password.
 */
@Route(path = "/login/modifyAccountPwdActivity")
public class ModifyAccountPwdActivity extends AbstractSimpleTitleActivity {

    AppCompatEditText mEtOldPwd;
    AppCompatEditText mEtNewPwd;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_modify_account_pwd;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The fields are looked up by hand here rather than through a view binding class.
        mEtOldPwd = findViewById(R.id.et_old_pwd);
        mEtNewPwd = findViewById(R.id.et_new_pwd);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.change_pwd);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.done);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        hideKeyboard();
        String oldPwd = mEtOldPwd.getText().toString().trim();
        String newPwd = mEtNewPwd.getText().toString().trim();
        // The current password only has to be non-empty, while the new one must pass
        // InputValidator.isValidPassword; both failures show the same toast and send nothing.
        if (TextUtils.isEmpty(oldPwd) || !InputValidator.isValidPassword(newPwd)) {
            ToastUtils.showResId(getActivity(), R.string.input_correct_password);
            return;
        }
        // The AutoDispose scope from the activity's lifecycle disposes the subscription at the
        // matching end event, so a late answer does not touch a screen that has gone.
        XlinkServerApi.getInstance()
                .resetPassword(oldPwd, newPwd)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                .subscribe(response -> {
                    // The stored password changes only on success, so saved credentials keep
                    // matching the server; errors go to XlinkErrorConsumer and leave the screen
                    // open.
                    UserSession.getInstance().saveUserPassword(newPwd);
                    ToastUtils.showResId(getActivity(), R.string.change_success);
                    finish();
                }, new XlinkErrorConsumer());
    }
}
