/*
 * Finds the RecyclerView in the source view, stores it in SelectTriggerRepeatTimeActivity's
 * mRvContent, and clears it again on unbind().
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class SelectTriggerRepeatTimeActivity_ViewBinding implements Unbinder {
  private SelectTriggerRepeatTimeActivity target;

  public SelectTriggerRepeatTimeActivity_ViewBinding(SelectTriggerRepeatTimeActivity target,
      View source) {
    this.target = target;

    // Throws if R.id.rv_content is missing from the source view or is not a RecyclerView.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectTriggerRepeatTimeActivity target = this.target;
    // A second unbind() call throws instead of clearing the field again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRvContent = null;
  }
}
