/*
 * Connects a CalibrateDialog to its inflated views through Butter Knife. The constructor looks up
 * three views into the dialog's fields. It then attaches debounced click listeners to the reduce,
 * add and save views, and all three call the dialog's onViewClicked. unbind undoes this exactly
 * once: it nulls the dialog's fields and detaches the listeners. The three stored view fields are
 * kept only so that unbind can reach those views again.
 */
package com.cyrafen.module.control.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.ColorSeekBar;
import com.cyrafen.module.control.R;

public class CalibrateDialog_ViewBinding implements Unbinder {
  private CalibrateDialog target;

  private View reduceView;

  private View addView;

  private View saveView;

  public CalibrateDialog_ViewBinding(final CalibrateDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // text names the field or method in that error message.
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    target.mColorSeekBar = Utils.findRequiredViewAsType(source, R.id.colorSeekBar, "field 'mColorSeekBar'", ColorSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_reduce, "method 'onViewClicked'");
    reduceView = view;
    // All three listeners share one handler, so onViewClicked must tell the reduce, add and save
    // views apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CalibrateDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of dereferencing
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
    target.mTvTitle = null;
    target.mColorSeekBar = null;

    // Clearing each listener drops the anonymous classes, which capture target, so the views no
    // longer reach the dialog.
    reduceView.setOnClickListener(null);
    reduceView = null;
    addView.setOnClickListener(null);
    addView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
