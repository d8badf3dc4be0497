/*
 * Connects RgbwColorSettingFragment to its layout: the constructor finds each required view in
 * source, stores it in the fragment's fields and attaches listeners that forward to the fragment.
 * Each of the three colour edit fields gets a TextWatcher whose afterTextChanged calls the
 * matching fragment handler. The mode button, the colour-view button and the eight preset buttons
 * get debouncing click listeners that all call fragment.onClick. Views that received listeners are
 * kept here so that unbind can remove those listeners and drop every reference. unbind may run
 * only once per binding; a second call throws.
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

/**
 * Holds the fragment only between construction and unbind; a null fragment field marks a cleared
 * binding.
 */
public class RgbwColorSettingFragment_ViewBinding implements Unbinder {
  private RgbwColorSettingFragment fragment;

  /**
   * Each watcher is stored beside its view, because removeTextChangedListener needs the same
   * instance that was added.
   */
  private View redColorView;

  private TextWatcher redColorWatcher;

  private View greenColorView;

  private TextWatcher greenColorWatcher;

  private View blueColorView;

  private TextWatcher blueColorWatcher;

  /**
   * The button views are kept only so that unbind can clear their click listeners.
   */
  private View modeButtonView;

  private View colorButtonView;

  private View preset1View;

  private View preset2View;

  private View preset3View;

  private View preset4View;

  private View preset5View;

  private View preset6View;

  private View preset7View;

  private View preset8View;

  /**
   * Throws if a required id is missing from source or has the wrong type; the quoted strings name
   * the field or method for that error message.
   */
  public RgbwColorSettingFragment_ViewBinding(final RgbwColorSettingFragment fragment, View source) {
    this.fragment = fragment;

    // Brightness
    fragment.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
    fragment.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);

    // RGB
    fragment.mVsbRed = Utils.findRequiredViewAsType(source, R.id.vsb_red, "field 'mVsbRed'", VerticalSeekBar.class);
    fragment.mVsbGreen = Utils.findRequiredViewAsType(source, R.id.vsb_green, "field 'mVsbGreen'", VerticalSeekBar.class);
    fragment.mVsbBlue = Utils.findRequiredViewAsType(source, R.id.vsb_blue, "field 'mVsbBlue'", VerticalSeekBar.class);
    // Looked up as a plain View because the same view both fills a field and receives a watcher;
    // castView then checks its type.
    View view = Utils.findRequiredView(source, R.id.et_color_red, "field 'mEtColorRed' and method 'afterColorRedTextChanged'");
    fragment.mEtColorRed = Utils.castView(view, R.id.et_color_red, "field 'mEtColorRed'", AppCompatEditText.class);
    this.redColorView = view;
    // Only afterTextChanged does work, so the handler sees the finished text of every edit,
    // including the fragment's own setText calls.
    this.redColorWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        fragment.afterColorRedTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(this.redColorWatcher);
    view = Utils.findRequiredView(source, R.id.et_color_green, "field 'mEtColorGreen' and method 'afterColorGreenTextChanged'");
    fragment.mEtColorGreen = Utils.castView(view, R.id.et_color_green, "field 'mEtColorGreen'", AppCompatEditText.class);
    this.greenColorView = view;
    this.greenColorWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        fragment.afterColorGreenTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(this.greenColorWatcher);
    view = Utils.findRequiredView(source, R.id.et_color_blue, "field 'mEtColorBlue' and method 'afterColorBlueTextChanged'");
    fragment.mEtColorBlue = Utils.castView(view, R.id.et_color_blue, "field 'mEtColorBlue'", AppCompatEditText.class);
    this.blueColorView = view;
    this.blueColorWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        fragment.afterColorBlueTextChanged(s);
      }
    };
    ((TextView) view).addTextChangedListener(this.blueColorWatcher);

    // W1
    fragment.mSbW1 = Utils.findRequiredViewAsType(source, R.id.sb_w1, "field 'mSbW1'", HorizontalSeekBar.class);
    // Seek bars get no listener here; the fragment attaches itself to them in onDelayedViewReady.
    fragment.mTvW1 = Utils.findRequiredViewAsType(source, R.id.tv_w1, "field 'mTvW1'", AppCompatTextView.class);

    // Mode & colour view buttons
    view = Utils.findRequiredView(source, R.id.iv_mode, "method 'onClick'");
    // The mode and colour-view buttons share the fragment's onClick, which tells them apart by
    // view id.
    this.modeButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after an accepted one, so a quick
    // double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_color, "method 'onClick'");
    this.colorButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });

    // Colour presets
    view = Utils.findRequiredView(source, R.id.civ_color_1, "method 'onClick'");
    // Each of the eight preset buttons gets its own listener instance, and every one of them calls
    // the same onClick.
    this.preset1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_2, "method 'onClick'");
    this.preset2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_3, "method 'onClick'");
    this.preset3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_4, "method 'onClick'");
    this.preset4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_5, "method 'onClick'");
    this.preset5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_6, "method 'onClick'");
    this.preset6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_7, "method 'onClick'");
    this.preset7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_color_8, "method 'onClick'");
    this.preset8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        fragment.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the fragment's fields can still be cleared after this.fragment is set
    // to null.
    RgbwColorSettingFragment fragment = this.fragment;
    // A null fragment means unbind has already run.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the remaining steps, so a repeated call is rejected by the check above.
    this.fragment = null;

    // Brightness
    fragment.mSbBrt = null;
    // After these lines the fragment must not touch its view fields until it is bound again.
    fragment.mTvBrt = null;

    // RGB
    fragment.mVsbRed = null;
    fragment.mVsbGreen = null;
    fragment.mVsbBlue = null;
    fragment.mEtColorRed = null;
    fragment.mEtColorGreen = null;
    fragment.mEtColorBlue = null;

    // W1
    fragment.mSbW1 = null;
    fragment.mTvW1 = null;

    ((TextView) this.redColorView).removeTextChangedListener(this.redColorWatcher);
    // The watcher is removed using the instance added in the constructor; only after that are the
    // references dropped.
    this.redColorWatcher = null;
    this.redColorView = null;
    ((TextView) this.greenColorView).removeTextChangedListener(this.greenColorWatcher);
    this.greenColorWatcher = null;
    this.greenColorView = null;
    ((TextView) this.blueColorView).removeTextChangedListener(this.blueColorWatcher);
    this.blueColorWatcher = null;
    this.blueColorView = null;

    // Clearing the click listeners releases the anonymous listeners, each of which holds the
    // fragment.
    this.modeButtonView.setOnClickListener(null);
    this.modeButtonView = null;
    this.colorButtonView.setOnClickListener(null);
    this.colorButtonView = null;
    this.preset1View.setOnClickListener(null);
    this.preset1View = null;
    this.preset2View.setOnClickListener(null);
    this.preset2View = null;
    this.preset3View.setOnClickListener(null);
    this.preset3View = null;
    this.preset4View.setOnClickListener(null);
    this.preset4View = null;
    this.preset5View.setOnClickListener(null);
    this.preset5View = null;
    this.preset6View.setOnClickListener(null);
    this.preset6View = null;
    this.preset7View.setOnClickListener(null);
    this.preset7View = null;
    this.preset8View.setOnClickListener(null);
    this.preset8View = null;
  }
}
