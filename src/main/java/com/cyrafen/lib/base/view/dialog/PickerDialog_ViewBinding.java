/*
 * Connects PickerDialog to its layout: it fills five view fields and routes clicks on the cancel
 * and confirm text views to onClick through debouncing listeners. Those two views are kept so
 * unbind can detach their listeners. unbind nulls the fields and throws IllegalStateException if
 * called again.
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

public class PickerDialog_ViewBinding implements Unbinder {
  private PickerDialog target;

  private View cancelView;
  private View confirmView;

  public PickerDialog_ViewBinding(PickerDialog target, View source) {
    this.target = target;

    View view;
    // The cancel view is both a field, used by setCancelText, and a click source. One lookup
    // therefore feeds both the cast and the listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", AppCompatTextView.class);
    cancelView = view;
    // Clicks arriving before the debounce's posted re-enable has run on the main thread are
    // dropped, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onClick'");
    target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", AppCompatTextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // A missing mpv id, or a view that is not a MyTimePickerView, makes the constructor throw with
    // this description.
    target.mMpv = Utils.findRequiredViewAsType(source, R.id.mpv, "field 'mMpv'", MyTimePickerView.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PickerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCancel = null;
    target.mTvTitle = null;
    target.mTvConfirm = null;
    target.mMpv = null;
    target.mLayoutBg = null;

    // Uses the stored views, since the dialog's fields were nulled just above.
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
