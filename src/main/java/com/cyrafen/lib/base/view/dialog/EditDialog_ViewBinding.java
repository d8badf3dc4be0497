/*
 * Connects EditDialog to the views of its layout using ButterKnife helpers. The constructor looks
 * up each id in source, stores the views in the dialog's fields, and attaches listeners that
 * forward to the dialog's afterTextChanged and onViewClicked. Each view that got a listener is
 * also kept here, so unbind can detach it after the dialog's fields are nulled. unbind may run
 * once; a second call throws.
 */
package com.cyrafen.lib.base.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class EditDialog_ViewBinding implements Unbinder {
  private EditDialog target;

  private View contentView;

  private TextWatcher textWatcher;
  private View deleteView;
  private View cancelView;
  private View okView;

  public EditDialog_ViewBinding(EditDialog target, View source) {
    this.target = target;

    // The findRequiredView helpers throw if the id is absent or the view has another type, with
    // the quoted description in the message. The layout must therefore contain every id used here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'afterTextChanged'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", AppCompatEditText.class);
    contentView = view;
    // Only afterTextChanged does anything; the other two callbacks are empty. The delete icon
    // therefore updates once per edit, after the text has changed.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", AppCompatImageView.class);
    deleteView = view;
    // DebouncingOnClickListener ignores clicks until the re-enable it posts to the main thread has
    // run. A quick double tap on delete therefore reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared first, so calling unbind a second time
    // hits the null check and throws IllegalStateException.
    EditDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etContent = null;
    target.ivDelete = null;
    target.mLayoutBg = null;

    ((TextView) contentView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    contentView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
