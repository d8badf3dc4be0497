/*
 * Runs a 30-second pairing screen for one kind of accessory, chosen by the config_type extra: 1, 2
 * and 3 pick the KeySwitch1, KeySwitch2 and KeySwitch4 image and model, and 4 picks HumanSensor.
 * initData2 fills the view and starts the countdown, which sets delivery flag 0xC8 for the box
 * device held by SmartBoxCache; onDestroy clears that flag. A LearnIntelligentDeviceEvent from the
 * bus, or the countdown reaching zero, ends pairing through showPairingResult. That method stops
 * the timer and shows one reused TipDialog2 whose buttons finish the screen, some with a result
 * code. Leaving with back while pairing still runs sends a cancel command.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.TipDialog2;
import com.cyrafen.lib.core.messaging.DeliveryFlags;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.busevent.LearnIntelligentDeviceEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitch1;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitch2;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitch4;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Opened through this router path; callers pass config_type and may read back the result codes
 * 1009 or 1011 set before finishing.
 */
@Route(path = "/wifi108/control/intelligent/config/intelligentDeviceCfgActivity2")
public class IntelligentDeviceCfgActivity2 extends AbstractSimpleTitleActivity {

  AppCompatImageView mIvPic;
  AppCompatTextView mTvTip;
  AppCompatTextView mTvTimeTip;

  private TipDialog2 tipDialog;
  /**
   * 1 to 3 are key switch variants and 4 is the human sensor; any other value leaves the default
   * image, and learn events are then dropped without a dialog.
   */
  private int configType;
  /**
   * True from the start of the countdown until a result is shown; onBackPressed sends the cancel
   * command only while it is true.
   */
  private boolean pairing = false;
  private String deviceId = "000000";
  /**
   * Countdown subscription; showPairingResult disposes it so no tick lands after a result, and
   * AutoDispose disposes it on ON_DESTROY.
   */
  private Disposable pairingTimer;

  @Override
  protected void initListeners() {
    super.initListeners();
    // A missing extra defaults to 4, the human sensor; initData2 and onLearnIntelligentDevice both
    // switch on this value.
    configType = getIntent().getIntExtra("config_type", 4);
  }

  @Override
  protected void initData2() {
    super.initData2();
    setTitleRes(R.string.device_config);
    setLeftIcon(R.mipmap.icon_back);
    switch (configType) {
      case 1:
        mIvPic.setBackgroundResource(R.mipmap.bg_key_switch_r1);
        mTvTip.setText(R.string.key_switch_learn_tip);
        break;
      case 2:
        mIvPic.setBackgroundResource(R.mipmap.bg_key_switch_r2);
        mTvTip.setText(R.string.key_switch_learn_tip);
        break;
      case 3:
        mIvPic.setBackgroundResource(R.mipmap.bg_key_switch_r4);
        mTvTip.setText(R.string.key_switch_learn_tip);
        break;
      case 4:
        mIvPic.setBackgroundResource(R.mipmap.bg_human_sensor);
        // Falls through into default, which only breaks, so this behaves the same as a break.
        mTvTip.setText(R.string.human_sensor_learn_tip);
      default:
        break;
    }
    startPairingCountdown();
  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_intelligent_device_cfg_2;
  }

  @Override
  protected boolean useEventBus2() {
    return true;
  }

