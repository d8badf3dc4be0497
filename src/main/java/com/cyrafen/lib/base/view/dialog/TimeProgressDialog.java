/*
 * Shows a progress bar that moves forward one step per second after show, then dismisses and
 * reports completion. Callers set the total, and optionally a starting step, through the chainable
 * setters. show posts the first tick to a main-looper Handler. Each tick increments
 * currentProgress and reschedules itself, and dismiss resets the count to zero and drops any
 * pending tick. The cancel control dismisses and reports onCancel.
 */
package com.cyrafen.lib.base.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.bar.TimeProgressBar2;

public class TimeProgressDialog extends BaseDialog {

	AppCompatTextView mTvTip;
	ConstraintLayout mLayoutDialogBg;
	TimeProgressBar2 mTimeProgressBar2;
	private int totalProgress = 0, currentProgress = 0;
	private ProgressListener listener;
	/**
	 * Example with a total of 3 starting from 0: ticks at 0, 1 and 2 s set 1, 2 and 3, and the
	 * tick at 3 s makes 4, dismisses and calls onComplete. With no listener, that last tick
	 * neither dismisses nor reschedules, so the bar stays full.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (isShowing()) {
				currentProgress++;
				if (currentProgress <= totalProgress) {
					mTimeProgressBar2.setProgress(currentProgress);
					handler.sendEmptyMessageDelayed(0, 1000);
				} else if (listener != null) {
					if (isShowing()) {
						dismiss();
					}
					listener.onComplete();
				}
			}
			super.handleMessage(msg);
		}
	};

	public TimeProgressDialog(Context context) {
		super(context);
	}

	public TimeProgressDialog setTip(String tip) {
		mTvTip.setText(tip);
		return this;
	}

	public void setOnProgressListener(ProgressListener listener) {
		this.listener = listener;
	}

	public TimeProgressDialog setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
		mTimeProgressBar2.setProgress(this.currentProgress);
		return this;
	}

	public TimeProgressDialog setTotalProgress(int totalProgress) {
		this.totalProgress = totalProgress;
		mTimeProgressBar2.setTotalProgress(totalProgress);
		return this;
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Because of this reset, a later show starts from step 0 unless setCurrentProgress runs
		// again first. Removing message 0 stops a pending tick from firing after dismissal.
		currentProgress = 0; // 重置进度
		if (handler.hasMessages(0)) {
			handler.removeMessages(0); // 移除定时器消息
		}
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_time_progress;
	}

	public void onClick() {
		dismiss();
		if (listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void show() {
		super.show();

		handler.sendEmptyMessage(0);
	}

	public interface ProgressListener {
		void onComplete();

		void onCancel();
	}
}
