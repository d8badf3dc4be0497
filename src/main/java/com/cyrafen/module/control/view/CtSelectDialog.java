/*
 * Dialog for adjusting the brightness and a white level of the default device module through two
 * seek bars. Slider moves made by the user are written to the module and sent at once, and another
 * send follows when a drag ends; both also post a TurnOnZoneEvent. The views are filled by
 * CtSelectDialog_ViewBinding. The white slider reports changes only while
 * setWhiteControlsVisible(true) is in effect. The save action dismisses the dialog and hands the
 * final values to the listener.
 */
package com.cyrafen.module.control.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.base.view.dialog.BaseDialog;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.session.DeviceRegistry;

public class CtSelectDialog extends BaseDialog
    implements SeekBar.OnSeekBarChangeListener {
    /**
     * Receives the brightness converted from slider progress by ColorBean.progress2Brt, and the
     * raw white slider progress.
     */
    public interface OnSelectedListener {
        void onValuesSelected(int brightness, int white);
    }

    ConstraintLayout mLayoutBg;
    AppCompatTextView mTvWTip;
    HorizontalSeekBar mSbW;
    AppCompatTextView mTvW;
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;

    private OnSelectedListener listener;

    public CtSelectDialog(Context context) {
        super(context);
    }

    public void setListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Hiding also detaches the listener, so the white bar reports changes only while it is shown.
     */
    public void setWhiteControlsVisible(boolean isVisible) {
        if (isVisible) {
            mSbW.setVisibility(View.VISIBLE);
            mTvW.setVisibility(View.VISIBLE);
            mTvWTip.setVisibility(View.VISIBLE);
            mSbW.setOnSeekBarChangeListener(this);
        } else {
            mSbW.setVisibility(View.GONE);
            mTvW.setVisibility(View.GONE);
            mTvWTip.setVisibility(View.GONE);
            mSbW.setOnSeekBarChangeListener(null);
        }
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300f, 0f).setDuration(400),
                ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0f, 1f).setDuration(600)
        );
        return set;
    }

    /**
     * The label shows the slider progress as a percent, not the raw brt value, so it matches what
     * the user sees on the bar.
     */
    public void setBrightness(int brt) {
        mSbBrt.setProgress(ColorBean.brt2Progress(brt));
        mTvBrt.setText(context.getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_ct_select;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registered after super.initViews(), so mSbBrt must be bound by then. Only brightness is
        // listened to here; the white bar waits for setWhiteControlsVisible.
        mSbBrt.setOnSeekBarChangeListener(this);
    }

    public void setWhite(int white) {
        mSbW.setProgress(white);
        mTvW.setText(Integer.toString(mSbW.getProgress()));
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        // Programmatic setProgress calls, such as those from setBrightness, setWhite or the
        // brightness bump below, are ignored here, so they never send to the device.
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_brt) {
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
                mTvBrt.setText(context.getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            } else if (id == R.id.sb_w) {
                // The white value is split across two channels that always sum to 255: progress
                // 100 gives green2 100 and red2 155.
                DeviceRegistry.getDefaultModule().setGreen2(seekBar.getProgress());
                DeviceRegistry.getDefaultModule().setRed2(255 - seekBar.getProgress());
                mTvW.setText(Integer.toString(seekBar.getProgress()));
                // Raise a too-dark brightness so the white change stays visible
                if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
                    // The bar is moved to 25 and brightness to 64. This setProgress is not from
                    // the user, so it does not re-enter this branch.
                    mSbBrt.setProgress(25);
                    mTvBrt.setText(context.getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
                    DeviceRegistry.getDefaultModule().setBrightness(64);
                }
            }
            DeviceRegistry.getDefaultModule().sendColor(true);
            BusUtils.post(new TurnOnZoneEvent());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * When the drag ends, the last value is applied again and sent with false, so the device gets
     * one final send after the stream of sends made with true.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int id = seekBar.getId();
        if (id == R.id.sb_brt) {
            DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvBrt.setText(context.getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.sb_w) {
            DeviceRegistry.getDefaultModule().setGreen2(seekBar.getProgress());
            DeviceRegistry.getDefaultModule().setRed2(255 - seekBar.getProgress());
            mTvW.setText(Integer.toString(seekBar.getProgress()));
        }
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
    }

    @SuppressWarnings("unused")
    public void onViewClick() {
        dismiss();
        if (listener != null) {
            listener.onValuesSelected(
                    ColorBean.progress2Brt(mSbBrt.getProgress()),
                    mSbW.getProgress()
            );
        }
    }
}
