/*
 * Drives an RGBW zone screen: a color picker writes the second RGB channel set and cursor position
 * into the default module, and two seek bars write brightness and the W level. Each change is sent
 * with sendColor, passing true while a gesture is still moving and false once it ends. The module
 * from DeviceRegistry holds the state, and refreshViews copies it back into the views on setup and
 * whenever a FragmentChangeEvent names this class. Bus events this fragment receives or posts
 * carry its simple class name, so the other color fragments ignore them.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseColorFragment;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorBgEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorViewEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.FragmentChangeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ShowSelectDialogEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;

/**
 * Also serves as the listener for both seek bars, telling them apart by view id.
 */
public class RgbwFragment extends BaseColorFragment implements SeekBar.OnSeekBarChangeListener {

    HorizontalSeekBar mSbBrt;

    AppCompatTextView mTvBrt;

    HorizontalSeekBar mSbW;

    AppCompatTextView mTvW;

    AppCompatImageView mIvMode;

    AppCompatImageView mIvPhoto;

    AppCompatImageView mIvSlideBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rgbw;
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
        // One listener instance handles both bars, so every callback below must branch on the
        // bar's id.
        mSbW.setOnSeekBarChangeListener(this);
        mSbBrt.setOnSeekBarChangeListener(this);

        mCpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorSelected(int color, float x, float y) {
                applyColor(color, x, y);
                // A finished pick sends with false, unlike the drag path below, which sends with
                // true.
                DeviceRegistry.getDefaultModule().sendColor(false);
            }

            @Override
            public void onColorChanging(int color, float x, float y) {
                applyColor(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });
        // Hide the overlay buttons while dragging on the picker, show them again when released
        mCpv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIvMode.setVisibility(View.VISIBLE);
                    mIvPhoto.setVisibility(View.VISIBLE);
                    mIvSlideBar.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mIvMode.setVisibility(View.GONE);
                    mIvPhoto.setVisibility(View.GONE);
                    mIvSlideBar.setVisibility(View.GONE);
                    break;
            }
            // Returning false leaves the event unconsumed, so the picker's own touch handling
            // still runs and the color keeps tracking the finger.
            return false;
        });
        refreshViews();
        // Posting defers the work until after layout, so the measured size is real rather than
        // zero; width and height are later passed with the photo dialog event.
        mCpv.post(() -> {
            width = mCpv.getMeasuredWidth();
            height = mCpv.getMeasuredHeight();
            // The background image depends on both the current device id and the module's mode
            // name.
            loadBitmap(resolveValue(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName()));
        });
    }

    /**
     * Shared by the drag and release paths of the picker: it stores the cursor position and the
     * color's red, green and blue parts (alpha is dropped), then posts a TurnOnZoneEvent.
     */
    private void applyColor(int color, float x, float y) {
        // Raise a low brightness before applying the picked color
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            // For example, a stored brightness of 40 becomes 64 while the bar shows 25.
            // setProgress here is not from the user, so onProgressChanged skips it and sends
            // nothing twice.
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
        DeviceRegistry.getDefaultModule().setPositionX2(x);
        DeviceRegistry.getDefaultModule().setPositionY2(y);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        BusUtils.post(new TurnOnZoneEvent());
    }

    /**
     * Rebuilds the view state from the module: stored values go through brt2Progress, and each
     * label shows the resulting bar progress as a percentage.
     */
    private void refreshViews() {
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mSbW.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW12()));
        mTvW.setText(getString(R.string.num_percent, Integer.toString(mSbW.getProgress())));

        // Restores the picker cursor, so the marker matches the last color that was sent.
        mCpv.setPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Guarding on fromUser keeps the programmatic setProgress calls in applyColor,
        // refreshViews and the clamp below from sending again.
        if (fromUser) {
            if (seekBar.getId() == R.id.sb_brt) {
                // Brightness has a floor: dragging to 0 leaves the bar at 1 and stores 3 instead
                // of mapping the value through progress2Brt.
                if (progress <= 1) {
                    seekBar.setProgress(1);
                    DeviceRegistry.getDefaultModule().setBrightness(3);
                } else {
                    DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
                }
                mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
                BusUtils.post(new TurnOnZoneEvent());
            } else if (seekBar.getId() == R.id.sb_w) {
                DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(seekBar.getProgress()));
                mTvW.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
                BusUtils.post(new TurnOnZoneEvent());
            } else {
                // An unknown bar returns before sendColor, so nothing is sent.
                return;
            }

            DeviceRegistry.getDefaultModule().sendColor(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the same mapping and floor as onProgressChanged to the final progress, then
        // sends with false. This also runs when the drag never changed the value.
        if (seekBar.getId() == R.id.sb_brt) {
            if (seekBar.getProgress() <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else {
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            }
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            BusUtils.post(new TurnOnZoneEvent());
        } else if (seekBar.getId() == R.id.sb_w) {
            DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvW.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            BusUtils.post(new TurnOnZoneEvent());
        } else {
            return;
        }

        DeviceRegistry.getDefaultModule().sendColor(false);
    }

    /**
     * Re-syncs the views when this fragment becomes the active one, since another fragment may
     * have changed the shared module.
     */
    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event) {
        if (RgbwFragment.class.getSimpleName().equals(event.getFragmentName())) {
            refreshViews();
        }
    }

    @Subscribe
    public void onChangeColorBgEvent(ChangeColorBgEvent event) {
        if (!RgbwFragment.class.getSimpleName().equals(event.getFragmentName())) {
            return;
        }

        // Reloads the background image using the same device id and mode key as the initial load.
        loadBitmap(resolveValue(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName()));
    }

    /**
     * Wired to the three overlay image views by the binding class rather than by the layout.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity").navigate(getActivity());
        } else if (id == R.id.iv_photo) {
            // Passes the picker size measured after layout, together with this fragment's name, so
            // the reply event can be matched back here.
            BusUtils.post(new ShowSelectDialogEvent(RgbwFragment.class.getSimpleName(), width, height));
        } else if (id == R.id.iv_slide_bar) {
            BusUtils.post(new ChangeColorViewEvent(true));
        }
    }
}
