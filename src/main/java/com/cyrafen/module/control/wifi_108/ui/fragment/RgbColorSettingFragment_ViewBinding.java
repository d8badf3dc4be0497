/*
 * Connects an RgbColorSettingFragment to its inflated view tree and later disconnects it. The
 * constructor looks up each view under source by id. It stores the brightness slider, its label,
 * three channel sliders and three edit texts in the fragment's fields. Each edit text gets a text
 * watcher that passes the finished text to that channel's handler. Clicks on the mode icon, the
 * color icon and eight color swatches all go to the fragment's single onClick. The views and
 * listeners attached here are also kept in this object's own fields, so unbind can detach exactly
 * those listeners, and unbind succeeds only once per binding.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.base.view.bar.VerticalSeekBar;
import com.cyrafen.module.control.R;

public class RgbColorSettingFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the binding as already
   * released, which makes a second unbind throw.
   */
  private RgbColorSettingFragment target;

  private View viewEtColorRed;

  /**
   * Kept so unbind can remove this exact watcher instance, because removeTextChangedListener only
   * removes the object that was added.
   */
  private TextWatcher viewEtColorRedTextWatcher;

  private View viewEtColorGreen;

  private TextWatcher viewEtColorGreenTextWatcher;

  private View viewEtColorBlue;

  private TextWatcher viewEtColorBlueTextWatcher;

  private View viewIvColor;

  /**
   * The mode and color icons are held only here and not in the fragment, so unbind needs these
   * references to clear their click listeners.
   */
  private View viewIvMode;

  /**
   * The eight swatches share one handler, so the fragment's onClick must tell them apart by view
   * id.
   */
  private View viewCivColor1;

  private View viewCivColor2;

  private View viewCivColor3;

  private View viewCivColor4;

  private View viewCivColor5;

  private View viewCivColor6;

  private View viewCivColor7;

  private View viewCivColor8;

  public RgbColorSettingFragment_ViewBinding(final RgbColorSettingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type, so a layout that drops one of these views fails at binding time instead of
    // leaving a null field.
    target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
    target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
    target.mVsbRed = Utils.findRequiredViewAsType(source, R.id.vsb_red, "field 'mVsbRed'", VerticalSeekBar.class);
    target.mVsbGreen = Utils.findRequiredViewAsType(source, R.id.vsb_green, "field 'mVsbGreen'", VerticalSeekBar.class);
    target.mVsbBlue = Utils.findRequiredViewAsType(source, R.id.vsb_blue, "field 'mVsbBlue'", VerticalSeekBar.class);
    // The edit text is fetched once as a plain View so the same reference can be cast for the
    // field, kept for unbind, and cast to TextView to attach the watcher.
    view = Utils.findRequiredView(source, R.id.et_color_red, "field 'mEtColorRed' and method 'afterColorRedTextChanged'");
    target.mEtColorRed = Utils.castView(view, R.id.et_color_red, "field 'mEtColorRed'", AppCompatEditText.class);
    viewEtColorRed = view;
    // Only afterTextChanged does work; it fires after every edit, including text set from code, so
    // a setText on this field also reaches the red handler.
    viewEtColorRedTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterColorRedTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtColorRedTextWatcher);
    // Green follows the same pattern as red, with its own watcher kept for removal.
    view = Utils.findRequiredView(source, R.id.et_color_green, "field 'mEtColorGreen' and method 'afterColorGreenTextChanged'");
    target.mEtColorGreen = Utils.castView(view, R.id.et_color_green, "field 'mEtColorGreen'", AppCompatEditText.class);
    viewEtColorGreen = view;
    viewEtColorGreenTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterColorGreenTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtColorGreenTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_color_blue, "field 'mEtColorBlue' and method 'afterColorBlueTextChanged'");
    target.mEtColorBlue = Utils.castView(view, R.id.et_color_blue, "field 'mEtColorBlue'", AppCompatEditText.class);
    viewEtColorBlue = view;
    viewEtColorBlueTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
        target.afterColorBlueTextChanged(editable);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtColorBlueTextWatcher);
    // The mode and color icons are bound for clicks only and reach the same onClick as the
    // swatches.
    view = Utils.findRequiredView(source, R.id.iv_mode, "method 'onClick'");
    viewIvMode = view;
    // The debouncing listener ignores a click that arrives while another bound click is still
    // being handled in the same frame, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color, "method 'onClick'");
    viewIvColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_1, "method 'onClick'");
    viewCivColor1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_2, "method 'onClick'");
    viewCivColor2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_3, "method 'onClick'");
    viewCivColor3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_4, "method 'onClick'");
    viewCivColor4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_5, "method 'onClick'");
    viewCivColor5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_6, "method 'onClick'");
    viewCivColor6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_7, "method 'onClick'");
    viewCivColor7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_8, "method 'onClick'");
    viewCivColor8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target to a local before nulling the field, so the fragment's fields can still be
    // cleared after the binding is marked released.
    RgbColorSettingFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled before any clearing, so if a later step throws, a repeated call still reports the
    // bindings as cleared.
    this.target = null;

    // Clears the fragment's view references, so the fragment holds no view from this tree after
    // unbinding.
    target.mSbBrt = null;
    target.mTvBrt = null;
    target.mVsbRed = null;
    target.mVsbGreen = null;
    target.mVsbBlue = null;
    target.mEtColorRed = null;
    target.mEtColorGreen = null;
    target.mEtColorBlue = null;

    ((TextView) viewEtColorRed).removeTextChangedListener(viewEtColorRedTextWatcher);
    // The watcher and view references are dropped only after removal, because removal needs the
    // same watcher instance that was registered.
    viewEtColorRedTextWatcher = null;
    viewEtColorRed = null;
    ((TextView) viewEtColorGreen).removeTextChangedListener(viewEtColorGreenTextWatcher);
    viewEtColorGreenTextWatcher = null;
    viewEtColorGreen = null;
    ((TextView) viewEtColorBlue).removeTextChangedListener(viewEtColorBlueTextWatcher);
    viewEtColorBlueTextWatcher = null;
    viewEtColorBlue = null;

    // Clearing each click listener stops the anonymous listeners, which reference the fragment,
    // from calling onClick on a released fragment.
    viewIvMode.setOnClickListener(null);
    viewIvMode = null;
    viewIvColor.setOnClickListener(null);
    viewIvColor = null;
    viewCivColor1.setOnClickListener(null);
    viewCivColor1 = null;
    viewCivColor2.setOnClickListener(null);
    viewCivColor2 = null;
    viewCivColor3.setOnClickListener(null);
    viewCivColor3 = null;
    viewCivColor4.setOnClickListener(null);
    viewCivColor4 = null;
    viewCivColor5.setOnClickListener(null);
    viewCivColor5 = null;
    viewCivColor6.setOnClickListener(null);
    viewCivColor6 = null;
    viewCivColor7.setOnClickListener(null);
    viewCivColor7 = null;
    viewCivColor8.setOnClickListener(null);
    viewCivColor8 = null;
  }
}
