/*
 * Drives a zone pairing screen. The user picks one existing zone from a four-column grid, ticks a
 * confirmation box, then taps Learn; after a 500 ms delay with a loading indicator, a learn
 * command (message id 143, mode 1) for that zone is sent, and its reply goes to ZoneLearnCallback.
 * The tip dialog built in showLearnTip sends mode 2 to match or mode 3 to cancel. Once the match
 * gets a reply or fails, an operate panel with a colour seek bar is revealed, and dragging the bar
 * sends setColor commands (message id 129). The fields currentZone, selectedPosition and
 * canOperate carry the selection, the row highlight and the lock against repeated actions across
 * all of these steps.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.VersionUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.bar.ColorSeekBar;
import com.cyrafen.lib.base.view.dialog.LearnTipDialog;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/more/zoneLearnActivity")
public class ZoneLearnActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvZone;

    ConstraintLayout mLayoutOperate;
    AppCompatImageView mIvTick;
    AppCompatTextView mTvTickTip;
    AppCompatTextView mTvLearn;
    AppCompatTextView mTvTip;
    ColorSeekBar mColorSeekBar;
    /**
     * Row selected before the latest change, kept so selectZone can redraw it without the
     * highlight.
     */
    private int lastSelectedPosition;
    /**
     * Measured seek bar size, filled in by the post in initData2 and used as the Glide target
     * size; both stay 0 until that post has run.
     */
    private int seekBarWidth;
    private int seekBarHeight;
    private BaseQuickAdapter<ZoneBean, BaseViewHolder> zoneAdapter;
    private ZoneBean currentZone;
    /**
     * Whether the confirmation box is ticked; Learn only sends a command while this is true.
     */
    private boolean ticked;
    private LearnTipDialog learnTipDialog;
    /**
     * Adapter position of the highlighted zone, or -1 when no zone is selected.
     */
    private int selectedPosition = -1;
    /**
     * Comes from the "learn_type" intent extra and picks the tip texts in initData2 and
     * showLearnTip.
     */
    private String learnType;
    // Blocks repeated actions while a command or an animation is still running.
    private boolean canOperate = true;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_zone_learn;
    }

    @Override
    protected void initListeners() {
        // currentZone is created here empty; the item click listener later fills in its number and
        // type.
        super.initListeners();
        learnType = getIntent().getStringExtra("learn_type");
        currentZone = new ZoneBean();
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        setTitleRes(R.string.match);

        // Starts from the unticked look because ticked begins as false.
        updateTickView(ticked);

        // The "learn_driver" case and any unknown value both fall through to the LED driver tip.
        switch (learnType) {
            case "learn_e_box":
                mTvTip.setText(R.string.zone_learn_e_box_tip);
                break;
            case "learn_knob_panel":
                mTvTip.setText(R.string.zone_learn_knob_panel_tip);
                break;
            case "learn_touch_panel":
                mTvTip.setText(R.string.zone_learn_touch_panel_tip);
                break;
            case "learn_driver":
            default:
                mTvTip.setText(R.string.zone_learn_led_driver_tip);
                break;
        }

        ViewUtils.makeBold(mTvLearn);

        // Uses the zones from SmartBoxCache as its data. convert highlights only the row at
        // selectedPosition, with dark text on an orange shape, and draws every other row in white
        // on the primary shape. Because of this, selectZone has to notify both the old row and the
        // new row.
        zoneAdapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_zone_learn, SmartBoxCache
                .getInstance().getExistingZones()) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean item) {
                helper.setText(R.id.tv_zone_num, Integer.toString(item.getDisplayNum()))
                        .setText(R.id.tv_zone_type, ZoneBean.getTypeString(item.getType()))
                        .setText(R.id.tv_zone_name, item.getName(ZoneLearnActivity.this))
                        .setTextColor(R.id.tv_zone_name, selectedPosition == helper.getAdapterPosition() ?
                                ContextCompat.getColor(ZoneLearnActivity.this, R.color.color_bg_black) :
                                0xFFFFFFFF)
                        .setTextColor(R.id.tv_zone_type, selectedPosition == helper.getAdapterPosition() ?
                                ContextCompat.getColor(ZoneLearnActivity.this, R.color.color_bg_black) :
                                0xFFFFFFFF)
                        .setTextColor(R.id.tv_zone_num, selectedPosition == helper.getAdapterPosition() ?
                                ContextCompat.getColor(ZoneLearnActivity.this, R.color.color_bg_black) :
                                0xFFFFFFFF)
                        .setBackgroundRes(R.id.layout_item_bg, selectedPosition == helper.getAdapterPosition() ?
                                R.drawable.shape_round_orange : R.drawable
                                .shape_round_primary);
            }
        };
        // Copies only the number and type of the tapped zone into currentZone, so the colour
        // values from earlier drags stay in place.
        zoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            currentZone.setNum(zoneAdapter.getData().get(position).getNum());
            currentZone.setType(zoneAdapter.getData().get(position).getType());

            selectZone(position);
        });
        zoneAdapter.bindToRecyclerView(mRvZone);
        mRvZone.setHasFixedSize(true);
        // Four columns per row.
        mRvZone.setLayoutManager(new GridLayoutManager(this, 4));
        mRvZone.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                          RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 5 dp on the left and right of every cell and 10 dp below it, with no top
                // gap.
                outRect.set(DensityUtils.dp2px(ZoneLearnActivity.this, 5.0F), 0, DensityUtils
                        .dp2px(ZoneLearnActivity.this, 5.0F), DensityUtils.dp2px
                        (ZoneLearnActivity.this, 10.0F));
            }
        });
        ((SimpleItemAnimator) mRvZone.getItemAnimator()).setSupportsChangeAnimations(false);

        // Only drags made by the user send commands. While dragging, each step is sent at once
        // with 3 retries; the final value on release goes through the default throttle with 1
        // retry.
        mColorSeekBar.setOnColorChangedListener(new ColorSeekBar.OnColorChangedListener() {
            @Override
            public void onStartTracking() {

            }

            @Override
            public void onColorChanging(float boundedRatio, int color, boolean fromUser) {
                if (fromUser) {
                    // The ratio is scaled to an int percent and cut off, not rounded, so 0.457
                    // becomes 45.
                    applyColor((int) (boundedRatio * 100), color, false);
                }
            }

            @Override
            public void onColorChanged(float boundedRatio, int color, boolean fromUser) {
                if (fromUser) {
                    applyColor((int) (boundedRatio * 100), color, true);
                }
            }
        });

        // Runs after the layout pass, so the measured size is real rather than 0.
        mColorSeekBar.post(() -> {
            seekBarWidth = mColorSeekBar.getMeasuredWidth();
            seekBarHeight = mColorSeekBar.getMeasuredHeight();
        });
    }

    /**
     * Turns a bar position into channel values by zone type. Type 1 sets only brightness. Type 2
     * splits one value between green and red, which always add up to 255, at full brightness. Any
     * other type copies the RGB of the picked colour at full brightness. It then sends the whole
     * colour bean for the current zone.
     */
    private void applyColor(int progress, int color, boolean saveDelay) {
        switch (currentZone.getType()) {
            case 1:
                // Raises the value passed to progress2Brt to at least 3; for example, a drag to 1
                // percent is sent as 3.
                if (progress < 3) {
                    progress = 3;
                }
                currentZone.getColorBean().setBrt(ColorBean.progress2Brt(progress));
                break;
            case 2:
                currentZone.getColorBean().setGreen(ColorBean.progress2Brt(progress));
                // For example, if progress2Brt gives 200, green is 200 and red is 55.
                currentZone.getColorBean().setRed(255 - ColorBean.progress2Brt(progress));
                currentZone.getColorBean().setBrt(255);
                break;
            default:
                currentZone.getColorBean().setRed(Color.red(color));
                currentZone.getColorBean().setGreen(Color.green(color));
                currentZone.getColorBean().setBlue(Color.blue(color));
                currentZone.getColorBean().setBrt(255);
                break;
        }

        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.setColor(currentZone.getType(), ZoneBean
                .getZoneByte(currentZone.getNum()), currentZone.getColorBean()));
        builder.withMsgId(129);
        // saveDelay is true only for the final onColorChanged value.
        if (saveDelay) {
            builder.withRetries(1);
            builder.sendWithDefaultThrottle();
        } else {
            builder.withRetries(3);
            builder.send();
        }

    }

    /**
     * The tick image and the tick text both toggle the box. Learn needs a tick and a selected
     * zone. OK and Cancel hide the operate panel unless canOperate is false.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_tick_tip || id == R.id.iv_tick) {
            ticked = !ticked;
            updateTickView(ticked);

        } else if (id == R.id.tv_learn) {
            if (ticked) {
                if (selectedPosition != -1) {
                    // The 500 ms timer is tied to ON_STOP, so leaving the screen before it fires
                    // disposes it and no learn command goes out. An error only removes the loading
                    // indicator.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                            .compose(RxSchedulers.ioToMain())
                            .doOnSubscribe(disposable -> {
                                showLoading(getString(R.string.matching));
                            })
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(),
                                    Lifecycle.Event.ON_STOP)))
                            .subscribe(ignored -> {
                                OutgoingMessage.Builder builder = MessageManager.getInstance
                                        ().newBuilder();
                                builder.withPayload(CmdManager108.learnDevice(currentZone.getType(),
                                        ZoneBean.getZoneByte(currentZone.getNum()), 1));
                                builder.withMsgId(143);
                                builder.withReplyCallback(new ZoneLearnCallback(this));
                                builder.send();
                            }, throwable -> {
                                dismissLoading();
                            });
                } else {
                    ToastUtils.showResId(getActivity(), R.string.select_zone);
                }
            } else {
                // Without a tick, shakes the box and its label 50 px to the right and back over
                // 200 ms to point to it.
                ObjectAnimator tickAnim = ObjectAnimator.ofFloat(mIvTick, "translationX", 0, 50, 0);
                ObjectAnimator textAnim = ObjectAnimator.ofFloat(mTvTickTip, "translationX", 0, 50,
                        0);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(tickAnim, textAnim);
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new BounceInterpolator());
                animatorSet.start();

            }

        } else if (id == R.id.bt_ok) {
            // The selection is cleared before the canOperate check, so OK removes the highlight
            // even while the lock is on.
            selectZone(-1);
            if (!canOperate) return;
            animateOperate(false);
            canOperate = false;

        } else if (id == R.id.bt_cancel) {
            if (!canOperate) return;
            animateOperate(false);
            canOperate = false;
        }
    }

    /**
     * Shows or hides the operate panel. On Lollipop and later, it uses a circular reveal anchored
     * at the top-left corner and clears the canOperate lock when the animation ends. Older
     * versions slide and fade the panel in, or hide it at once.
     */
    private void animateOperate(boolean show) {
        Animator animator;
        if (show) {
            // Loads the zone's bar background before the panel appears, so the bar image matches
            // the zone type.
            loadBackground(currentZone.getType());
            if (!VersionUtils.isAtLeastLollipop()) {
                AnimatorSet animSET = new AnimatorSet();
                // Rises 300 px over 400 ms while fading in over 600 ms, so canOperate only comes
                // back after the longer 600 ms fade.
                ObjectAnimator translate = ObjectAnimator.ofFloat(mLayoutOperate, "translationY", 300, 0).setDuration(400);
                ObjectAnimator trans = ObjectAnimator.ofFloat(mLayoutOperate, "alpha", 0, 1f).setDuration(600);
                animSET.playTogether(translate, trans);
                animSET.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        canOperate = true;
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        mLayoutOperate.setVisibility(View.VISIBLE);
                    }
                });
                animSET.start();
                return;
            }
            // The circle grows from radius 0 at (0, 0) to the panel height over 400 ms.
            animator = ViewAnimationUtils.createCircularReveal(mLayoutOperate, 0, 0, 0,
                    mLayoutOperate.getHeight());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(400);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    canOperate = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // The panel is made visible only when the reveal starts, so it is not shown at
                    // full size before the clip applies.
                    mLayoutOperate.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (!VersionUtils.isAtLeastLollipop()) {
                mLayoutOperate.setVisibility(View.GONE);
                canOperate = true;
                return;
            }
            // Starts from the panel diagonal so the circle covers the whole panel at first; for a
            // 300 by 400 panel, that is 500. It then shrinks to 0.
            animator = ViewAnimationUtils.createCircularReveal(mLayoutOperate, 0, 0, (float) Math
                            .hypot(mLayoutOperate.getWidth(), mLayoutOperate.getHeight()), 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(400);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel is set to GONE only at the end, after the clip has shrunk to
                    // nothing.
                    mLayoutOperate.setVisibility(View.GONE);
                    canOperate = true;
                }
            });
        }

        animator.start();
    }

    /**
     * Does nothing when the position has not changed. Otherwise it redraws the new row and the old
     * row, skipping -1. For example, moving from 2 to 5 redraws rows 5 and 2, and passing -1
     * clears the highlight.
     */
    private void selectZone(int position) {
        if (selectedPosition != position) {
            lastSelectedPosition = selectedPosition;
            selectedPosition = position;
            if (selectedPosition != -1)
                zoneAdapter.notifyItemChanged(selectedPosition);
            if (lastSelectedPosition != -1)
                zoneAdapter.notifyItemChanged(lastSelectedPosition);
        }
    }

    /**
     * Ticked shows the orange tick and an orange Learn button; unticked shows a white label, the
     * plain tick and a gray button.
     */
    private void updateTickView(boolean ticked) {
        if (ticked) {
            mTvTickTip.setTextColor(ContextCompat.getColor(this, R.color.color_orange_dark));
            mIvTick.setBackgroundResource(R.mipmap.icon_type_tick);
            mTvLearn.setBackgroundResource(R.drawable.shape_round_orange);
        } else {
            mTvTickTip.setTextColor(ContextCompat.getColor(this, R.color.color_white));
            mIvTick.setBackgroundResource(R.mipmap.icon_tick);
            mTvLearn.setBackgroundResource(R.drawable.shape_round_gray);
        }
    }

    /**
     * Type 1 uses the dim image, type 2 the ct image, and any other type the rgb image. The image
     * is decoded at the measured seek bar size and set as the bar's background when it is ready.
     */
    private void loadBackground(int type) {
        int icon;
        switch (type) {
            case 1:
                icon = R.mipmap.bg_learn_dim;
                break;
            case 2:
                icon = R.mipmap.bg_learn_ct;
                break;
            default:
                icon = R.mipmap.bg_learn_rgb;
                break;
        }


        GlideHelper.with(this)
                .asBitmap()
                .load(icon)
                .override(seekBarWidth, seekBarHeight)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mColorSeekBar.setBackgroundBitmap(resource);
                    }
                });
    }

    /**
     * The dialog and its listener are built on the first call only, so the texts follow the
     * learnType of that first call. Both panel types share one tip with no second line.
     */
    final void showLearnTip() {
        if (learnTipDialog == null) {
            learnTipDialog = new LearnTipDialog(this);
            switch (learnType) {
                case "learn_e_box":
                    learnTipDialog.setTip(getString(R.string.learn_e_box_tip));
                    learnTipDialog.setSecondTip(getString(R.string.learn_led_tip_1));
                    break;
                case "learn_touch_panel":
                case "learn_knob_panel":
                    learnTipDialog.setTip(getString(R.string.learn_panel_tip));
                    break;
                case "learn_driver":
                default:
                    learnTipDialog.setTip(getString(R.string.learn_led_tip));
                    learnTipDialog.setSecondTip(getString(R.string.learn_led_tip_1));
                    break;
            }

            learnTipDialog.setListener(new LearnTipDialog.LearnTipListener() {
                @Override
                public void cancel() {
                    if (!canOperate) return;
                    canOperate = false;
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.learnDevice(currentZone.getType(), ZoneBean
                            .getZoneByte(currentZone.getNum()), 3));
                    builder.withMsgId(143);
                    builder.withReplyCallback(new ReplyCallback() {
                        @Override
                        public void onFailure() {

                        }

                        @Override
                        public void onReply(Frame frame) {
                            learnTipDialog.dismiss();
                        }
                    });
                    builder.send();

                }

                @Override
                public void onMatch() {
                    if (!canOperate) return;
                    canOperate = false;
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.learnDevice(currentZone.getType(), ZoneBean
                            .getZoneByte(currentZone.getNum()), 2));
                    builder.withMsgId(143);
                    builder.withReplyCallback(new ReplyCallback() {
                        @Override
                        public void onFailure() {
                            learnTipDialog.dismiss();
                            animateOperate(true);
                        }

                        @Override
                        public void onReply(Frame frame) {
                            learnTipDialog.dismiss();
                            animateOperate(true);
                        }
                    });
                    builder.send();
                }

                @Override
                public void onTimeout() {
                    ToastUtils.showResId(getActivity(), R.string.match_timeout);
                }

            });
        }

        // Opening the dialog unlocks canOperate so that one of its buttons can be accepted, and
        // starts a countdown of 15. A dialog already on screen is left as it is.
        if (!learnTipDialog.isShowing()) {
            canOperate = true;
            learnTipDialog.show();
            learnTipDialog.startCountdown(15);
        }
    }


}
