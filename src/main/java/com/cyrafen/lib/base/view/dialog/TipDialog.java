/*
 * A single-button tip dialog. Callers set the text, icon and button label through chainable
 * setters. Both the button and the back key end in the listener's onConfirm.
 */
package com.cyrafen.lib.base.view.dialog;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyrafen.lib.base.R;

public class TipDialog extends BaseDialog {

	AppCompatTextView mTvTip, mTvTitle;
	AppCompatTextView mTvConfirm;
	AppCompatImageView mIvIcon;
	private TipListener listener;

	public TipDialog(Context context) {
		super(context);
	}

	public TipDialog setOnConfirmListener(TipListener listener) {
		this.listener = listener;
		return this;
	}

	public TipDialog setTip(String tip) {
		mTvTip.setText(tip);
		return this;
	}

	public TipDialog setConfirmText(int text) {
		mTvConfirm.setText(text);
		return this;
	}

	public TipDialog setIconRes(int resId) {
		mIvIcon.setBackgroundResource(resId);
		return this;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The dialog's window animation comes from the dialogWindowAnim_1 style.
		getWindow().setWindowAnimations(R.style.dialogWindowAnim_1);
	}

	public TipDialog setTipRes(int resId) {
		mTvTip.setText(resId);
		return this;
	}

	@Override
	protected boolean isBackCancelable() {
		return true;
	}

	@Override
	protected void onBackKeyPressed() {
		// Runs the base back-key handling first, then reports the same onConfirm that the button
		// does.
		super.onBackKeyPressed();
		if (listener != null) {
			listener.onConfirm();
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_tip;
	}

	public void onClick() {
		dismiss();
		if (listener != null) {
			listener.onConfirm();
		}
	}

	public interface TipListener {
		void onConfirm();
	}
}
