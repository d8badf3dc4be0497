/*
 * Looks up the list view with id rv_content into SelectRepeatTimeActivity.mRvContent through the
 * required-view lookup, which throws if the layout lacks it, and nulls that field on unbind.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectRepeatTimeActivity_ViewBinding implements Unbinder {
  private SelectRepeatTimeActivity target;

  public SelectRepeatTimeActivity_ViewBinding(SelectRepeatTimeActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectRepeatTimeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
