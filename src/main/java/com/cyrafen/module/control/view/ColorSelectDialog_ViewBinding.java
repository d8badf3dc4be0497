/*
 * Binds a ColorSelectDialog to its inflated layout. The constructor looks up each required view by
 * id and stores it in the dialog's fields. It also hooks the editable color and name fields, and
 * the clickable views, to dialog callbacks. The binding keeps its own reference to every view it
 * attached a listener to, so unbind can still detach those listeners after the dialog's fields are
 * cleared. Construct one binding per inflated layout and call unbind exactly once, because a
 * second call throws.
 */
package com.cyrafen.module.control.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.base.view.bar.VerticalSeekBar;
import com.cyrafen.module.control.R;

public class ColorSelectDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound. unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private ColorSelectDialog target;

  /**
   * Each edit view and its watcher are kept as a pair so that unbind removes exactly the watcher
   * instance that was added; a newly built watcher would not match.
   */
  private View redEditView;
  private TextWatcher redTextWatcher;
  private View greenEditView;
  private TextWatcher greenTextWatcher;
  private View blueEditView;
  private TextWatcher blueTextWatcher;
  private View white2EditView;
  private TextWatcher white2TextWatcher;
  private View nameEditView;
  private TextWatcher nameTextWatcher;
  private View deleteView;
  /**
   * The eight color swatches and the cancel and ok views have no dialog field, so these references
   * are the only way unbind can reach them to clear their click listeners.
   */
  private View color1View;
  private View color2View;
  private View color3View;
  private View color4View;
  private View color5View;
  private View color6View;
  private View color7View;
  private View color8View;
  private View cancelView;
  private View okView;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong type, and the
   * quoted string names the field or method in that error. The single local view variable is
   * reused for every view that also needs a listener.
   */
  public ColorSelectDialog_ViewBinding(final ColorSelectDialog target, View source) {
    this.target = target;

    // Plain bindings: each view is found, cast to the field's declared type and stored, with no
    // listener, so the binding keeps no copy of them.
    target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
    target.mVsbRed = Utils.findRequiredViewAsType(source, R.id.vsb_red, "field 'mVsbRed'", VerticalSeekBar.class);
    target.mVsbGreen = Utils.findRequiredViewAsType(source, R.id.vsb_green, "field 'mVsbGreen'", VerticalSeekBar.class);
    target.mVsbBlue = Utils.findRequiredViewAsType(source, R.id.vsb_blue, "field 'mVsbBlue'", VerticalSeekBar.class);
    target.mVsbWhite2 = Utils.findRequiredViewAsType(source, R.id.vsb_white_2, "field 'mVsbWhite2'", VerticalSeekBar.class);
    target.mLayoutWhite2 = Utils.findRequiredViewAsType(source, R.id.layout_white_2, "field 'mLayoutWhite2'", LinearLayout.class);
    target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    // The red field is both stored and watched, so it is first found untyped, then cast for the
    // field, and the raw view is kept for unbind.
    View view = Utils.findRequiredView(source, R.id.et_color_red, "field 'mEtColorRed' and method 'afterColorRedTextChanged'");
    target.mEtColorRed = Utils.castView(view, R.id.et_color_red, "field 'mEtColorRed'", AppCompatEditText.class);
    redEditView = view;
    // Only afterTextChanged is forwarded, so the dialog sees the final text after each edit; the
    // other two callbacks are required by the interface and do nothing.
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
    view = Utils.findRequiredView(source, R.id.et_color_green, "field 'mEtColorGreen' and method 'afterColorGreenTextChanged'");
    target.mEtColorGreen = Utils.castView(view, R.id.et_color_green, "field 'mEtColorGreen'", AppCompatEditText.class);
    greenEditView = view;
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
    view = Utils.findRequiredView(source, R.id.et_color_blue, "field 'mEtColorBlue' and method 'afterColorBlueTextChanged'");
    target.mEtColorBlue = Utils.castView(view, R.id.et_color_blue, "field 'mEtColorBlue'", AppCompatEditText.class);
    blueEditView = view;
    blueTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterColorBlueTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(blueTextWatcher);
    // Same pattern as red, for the second white channel; its callback is
    // afterColorWhite2TextChanged.
    view = Utils.findRequiredView(source, R.id.et_color_white_2, "field 'mEtColorWhite2' and method 'afterColorWhite2TextChanged'");
    target.mEtColorWhite2 = Utils.castView(view, R.id.et_color_white_2, "field 'mEtColorWhite2'", AppCompatEditText.class);
    white2EditView = view;
    white2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterColorWhite2TextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(white2TextWatcher);
    target.mIvEtBg = Utils.findRequiredViewAsType(source, R.id.iv_et_bg, "field 'mIvEtBg'", AppCompatImageView.class);
    target.mVNameBg = Utils.findRequiredView(source, R.id.v_name_bg, "field 'mVNameBg'");
    target.mVTopLine = Utils.findRequiredView(source, R.id.v_top_line, "field 'mVTopLine'");
    // The name field is forwarded to the dialog's generic afterTextChanged rather than a per-color
    // method, so from this binding that method receives only name edits.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mEtName' and method 'afterTextChanged'");
    target.mEtName = Utils.castView(view, R.id.et_name, "field 'mEtName'", AppCompatEditText.class);
    nameEditView = view;
    nameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(nameTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'mIvDelete' and method 'onClick'");
    target.mIvDelete = Utils.castView(view, R.id.iv_delete, "field 'mIvDelete'", AppCompatImageView.class);
    deleteView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // re-enables them, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The brightness icon, the RGB tip, and the first white bar with its two labels are
    // display-only bindings.
    target.mIvBrt = Utils.findRequiredViewAsType(source, R.id.iv_brt, "field 'mIvBrt'", AppCompatImageView.class);
    target.mTvTipRgb = Utils.findRequiredViewAsType(source, R.id.tv_tip_rgb, "field 'mTvTipRgb'", AppCompatTextView.class);
    target.mSbW1 = Utils.findRequiredViewAsType(source, R.id.sb_w1, "field 'mSbW1'", HorizontalSeekBar.class);
    target.mTvW1 = Utils.findRequiredViewAsType(source, R.id.tv_w1, "field 'mTvW1'", AppCompatTextView.class);
    target.mTvW1Tip = Utils.findRequiredViewAsType(source, R.id.tv_w1_tip, "field 'mTvW1Tip'", AppCompatTextView.class);
    // Swatches are bound only for clicks. Every click view here, including delete, cancel and ok,
    // calls the same onClick(v), so the dialog must tell them apart by v's id.
    view = Utils.findRequiredView(source, R.id.civ_color_1, "method 'onClick'");
    color1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_2, "method 'onClick'");
    color2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_3, "method 'onClick'");
    color3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_4, "method 'onClick'");
    color4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_5, "method 'onClick'");
    color5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_6, "method 'onClick'");
    color6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_7, "method 'onClick'");
    color7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_8, "method 'onClick'");
    color8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the rest of unbind still has it
    // while a second call sees null and throws.
    ColorSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the dialog's references to its views; after this the dialog must
    // not touch them.
    target.mSbBrt = null;
    target.mVsbRed = null;
    target.mVsbGreen = null;
    target.mVsbBlue = null;
    target.mVsbWhite2 = null;
    target.mLayoutWhite2 = null;
    target.mTvBrt = null;
    target.mLayoutBg = null;
    target.mEtColorRed = null;
    target.mEtColorGreen = null;
    target.mEtColorBlue = null;
    target.mEtColorWhite2 = null;
    target.mIvEtBg = null;
    target.mVNameBg = null;
    target.mVTopLine = null;
    target.mEtName = null;
    target.mIvDelete = null;
    target.mIvBrt = null;
    target.mTvTipRgb = null;
    target.mSbW1 = null;
    target.mTvW1 = null;
    target.mTvW1Tip = null;
    ((TextView) redEditView).removeTextChangedListener(redTextWatcher);
    // The watcher was just removed from the saved red view, so both references can go. The same
    // remove-then-clear order repeats for green, blue, white 2 and name.
    redTextWatcher = null;
    redEditView = null;
    ((TextView) greenEditView).removeTextChangedListener(greenTextWatcher);
    greenTextWatcher = null;
    greenEditView = null;
    ((TextView) blueEditView).removeTextChangedListener(blueTextWatcher);
    blueTextWatcher = null;
    blueEditView = null;
    ((TextView) white2EditView).removeTextChangedListener(white2TextWatcher);
    white2TextWatcher = null;
    white2EditView = null;
    ((TextView) nameEditView).removeTextChangedListener(nameTextWatcher);
    nameTextWatcher = null;
    nameEditView = null;
    // Click views are detached with a null listener before their references are dropped; otherwise
    // the views would keep the anonymous listeners, which capture the dialog.
    deleteView.setOnClickListener(null);
    deleteView = null;
    color1View.setOnClickListener(null);
    color1View = null;
    color2View.setOnClickListener(null);
    color2View = null;
    color3View.setOnClickListener(null);
    color3View = null;
    color4View.setOnClickListener(null);
    color4View = null;
    color5View.setOnClickListener(null);
    color5View = null;
    color6View.setOnClickListener(null);
    color6View = null;
    color7View.setOnClickListener(null);
    color7View = null;
    color8View.setOnClickListener(null);
    color8View = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
