/*
 * Binds SetLightOnOffStateActivity's RecyclerView and SmartRefreshLayout from the inflated layout,
 * and throws if either required view is missing; no click handlers are wired. unbind nulls both
 * fields and throws IllegalStateException if called a second time. After unbind, any use of either
 * field in the activity throws NullPointerException.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SetLightOnOffStateActivity_ViewBinding implements Unbinder {
  private SetLightOnOffStateActivity target;

  public SetLightOnOffStateActivity_ViewBinding(SetLightOnOffStateActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SetLightOnOffStateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mSmartRefreshLayout = null;
  }
}
