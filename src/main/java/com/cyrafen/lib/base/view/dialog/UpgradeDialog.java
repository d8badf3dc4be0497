/*
 * Presents an upgrade flow in a dialog whose views are bound during BaseDialog's constructor.
 * Callers drive it with updateState, which stores a state code, rearranges the icon, spinner,
 * progress text, tips and button for that code, then shows the dialog. setProgress updates the
 * percentage while upgrading. Taps on the cancel icon or confirm button report the stored code to
 * an optional listener and do not close the dialog themselves.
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

import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.CircleLoadingView;

import java.util.Locale;

public class UpgradeDialog extends BaseDialog {

  AppCompatImageView mIvCancel;
  AppCompatTextView mTvProgress;
  AppCompatImageView mIvIcon;
  AppCompatTextView mTvTip;
  AppCompatTextView mTvTip2;
  AppCompatButton mBtConfirm;
  CircleLoadingView mClv;
  ConstraintLayout mLayoutBg;

  private UpgradeListener listener;

  /**
   * Last code passed to updateState, 0 until the first call; handed to the listener on each tap.
   */
  private int state;

  public UpgradeDialog(Context context) {
    super(context);
  }

  public UpgradeDialog setListener(UpgradeListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Locale.US keeps a dot as decimal separator, so 45.678f becomes "45.68" before it fills the
   * num_percent string.
   */
  public void setProgress(float progress) {
    mTvProgress.setText(
        context.getString(R.string.num_percent, String.format(Locale.US, "%.2f", progress)));
  }

  /**
   * @param state 升级状态 0-待升级，1-完成，2-失败，3-进行中 4-当前已经是最新固件
   */
  public void updateState(int state, String newVersion) {
    // A code outside 0 to 4 is still stored and shown but leaves the views as the previous call
    // set them; newVersion is read only for codes 0, 1 and 4.
    this.state = state;
    switch (state) {
      case 1:
        mIvCancel.setVisibility(View.GONE);
        mIvIcon.setVisibility(View.VISIBLE);
        mClv.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
        mIvIcon.setBackgroundResource(R.mipmap.icon_upgrade_success);
        mTvTip.setText(R.string.upgrade_success);
        mTvTip2.setText(context.getString(R.string.version, newVersion));
        mBtConfirm.setText(R.string.no_problem);
        mBtConfirm.setBackgroundResource(R.drawable.shape_round_orange);
        break;
      case 2:
        mIvCancel.setVisibility(View.VISIBLE);
        mIvIcon.setVisibility(View.VISIBLE);
        mClv.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
        mIvIcon.setBackgroundResource(R.mipmap.icon_upgrade_fail);
        mTvTip.setText(R.string.upgrade_fail);
        mTvTip2.setText(R.string.upgrade_fail_tip);
        mBtConfirm.setText(R.string.back_to_device_list);
        mBtConfirm.setBackgroundResource(R.drawable.shape_round_orange);
        break;
      case 4:
        mIvCancel.setVisibility(View.GONE);
        mIvIcon.setVisibility(View.VISIBLE);
        mClv.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
        mIvIcon.setBackgroundResource(R.mipmap.icon_upgrade_success);
        mTvTip.setText(R.string.latest_version);
        mTvTip2.setText(context.getString(R.string.version, newVersion));
        mBtConfirm.setText(R.string.no_problem);
        mBtConfirm.setBackgroundResource(R.drawable.shape_round_orange);
        break;
      // While upgrading, the spinner and progress text replace the icon and the cancel icon is
      // hidden, leaving only the confirm button to tap.
      case 3:
        mIvCancel.setVisibility(View.GONE);
        mIvIcon.setVisibility(View.GONE);
        mClv.setVisibility(View.VISIBLE);
        mTvProgress.setVisibility(View.VISIBLE);
        mTvTip.setText(R.string.upgrading);
        mTvTip2.setText(R.string.upgrading_tip);
        mBtConfirm.setText(R.string.not_exit_app);
        mBtConfirm.setBackgroundResource(R.drawable.shape_round_gray_light_1);
        break;

      case 0:
        mIvCancel.setVisibility(View.VISIBLE);
        mIvIcon.setVisibility(View.VISIBLE);
        mClv.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.GONE);
        mIvIcon.setBackgroundResource(R.mipmap.icon_upgrade);
        mTvTip.setText(R.string.find_new_version);
        mTvTip2.setText(context.getString(R.string.version, newVersion));
        mBtConfirm.setText(R.string.click_to_upgrade);
        mBtConfirm.setBackgroundResource(R.drawable.shape_round_orange);
        break;
    }
    // Calling updateState is enough to display the dialog; each call runs show again.
    show();
  }

  @Override
  protected AnimatorSet createShowAnimator() {
    AnimatorSet set = new AnimatorSet();
    // Slides the background up 300 pixels into place over 400 ms while fading it in over 600 ms,
    // so the set ends at 600 ms.
    set.playTogether(
        ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300, 0).setDuration(400),
        ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0, 1).setDuration(600));
    return set;
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.dialog_upgrade;
  }

  @Override
  protected void onBackKeyPressed() {
    // the back key does not close this dialog
  }

  public void onClick(View view) {
    int id = view.getId();
    // Each branch does nothing without a listener.
    if (id == R.id.iv_cancel) {
      if (listener != null) {
        listener.onCancel(state);
      }
    } else if (id == R.id.bt_confirm) {
      if (listener != null) {
        listener.onConfirm(state);
      }
    }
  }

  /**
   * Both callbacks receive the state code in effect when the tap happened.
   */
  public interface UpgradeListener {
    void onConfirm(int state);

    void onCancel(int state);
  }
}
