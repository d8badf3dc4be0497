/*
 * First step of password recovery: the user types an account and taps the title bar's right-hand
 * next text. A valid e-mail makes the server send a recovery mail. Once that request completes, a
 * dialog appears, and dismissing it closes the screen. A valid phone number opens
 * forgetPwdActivity2 for a result, and result code 1001 from it closes this screen too.
 */
package com.cyrafen.module.login.ui;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.module.login.R;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

@Route(path = "/login/forgetPwdActivity1")
public class ForgetPwdActivity1 extends AbstractSimpleTitleActivity {

    AppCompatEditText mEtAccount;
    View mVBottom;
    TextInputLayout mTilAccount;

    private TipDialog tipDialog;


    @Override
    protected int getLayoutId2() {
        return R.layout.activity_forget_pwd1;
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.forget_pwd);
        setRightText(R.string.next);
        setLeftIcon(R.mipmap.icon_back);
        mTilAccount.setHint(getString(R.string.input_phone_email));
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        hideKeyboard();
        submitAccount();
    }

    // e-mail accounts get a reset mail, phone accounts continue on the next page
    private void submitAccount() {
        // The e-mail check runs first, so input passing both checks is treated as an e-mail, and
        // input passing neither only shows a toast. The request's item consumer is empty: only
        // completion opens the dialog, failures go to XlinkErrorConsumer, and AutoDispose ends the
        // subscription with the activity's lifecycle.
        if (InputValidator.isValidMail(mEtAccount.getText().toString().trim())) {
            XlinkServerApi.getInstance()
                    .forgetMailPassword(mEtAccount.getText().toString().trim())
                    .compose(RxSchedulers.ioToAndroidMain())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                    .subscribe(o -> {
                            },
                            new XlinkErrorConsumer(),
                            () -> showMailSentDialog());
        } else if (InputValidator.isValidPhone(mEtAccount.getText().toString().trim())) {
            RouterUtils.RouterRequest request = RouterUtils.build("/login/forgetPwdActivity2");
            request.withString("phone_num", mEtAccount.getText().toString().trim());
            // Uses request code 200. onActivityResult does not check the request code and reacts
            // only to result code 1001.
            request.navigate(this, 200);
        } else {
            ToastUtils.showResId(getActivity(), R.string.input_correct_mail_phone);
        }
    }

    private void showMailSentDialog() {
        // The dialog is built once and reused, and the isShowing check keeps a second completion
        // from showing it twice.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
            tipDialog.setIconRes(R.mipmap.icon_ok);
            tipDialog.setTipRes(R.string.foundback_mail_sent_success);
            tipDialog.setConfirmText(R.string.confirm);
            tipDialog.setOnDismissListener(d -> finish());
        }
        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1001) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to mVBottom whenever the screen resumes, so the account field does not keep
        // it.
        mVBottom.requestFocus();
    }

    @Override
    protected void onDestroy() {
        mVBottom.requestFocus();
        super.onDestroy();
    }
}
