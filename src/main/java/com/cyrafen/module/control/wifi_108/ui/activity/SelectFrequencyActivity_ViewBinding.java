/*
 * Binds SelectFrequencyActivity's mRvContent to the required rv_content view and sets it to null
 * on unbind, which throws if the bindings were already cleared.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectFrequencyActivity_ViewBinding implements Unbinder {
  private SelectFrequencyActivity target;

  public SelectFrequencyActivity_ViewBinding(SelectFrequencyActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectFrequencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
