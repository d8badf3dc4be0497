/*
 * Lets the user pick the colour a human-sensor trigger applies, keeping a brightness bar, one or
 * two 0–255 number fields, a colour picker and a preview swatch in step with DeviceRegistry's
 * default module. Picker moves go through handleColorChanged, bar moves through the seek listener,
 * and typed numbers through the two after…TextChanged methods called by the view binding's text
 * watchers; each path writes the module, redraws the views and sends the colour, and all but the
 * bar post a TurnOnZoneEvent. Zone type 1 works on a single grey brightness value, other types on
 * a pair of values that add up to 255. The suppressListeners flag keeps the watchers from reacting
 * to text the fragment sets itself, and createIntent packs the module's current colour into the
 * result.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseIntentFragment;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.ColorArray;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;

/**
 * 色彩选择界面
 */
public class ColorSelectFragment1 extends BaseIntentFragment {
    /**
     * These view fields are assigned by ColorSelectFragment1_ViewBinding and set back to null by
     * its unbind.
     */
    AppCompatTextView mTvTip1;
    AppCompatEditText mEtNum1;
    AppCompatTextView mTvTip2;
    AppCompatEditText mEtNum2;
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;
    ColorPickerView mCpv;
    View mViewColorBg;
    /**
     * First field's value in two-input mode; after every update greenValue holds 255 minus it, so
     * 200 gives 55. redValue is stored with setGreen2 and greenValue with setRed2.
     */
    private int redValue;
    private int greenValue;

    // Set while the fragment updates the inputs itself, so the text watchers ignore those changes
    private boolean suppressListeners = false;
    /**
     * Becomes false once the picker is moved; the next typed value clears the module's stored
     * positions, moves the selector to them and sets this back to true, so the reset runs once per
     * picker interaction.
     */
    private boolean pickerSynced = true;

    /**
     * Only acts when the stored brightness is below 64: the bar goes to 25, its label is refreshed
     * and brightness is stored as 64. Brightness 10 becomes 64, while 100 is left alone.
     */
    private void resetBrightnessDefault(){
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
    }

