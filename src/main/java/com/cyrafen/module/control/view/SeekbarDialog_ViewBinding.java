/*
 * Binds the six SeekbarDialog view fields by id and clears them on unbind. No listeners are
 * attached, so unbind only nulls the fields and guards against a second call.
 */
package com.cyrafen.module.control.view;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.cyrafen.lib.base.view.bar.ColorSeekBar;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;

public class SeekbarDialog_ViewBinding implements Unbinder {
  private SeekbarDialog target;

  /**
   * Each lookup throws if the id is absent or the view is not of the field's type, so the layout
   * must contain all six views.
   */
  public SeekbarDialog_ViewBinding(SeekbarDialog target, View source) {
    this.target = target;

    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
    target.mCsbRgbBar = Utils.findRequiredViewAsType(source, R.id.csb_rgb_bar, "field 'mCsbRgbBar'", ColorSeekBar.class);
    target.mCsbCtBar = Utils.findRequiredViewAsType(source, R.id.csb_ct_bar, "field 'mCsbCtBar'", ColorSeekBar.class);
    target.mRsbWBar = Utils.findRequiredViewAsType(source, R.id.rsb_w_bar, "field 'mRsbWBar'", RangeSeekBar.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind throw instead of silently doing nothing.
    SeekbarDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutBg = null;
    target.mTvTitle = null;
    target.mSbBrt = null;
    target.mCsbRgbBar = null;
    target.mCsbCtBar = null;
    target.mRsbWBar = null;
  }
}
