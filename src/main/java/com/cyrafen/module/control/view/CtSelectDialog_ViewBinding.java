/*
 * Binds a CtSelectDialog to its layout. The six view fields are looked up by id, throwing if any
 * is missing, and the save view is wired to onViewClick through a debounced click listener. unbind
 * clears those fields and the save listener, and throws if it is called a second time.
 */
package com.cyrafen.module.control.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;

public class CtSelectDialog_ViewBinding implements Unbinder {
  private CtSelectDialog target;

  /**
   * Kept so that unbind can remove the save listener, since the dialog has no field for this view.
   */
  private View saveView;

  public CtSelectDialog_ViewBinding(final CtSelectDialog target, View source) {
    this.target = target;

    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    target.mTvWTip = Utils.findRequiredViewAsType(source, R.id.tv_w_tip, "field 'mTvWTip'", AppCompatTextView.class);
    target.mSbW = Utils.findRequiredViewAsType(source, R.id.sb_w, "field 'mSbW'", HorizontalSeekBar.class);
    target.mTvW = Utils.findRequiredViewAsType(source, R.id.tv_w, "field 'mTvW'", AppCompatTextView.class);
    target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
    target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    CtSelectDialog target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
    target.mTvWTip = null;
    target.mSbW = null;
    target.mTvW = null;
    target.mSbBrt = null;
    target.mTvBrt = null;

    // Detaching the listener drops the anonymous listener, which captures the dialog.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
