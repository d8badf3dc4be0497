/*
 * Runs the channel-settings screen: brightness and W1 sliders shown as percentages, plus red,
 * green, blue and white-2 sliders, each mirrored by a numeric text field, all reading from and
 * writing to DeviceRegistry's default module. Slider drags, text edits and preset colour taps each
 * update the module, post a TurnOnZoneEvent and call sendColor. Views and click and text listeners
 * are wired by the companion _ViewBinding class before onDelayedViewReady attaches the seek-bar
 * listeners and loads the module state through refreshUi. The shared suppressListeners flag stops
 * code-driven text changes from re-entering the text handlers and sending again.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.base.view.bar.VerticalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorViewEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.FragmentChangeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.session.DeviceRegistry;

/**
 * Brightness, RGB and white channel settings.
 */
public class RgbwyColorSettingFragment extends BaseFragment implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * True while this class itself is changing widgets (during a drag, a preset, refreshUi or a
     * text handler); the afterColor*TextChanged handlers return at once while it is set, so only a
     * real typed edit sends from them.
     */
    private boolean suppressListeners;

    /**
     * Brightness slider and its percent label; progress converts to and from module brightness
     * through ColorBean rather than being used raw.
     */
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;

    /**
     * Channel bars whose progress is stored in the module as is, with no ColorBean conversion.
     */
    VerticalSeekBar mVsbRed;
    VerticalSeekBar mVsbGreen;
    VerticalSeekBar mVsbBlue;
    VerticalSeekBar mVsbWhite2;

    /**
     * Text fields that echo the vertical bars; the binding class routes their edits to the
     * afterColor*TextChanged methods.
     */
    AppCompatEditText mEtColorRed;
    AppCompatEditText mEtColorGreen;
    AppCompatEditText mEtColorBlue;
    AppCompatEditText mEtColorWhite2;

    /**
     * W1 slider and label, converted through ColorBean like brightness and shown as a percent.
     */
    HorizontalSeekBar mSbW1;
    AppCompatTextView mTvW1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rgbwy_color_setting;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getDelayTime() {
        return 0;
    }

    /**
     * Listeners are attached before refreshUi, so its setProgress calls reach onProgressChanged,
     * which ignores them because they are not from the user.
     */
    @Override
    protected void onDelayedViewReady(View contentView) {
        super.onDelayedViewReady(contentView);
        mSbBrt.setOnSeekBarChangeListener(this);
        mVsbRed.setOnSeekBarChangeListener(this);
        mVsbGreen.setOnSeekBarChangeListener(this);
        mVsbBlue.setOnSeekBarChangeListener(this);
        mSbW1.setOnSeekBarChangeListener(this);
        mVsbWhite2.setOnSeekBarChangeListener(this);
        refreshUi();
    }

    /**
     * Click target for the mode button, colour-view toggle and eight preset swatches, all wired by
     * the binding class; other ids do nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity").navigate(getHostActivity());
        } else if (id == R.id.iv_color) {
            BusUtils.post(new ChangeColorViewEvent(false));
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
        }
    }

    /**
     * Refreshes only when the event names this class by simple name, so events aimed at sibling
     * fragments leave this one untouched.
     */
    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event) {
        if (RgbwyColorSettingFragment.class.getSimpleName().equals(event.getFragmentName())) {
            refreshUi();
        }
    }

    /**
     * Applies a colour resource to red, green and blue at once, leaving white-2, W1 and brightness
     * alone except for the minimum-brightness bump. The flag is set first so that the three
     * setText calls do not trigger the text handlers, each of which would send on its own; one
     * sendColor(false) is made at the end instead.
     */
    private void applyPresetColor(int colorRes) {
        suppressListeners = true;
        ensureMinBrightness();
        // Color.red/green/blue pull each 0–255 byte out of the resolved ARGB int; for example
        // 0xFF00FFFF gives red 0, green 255, blue 255.
        int presetColor = ContextCompat.getColor(getHostActivity(), colorRes);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(presetColor));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(presetColor));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(presetColor));
        mVsbRed.setProgress(Color.red(presetColor));
        mVsbGreen.setProgress(Color.green(presetColor));
        mVsbBlue.setProgress(Color.blue(presetColor));
        mEtColorRed.setText(Integer.toString(Color.red(presetColor)));
        mEtColorGreen.setText(Integer.toString(Color.green(presetColor)));
        mEtColorBlue.setText(Integer.toString(Color.blue(presetColor)));
        DeviceRegistry.getDefaultModule().clearPositions();
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
        suppressListeners = false;
    }

    /**
     * Live handler during a drag: only user changes are acted on. Brightness and W1 go through
     * ColorBean.progress2Brt, while the vertical bars store progress directly and first raise
     * brightness to the floor.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_brt) {
                // Progress 0 is forced up to 1, and brightness is set to 3 instead of using the
                // conversion, so the slider can never reach zero.
                if (progress <= 1) {
                    seekBar.setProgress(1);
                    DeviceRegistry.getDefaultModule().setBrightness(3);
                } else {
                    DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
                }
                mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            } else if (id == R.id.vsb_red) {
                ensureMinBrightness();
                DeviceRegistry.getDefaultModule().setRed2(progress);
                mEtColorRed.setText(Integer.toString(progress));
            } else if (id == R.id.vsb_green) {
                ensureMinBrightness();
                DeviceRegistry.getDefaultModule().setGreen2(progress);
                mEtColorGreen.setText(Integer.toString(progress));
            } else if (id == R.id.vsb_blue) {
                ensureMinBrightness();
                DeviceRegistry.getDefaultModule().setBlue2(progress);
                mEtColorBlue.setText(Integer.toString(progress));
            } else if (id == R.id.sb_w1) {
                DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(progress));
                mTvW1.setText(getString(R.string.num_percent, Integer.toString(progress)));
            } else if (id == R.id.vsb_white_2) {
                ensureMinBrightness();
                DeviceRegistry.getDefaultModule().setW22(progress);
                mEtColorWhite2.setText(Integer.toString(progress));
            }
            // Position data is cleared only for the vertical colour bars; brightness and W1
            // changes keep it.
            if (seekBar instanceof VerticalSeekBar) {
                DeviceRegistry.getDefaultModule().clearPositions();
            }
            BusUtils.post(new TurnOnZoneEvent());
            // The drag path sends with true, while drag end, presets and text edits send with
            // false.
            DeviceRegistry.getDefaultModule().sendColor(true);
        }
    }

    /**
     * Raised for the length of a drag so the setText calls in onProgressChanged do not fire the
     * text handlers.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        suppressListeners = true;
    }

    /**
     * Repeats the onProgressChanged logic for the final position, then sends with false and clears
     * the flag set in onStartTrackingTouch.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.sb_brt) {
            if (seekBar.getProgress() <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else {
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            }
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.vsb_red) {
            ensureMinBrightness();
            DeviceRegistry.getDefaultModule().setRed2(seekBar.getProgress());
            mEtColorRed.setText(Integer.toString(seekBar.getProgress()));
        } else if (id == R.id.vsb_green) {
            ensureMinBrightness();
            DeviceRegistry.getDefaultModule().setGreen2(seekBar.getProgress());
            mEtColorGreen.setText(Integer.toString(seekBar.getProgress()));
        } else if (id == R.id.vsb_blue) {
            ensureMinBrightness();
            DeviceRegistry.getDefaultModule().setBlue2(seekBar.getProgress());
            mEtColorBlue.setText(Integer.toString(seekBar.getProgress()));
        } else if (id == R.id.sb_w1) {
            DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvW1.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.vsb_white_2) {
            ensureMinBrightness();
            DeviceRegistry.getDefaultModule().setW22(seekBar.getProgress());
            mEtColorWhite2.setText(Integer.toString(seekBar.getProgress()));
        }
        if (seekBar instanceof VerticalSeekBar) {
            DeviceRegistry.getDefaultModule().clearPositions();
        }
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
        suppressListeners = false;
    }

    /**
     * Copies module state into every slider, then builds each label from the slider's progress, so
     * text shows the value the bar holds after any conversion or range limit.
     */
    private void refreshUi() {
        suppressListeners = true;
        /* region 亮度 */
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        /* endregion */
        /* region R,G,B, W2 */
        mVsbRed.setProgress(DeviceRegistry.getDefaultModule().getRed2());
        mVsbGreen.setProgress(DeviceRegistry.getDefaultModule().getGreen2());
        mVsbBlue.setProgress(DeviceRegistry.getDefaultModule().getBlue2());
        mSbW1.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW12()));
        mVsbWhite2.setProgress(DeviceRegistry.getDefaultModule().getW22());
        /* endregion */
        /* region Text */
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mEtColorRed.setText(Integer.toString(mVsbRed.getProgress()));
        mEtColorGreen.setText(Integer.toString(mVsbGreen.getProgress()));
        mEtColorBlue.setText(Integer.toString(mVsbBlue.getProgress()));
        mTvW1.setText(getString(R.string.num_percent, Integer.toString(mSbW1.getProgress())));
        mEtColorWhite2.setText(Integer.toString(mVsbWhite2.getProgress()));
        /* endregion */
        suppressListeners = false;
    }

    /**
     * When module brightness is below 64, the slider, label and module are raised to that floor,
     * so setting a colour channel cannot leave the output too dim to see; at 64 or more nothing
     * changes.
     */
    private void ensureMinBrightness() {
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25); // 对应亮度 64
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
    }

    /**
     * Normalises a typed red value, mirrors it to the bar and module and sends it. Leading zeros
     * are stripped; an empty result becomes 0 and anything over 255 becomes 255, so "007" becomes
     * 7, "000" becomes 0 and "300" becomes 255.
     */
    void afterColorRedTextChanged(Editable s) {
        if (suppressListeners) {
            return;
        }
        // setText below calls this handler again at once; setting the flag first makes that nested
        // call return.
        suppressListeners = true;
        String colorAdd = s.toString();
        colorAdd = colorAdd.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(colorAdd)) {
            mEtColorRed.setText(Integer.toString(0));
        } else if (Integer.parseInt(colorAdd) > 255) {
            mEtColorRed.setText(Integer.toString(255));
        } else {
            mEtColorRed.setText(colorAdd);
        }
        ensureMinBrightness();
        // The bar is set from the field's final text, so the module receives the clamped value
        // rather than the raw input.
        mVsbRed.setProgress(Integer.parseInt(mEtColorRed.getText().toString().trim()));
        // Moves the cursor to the end, since replacing the text would otherwise move it.
        mEtColorRed.setSelection(mEtColorRed.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setRed2(mVsbRed.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        suppressListeners = false;
    }

    /**
     * Same normalise, clamp and send steps as the red handler, applied to green.
     */
    void afterColorGreenTextChanged(Editable s) {
        if (suppressListeners) {
            return;
        }
        suppressListeners = true;
        String colorAdd = s.toString();
        colorAdd = colorAdd.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(colorAdd)) {
            mEtColorGreen.setText(Integer.toString(0));
        } else if (Integer.parseInt(colorAdd) > 255) {
            mEtColorGreen.setText(Integer.toString(255));
        } else {
            mEtColorGreen.setText(colorAdd);
        }
        ensureMinBrightness();
        mVsbGreen.setProgress(Integer.parseInt(mEtColorGreen.getText().toString().trim()));
        mEtColorGreen.setSelection(mEtColorGreen.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setGreen2(mVsbGreen.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        suppressListeners = false;
    }

    /**
     * Same normalise, clamp and send steps as the red handler, applied to blue.
     */
    void afterColorBlueTextChanged(Editable s) {
        if (suppressListeners) {
            return;
        }
        suppressListeners = true;
        String changeTe = s.toString();
        changeTe = changeTe.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(changeTe)) {
            mEtColorBlue.setText(Integer.toString(0));
        } else if (Integer.parseInt(changeTe) > 255) {
            mEtColorBlue.setText(Integer.toString(255));
        } else {
            mEtColorBlue.setText(changeTe);
        }
        ensureMinBrightness();
        mVsbBlue.setProgress(Integer.parseInt(mEtColorBlue.getText().toString().trim()));
        mEtColorBlue.setSelection(mEtColorBlue.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setBlue2(mVsbBlue.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        suppressListeners = false;
    }

    /**
     * Same normalise, clamp and send steps as the red handler, applied to white-2 through setW22.
     */
    void afterColorWhite2TextChanged(Editable s) {
        if (suppressListeners) {
            return;
        }
        suppressListeners = true;
        String colorAdd = s.toString();
        colorAdd = colorAdd.replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(colorAdd)) {
            mEtColorWhite2.setText(Integer.toString(0));
        } else if (Integer.parseInt(colorAdd) > 255) {
            mEtColorWhite2.setText(Integer.toString(255));
        } else {
            mEtColorWhite2.setText(colorAdd);
        }
        ensureMinBrightness();
        mVsbWhite2.setProgress(Integer.parseInt(mEtColorWhite2.getText().toString().trim()));
        mEtColorWhite2.setSelection(mEtColorWhite2.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setW22(mVsbWhite2.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        suppressListeners = false;
    }
}
