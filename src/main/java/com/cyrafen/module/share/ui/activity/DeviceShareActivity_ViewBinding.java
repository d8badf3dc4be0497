/*
 * Binds the pager field of DeviceShareActivity to the view with id vp_share_content when
 * constructed and clears it on unbind. The lookup throws if that view is missing or has another
 * type. A second unbind throws IllegalStateException because the target is already null.
 */
package com.cyrafen.module.share.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.NoScrollViewPager;
import com.cyrafen.module.share.R;

public class DeviceShareActivity_ViewBinding implements Unbinder {
  private DeviceShareActivity target;

  public DeviceShareActivity_ViewBinding(DeviceShareActivity target, View source) {
    this.target = target;

    target.mVpShareContent = Utils.findRequiredViewAsType(source, R.id.vp_share_content, "field 'mVpShareContent'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    DeviceShareActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mVpShareContent = null;
  }
}
