/*
 * A tip dialog with an icon, bold main text, optional secondary text, and optional cancel and
 * confirm buttons; it slides up while fading in. Each optional part becomes visible when its text
 * is set, and hideAllButtons hides all three again, so the order of calls decides what is shown. A
 * click on either button dismisses the dialog, then reports onCancel or onConfirm to the
 * TipActionListener. That listener is set separately and its setter is not chainable.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.R;

/**
 * 通用型提示对话框，包含图标、提示文字以及两个操作按钮
 */
public class TipDialog2 extends BaseDialog {
    // View bindings
    AppCompatImageView mIvIcon;
    AppCompatTextView mTvTip;
    AppCompatButton mBtCancel;
    AppCompatButton mBtConfirm;
    AppCompatTextView mTvSec;
    ConstraintLayout mLayoutBg;

    // 按钮点击回调
    private TipActionListener listener;

    public TipDialog2(Context context) {
        super(context);
    }

    /**
     * 设置确认按钮的文本，并确保其可见。
     */
    public TipDialog2 setConfirmText(String confirmText) {
        mBtConfirm.setText(confirmText);
        mBtConfirm.setVisibility(View.VISIBLE); // 确保按钮可见
        return this;
    }

    /**
     * 设置取消按钮的文本，并确保其可见。
     */
    public TipDialog2 setCancelText(String text) {
        mBtCancel.setText(text);
        mBtCancel.setVisibility(View.VISIBLE); // 确保取消按钮可见
        return this;
    }

    public TipDialog2 setIconRes(int resId) {
        mIvIcon.setBackgroundResource(resId);
        return this;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The background starts 300 pixels below its place and fully transparent. It reaches its
        // place after 400 ms and full opacity after 600 ms.
        ObjectAnimator moveUp = ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300, 0).setDuration(400);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0f, 1f).setDuration(600);
        animatorSet.playTogether(moveUp, fadeIn);
        return animatorSet;
    }

    /**
     * 设置二级提示文字，并确保其可见。
     */
    public TipDialog2 setSecText(String text) {
        mTvSec.setText(text);
        mTvSec.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * 隐藏所有按钮和辅助文本，仅显示纯提示型弹窗。
     */
    public TipDialog2 hideAllButtons() {
        // Called after setConfirmText, setCancelText or setSecText, this undoes the visibility
        // they set. If those are called afterwards, they show their parts again.
        mBtConfirm.setVisibility(View.GONE);
        mBtCancel.setVisibility(View.GONE);
        mTvSec.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置提示文字并加粗。
     */
    public TipDialog2 setTipText(String tip) {
        mTvTip.setText(tip);
        ViewUtils.makeBold(mTvTip);
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_tip_2;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // Only the two button ids act. Both dismiss before the listener runs, and with no listener
        // the dialog just closes.
        if (id == R.id.bt_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.bt_confirm) {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    // 设置按钮点击监听
    public void setOnTipActionListener(TipActionListener listener) {
        this.listener = listener;
    }

    /**
     * 按钮点击回调接口。
     */
    public interface TipActionListener {
        void onConfirm();

        void onCancel();
    }
}
