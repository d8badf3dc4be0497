/*
 * A dialog that slides up from the bottom with min, sec and ms wheel pickers, each beside a text
 * label. Callers fill a column with its set...Data method, which also makes that column and its
 * label visible. They can then preselect values with setSelectedTime. These methods use the bound
 * views directly. Cancel and confirm both dismiss first, then report either onCancel or the three
 * current picker values to the TimeSelectListener.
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

public class TimePickerDialog extends BaseDialog {

	AppCompatTextView mTvCancel;
	AppCompatTextView mTvTitle;
	AppCompatTextView mTvConfirm;
	MyTimePickerView mMpvMin;
	MyTimePickerView mMpvSec;
	MyTimePickerView mMpvMs;
	AppCompatTextView mTvMin;
	AppCompatTextView mTvSec;
	AppCompatTextView mTvMs;
	View mVLine1;
	RelativeLayout mLayoutBg;
	private TimeSelectListener listener;

	public TimePickerDialog(Context context) {
		super(context);
	}

	public void setOnTimeSelectListener(TimeSelectListener listener) {
		this.listener = listener;
	}

	public void setSelectedTime(String minute, String sec, String ms) {
		this.mMpvMin.setSelected(minute);
		this.mMpvSec.setSelected(sec);
		this.mMpvMs.setSelected(ms);
	}

	/**
	 * cursor is the text shown in the label beside the min picker. The picker and label become
	 * visible here, so a column keeps its layout's visibility until its data is set.
	 */
	public void setMinuteData(List<String> minuteData, String cursor) {
		mMpvMin.setData(minuteData);
		mTvMin.setText(cursor);
		ViewUtils.makeBold(mTvMin);

		mMpvMin.setVisibility(View.VISIBLE);
		mTvMin.setVisibility(View.VISIBLE);
		ViewUtils.makeBold(mTvMin);
	}

	@Override
	protected AnimatorSet createShowAnimator() {
		AnimatorSet animatorSet = new AnimatorSet();

		// 从底部向上滑动 (translationY)
		ObjectAnimator moveUp = ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300, 0).setDuration(400);

		// 渐显 (alpha)
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0f, 1f).setDuration(600);

		// 将两个动画效果合并
		animatorSet.playTogether(moveUp, fadeIn);

		return animatorSet;
	}

	/**
	 * text is a string resource id. Returns this so setters can be chained.
	 */
	public TimePickerDialog setCancelText(int text) {
		mTvCancel.setText(text);
		return this;
	}

	public void setMsData(List<String> msData, String cursor) {
		mMpvMs.setData(msData);
		mTvMs.setText(cursor);
		ViewUtils.makeBold(mTvMs);

		mMpvMs.setVisibility(View.VISIBLE);
		mTvMs.setVisibility(View.VISIBLE);
		ViewUtils.makeBold(mTvMs);
	}

	public TimePickerDialog setConfirmText(int text) {
		mTvConfirm.setText(text);
		return this;
	}

	@Override
	protected void initViews() {
		super.initViews();

		mMpvMin.setMainTextColor(Color.BLACK);
		mMpvSec.setMainTextColor(Color.BLACK);
		mMpvMs.setMainTextColor(Color.BLACK);
	}

	public void setSecData(List<String> secData, String cursor) {
		mMpvSec.setData(secData);
		mTvSec.setText(cursor);
		ViewUtils.makeBold(mTvSec);

		mMpvSec.setVisibility(View.VISIBLE);
		mTvSec.setVisibility(View.VISIBLE);
		ViewUtils.makeBold(mTvSec);
	}

	/**
	 * Besides setting the title, this shows the v_line_1 divider, so the divider appears together
	 * with a title.
	 */
	public TimePickerDialog setTitleText(int resId) {
		this.mTvTitle.setText(resId);
		ViewUtils.makeBold(mTvTitle);
		mVLine1.setVisibility(View.VISIBLE);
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
		return R.layout.dialog_time_pick;
	}

	/**
	 * Both buttons dismiss before the callback runs. Confirm passes each picker's getValue in min,
	 * sec, ms order, and other ids do nothing.
	 */
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_cancel) {
			dismiss();
			if (listener != null) {
				listener.onCancel();
			}
		} else if (id == R.id.tv_confirm) {
			dismiss();
			if (listener != null) {
				listener.onTimeSelected(mMpvMin.getValue(), mMpvSec.getValue(), mMpvMs.getValue());
			}
		}
	}

	public interface TimeSelectListener {
		void onTimeSelected(String min, String sec, String ms);
		void onCancel();

	}
}
