/*
 * Collects a line of text in a titled dialog and hands it to an EditCallback when OK is clicked,
 * then dismisses. EditDialog_ViewBinding fills the view fields and routes the field's edits to
 * afterTextChanged and clicks on the delete, OK and cancel views to onViewClicked. Together these
 * show the delete icon only while the field holds text.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyrafen.lib.base.R;

public class EditDialog extends BaseDialog {
    /**
     * These fields are package-private so EditDialog_ViewBinding, in the same package, can assign
     * them. They stay null until that binding has run.
     */
    LinearLayout mLayoutBg;
    AppCompatTextView tvTitle;
    AppCompatEditText etContent;
    AppCompatImageView ivDelete;
    /**
     * Set while afterTextChanged runs, so a nested call made during the update returns at once.
     */
    private boolean updating;

    private EditCallback callback;

    public EditDialog(Context context) {
        super(context);
    }

    public EditDialog setCallback(EditCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * setText fires the TextWatcher that the binding added, so the delete icon's visibility
     * follows the new text. Passing null clears the field and hides the icon.
     */
    public EditDialog setContent(String content) {
        this.etContent.setText(content);
        return this;
    }

    void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        updating = true;
        if (TextUtils.isEmpty(s)) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
        }
        updating = false;
    }


    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // All three run together, so the set lasts 600 ms. The flip from 90° and the 300-pixel
        // slide both end at 400 ms, and only the fade carries on for the last 200 ms.
        ObjectAnimator tran = ObjectAnimator.ofFloat(mLayoutBg, "rotationX", new float[]{90, 0}).setDuration(400);
        ObjectAnimator y = ObjectAnimator.ofFloat(mLayoutBg, "translationY", new float[]{300, 0}).setDuration(400);
        ObjectAnimator a = ObjectAnimator.ofFloat(mLayoutBg, "alpha", new float[]{0f, 1f}).setDuration(600);
        animatorSet.playTogether(tran, y, a);
        return animatorSet;
    }

    public EditDialog setTitleText(int resId) {
        tvTitle.setText(resId);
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
        return R.layout.dialog_edit;
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() and puts the cursor after the last character. For example, the
        // text "abc" gives a selection of 3.
        etContent.setSelection(etContent.getText().length());
    }


    public interface EditCallback {
        void onConfirm(String content);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_delete) {
            etContent.setText("");
        } else if (id == R.id.tv_ok) {
            // The callback receives the text before dismiss and may receive an empty string. With
            // no callback set, OK only dismisses.
            if (callback != null)
                callback.onConfirm(etContent.getText().toString());
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }
}
