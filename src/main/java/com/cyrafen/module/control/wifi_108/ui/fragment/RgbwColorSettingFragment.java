/*
 * Lets the user set the default module's brightness, red, green, blue and W1 levels from seek
 * bars, text fields and eight preset colour buttons, and sends each change to the device. Every
 * input path writes the value into DeviceRegistry.getDefaultModule(), mirrors it into the paired
 * view, posts a TurnOnZoneEvent and calls sendColor. syncViewsFromState works the other way: it
 * copies the module's stored values into the views on first display and whenever a
 * FragmentChangeEvent names this class. All paths share the suppressListeners flag, so that text
 * set by the code, or set while a bar is being dragged, does not re-enter the text handlers.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.ColorRes;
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
 * Acts as the listener for all five seek bars; clicks and edit-field changes reach it through
 * RgbwColorSettingFragment_ViewBinding.
 */
public class RgbwColorSettingFragment extends BaseFragment
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * These view fields are filled by RgbwColorSettingFragment_ViewBinding and set back to null by
     * its unbind, so they can only be used between those two calls.
     */
    HorizontalSeekBar mSbBrt;

    AppCompatTextView mTvBrt;

    VerticalSeekBar mVsbRed;

    VerticalSeekBar mVsbGreen;

    VerticalSeekBar mVsbBlue;

    AppCompatEditText mEtColorRed;

    AppCompatEditText mEtColorGreen;

    AppCompatEditText mEtColorBlue;

    /**
     * The W1 bar is converted with the same ColorBean helpers as the brightness bar, not stored as
     * a raw 0..255 value.
     */
    HorizontalSeekBar mSbW1;

    AppCompatTextView mTvW1;

    // true while this fragment updates the views itself or a seek bar is dragged,
    // so the text watchers ignore the resulting text changes
    private boolean suppressListeners;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rgbw_color_setting;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected int getDelayTime() {
        return 0;
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);

        // Listeners are attached before the first sync; setProgress calls made from code report
        // fromUser false, so the sync sends nothing.
        mSbBrt.setOnSeekBarChangeListener(this);
        mVsbRed.setOnSeekBarChangeListener(this);
        mVsbGreen.setOnSeekBarChangeListener(this);
        mVsbBlue.setOnSeekBarChangeListener(this);
        mSbW1.setOnSeekBarChangeListener(this);

        syncViewsFromState();
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event){
        // Events that name other fragments are ignored; a match reads the module state back into
        // the views.
        if (RgbwColorSettingFragment.class.getSimpleName().equals(event.getFragmentName())){
            syncViewsFromState();
        }
    }

    /**
     * Apply one of the fixed colour presets: store its red, green and blue values,
     * show them in the seek bars and text fields and send the colour.
     */
    private void applyPresetColor(@ColorRes int colorId) {
        // Set first so the setText calls below do not run the text handlers, which would send the
        // colour a second time.
        suppressListeners = true;
        // Brightness is raised before the colour is stored and sent, as the bar and text paths
        // also do.
        ensureMinBrightness();

        // Color.red, green and blue split the resolved ARGB value into 0..255 channels; for
        // example, 0xFFFF0000 gives 255, 0, 0.
        int color = ContextCompat.getColor(getActivity(), colorId);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));

        // setProgress from code reports fromUser false, so these calls do not pass through
        // onProgressChanged.
        mVsbRed.setProgress(Color.red(color));
        mVsbGreen.setProgress(Color.green(color));
        mVsbBlue.setProgress(Color.blue(color));
        mEtColorRed.setText(Integer.toString(Color.red(color)));
        mEtColorGreen.setText(Integer.toString(Color.green(color)));
        mEtColorBlue.setText(Integer.toString(Color.blue(color)));

        // Same clear, post and send order as at the end of a colour-bar drag, with
        // sendColor(false) as on release.
        DeviceRegistry.getDefaultModule().clearPositions();
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);

        suppressListeners = false;
    }

    /**
     * Receives clicks from the binding's debouncing listeners for the mode button, the colour-view
     * button and the eight presets; any other id does nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity")
                    .navigate(getActivity());
        } else if (id == R.id.iv_color) {
            // Only posts the event; this fragment changes no state itself.
            BusUtils.post(new ChangeColorViewEvent(false));
        } else if (id == R.id.civ_color_1) {
            // Each preset button maps to one colour resource, from red through black.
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
     * Push the current state into every view of this fragment.
     */
    private void syncViewsFromState() {
        // Held across every setText below, each of which would otherwise fire a text handler and
        // send the colour.
        suppressListeners = true;

        // Brightness and W1 are stored on another scale and converted with ColorBean.brt2Progress;
        // red, green and blue go in unchanged.
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mVsbRed.setProgress(DeviceRegistry.getDefaultModule().getRed2());
        mVsbGreen.setProgress(DeviceRegistry.getDefaultModule().getGreen2());
        mVsbBlue.setProgress(DeviceRegistry.getDefaultModule().getBlue2());
        mSbW1.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW12()));

        // Labels and fields are read back from the bars, so they show the value the bar actually
        // holds.
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mEtColorRed.setText(Integer.toString(mVsbRed.getProgress()));
        mEtColorGreen.setText(Integer.toString(mVsbGreen.getProgress()));
        mEtColorBlue.setText(Integer.toString(mVsbBlue.getProgress()));
        mTvW1.setText(getString(R.string.num_percent, Integer.toString(mSbW1.getProgress())));

        suppressListeners = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled; progress set from code, including the setProgress(1) below,
        // arrives with fromUser false and is skipped.
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_brt) {
                // Progress 0 or 1 is pinned to 1 and stored as brightness 3, so the bar never
                // rests at zero; higher values go through ColorBean.progress2Brt.
                if (progress <= 1) {
                    seekBar.setProgress(1);
                    DeviceRegistry.getDefaultModule()
                            .setBrightness(3);
                } else {
                    DeviceRegistry.getDefaultModule()
                            .setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
                }
                mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            } else if (id == R.id.vsb_red) {
                // A colour channel change first raises a low brightness, which also moves the
                // brightness bar to 25.
                ensureMinBrightness();
                DeviceRegistry.getDefaultModule().setRed2(progress);
                // This setText runs while suppressListeners is still true from
                // onStartTrackingTouch, so afterColorRedTextChanged ignores it.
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
            }

            // Only the red, green and blue bars are VerticalSeekBar, so only colour changes clear
            // positions; brightness and W1 leave them.
            if (seekBar instanceof VerticalSeekBar) {
                DeviceRegistry.getDefaultModule().clearPositions();
            }
            BusUtils.post(new TurnOnZoneEvent());
            // Each step of a drag sends with true; the final value is sent again with false from
            // onStopTrackingTouch.
            DeviceRegistry.getDefaultModule().sendColor(true);
        }
    }

    /**
     * Paired with onStopTrackingTouch, which clears the flag after its final send.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // keep the text watchers quiet while the user is still dragging
        suppressListeners = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Repeats the onProgressChanged handling with the bar's final progress, then sends with
        // false instead of true.
        int id = seekBar.getId();
        if (id == R.id.sb_brt) {
            // Same clamp as during the drag: 0 or 1 becomes 1 on the bar and brightness 3 in the
            // module.
            if (seekBar.getProgress() <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule()
                        .setBrightness(3);
            } else {
                DeviceRegistry.getDefaultModule()
                        .setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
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
        }

        // Same rule as during the drag: only the colour bars clear positions.
        if (seekBar instanceof VerticalSeekBar) {
            DeviceRegistry.getDefaultModule().clearPositions();
        }
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);

        // Released only after every setText above, so none of them reaches the text handlers.
        suppressListeners = false;
    }

    /**
     * Before a colour is applied, raise the brightness to 64 (25 on the brightness
     * bar) when it is lower than that.
     */
    private void ensureMinBrightness() {
        // For example, a stored brightness of 40 becomes 64 and the bar jumps to 25; a value of 64
        // or more is left as it is.
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
    }

    /**
     * Called by the binding's watcher after each change to the red field; it normalises the text,
     * then drives the bar and the module from it.
     */
    void afterColorRedTextChanged(Editable editable) {
        // ignore text set by this fragment itself or while a seek bar is dragged
        if (suppressListeners) return;
        // Set before rewriting the field, because the setText calls below fire this same handler
        // again.
        suppressListeners = true;

        // Leading zeros are stripped: "007" becomes "7" and "000" becomes empty.
        String numStr = editable.toString().replaceAll("^(0+)", "");
        // Empty text, from deleting everything or typing only zeros, is replaced by 0.
        if (TextUtils.isEmpty(numStr)) {
            mEtColorRed.setText(Integer.toString(0));
        } else {
            int num = Integer.parseInt(numStr);

            // Values above 255 are capped, so 300 is shown as 255; values from 0 to 255 are kept
            // without leading zeros.
            if (num <= 255) {
                mEtColorRed.setText(numStr);
            } else {
                mEtColorRed.setText(Integer.toString(255));
            }
        }

        ensureMinBrightness();
        // The field is read again after the rewrite, so the bar gets the normalised number.
        mVsbRed.setProgress(Integer.parseInt(mEtColorRed.getText().toString().trim()));
        // setText resets the cursor, so it is placed at the end again for further typing.
        mEtColorRed.setSelection(mEtColorRed.getText().toString().trim().length());
        // The module takes the bar's progress rather than the parsed text.
        DeviceRegistry.getDefaultModule().setRed2(mVsbRed.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());

        suppressListeners = false;
    }

    /**
     * Same steps as afterColorRedTextChanged, for the green field, bar and module value.
     */
    void afterColorGreenTextChanged(Editable editable) {
        if (suppressListeners) return;
        suppressListeners = true;

        String numStr = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(numStr)) {
            mEtColorGreen.setText(Integer.toString(0));
        } else {
            int num = Integer.parseInt(numStr);

            if (num <= 255) {
                mEtColorGreen.setText(numStr);
            } else {
                mEtColorGreen.setText(Integer.toString(255));
            }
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
     * Same steps as afterColorRedTextChanged, for the blue field, bar and module value.
     */
    void afterColorBlueTextChanged(Editable editable) {
        if (suppressListeners) return;
        suppressListeners = true;

        String numStr = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(numStr)) {
            mEtColorBlue.setText(Integer.toString(0));
        } else {
            int num = Integer.parseInt(numStr);

            if (num <= 255) {
                mEtColorBlue.setText(numStr);
            } else {
                mEtColorBlue.setText(Integer.toString(255));
            }
        }

        ensureMinBrightness();
        mVsbBlue.setProgress(Integer.parseInt(mEtColorBlue.getText().toString().trim()));
        mEtColorBlue.setSelection(mEtColorBlue.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setBlue2(mVsbBlue.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());

        suppressListeners = false;
    }

}
