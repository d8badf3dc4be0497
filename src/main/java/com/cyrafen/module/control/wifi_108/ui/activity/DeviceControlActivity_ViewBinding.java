/*
 * Assigns the calibration-free control screen's pager and tab layout from the inflated layout by
 * id. unbind nulls both, and throws if it is called a second time.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyrafen.lib.base.view.NoScrollViewPager;
import com.cyrafen.module.control.R;

public class DeviceControlActivity_ViewBinding implements Unbinder {
  private DeviceControlActivity target;

  public DeviceControlActivity_ViewBinding(DeviceControlActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view found is of another type.
    target.mVpShareContent = Utils.findRequiredViewAsType(source, R.id.vp_share_content, "field 'mVpShareContent'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    DeviceControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpShareContent = null;
    target.mTabLayout = null;
  }
}
