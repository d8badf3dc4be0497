/*
 * Looks up the fragment's views by id in the given source view, casts them and stores them in its
 * fields, and attaches a TextWatcher to each number field whose afterTextChanged calls
 * afterColorRedTextChanged or afterColorGreenTextChanged. unbind undoes this: it clears the view
 * fields and removes both watchers, and a second call throws IllegalStateException because target
 * is already null. A required id missing from source makes the constructor throw.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;

public class ColorSelectFragment1_ViewBinding implements Unbinder {
  private ColorSelectFragment1 target;

  /**
   * Kept so that unbind removes the watcher from the same view it was added to.
   */
  private View redInputView;

  private TextWatcher redTextWatcher;

  private View greenInputView;

  private TextWatcher greenTextWatcher;

  public ColorSelectFragment1_ViewBinding(final ColorSelectFragment1 target, View source) {
    this.target = target;

    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip_1,
        "field 'mTvTip1'", AppCompatTextView.class);
    View view;
    // The description names both the field and the method, and it appears in the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.et_num_1, "field 'mEtNum1' and method 'afterColorRedTextChanged'");
    target.mEtNum1 = Utils.castView(view, R.id.et_num_1, "field 'mEtNum1'", AppCompatEditText.class);
    redInputView = view;
    // Only afterTextChanged forwards to the fragment, so the fragment sees the final text of each
    // edit, including text it sets itself.
    redTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterColorRedTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(redTextWatcher);
    target.mTvTip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip_2,
        "field 'mTvTip2'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.et_num_2, "field 'mEtNum2' and method 'afterColorGreenTextChanged'");
    target.mEtNum2 = Utils.castView(view, R.id.et_num_2, "field 'mEtNum2'", AppCompatEditText.class);
    greenInputView = view;
    greenTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterColorGreenTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(greenTextWatcher);
    target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt,
        "field 'mSbBrt'", HorizontalSeekBar.class);
    target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt,
        "field 'mTvBrt'", AppCompatTextView.class);
    target.mCpv = Utils.findRequiredViewAsType(source, R.id.cpv,
        "field 'mCpv'", ColorPickerView.class);
    target.mViewColorBg = Utils.findRequiredView(source, R.id.view_color_bg,
        "field 'mViewColorBg'");
  }

  @Override
  public void unbind() {
    ColorSelectFragment1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated unbind fails at the check above
    // instead of reaching the nulled fields.
    this.target = null;

    // After unbind the fragment's view fields are null, so no fragment code that touches them may
    // run after this.
    target.mTvTip1 = null;
    target.mEtNum1 = null;
    target.mTvTip2 = null;
    target.mEtNum2 = null;
    target.mSbBrt = null;
    target.mTvBrt = null;
    target.mCpv = null;
    target.mViewColorBg = null;

    ((TextView) redInputView).removeTextChangedListener(redTextWatcher);
    redTextWatcher = null;
    redInputView = null;
    ((TextView) greenInputView).removeTextChangedListener(greenTextWatcher);
    greenTextWatcher = null;
    greenInputView = null;
  }
}
