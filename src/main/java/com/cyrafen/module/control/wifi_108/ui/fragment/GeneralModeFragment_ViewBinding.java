/*
 * Binds GeneralModeFragment's list, play tip and play icon fields from the inflated view. Clicks
 * on those two views and on iv_sel_mode go to onViewClicked through debouncing listeners. unbind
 * reverses this by nulling the fields and removing the listeners, and it can run only once.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class GeneralModeFragment_ViewBinding implements Unbinder {
  private GeneralModeFragment target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewTvPlayTip;

  private View viewIvModePlay;

  /**
   * iv_sel_mode has no fragment field; this reference exists only so its listener can be removed.
   */
  private View viewIvSelMode;

  public GeneralModeFragment_ViewBinding(final GeneralModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, naming the given field or method, if the layout lacks the id, so
    // each of these views must exist in fragment_mode.
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_tip, "field 'mTvPlayTip' and method 'onViewClicked'");
    target.mTvPlayTip = Utils.castView(view, R.id.tv_play_tip, "field 'mTvPlayTip'", AppCompatTextView.class);
    viewTvPlayTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode_play, "field 'mIvModePlay' and method 'onViewClicked'");
    target.mIvModePlay = Utils.castView(view, R.id.iv_mode_play, "field 'mIvModePlay'", AppCompatImageView.class);
    viewIvModePlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sel_mode, "method 'onViewClicked'");
    viewIvSelMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    GeneralModeFragment target = this.target;
    // A second unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mTvPlayTip = null;
    target.mIvModePlay = null;

    viewTvPlayTip.setOnClickListener(null);
    viewTvPlayTip = null;
    viewIvModePlay.setOnClickListener(null);
    viewIvModePlay = null;
    viewIvSelMode.setOnClickListener(null);
    viewIvSelMode = null;
  }
}
