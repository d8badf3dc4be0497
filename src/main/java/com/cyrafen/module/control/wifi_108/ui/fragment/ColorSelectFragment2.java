/*
 * Android screen for setting the color of the module returned by
 * DeviceRegistry.getDefaultModule(), using three RGB text fields, a color wheel, a brightness bar,
 * an extra white bar for module types 8 and 9, and a color-temperature bar for type 9 only. Each
 * input writes into that shared module, posts a TurnOnZoneEvent and calls sendColor, passing true
 * while a control is being dragged and false when a change is finished. The suppressTextWatch flag
 * keeps setText calls made by the code from re-entering the text handlers. The pickerInSync flag
 * records whether the wheel pointer still matches the RGB fields. The view fields are filled by
 * ColorSelectFragment2_ViewBinding, and onDelayedViewReady relies on them being set.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.ColorSeekBar2;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseIntentFragment;
import com.cyrafen.module.control.wifi_108.model.ColorArray;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;
import com.cyrafen.module.control.session.DeviceRegistry;

public class ColorSelectFragment2 extends BaseIntentFragment implements
        SeekBar.OnSeekBarChangeListener {

    /**
     * Assigned by ColorSelectFragment2_ViewBinding and set back to null by its unbind, so these
     * are only usable while the view is bound.
     */
    AppCompatEditText mEtNum1;
    AppCompatEditText mEtNum2;
    AppCompatEditText mEtNum3;
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;
    HorizontalSeekBar mSbW1;
    AppCompatTextView mTvW1;
    ColorPickerView mCpv;
    View mViewColorBg;
    AppCompatImageView mIvBrt;
    AppCompatTextView mTvW1Tip;
    ColorSeekBar2 mCsb;

    // 非人为变化时，防止text监听后形成死循环
    private boolean suppressTextWatch = false;
    // 标记色环指针是否与 RGB 输入值处于同步状态
    private boolean pickerInSync = true;

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_color_select;
    }

    @Override
    public Intent createIntent(int zoneId, int triggerType, int triggerNum) {
        HumanSensorTriggerBean humanSensorTriggerBean = new HumanSensorTriggerBean();
        humanSensorTriggerBean.setTriggerType(triggerType);
        humanSensorTriggerBean.setTriggerNum(triggerNum);
        humanSensorTriggerBean.setEffectType(3);
        humanSensorTriggerBean.setZoneType(DeviceRegistry.getDefaultModule().getType());
        humanSensorTriggerBean.setColorBean(DeviceRegistry.getDefaultModule().getColor());
        Bundle bundle = new Bundle();
        bundle.putParcelable("trigger_bean", humanSensorTriggerBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Rewrites the red field to a value from 0 to 255, for example "007" becomes "7", "300"
     * becomes "255", and "" or "000" becomes "0". The flag is raised first because each setText
     * below fires this watcher again, and that nested call must return at once.
     */
    void afterColorRedTextChanged(Editable s) {
        if (suppressTextWatch) return;
        suppressTextWatch = true;
        // Only leading zeros are removed, so "0" becomes empty here and is written back as "0" by
        // the first branch.
        String text = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(text)) {
            mEtNum1.setText(Integer.toString(0));
        } else if (Integer.parseInt(text) <= 255) {
            mEtNum1.setText(text);
        } else {
            mEtNum1.setText(Integer.toString(255));
        }
        // setText moves the cursor, so this puts it back after the last digit and typing can
        // continue.
        mEtNum1.setSelection(mEtNum1.getText().toString().trim().length());
        // 色环选色后又手动修改了 RGB，重置色环指针位置
        if (!pickerInSync) {
            // The wheel had picked a color that the typed value now overrides, so the module's
            // stored positions are cleared and the pointer moves to wherever the module reports
            // after that.
            DeviceRegistry.getDefaultModule().clearPositions();
            mCpv.setPointerPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
            pickerInSync = true;
        }
        // A picked or typed color raises brightness to 64 if it was lower, so a newly chosen color
        // is never sent at near-zero brightness.
        clampBrightness();
        // Reads the field rather than s because the field now holds the cleaned value.
        DeviceRegistry.getDefaultModule().setRed2(Integer.parseInt(mEtNum1.getText().toString().trim()));
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        updateColorPreview();
        // Cleared last so that the next edit by the user is handled again.
        suppressTextWatch = false;
    }

    /**
     * Loads the controls from module state, then attaches their listeners. The mEtNum setText
     * calls near the end go through the binding's text watchers, so each one runs the full red,
     * green or blue handler, including clampBrightness and sendColor(false).
     */
    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        // Types 8 and 9 both take this branch; type 9 then also takes the branch below.
        if (DeviceRegistry.getDefaultModule().getType() == 8 || DeviceRegistry.getDefaultModule().getType() == 9) {
            mTvW1Tip.setVisibility(View.VISIBLE);
            mTvW1.setVisibility(View.VISIBLE);
            mSbW1.setVisibility(View.VISIBLE);
            // Set before its listener is attached, so loading the stored W1 value sends nothing.
            mSbW1.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW12()));
            mTvW1.setText(getString(R.string.num_percent, Integer.toString(mSbW1.getProgress())));
            mSbW1.setOnSeekBarChangeListener(this);
        }
        if (DeviceRegistry.getDefaultModule().getType() == 9) {
            mTvW1Tip.setText(R.string.wy);
            mCsb.setVisibility(View.VISIBLE);
            mCsb.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getW22()));
            // Tints the W1 bar with the CT_COLOR_ARRAY row selected by W22, so W22 must be a valid
            // row index of that table.
            tintProgressBar(mSbW1, Color.rgb(ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][0],
                    ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][1],
                    ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][2]));
            // Only changes made by the user are applied: dragging sends with true and releasing
            // sends with false, and both retint the W1 bar to match the new W22.
            mCsb.setOnColorChangedListener(new ColorSeekBar2.OnColorChangedListener() {
                @Override
                public void onColorChangeStart() {

                }

                @Override
                public void onColorChanged(int progress, int progressValue, boolean fromUser) {
                    if (fromUser) {
                        DeviceRegistry.getDefaultModule().setW22(ColorBean.progress2Brt(progress));
                        BusUtils.post(new TurnOnZoneEvent());
                        DeviceRegistry.getDefaultModule().sendColor(true);
                        tintProgressBar(mSbW1, Color.rgb(ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][0],
                                ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][1],
                                ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][2]));
                    }
                }

                @Override
                public void onColorChangeFinished(int progress, int progressValue, boolean fromUser) {
                    if (fromUser) {
                        DeviceRegistry.getDefaultModule().setW22(ColorBean.progress2Brt(progress));
                        BusUtils.post(new TurnOnZoneEvent());
                        DeviceRegistry.getDefaultModule().sendColor(false);
                        tintProgressBar(mSbW1, Color.rgb(ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][0],
                                ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][1],
                                ColorArray.CT_COLOR_ARRAY[DeviceRegistry.getDefaultModule().getW22()][2]));
                    }
                }
            });
            // Type 9 alone gets a background bitmap on the color wheel. A failed load or a cleared
            // resource changes nothing.
            GlideHelper.with(this)
                    .asBitmap()
                    .load(R.mipmap.bg_rgb)
                    .into(new CustomViewTarget<ColorPickerView, Bitmap>(mCpv) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            mCpv.setBitmapBack(bitmap);
                        }

                        @Override
                        protected void onResourceCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {

                        }
                    });
        }
        mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getRed2()));
        mEtNum2.setText(Integer.toString(DeviceRegistry.getDefaultModule().getGreen2()));
        mEtNum3.setText(Integer.toString(DeviceRegistry.getDefaultModule().getBlue2()));
        mCpv.setPointerPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
        // Any wheel movement marks the RGB fields as driven by the wheel, so the next typed value
        // resets the pointer.
        mCpv.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChangeFinished(int color, float positionX, float positionY) {
                pickerInSync = false;
                applyPickedColor(color, positionX, positionY);
                DeviceRegistry.getDefaultModule().sendColor(false);
            }

            @Override
            public void onColorChanged(int color, float positionX, float positionY) {
                pickerInSync = false;
                applyPickedColor(color, positionX, positionY);
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });
        // Brightness is loaded last and its listener attached afterwards, which also overwrites
        // any progress of 25 set by clampBrightness during the setText calls above.
        mSbBrt.setProgress(ColorBean.brt2Progress(DeviceRegistry.getDefaultModule().getBrightness()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mSbBrt.setOnSeekBarChangeListener(this);
    }

    void afterColorGreenTextChanged(Editable s) {
        if (suppressTextWatch) return;
        suppressTextWatch = true;
        String text = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(text)) {
            mEtNum2.setText(Integer.toString(0));
        } else if (Integer.parseInt(text) <= 255) {
            mEtNum2.setText(text);
        } else {
            mEtNum2.setText(Integer.toString(255));
        }
        mEtNum2.setSelection(mEtNum2.getText().toString().trim().length());
        if (!pickerInSync) {
            DeviceRegistry.getDefaultModule().clearPositions();
            mCpv.setPointerPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
            pickerInSync = true;
        }
        clampBrightness();
        DeviceRegistry.getDefaultModule().setGreen2(Integer.parseInt(mEtNum2.getText().toString().trim()));
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        updateColorPreview();
        suppressTextWatch = false;
    }

    void afterColorBlueTextChanged(Editable s) {
        if (suppressTextWatch) return;
        suppressTextWatch = true;
        String text = s.toString().replaceAll("^(0+)", "");
        if (TextUtils.isEmpty(text)) {
            mEtNum3.setText(Integer.toString(0));
        } else if (Integer.parseInt(text) <= 255) {
            mEtNum3.setText(text);
        } else {
            mEtNum3.setText(Integer.toString(255));
        }
        mEtNum3.setSelection(mEtNum3.getText().toString().trim().length());
        if (!pickerInSync) {
            DeviceRegistry.getDefaultModule().clearPositions();
            mCpv.setPointerPosition(DeviceRegistry.getDefaultModule().getPositionX2(), DeviceRegistry.getDefaultModule().getPositionY2());
            pickerInSync = true;
        }
        clampBrightness();
        DeviceRegistry.getDefaultModule().setBlue2(Integer.parseInt(mEtNum3.getText().toString().trim()));
        DeviceRegistry.getDefaultModule().sendColor(false);
        BusUtils.post(new TurnOnZoneEvent());
        updateColorPreview();
        suppressTextWatch = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sb_brt) {
                if (progress <= 1) {
                    // A setProgress call made from code reports fromUser as false, so the nested
                    // callback it triggers does nothing.
                    seekBar.setProgress(1);
                    DeviceRegistry.getDefaultModule().setBrightness(3);
                } else {
                    DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
                }
                mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
            } else if (id == R.id.sb_w1) {
                DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(progress));
                mTvW1.setText(getString(R.string.num_percent, Integer.toString(progress)));
                if (DeviceRegistry.getDefaultModule().getType() == 8) {
                    updateColorPreview();
                }
            }
            // Runs for a user change to either bar, sending a live update marked true.
            BusUtils.post(new TurnOnZoneEvent());
            DeviceRegistry.getDefaultModule().sendColor(true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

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
        } else if (id == R.id.sb_w1) {
            DeviceRegistry.getDefaultModule().setW12(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvW1.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        }
        BusUtils.post(new TurnOnZoneEvent());
        DeviceRegistry.getDefaultModule().sendColor(false);
    }

    /**
     * The flag stays raised across the three setText calls. Otherwise the text handlers would run,
     * reset the pointer just chosen on the wheel and set pickerInSync back to true.
     */
    private void applyPickedColor(int color, float positionX, float positionY) {
        suppressTextWatch = true;
        clampBrightness();
        DeviceRegistry.getDefaultModule().setPositionX2(positionX);
        DeviceRegistry.getDefaultModule().setPositionY2(positionY);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        mEtNum1.setText(Integer.toString(DeviceRegistry.getDefaultModule().getRed2()));
        mEtNum2.setText(Integer.toString(DeviceRegistry.getDefaultModule().getGreen2()));
        mEtNum3.setText(Integer.toString(DeviceRegistry.getDefaultModule().getBlue2()));
        updateColorPreview();
        BusUtils.post(new TurnOnZoneEvent());
        suppressTextWatch = false;
    }

    /**
     * Expects the bar's progress drawable to be a LayerDrawable with at least three layers. Layer
     * 2 is filled with the flat color, because SRC mode replaces its pixels with the filter color.
     */
    private void tintProgressBar(AppCompatSeekBar bar, int color) {
        LayerDrawable layerDrawable = (LayerDrawable) bar.getProgressDrawable();
        layerDrawable.getDrawable(2).setColorFilter(color,
                PorterDuff.Mode.SRC);
        bar.invalidate();
    }

    /**
     * Builds the preview from the text fields, not from the module, and does nothing while any
     * field is empty. Type 8 passes W12 to ColorBean.getHsvColor, and other types show plain RGB.
     */
    private void updateColorPreview() {
        if (!TextUtils.isEmpty(mEtNum1.getText()) && !TextUtils.isEmpty(mEtNum2.getText()) && !TextUtils.isEmpty(mEtNum3.getText())) {
            // 类型 8 时叠加 W1 白光合成显示，否则直接显示RGB
            if (DeviceRegistry.getDefaultModule().getType() == 8) {
                mViewColorBg.setBackgroundColor(ColorBean.getHsvColor(Integer.parseInt(mEtNum1.getText().toString().trim()),
                        Integer.parseInt(mEtNum2.getText().toString().trim()), Integer.parseInt(mEtNum3.getText().toString().trim()), DeviceRegistry.getDefaultModule().getW12()));
            } else {
                mViewColorBg.setBackgroundColor(Color.rgb(Integer.parseInt(mEtNum1.getText().toString().trim()),
                        Integer.parseInt(mEtNum2.getText().toString().trim()), Integer.parseInt(mEtNum3.getText().toString().trim())));
            }
        }
    }

    /**
     * Raises brightness to 64 whenever it is below 64, and moves the bar to 25 with a matching
     * label. For example, brightness 3 left by the bar's minimum becomes 64 as soon as a color is
     * picked or typed.
     */
    private void clampBrightness() {
        if (DeviceRegistry.getDefaultModule().getBrightness() < 64) {
            mSbBrt.setProgress(25);
            mTvBrt.setText(getString(R.string.num_percent,
                    Integer.toString(mSbBrt.getProgress())));
            DeviceRegistry.getDefaultModule().setBrightness(64);
        }
    }
}
