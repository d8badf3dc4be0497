package com.cyrafen.module.share.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.share.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * Binds the list, hint, add button and divider. v_bottom_line is looked up as a plain View, so any
 * view type with that id is accepted.
 */
public class DeviceShareReceivedFragment_ViewBinding implements Unbinder {
  private DeviceShareReceivedFragment target;

  public DeviceShareReceivedFragment_ViewBinding(DeviceShareReceivedFragment target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", SwipeRecyclerView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", AppCompatTextView.class);
    target.mTvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mTvAdd'", AppCompatTextView.class);
    target.mVBottomLine = Utils.findRequiredView(source, R.id.v_bottom_line, "field 'mVBottomLine'");
  }

  @Override
  public void unbind() {
    DeviceShareReceivedFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mTvHint = null;
    target.mTvAdd = null;
    target.mVBottomLine = null;
  }
}
