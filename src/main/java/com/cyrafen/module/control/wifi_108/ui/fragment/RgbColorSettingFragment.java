/*
 * Lets the user set the default device module's brightness and red, green and blue levels. Each
 * colour has a vertical seek bar and a text field, preset swatches fill in all three at once, and
 * the brightness bar is separate. Every change is written to DeviceRegistry.getDefaultModule(),
 * sent with sendColor and followed by a TurnOnZoneEvent on the bus. The isUpdating flag is shared
 * by all handlers: any code that writes to the views sets it first, so the text handlers ignore
 * their own updates. The views are reloaded from the module once the view is ready and on each
 * FragmentChangeEvent naming this class.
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
 * RGB色彩设置
 */
public class RgbColorSettingFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Views are assigned by binding code outside this class. Each colour value lives in both a
     * seek bar and a text field, and the two are kept equal.
     */
    AppCompatTextView mTvBrt;
    HorizontalSeekBar mSbBrt;
    AppCompatEditText mEtColorRed;
    VerticalSeekBar mVsbRed;
    AppCompatEditText mEtColorGreen;
    VerticalSeekBar mVsbGreen;
    AppCompatEditText mEtColorBlue;
    VerticalSeekBar mVsbBlue;

    /**
     * Set while the code itself is writing to the views or the user is dragging a bar. While it is
     * set, the afterColor*TextChanged handlers return at once, so a setText does not re-enter them
     * or send a second colour.
     */
    private boolean isUpdating = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rgb_color_setting;
    }

    /**
     * Zero means no delay before onDelayedViewReady runs.
     */
    @Override
    protected int getDelayTime() {
        return 0;
    }

    /**
     * Clamps the red field to 0..255 by stripping leading zeros: "007" becomes "7", "000" becomes
     * an empty string and then "0", and "300" becomes "255". The clamped value is then copied to
     * the bar and the module, the colour is sent, and the cursor is moved to the end of the
     * rewritten text.
     */
    void afterColorRedTextChanged(Editable editable) {
        if (isUpdating) {
            return;
        }
        // The setText calls below trigger this handler again. The flag makes those nested calls
        // return without doing anything.
        isUpdating = true;
        String color = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(color)) {
            mEtColorRed.setText(Integer.toString(0));
        } else if (Integer.parseInt(color) > 255) {
            mEtColorRed.setText(Integer.toString(255));
        } else {
            mEtColorRed.setText(color);
        }
        // Raises brightness to the floor before sending, so a colour is never sent at very low
        // brightness.
        ensureMinBrightness();
        mVsbRed.setProgress(Integer.parseInt(mEtColorRed.getText().toString().trim()));
        mEtColorRed.setSelection(mEtColorRed.getText().toString().trim().length());
        // The bar's progress is read back after the bar is set, so the module gets the same
        // clamped value the field shows.
        DeviceRegistry.getDefaultModule().setRed2(mVsbRed.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        isUpdating = false;
    }

    /**
     * Same clamping and send as the red handler, applied to the green field, bar and module value.
     */
    void afterColorGreenTextChanged(Editable editable) {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        String color = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(color)) {
            mEtColorGreen.setText(Integer.toString(0));
        } else if (Integer.parseInt(color) > 255) {
            mEtColorGreen.setText(Integer.toString(255));
        } else {
            mEtColorGreen.setText(color);
        }
        ensureMinBrightness();
        mVsbGreen.setProgress(Integer.parseInt(mEtColorGreen.getText().toString().trim()));
        mEtColorGreen.setSelection(mEtColorGreen.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setGreen2(mVsbGreen.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        isUpdating = false;
    }

    /**
     * Same clamping and send as the red handler, applied to the blue field, bar and module value.
     */
    void afterColorBlueTextChanged(Editable editable) {
        if (isUpdating) {
            return;
        }
        isUpdating = true;
        String color = editable.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(color)) {
            mEtColorBlue.setText(Integer.toString(0));
        } else if (Integer.parseInt(color) > 255) {
            mEtColorBlue.setText(Integer.toString(255));
        } else {
            mEtColorBlue.setText(color);
        }
        ensureMinBrightness();
        mVsbBlue.setProgress(Integer.parseInt(mEtColorBlue.getText().toString().trim()));
        mEtColorBlue.setSelection(mEtColorBlue.getText().toString().trim().length());
        DeviceRegistry.getDefaultModule().setBlue2(mVsbBlue.getProgress());
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        isUpdating = false;
    }

    /**
     * The bus delivers this to every subscriber, so the simple class name in the event picks out
     * this fragment.
     */
    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event) {
        if (RgbColorSettingFragment.class.getSimpleName().equals(event.getFragmentName())) {
            refreshViews();
        }
    }

    /**
     * Listeners are attached before refreshViews, and refreshViews sets isUpdating, so loading the
     * stored values does not send anything to the device.
     */
    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        mSbBrt.setOnSeekBarChangeListener(this);
        mVsbRed.setOnSeekBarChangeListener(this);
        mVsbGreen.setOnSeekBarChangeListener(this);
        mVsbBlue.setOnSeekBarChangeListener(this);
        refreshViews();
    }

    /**
     * Only user drags send anything; programmatic setProgress calls arrive with fromUser false and
     * are ignored. Brightness at progress 0 or 1 is snapped back to 1 with a stored value of 3.
     * Any other progress is converted by ColorBean.progress2Brt. A colour bar mirrors its progress
     * into its text field, where isUpdating (set at touch start) stops the text handler from
     * running.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_brt) {
                int brt = 3;
                if (progress <= 1) {
                    seekBar.setProgress(1);
                } else {
                    brt = ColorBean.progress2Brt(seekBar.getProgress());
                }
                DeviceRegistry.getDefaultModule().setBrightness(brt);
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
            }
            // Only the colour bars are VerticalSeekBars, so brightness changes keep the module's
            // positions while colour changes clear them.
            if (seekBar instanceof VerticalSeekBar) {
                DeviceRegistry.getDefaultModule().clearPositions();
            }
            // Drag updates call sendColor with true; the final value at release is sent again with
            // false from onStopTrackingTouch.
            DeviceRegistry.getDefaultModule().sendColor(true);
            BusUtils.post(new TurnOnZoneEvent());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Held for the whole drag so that the field updates in onProgressChanged do not also run
        // the text handlers.
        isUpdating = true;
    }

    /**
     * Repeats the store for the bar's final progress, because the last onProgressChanged may be
     * skipped or snapped. It then sends with false and clears the flag set at touch start.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.sb_brt) {
            int brt = 3;
            if (seekBar.getProgress() <= 1) {
                seekBar.setProgress(1);
            } else {
                brt = ColorBean.progress2Brt(seekBar.getProgress());
            }
            DeviceRegistry.getDefaultModule().setBrightness(brt);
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
        }
        if (seekBar instanceof VerticalSeekBar) {
            DeviceRegistry.getDefaultModule().clearPositions();
        }
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        isUpdating = false;
    }

    /**
     * The swatch ids map to fixed colour resources and all go through setPresetColor. The mode
     * icon opens mode selection by router path, and the colour icon posts
     * ChangeColorViewEvent(false).
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity").navigate(getHostActivity());
        } else if (id == R.id.iv_color) {
            BusUtils.post(new ChangeColorViewEvent(false));
        } else if (id == R.id.civ_color_1) {
            setPresetColor(R.color.color_red);
        } else if (id == R.id.civ_color_2) {
            setPresetColor(R.color.color_purple);
        } else if (id == R.id.civ_color_3) {
            setPresetColor(R.color.color_blue);
        } else if (id == R.id.civ_color_4) {
            setPresetColor(R.color.color_cyan);
        } else if (id == R.id.civ_color_5) {
            setPresetColor(R.color.color_green);
        } else if (id == R.id.civ_color_6) {
            setPresetColor(R.color.color_yellow);
        } else if (id == R.id.civ_color_7) {
            setPresetColor(R.color.color_white);
        } else if (id == R.id.civ_color_8) {
            setPresetColor(R.color.color_black);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Loads brightness and the three colours from the module into the bars first, then copies the
     * bars' progress into the labels and fields. The fields therefore show what the bars accepted.
     */
    private void refreshViews() {
        isUpdating = true;
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mVsbRed.setProgress(DeviceRegistry.getDefaultModule().getRed2());
        mVsbGreen.setProgress(DeviceRegistry.getDefaultModule().getGreen2());
        mVsbBlue.setProgress(DeviceRegistry.getDefaultModule().getBlue2());
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mEtColorRed.setText(Integer.toString(mVsbRed.getProgress()));
        mEtColorGreen.setText(Integer.toString(mVsbGreen.getProgress()));
        mEtColorBlue.setText(Integer.toString(mVsbBlue.getProgress()));
        isUpdating = false;
    }

    /**
     * If stored brightness is below 64, for example 10, it becomes 64 and the bar is moved to 25.
     * Brightness already at 64 or above is left alone.
     */
    private void ensureMinBrightness() {
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
    }

    /**
     * isUpdating is held across all the setText calls, so the three text handlers do not each send
     * a colour. A single sendColor(false) goes out at the end.
     */
    private void setPresetColor(int colorId) {
        isUpdating = true;
        ensureMinBrightness();
        // Converts the resource to a packed colour int whose red, green and blue bytes, each
        // 0..255, fill the bars and fields directly.
        int color = ContextCompat.getColor(getHostActivity(), colorId);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        mVsbRed.setProgress(Color.red(color));
        mVsbGreen.setProgress(Color.green(color));
        mVsbBlue.setProgress(Color.blue(color));
        mEtColorRed.setText(Integer.toString(Color.red(color)));
        mEtColorGreen.setText(Integer.toString(Color.green(color)));
        mEtColorBlue.setText(Integer.toString(Color.blue(color)));
        DeviceRegistry.getDefaultModule().clearPositions();
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
        isUpdating = false;
    }
}
