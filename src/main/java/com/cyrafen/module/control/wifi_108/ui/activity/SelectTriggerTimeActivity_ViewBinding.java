/*
 * Wires SelectTriggerTimeActivity to its layout by looking up the required views in the source
 * view. It fills the activity's four text fields and routes clicks on six views to onViewClicked.
 * Each clickable view is kept in its own field so unbind can detach its listener later. A lookup
 * throws if a required view is missing, and its message names the field or method that needed it.
 * unbind can run only once; it clears the activity's fields, then the listeners and the held
 * views.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectTriggerTimeActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null and uses that null as the sign that bindings were already cleared.
   */
  private SelectTriggerTimeActivity target;
  private View startView;
  private View endView;
  private View startTipView;
  private View endTipView;
  private View triggerTimeView;
  private View selectFrequencyView;

  public SelectTriggerTimeActivity_ViewBinding(SelectTriggerTimeActivity target, View source) {
    this.target = target;

    // The description string names the field and method that need this view; it appears only in
    // the exception when the lookup fails.
    View view = Utils.findRequiredView(source, R.id.tv_start, "field 'mTvStart' and method 'onViewClicked'");
    target.mTvStart = Utils.castView(view, R.id.tv_start, "field 'mTvStart'", AppCompatTextView.class);
    startView = view;
    // The debouncing listener drops clicks that arrive before the previous click's re-enable post
    // has run, so a quick double tap does not open two pickers or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end, "field 'mTvEnd' and method 'onViewClicked'");
    target.mTvEnd = Utils.castView(view, R.id.tv_end, "field 'mTvEnd'", AppCompatTextView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two views are only assigned to fields and get no click listener.
    target.mTvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'mTvFrequency'", AppCompatTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    // The tip labels are click targets only; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_start_tip, "method 'onViewClicked'");
    startTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_tip, "method 'onViewClicked'");
    endTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The repeat-days and frequency rows also only forward clicks; onViewClicked tells them apart
    // by view id.
    view = Utils.findRequiredView(source, R.id.v_trigger_time, "method 'onViewClicked'");
    triggerTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_select_frequency, "method 'onViewClicked'");
    selectFrequencyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectTriggerTimeActivity target = this.target;
    // A second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these activity fields throws NullPointerException.
    target.mTvStart = null;
    target.mTvEnd = null;
    target.mTvFrequency = null;
    target.mTvTime = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // the activity through their click handlers.
    startView.setOnClickListener(null);
    startView = null;
    endView.setOnClickListener(null);
    endView = null;
    startTipView.setOnClickListener(null);
    startTipView = null;
    endTipView.setOnClickListener(null);
    endTipView = null;
    triggerTimeView.setOnClickListener(null);
    triggerTimeView = null;
    selectFrequencyView.setOnClickListener(null);
    selectFrequencyView = null;
  }
}
