/*
 * Drives the advance-mode screen. It shows a list of the device's advance modes, a play button for
 * a checked playlist and per-mode actions, and each action becomes a message sent through
 * MessageManager. Tapping a row calls selectMode and the play controls call startPlay; both end in
 * sendExecuteCommand, which sets the shared enabled flag that refreshChecks later uses to clear
 * the highlight once. Per-mode actions open dialogs that are built on first use, then reused and
 * re-armed with the current index on every show. The mode list, play counts and zone bytes are
 * read from DeviceRegistry's default module each time, and loadData must create the checked array
 * before the mode checklist can work.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.base.view.dialog.PickerDialog;
import com.cyrafen.lib.base.view.dialog.SelectListDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseCheckFragment;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.mode.AdvanceModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;
import com.cyrafen.module.control.wifi_108.ui.activity.ModeSelectActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AdvanceModeFragment extends BaseCheckFragment {

    RecyclerView mRvContent;
    AppCompatImageView mIvModePlay;
    AppCompatImageView mIvModeRepeat;
    AppCompatTextView mTvPlayTip;
    BaseQuickAdapter<AdvanceModeBean, BaseViewHolder> modeAdapter;
    /**
     * selectedIndex is the highlighted row, or -1 for none; previousIndex keeps the row that just
     * lost the highlight so it can be redrawn.
     */
    private int selectedIndex = -1, previousIndex;
    /**
     * Row highlighting in convert applies only once a row has been tapped; nothing in this class
     * sets this back to false.
     */
    private boolean hasSelection = false;
    private ActionSelectDialog actionDialog;
    /**
     * Refilled on each show of the action dialog so its lambdas capture the row that was tapped.
     */
    private List<ActionSelectDialog.ActionItem> actionItems;
    private EditDialog renameDialog;
    private ChoiceDialog resetDialog;
    private PickerDialog timesDialog;
    private SelectListDialog modeSelectDialog;
    /**
     * Reused buffer of mode names, filled just before the checklist dialog is shown.
     */
    private List<String> modeNames;

    /**
     * Clears both indexes and redraws every row so no row stays highlighted; the null check covers
     * calls made before onDelayedViewReady builds the adapter.
     */
    private void resetSelection() {
        selectedIndex = -1;
        previousIndex = -1;
        if (modeAdapter != null) {
            modeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With nothing checked, the checklist opens instead, and its listener calls startPlay again
     * after copying the choices, so play starts once a box is ticked. Otherwise the single-row
     * highlight is dropped, the play button is lit, and mode 2 is sent with the first byte of the
     * mask built from checked.
     */
    private void startPlay() {
        if (!hasAnyChecked()) {
            showModeSelectDialog();
            return;
        }

        resetSelection();
        updatePlayButton(true);
        sendExecuteCommand(2, ModeListBean.getModePlayBit(checked)[0]);
    }

    /**
     * An all-play-times of 0 gives the play list label, a colon and the loop string; a value of 3
     * gives the label, a colon and the times string for 3. Locale.US fixes the format.
     */
    final void updatePlayTipText() {
        mTvPlayTip.setText(
            DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes() == 0 ?
                String.format(Locale.US, "%s:%s", getString(R.string.play_list), getString(R.string.loop)) :
                String.format(Locale.US, "%s:%s", getString(R.string.play_list), getString(R.string.times, DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes()))
        );
    }

    /**
     * Returns quietly while checked is null, which it is until loadData runs.
     */
    private void showModeSelectDialog() {
        if (checked == null) {
            return;
        }
        if (modeSelectDialog == null) {
            modeNames = new ArrayList<>();
            modeSelectDialog = new SelectListDialog(getActivity());
            // Copies checks.length entries into checked, so the dialog's array must be no longer
            // than checked, which has four entries.
            modeSelectDialog.setOnSelectionListener(checks -> {
                System.arraycopy(checks, 0, checked, 0, checks.length);
                startPlay();
            });
        }
        // The names are refilled from the registry on every show so renamed modes appear, and the
        // current checked states preselect the boxes.
        if (!modeSelectDialog.isShowing()) {
            modeNames.clear();
            for (AdvanceModeBean modeBean : DeviceRegistry.getDefaultModule().getCurrentAdvanceModes()) {
                modeNames.add(modeBean.getModeName(getActivity()));
            }
            modeSelectDialog.setItems(modeNames);
            modeSelectDialog.setSelectedStates(checked);
            modeSelectDialog.show();
        }
    }

    /**
     * Sets enabled so that the next refreshChecks clears this fragment's highlight. It then makes
     * the host activity clear its own selection, leave edit mode and refresh the general fragment
     * before sending. selectMode passes 1 with a row byte and startPlay passes 2 with a playlist
     * mask. The payload also carries the device type, zone bytes, the list's play count and the
     * full mode list, and the message is set to three retries.
     */
    private void sendExecuteCommand(final int mode, byte modeByte) {
        enabled = true;
        ((ModeSelectActivity) getActivity()).clearSelection();
        ((ModeSelectActivity) getActivity()).exitEditMode();
        ((ModeSelectActivity) getActivity()).refreshGeneralFragment();
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.executeAdvanceMode(mode, DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(),
            modeByte, DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes(), DeviceRegistry.getDefaultModule().getCurrentAdvanceModes()));
        builder.withMsgId(140);
        builder.withRetries(3);
        builder.send();
    }

    /**
     * Waits 500 ms, shows a loading message when subscribed, then asks the device for the settings
     * of the mode at index; ModeInfoCallback gets the reply along with this fragment and the
     * index. The chain is disposed at ON_STOP, and an error only dismisses the loading message.
     */
    private void requestModeInfo(final int index) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.ioToMain())
            .doOnSubscribe(disposable -> getHostActivity().showLoading(getString(R.string.loading)))
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
            .subscribe(aLong -> {
                OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.getAdvanceModeInfo(DeviceRegistry.getDefaultModule().getZoneBytes(), (AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)));
                builder.withMsgId(139);
                builder.withReplyCallback(new ModeInfoCallback(this, index));
                builder.send();
            }, throwable -> getHostActivity().dismissLoading());
    }

    /**
     * Highlights the tapped row and redraws only the new and old rows, skipping -1. Tapping the
     * row that is already selected skips the redraw but still resends the command: tapping row 2
     * twice sends two commands for ZoneBean.getZoneByte(2)[0].
     */
    private void selectMode(final int index) {
        hasSelection = true;
        if (selectedIndex != index) {
            previousIndex = selectedIndex;
            selectedIndex = index;
            if (selectedIndex != -1) {
                modeAdapter.notifyItemChanged(selectedIndex);
            }
            if (previousIndex != -1) {
                modeAdapter.notifyItemChanged(previousIndex);
            }
            updatePlayButton(false);
        }
        sendExecuteCommand(1, ZoneBean.getZoneByte(index)[0]);
    }

    /**
     * Uses the same delayed, ON_STOP-bound pattern as requestModeInfo, but sends a reset for the
     * row's mode number rather than its position, and hands the reply to ResetCallback.
     */
    private void resetMode(final int index) {
        Observable.timer(500, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.ioToMain())
            .doOnSubscribe(disposable -> getHostActivity().showLoading(getString(R.string.resetting)))
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
            .subscribe(aLong -> {
                OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.resetAdvanceModeInfo(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(), ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).getModeNum()));
                builder.withMsgId(211);
                builder.withReplyCallback(new ResetCallback(this, index));
                builder.send();
            }, throwable -> getHostActivity().dismissLoading());
    }

    /**
     * The dialog is created once; its content, title and callback are set again on every show so
     * the callback targets the current index.
     */
    private void showRenameDialog(final int index) {
        if (renameDialog == null) {
            renameDialog = new EditDialog(getActivity());
        }
        if (!renameDialog.isShowing()) {
            renameDialog.setContent(((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).getModeName(getActivity()));
            renameDialog.setTitleText(R.string.rename);
            renameDialog.setCallback(name -> {
                // Names are checked after trimming, and empty names are rejected with a toast. In
                // GB2312 twelve Chinese characters take 24 bytes and pass, thirteen take 26 and
                // are rejected, and ASCII letters take one byte each.
                if (TextUtils.isEmpty(name.trim())) {
                    ToastUtils.showResId(getActivity(), R.string.name_null);
                } else if (name.trim().getBytes(Charset.forName("GB2312")).length > 24) {
                    // the name may take at most 24 bytes in GB2312
                    ToastUtils.showResId(getActivity(), R.string.name_long_tip_2);
                } else {
                    // A valid name is sent after the same 500 ms delay with loading shown; the
                    // trimmed name goes to the device, while RenameCallback receives the name as
                    // typed.
                    Observable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioToMain())
                        .doOnSubscribe(disposable -> getHostActivity().showLoading(getString(R.string.changing)))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                        .subscribe(aLong -> {
                            OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                            builder.withPayload(CmdManager108.setModeName(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(), 2, ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).getModeNum(), name.trim()));
                            builder.withMsgId(144);
                            builder.withReplyCallback(new RenameCallback(this, index, name));
                            builder.send();
                        }, throwable -> getHostActivity().dismissLoading());
                }
            });
            renameDialog.show();
        }
    }

    /**
     * Offers rename, play times, edit (requestModeInfo) and reset for the row at index; the item
     * list is refilled each time so every action uses the row just tapped.
     */
    private void showActionDialog(final int index) {
        if (actionDialog == null) {
            actionItems = new ArrayList<>();
            actionDialog = new ActionSelectDialog(getActivity());
        }
        if (!actionDialog.isShowing()) {
            actionItems.clear();
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.rename), (dialog, position) -> showRenameDialog(index)));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.set_play_times), (dialog, position) -> showPlayTimesDialog(index)));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.edit_mode), (dialog, position) -> requestModeInfo(index)));
            actionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.reset), (dialog, position) -> showResetDialog(index)));
            actionDialog.setItems(actionItems);
            actionDialog.show();
        }
    }

    /**
     * The picker holds the loop label followed by the labels for 1 to 255 times, 256 labels in
     * all; loop stores 0 and the label for 7 stores 7. The labels are built only once, together
     * with the dialog.
     */
    private void showPlayTimesDialog(final int index) {
        if (timesDialog == null) {
            List<String> timesNames = new ArrayList<>();
            timesNames.add(getString(R.string.loop));
            for (int k = 1, size = 255; k <= size; k++) {
                timesNames.add(getString(R.string.times, k));
            }
            timesDialog = new PickerDialog(getActivity());
            timesDialog.setTitleText(R.string.set_times);
            timesDialog.setCancelText(R.string.cancel);
            timesDialog.setConfirmText(R.string.confirm);
            timesDialog.setData(timesNames);
        }
        if (!timesDialog.isShowing()) {
            // a negative index sets the play times of the whole list
            if (index < 0) {
                // Preselects the list's current count; on confirm it stores the new count,
                // refreshes the tip text and starts play with it.
                timesDialog.setSelectedValue(DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes() == 0 ? getString(R.string.loop) : getString(R.string.times, DeviceRegistry.getDefaultModule().getCurrentMode().getAllPlayTimes()));
                timesDialog.setListener(new PickerDialog.PickerListener() {
                    @Override
                    public void onConfirm(String text) {
                        // Loop maps to 0; any other label is parsed back into its number of plays.
                        if (getString(R.string.loop).equals(text)) {
                            DeviceRegistry.getDefaultModule().getCurrentMode().setAllPlayTime(0);
                        } else {
                            DeviceRegistry.getDefaultModule().getCurrentMode().setAllPlayTime(Integer.parseInt(text.replaceAll("^*[^0-9]*$", "")));
                        }
                        updatePlayTipText();
                        startPlay();
                    }

                    @Override
                    public void onCancel(String text) {
                    }
                });
            } else {
                // For a row, the picker starts at that mode's own count. Confirming stores the
                // count in the shared list, redraws the row and selects it, which also sends the
                // command.
                timesDialog.setSelectedValue(((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).getTimes() == 0 ? getString(R.string.loop) : getString(R.string.times, ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).getTimes()));
                timesDialog.setListener(new PickerDialog.PickerListener() {
                    @Override
                    public void onConfirm(String text) {
                        if (getString(R.string.loop).equals(text)) {
                            ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).setTimes(0);
                        } else {
                            ((AdvanceModeBean) DeviceRegistry.getDefaultModule().getCurrentAdvanceModes().get(index)).setTimes(Integer.parseInt(text.replaceAll("^*[^0-9]*$", "")));
                        }
                        modeAdapter.notifyItemChanged(index);
                        selectMode(index);
                    }

                    @Override
                    public void onCancel(String text) {
                    }
                });
            }
            timesDialog.show();
        }
    }

    private void showResetDialog(final int index) {
        if (resetDialog == null) {
            resetDialog = new ChoiceDialog(getActivity());
            resetDialog.setIconRes(R.mipmap.icon_warn);
            resetDialog.setTipRes(R.string.reset_mode_tip);
            resetDialog.setConfirmText(R.string.confirm);
            resetDialog.setCancelText(R.string.cancel);
        }
        if (!resetDialog.isShowing()) {
            // The listener is replaced on each show so that confirming resets the row that opened
            // the dialog.
            resetDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
                @Override
                public void onConfirm() {
                    resetMode(index);
                }

                @Override
                public void onCancel() {
                }
            });
            resetDialog.show();
        }
    }

    /**
     * true shows the selected play icon and the highlight colour on the tip text; false restores
     * the plain icon and white text.
     */
    private void updatePlayButton(boolean play) {
        mIvModePlay.setBackgroundResource(play ? R.mipmap.icon_mode_play_sel : R.mipmap.icon_mode_play);
        mTvPlayTip.setTextColor(ContextCompat.getColor(getActivity(), play ? R.color.color_item_select : R.color.color_white));
    }

    /**
     * Asks the device for the states and names of the advance modes after 600 ms;
     * ModeStateCallback handles the reply. Unlike the other requests it shows no loading, and it
     * is disposed on the lifecycle event matching the one it was subscribed in rather than at
     * ON_STOP.
     */
    public void loadModeStates() {
        Observable.timer(600, TimeUnit.MILLISECONDS)
            .compose(RxSchedulers.ioToMain())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
            .subscribe(aLong -> {
                OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                builder.withPayload(CmdManager108.getAdvanceModeStateAndName(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes()));
                builder.withMsgId(138);
                builder.withReplyCallback(new ModeStateCallback(this));
                builder.send();
            });
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        // The adapter is backed by the registry's advance-mode list itself, so edits made through
        // getCurrentAdvanceModes appear after a notify call.
        modeAdapter = new BaseQuickAdapter<AdvanceModeBean, BaseViewHolder>(R.layout.item_mode, DeviceRegistry.getDefaultModule().getCurrentAdvanceModes()) {
            @Override
            protected void convert(BaseViewHolder helper, AdvanceModeBean item) {
                // A row is coloured as selected, and its play-tip icon shown, only when a row has
                // been tapped and its position equals selectedIndex. The repeat line always shows
                // the mode's count, with 0 shown as loop.
                helper.setText(R.id.tv_name, item.getModeName(getActivity()))
                    .setGone(R.id.tv_repeat_time, true)
                    .setText(R.id.tv_repeat_time, String.format("%s%s", getString(R.string.play_times), item.getTimes() == 0 ? getString(R.string.loop) : getString(R.string.times, item.getTimes())))
                    .setTextColor(R.id.tv_name, ContextCompat.getColor(getActivity(), hasSelection && helper.getAdapterPosition() == selectedIndex ? R.color.color_item_select : R.color.color_white))
                    .setTextColor(R.id.tv_repeat_time, ContextCompat.getColor(getActivity(), hasSelection && helper.getAdapterPosition() == selectedIndex ? R.color.color_item_select : R.color.color_gray))
                    .setGone(R.id.iv_play_tip, hasSelection && helper.getAdapterPosition() == selectedIndex);
                // With SmartBoxCache enabled the more button is hidden and gets no click, so the
                // action dialog cannot be opened.
                if (SmartBoxCache.getInstance().isEnabled()) {
                    helper.setVisible(R.id.iv_more, false);
                } else {
                    helper.addOnClickListener(R.id.iv_more);
                }
            }
        };
        modeAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_anim_fall_down));
        // The more button leaves the host's edit mode before opening the actions for that row; a
        // tap elsewhere on the row selects it and sends its command.
        modeAdapter.setOnItemChildClickListener((adapter, view1, i) -> {
            if (view1.getId() == R.id.iv_more) {
                ((ModeSelectActivity) getActivity()).exitEditMode();
                showActionDialog(i);
            }
        });
        modeAdapter.setOnItemClickListener((adapter, view1, i) -> selectMode(i));
        // Posting waits until the list has been laid out before the state request is scheduled.
        mRvContent.post(() -> loadModeStates());
    }

    /**
     * Receives the clicks attached by the view binding. The play tip and play button start the
     * list, the repeat button edits the list's play count through index -1, and the select button
     * opens the mode checklist.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_play_tip || id == R.id.iv_mode_play) {
            startPlay();
        } else if (id == R.id.iv_mode_repeat) {
            showPlayTimesDialog(-1);
        } else if (id == R.id.iv_sel_mode) {
            showModeSelectDialog();
        }
    }

    @Override
    protected void initView() {
        super.initData();
        mIvModeRepeat.setVisibility(View.VISIBLE);
        mTvPlayTip.setText(R.string.play_list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Creates the four check flags of the playlist; showModeSelectDialog and startPlay depend
        // on this array.
        checked = new boolean[4];
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mode;
    }

    @Override
    public void refreshChecks() {
        // Acts only after this fragment has sent a command, then clears enabled so that later
        // calls do nothing until the next command.
        if (enabled) {
            resetSelection();
            updatePlayButton(false);
            enabled = false;
        }
    }
}
