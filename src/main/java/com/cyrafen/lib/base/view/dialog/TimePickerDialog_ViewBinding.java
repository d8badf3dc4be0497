/*
 * Connects a TimePickerDialog to its inflated layout. The constructor finds each view by id in
 * source, assigns it to the dialog's field, and wires the cancel and confirm texts to the dialog's
 * onClick, which acts on their ids. A missing id or wrong view type throws at once, naming the
 * field. unbind sets every field to null, detaches both listeners, and may run only once.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.view.MyTimePickerView;

public class TimePickerDialog_ViewBinding implements Unbinder {
  private TimePickerDialog target;

  private View tvCancelView;

  private View tvConfirmView;

  public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
    this.target = target;

    View view;
    // Cancel is both a field and a click target. It is found once as a View, kept for unbind, then
    // cast to AppCompatTextView.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", AppCompatTextView.class);
    tvCancelView = view;
    // The debouncing listener ignores a second tap that arrives before the main thread runs the
    // re-enable it posts after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", AppCompatTextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mMpvMin = Utils.findRequiredViewAsType(source, R.id.mpv_min, "field 'mMpvMin'", MyTimePickerView.class);
    target.mMpvSec = Utils.findRequiredViewAsType(source, R.id.mpv_sec, "field 'mMpvSec'", MyTimePickerView.class);
    target.mMpvMs = Utils.findRequiredViewAsType(source, R.id.mpv_ms, "field 'mMpvMs'", MyTimePickerView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'mTvMin'", AppCompatTextView.class);
    target.mTvSec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'mTvSec'", AppCompatTextView.class);
    target.mTvMs = Utils.findRequiredViewAsType(source, R.id.tv_ms, "field 'mTvMs'", AppCompatTextView.class);
    // v_line_1 is bound as a plain View because the dialog only changes its visibility.
    target.mVLine1 = Utils.findRequiredView(source, R.id.v_line_1, "field 'mVLine1'");
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimePickerDialog target = this.target;
    // Target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvConfirm = null;
    target.mMpvMin = null;
    target.mMpvSec = null;
    target.mMpvMs = null;
    target.mTvMin = null;
    target.mTvSec = null;
    target.mTvMs = null;
    target.mVLine1 = null;
    target.mLayoutBg = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
