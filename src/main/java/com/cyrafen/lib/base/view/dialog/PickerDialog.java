/*
 * Wraps a MyTimePickerView whose entries and selection the caller sets through setData and
 * setSelectedValue. The cancel and confirm clicks are wired by PickerDialog_ViewBinding. Each
 * click dismisses the dialog and then passes the picker's current value to the PickerListener.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.MyTimePickerView;

import java.util.List;

public class PickerDialog extends BaseDialog {
    /**
     * Package-private views assigned by PickerDialog_ViewBinding. They are null until binding has
     * run, so the setters below must be called after that.
     */
    RelativeLayout mLayoutBg;
    MyTimePickerView mMpv;
    AppCompatTextView mTvCancel;
    AppCompatTextView mTvConfirm;
    AppCompatTextView mTvTitle;
    private PickerListener listener;

    public PickerDialog(Context context) {
        super(context);
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    public void setSelectedValue(String value) {
        mMpv.setSelected(value);
    }

    public void setData(List<String> data) {
        mMpv.setData(data);
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The 300-pixel slide ends at 400 ms and the fade at 600 ms, since both play together.
        ObjectAnimator y = ObjectAnimator.ofFloat(mLayoutBg, "translationY", new float[]{300, 0}).setDuration(400);
        ObjectAnimator a = ObjectAnimator.ofFloat(mLayoutBg, "alpha", new float[]{0f, 1f}).setDuration(600);
        animatorSet.playTogether(y, a);
        return animatorSet;
    }

    public PickerDialog setCancelText(int resId) {
        mTvCancel.setText(resId);
        return this;
    }

    public interface PickerListener {
        void onConfirm(String value);

        void onCancel(String value);
    }

    public PickerDialog setConfirmText(int resId) {
        mTvConfirm.setText(resId);
        return this;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Applied after the base setup has run.
        mMpv.setMainTextColor(Color.BLACK);
    }

    public PickerDialog setTitleText(int resId) {
        mTvTitle.setText(resId);
        ViewUtils.makeBold(mTvTitle);
        return this;
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_pick;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            // Both branches dismiss before notifying. Cancel also passes the picker's current
            // value, so the listener sees what was showing when the user backed out.
            dismiss();
            if (listener != null) listener.onCancel(mMpv.getValue());
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (listener != null) listener.onConfirm(mMpv.getValue());
        }
    }
}
