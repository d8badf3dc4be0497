/*
 * Binds the list field of DeviceShareByQrCodeActivity to the view with id rv_content when
 * constructed and clears it on unbind. The lookup throws if that view is missing or of another
 * type. A second unbind throws IllegalStateException.
 */
package com.cyrafen.module.share.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;

public class DeviceShareByQrCodeActivity_ViewBinding implements Unbinder {
  private DeviceShareByQrCodeActivity target;

  public DeviceShareByQrCodeActivity_ViewBinding(DeviceShareByQrCodeActivity target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceShareByQrCodeActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRvContent = null;
  }
}
