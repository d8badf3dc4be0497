/*
 * Binds the activity's mRvContent to the required rv_content view inside the given source view,
 * and sets it back to null on unbind.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class LightOnOffStateSettingActivity_ViewBinding implements Unbinder {
  private LightOnOffStateSettingActivity target;

  public LightOnOffStateSettingActivity_ViewBinding(LightOnOffStateSettingActivity target,
      View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LightOnOffStateSettingActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
  }
}
