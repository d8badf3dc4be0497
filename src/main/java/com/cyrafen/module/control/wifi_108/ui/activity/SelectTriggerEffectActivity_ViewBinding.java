/*
 * Finds the pager in the source view, stores it in SelectTriggerEffectActivity's mVp, and clears
 * it again on unbind().
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.NoScrollViewPager;
import com.cyrafen.module.control.R;

public class SelectTriggerEffectActivity_ViewBinding implements Unbinder {
  private SelectTriggerEffectActivity target;

  public SelectTriggerEffectActivity_ViewBinding(SelectTriggerEffectActivity target, View source) {
    this.target = target;

    // Throws if R.id.vp is missing from the source view or is not a NoScrollViewPager.
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    SelectTriggerEffectActivity target = this.target;
    if (target == null) {
      // A second unbind() call throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVp = null;
  }
}
