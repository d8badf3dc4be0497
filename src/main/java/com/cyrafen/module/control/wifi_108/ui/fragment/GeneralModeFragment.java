/*
 * Lists the default module's general modes and lets the user play either one mode with a tap or a
 * combined set picked in a multi-select dialog, each by sending a command through MessageManager.
 * Each row's menu leads to rename, edit and reset requests. Each of these waits 500 ms behind a
 * loading indicator, is tied to the host activity's ON_STOP, and ends in a reply callback that
 * gets this fragment and the row position. State is split between selectedPosition, for the
 * single-tap highlight, and the inherited checked array, for the combined set. refreshChecks
 * clears the highlight once enabled marks this fragment as the last sender, and queryModeName
 * fetches names after the list is built in onDelayedViewReady.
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
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.base.view.dialog.SelectListDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.common.ui.BaseCheckFragment;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.busevent.GeneralModePlayEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.GeneralModeBean;
import com.cyrafen.module.control.wifi_108.model.mode.ModeListBean;
import com.cyrafen.module.control.wifi_108.ui.activity.ModeSelectActivity;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GeneralModeFragment extends BaseCheckFragment {

    RecyclerView mRvContent;
    AppCompatTextView mTvPlayTip;
    AppCompatImageView mIvModePlay;
    /**
     * Row index that was highlighted before the latest selectMode, kept so that row can be redrawn
     * without its highlight.
     */
    private int previousPosition;
    /**
     * Index of the highlighted row, or -1 for none; convert compares each row's adapter position
     * with it.
     */
    private int selectedPosition = -1;
    private EditDialog mEditDialog;
    private SelectListDialog mSelectListDialog;
    /**
     * Reused buffer of mode names handed to the picker, rebuilt each time the picker opens.
     */
    private List<String> mModeNames;
    private ActionSelectDialog mActionDialog;
    private List<ActionSelectDialog.ActionItem> mActionItems;
    private ChoiceDialog mResetDialog;
    BaseQuickAdapter<GeneralModeBean, BaseViewHolder> mAdapter;

    public GeneralModeFragment() {
        // Required empty public constructor
    }

    /**
     * Undoes this fragment's play state only if enabled was set by sendModePlayCommand or
     * onGeneralModePlayEvent, then clears enabled so a second call does nothing.
     */
    @Override
    public void refreshChecks() {
        if (enabled) {
            clearSelection();
            updatePlayButton(false);
            this.enabled = false;
        }
    }

    /**
     * Sets both indices to -1 and redraws every row, since more than one row may need its
     * highlight removed; the adapter check covers calls made before onDelayedViewReady builds it.
     */
    private void clearSelection() {
        previousPosition = selectedPosition = -1;
        if (null != mAdapter)
            mAdapter.notifyDataSetChanged();
    }

    private void showModePicker() {

        // checked is only created in loadData, so the picker is not offered before that.
        if (null == checked)
            return;

        // The dialog, its listener and the name list are created once and reused on later opens.
        if (null == mSelectListDialog) {
            mModeNames = new ArrayList<>();
            mSelectListDialog = new SelectListDialog(getHostActivity());
            mSelectListDialog.setOnSelectionListener(modeStates -> {
                // Copies the dialog's states into the existing checked array rather than replacing
                // it; a states array longer than checked (12 entries) would make arraycopy throw.
                System.arraycopy(modeStates, 0, checked, 0, modeStates.length);
                // A combined play replaces any single-mode highlight, and the play button is lit
                // to show the combined set is active.
                clearSelection();
                GeneralModeFragment.this.updatePlayButton(true);
                // 发送组合播放命令
                sendModePlayCommand(2, ModeListBean.getModePlayBit(GeneralModeFragment.this.checked));
            });
        }
        if (!mSelectListDialog.isShowing()) {
            // Names are rebuilt on every open so renamed modes show their current text, and the
            // current checked states are preselected.
            mModeNames.clear();
            for (BaseModeBean item : DeviceRegistry.getDefaultModule().getCurrentGeneralModes()) {
                mModeNames.add(item.getModeName(getHostActivity()));
            }
            mSelectListDialog.setItems(mModeNames);
            mSelectListDialog.setSelectedStates(checked);
            mSelectListDialog.show();

        }
    }

    /**
     * playMode and modePlayBit are passed unchanged to CmdManager108: the item click uses 1 with
     * one mode's zone byte, and both combined paths use 2 with a bit pattern built from checked.
     */
    private void sendModePlayCommand(int playMode, byte[] modePlayBit) {
        // Marks this fragment as the last one to send a play command, which is what lets
        // refreshChecks undo its highlight later.
        this.enabled = true;
        // 清除场景模式选中效果
        ((ModeSelectActivity) getHostActivity()).clearSelection();
        // 退出编辑状态
        ((ModeSelectActivity) getHostActivity()).exitEditMode();
        // 刷新其它界面勾选状态
        ((ModeSelectActivity) getHostActivity()).refreshActiveFragment();
        // Sent with up to 3 retries and no reply callback, so the UI does not wait for an answer.
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.executeGeneralMode(DeviceRegistry.getDefaultModule().getType(), playMode, DeviceRegistry.getDefaultModule().getZoneBytes(), modePlayBit));
        builder.withMsgId(14);
        builder.withRetries(3);
        builder.send();
    }

    /**
     * The 500 ms timer lets the loading indicator appear first; here loading is dismissed only on
     * error, and the success path is left to the reply callback.
     */
    private void queryModeInfo(int position) {

        // Disposed when the host activity reaches ON_STOP, so no request goes out after the screen
        // is stopped.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(val -> getHostActivity().showLoading(getString(R.string.loading)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(val -> {
                    // 查询模式详情
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // position indexes the module's current general mode list, so it must still be
                    // in range when the timer fires.
                    builder.withPayload(CmdManager108.getGeneralModeInfo(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(), DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position).getModeNum()));
                    builder.withMsgId(176);
                    builder.withReplyCallback(new GeneralModeEditCallback(GeneralModeFragment.this, position));
                    builder.send();
                }, t -> getHostActivity().dismissLoading());
    }

    /**
     * Same delayed pattern as queryModeInfo, with a reset request and GeneralModeResetCallback
     * receiving the position.
     */
    private void resetModeInfo(int position) {
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(val -> getHostActivity().showLoading(getString(R.string.resetting)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(val -> {
                    // 恢复默认设定
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.resetGeneralModeInfo(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(), DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position).getModeNum()));
                    builder.withMsgId(209);
                    builder.withReplyCallback(new GeneralModeResetCallback(GeneralModeFragment.this, position));
                    builder.send();
                }, t -> getHostActivity().dismissLoading());

    }

    /**
     * Tapping the highlighted row again returns early. Otherwise, moving for example from row 2 to
     * row 5 sets previousPosition to 2 and selectedPosition to 5, and both rows are redrawn so
     * only row 5 keeps the highlight colour.
     */
    private void selectMode(int position) {
        if (selectedPosition == position)
            return;

        previousPosition = selectedPosition;
        selectedPosition = position;
        if (-1 != selectedPosition)
            mAdapter.notifyItemChanged(selectedPosition);
        if (-1 != previousPosition)
            mAdapter.notifyItemChanged(previousPosition);

        // A single-mode selection always unlights the combined play button.
        updatePlayButton(false);
    }

    /**
     * The edit dialog is created once; its callback is replaced on each open so it captures the
     * current position.
     */
    private void renameMode(int position) {
        if (null == mEditDialog) {
            mEditDialog = new EditDialog(getHostActivity());
        }
        if (!mEditDialog.isShowing()) {
            mEditDialog.setContent(DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position).getModeName(getHostActivity()));
            mEditDialog.setTitleText(R.string.rename);
            mEditDialog.setCallback(content -> {
                // Whitespace-only input counts as empty and is refused with a toast.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showResId(getHostActivity(), R.string.name_null);
                    return;
                }
                // 允许用户输入汉字12个
                if (content.trim().getBytes(Charset.forName("GB2312")).length > 24) {
                    ToastUtils.showResId(getHostActivity(), R.string.name_long_tip_2);
                    return;
                }

                // 修改模式名字
                Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .compose(RxSchedulers.ioToMain())
                        .doOnSubscribe(val -> getHostActivity().showLoading(getString(R.string.changing)))
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity(), Lifecycle.Event.ON_STOP)))
                        .subscribe(val -> {
                            OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                            // The trimmed name is what the device receives, together with the mode
                            // number of the row at position.
                            builder.withPayload(CmdManager108.setModeName(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes(), 1, DeviceRegistry.getDefaultModule().getCurrentGeneralModes().get(position).getModeNum(), content.trim()));
                            builder.withMsgId(144);
                            builder.withReplyCallback(new GeneralModeRenameCallback(GeneralModeFragment.this, position, content));
                            builder.send();
                        }, t -> getHostActivity().dismissLoading());
            });
            mEditDialog.show();
        }
    }

    /**
     * Menu items are rebuilt on each open so their actions capture the row position that opened
     * the menu.
     */
    private void showModeActions(int position) {
        if (null == mActionDialog){
            mActionItems = new ArrayList<>();
            mActionDialog = new ActionSelectDialog(getHostActivity());
        }
        if (!mActionDialog.isShowing()) {
            mActionItems.clear();
            mActionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.rename), (view, idx) -> renameMode(position)));
            mActionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.edit_mode), (view, idx) -> queryModeInfo(position)));
            mActionItems.add(new ActionSelectDialog.ActionItem(getString(R.string.reset), (view, idx) -> confirmReset(position)));
            mActionDialog.setItems(mActionItems);
            mActionDialog.show();
        }
    }

    /**
     * The confirmation dialog keeps its icon and texts from first creation; only the listener is
     * reset on each open, so confirming resets the latest chosen row.
     */
    private void confirmReset(int position) {
        if (null == mResetDialog){
            ChoiceDialog resetDialog = new ChoiceDialog(getHostActivity());
            resetDialog.setIconRes(R.mipmap.icon_warn);
            resetDialog.setTipRes(R.string.reset_mode_tip);
            resetDialog.setConfirmText(R.string.confirm);
            resetDialog.setCancelText(R.string.cancel);
            mResetDialog = resetDialog;
        }
        if (!mResetDialog.isShowing()){
            mResetDialog.setListener(new ChoiceDialog.ChoiceDialogListener() {
                @Override
                public void onConfirm() {
                    resetModeInfo(position);
                }

                @Override
                public void onCancel() {

                }
            });
            mResetDialog.show();
        }
    }

    /**
     * true shows the selected icon and highlight colour, false the normal icon and white text.
     */
    private void updatePlayButton(boolean active) {
        mIvModePlay.setBackgroundResource(active ? R.mipmap.icon_mode_play_sel : R.mipmap.icon_mode_play);
        mTvPlayTip.setTextColor(ContextCompat.getColor(getHostActivity(), active ? R.color.color_item_select : R.color.color_white));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mode;
    }

    @Override
    protected void initView() {
        super.initData();
        // The play tip label is set once, when the view is set up.
        mTvPlayTip.setText(R.string.play_list);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // One flag per selectable mode for the combined set, all false at start; hasAnyChecked and
        // the picker both read this array.
        checked = new boolean[12];
    }

    @Override
    protected void onDelayedViewReady(View view) {
        super.onDelayedViewReady(view);
        // The adapter shows the module's general mode list; the item click below reads rows back
        // through mAdapter.getData().
        mAdapter = new BaseQuickAdapter<GeneralModeBean, BaseViewHolder>(R.layout
                .item_mode, DeviceRegistry.getDefaultModule().getCurrentGeneralModes()) {

            @Override
            protected void convert(BaseViewHolder helper, GeneralModeBean item) {
                helper.setText(R.id.tv_name, item.getModeName(getHostActivity()))
                        .setTextColor(R.id.tv_name, ContextCompat.getColor(getHostActivity(), (helper.getAdapterPosition() == selectedPosition) ? R.color.color_item_select : R.color.color_white))
                        .setGone(R.id.iv_play_tip, helper.getAdapterPosition() == selectedPosition);


                // 编辑受限时隐藏更多按钮
                if (SmartBoxCache.getInstance().isEnabled()){
                    helper.setVisible(R.id.iv_more , false);
                }else {
                    // The iv_more child click is registered only when the button stays visible, so
                    // hidden buttons produce no menu clicks.
                    helper.addOnClickListener(R.id.iv_more);
                }
            }
        };

        mAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);

        LinearLayoutManager manager = new LinearLayoutManager(getHostActivity());
        // Change animations are then turned off, so notifyItemChanged on a highlight switch
        // redraws the row in place without a cross-fade.
        mRvContent.setLayoutManager(manager);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        mRvContent.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getHostActivity(), R.anim.layout_anim_fall_down));

        // Opening a row's menu first ends the host's edit mode, then offers rename, edit and reset
        // for that row.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (view1.getId() == R.id.iv_more) {
                // 退出模式编辑状态
                ((ModeSelectActivity)(getHostActivity())).exitEditMode();
                // 单个模式编辑
                showModeActions(position);
            }
        });
        // 播放模式
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Highlights the row, then plays only that mode using a zone byte derived from its
            // mode number.
            selectMode(position);
            sendModePlayCommand(1, ZoneBean.getZoneByte(mAdapter.getData().get(position).getModeNum()));
        });

        // Posted so the name query starts after the list is attached and laid out; queryModeName
        // adds its own 800 ms delay.
        mRvContent.post(this::queryModeName);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    /**
     * Another component reports that a general mode is playing; the row is highlighted and enabled
     * is set, but no command is sent from here.
     */
    @Subscribe
    public void onGeneralModePlayEvent(GeneralModePlayEvent event) {
        this.enabled = true;
        selectMode(event.getModePosition());
        // 清除场景模式选中效果
        ((ModeSelectActivity) getHostActivity()).clearSelection();
        // 刷新其它界面勾选状态
        ((ModeSelectActivity) getHostActivity()).refreshActiveFragment();
    }

    /**
     * Handles clicks from the play tip, the play icon and the mode-select icon, all wired up by
     * GeneralModeFragment_ViewBinding.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_play_tip:
            case R.id.iv_mode_play:
                // With nothing checked there is no set to play, so the picker opens instead;
                // otherwise the single highlight is dropped and the checked set is sent.
                if (!hasAnyChecked()) {
                    showModePicker();
                    return;
                }
                clearSelection();
                updatePlayButton(true);
                // 发送组合播放命令
                sendModePlayCommand(2, ModeListBean.getModePlayBit(this.checked));
                break;
            case R.id.iv_sel_mode:
                showModePicker();
                break;
        }
    }

    /**
     * Requests the mode names after 800 ms without a loading indicator, and
     * GeneralModeQueryCallback handles the reply. Disposal follows the host activity's lifecycle,
     * ending at the event that matches its state when subscribed.
     */
    public void queryModeName() {
        Observable.timer(800L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getHostActivity())))
                .subscribe(val -> {
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.getGeneralModeName(DeviceRegistry.getDefaultModule().getType(), DeviceRegistry.getDefaultModule().getZoneBytes()));
                    builder.withMsgId(160);
                    builder.withReplyCallback(new GeneralModeQueryCallback(GeneralModeFragment.this));
                    builder.send();
                });
    }
}
