/*
 * Binds SceneFragment's title text, left image, swipe list and refresh layout from an inflated
 * view, wires a debounced click on the image to the fragment's onClick, and undoes all of it once
 * in unbind.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SceneFragment_ViewBinding implements Unbinder {
  private SceneFragment target;

  /**
   * Kept so unbind can detach the click listener set on it; the other views need no such
   * reference.
   */
  private View ivLeftView;

  public SceneFragment_ViewBinding(final SceneFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // Required lookup throws if iv_left is absent, the message naming both the field and the click
    // method it serves.
    ivLeftView = Utils.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
    target.mIvLeft = Utils.castView(ivLeftView, R.id.iv_left, "field 'mIvLeft'", AppCompatImageView.class);
    ivLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.mRvScene = Utils.findRequiredViewAsType(source, R.id.rv_scene, "field 'mRvScene'", SwipeRecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SceneFragment target = this.target;
    // A second unbind fails here, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvLeft = null;
    target.mRvScene = null;
    target.mSmartRefreshLayout = null;

    // Removing the listener drops the anonymous listener's hold on the fragment.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
  }
}
