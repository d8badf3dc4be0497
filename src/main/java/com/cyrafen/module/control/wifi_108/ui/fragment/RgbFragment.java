/*
 * Drives a zone's RGB color and brightness from a color picker and a brightness slider. Each
 * change is written into the default module from DeviceRegistry, which is then asked to send the
 * color. Picker callbacks and slider callbacks both call the module's setters and then sendColor.
 * They pass true during a drag and false when the gesture ends, and each one posts
 * TurnOnZoneEvent. Bus events addressed to this fragment's simple class name either reload the
 * background bitmap or refresh the slider and picker position from the module.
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
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseColorFragment;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorBgEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorViewEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.FragmentChangeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ShowSelectDialogEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;

public class RgbFragment extends BaseColorFragment
        implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set by the view binding; the three icons are hidden while the picker is dragged and shown
     * again when the touch ends.
     */
    AppCompatImageView mIvMode;
    AppCompatImageView mIvPhoto;
    AppCompatImageView mIvSlideBar;
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rgb;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onDelayedViewReady(View root) {
        super.onDelayedViewReady(root);

        // The fragment listens to its own slider; the brightness logic is in onProgressChanged and
        // onStopTrackingTouch.
        mSbBrt.setOnSeekBarChangeListener(this);
        mCpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {

            @Override
            public void onColorSelected(int color, float x, float y) {
                // Both picker callbacks update the module in the same way and differ only in the
                // sendColor flag: true while the finger moves, false for the final color.
                applyZoneColor(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(false);
            }

            @Override
            public void onColorChanging(int color, float x, float y) {
                applyZoneColor(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });
        // Returning false leaves the event unconsumed, so the picker still handles the touch and
        // reports colors; this listener only toggles the icons.
        mCpv.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mIvMode.setVisibility(View.GONE);
                    mIvPhoto.setVisibility(View.GONE);
                    mIvSlideBar.setVisibility(View.GONE);
                    break;
                // Cancel is treated like up, so the icons come back even when the gesture is taken
                // away from the picker.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    mIvMode.setVisibility(View.VISIBLE);
                    mIvPhoto.setVisibility(View.VISIBLE);
                    mIvSlideBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return false;
        });
        // Shows the module's stored brightness and picker position before the picker has been
        // measured.
        refreshViews();
        mCpv.post(() -> {
            // the picker's size is known only after layout
            RgbFragment.this.width = mCpv.getMeasuredWidth();
            RgbFragment.this.height = mCpv.getMeasuredHeight();
            // The background bitmap is chosen from the current device id and the module's mode
            // name, and is loaded only once width and height have been read.
            loadBitmap(resolveValue(SmartBoxCache.getInstance().getDevice().getId(),
                    DeviceRegistry.getDefaultModule().getModeName()));
        });
    }

    @Subscribe
    public void onChangeColorBgEvent(ChangeColorBgEvent event) {
        // Events name a target fragment; events meant for other fragments are ignored.
        if (RgbFragment.class.getSimpleName().equals(event.getFragmentName())) {
            loadBitmap(resolveValue(SmartBoxCache.getInstance().getDevice().getId(),
                    DeviceRegistry.getDefaultModule().getModeName()));
        }
    }

    /**
     * Called by the binding for the three icons; any id not tested here does nothing.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity")
                    .navigate(getActivity());
        } else if (id == R.id.iv_photo) {
            // Passes the picker's measured size, which is filled in only after the post in
            // onDelayedViewReady has run.
            BusUtils.post(new ShowSelectDialogEvent(
                    RgbFragment.class.getSimpleName(), width, height));
        } else if (id == R.id.iv_slide_bar) {
            BusUtils.post(new ChangeColorViewEvent(true));
        }
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event) {
        if (RgbFragment.class.getSimpleName().equals(event.getFragmentName())) {
            refreshViews();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code, including the clamp below and refreshViews, arrive with
        // fromUser false and are skipped, so they neither send nor recurse.
        if (fromUser) {
            // Progress 0 or 1 is clamped to 1 and stored as a fixed brightness of 3 instead of
            // going through progress2Brt; for example, dragging to 0 shows 1 on the label and
            // stores brightness 3.
            if (progress <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else {
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            }

            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            BusUtils.post(new TurnOnZoneEvent());
            DeviceRegistry.getDefaultModule().sendColor(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Repeats the clamp and mapping of onProgressChanged, then sends with false to mark the
        // end of the drag.
        if (seekBar.getProgress() <= 1) {
            seekBar.setProgress(1);
            DeviceRegistry.getDefaultModule().setBrightness(3);
        } else {
            DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
        }

        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
    }

    private void applyZoneColor(int color, float x, float y) {
        // Below brightness 64, brightness is raised to 64 and the slider set to 25 before the
        // color is stored; at 64 or above both stay unchanged. This setProgress does not send,
        // since fromUser is false.
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
        // Position and RGB go into the module's second set of fields, and refreshViews reads the
        // position back from them.
        DeviceRegistry.getDefaultModule().setPositionX2(x);
        DeviceRegistry.getDefaultModule().setPositionY2(y);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        BusUtils.post(new TurnOnZoneEvent());
    }

    private void refreshViews() {
        // brt2Progress turns the stored brightness into slider progress, the opposite direction of
        // progress2Brt, which is used when the user drags.
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mCpv.setPosition(DeviceRegistry.getDefaultModule().getPositionX2(),
                DeviceRegistry.getDefaultModule().getPositionY2());
    }

}
