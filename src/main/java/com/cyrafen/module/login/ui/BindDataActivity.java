/*
 * Lets the user attach a phone number or e-mail to the account, or replace the one already
 * attached, by entering the address, requesting a verification code and confirming. Two intent
 * extras read in initListeners pick one of four flows, and initData2 adapts the title, hint and
 * password section to that choice. Clicks arrive through onClick, which hands the trimmed input to
 * BindDataPresenter. The presenter answers through the BindView methods, which either drive the
 * get-code button's countdown or close the screen with a result code and the entered value.
 */
package com.cyrafen.module.login.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.module.login.R;
import com.cyrafen.module.login.contract.BindView;
import com.cyrafen.module.login.model.BindDataModel;
import com.cyrafen.module.login.presenter.BindDataPresenter;
import com.cyrafen.module.login.util.InputErrorWatcher;

@Route(path = "/login/bindDataActivity")
public class BindDataActivity extends BaseMvpActivity<BindDataPresenter> implements BindView {

    AppCompatEditText mEtData;
    AppCompatEditText mEtVerificationCode;
    AppCompatTextView mTvGetCode;
    TextInputLayout mTilEmail;
    AppCompatEditText mEtPassword;
    TextInputLayout mTilPassword;
    RelativeLayout mLayoutPassword;
    AppCompatImageView mIvEyePassword;
    View mVFocus;

    /**
     * Read from the bind_type extra. isPhoneBind treats 1000 as phone, and 1000 is also the
     * default, so a caller that passes no extra gets the phone flow.
     */
    private int bindType;
    private boolean bindNotYet; //true:首次绑定  false:更改绑定的邮箱或手机号
    private InputErrorWatcher passwordWatcher;
    /**
     * Set by showCountdown while a countdown runs; onClick ignores get-code taps while it is true,
     * so no second code is requested.
     */
    private boolean countingDown = false;
    private boolean passwordHidden = true;


    @Override
    protected BindDataPresenter createPresenter() {
        return new BindDataPresenter(new BindDataModel());
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // initData2 and onClick branch on these two values, so they must be read before those run;
        // a missing bind_not_yet extra counts as a first-time binding.
        bindType = getIntent().getIntExtra("bind_type", 1000);
        bindNotYet = getIntent().getBooleanExtra("bind_not_yet", true);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        if (bindNotYet) {
            if (isPhoneBind()) {
                setTitleRes(R.string.bind_phone);
                mTilEmail.setHint(getString(R.string.input_phone));
            } else {
                setTitleRes(R.string.bind_email);
                mTilEmail.setHint(getString(R.string.input_mail));
            }
            // Only the first-binding flow shows the password field and watches it for input
            // errors; the change flow never shows it and instead sends the stored login password
            // from UserSession.
            mLayoutPassword.setVisibility(View.VISIBLE);
            ViewUtils.togglePasswordVisible(mIvEyePassword, mEtPassword, passwordHidden);
            passwordWatcher = new InputErrorWatcher(mTilPassword, getString(R.string.input_correct_password));
            mEtPassword.addTextChangedListener(passwordWatcher);
        } else {
            if (isPhoneBind()) {
                setTitleRes(R.string.change_phone);
                mTilEmail.setHint(getString(R.string.input_new_phone));
            } else {
                setTitleRes(R.string.change_email);
                mTilEmail.setHint(getString(R.string.input_new_mail));
            }
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_bind_data;
    }

    // 1000: phone, otherwise e-mail
    private boolean isPhoneBind() {
        return 1000 == bindType;
    }

    @Override
    public void showCountdown(long leftTime) {
        // Zero or below ends the countdown and restores the orange get-code button. For example 30
        // shows the gray button with the resend text formatted with 30 and keeps countingDown set,
        // so further requests stay blocked.
        if (leftTime <= 0) {
            countingDown = false;
            mTvGetCode.setBackgroundResource(R.drawable.shape_round_orange_light);
            mTvGetCode.setTextColor(Color.BLACK);
            mTvGetCode.setText(R.string.get_verification_code);
        } else {
            countingDown = true;
            mTvGetCode.setBackgroundResource(R.drawable.shape_round_gray);
            mTvGetCode.setTextColor(Color.WHITE);
            mTvGetCode.setText(getString(R.string.resend_time, leftTime));
        }
    }

    @Override
    public void enableSendCode() {
        Intent intent = new Intent();
        intent.putExtra("bind_data", mEtData.getText().toString().trim());
        setResult(1006, intent);
        finish();
    }

    /**
     * Hands the trimmed address back to the caller under bind_data with result code 1007, then
     * closes the screen.
     */
    @Override
    public void onBindSuccess() {
        Intent intent = new Intent();
        intent.putExtra("bind_data", mEtData.getText().toString().trim());
        setResult(1007, intent);
        finish();
    }

    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_get_code){
            if (!countingDown) {
                if (isPhoneBind()) {
                    presenter.sendPhoneCode(mEtData.getText().toString().trim());
                } else {
                    presenter.sendMailCode(mEtData.getText().toString().trim());
                }
            }
        }else if(id == R.id.bt_confirm){
            // The two flags pick one of four presenter calls. Each takes the trimmed address and
            // verification code; the third argument is the typed password for a first binding, or
            // the session's login password for a change.
            if (bindNotYet) {
                if (isPhoneBind()) {
                    presenter.bindPhone(mEtData.getText().toString().trim(), mEtVerificationCode.getText().toString().trim(), mEtPassword.getText().toString().trim());
                } else {
                    presenter.bindMail(mEtData.getText().toString().trim(), mEtVerificationCode.getText().toString().trim(), mEtPassword.getText().toString().trim());
                }
            } else {
                if (isPhoneBind()) {
                    presenter.changePhone(mEtData.getText().toString().trim(), mEtVerificationCode.getText().toString().trim(), UserSession.getInstance().getLoginPassword());
                } else {
                    presenter.changeMail(mEtData.getText().toString().trim(), mEtVerificationCode.getText().toString().trim(), UserSession.getInstance().getLoginPassword());
                }
            }
        }else if(id == R.id.iv_eye_password){
            passwordHidden = !passwordHidden;
            ViewUtils.togglePasswordVisible(mIvEyePassword, mEtPassword, passwordHidden);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pulls focus onto mVFocus each time the screen returns to the foreground, so no input
        // field is left holding it.
        mVFocus.requestFocus();
    }

    @Override
    protected void onDestroy() {
        mVFocus.requestFocus();
        // The watcher was attached only in the first-binding flow, so it is detached only in that
        // flow.
        if (bindNotYet) {
            mEtPassword.removeTextChangedListener(passwordWatcher);
        }
        super.onDestroy();
    }

}
