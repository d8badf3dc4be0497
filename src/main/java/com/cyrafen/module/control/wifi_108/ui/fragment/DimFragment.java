/*
 * Single-axis dimmer screen in which the picker's x position and the seek bar both stand for
 * brightness and are kept in step with each other and with the default module in DeviceRegistry.
 * Moving either one writes brightness and positionX2, updates the other control and the percent
 * label, posts a TurnOnZoneEvent and calls sendColor. The flag is true while moving and false on
 * release or selection. refreshFromZone reloads the stored state into the views at start and on a
 * FragmentChangeEvent naming this class. The picker's background is loaded once the picker has a
 * measured size.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.FragmentChangeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;

public class DimFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Bound by DimFragment_ViewBinding; this screen has only the mode button, with no background
     * switch.
     */
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;
    ColorPickerView mCpv;
    AppCompatImageView mIvMode;

    @Override
    protected int getLayoutId() {
        return com.cyrafen.module.control.R.layout.fragment_dim;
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
     * The picker's x position doubles as the brightness level.
     */
    private void applyColorChange(float positionX2, float positionY2) {
        // Positions that round to 1 or less are clamped to 1 with brightness 3, as the seek bar
        // does. Higher values are truncated rather than rounded before conversion: 1.6 rounds to 2
        // and takes the else branch, where the cast turns it into progress 1.
        if (Math.round(positionX2) <= 1) {
            positionX2 = 1;
            DeviceRegistry.getDefaultModule().setBrightness(3);
        } else
            DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt((int) positionX2));
        // Mirrors the point onto the bar; this call is not from the user, so onProgressChanged
        // ignores it and nothing loops back.
        mSbBrt.setProgress((int) positionX2);
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        // Stores the clamped x, so a point dragged to 0.3 is saved as 1.
        DeviceRegistry.getDefaultModule().setPositionX2((positionX2));
        DeviceRegistry.getDefaultModule().setPositionY2((positionY2));

        BusUtils.post(new TurnOnZoneEvent());
    }

    /**
     * The bar is derived from the stored brightness, not from positionX2, while the point uses the
     * stored positions.
     */
    private void refreshFromZone() {
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mCpv.setPointPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
    }

    @Override
    protected void onDelayedViewReady(View rootView) {
        super.onDelayedViewReady(rootView);
        mSbBrt.setOnSeekBarChangeListener(this);
        mCpv.setMinXPercent(1);

        mCpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorSelected(int w, float positionX2, float positionY2) {
                applyColorChange(positionX2, positionY2);
                DeviceRegistry.getDefaultModule().sendColor(false);
            }

            @Override
            public void onColorChanging(int w, float positionX2, float positionY2) {
                applyColorChange(positionX2, positionY2);
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });
        // Hide the mode button while the picker is being dragged.
        mCpv.setOnTouchListener((v, e) -> {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mIvMode.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIvMode.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        });

        refreshFromZone();

        // Deferred so the picker's measured width and height can serve as the decode size;
        // DimBackgroundTarget receives the decoded bitmap.
        mCpv.post(() -> {
            GlideHelper.with(this)
                    .asBitmap()
                    .load(R.mipmap.bg_dim)
                    .override(mCpv.getMeasuredWidth(), mCpv.getMeasuredHeight())
                    .into(new DimBackgroundTarget(this, mCpv));
        });
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event) {
        // Refreshes only when the event names this class by its simple name.
        if (DimFragment.class.getSimpleName().equals(event.getFragmentName())) {
            refreshFromZone();
        }
    }

    /**
     * Opens the mode-selection route on the host activity; it takes no View because only one
     * button is bound to it.
     */
    public void onViewClicked() {
        RouterUtils.build("/wifi108/control/zone/modeSelectActivity")
                .navigate(getHostActivity());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Handles user moves only. It clamps as CtFragment does, then sets positionX2 to the bar's
        // progress and moves the point there, keeping the stored y, so the bar and the picker show
        // the same value.
        if (fromUser) {
            if (progress <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            //更新圆点所在位置。
            DeviceRegistry.getDefaultModule().setPositionX2(seekBar.getProgress());
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));

            mCpv.setPointPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());

            BusUtils.post(new TurnOnZoneEvent());
            DeviceRegistry.getDefaultModule().sendColor(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release the same writes are repeated and the colour is sent with false.
        if (seekBar.getProgress() <= 1) {
            seekBar.setProgress(1);
            DeviceRegistry.getDefaultModule().setBrightness(3);
        } else
            DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
        //更新圆点所在位置。
        DeviceRegistry.getDefaultModule().setPositionX2(seekBar.getProgress());
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));

        mCpv.setPointPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());

        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
    }
}
