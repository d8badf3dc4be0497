/*
 * Binds MoreFragment's views to a layout with ButterKnife. The constructor looks up the title, the
 * back icon, the unbind row and the upgrade badge into the fragment's fields. It also attaches a
 * debouncing click listener to eight clickable views, and each of those listeners forwards to
 * target.onClick. Each clicked view is kept in a field of its own so that unbind can remove its
 * listener later. unbind must run once after the constructor: it clears the target, its fields and
 * every listener, and a second call fails.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class MoreFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private MoreFragment target;

  private View ivLeftView;

  private View layoutUnbindView;

  private View layoutTimingView;

  private View layoutGroupSettingView;

  private View layoutZoneSettingView;

  private View layoutUpgradeView;

  private View layoutDimmingCalibrationView;

  private View layoutLightSetView;

  /**
   * Each lookup is a required one, so the layout must contain every id used here or construction
   * fails. The description string passed in names the field or method for that failure message.
   */
  public MoreFragment_ViewBinding(final MoreFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // Shared local that holds each clickable view between its lookup, its cast and its listener
    // setup.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
    target.mIvLeft = Utils.castView(view, R.id.iv_left, "field 'mIvLeft'", AppCompatImageView.class);
    ivLeftView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_unbind, "field 'mLayoutUnbind' and method 'onClick'");
    target.mLayoutUnbind = Utils.castView(view, R.id.layout_unbind, "field 'mLayoutUnbind'", LinearLayout.class);
    layoutUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIvUpgradeFlag = Utils.findRequiredViewAsType(source, R.id.iv_upgrade_flag, "field 'mIvUpgradeFlag'", AppCompatImageView.class);
    // The timing, group, zone, upgrade, dimming and light rows get no field in the fragment. They
    // are kept here only so unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.layout_timing, "method 'onClick'");
    layoutTimingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_group_setting, "method 'onClick'");
    layoutGroupSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zone_setting, "method 'onClick'");
    layoutZoneSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_upgrade, "method 'onClick'");
    layoutUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dimming_calibration, "method 'onClick'");
    layoutDimmingCalibrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_light_set, "method 'onClick'");
    layoutLightSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the fragment and the views so neither outlives the layout.
   */
  @Override
  public void unbind() {
    MoreFragment target = this.target;
    // A second unbind fails here instead of running into the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the views, so the call cannot be repeated even if a later step
    // throws.
    this.target = null;

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mLayoutUnbind = null;
    target.mIvUpgradeFlag = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    layoutUnbindView.setOnClickListener(null);
    layoutUnbindView = null;
    layoutTimingView.setOnClickListener(null);
    layoutTimingView = null;
    layoutGroupSettingView.setOnClickListener(null);
    layoutGroupSettingView = null;
    layoutZoneSettingView.setOnClickListener(null);
    layoutZoneSettingView = null;
    layoutUpgradeView.setOnClickListener(null);
    layoutUpgradeView = null;
    layoutDimmingCalibrationView.setOnClickListener(null);
    layoutDimmingCalibrationView = null;
    layoutLightSetView.setOnClickListener(null);
    layoutLightSetView = null;
  }
}
