/*
 * Drives a two-channel colour picker and a brightness seek bar against the default module in
 * DeviceRegistry. Dragging the picker point or the bar writes brightness, the red2/green2 split
 * and the point position into that module. It then posts a TurnOnZoneEvent and calls sendColor,
 * with true while the picker or bar is moving and false on selection or release. refreshFromZone
 * pulls the module's stored values back into the bar, its percent label and the point, once the
 * view is ready and whenever a FragmentChangeEvent names this class. The picker's background
 * bitmap is loaded only after the picker has been measured, and a switch button swaps between two
 * images.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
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

public class CtFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {


    /**
     * These view fields are assigned by CtFragment_ViewBinding, not by this class, and must be
     * bound before any listener here runs.
     */
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;
    ColorPickerView mCpv;
    AppCompatImageView mIvSwitch;
    AppCompatImageView mIvMode;


    /**
     * Selects the background image: false loads bg_ct2 and true loads bg_ct; the switch button
     * flips it.
     */
    private boolean altBackground = false;
    /**
     * Measured size of the picker, filled in by the runnable posted in onDelayedViewReady and
     * passed to Glide as the decode size.
     */
    private int viewWidth;
    private int viewHeight;

    @Override
    protected int getLayoutId() {
        return com.cyrafen.module.control.R.layout.fragment_ct;
    }

    @Override
    protected int getDelayTime() {
        return 0;
    }


    private void loadBackground() {
        // Decodes the chosen image at the picker's size and hands the bitmap to the picker as its
        // backdrop; a failed or cleared load does nothing, so the current backdrop stays.
        GlideHelper.with(this)
                .asBitmap()
                .load(altBackground ? R.mipmap.bg_ct : R.mipmap.bg_ct2)
                .override(viewWidth, viewHeight)
                .into(new CustomViewTarget<ColorPickerView, Bitmap>(mCpv) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mCpv.setBitmapBack(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                    }

                    @Override
                    protected void onResourceCleared(Drawable placeholder) {
                    }
                });
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Splits the picked position between the two channels, raising a low brightness first.
     */
    private void applyColorChange(float positionX2, float positionY2) {
        // A stored brightness below 64 is raised to 64, and the bar is set to 25 with its label
        // updated, before the colour is written; brightness at 64 or above is left untouched.
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
        // The x position is truncated to an int before conversion, and the two channels always add
        // up to 255: a c2Value of 100 gives red2 155 and green2 100.
        int c2Value = ColorBean.progress2Brt((int) positionX2);
        DeviceRegistry.getDefaultModule().setRed2(0xff - c2Value);
        DeviceRegistry.getDefaultModule().setGreen2(c2Value);
        DeviceRegistry.getDefaultModule().setPositionX2((positionX2));
        DeviceRegistry.getDefaultModule().setPositionY2((positionY2));

        BusUtils.post(new TurnOnZoneEvent());
    }

    /**
     * Copies the module's brightness, percent label and point position into the views; this
     * setProgress is not from the user, so it does not write brightness back.
     */
    private void refreshFromZone() {
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mCpv.setPointPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
    }

    /**
     * One click target serves both image buttons, which are told apart by view id; the debounced
     * listeners in CtFragment_ViewBinding call it.
     */
    public void onViewClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_switch) {
            altBackground = !altBackground;
            loadBackground();
        } else if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity")
                    .navigate(getHostActivity());
        }
    }

    @Override
    protected void onDelayedViewReady(View rootView) {
        super.onDelayedViewReady(rootView);
        mSbBrt.setOnSeekBarChangeListener(this);
        // Both callbacks write the same values through applyColorChange and differ only in the
        // flag given to sendColor: true in onColorChanging and false in onColorSelected, the same
        // split as the seek bar's moving and release paths.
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
        // Hide the buttons while the picker is being dragged.
        mCpv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mIvSwitch.setVisibility(View.GONE);
                    mIvMode.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIvSwitch.setVisibility(View.VISIBLE);
                    mIvMode.setVisibility(View.VISIBLE);
                    break;
            }
            // Returning false lets the picker still handle the touch itself, so this listener only
            // watches the gesture to toggle the buttons.
            return false;
        });
        // Shows the module's current state as soon as the listeners are in place.
        refreshFromZone();
        // Posting defers the size read until the picker has been laid out; reading the size
        // directly here could give 0.
        mCpv.post(() -> {
            viewWidth = mCpv.getMeasuredWidth();
            viewHeight = mCpv.getMeasuredHeight();
            loadBackground();
        });
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent event) {
        // Only an event carrying this class's simple name refreshes the views, so events meant for
        // other fragments leave them alone.
        if (CtFragment.class.getSimpleName().equals(event.getFragmentName())) {
            refreshFromZone();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls arrive with fromUser false and are ignored, so they never
        // write brightness back. These include the clamp below and the calls in refreshFromZone
        // and applyColorChange.
        if (fromUser) {
            // Progress 0 or 1 is held at 1 and sets the fixed brightness 3 instead of going
            // through progress2Brt.
            if (progress <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));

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
        // Repeats the clamp and conversion once on release, then sends with false where the moving
        // path sends with true.
        if (seekBar.getProgress() <= 1) {
            seekBar.setProgress(1);
            DeviceRegistry.getDefaultModule().setBrightness(3);
        } else
            DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));

        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));

        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
    }

}
