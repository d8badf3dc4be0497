/*
 * Binds ModeSelectActivity's ViewPager, colour grid and edit toggle to their required views, and
 * routes tv_edit clicks to onClick. unbind clears these fields and the click listener, and throws
 * if it is called twice.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class ModeSelectActivity_ViewBinding implements Unbinder {
  private ModeSelectActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View editView;

  public ModeSelectActivity_ViewBinding(final ModeSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    target.mRvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'mRvColor'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'mTvEdit' and method 'onClick'");
    target.mTvEdit = Utils.castView(view, R.id.tv_edit, "field 'mTvEdit'", AppCompatTextView.class);
    editView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the last
    // one, so a fast double tap toggles edit mode only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModeSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mRvColor = null;
    target.mTvEdit = null;

    editView.setOnClickListener(null);
    editView = null;
  }
}
