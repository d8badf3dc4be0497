/*
 * Dialog that edits a light's color as brightness, red, green, blue and two white channels. It
 * keeps seek bars, text fields, a preview swatch and the default module from DeviceRegistry in
 * step. Every user path (dragging a bar, typing a number or tapping a preset swatch) stores the
 * value locally, writes it to the module, calls sendColor and posts a TurnOnZoneEvent. The
 * updatingFromCode flag is shared by all paths, so text handlers return early while code is
 * setting values or a bar is being dragged. setRgbMode, setHsvMode and setWhite2Mode choose which
 * controls show and how the preview and the W1 bar are colored; OK hands the current values to an
 * OnConfirmListener.
 */
package com.cyrafen.module.control.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.base.view.bar.VerticalSeekBar;
import com.cyrafen.lib.base.view.dialog.BaseDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.ColorArray;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;

public class ColorSelectDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    /**
     * Device brightness value, not bar progress. setValues floors it at 3, ensureBrightness may
     * lift it to 64, and the brightness bar sets it through ColorBean.progress2Brt.
     */
    private int brightness = 255;
    /**
     * red, green and blue hold channel values 0 to 255, taken directly from the vertical bars or
     * the normalised text fields.
     */
    private int red;
    private int green;
    private int blue;
    /**
     * w1 stores the W1 bar's progress after ColorBean.progress2Brt, not the raw progress. white2
     * is the raw vertical-bar value and also serves as the row index into
     * ColorArray.CT_COLOR_ARRAY.
     */
    private int w1;
    private int white2;

    private OnConfirmListener confirmListener;

    /**
     * Set only by showName; once true, OK leaves the dialog open and only notifies the listener.
     */
    private boolean nameEdited = false;
    // Guards against feedback loops between the seek bars and the text fields
    private boolean updatingFromCode;
    /**
     * Written only by the three mode setters, each of which leaves at most one of these flags
     * true.
     */
    private boolean hsvMode = false;
    private boolean white2Mode = false;

    AppCompatTextView mTvW1;
    HorizontalSeekBar mSbW1;
    AppCompatTextView mTvW1Tip;

    AppCompatTextView mTvBrt;
    HorizontalSeekBar mSbBrt;
    AppCompatImageView mIvBrt;

    VerticalSeekBar mVsbRed;
    VerticalSeekBar mVsbGreen;
    VerticalSeekBar mVsbBlue;
    VerticalSeekBar mVsbWhite2;
    AppCompatEditText mEtColorRed;
    AppCompatEditText mEtColorGreen;
    AppCompatEditText mEtColorBlue;
    AppCompatEditText mEtColorWhite2;

    AppCompatEditText mEtName;
    AppCompatImageView mIvEtBg;
    View mVNameBg;
    View mVTopLine;
    AppCompatImageView mIvDelete;

    ConstraintLayout mLayoutBg;

    LinearLayout mLayoutWhite2;

    AppCompatTextView mTvTipRgb;

    public ColorSelectDialog(Context context) {
        super(context);
    }

    /**
     * The bar's progress drawable must be a LayerDrawable with at least three layers; layer 2 is
     * recolored with SRC mode, which replaces its pixels with the given color.
     */
    private void tintProgress(AppCompatSeekBar seekBar, int color) {
        Drawable layer = seekBar.getProgressDrawable();
        LayerDrawable ly = (LayerDrawable) layer;
        ly.getDrawable(2).setColorFilter(color, PorterDuff.Mode.SRC);
        seekBar.invalidate();
    }

    /**
     * Handles a preset swatch tap. The flag is raised first so the setText calls below do not run
     * the text handlers again. Brightness is lifted if needed, then the bars, fields and module
     * channels all take the preset's channels. Unlike the bar paths, the event is posted before
     * sendColor.
     */
    private void applyPresetColor(int colorRes) {
        updatingFromCode = true;
        ensureBrightness();

        // Only the red, green and blue channels of the resource color are used; its alpha is
        // ignored.
        int color = ContextCompat.getColor(context, colorRes);
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        mVsbRed.setProgress(red);
        mVsbGreen.setProgress(green);
        mVsbBlue.setProgress(blue);
        mEtColorRed.setText(Integer.toString(red));
        mEtColorGreen.setText(Integer.toString(green));
        mEtColorBlue.setText(Integer.toString(blue));

        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        // A preset sets one color for the whole module, matching the vertical-bar paths, which
        // also clear positions.
        DeviceRegistry.getDefaultModule().clearPositions();
        BusUtils.post(new TurnOnZoneEvent());

        DeviceRegistry.getDefaultModule().sendColor(false);
        refreshPreview();
        updatingFromCode = false;
    }

    /**
     * In HSV mode the swatch comes from ColorBean.getHsvColor with w1 as a fourth input; otherwise
     * it is plain RGB, e.g. red 255, green 0, blue 0 gives opaque pure red.
     */
    private void refreshPreview() {
        if (hsvMode) {
            mIvEtBg.setBackgroundColor(ColorBean.getHsvColor(red, green, blue, w1));
        } else {
            mIvEtBg.setBackgroundColor(Color.rgb(red, green, blue));
        }
    }

    /**
     * When module brightness is below 64, a color change first raises it to 64. For example,
     * brightness 30 becomes 64 on the module and locally, and the brightness bar shows 25. The bar
     * position is set directly to 25, not derived through ColorBean.
     */
    private void ensureBrightness() {
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(context.getString(R.string.num_percent,
                    Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
            brightness = 64;
        }
    }

    /**
     * Loads a full set of values from the caller and needs the views already bound. Brightness
     * below 3 becomes 3, e.g. 0 gives 3. Brightness and w1 go to their bars through
     * ColorBean.brt2Progress, while the RGB and white2 values are used as progress directly. All
     * six values are then written to the module and sent in one sendColor call.
     */
    public void setValues(int brightness, int red, int green, int blue, int w1, int white2) {
        updatingFromCode = true;
        this.brightness = brightness < 3 ? 3 : brightness;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.w1 = w1;
        this.white2 = white2;

        mSbBrt.setProgress(ColorBean.brt2Progress(this.brightness));
        mVsbRed.setProgress(red);
        mVsbGreen.setProgress(green);
        mVsbBlue.setProgress(blue);
        mSbW1.setProgress(ColorBean.brt2Progress(w1));

        // CT mode
        mVsbWhite2.setProgress(white2);

        // Fields are filled from the bars rather than the arguments, so they show whatever
        // progress each bar actually accepted.
        mEtColorRed.setText(Integer.toString(mVsbRed.getProgress()));
        mEtColorGreen.setText(Integer.toString(mVsbGreen.getProgress()));
        mEtColorBlue.setText(Integer.toString(mVsbBlue.getProgress()));

        // CT mode
        mEtColorWhite2.setText(Integer.toString(mVsbWhite2.getProgress()));

        // White2 mode colors the W1 bar with the CT_COLOR_ARRAY row chosen by white2, so white2
        // must be a valid row index here.
        if (white2Mode) {
            int color = Color.rgb(ColorArray.CT_COLOR_ARRAY[white2][0],
                    ColorArray.CT_COLOR_ARRAY[white2][1],
                    ColorArray.CT_COLOR_ARRAY[white2][2]);
            tintProgress(mSbW1, color);
        }

        DeviceRegistry.getDefaultModule().setRed2(red);
        DeviceRegistry.getDefaultModule().setGreen2(green);
        DeviceRegistry.getDefaultModule().setBlue2(blue);
        DeviceRegistry.getDefaultModule().setW12(w1);
        DeviceRegistry.getDefaultModule().setW22(white2);
        DeviceRegistry.getDefaultModule().setBrightness(this.brightness);

        // The percent labels show bar progress, not the device brightness or w1 values.
        mTvBrt.setText(context.getString(R.string.num_percent,
                Integer.toString(mSbBrt.getProgress())));
        mTvW1.setText(context.getString(R.string.num_percent,
                Integer.toString(mSbW1.getProgress())));
        refreshPreview();
        DeviceRegistry.getDefaultModule().sendColor(false);
        updatingFromCode = false;
    }

    public void setOnConfirmListener(OnConfirmListener l) {
        this.confirmListener = l;
    }

    /**
     * Shows the name row with the given text and the cursor at its end. Marking nameEdited changes
     * what OK does in onClick.
     */
    public void showName(String itemName) {
        nameEdited = true;
        mEtName.setText(itemName);
        mEtName.setSelection(mEtName.getText().toString().length());
        mEtName.setVisibility(View.VISIBLE);
        mVNameBg.setVisibility(View.VISIBLE);
        mVTopLine.setVisibility(View.VISIBLE);
        mIvDelete.setVisibility(View.VISIBLE);
    }

    /**
     * Normalises typed blue text to 0 to 255. Leading zeros are stripped, empty text becomes 0 and
     * larger numbers become 255: "007" gives 7, "000" gives 0 and "300" gives 255. The setText
     * calls run while the flag is set, so they do not re-enter this handler.
     */
    void afterColorBlueTextChanged(Editable s) {
        if (updatingFromCode) return;
        updatingFromCode = true;

        String inputStr = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(inputStr)) {
            mEtColorBlue.setText(Integer.toString(0));
        } else if (Integer.parseInt(inputStr) <= 255) {
            mEtColorBlue.setText(inputStr);
        } else {
            mEtColorBlue.setText(Integer.toString(255));
        }

        ensureBrightness();
        // The value is read back from the field after normalisation, so it is always within 0 to
        // 255 when parsing succeeds.
        blue = Integer.parseInt(mEtColorBlue.getText().toString().trim());
        mVsbBlue.setProgress(blue);
        // setText replaced the field's content, so the cursor is put back at the end for continued
        // typing.
        mEtColorBlue.setSelection(mEtColorBlue.getText().toString().trim().length());
        // The module receives the bar's progress, i.e. the value after the bar accepted it.
        DeviceRegistry.getDefaultModule().setBlue2(mVsbBlue.getProgress());

        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        refreshPreview();
        updatingFromCode = false;
    }

    /**
     * Green counterpart of afterColorBlueTextChanged, with the same 0 to 255 normalisation,
     * brightness lift, bar update and send.
     */
    void afterColorGreenTextChanged(Editable s) {
        if (updatingFromCode) return;
        updatingFromCode = true;

        String inputStr = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(inputStr)) {
            mEtColorGreen.setText(Integer.toString(0));
        } else if (Integer.parseInt(inputStr) <= 255) {
            mEtColorGreen.setText(inputStr);
        } else {
            mEtColorGreen.setText(Integer.toString(255));
        }

        ensureBrightness();
        green = Integer.parseInt(mEtColorGreen.getText().toString().trim());
        mVsbGreen.setProgress(green);
        mEtColorGreen.setSelection(mEtColorGreen.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setGreen2(mVsbGreen.getProgress());

        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        refreshPreview();
        updatingFromCode = false;
    }

    /**
     * Red counterpart of afterColorBlueTextChanged; e.g. typing "0256" strips to "256" and is
     * clamped to 255.
     */
    void afterColorRedTextChanged(Editable s) {
        if (updatingFromCode) return;
        updatingFromCode = true;

        String inputStr = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(inputStr)) {
            mEtColorRed.setText(Integer.toString(0));
        } else if (Integer.parseInt(inputStr) <= 255) {
            mEtColorRed.setText(inputStr);
        } else {
            mEtColorRed.setText(Integer.toString(255));
        }

        ensureBrightness();
        red = Integer.parseInt(mEtColorRed.getText().toString().trim());
        mVsbRed.setProgress(red);
        mEtColorRed.setSelection(mEtColorRed.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setRed2(mVsbRed.getProgress());

        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        refreshPreview();
        updatingFromCode = false;
    }

    /**
     * Same normalisation as the RGB handlers, but it does not lift brightness or refresh the
     * preview, and unlike the white2 bar paths it does not retint the W1 bar.
     */
    void afterColorWhite2TextChanged(Editable s) {
        if (updatingFromCode) return;
        updatingFromCode = true;

        String inputStr = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(inputStr)) {
            mEtColorWhite2.setText(Integer.toString(0));
        } else if (Integer.parseInt(inputStr) <= 255) {
            mEtColorWhite2.setText(inputStr);
        } else {
            mEtColorWhite2.setText(Integer.toString(255));
        }

        white2 = Integer.parseInt(mEtColorWhite2.getText().toString().trim());
        mVsbWhite2.setProgress(white2);
        mEtColorWhite2.setSelection(mEtColorWhite2.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setW22(mVsbWhite2.getProgress());

        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        updatingFromCode = false;
    }

    /**
     * Name field handler: the delete icon is visible only while the name text is non-empty.
     */
    void afterTextChanged(Editable s) {
        if (updatingFromCode) return;
        updatingFromCode = true;

        if (TextUtils.isEmpty(s)) {
            mIvDelete.setVisibility(View.GONE);
        } else {
            mIvDelete.setVisibility(View.VISIBLE);
        }
        updatingFromCode = false;
    }

    /**
     * The background slides up 300 pixels over 400 ms while fading in over 600 ms, so the slide
     * ends before the fade.
     */
    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mLayoutBg, "translationY",
                300, 0).setDuration(400);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mLayoutBg, "alpha",
                0, 1).setDuration(600);
        animatorSet.playTogether(translationYAnim, alphaAnim);
        return animatorSet;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mSbBrt.setOnSeekBarChangeListener(this);
        mVsbRed.setOnSeekBarChangeListener(this);
        mVsbGreen.setOnSeekBarChangeListener(this);
        mVsbBlue.setOnSeekBarChangeListener(this);
        mSbW1.setOnSeekBarChangeListener(this);
        mVsbWhite2.setOnSeekBarChangeListener(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_color_select;
    }

    /**
     * Hides the W1 controls and the white2 column and shows the brightness icon; with hsvMode
     * cleared, the preview uses plain RGB.
     */
    public void setRgbMode() {
        white2Mode = false;
        hsvMode = false;
        mTvW1.setVisibility(View.GONE);
        mSbW1.setVisibility(View.GONE);
        mTvW1Tip.setVisibility(View.GONE);
        mIvBrt.setVisibility(View.VISIBLE);
        mTvTipRgb.setVisibility(View.INVISIBLE);

        mEtColorWhite2.setVisibility(View.GONE);
        mLayoutWhite2.setVisibility(View.GONE);
    }

    /**
     * Shows the W1 controls and switches the preview to ColorBean.getHsvColor; the white2 column's
     * visibility is left as it was.
     */
    public void setHsvMode() {
        hsvMode = true;
        white2Mode = false;
        mTvW1.setVisibility(View.VISIBLE);
        mSbW1.setVisibility(View.VISIBLE);
        mTvW1Tip.setVisibility(View.VISIBLE);
        mIvBrt.setVisibility(View.GONE);
        mTvTipRgb.setVisibility(View.VISIBLE);
    }

    /**
     * Shows both the W1 controls and the white2 column and relabels the W1 tip. The W1 bar tint
     * itself is applied in setValues and the white2 bar callbacks.
     */
    public void setWhite2Mode() {
        white2Mode = true;
        hsvMode = false;
        mTvW1.setVisibility(View.VISIBLE);
        mSbW1.setVisibility(View.VISIBLE);
        mTvW1Tip.setVisibility(View.VISIBLE);
        mIvBrt.setVisibility(View.GONE);
        mTvW1Tip.setText(R.string.wy);
        mTvTipRgb.setVisibility(View.VISIBLE);

        mEtColorWhite2.setVisibility(View.VISIBLE);
        mLayoutWhite2.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches taps by view id: delete clears the name, the eight swatches apply presets through
     * applyPresetColor, and cancel dismisses.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            mEtName.setText("");
        } else if (id == R.id.civ_color_1) {
            applyPresetColor(R.color.color_red);
        } else if (id == R.id.civ_color_2) {
            applyPresetColor(R.color.color_purple);
        } else if (id == R.id.civ_color_3) {
            applyPresetColor(R.color.color_blue);
        } else if (id == R.id.civ_color_4) {
            applyPresetColor(R.color.color_cyan);
        } else if (id == R.id.civ_color_5) {
            applyPresetColor(R.color.color_green);
        } else if (id == R.id.civ_color_6) {
            applyPresetColor(R.color.color_yellow);
        } else if (id == R.id.civ_color_7) {
            applyPresetColor(R.color.color_white);
        } else if (id == R.id.civ_color_8) {
            applyPresetColor(R.color.color_black);
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // Without a name row, OK dismisses and then notifies. With one, the dialog stays open,
            // and the listener still receives the trimmed name and the current values.
            if (!nameEdited) {
                dismiss();
            }
            if (confirmListener != null) {
                confirmListener.onConfirm(mEtName.getText().toString().trim(),
                        brightness, red, green, blue, w1, white2);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_brt) {
                // The brightness bar cannot rest below 1. Dragging to 0 snaps it to 1 and sends
                // module brightness 3, while the local brightness becomes progress2Brt(1).
                if (progress <= 1) {
                    seekBar.setProgress(1);
                    DeviceRegistry.getDefaultModule().setBrightness(3);
                } else {
                    DeviceRegistry.getDefaultModule()
                            .setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
                }
                brightness = ColorBean.progress2Brt(seekBar.getProgress());
                mTvBrt.setText(context.getString(R.string.num_percent,
                        Integer.toString(seekBar.getProgress())));
            } else if (id == R.id.vsb_red) {
                ensureBrightness();
                red = progress;
                DeviceRegistry.getDefaultModule().setRed2(red);
                // During a drag onStartTrackingTouch has set updatingFromCode, so this setText
                // leaves the red text handler returning at once.
                mEtColorRed.setText(Integer.toString(progress));
                refreshPreview();
            } else if (id == R.id.vsb_green) {
                ensureBrightness();
                green = progress;
                DeviceRegistry.getDefaultModule().setGreen2(green);
                mEtColorGreen.setText(Integer.toString(progress));
                refreshPreview();
            } else if (id == R.id.vsb_blue) {
                ensureBrightness();
                blue = progress;
                DeviceRegistry.getDefaultModule().setBlue2(blue);
                mEtColorBlue.setText(Integer.toString(progress));
                refreshPreview();
            } else if (id == R.id.sb_w1) {
                // w1 is stored converted through progress2Brt, while the label shows the raw
                // percent; the preview uses w1 only in HSV mode.
                w1 = ColorBean.progress2Brt(seekBar.getProgress());
                DeviceRegistry.getDefaultModule().setW12(w1);
                mTvW1.setText(context.getString(R.string.num_percent,
                        Integer.toString(seekBar.getProgress())));
                if (hsvMode) {
                    refreshPreview();
                }
            } else if (id == R.id.vsb_white_2) {
                white2 = progress;
                DeviceRegistry.getDefaultModule().setW22(white2);
                mEtColorWhite2.setText(Integer.toString(progress));
                // Moving the white2 bar retints the W1 bar with the matching CT_COLOR_ARRAY row,
                // e.g. white2 0 uses row 0.
                int color = Color.rgb(ColorArray.CT_COLOR_ARRAY[white2][0],
                        ColorArray.CT_COLOR_ARRAY[white2][1],
                        ColorArray.CT_COLOR_ARRAY[white2][2]);
                tintProgress(mSbW1, color);
            }
            // Only the vertical bars (RGB and white2) clear positions; the brightness and W1 bars
            // are horizontal and leave positions intact.
            if (seekBar instanceof VerticalSeekBar) {
                DeviceRegistry.getDefaultModule().clearPositions();
            }

            // During a drag sendColor gets true, while the release in onStopTrackingTouch and all
            // other paths pass false.
            DeviceRegistry.getDefaultModule().sendColor(true);
            BusUtils.post(new TurnOnZoneEvent());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The flag stays set for the whole drag and is cleared only at the end of
        // onStopTrackingTouch.
        updatingFromCode = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.sb_brt) {
            if (seekBar.getProgress() <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else {
                DeviceRegistry.getDefaultModule()
                        .setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            }
            brightness = ColorBean.progress2Brt(seekBar.getProgress());
            mTvBrt.setText(context.getString(R.string.num_percent,
                    Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.vsb_red) {
            ensureBrightness();
            red = seekBar.getProgress();
            DeviceRegistry.getDefaultModule().setRed2(red);
            mEtColorRed.setText(Integer.toString(seekBar.getProgress()));
            refreshPreview();
        } else if (id == R.id.vsb_green) {
            ensureBrightness();
            green = seekBar.getProgress();
            DeviceRegistry.getDefaultModule().setGreen2(green);
            mEtColorGreen.setText(Integer.toString(seekBar.getProgress()));
            refreshPreview();
        } else if (id == R.id.vsb_blue) {
            ensureBrightness();
            blue = seekBar.getProgress();
            DeviceRegistry.getDefaultModule().setBlue2(blue);
            mEtColorBlue.setText(Integer.toString(seekBar.getProgress()));
            refreshPreview();
        } else if (id == R.id.sb_w1) {
            w1 = ColorBean.progress2Brt(seekBar.getProgress());
            DeviceRegistry.getDefaultModule().setW12(w1);
            mTvW1.setText(context.getString(R.string.num_percent,
                    Integer.toString(seekBar.getProgress())));
            if (hsvMode) {
                refreshPreview();
            }
        } else if (id == R.id.vsb_white_2) {
            white2 = seekBar.getProgress();
            DeviceRegistry.getDefaultModule().setW22(white2);
            mEtColorWhite2.setText(Integer.toString(seekBar.getProgress()));
            int color = Color.rgb(ColorArray.CT_COLOR_ARRAY[white2][0],
                    ColorArray.CT_COLOR_ARRAY[white2][1],
                    ColorArray.CT_COLOR_ARRAY[white2][2]);
            tintProgress(mSbW1, color);
        }

        if (seekBar instanceof VerticalSeekBar) {
            DeviceRegistry.getDefaultModule().clearPositions();
        }

        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        updatingFromCode = false;
    }

    /**
     * Receives the trimmed name, which is empty if the name field is empty, and the dialog's
     * stored values: brightness and w1 already converted from bar progress, and the RGB and white2
     * values raw.
     */
    public interface OnConfirmListener {
        void onConfirm(String name, int brt, int red, int green, int blue, int w1, int white2);
    }
}
