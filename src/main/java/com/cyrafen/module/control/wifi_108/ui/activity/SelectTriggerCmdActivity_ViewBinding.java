/*
 * Connects SelectTriggerCmdActivity to its layout. It fills the activity's seven view fields from
 * the source view, and it routes clicks on the trigger, delay-effect and delay-time views to
 * onViewClicked. It keeps the clickable views so that unbind() can detach their listeners and
 * clear every field it set.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectTriggerCmdActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind(), which marks the binding as cleared.
   */
  private SelectTriggerCmdActivity target;

  /**
   * The clickable views are held only so that unbind() can remove their click listeners.
   */
  private View viewDelayTime;

  private View viewDelayEffect;

  private View viewTrigger;

  /**
   * Each lookup throws if the id is missing from the source view or has the wrong type; the quoted
   * text names the field or method for that error.
   */
  public SelectTriggerCmdActivity_ViewBinding(final SelectTriggerCmdActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTriggerName = Utils.findRequiredViewAsType(source, R.id.tv_trigger_name, "field 'mTvTriggerName'", AppCompatTextView.class);
    target.mTvDelayEffect = Utils.findRequiredViewAsType(source, R.id.tv_delay_effect, "field 'mTvDelayEffect'", AppCompatTextView.class);
    // v_delay_time is both a field and a click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.v_delay_time, "field 'mVDelayTime' and method 'onViewClicked'");
    target.mVDelayTime = view;
    viewDelayTime = view;
    // DebouncingOnClickListener drops repeated clicks in quick succession, which keeps a double
    // tap from opening a dialog or screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTvDelayTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_delay_time_tip, "field 'mTvDelayTimeTip'", AppCompatTextView.class);
    target.mIvDelayGo = Utils.findRequiredViewAsType(source, R.id.iv_delay_go, "field 'mIvDelayGo'", AppCompatImageView.class);
    target.mTvDelayTime = Utils.findRequiredViewAsType(source, R.id.tv_delay_time, "field 'mTvDelayTime'", AppCompatTextView.class);
    target.mVDelayTimeLine = Utils.findRequiredView(source, R.id.v_delay_time_line, "field 'mVDelayTimeLine'");
    // v_trigger and v_delay_effect are bound only for clicks and get no field on the activity.
    view = Utils.findRequiredView(source, R.id.v_trigger, "method 'onViewClicked'");
    viewTrigger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_delay_effect, "method 'onViewClicked'");
    viewDelayEffect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTriggerCmdActivity target = this.target;
    // A second unbind() call throws instead of running twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTriggerName = null;
    target.mTvDelayEffect = null;
    target.mVDelayTime = null;
    target.mTvDelayTimeTip = null;
    target.mIvDelayGo = null;
    target.mTvDelayTime = null;
    target.mVDelayTimeLine = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewDelayTime.setOnClickListener(null);
    viewDelayTime = null;
    viewTrigger.setOnClickListener(null);
    viewTrigger = null;
    viewDelayEffect.setOnClickListener(null);
    viewDelayEffect = null;
  }
}
