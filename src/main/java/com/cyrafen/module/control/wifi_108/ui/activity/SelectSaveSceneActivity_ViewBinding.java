/*
 * Looks up the tip text view with id tv_tip into SelectSaveSceneActivity.mTvTip, which initData2
 * writes to, and nulls that field on unbind; the lookup throws when the view is missing.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectSaveSceneActivity_ViewBinding implements Unbinder {
  private SelectSaveSceneActivity target;

  public SelectSaveSceneActivity_ViewBinding(SelectSaveSceneActivity target, View source) {
    this.target = target;

    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SelectSaveSceneActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
  }
}
