/*
 * Edits one general lighting mode, taken by the intent's position from the default module's mode
 * list, and pushes each change to the device as it happens. initData2 reads the mode fetched in
 * initListeners, so it must run afterwards; it fills the speed, brightness and W sliders, the
 * mode-type buttons and a one-row grid of up to eight colours. The colour cells, the colour
 * picker, the mode buttons, the sliders and the delete button all edit that mode in place and call
 * sendGeneralMode, which sends the encoded mode and posts a play event. finish writes the mode
 * back into the list at the same position.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.BubbleColorView;
import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.lib.base.view.bar.HorizontalSeekBar;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.busevent.GeneralModePlayEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;

@Route(path = "/wifi108/control/zone/generalModEditActivity")
public class GeneralModEditActivity extends AbstractSimpleTitleActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * These fields are package-private so the binding class in the same package can assign them;
     * they are null until it runs and again after unbind.
     */
    ColorPickerView mColorPickerView;
    AppCompatTextView mTvColorTip;
    RecyclerView mRvColor;
    HorizontalSeekBar mSbSpeed;
    AppCompatTextView mTvSpeed;
    HorizontalSeekBar mSbBrt;
    AppCompatTextView mTvBrt;
    AppCompatImageView mIvMode1;
    AppCompatTextView mTvMode1;
    AppCompatImageView mIvMode2;
    AppCompatTextView mTvMode2;
    AppCompatImageView mIvMode3;
    AppCompatTextView mTvMode3;
    AppCompatImageView mIvMode4;
    AppCompatTextView mTvMode4;
    AppCompatTextView mTvW1Tip;
    HorizontalSeekBar mSbW1;
    AppCompatTextView mTvW1;
    LinearLayout mLayoutW1;
    AppCompatTextView mTvW2Tip;
    HorizontalSeekBar mSbW2;
    AppCompatTextView mTvW2;
    LinearLayout mLayoutW2;

    /**
     * The mode being edited, looked up in initListeners and put back at modePosition in finish.
     */
    private GeneralModeBean mode;
    /**
     * Index of the highlighted colour in the mode's colour list; the picker writes into this slot
     * and delete removes it.
     */
    private int selectedColorIndex;
    /**
     * Position of the mode in the module's general-mode list, read from the mode_position extra (0
     * when absent) and carried by every play event.
     */
    private int modePosition;
    private BaseQuickAdapter<Integer, BaseViewHolder> colorAdapter;

    @Override
    protected void initListeners() {
        super.initListeners();
        modePosition = getIntent().getIntExtra("mode_position", 0);
        // The cast assumes the entry at this position is a GeneralModeBean.
        mode = (GeneralModeBean) DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(modePosition);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.edit_mode);
        setLeftIcon(R.mipmap.icon_back);

        // Every module type except 4 makes the first white-channel row visible; type 9 also shows
        // the second row and swaps in its own captions.
        if (DeviceRegistry.getDefaultModule().getType() != 4) {
            mTvW1Tip.setVisibility(View.VISIBLE);
            mLayoutW1.setVisibility(View.VISIBLE);
        }
        if (DeviceRegistry.getDefaultModule().getType() == 9) {
            mTvW1Tip.setText(R.string.wy_value);
            mTvW2Tip.setText(R.string.wy);
            mTvW2Tip.setVisibility(View.VISIBLE);
            mLayoutW2.setVisibility(View.VISIBLE);
        }
        selectMode(mode.getModeType());

        // Brightness and W1 are stored as device values, converted to slider progress with
        // brt2Progress and shown as a percent, while W2 and speed are stored as raw progress and
        // shown as plain numbers. The listeners are attached only after these programmatic
        // setProgress calls.
        mSbBrt.setProgress(ColorBean.brt2Progress(mode.getBrt()));
        mTvBrt.setText(getString(R.string.num_percent, Integer.toString(mSbBrt.getProgress())));
        mSbW1.setProgress(ColorBean.brt2Progress(mode.getW1()));
        mTvW1.setText(getString(R.string.num_percent, Integer.toString(mSbW1.getProgress())));
        mSbW2.setProgress(mode.getW2());
        mTvW2.setText(Integer.toString(mSbW2.getProgress()));
        mSbSpeed.setProgress(mode.getSpeed());
        mTvSpeed.setText(Integer.toString(mSbSpeed.getProgress()));

        mSbBrt.setOnSeekBarChangeListener(this);
        mSbSpeed.setOnSeekBarChangeListener(this);
        mSbW1.setOnSeekBarChangeListener(this);
        mSbW2.setOnSeekBarChangeListener(this);

        colorAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_color, mode.getColorList()) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                // While the list isn't full, the last cell is the "add color" button
                if (!mode.isFull() && helper.getAdapterPosition() == colorAdapter.getItemCount() - 1) {
                    helper.setGone(R.id.bcv, false)
                            .setGone(R.id.layout_add_color, true);
                } else {
                    helper.setGone(R.id.bcv, true)
                            .setGone(R.id.layout_add_color, false);
                    ((BubbleColorView) helper.getView(R.id.bcv)).setPaintColor(item);
                    ((BubbleColorView) helper.getView(R.id.bcv)).setSelect(selectedColorIndex == helper.getAdapterPosition());
                }
            }
        };
        colorAdapter.bindToRecyclerView(mRvColor);
        mRvColor.setHasFixedSize(true);
        // The span count equals the item count so every colour sits in one row, and it is rebuilt
        // after each add or delete; an empty colour list would give a span of 0, which
        // GridLayoutManager rejects.
        mRvColor.setLayoutManager(new GridLayoutManager(this, colorAdapter.getItemCount()));
        ((SimpleItemAnimator) mRvColor.getItemAnimator()).setSupportsChangeAnimations(false);
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the add cell with [red, blue, add] (3 items) inserts a random colour at
            // index 2, giving [red, blue, new, add], and moves the selection to 4 - 2 = 2, the new
            // colour. When the add cell is the eighth entry, it is overwritten with a random
            // colour instead, selected at index 7, and the mode is marked full, so no add cell is
            // drawn.
            if (!mode.isFull() && position == colorAdapter.getItemCount() - 1) {
                if (mode.getColorList().size() < 8) {
                    mode.getColorList().add(colorAdapter.getItemCount() - 1, pickRandomColor());
                    selectedColorIndex = mode.getColorList().size() - 2;
                } else {
                    mode.getColorList().set(colorAdapter.getItemCount() - 1, pickRandomColor());
                    selectedColorIndex = mode.getColorList().size() - 1;
                    mode.setFull(true);
                }
                colorAdapter.notifyDataSetChanged();
                sendGeneralMode(false);
            } else {
                // Selecting an existing colour only moves the highlight; nothing is sent.
                selectedColorIndex = position;
                colorAdapter.notifyDataSetChanged();
            }
            mRvColor.setLayoutManager(new GridLayoutManager(this, colorAdapter.getItemCount()));
        });

        mColorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int paintColor, float posX, float posY) {
                // The selected slot is overwritten only when the list has more than one entry and
                // the index is in range; the colour and position still reach the module either
                // way.
                if (mode.getColorList().size() > 1 && mode.getColorList().size() > selectedColorIndex) {
                    mode.getColorList().set(selectedColorIndex, paintColor);
                    colorAdapter.notifyDataSetChanged();
                }
                applyColor(paintColor, posX, posY);

                sendGeneralMode(false);
            }

            @Override
            public void onColorPicked(int paintColor, float posX, float posY) {
                if (mode.getColorList().size() > 1 && mode.getColorList().size() > selectedColorIndex) {
                    mode.getColorList().set(selectedColorIndex, paintColor);
                    colorAdapter.notifyDataSetChanged();
                }
                // Unlike onColorChanged, this path does not send the mode; it copies the mode's
                // brightness and W values onto the module and sends a colour through
                // sendColor(true).
                applyColor(paintColor, posX, posY);
                DeviceRegistry.getDefaultModule().setBrightness(mode.getBrt());
                DeviceRegistry.getDefaultModule().setW12(mode.getW1());
                DeviceRegistry.getDefaultModule().setW22(mode.getW2());
                DeviceRegistry.getDefaultModule().sendColor(true);
            }
        });

        // Sends the loaded mode once when the screen is set up.
        sendGeneralMode(false);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_general_edit;
    }

    @Override
    public void finish() {
        super.finish();
        // Stores the edited mode back at its original position after finishing, so the module's
        // list holds the latest edits.
        DeviceRegistry.getDefaultModule().getCurrentGeneralModes().set(modePosition, mode);
    }

    public void onClick(View view) {
        int id = view.getId();
        // Layout ids and mode types are crossed: the first layout selects type 2 and the second
        // selects type 1, matching the case order in selectMode.
        if (id == R.id.layout_mode_1) {
            selectMode(2);
            sendGeneralMode(false);
        } else if (id == R.id.layout_mode_2) {
            selectMode(1);
            sendGeneralMode(false);
        } else if (id == R.id.layout_mode_3) {
            selectMode(3);
            sendGeneralMode(false);
        } else if (id == R.id.layout_mode_4) {
            selectMode(4);
            sendGeneralMode(false);
        } else if (id == R.id.layout_delete) {
            // Delete needs more than one entry and an in-range index. When the list is full, the
            // removed colour is replaced by a trailing black entry, which becomes the add cell
            // again, so deleting index 3 of eight colours leaves seven colours plus the add cell.
            // The selection then steps back one and is clamped at 0, so deleting index 0 keeps
            // index 0.
            if (mode.getColorList().size() > 1 && mode.getColorList().size() > selectedColorIndex) {
                if (mode.isFull()) {
                    mode.setFull(false);
                    mode.getColorList().remove(selectedColorIndex);
                    mode.getColorList().add(Color.BLACK);
                } else {
                    mode.getColorList().remove(selectedColorIndex);
                }
                selectedColorIndex--;
                if (selectedColorIndex < 0) {
                    selectedColorIndex = 0;
                }
                colorAdapter.notifyDataSetChanged();
                sendGeneralMode(false);
                mRvColor.setLayoutManager(new GridLayoutManager(this, colorAdapter.getItemCount()));
            }
        }
    }


    /**
     * The parameter shadows the field, so the bean is reached through this.mode. All four buttons
     * are reset to gray before one is highlighted, and types other than 1 to 4 leave none
     * highlighted.
     */
    private void selectMode(int mode) {
        this.mode.setModeType(mode);
        mIvMode1.setBackgroundResource(R.mipmap.icon_mode1);
        mIvMode2.setBackgroundResource(R.mipmap.icon_mode2);
        mIvMode3.setBackgroundResource(R.mipmap.icon_mode3);
        mIvMode4.setBackgroundResource(R.mipmap.icon_mode4);
        mTvMode1.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
        mTvMode2.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
        mTvMode3.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
        mTvMode4.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
        switch (mode) {
            case 1:
                mIvMode2.setBackgroundResource(R.mipmap.icon_mode2_sel);
                mTvMode2.setTextColor(ContextCompat.getColor(this, R.color.color_text_blue_light));
                break;
            case 2:
                mIvMode1.setBackgroundResource(R.mipmap.icon_mode1_sel);
                mTvMode1.setTextColor(ContextCompat.getColor(this, R.color.color_text_blue_light));
                break;
            case 3:
                mIvMode3.setBackgroundResource(R.mipmap.icon_mode3_sel);
                mTvMode3.setTextColor(ContextCompat.getColor(this, R.color.color_text_blue_light));
                break;
            case 4:
                mIvMode4.setBackgroundResource(R.mipmap.icon_mode4_sel);
                mTvMode4.setTextColor(ContextCompat.getColor(this, R.color.color_text_blue_light));
                break;
        }
    }

    private int pickRandomColor() {
        return mColorPickerView.getRandomColor();
    }

    /**
     * Splits the ARGB colour into its 0-255 red, green and blue channels for the module and drops
     * alpha.
     */
    private void applyColor(int color, float posX, float posY) {
        DeviceRegistry.getDefaultModule().setPositionX2(posX);
        DeviceRegistry.getDefaultModule().setPositionY2(posY);
        DeviceRegistry.getDefaultModule().setRed2(Color.red(color));
        DeviceRegistry.getDefaultModule().setGreen2(Color.green(color));
        DeviceRegistry.getDefaultModule().setBlue2(Color.blue(color));
        BusUtils.post(new TurnOnZoneEvent());
    }

    /**
     * noMore is true only from onProgressChanged, where the mode goes out mid-drag with 1 retry
     * through sendWithDefaultThrottle; every other caller passes false, giving 3 retries and a
     * plain send. Each call also posts a GeneralModePlayEvent carrying modePosition.
     */
    private void sendGeneralMode(boolean noMore) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.setGeneralModeInfo(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(), mode));
        builder.withMsgId(0x83);
        if (noMore) {
            builder.withRetries(1);
            builder.sendWithDefaultThrottle();
        } else {
            builder.withRetries(3);
            builder.send();
        }
        BusUtils.post(new GeneralModePlayEvent(modePosition));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls, including the clamps below and those in initData2,
        // report fromUser false and stop here.
        if (!fromUser) {
            return;
        }
        int id = seekBar.getId();
        if (id == R.id.sb_speed) {
            // Speed never goes below 1: a drag to 0 snaps the bar back to 1 before the value is
            // stored.
            if (progress < 1) {
                seekBar.setProgress(1);
            }
            mode.setSpeed(seekBar.getProgress());
            mTvSpeed.setText(Integer.toString(seekBar.getProgress()));
        } else if (id == R.id.sb_brt) {
            // At progress 1 or less, the bar is clamped to 1 and the module gets a fixed
            // brightness of 3 while the mode stores progress2Brt(1); above 1, both get
            // progress2Brt(progress).
            if (progress > 1) {
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            } else {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            }
            mode.setBrt(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.sb_w1) {
            mode.setW1(ColorBean.progress2Brt(progress));
            mTvW1.setText(getString(R.string.num_percent, Integer.toString(progress)));
        } else if (id == R.id.sb_w2) {
            mode.setW2(seekBar.getProgress());
            mTvW2.setText(Integer.toString(seekBar.getProgress()));
        }
        sendGeneralMode(true);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Repeats the clamps and stores of onProgressChanged for the final position, then sends
        // with 3 retries instead of the single-retry throttled send used mid-drag.
        int id = seekBar.getId();
        if (id == R.id.sb_speed) {
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            }
            mode.setSpeed(seekBar.getProgress());
            mTvSpeed.setText(Integer.toString(seekBar.getProgress()));
        } else if (id == R.id.sb_brt) {
            if (seekBar.getProgress() <= 1) {
                seekBar.setProgress(1);
                DeviceRegistry.getDefaultModule().setBrightness(3);
            } else {
                DeviceRegistry.getDefaultModule().setBrightness(ColorBean.progress2Brt(seekBar.getProgress()));
            }
            mode.setBrt(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvBrt.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.sb_w1) {
            mode.setW1(ColorBean.progress2Brt(seekBar.getProgress()));
            mTvW1.setText(getString(R.string.num_percent, Integer.toString(seekBar.getProgress())));
        } else if (id == R.id.sb_w2) {
            mode.setW2(seekBar.getProgress());
            mTvW2.setText(Integer.toString(seekBar.getProgress()));
        }
        sendGeneralMode(false);
    }

    @Override
    protected void onDestroy() {
        mTvColorTip.requestFocus();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTvColorTip.requestFocus();
    }
}
