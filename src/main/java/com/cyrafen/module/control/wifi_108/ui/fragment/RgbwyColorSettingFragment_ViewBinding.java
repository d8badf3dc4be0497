/*
 * Connects the fragment to its inflated layout in the ButterKnife style. The constructor looks up
 * each required view, stores it in the fragment's package-visible fields, and installs text
 * watchers and debounced click listeners that forward to the fragment's handlers. It keeps its own
 * references to every view that got a listener, so unbind can detach each listener and clear both
 * its own fields and the fragment's. The constructor must run before the fragment touches its view
 * fields, and unbind may be called only once.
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
 * One instance binds one fragment to one view tree; its lifetime runs from the constructor to
 * unbind.
 */
public class RgbwyColorSettingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private RgbwyColorSettingFragment target;

    /**
     * Each view that got a listener is kept, along with its watcher, so unbind can remove exactly
     * the listener it added.
     */
    private View etColorRedView;
    private TextWatcher etColorRedWatcher;
    private View etColorGreenView;
    private TextWatcher etColorGreenWatcher;
    private View etColorBlueView;
    private TextWatcher etColorBlueWatcher;
    private View etColorWhite2View;
    private TextWatcher etColorWhite2Watcher;
    private View ivModeView;
    private View ivColorView;
    private View civColor1View;
    private View civColor2View;
    private View civColor3View;
    private View civColor4View;
    private View civColor5View;
    private View civColor6View;
    private View civColor7View;
    private View civColor8View;

    /**
     * Binding works through direct field assignment, which is why the fragment's view fields are
     * package-visible instead of private. The description strings name the field or method and are
     * used only in the error raised when a required view is missing or of the wrong type.
     */
    public RgbwyColorSettingFragment_ViewBinding(final RgbwyColorSettingFragment target, View source) {
        this.target = target;
        // Seek bars and labels that need no listener here are found and cast in one step; the
        // fragment attaches the seek-bar listeners itself.
        target.mSbBrt = Utils.findRequiredViewAsType(source, R.id.sb_brt, "field 'mSbBrt'", HorizontalSeekBar.class);
        target.mTvBrt = Utils.findRequiredViewAsType(source, R.id.tv_brt, "field 'mTvBrt'", AppCompatTextView.class);
        target.mVsbRed = Utils.findRequiredViewAsType(source, R.id.vsb_red, "field 'mVsbRed'", VerticalSeekBar.class);
        target.mVsbGreen = Utils.findRequiredViewAsType(source, R.id.vsb_green, "field 'mVsbGreen'", VerticalSeekBar.class);
        target.mVsbBlue = Utils.findRequiredViewAsType(source, R.id.vsb_blue, "field 'mVsbBlue'", VerticalSeekBar.class);
        target.mVsbWhite2 = Utils.findRequiredViewAsType(source, R.id.vsb_white_2, "field 'mVsbWhite2'", VerticalSeekBar.class);
        View view;
        // The edit field is found and cast in separate steps because the raw view is also kept for
        // the watcher and for its later removal.
        view = Utils.findRequiredView(source, R.id.et_color_red, "field 'mEtColorRed' and method 'afterColorRedTextChanged'");
        target.mEtColorRed = Utils.castView(view, R.id.et_color_red, "field 'mEtColorRed'", AppCompatEditText.class);
        etColorRedView = view;
        // Only afterTextChanged forwards, so the fragment handles each edit once the text is
        // final; the other two callbacks do nothing.
        etColorRedWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etColorRedWatcher);
        // Green field, wired the same way as red.
        view = Utils.findRequiredView(source, R.id.et_color_green, "field 'mEtColorGreen' and method 'afterColorGreenTextChanged'");
        target.mEtColorGreen = Utils.castView(view, R.id.et_color_green, "field 'mEtColorGreen'", AppCompatEditText.class);
        etColorGreenView = view;
        etColorGreenWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etColorGreenWatcher);
        // Blue field, wired the same way as red.
        view = Utils.findRequiredView(source, R.id.et_color_blue, "field 'mEtColorBlue' and method 'afterColorBlueTextChanged'");
        target.mEtColorBlue = Utils.castView(view, R.id.et_color_blue, "field 'mEtColorBlue'", AppCompatEditText.class);
        etColorBlueView = view;
        etColorBlueWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etColorBlueWatcher);
        // White-2 field, wired the same way as red.
        view = Utils.findRequiredView(source, R.id.et_color_white_2, "field 'mEtColorWhite2' and method 'afterColorWhite2TextChanged'");
        target.mEtColorWhite2 = Utils.castView(view, R.id.et_color_white_2, "field 'mEtColorWhite2'", AppCompatEditText.class);
        etColorWhite2View = view;
        etColorWhite2Watcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etColorWhite2Watcher);
        // W1 slider and label are looked up after the text fields; lookup order has no effect on
        // behaviour.
        target.mSbW1 = Utils.findRequiredViewAsType(source, R.id.sb_w1, "field 'mSbW1'", HorizontalSeekBar.class);
        target.mTvW1 = Utils.findRequiredViewAsType(source, R.id.tv_w1, "field 'mTvW1'", AppCompatTextView.class);
        // The mode button is not stored in a fragment field; it is found only to receive the click
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_mode, "method 'onClick'");
        ivModeView = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one tap leads to one navigation or
        // preset send. Every clickable view shares the fragment's single onClick, which picks the
        // action by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_color, "method 'onClick'");
        ivColorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_1, "method 'onClick'");
        civColor1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_2, "method 'onClick'");
        civColor2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_3, "method 'onClick'");
        civColor3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_4, "method 'onClick'");
        civColor4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_5, "method 'onClick'");
        civColor5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_6, "method 'onClick'");
        civColor6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_7, "method 'onClick'");
        civColor7View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.civ_color_8, "method 'onClick'");
        civColor8View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Reverses the constructor: the fragment's view fields are cleared, then the four text
     * watchers and ten click listeners are detached.
     */
    @Override
    public void unbind() {
        RgbwyColorSettingFragment target = this.target;
        // A second call fails, so a double unbind shows up at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the rest so that this instance no longer refers to the fragment.
        this.target = null;

        target.mSbBrt = null;
        target.mTvBrt = null;
        target.mVsbRed = null;
        target.mVsbGreen = null;
        target.mVsbBlue = null;
        target.mVsbWhite2 = null;
        target.mEtColorRed = null;
        target.mEtColorGreen = null;
        target.mEtColorBlue = null;
        target.mEtColorWhite2 = null;
        target.mSbW1 = null;
        target.mTvW1 = null;

        ((TextView) etColorRedView).removeTextChangedListener(etColorRedWatcher);
        etColorRedWatcher = null;
        etColorRedView = null;
        ((TextView) etColorGreenView).removeTextChangedListener(etColorGreenWatcher);
        etColorGreenWatcher = null;
        etColorGreenView = null;
        ((TextView) etColorBlueView).removeTextChangedListener(etColorBlueWatcher);
        etColorBlueWatcher = null;
        etColorBlueView = null;
        ((TextView) etColorWhite2View).removeTextChangedListener(etColorWhite2Watcher);
        etColorWhite2Watcher = null;
        etColorWhite2View = null;

        // Click listeners are set to null on the stored views so the views stop forwarding to the
        // fragment.
        ivModeView.setOnClickListener(null);
        ivModeView = null;
        ivColorView.setOnClickListener(null);
        ivColorView = null;
        civColor1View.setOnClickListener(null);
        civColor1View = null;
        civColor2View.setOnClickListener(null);
        civColor2View = null;
        civColor3View.setOnClickListener(null);
        civColor3View = null;
        civColor4View.setOnClickListener(null);
        civColor4View = null;
        civColor5View.setOnClickListener(null);
        civColor5View = null;
        civColor6View.setOnClickListener(null);
        civColor6View = null;
        civColor7View.setOnClickListener(null);
        civColor7View = null;
        civColor8View.setOnClickListener(null);
        civColor8View = null;
    }
}
