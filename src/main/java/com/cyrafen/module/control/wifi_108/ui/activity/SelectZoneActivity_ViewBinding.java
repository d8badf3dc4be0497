/*
 * Binds SelectZoneActivity's list and tip views from the inflated layout. Each lookup throws when
 * a required view is absent, and no click handlers are wired. unbind clears both fields and can
 * run only once; a second call throws IllegalStateException.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectZoneActivity_ViewBinding implements Unbinder {
  private SelectZoneActivity target;

  public SelectZoneActivity_ViewBinding(SelectZoneActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SelectZoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mTvTip = null;
  }
}
