/*
 * Lets the user edit the controller's zones in place inside SmartBoxCache's zone list. Name taps,
 * type taps and row switches each end in sendZoneInfo, which sends one setDeviceInfo message with
 * message id 130 and a reply callback. setLastSetInfoResult applies such a reply: it rewrites
 * every cached zone and marks the screen as changed. On finish, a changed screen refreshes and
 * releases the cache's zones and posts ZoneSettingChangeEvent. editIndex links a tapped row to the
 * rename and type dialogs, which are built once and reused.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.SwitchButton;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.lib.core.model.server.xlink.SetZoneInfoResult;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.smartbox.SmartBoxSync;
import com.cyrafen.module.control.view.SelectTypeDialog;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.busevent.ZoneSettingChangeEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Zone setup: every zone of the controller with its name, lamp type and whether it is in use. A
 * change goes to the device with setDeviceInfo, whose reply holds every zone's exist bit and type;
 * the title's right text opens ZoneLearnActivity to pair a light to a zone.
 */
@Route(path = "/wifi108/control/more/zoneSettingActivity")
public class ZoneSettingActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvZone;

    /**
     * The cached zones themselves, so a reply's exist bits and types reach the other screens.
     */
    List<ZoneBean> zoneList;
    BaseQuickAdapter<ZoneBean, BaseViewHolder> zoneAdapter;
    /**
     * Set once the device took a change; leaving then stores the zones and tells the zone tab.
     */
    boolean hasChanged;
    /**
     * Position of the row whose name or type was tapped last. It is set before either dialog
     * opens, and the dialogs' handlers read it only when the user confirms.
     */
    private int editIndex;
    /**
     * The three dialogs are created on first use and kept for later taps.
     */
    private EditDialog renameDialog;
    private SelectTypeDialog typeDialog;
    private ActionSelectDialog learnDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_zone_setting;
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.zone_setting);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.match);

        mRvZone = findViewById(R.id.rv_zone);
        // The adapter works on this same list object, so changes made in setLastSetInfoResult show
        // after notifyDataSetChanged.
        zoneList = SmartBoxCache.getInstance().getZones();
        // One handler serves every row; the zone and switch of each row are passed in with each
        // toggle.
        ZoneSwitchHandler switchHandler = new ZoneSwitchHandler(this);
        zoneAdapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_zone_setting, zoneList) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean item) {
                helper.setText(R.id.tv_zone_num, Integer.toString(item.getDisplayNum()))
                        .setText(R.id.tv_zone_name, item.getName(ZoneSettingActivity.this))
                        .setText(R.id.tv_zone_type, ZoneBean.getTypeString(item.getType()))
                        .addOnClickListener(R.id.tv_zone_name)
                        .addOnClickListener(R.id.tv_zone_type);
                SwitchButton sb = helper.getView(R.id.sb);
                // Each bind sets the switch from the zone's stored exist bit, so a redraw after a
                // reply shows what the device reported.
                sb.setCheckedNotByUser(item.isExist());
                // The lambda captures the item and switch of this binding; a toggle sends the
                // change at once, with no confirmation step.
                sb.setOnCheckedChangeListener((view, isChecked) -> switchHandler.onSwitched(item, sb, isChecked));
            }
        };
        // Only the name and type views are registered in convert, so any child click other than
        // the name is a type click.
        zoneAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            editIndex = position;
            if (view.getId() == R.id.tv_zone_name) {
                showRenameDialog();
            } else {
                showTypeDialog();
            }
        });
        zoneAdapter.bindToRecyclerView(mRvZone);
        mRvZone.setHasFixedSize(true);
        mRvZone.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) mRvZone.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Sends the zone's name and type after 500 ms with loading shown; type NONE takes the zone out
     * of use.
     */
    void sendZoneInfo(ZoneBean zone, int type, String name, ReplyCallback callback) {
        // The timer emits once after 500 ms, and the loading view shows as soon as the timer is
        // subscribed. AutoDispose ends the chain at ON_STOP, so if the screen stops within the
        // delay, nothing is sent. An error only dismisses the loading view.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.changing)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(tick -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // The name is trimmed before GB2312 encoding, so " Desk " goes out as "Desk".
                    // The zone keeps its current number and zone byte.
                    builder.withPayload(CmdManager108.setDeviceInfo(ZoneBean.getZoneByte(zone.getNum()), zone.getNum(),
                            name.trim().getBytes(Charset.forName("GB2312")), type, false));
                    builder.withMsgId(130);
                    builder.withReplyCallback(callback);
                    builder.send();
                }, throwable -> dismissLoading());
    }

    private void showRenameDialog() {
        if (renameDialog == null) {
            renameDialog = new EditDialog(this);
            renameDialog.setTitleText(R.string.rename);
            renameDialog.setCallback(content -> {
                // Names that are empty or only whitespace are refused.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showResId(getActivity(), R.string.name_null);
                    return;
                }
                // A zone name holds 12 bytes in GB2312, as a group name does.
                if (content.trim().getBytes(Charset.forName("GB2312")).length > ZoneBean.NAME_MAX_LENGTH) {
                    ToastUtils.showResId(getActivity(), R.string.name_long_tip_1);
                    return;
                }
                // This callback is built once, but it reads editIndex and zoneList when the user
                // confirms, so a later dialog edits the row tapped most recently.
                ZoneBean zone = zoneList.get(editIndex);
                // The callback gets the text as typed, untrimmed, while sendZoneInfo trims it for
                // the payload.
                sendZoneInfo(zone, zone.getType(), content, new ZoneNameCallback(this, editIndex, content));
            });
        }
        // The field is filled with the current name of the tapped row on every show, not only on
        // the first.
        renameDialog.setContent(zoneList.get(editIndex).getName(this));
        if (!renameDialog.isShowing()) {
            renameDialog.show();
        }
    }

    private void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new SelectTypeDialog(this);
            typeDialog.setTitleText(R.string.select_zone_type);
            typeDialog.setConfirmText(R.string.confirm);
            typeDialog.setCancelText(R.string.cancel);
            // Five lamp types are offered; NONE is not among them, so only the row switch can take
            // a zone out of use.
            List<SelectTypeDialog.TypeOption> data = new ArrayList<>();
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_dim_sel, R.mipmap.icon_zoneset_dim, ZoneBean.ZoneType.DIM, getString(R.string.dim)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_ct_sel, R.mipmap.icon_zoneset_ct, ZoneBean.ZoneType.CT, getString(R.string.ct)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_rgb_sel, R.mipmap.icon_zoneset_rgb, ZoneBean.ZoneType.RGB, getString(R.string.rgb)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_rgbw_sel, R.mipmap.icon_zoneset_rgbw, ZoneBean.ZoneType.RGBW, getString(R.string.rgbw)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_rgbwy_sel, R.mipmap.icon_zoneset_rgbwy, ZoneBean.ZoneType.RGBWY, getString(R.string.rgbwy)));
            typeDialog.setItems(data, 3);
            typeDialog.setOnTypeSelectListener(new ZoneIndexHandler(this));
        }
        // The dialog opens with the zone's current type selected.
        typeDialog.setSelectedType(zoneList.get(editIndex).getType());
        if (!typeDialog.isShowing()) {
            typeDialog.show();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (learnDialog == null) {
            learnDialog = new ActionSelectDialog(this);
            List<ActionSelectDialog.ActionItem> items = new ArrayList<>();
            // Each entry opens the same pairing screen; only the learn_type extra differs.
            items.add(new ActionSelectDialog.ActionItem(getString(R.string.led_driver), (view, position) -> openZoneLearn("learn_driver")));
            items.add(new ActionSelectDialog.ActionItem(getString(R.string.e_box), (view, position) -> openZoneLearn("learn_e_box")));
            items.add(new ActionSelectDialog.ActionItem(getString(R.string.knob_panel), (view, position) -> openZoneLearn("learn_knob_panel")));
            items.add(new ActionSelectDialog.ActionItem(getString(R.string.touch_panel), (view, position) -> openZoneLearn("learn_touch_panel")));
            learnDialog.setItems(items);
        }
        if (!learnDialog.isShowing()) {
            learnDialog.show();
        }
    }

    private void openZoneLearn(String learnType) {
        RouterUtils.build("/wifi108/control/more/zoneLearnActivity")
                .withString("learn_type", learnType)
                .navigate(this);
    }

    /**
     * The device answers every zone change with all zones' exist bits and types, which the cached
     * zones take over; the rows redraw, so a switch the device did not follow turns back.
     */
    void setLastSetInfoResult(SetZoneInfoResult result) {
        // Every cached zone is rewritten by its number, not only the edited one.
        for (ZoneBean zone : zoneList) {
            zone.setExist(result.checkExist(zone.getNum()));
            zone.setType(result.getType(zone.getNum()));
        }
        // This is set on every applied reply, even when no value differed.
        hasChanged = true;
        // The whole list is redrawn. convert resets each switch to isExist, which turns back a
        // toggle the device did not follow.
        zoneAdapter.notifyDataSetChanged();
    }

    /**
     * A zone in use is a device of the smart-box cloud; one taken out of use leaves it.
     */
    void addZoneInGroups(ZoneBean zone) {
        SmartBoxSync.getInstance().addZone(this, zone);
    }

    void removeZoneInGroups(long remoteId) {
        SmartBoxSync.getInstance().deleteDevice(remoteId);
    }

    @Override
    public void finish() {
        // Nothing is stored and no event is posted unless a reply was applied. The event is posted
        // only after both cache calls.
        if (hasChanged) {
            SmartBoxCache.getInstance().refreshZones();
            SmartBoxCache.getInstance().releaseZones();
            BusUtils.post(new ZoneSettingChangeEvent());
        }
        super.finish();
    }

    /**
     * Takes a zone in or out of use from its row's switch: in use keeps the zone's type.
     */
    static final class ZoneSwitchHandler {
        final ZoneSettingActivity activity;

        ZoneSwitchHandler(ZoneSettingActivity activity) {
            this.activity = activity;
        }

        /**
         * Switching on resends the zone's own type, and switching off sends NONE. The name stays
         * unchanged either way.
         */
        void onSwitched(ZoneBean zone, SwitchButton switchButton, boolean enabled) {
            activity.sendZoneInfo(zone, enabled ? zone.getType() : ZoneBean.ZoneType.NONE, zone.getName(activity),
                    new ZoneSwitchCallback(this, enabled, zone, switchButton));
        }
    }

    /**
     * Gives the zone being edited the lamp type picked in the type dialog.
     */
    static final class ZoneIndexHandler implements SelectTypeDialog.OnTypeSelectListener {
        final ZoneSettingActivity activity;

        ZoneIndexHandler(ZoneSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSelected(int type) {
            // editIndex is read here, when the type is picked, so it is the row tapped just before
            // the dialog opened.
            ZoneBean zone = activity.zoneList.get(activity.editIndex);
            activity.sendZoneInfo(zone, type, zone.getName(activity), new ZoneIndexCallback(this, activity.editIndex));
        }

        /**
         * Cancelling leaves the zone unchanged and sends nothing.
         */
        @Override
        public void onCancel() {
        }
    }
}
