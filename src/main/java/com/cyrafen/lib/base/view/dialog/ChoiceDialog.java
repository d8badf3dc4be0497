/*
 * Confirm/cancel prompt with an icon and a tip: its setters write into the bound views and return
 * the dialog so calls can be chained, which means they work only after ChoiceDialog_ViewBinding
 * has filled the fields. Both buttons route to onClick, which closes the dialog and reports the
 * choice to an optional listener. The cancelable flag decides only whether a tap outside the panel
 * dismisses; back-key handling is left to BaseDialog.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.lib.base.R;

public class ChoiceDialog extends BaseDialog {
    AppCompatImageView mIvIcon;
    AppCompatTextView mTvTip;
    AppCompatTextView mTvConfirm;
    AppCompatTextView mTvCancel;
    ConstraintLayout mLayoutBg;

    private ChoiceDialogListener listener;
    /**
     * Starts true, so outside taps dismiss unless setCancelable2(false) is called.
     */
    private boolean cancelable = true;

    public ChoiceDialog(Context context) {
        super(context);
    }

    public ChoiceDialog setListener(ChoiceDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public ChoiceDialog setTip(String tip) {
        mTvTip.setText(tip);
        return this;
    }

    public void setCancelable2(boolean b) {
        cancelable = b;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300, 0).setDuration(400),
                ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0.0f, 1.0f).setDuration(600)
        );
        return animatorSet;
    }

    public ChoiceDialog setCancelText(int textRes) {
        mTvCancel.setText(textRes);
        return this;
    }

    public ChoiceDialog setConfirmText(int textRes) {
        mTvConfirm.setText(textRes);
        return this;
    }

    public ChoiceDialog setIconRes(int iconRes) {
        // Sets the background, not the image source, of the icon view.
        mIvIcon.setBackgroundResource(iconRes);
        return this;
    }

    public ChoiceDialog setTipRes(int tipRes) {
        mTvTip.setText(tipRes);
        return this;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return cancelable;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choice;
    }

    public void onClick(View view) {
        // Dismissal comes before the callback, and a null listener or any other view id just
        // closes the dialog.
        dismiss();
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public interface ChoiceDialogListener {
        void onConfirm();

        void onCancel();
    }
}
