/*
 * Confirm/cancel prompt with a title and a tip, built like ChoiceDialog but without an icon and
 * with a tap outside always dismissing. Its text setters take string resource ids, write straight
 * into the views ChoiceDialog2_ViewBinding binds, and return the dialog for chaining. onClick
 * closes the dialog first, then tells the listener, if one is set, which of the two buttons was
 * pressed.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.R;

public class ChoiceDialog2 extends BaseDialog {
    AppCompatTextView mTvTip;
    AppCompatTextView mTvConfirm;
    AppCompatTextView mTvCancel;
    ConstraintLayout mLayoutBg;
    AppCompatTextView mTvTitle;

    private ChoiceDialog2Listener listener;

    public ChoiceDialog2(Context context) {
        super(context);
    }

    public ChoiceDialog2 setListener(ChoiceDialog2Listener listener) {
        this.listener = listener;
        return this;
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

    public ChoiceDialog2 setCancelText(int textRes) {
        mTvCancel.setText(textRes);
        return this;
    }

    public ChoiceDialog2 setConfirmText(int textRes) {
        mTvConfirm.setText(textRes);
        return this;
    }

    public ChoiceDialog2 setTipText(int tipRes) {
        mTvTip.setText(tipRes);
        return this;
    }

    public ChoiceDialog2 setTitleText(int titleRes) {
        mTvTitle.setText(titleRes);
        // Bolding is applied each time the title is set, not once at binding.
        ViewUtils.makeBold(mTvTitle);
        return this;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_choice_2;
    }

    public void onClick(View view) {
        // Ids other than tv_cancel and tv_confirm, or a missing listener, leave only the
        // dismissal.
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

    /**
     * One method is called per button tap; the listener is private and reached only from onClick,
     * so other ways of dismissing call neither.
     */
    public interface ChoiceDialog2Listener {
        void onConfirm();

        void onCancel();
    }
}
