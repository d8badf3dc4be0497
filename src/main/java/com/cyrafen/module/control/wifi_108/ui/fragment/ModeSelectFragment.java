/*
 * Lets the user pick a general or advanced mode for a human-sensor trigger, and plays each picked
 * mode on DeviceRegistry's default module right away. onDelayedViewReady builds expandable header
 * sections, one for advanced modes and one for general modes unless the zone type is 1 or 2, each
 * led by a play-list entry. The first expansion of a header fetches that section's mode flags into
 * a field. Tapping an entry stores the mode type and number in the adapter and sends a play
 * command. createIntent later packs the stored choice into a HumanSensorTriggerBean.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseIntentFragment;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.adapter.ModeSelectAdapter;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseModeBean;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensorTriggerBean;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModeSelectFragment extends BaseIntentFragment {

    RecyclerView mRvMode;
    private ModeSelectAdapter adapter;
    /**
     * Both flag arrays stay null until their header's state reply arrives; while a flag array is
     * null, tapping its play-list entry sends no command.
     */
    private boolean[] generalModeFlags;
    private boolean[] advanceModeFlags;

    /**
     * Builds the advanced-mode command from the default module's type, zone bytes, current play
     * times and advanced mode list, then sends it as id 140 with 3 retries and no reply callback.
     * Callers pass action 1 for a single mode and 2 for the play list.
     */
    private void sendAdvanceMode(final int action, final byte modeNum) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.executeAdvanceMode(
                action,
                DeviceRegistry.getDefaultModule().getType(),
                DeviceRegistry.getDefaultModule().getZoneBytes(),
                modeNum,
                DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes(),
                DeviceRegistry.getDefaultModule().getCurrentAdvanceModes()
        ));
        builder.withMsgId(140);
        builder.withRetries(3);
        builder.send();
    }

    /**
     * Sends id 14 with 3 retries; the callers use action 1 for a single mode and 2 for the play
     * list.
     */
    private void sendGeneralMode(final int action, final byte[] group) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.executeGeneralMode(DeviceRegistry.getDefaultModule().getType(), action, DeviceRegistry.getDefaultModule().getZoneBytes(), group));
        builder.withMsgId(14);
        builder.withRetries(3);
        builder.send();
    }

    /**
     * A header with index 100 is the general section and fetches names with id 160; any other
     * index fetches advanced state with id 138. A reply stores the flags, redraws the list and
     * marks the header open, so later expansions do not fetch again. A failure leaves the header
     * closed, so the next expansion retries.
     */
    private void loadModeState(final ModeSelectAdapter.ModeHeaderItem item) {
        OutgoingMessage.Builder builder;
        ReplyCallback callback;
        if (item.getIndex() != 100) {
            builder = MessageManager.getInstance().newBuilder();
            builder.withPayload(CmdManager108.getAdvanceModeStateAndName(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes()));
            builder.withMsgId(138);
            callback = new ReplyCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onReply(Frame frame) {
                    advanceModeFlags = ResponseParser.parseAdvanceModeFlags(frame);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    item.setOpen(true);
                }
            };
        } else {
            builder = MessageManager.getInstance().newBuilder();
            builder.withPayload(CmdManager108.getGeneralModeName(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes()));
            builder.withMsgId(160);
            callback = new ReplyCallback() {
                @Override
                public void onFailure() {

                }

                @Override
                public void onReply(Frame frame) {
                    generalModeFlags = ResponseParser.parseGeneralModeFlags(frame);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    item.setOpen(true);
                }
            };
        }
        builder.withReplyCallback(callback);
        builder.send();
    }

    @Override
    public Intent createIntent(final int type, final int actuatorType, final int loopIndex) {
        // A mode type of 0 or less means nothing has been picked yet, so the method shows a toast
        // and returns null.
        if (adapter.getModeType() <= 0) {
            ToastUtils.showResId(getHostActivity(), R.string.please_select_mode);
            return null;
        }
        // The bean takes actuatorType as the trigger type and loopIndex as the trigger number. Its
        // effect type is 1 for general or 2 for advanced, as set in the click handler.
        final HumanSensorTriggerBean bean = new HumanSensorTriggerBean();
        bean.setTriggerType(actuatorType);
        bean.setTriggerNum(loopIndex);
        bean.setModeNum(adapter.getSelectedNum());
        bean.setEffectType(adapter.getModeType());
        bean.setZoneType(DeviceRegistry.getDefaultModule().getType());
        final Bundle bundle = new Bundle();
        bundle.putParcelable("trigger_bean", bean);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mode_select;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        final List<MultiItemEntity> multiItemEntities = new ArrayList<>();
        final int zoneType = DeviceRegistry.getDefaultModule().getType();
        if (zoneType != 1 && zoneType != 2) {
            // The count adds 1 for the play-list entry, so 5 general modes give a title ending in
            // "(6)".
            final ModeSelectAdapter.ModeHeaderItem generalModeHeaderItem = new ModeSelectAdapter.ModeHeaderItem(String.format(Locale.US, "%s(%d)", this.getString(R.string.general_mode), DeviceRegistry.getDefaultModule().getCurrentGeneralModes().size() + 1));
            BaseModeBean input = new GeneralModeBean();
            // Play-list entries use mode number 12 for general and 4 for advanced, and the click
            // handler checks for exactly these numbers.
            input.setModeNum(12);
            input.setModeName(getString(R.string.play_list));
            generalModeHeaderItem.addSubItem(input);
            for (final GeneralModeBean bean : DeviceRegistry.getDefaultModule().getCurrentGeneralModes()) {
                generalModeHeaderItem.addSubItem(bean);
            }
            // Indexes 100 and 101 are how loadModeState tells the two sections apart.
            generalModeHeaderItem.setIndex(100);
            multiItemEntities.add(generalModeHeaderItem);
        }
        final ModeSelectAdapter.ModeHeaderItem advanceModeHeaderItem = new ModeSelectAdapter.ModeHeaderItem(String.format(Locale.US, "%s(%d)", this.getString(R.string.advance_mode), DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().size() + 1));
        BaseModeBean input2 = new AdvanceModeBean(DeviceRegistry.getDefaultModule().getType());
        input2.setModeNum(4);
        input2.setModeName(getString(R.string.play_list));
        advanceModeHeaderItem.addSubItem(input2);
        for (final AdvanceModeBean bean2 : DeviceRegistry.getDefaultModule().getCurrentAdvanceModes()) {
            advanceModeHeaderItem.addSubItem(bean2);
        }
        advanceModeHeaderItem.setIndex(101);
        multiItemEntities.add(advanceModeHeaderItem);
        (this.adapter = new ModeSelectAdapter(multiItemEntities)).setOnItemClickListener((adapter1, view1, position) -> {
            // Item type 1001 marks a header row, which toggles open or closed; only its first
            // successful expansion triggers a state fetch.
            if (this.adapter.getData().get(position).getItemType() == 1001) {
                final ModeSelectAdapter.ModeHeaderItem itemEntity = (ModeSelectAdapter.ModeHeaderItem) this.adapter.getData().get(position);
                if (itemEntity.isExpanded()) {
                    this.adapter.collapse(position);
                } else {
                    this.adapter.expand(position);
                    if (!itemEntity.isOpen()) {

                        this.loadModeState(itemEntity);
                    }
                }
            } else {
                // General entries set mode type 1. The play-list entry sends action 2 with bits
                // derived from generalModeFlags, and any other entry sends action 1 with
                // ZoneBean's byte array for its number.
                if (this.adapter.getData().get(position) instanceof GeneralModeBean) {
                    this.adapter.setModeType(1);
                    this.adapter.setSelectedNum(((GeneralModeBean) this.adapter.getData().get(position)).getModeNum());
                    if (((GeneralModeBean) this.adapter.getData().get(position)).getModeNum() == 12) {
                        if (this.generalModeFlags != null) {
                            this.sendGeneralMode(2, ModeListBean.getModePlayBit(this.generalModeFlags));
                        }
                    } else {
                        this.sendGeneralMode(1, ZoneBean.getZoneByte(this.adapter.getSelectedNum()));
                    }
                } else {
                    // Advanced entries set mode type 2 and send only the first byte of the derived
                    // array, because sendAdvanceMode takes a single byte.
                    this.adapter.setModeType(2);
                    this.adapter.setSelectedNum(((AdvanceModeBean) this.adapter.getData().get(position)).getModeNum());
                    if (((AdvanceModeBean) this.adapter.getData().get(position)).getModeNum() == 4) {
                        if (this.advanceModeFlags != null) {
                            this.sendAdvanceMode(2, ModeListBean.getModePlayBit(this.advanceModeFlags)[0]);
                        }
                    } else {
                        this.sendAdvanceMode(1, ZoneBean.getZoneByte(this.adapter.getSelectedNum())[0]);
                    }
                }
                // Redraws the list so the new selection shows.
                this.adapter.notifyDataSetChanged();
            }
        });
        this.adapter.bindToRecyclerView(this.mRvMode);
        this.mRvMode.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        this.mRvMode.setHasFixedSize(true);
        ((SimpleItemAnimator) this.mRvMode.getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