    /**
     * Sets suppressListeners for the whole body so the setText calls below do not run the text
     * watchers, which would otherwise clear the picker positions and send again. x drives the bar
     * (type 1) or the value pair (other types); y is only stored.
     */
    private void handleColorChanged(int color, float x, float y) {
        suppressListeners = true;
        if (DeviceRegistry.getDefaultModule().getType() == 1) {
            // A position that rounds to 1 or less is pinned to 1 with brightness 3, the same clamp
            // the seek bar applies.
            if (Math.round(x) <= 1) {
                x = 1.0F;
                DeviceRegistry.getDefaultModule().setBrightness(
                        3);
            } else {
                // Brightness is taken from the picker position itself, the same progress that
                // setProgress(x) applies to the bar below.
                DeviceRegistry.getDefaultModule().setBrightness(
                        ColorBean.progress2Brt((int) x));
            }
            mTvTip1.setTextColor(ColorBean.getInvertedColor(color));
            mSbBrt.setProgress((int) x);
            mViewColorBg.setBackgroundColor(color);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getBrightness()));
            DeviceRegistry.getDefaultModule().setPositionX2(x);
            DeviceRegistry.getDefaultModule().setPositionY2(y);
            BusUtils.post(new TurnOnZoneEvent());
        } else {
            // Two-input types: x goes through progress2Brt to the first value and the second is
            // its complement, so a result of 55 shows 55 and 200.
            resetBrightnessDefault();
            redValue = ColorBean.progress2Brt((int) x);
            greenValue = 255 - redValue;
            // The first value is stored through setGreen2 and the second through setRed2, the
            // pairing onDelayedViewReady reads back when it fills the fields.
            DeviceRegistry.getDefaultModule().setGreen2(redValue);
            DeviceRegistry.getDefaultModule().setRed2(greenValue);
            mEtNum1.setText(Integer.toString(redValue));
            mEtNum2.setText(Integer.toString(greenValue));
            // The swatch takes the CT_COLOR_ARRAY row at redValue, read as red, green and blue.
            mViewColorBg.setBackgroundColor(Color.rgb(ColorArray.CT_COLOR_ARRAY[
                    redValue][0], ColorArray.CT_COLOR_ARRAY[
                    redValue][1], ColorArray.CT_COLOR_ARRAY[
                    redValue][2]));
            DeviceRegistry.getDefaultModule().setPositionX2(x);
            DeviceRegistry.getDefaultModule().setPositionY2(y);
            BusUtils.post(new TurnOnZoneEvent());
        }
        suppressListeners = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_trigger_color;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        // The starting bar position is converted from the stored brightness through brt2Progress.
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mSbBrt.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are handled, so progress set from code does not re-run this
                // logic.
                if (fromUser) {
                    // Progress of 1 or less is clamped to 1, and brightness is fixed at 3 instead
                    // of the converted value.
                    if (seekBar.getProgress() <= 1) {
                        seekBar.setProgress(1);
                        DeviceRegistry.getDefaultModule().setBrightness(
                                3);
                    } else {
                        DeviceRegistry.getDefaultModule().setBrightness(
                                ColorBean.progress2Brt(seekBar.getProgress()));
                    }
                    // In type 1 the bar also moves the picker: its progress becomes the stored x,
                    // and the swatch shows a grey of the new brightness, so brightness 128 gives
                    // rgb(128,128,128).
                    if (1 == DeviceRegistry.getDefaultModule().getType()) {
                        suppressListeners = true;
                        mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getBrightness()));
                        // Sends with true during the drag; onStopTrackingTouch repeats the same
                        // steps with false.
                        DeviceRegistry.getDefaultModule().sendColor(true);
                        DeviceRegistry.getDefaultModule().setPositionX2(
                                seekBar.getProgress());
                        mCpv.setSelectorPosition(DeviceRegistry.getDefaultModule().getPositionX2(),
                                DeviceRegistry.getDefaultModule().getPositionY2());
                        int color = Color.rgb(DeviceRegistry.getDefaultModule().getBrightness(),
                                DeviceRegistry.getDefaultModule().getBrightness(),
                                DeviceRegistry.getDefaultModule().getBrightness());
                        mViewColorBg.setBackgroundColor(color);
                        mTvTip1.setTextColor(ColorBean.getInvertedColor(color));
                        suppressListeners = false;
                    } else {
                        DeviceRegistry.getDefaultModule().sendColor(true);
                    }
                    mTvBrt.setText(getString(R.string.num_percent,
                            Integer.toString(seekBar.getProgress())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Runs the same clamp and updates as onProgressChanged, without the fromUser
                // check, and passes false to sendColor.
                if (seekBar.getProgress() <= 1) {
                    seekBar.setProgress(1);
                    DeviceRegistry.getDefaultModule().setBrightness(
                            3);
                } else {
                    DeviceRegistry.getDefaultModule().setBrightness(
                            ColorBean.progress2Brt(seekBar.getProgress()));
                }
                if (1 == DeviceRegistry.getDefaultModule().getType()) {
                    suppressListeners = true;
                    mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getBrightness()));
                    DeviceRegistry.getDefaultModule().sendColor(false);
                    DeviceRegistry.getDefaultModule().setPositionX2(
                            seekBar.getProgress());
                    mCpv.setSelectorPosition(DeviceRegistry.getDefaultModule().getPositionX2(),
                            DeviceRegistry.getDefaultModule().getPositionY2());
                    int color = Color.rgb(DeviceRegistry.getDefaultModule().getBrightness(),
                            DeviceRegistry.getDefaultModule().getBrightness(),
                            DeviceRegistry.getDefaultModule().getBrightness());
                    mViewColorBg.setBackgroundColor(color);
                    mTvTip1.setTextColor(ColorBean.getInvertedColor(color));
                    suppressListeners = false;
                } else {
                    DeviceRegistry.getDefaultModule().sendColor(false);
                }
                mTvBrt.setText(getString(R.string.num_percent,
                        Integer.toString(seekBar.getProgress())));
            }
        });
        // Zone type 1 uses a single brightness input, the other types two complementary inputs
        if (1 == DeviceRegistry.getDefaultModule().getType()) {
            mTvTip1.setVisibility(View.VISIBLE);
            mEtNum1.setVisibility(View.VISIBLE);
            mTvTip2.setVisibility(View.GONE);
            mEtNum2.setVisibility(View.GONE);
            mTvTip1.setText(R.string.w);
            // If the binding's watcher is already attached, this setText also runs
            // afterColorRedTextChanged, because suppressListeners is false here.
            mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getBrightness()));
            mTvTip1.setTextColor(ColorBean.getInvertedColor(
                    Color.rgb(DeviceRegistry.getDefaultModule().getBrightness(),
                            DeviceRegistry.getDefaultModule().getBrightness(),
                            DeviceRegistry.getDefaultModule().getBrightness())));
            // Posted so that the picker's measured width and height are read after layout; the
            // background bitmap is loaded at that size.
            mCpv.post(() -> {
                GlideHelper.with(this)
                        .asBitmap()
                        .load(R.mipmap.bg_dim)
                        .override(mCpv.getMeasuredWidth(), mCpv.getMeasuredHeight())
                        .into(new ColorSelectBackgroundTarget(this, mCpv));
            });
            mCpv.setMinXPercent(1f);
        } else {
            mTvTip1.setVisibility(View.VISIBLE);
            mEtNum1.setVisibility(View.VISIBLE);
            mTvTip2.setVisibility(View.VISIBLE);
            mEtNum2.setVisibility(View.VISIBLE);
            mTvTip1.setText(R.string.ww);
            mTvTip2.setText(R.string.nw);
            // The first field shows getGreen2 and the second getRed2, matching how the edit and
            // picker paths store the pair.
            mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getGreen2()));
            mEtNum2.setText(Integer.toString(DeviceRegistry.getDefaultModule().getRed2()));
            mCpv.post(() -> {
                GlideHelper.with(this)
                        .asBitmap()
                        .load(R.mipmap.bg_ct2)
                        .override(mCpv.getMeasuredWidth(), mCpv.getMeasuredHeight())
                        .into(new ColorSelectBitmapTarget(this, mCpv));
            });

        }
        // Both callbacks mark the picker as moved and run handleColorChanged before sending, so
        // the module already holds the new values when sendColor runs; onColorChanging passes
        // true, onColorSelected false.
        mCpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorSelected(int color, float x, float y) {
                pickerSynced = false;
                handleColorChanged(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(false);
            }

            @Override
            public void onColorChanging(int color, float x, float y) {
                pickerSynced = false;
                handleColorChanged(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });
    }


    @Override
    public Intent createIntent(int what, int triggerType, int triggerNum) {
        // Builds the result from the given trigger type and number, effect type 3, the module's
        // zone type and current colour, put in a Bundle under "trigger_bean"; the what argument is
        // not read.
        HumanSensorTriggerBean bean = new HumanSensorTriggerBean();
        bean.setTriggerType(triggerType);
        bean.setTriggerNum(triggerNum);
        bean.setEffectType(3);
        bean.setZoneType(DeviceRegistry.getDefaultModule().getType());
        bean.setColorBean(DeviceRegistry.getDefaultModule().getColor());

        Bundle bundle = new Bundle();
        bundle.putParcelable("trigger_bean", bean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Called by the binding's watcher after the first field changes. It returns at once while
     * suppressListeners is set, then sets the flag itself so the setText calls below do not
     * re-enter it.
     */
    void afterColorRedTextChanged(Editable editable) {
        if (suppressListeners)
            return;
        suppressListeners = true;
        // Leading zeros are stripped and the value is clamped to 0..255: "007" becomes 7, "000" or
        // empty becomes 0, and "300" becomes 255.
        String value = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(value)) {
            mEtNum1.setText(Integer.toString(0));
        } else {
            if (Integer.parseInt(value) <= 255) {
                mEtNum1.setText(value);
            } else {
                mEtNum1.setText(Integer.toString(255));
            }
        }
        // Replacing the text moves the cursor, so it is put back at the end.
        mEtNum1.setSelection(mEtNum1.getText().toString().trim().length());
        // After a picker move, typing detaches the colour from the picker by clearing the stored
        // positions and moving the selector to the cleared values.
        if (!pickerSynced) {
            DeviceRegistry.getDefaultModule().clearPositions();
            mCpv.setSelectorPosition(DeviceRegistry.getDefaultModule().getPositionX2(),
                    DeviceRegistry.getDefaultModule().getPositionY2());
            pickerSynced = true;
        }
        // Type 1: the number is the brightness itself; the bar moves to its brt2Progress value and
        // the swatch to the matching grey.
        if (DeviceRegistry.getDefaultModule().getType() == 1) {
            DeviceRegistry.getDefaultModule().setBrightness(
                    Integer.parseInt(mEtNum1.getText().toString().trim()));
            int color = Color.rgb(DeviceRegistry.getDefaultModule().getBrightness(),
                    DeviceRegistry.getDefaultModule().getBrightness(),
                    DeviceRegistry.getDefaultModule().getBrightness());
            mViewColorBg.setBackgroundColor(color);
            mTvTip1.setTextColor(ColorBean.getInvertedColor(color));
            mSbBrt.setProgress(ColorBean.brt2Progress(Integer.parseInt(mEtNum1.getText().toString().trim())));
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        } else {
            // Two-input types: the second field becomes the complement, so typing 40 sets it to
            // 215 and picks CT_COLOR_ARRAY row 40. The clamp above keeps that index between 0 and
            // 255.
            resetBrightnessDefault();
            redValue = Integer.parseInt(mEtNum1.getText().toString().trim());
            greenValue = 255 - redValue;
            mEtNum2.setText(Integer.toString(greenValue));
            DeviceRegistry.getDefaultModule().setRed2(greenValue);
            DeviceRegistry.getDefaultModule().setGreen2(redValue);
            mViewColorBg.setBackgroundColor(Color.rgb(ColorArray.CT_COLOR_ARRAY[
                    redValue][0], ColorArray.CT_COLOR_ARRAY[
                    redValue][1], ColorArray.CT_COLOR_ARRAY[
                    redValue][2]));
        }
        // Sent once with false after each accepted edit, followed by the zone-on event.
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        suppressListeners = false;
    }

    /**
     * Mirrors afterColorRedTextChanged for the second field, with no type check. The typed value
     * is the second number and the first becomes its complement, so 215 sets the first to 40,
     * which also selects the CT_COLOR_ARRAY row.
     */
    void afterColorGreenTextChanged(Editable editable) {
        if (suppressListeners)
            return;
        suppressListeners = true;
        String value = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(value)) {
            mEtNum2.setText(Integer.toString(0));
        } else {
            if (Integer.parseInt(value) <= 255) {
                mEtNum2.setText(value);
            } else {
                mEtNum2.setText(Integer.toString(255));
            }
        }
        mEtNum2.setSelection(mEtNum2.getText().toString().trim().length());
        if (!pickerSynced) {
            DeviceRegistry.getDefaultModule().clearPositions();
            mCpv.setSelectorPosition(DeviceRegistry.getDefaultModule().getPositionX2(),
                    DeviceRegistry.getDefaultModule().getPositionY2());
            pickerSynced = true;
        }
        resetBrightnessDefault();
        greenValue = Integer.parseInt(mEtNum2.getText().toString().trim());
        redValue = 255 - greenValue;
        mEtNum1.setText(Integer.toString(redValue));
        DeviceRegistry.getDefaultModule().setRed2(greenValue);
        DeviceRegistry.getDefaultModule().setGreen2(redValue);
        mViewColorBg.setBackgroundColor(Color.rgb(ColorArray.CT_COLOR_ARRAY[
                redValue][0], ColorArray.CT_COLOR_ARRAY[
                redValue][1], ColorArray.CT_COLOR_ARRAY[
                redValue][2]));
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        suppressListeners = false;
    }
}
