/*
 * Shows the device's More menu and turns taps into actions. The back icon posts a BackToHomeEvent,
 * most rows open another screen through the router by path, and the upgrade and unbind rows send a
 * command through MessageManager. Taps reach onClick through the listeners set up in
 * MoreFragment_ViewBinding. While SmartBoxCache is enabled, every row except back is refused with
 * a toast. The host activity must be a BaseUpgradeActivity, because the version checks cast to it,
 * and the upgrade badge is refreshed at initView and again on each QueryVersionSuccessEvent from
 * the bus.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseUpgradeActivity;
import com.cyrafen.module.control.wifi_108.model.busevent.BackToHomeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.QueryVersionSuccessEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.session.model.Tag;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 更多
 */
public class MoreFragment extends BaseFragment {

    /**
     * View fields are filled by MoreFragment_ViewBinding and set back to null by its unbind, so
     * they are only usable between the two.
     */
    AppCompatTextView mTvTitle;
    AppCompatImageView mIvLeft;
    LinearLayout mLayoutUnbind;
    AppCompatImageView mIvUpgradeFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    /**
     * Called only from the confirm button of the unbind dialog in onClick.
     */
    private void unbindDevice() {
        // The loading dialog appears as soon as the chain is subscribed, and the reset-password
        // command is sent 500 ms later on the main thread. AutoDispose ties the timer to the
        // host's ON_STOP, so if the host stops within those 500 ms nothing is sent.
        Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).doOnSubscribe(disposable -> {
            getHostActivity().showLoading(getString(R.string.unbinding));
        }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity(), Lifecycle.Event.ON_STOP))).subscribe(ignored -> {
            OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
            builder.withPayload(CmdManager108.resetPassword());
            // The reply to message 210 is handled by MoreUnbindCallback, which gets this fragment.
            builder.withMsgId(210);
            builder.withReplyCallback(new MoreUnbindCallback(this));
            builder.send();
        }, error -> {
            // Only a timer failure dismisses the loading dialog here.
            getHostActivity().dismissLoading();
        });
    }

    /**
     * If the host already holds a version, the latest version text is posted on the bus as a Tag
     * and nothing is sent to the device. Otherwise the version is first queried from the device,
     * using the same delayed, lifecycle-bound pattern as unbindDevice.
     */
    private void startUpgrade() {
        if (!((BaseUpgradeActivity) getHostActivity()).hasNoVersion()) {
            Tag tag = new Tag();
            tag.setText(((BaseUpgradeActivity) getHostActivity()).getLatestVersion());
            BusUtils.post(tag);
        } else {
            Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioToMain()).doOnSubscribe(disposable -> {
                getHostActivity().showLoading(getString(R.string.querying));
            }).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity(), Lifecycle.Event.ON_STOP))).subscribe(ignored -> {
                OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.getVersion());
                builder.withMsgId(208);
                // The reply to message 208 goes to MoreQueryCallback.
                builder.withReplyCallback(new MoreQueryCallback(this));
                builder.send();
            }, error -> {
                getHostActivity().dismissLoading();
            });
        }
    }

    /**
     * The badge is shown only when a version is known and an upgrade is available. It is never
     * hidden here, so once shown it stays visible for the life of this view.
     */
    private void showUpgradeFlag() {
        if (!((BaseUpgradeActivity) getHostActivity()).hasNoVersion()) {
            if (((BaseUpgradeActivity) getHostActivity()).isUpgradeAvailable()) {
                mIvUpgradeFlag.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The back icon is checked before the SmartBoxCache test, so going back always works even when
     * every other row is blocked.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            BusUtils.post(new BackToHomeEvent());
        } else if (SmartBoxCache.getInstance().isEnabled()) {
            ToastUtils.showResId(getHostActivity(), R.string.no_permission);
        } else {
            // The path stays empty for the upgrade and unbind rows and for any unmatched id, so
            // the router call at the end is skipped for them.
            String path = "";
            if (id == R.id.layout_timing) {
                path = "/wifi108/control/more/timingActivity";
            } else if (id == R.id.layout_group_setting) {
                path = "/wifi108/control/more/groupActivity";
            } else if (id == R.id.layout_zone_setting) {
                path = "/wifi108/control/more/zoneSettingActivity";
            } else if (id == R.id.layout_upgrade) {
                startUpgrade();
            } else if (id == R.id.layout_unbind) {
                ChoiceDialog dialog = new ChoiceDialog(getHostActivity());
                dialog.setIconRes(R.mipmap.icon_warn);
                dialog.setTipRes(R.string.unbind_device_tip);
                dialog.setConfirmText(R.string.confirm);
                dialog.setCancelText(R.string.cancel);
                dialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
                    @Override
                    public void onConfirm() {
                        unbindDevice();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
            } else if (id == R.id.layout_dimming_calibration) {
                path = "/wifi108/control/more/dimmingCalibrationActivity";
            } else if (id == R.id.layout_light_set) {
                path = "/wifi108/control/more/setLightOnOffStateActivity";
            }
            // For example, tapping layout_timing sets the timing path and navigates there, while
            // tapping layout_upgrade only runs startUpgrade.
            if (!TextUtils.isEmpty(path)) {
                RouterUtils.build(path).navigate(getHostActivity());
            }
        }
    }

    /**
     * Fires on each successful version query, so the badge can appear after the view has already
     * been built.
     */
    @Subscribe
    public void onQueryVersionSuccess(QueryVersionSuccessEvent event) {
        showUpgradeFlag();
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.makeBold(mTvTitle);
        mTvTitle.setText(R.string.more);
        mIvLeft.setImageResource(R.mipmap.icon_device_back);
        // Covers the case where the host already knows the version before this view exists.
        showUpgradeFlag();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
