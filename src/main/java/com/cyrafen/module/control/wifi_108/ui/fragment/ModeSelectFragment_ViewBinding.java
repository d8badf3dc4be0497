/*
 * Assigns ModeSelectFragment's mRvMode from the root view by id and clears it on unbind; a second
 * unbind throws.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class ModeSelectFragment_ViewBinding implements Unbinder {
  private ModeSelectFragment target;

  public ModeSelectFragment_ViewBinding(ModeSelectFragment target, View source) {
    this.target = target;

    target.mRvMode = Utils.findRequiredViewAsType(source, R.id.rv_mode, "field 'mRvMode'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ModeSelectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMode = null;
  }
}
