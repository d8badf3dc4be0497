/*
 * Edits the association of one key-switch channel. The caller passes the device, the channel and
 * the association type; the page then shows a grid of zones, groups or scenes and, except for
 * scenes, a grid of functions, and the save button sends a command built from the current choice.
 * Each setup method sets selectedIndex from the channel's existing link, builds typeAdapter over
 * its list, and fills associateValue and the type label; after that, clicks keep selectedIndex,
 * associateValue and the label in step. Saving waits half a second and then sends the command with
 * a reply callback that receives the same values. The key name can be edited through a rename
 * dialog that enforces a byte limit.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.KeySwitchChannelBean;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/intelligent/keySwitch/keySwitchAssociateActivity")
public class KeySwitchAssociateActivity extends AbstractSimpleTitleActivity {

    /**
     * Tapping this label opens the rename dialog; its trimmed text is the name sent on save.
     */
    AppCompatTextView mTvKeyName;
    AppCompatTextView mTvAssociateType;
    RecyclerView      mRvTypeContent;
    RecyclerView      mRvFun;
    AppCompatTextView mTvTypeName;
    View              mVFunLine;
    AppCompatTextView mTvFunTip;

    /**
     * Raw type because it holds zones, groups or scenes depending on associateType; onRightClick
     * uses its item count to decide whether saving is allowed.
     */
    private BaseQuickAdapter typeAdapter;

    private int devicePosition;
    private int channelPosition;
    private int associateType;  // 关联类别：1分组、2防区、3场景
    private int associateValue; // 关联参数：分组号、防区号、场景号
    /**
     * Position in typeAdapter, starting at 0; only one of the three setup methods runs per page,
     * so they share this field.
     */
    private int selectedIndex;  // 选中项
    /**
     * Position in FUN_ARRAY; it stays 0 when the stored function type is out of range.
     */
    private int selectedFunIndex;  // 选中的功能
    private KeySwitchChannelBean channelBean;

    private EditDialog renameDialog;
    /**
     * Function code sent on save; it stays 0 for scene links because setupFunList is not called
     * for them.
     */
    private int funCode;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_key_switch_associate;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        devicePosition = getIntent().getIntExtra("device_position", 0);
        channelPosition = getIntent().getIntExtra("channel_position", 0);
        // A missing type falls back to 3, the scene list.
        associateType = getIntent().getIntExtra("associate_type", 3);
        // The channel bean is fetched once here; initData2 and the setup methods read its stored
        // type, number and function as the starting selection.
        channelBean = ((BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(devicePosition)).getKeySwitchChannelBeanList().get(channelPosition);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);
        mTvKeyName.setText(channelBean.getName(this));
        switch (associateType) {
            // Any type other than 1 or 2, including 3, lands here and returns early, so the
            // function grid keeps its layout state and funCode is never set.
            default:
                // 场景关联不显示功能选择
                mTvAssociateType.setText(R.string.choose_scene);
                setTitleRes(R.string.associate_scene);
                setupSceneList();
                return;
            case 1:
                mTvAssociateType.setText(R.string.choose_group);
                setTitleRes(R.string.associate_group);
                setupGroupList();
                break;
            case 2:
                mTvAssociateType.setText(R.string.choose_zone);
                setTitleRes(R.string.associate_zone);
                setupZoneList();
                break;
        }
        // Reached only for groups and zones.
        setupFunList();
    }

    // region setupZoneList
    private void setupZoneList() {
        // set selectedIndex
        List<ZoneBean> zones = new ArrayList<>(SmartBoxCache.getInstance().getExistingZones());
        // zones is a copy, so the all-zone entry appended below never reaches the cache's own
        // list. The stored number 16 maps to the position that entry will take: with 5 zones,
        // selectedIndex becomes 5, the sixth and last row. Any other number is matched against
        // getNum. With no match selectedIndex stays 0, and if several zones match, the last one
        // wins.
        if (channelBean.getAssociateType() == 2) {
            if (channelBean.getAssociateNum() == 16) {
                selectedIndex = zones.size();
            } else {
                int size = zones.size();
                for (int i = 0; i < size; i++) {
                    if (channelBean.getAssociateNum() == zones.get(i).getNum())
                        selectedIndex = i;
                }
            }
        }

        // 末项为全部防区，关联号为16
        zones.add(new ZoneBean());
        // The all-zone entry is recognised by its position, not its content: the last adapter row
        // shows the all-zone label instead of a number.
        typeAdapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_associate_type, zones) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean zoneBean) {
                helper.setText(R.id.tv_name, helper.getAdapterPosition() == typeAdapter.getItemCount() - 1
                                ? KeySwitchAssociateActivity.this.getString(R.string.all_zone)
                                : Integer.toString(zoneBean.getDisplayNum()))
                        .setBackgroundRes(R.id.layout_item_bg, selectedIndex == helper.getAdapterPosition() ? R.drawable.shape_blue_round_2 : R.color.transparent);
                // Row height is a ninth of the grid's measured width, so a grid 900 px wide gives
                // 100 px rows; every grid on this page uses the same rule.
                helper.getView(R.id.layout_item_bg).getLayoutParams().height = (mRvTypeContent.getMeasuredWidth() / 9);
            }
        };
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != selectedIndex) {
                selectedIndex = position;
                // The last row yields 16 and any other row yields that zone's number; tapping the
                // row that is already selected changes nothing.
                associateValue = selectedIndex == typeAdapter.getItemCount() - 1 ? 16 : ((ZoneBean) typeAdapter.getData().get(selectedIndex)).getNum();
                mTvTypeName.setText(selectedIndex == typeAdapter.getItemCount() - 1 ? getString(R.string.all_zone)
                        : ((ZoneBean) typeAdapter.getData().get(selectedIndex)).getName(this));
                adapter.notifyDataSetChanged();
            }
        });
        typeAdapter.bindToRecyclerView(mRvTypeContent);
        mRvTypeContent.setHasFixedSize(true);
        // Zones use six columns; groups and scenes use four and functions three.
        mRvTypeContent.setLayoutManager(new GridLayoutManager(this, 6));

        // The starting value follows the initial selection. With no stored zone link this is the
        // first zone's number, or 16 when no zones exist and the all-zone entry is the only row
        // (item count 1, index 0).
        associateValue = selectedIndex != typeAdapter.getItemCount() - 1 ? ((ZoneBean) typeAdapter.getData().get(selectedIndex)).getNum() : 16;
        // For rows other than the last, the cache list and the copy share the same index, so the
        // label can be read from the cache.
        mTvTypeName.setText(selectedIndex == typeAdapter.getItemCount() - 1 ? getString(R.string.all_zone)
                : SmartBoxCache.getInstance().getExistingZones().get(selectedIndex).getName(this));
    }
    // endregion

    // region setupGroupList
    private void setupGroupList() {
        // set selectedIndex
        List<GroupBean> groups = SmartBoxCache.getInstance().getNonEmptyGroups();
        // The stored number is matched against group numbers; with no match the first group stays
        // selected.
        if (channelBean.getAssociateType() == 1) {
            int size = groups.size();
            for (int i = 0; i < size; i++) {
                if (channelBean.getAssociateNum() == groups.get(i).getGroupNum())
                    selectedIndex = i;
            }
        }

        typeAdapter = new BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_associate_type, groups) {
            @Override
            protected void convert(BaseViewHolder helper, GroupBean bean) {
                helper.setText(R.id.tv_name, bean.getName(KeySwitchAssociateActivity.this))
                        .setBackgroundRes(R.id.layout_item_bg, selectedIndex == helper.getAdapterPosition() ? R.drawable.shape_blue_round_2 : R.color.transparent);
                helper.getView(R.id.layout_item_bg).getLayoutParams().height = (mRvTypeContent.getMeasuredWidth() / 9);
            }
        };
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != selectedIndex) {
                selectedIndex = position;
                // associateValue is the group number, not the row position.
                associateValue = ((GroupBean) typeAdapter.getData().get(selectedIndex)).getGroupNum();
                mTvTypeName.setText(((GroupBean) typeAdapter.getData().get(selectedIndex)).getName(this));
                adapter.notifyDataSetChanged();
            }
        });
        typeAdapter.bindToRecyclerView(mRvTypeContent);
        mRvTypeContent.setHasFixedSize(true);
        mRvTypeContent.setLayoutManager(new GridLayoutManager(this, 4));

        // With no groups, associateValue keeps its default and the label is left unchanged;
        // onRightClick then refuses to save, so that value is never sent.
        if (typeAdapter.getItemCount() > 0) {
            associateValue = groups.get(selectedIndex).getGroupNum();
            mTvTypeName.setText(groups.get(selectedIndex).getName(this));
        }
    }
    // endregion

    // region setupSceneList
    private void setupSceneList() {
        // set selectedIndex
        if (channelBean.getAssociateType() == 3)
            if (channelBean.getAssociateNum() > 0 && channelBean.getAssociateNum() <= 16)
                selectedIndex = channelBean.getAssociateNum() - 1;

        // Stored scene numbers 1 to 16 were mapped just above to rows 0 to 15, so scene 5 selects
        // row 4; any other number leaves row 0. The adapter lists the cache's scenes directly.
        typeAdapter = new BaseQuickAdapter<SceneBean, BaseViewHolder>(R.layout.item_associate_type, SmartBoxCache.getInstance().getScenes()) {
            @Override
            protected void convert(BaseViewHolder helper, SceneBean sceneBean) {
                helper.setText(R.id.tv_name, sceneBean.getSceneName(KeySwitchAssociateActivity.this))
                        .setBackgroundRes(R.id.layout_item_bg, selectedIndex == helper.getAdapterPosition() ? R.drawable.shape_blue_round_2 : R.color.transparent);
                helper.getView(R.id.layout_item_bg).getLayoutParams().height = (mRvTypeContent.getMeasuredWidth() / 9);
            }
        };
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != selectedIndex) {
                selectedIndex = position;
                // The saved value is the scene's own number from its bean, not the row.
                associateValue = ((SceneBean) typeAdapter.getData().get(selectedIndex)).getSceneNum();
                mTvTypeName.setText(((SceneBean) typeAdapter.getData().get(selectedIndex)).getSceneName(this));
                adapter.notifyDataSetChanged();
            }
        });
        typeAdapter.bindToRecyclerView(mRvTypeContent);
        mRvTypeContent.setHasFixedSize(true);
        mRvTypeContent.setLayoutManager(new GridLayoutManager(this, 4));

        // The initial value and label are read from the scene at selectedIndex, so the scene list
        // must reach that row; row 0 needs at least one scene.
        associateValue = ((SceneBean) typeAdapter.getData().get(selectedIndex)).getSceneNum();
        mTvTypeName.setText(SmartBoxCache.getInstance().getScenes().get(selectedIndex).getSceneName(this));
    }
    // endregion

    // region setupFunList
    private void setupFunList() {
        // A stored function type strictly above FUN_ARRAY[0] and no higher than its last entry
        // selects row funType - 1; any other value, including FUN_ARRAY[0] itself, keeps row 0.
        if (channelBean.getFunType() > KeySwitchChannelBean.FUN_ARRAY[0]
                && channelBean.getFunType() <= KeySwitchChannelBean.FUN_ARRAY[KeySwitchChannelBean.FUN_ARRAY.length - 1])
            selectedFunIndex = channelBean.getFunType() - 1;

        // Labels come from FUN_STRING_RES_ARRAY in order, so each row lines up with the FUN_ARRAY
        // position used on click and at the end of this method.
        List<String> funList = new ArrayList<>();
        for (int res : KeySwitchChannelBean.FUN_STRING_RES_ARRAY)
            funList.add(getString(res));

        BaseQuickAdapter typeFunAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_associate_type, funList) {
            @Override
            protected void convert(BaseViewHolder helper, String s) {
                helper.setText(R.id.tv_name, s)
                        .setBackgroundRes(R.id.layout_item_bg, selectedFunIndex == helper.getAdapterPosition() ? R.drawable.shape_blue_round_2 : R.color.transparent);
                // Height is taken from the type grid's width rather than mRvFun's, so both grids
                // get rows of the same height.
                helper.getView(R.id.layout_item_bg).getLayoutParams().height = (mRvTypeContent.getMeasuredWidth() / 9);
            }
        };
        typeFunAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != selectedFunIndex) {
                selectedFunIndex = position;
                // The tapped row is turned back into a code through FUN_ARRAY.
                funCode = KeySwitchChannelBean.FUN_ARRAY[selectedFunIndex];
                adapter.notifyDataSetChanged();
            }
        });
        typeFunAdapter.bindToRecyclerView(mRvFun);
        mRvFun.setHasFixedSize(true);
        mRvFun.setLayoutManager(new GridLayoutManager(this, 3));

        // This is the only place the function area is made visible, and scene links never reach
        // it.
        mVFunLine.setVisibility(View.VISIBLE);
        mTvFunTip.setVisibility(View.VISIBLE);
        mRvFun.setVisibility(View.VISIBLE);

        // The initial code comes from the preselected row, so saving without a tap sends the code
        // at that row.
        funCode = KeySwitchChannelBean.FUN_ARRAY[selectedFunIndex];
    }
    // endregion

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // A zone list always holds at least the all-zone row, so only an empty group or scene list
        // blocks saving.
        if (typeAdapter.getItemCount() > 0) {
            saveAssociation(
                    associateType, devicePosition, channelPosition, associateValue,
                    funCode, mTvKeyName.getText().toString().trim());
        }
    }

    private void showRenameDialog() {
        // The dialog is created once; its content and callback are reset on every open, so it
        // starts from the current name.
        if (renameDialog == null) {
            renameDialog = new EditDialog(this);
            renameDialog.setTitleText(R.string.rename);
        }
        if (!renameDialog.isShowing()) {
            renameDialog.setContent(mTvKeyName.getText().toString().trim());
            renameDialog.setCallback((newName -> {
                // Emptiness is checked before trimming. The length limit counts the GB2312 bytes
                // of the trimmed name, where a Chinese character takes two bytes and an ASCII
                // character one: six Chinese characters (12 bytes) pass, seven fail, and twelve
                // Latin letters pass. An accepted name only changes the label; it is sent on save.
                if (TextUtils.isEmpty(newName))
                    ToastUtils.showResId(getActivity(), R.string.name_null);
                else if (newName.trim().getBytes(Charset.forName("GB2312")).length > 12)
                    ToastUtils.showResId(getActivity(), R.string.name_long_tip_1);
                else mTvKeyName.setText(newName.trim());
            }));
            renameDialog.show();
        }
    }

    public void onViewClicked(View v) {
        int id = v.getId();
        // Both the tip and the name label open the rename dialog.
        if (id == R.id.tv_key_tip || id == R.id.tv_key_name) {
            showRenameDialog();
        }
    }

    // 关联
    private void saveAssociation(int associateType, int devicePosition, int channelPosition, int associateValue, int funCode, String name) {
        // The parameters shadow the fields of the same names, and the command is built from them.
        // The 500 ms timer delays the send, the loading indicator appears on subscribe, and the
        // subscription is disposed when the page reaches ON_STOP, so leaving within half a second
        // sends nothing.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> {
                    showLoading(getString(R.string.saving));
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(any -> {
                    // The device and channel number are read again from the cache when the timer
                    // fires, using the positions passed in.
                    BaseKeySwitch baseStdDevice = (BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(devicePosition);
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.getKeySwitchAssociateCmd(
                            baseStdDevice.getId(), baseStdDevice.getIntelligentDeviceType(),
                            baseStdDevice.getKeySwitchChannelBeanList().get(channelPosition).getChannelNum(),
                            associateType, associateValue, funCode, name));
                    // The message is sent with id 199 and a reply callback that receives this
                    // activity, the device and the values sent.
                    builder.withMsgId(199);
                    builder.withReplyCallback(new KeySwitchAssociateCallback(this, baseStdDevice, associateType, channelPosition, name, associateValue, funCode));
                    builder.send();
                }, (Throwable throwable) -> {
                    // On an error the loading indicator is dismissed here; the success path does
                    // not dismiss it in this method.
                    dismissLoading();
                });
    }

}
