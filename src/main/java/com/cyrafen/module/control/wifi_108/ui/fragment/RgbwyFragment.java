/*
 * Drives one colour zone's controls: a colour picker, a brightness bar, the mSbW1 bar and a colour
 * seek bar. Each control writes its value into DeviceRegistry.getDefaultModule() and then sends
 * the colour. User changes post a TurnOnZoneEvent and call sendColor with true while the value is
 * still moving and false once it settles. refreshControls copies the module's stored values back
 * into the widgets when the view is ready and whenever a FragmentChangeEvent names this class. A
 * ChangeColorBgEvent naming this class reloads the picker's background, and the three icon views
 * hide while the picker is dragged.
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
import com.cyrafen.lib.base.view.bar.ColorSeekBar2;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseColorFragment;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorBgEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorViewEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.FragmentChangeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ShowSelectDialogEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;

public class RgbwyFragment extends BaseColorFragment implements SeekBar.OnSeekBarChangeListener {

    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;
    HorizontalSeekBar mSbW1;
    AppCompatTextView mTvW1;
    AppCompatImageView mIvMode;
    AppCompatImageView mIvPhoto;
    AppCompatImageView mIvSlideBar;
    ColorSeekBar2 mCsb;

    /**
     * Stores a picked colour and its picker coordinates in the module, splitting the int colour
     * into red, green and blue with Color. Brightness is checked first, so when it was low the
     * colour sent afterwards carries the raised value. Callers decide whether the send is final.
     */
    private void applyPickedColor(int color, float x, float y) {
        resetBrightnessIfLow();
        DeviceRegistry.getDefaultModule().setPositionX2(x);
        DeviceRegistry.getDefaultModule().setPositionY2(y);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        BusUtils.post(new TurnOnZoneEvent());
    }

    /**
     * Loads brightness, W12, the picker position and W22 from the module into the widgets. The
     * percent labels are read back from the bars after their progress is set, so each label shows
     * the progress the bar actually holds. This runs when the view is ready and on a matching
     * FragmentChangeEvent.
     */
    private void refreshControls() {
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));

        mSbW1.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW12()));
        mTvW1.setText(getString(R.string.num_percent, Integer.toString(mSbW1.getProgress())));

        mCpv.setPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
        mCsb.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW22()));
    }

    /**
     * Any brightness below 64 is lifted to 64 and the bar is set to 25. For example, a stored 40
     * becomes 64 and the label shows the bar's new progress. The module value is written directly,
     * not through progress2Brt.
     */
    private void resetBrightnessIfLow() {
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
    }

    @Override
    protected void onDelayedViewReady(View rootView) {
        // mCpv, width, height, loadBitmap and resolveValue used below are inherited, so the base
        // class runs first.
        super.onDelayedViewReady(rootView);
        // The fragment handles both bars itself; onProgressChanged and onStopTrackingTouch tell
        // them apart by view ID.
        mSbW1.setOnSeekBarChangeListener(this);
        mSbBrt.setOnSeekBarChangeListener(this);
        // A finished selection sends with false, and a colour that is still changing sends with
        // true; both first store the colour through applyPickedColor.
        mCpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorSelected(int color, float x, float y) {
                applyPickedColor(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(false);
            }

            @Override
            public void onColorChanging(int color, float x, float y) {
                applyPickedColor(color, x, y);
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });
        // Returning false leaves the touch unconsumed, so the picker still handles it. This
        // listener only hides the mode, photo and slide-bar icons during a move and shows them
        // again on up or cancel.
        mCpv.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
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
                default:
                    break;
            }
            return false;
        });
        // The seek bar's value goes to W22 through progress2Brt. Programmatic changes (fromUser
        // false), such as refreshControls setting the progress, are skipped, so they send nothing.
        mCsb.setOnColorChangedListener(new ColorSeekBar2.OnColorChangeListener() {
            @Override
            public void onStartTracking() {
            }

            @Override
            public void onColorChanging(int color, int index, boolean fromUser) {
                if (fromUser) {
                    DeviceRegistry.getDefaultModule().setW22(ColorBean.progress2Brt(color));
                    BusUtils.post(new TurnOnZoneEvent());
                    DeviceRegistry.getDefaultModule().sendColor(true);
                }
            }

            @Override
            public void onColorChanged(int color, int index, boolean fromUser) {
                if (fromUser) {
                    DeviceRegistry.getDefaultModule().setW22(ColorBean.progress2Brt(color));
                    BusUtils.post(new TurnOnZoneEvent());
                    DeviceRegistry.getDefaultModule().sendColor(false);
                }
            }
        });
        // The widgets get their stored values before any user input arrives.
        refreshControls();

        // Deferred with post so the picker has been measured. Its size is kept in width and
        // height, which onClick later sends with ShowSelectDialogEvent. The background is then
        // loaded for the current device ID and mode name.
        mCpv.post(() -> {
            width = mCpv.getMeasuredWidth();
            height = mCpv.getMeasuredHeight();
            loadBitmap(resolveValue(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName()));
        });
    }

    @Subscribe
    public void onChangeColorBgEvent(ChangeColorBgEvent changeColorBgEvent) {
        // Bus events reach every subscriber, so the fragment's simple class name is compared to
        // act only on events meant for this fragment.
        if (RgbwyFragment.class.getSimpleName().equals(changeColorBgEvent.getFragmentName())) {
            loadBitmap(resolveValue(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName()));
        }
    }

    /**
     * The view binding wires this to the three icon views. The mode icon opens the mode-selection
     * route, the photo icon asks for a picture dialog with the picker's measured size, and the
     * slide-bar icon posts ChangeColorViewEvent(true).
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_mode) {
            RouterUtils.build("/wifi108/control/zone/modeSelectActivity")
                    .navigate(getActivity());
        } else if (id == R.id.iv_photo) {
            BusUtils.post(new ShowSelectDialogEvent(RgbwyFragment.class.getSimpleName(), width, height));
        } else if (id == R.id.iv_slide_bar) {
            BusUtils.post(new ChangeColorViewEvent(true));
        }
    }

    @Subscribe
    public void onFragmentChangeEvent(FragmentChangeEvent fragmentChangeEvent) {
        if (RgbwyFragment.class.getSimpleName().equals(fragmentChangeEvent.getFragmentName())) {
            refreshControls();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are sent. Bars moved by refreshControls or resetBrightnessIfLow report
        // fromUser false and are skipped.
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_w1) {
                DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(seekBar.getProgress()));
                mTvW1.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
                BusUtils.post(new TurnOnZoneEvent());
                DeviceRegistry.getDefaultModule().sendColor(true);
            } else if (id == R.id.sb_brt) {
                // Progress is floored at 1 and brightness is then fixed at 3, so the lowest
                // position never goes through progress2Brt. For example, a drag to 0 snaps back to
                // 1 with brightness 3. The setProgress call re-enters this listener with fromUser
                // false, so it sends nothing extra.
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
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Repeats the drag handling when the finger lifts, this time with sendColor(false) for the
     * settled value. It runs whether or not the progress changed, so a tap without movement still
     * sends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.sb_w1) {
            DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvW1.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            BusUtils.post(new TurnOnZoneEvent());
            DeviceRegistry.getDefaultModule().sendColor(false);
        } else if (id == R.id.sb_brt) {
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rgbwy;
    }

    @Override
    protected int getDelayTime() {
        return 0;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
