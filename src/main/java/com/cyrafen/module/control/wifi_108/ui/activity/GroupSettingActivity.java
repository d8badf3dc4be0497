/*
 * Edits one group's name, light type and member zones, then sends them to the device.
 * initListeners reads the "group_position" extra and the group list from SmartBoxCache, then sets
 * selectedType, zones and selectedZoneNums from the group's current zones. initData2 binds zones
 * to a list adapter and installs the row click logic, so it needs those fields already set.
 * Picking a type, tapping rows and the select-all control all edit selectedZoneNums and redraw the
 * list. Save, in onRightClick, packs the selection, group number and name into a command with
 * message id 132 and hands a GroupSettingEvent to GroupSaveCallback.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.graphics.Color;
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
import com.cyrafen.module.control.view.SelectTypeDialog;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.Groups;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.busevent.GroupSettingEvent;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/more/groupSettingActivity")
public class GroupSettingActivity extends AbstractSimpleTitleActivity {

    AppCompatTextView mTvGroupName;
    AppCompatTextView mTvGroupType;
    RecyclerView mRvZone;
    View mVDividerLine;
    AppCompatTextView mTvSelectAll;
    AppCompatImageView mIvSelectAll;

    /**
     * Index into SmartBoxCache.getGroups() of the group being edited; it defaults to 0 when the
     * extra is absent.
     */
    int groupPosition;
    /**
     * The adapter's backing list; loadZones refills this same instance, so the adapter sees the
     * change.
     */
    private List<ZoneBean> zones;
    private BaseQuickAdapter<ZoneBean, BaseViewHolder> zoneAdapter;
    private EditDialog renameDialog;
    private SelectTypeDialog typeDialog;
    private List<GroupBean> groups;
    /**
     * Holds zone numbers (getNum values), not adapter positions, of the zones chosen for the
     * group; contains checks before each add keep duplicates out.
     */
    List<Integer> selectedZoneNums;
    /**
     * 0 means no type has been chosen yet; the type dialog offers only positive values, so the > 0
     * tests read as "type fixed".
     */
    private int selectedType;
    /**
     * Gates the select-all control; it stays false until a type is known.
     */
    private boolean selectAllEnabled;

    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.layout_chose_type) {
            showTypeDialog();
        } else if (id == R.id.layout_group_name) {
            showRenameDialog();
        } else if (id == R.id.tv_select_all || id == R.id.iv_select_all) {
            // Clicks are ignored while no type is set, since the list can then hold zones of
            // several types.
            if (selectAllEnabled) {
                // 我们的选中状态全部剔除
                if (isAllZonesSelected()) {
                    selectedZoneNums.clear();// 先清空
                    zoneAdapter.notifyDataSetChanged();
                    setSelectAllIcon(false);
                }
                // 当我们全选
                else {
                    // Only the currently listed zones are added, which after loadZones are those
                    // of selectedType.
                    int len = zoneAdapter.getItemCount();
                    for (int index = 0; index < len; index++) {
                        if (!selectedZoneNums.contains(zoneAdapter.getData().get(index).getNum())) {
                            selectedZoneNums.add(zoneAdapter.getData().get(index).getNum());
                        }
                    }
                    zoneAdapter.notifyDataSetChanged();
                    // 更新一下
                    setSelectAllIcon(true);
                }
            }
        }
    }

    /**
     * Returns true only when the list is non-empty and every listed zone number is in
     * selectedZoneNums, stopping at the first missing zone; an empty or unbuilt list gives false.
     * Example: listed zones 3, 5, 7 with selection {3, 7} fail at 5.
     */
    private boolean isAllZonesSelected() {
        if (zoneAdapter != null && zoneAdapter.getItemCount() != 0) {
            boolean result = true;
            for (ZoneBean zoneBean :
                    zoneAdapter.getData()) {
                result = selectedZoneNums.contains(zoneBean.getNum());
                if (!result)
                    break;
            }
            return result;
        }
        return false;
    }

    private void showRenameDialog() {
        // The dialog and its callback are built once and reused; later calls only refresh its
        // text.
        if (renameDialog == null) {
            renameDialog = new EditDialog(this);
            renameDialog.setTitleText(R.string.rename);
            renameDialog.setCallback(content -> {
                // A blank or whitespace-only name is rejected with a toast, and the label is left
                // unchanged.
                if (TextUtils.isEmpty(content.trim())) {
                    ToastUtils.showResId(getActivity(), R.string.name_null);
                    return;
                }
                // The limit is 12 bytes in GB2312, where ASCII takes one byte and a Chinese
                // character two: 12 Latin letters pass, while 7 Chinese characters (14 bytes)
                // fail. Save encodes the name the same way.
                if (content.trim().getBytes(Charset.forName("GB2312")).length > 12) {
                    ToastUtils.showResId(getActivity(), R.string.name_long_tip_1);
                    return;
                }
                // Only the label changes here; nothing is sent until Save, which reads this text
                // back and trims it.
                mTvGroupName.setText(content);
            });
        }
        // Pre-fills the dialog with the current label, so reopening it shows the last accepted
        // name.
        renameDialog.setContent(mTvGroupName.getText().toString().trim());
        if (!renameDialog.isShowing())
            renameDialog.show();
    }

    private void showTypeDialog() {
        if (typeDialog == null) {
            typeDialog = new SelectTypeDialog(this);
            typeDialog.setTitleText(R.string.select_group_type);
            typeDialog.setConfirmText(R.string.confirm);
            typeDialog.setCancelText(R.string.cancel);
            List<SelectTypeDialog.TypeOption> data = new ArrayList<>();
            // Each option pairs a selected and a plain icon with the type value passed to
            // onSelected and a label.
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_dim_sel, R.mipmap.icon_zoneset_dim, 1, getString(R.string.dim)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_ct_sel, R.mipmap.icon_zoneset_ct, 2, getString(R.string.ct)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_rgb_sel, R.mipmap.icon_zoneset_rgb, 4, getString(R.string.rgb)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_rgbw_sel, R.mipmap.icon_zoneset_rgbw, 8, getString(R.string.rgbw)));
            data.add(new SelectTypeDialog.TypeOption(R.mipmap.icon_zoneset_rgbwy_sel, R.mipmap.icon_zoneset_rgbwy, 9, getString(R.string.rgbwy)));
            typeDialog.setItems(data, 3);
            typeDialog.setOnTypeSelectListener(new SelectTypeDialog.OnTypeSelectListener() {
                @Override
                public void onSelected(int type) {
                    // Changing type drops every earlier selection, because all chosen zones must
                    // share the new type, then reloads the list with only zones of that type.
                    selectedType = type;
                    selectedZoneNums.clear();// clear
                    mTvGroupType.setText(ZoneBean.getTypeString(type));
                    loadZones(type);
                    // setSelectAllEnabled(true) also resets the icon to the plain tick, which
                    // matches the now empty selection.
                    setSelectAllEnabled(true);// 现在可以点击了
                }

                @Override
                public void onCancel() {

                }
            });
        }
        if (!typeDialog.isShowing()) {
            // Reopening the dialog pre-selects the type in force, whether it came from the group,
            // a row tap or an earlier pick.
            if (selectedType > 0) {
                typeDialog.setSelectedType(selectedType);
            }
            typeDialog.show();
        }
    }

    private void setSelectAllIcon(boolean allSelected) {
        mIvSelectAll.setBackgroundResource(allSelected ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
    }

    /**
     * Stores the gate for onClick and recolours the control: white text with the plain tick when
     * enabled, gray text with the default icon when not.
     */
    private void setSelectAllEnabled(boolean enabled) {
        this.selectAllEnabled = enabled;
        if (enabled) {
            mTvSelectAll.setTextColor(Color.WHITE);
            mIvSelectAll.setBackgroundResource(R.mipmap.icon_tick);
        } else {
            mTvSelectAll.setTextColor(ContextCompat.getColor(this, R.color.color_gray));
            mIvSelectAll.setBackgroundResource(R.mipmap.icon_tick_default);
        }
    }

    /**
     * Filters SmartBoxCache.getExistingZones() down to zones whose getType() equals type, keeping
     * the same list object so an adapter built on it stays in step. When called from
     * initListeners, before the adapter exists, the refresh is skipped.
     */
    private void loadZones(int type) {
        if (zones == null) {
            zones = new ArrayList<>();
        } else {
            zones.clear();
        }
        for (ZoneBean zoneBean :
                SmartBoxCache.getInstance().getExistingZones()) {

            if (zoneBean.getType() == type)
                zones.add(zoneBean);
        }
        if (zoneAdapter != null)
            zoneAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // A missing extra falls back to the first group.
        this.groupPosition = getIntent().getIntExtra("group_position", 0);

        groups = SmartBoxCache.getInstance().getGroups();
        selectedZoneNums = new ArrayList<>();
        // 如果有type
        if (groups.get(groupPosition).getZoneNum().size() > 0) {
            selectedType = SmartBoxCache.getInstance().getZones().get(groups.get(groupPosition).getZoneNum().get(0)).getType();
            loadZones(selectedType);
            // Keeps only group zones that are still listed, that is, zones that exist and share
            // that type. Example: group zones [3, 5], with zone 5 absent from the filtered list,
            // select only 3.
            for (ZoneBean zone : zones) {
                for (Integer num : groups.get(groupPosition).getZoneNum()) {
                    if (zone.getNum() == num)
                        selectedZoneNums.add(zone.getNum());
                }
            }
        } else {
            // An empty group has no type yet, so every existing zone is offered and the first tap
            // fixes the type. A new list is made here so loadZones can clear and refill it in
            // place.
            zones = new ArrayList<>(SmartBoxCache.getInstance().getExistingZones());
        }
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.group_setting);
        setRightText(R.string.save);

        setLeftIcon(R.mipmap.icon_back);
        mTvGroupName.setText(groups.get(groupPosition).getName(this));

        zoneAdapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_group_select, zones) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean item) {
                helper.setText(R.id.tv_zone_name, item.getName(GroupSettingActivity.this))
                        .setText(R.id.tv_zone_type, ZoneBean.getTypeString(item.getType()))
                        .setBackgroundRes(R.id.iv_select, selectedZoneNums.contains(item.getNum()) ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
            }
        };
        zoneAdapter.bindToRecyclerView(mRvZone);

        mRvZone.setHasFixedSize(true);
        mRvZone.setLayoutManager(new LinearLayoutManager(this));
        mRvZone.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layout_anim_fall_down));
        ((SimpleItemAnimator) mRvZone.getItemAnimator()).setSupportsChangeAnimations(false);

        // 第一个选中的时候,我们改变title 和显示当前支持的zone
        // 第一次点击的时候，我们更新我们的type的text,并且我们把type记录下来
        zoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            // 如果没有点击过，那么我们点击的位置可以确定了现在要选择的type，
            // 并且我们的全选也可以点击了
            if (selectedType == 0) {
                // On the first tap with no type, the tapped zone's type becomes the group type,
                // the zone is selected, and the list is narrowed to that type.
                // notifyDataSetChanged is needed because positions shift after filtering.
                selectedType = zoneAdapter.getData().get(position).getType();
                selectedZoneNums.add(zoneAdapter.getData().get(position).getNum());
                loadZones(selectedType);
                zoneAdapter.notifyDataSetChanged();
                mTvGroupType.setText(ZoneBean.getTypeString(selectedType));
                setSelectAllEnabled(true);
            } else {
                if (!selectedZoneNums.contains(zoneAdapter.getData().get(position).getNum())) {
                    selectedZoneNums.add(zoneAdapter.getData().get(position).getNum());
                } else {
                    // Integer.valueOf makes this call List.remove(Object), which removes the zone
                    // number; a plain int would call remove(int) and drop an entry by index
                    // instead.
                    selectedZoneNums.remove(Integer.valueOf(zoneAdapter.getData().get(position).getNum()));
                }
                zoneAdapter.notifyItemChanged(position);
            }
            // Re-evaluated after every tap, so the icon ticks once the last missing zone is
            // chosen.
            setSelectAllIcon(isAllZonesSelected());
        });
        // The label and gate follow the type that initListeners found; with an empty group, both
        // wait for the first tap or a dialog pick.
        if (selectedType > 0) {
            mTvGroupType.setText(ZoneBean.getTypeString(selectedType));
            setSelectAllEnabled(true);
        } else {
            setSelectAllEnabled(false);
        }
        // Posted so it runs after this setup on the main thread, replacing the plain tick that
        // setSelectAllEnabled(true) just set with the real all-selected state.
        mRvZone.post(() -> {
            if (selectedType > 0) {
                setSelectAllIcon(isAllZonesSelected());
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_group_setting;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Waits 500 ms, with the loading indicator shown from subscription, then builds and sends
        // the save message after RxSchedulers.ioToMain(). The subscription is disposed at ON_STOP,
        // and an error only dismisses the loading indicator.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.saving)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(),
                        Lifecycle.Event.ON_STOP)))
                .subscribe(aLong -> {
                    final GroupSettingEvent event = new GroupSettingEvent(groupPosition);
                    // changeZoneNum is true when the selection is empty, or when the group's diff
                    // against the new zone numbers returns true.
                    event.setChangeZoneNum(selectedZoneNums.size() == 0 || groups.get(groupPosition).diff(selectedZoneNums));
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // The payload combines the Groups.getGroupsData result for this position and
                    // selection, the group number, and the trimmed name encoded in GB2312.
                    builder.withPayload(CmdManager108.setGroupInfo(
                            Groups.getGroupsData(this.groups, groupPosition, this.selectedZoneNums),
                            this.groups.get(this.groupPosition).getGroupNum(),
                            mTvGroupName.getText().toString().trim().getBytes(Charset.forName("GB2312"))));
                    builder.withMsgId(132);
                    // GroupSaveCallback receives the event built for this position; GroupActivity
                    // redraws the matching row when a GroupSettingEvent reaches it.
                    builder.withReplyCallback(new GroupSaveCallback(this, event));
                    builder.send();
                }, throwable -> dismissLoading());
    }

    @Override
    protected void onDestroy() {
        // mVDividerLine takes focus here before the base onDestroy runs, and again in onResume.
        mVDividerLine.requestFocus();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVDividerLine.requestFocus();
    }
}
