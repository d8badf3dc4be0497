/*
 * Shows a tip with a seconds countdown, and the dialog's back and outside-tap hooks both answer
 * false. When the count runs out it dismisses itself and calls onTimeout. ticker reschedules
 * itself every second on a main-looper Handler, while stopTimer, called from startCountdown and
 * dismiss, clears every pending post. Cancel and match clicks only reach the listener; closing the
 * dialog is then up to the listener.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyrafen.lib.base.R;

public class LearnTipDialog extends BaseDialog {
    RelativeLayout mLayoutBg;
    AppCompatTextView mTvTime;
    AppCompatTextView mTvTip;
    AppCompatTextView mTvTip2;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_learn_tip;
    }

    private LearnTipListener listener;

    public LearnTipDialog(Context context) {
        super(context);
    }

    /**
     * Bound to the main looper, so ticker runs on the UI thread, where it may update mTvTime.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // The value is shown before it is decremented. startCountdown(3) therefore displays 3,
            // 2, 1, 0 one second apart and times out one second after 0, about four seconds in. A
            // negative start times out on the first run.
            if (countdown >= 0) {
                mTvTime.setText(Integer.toString(countdown));
                handler.postDelayed(ticker, 1000);
                countdown--;
            } else {
                // Dismiss comes first, and its stopTimer finds nothing pending, so the listener
                // sees a closed dialog and no further ticks.
                dismiss();
                if (listener != null) listener.onTimeout();
            }
        }
    };

    private int countdown;

    private void stopTimer() {
        // Passing null removes every callback and message on this handler, not only ticker.
        handler.removeCallbacksAndMessages(null);
    }

    public LearnTipDialog setSecondTip(String tip) {
        mTvTip2.setText(tip);
        mTvTip2.setVisibility(View.VISIBLE);
        return this;
    }

    public void setListener(LearnTipListener listener) {
        this.listener = listener;
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator y = ObjectAnimator.ofFloat(mLayoutBg, "translationY", new float[]{300, 0}).setDuration(400);
        ObjectAnimator a = ObjectAnimator.ofFloat(mLayoutBg, "alpha", new float[]{0f, 1f}).setDuration(600);
        animatorSet.playTogether(y, a);
        return animatorSet;
    }

    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    public LearnTipDialog setTip(String tip) {
        mTvTip.setText(tip);
        return this;
    }

    public void startCountdown(int seconds) {
        countdown = seconds;
        // Clearing first means a second call restarts the count rather than running two tickers
        // that each decrement it.
        stopTimer();
        // Posted rather than run directly, so the first value appears on the next main-thread turn
        // even when this is called from another thread.
        handler.post(ticker);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stopping after super.dismiss() keeps a running countdown from dismissing again or firing
        // onTimeout later.
        stopTimer();
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return false;
    }

    public interface LearnTipListener {
        void onTimeout();

        void onMatch();

        void cancel();
    }

    public void onViewClicked(View view) {
        // Neither action dismisses here; the listener decides what happens next.
        if (view.getId() == R.id.tv_cancel) {
            if (listener != null)
                listener.cancel();
        } else if (view.getId() == R.id.tv_match) {
            if (listener != null)
                listener.onMatch();
        }
    }
}
