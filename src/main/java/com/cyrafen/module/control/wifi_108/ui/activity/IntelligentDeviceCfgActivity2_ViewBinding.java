/*
 * Binds the three views of IntelligentDeviceCfgActivity2 by id into its package-visible fields,
 * and sets them back to null on unbind.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class IntelligentDeviceCfgActivity2_ViewBinding implements Unbinder {
  private IntelligentDeviceCfgActivity2 target;

  public IntelligentDeviceCfgActivity2_ViewBinding(IntelligentDeviceCfgActivity2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.mIvPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'mIvPic'", AppCompatImageView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", AppCompatTextView.class);
    target.mTvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'mTvTimeTip'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    IntelligentDeviceCfgActivity2 target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvPic = null;
    target.mTvTip = null;
    target.mTvTimeTip = null;
  }
}