  @Override
  protected void onLeftClick() {
    onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // requestCode is not checked, so any child result of 1020 becomes 1011 and 1021 becomes 1009
    // before this screen closes; other codes leave it open.
    if (1020 == resultCode) {
      setResult(1011);
      finish();
    } else if (1021 == resultCode) {
      setResult(1009);
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // The default back handling runs first; when still pairing, a cancel command is then sent, and
    // its reply or failure calls finish.
    super.onBackPressed();
    if (pairing) {
      cancelPairing();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears the flag that startPairingCountdown set for the same box device id; 0xC8 equals the
    // 200 used as the cancel message id.
    DeliveryFlags.getInstance().clearFlag(SmartBoxCache.getInstance().getDevice().getId(), 0xC8);
  }

  @Subscribe
  public void onLearnIntelligentDevice(LearnIntelligentDeviceEvent event) {

    if (1 == event.getLearnBean().getLearnState()) {
      if (SmartBoxCache.getInstance().hasDevice(event.getLearnBean().getDeviceId())) {
        //该设备已配对
        showPairingResult(3);
        return;
      }
      BaseIntelligentDevice device;
      switch (configType) {
        case 1:
          device = new KeySwitch1();
          break;
        case 2:
          device = new KeySwitch2();
          break;
        case 3:
          device = new KeySwitch4();
          break;
        case 4:
          device = new HumanSensor();
          break;
        default:
          // For an unknown configType nothing is added and no dialog is shown, so the countdown
          // keeps running until it times out.
          return;
      }
      deviceId = event.getLearnBean().getDeviceId();
      device.setId(event.getLearnBean().getDeviceId());
      // Added to the shared SmartBoxCache device list, where other screens look devices up by
      // position or id.
      SmartBoxCache.getInstance().getDevices().add(device);
      showPairingResult(event.getLearnBean().getLearnState());
    } else {
      // Any state other than 1 goes straight to the dialog; 2 shows failure, while values outside
      // 1 to 4 only stop the countdown.
      showPairingResult(event.getLearnBean().getLearnState());
    }
  }

  private void cancelPairing() {
    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
    builder.withPayload(CmdManager108.cancelLearnKeySwitch(configType));
    builder.withMsgId(200);
    // Both outcomes finish the screen, so it also closes when the cancel command fails.
    builder.withReplyCallback(new ReplyCallback() {
      @Override
      public void onFailure() {
        IntelligentDeviceCfgActivity2.this.finish();
      }

      @Override
      public void onReply(Frame frame) {
        IntelligentDeviceCfgActivity2.this.finish();
      }
    });
    builder.send();
  }

  private void startPairingCountdown() {
    pairing = true;
    DeliveryFlags.getInstance().setFlag(SmartBoxCache.getInstance().getDevice().getId(), 0xC8);
    mTvTimeTip.setText(getString(R.string.pairing_wait, 30));
    // interval emits 0, 1, ... once a second and take(30) stops after 30 ticks; the map turns tick
    // 0 into 29 and tick 29 into 0, so the last tick, about 30 seconds in, reports a timeout as
    // result 4 instead of updating the text.
    pairingTimer = Observable.interval(1L, TimeUnit.SECONDS)
            .take(30L)
            .compose(RxSchedulers.ioToAndroidMain())
            .map(l -> 30L - l - 1L)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
            .subscribe(l -> {
              if (0 == l) {
                showPairingResult(4);
              } else {
                mTvTimeTip.setText(getString(R.string.pairing_wait, l));
              }
            });
  }

  /**
   * 显示配对结果
   *
   * @param result 配对状态。1：配对成功，2：配对失败，3：该设备已配对，4：配对超时
   */
  private void showPairingResult(int result) {
    // Ends pairing first, so a back press after any result finishes without sending a cancel.
    pairing = false;
    mTvTimeTip.setVisibility(View.GONE);

    // Stops the countdown so a learn result cannot be followed by a timeout dialog.
    if (null != pairingTimer && !pairingTimer.isDisposed()) {
      pairingTimer.dispose();
    }

    if (null == tipDialog) {
      tipDialog = new TipDialog2(this);
    }
    // If a result dialog is already up, a later result is ignored rather than replacing it.
    if (!tipDialog.isShowing()) {
      tipDialog.hideAllButtons();
      switch (result) {
        case 1:
          // A human sensor offers a test run; other kinds offer to set up now (1011) or skip
          // (1009).
          if (4 == configType) {
            //传感器配对成功
            tipDialog.setConfirmText(getString(R.string.sensor_test_confirm));
            tipDialog.setCancelText(getString(R.string.sensor_test_cancel));
            tipDialog.setIconRes(R.mipmap.icon_success);
            tipDialog.setTipText(getString(R.string.pair_success));
            tipDialog.setSecText(getString(R.string.sensor_test_tip));
            tipDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
              @Override
              public void onConfirm() {
                RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/intelligent/humanSensor/humanSensorTestActivity");
                builder.withString("intelligent_device_id", deviceId);
                // Request code 100; the test screen's result comes back through onActivityResult.
                builder.navigate(IntelligentDeviceCfgActivity2.this, 100);
              }

              @Override
              public void onCancel() {
                setResult(1009);
                finish();
              }
            });
          } else {
            tipDialog.setCancelText(getString(R.string.not_set));
            tipDialog.setConfirmText(getString(R.string.set_up_now));
            tipDialog.setIconRes(R.mipmap.icon_success);
            tipDialog.setTipText(getString(R.string.pair_success));
            tipDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
              @Override
              public void onConfirm() {
                setResult(1011);
                finish();
              }

              @Override
              public void onCancel() {
                setResult(1009);
                finish();
              }
            });
          }
          break;
        case 2:
          tipDialog.setTipText(getString(R.string.pair_fail));
          tipDialog.setSecText(getString(R.string.pair_fail_tip));
          tipDialog.setIconRes(R.mipmap.icon_fail);
          // Only confirm does anything in the failure dialogs; it finishes without setting a
          // result.
          tipDialog.setConfirmText(getString(R.string.ok));
          tipDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
            @Override
            public void onConfirm() {
              finish();
            }

            @Override
            public void onCancel() {

            }
          });
          break;
        case 3:
          tipDialog.setTipText(getString(R.string.pair_fail));
          tipDialog.setSecText(getString(R.string.pair_already_tip));
          tipDialog.setIconRes(R.mipmap.icon_fail);
          tipDialog.setConfirmText(getString(R.string.ok));
          tipDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
            @Override
            public void onConfirm() {
              finish();
            }

            @Override
            public void onCancel() {

            }
          });
          break;
        case 4:
          tipDialog.setTipText(getString(R.string.pair_timeout));
          tipDialog.setSecText(getString(R.string.pair_timeout_tip));
          tipDialog.setIconRes(R.mipmap.icon_fail);
          tipDialog.setConfirmText(getString(R.string.repair));
          tipDialog.setOnTipActionListener(new TipDialog2.TipActionListener() {
            @Override
            public void onConfirm() {
              finish();
            }

            @Override
            public void onCancel() {

            }
          });
          break;
        default:
          // An unknown result shows no dialog, though pairing has already ended and the timer is
          // stopped.
          return;
      }

      tipDialog.show();
    }
  }
}
