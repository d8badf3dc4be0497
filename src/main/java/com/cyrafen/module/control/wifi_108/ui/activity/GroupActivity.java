/*
 * Lists the groups held by SmartBoxCache and opens the group settings screen for a tapped row.
 * initData2 builds a BaseQuickAdapter over getGroups() and binds it to mRvGroup. A row tap routes
 * to "/wifi108/control/more/groupSettingActivity" with the row index as the "group_position"
 * extra. Because useEventBus2 returns true, onGroupSettingEvent receives GroupSettingEvent posts
 * and redraws only the row whose position the event carries.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.busevent.GroupSettingEvent;

@Route(path = "/wifi108/control/more/groupActivity")
public class GroupActivity extends AbstractSimpleTitleActivity {

    /**
     * Filled by GroupActivity_ViewBinding from R.id.rv_group and set back to null on unbind.
     */
    RecyclerView mRvGroup;

    private BaseQuickAdapter<GroupBean, BaseViewHolder> groupAdapter;

    @Override
    protected void initData2() {
        super.initData2();

        setTitleRes(R.string.group_setting);

        setLeftIcon(R.mipmap.icon_back);
        groupAdapter = new BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_group, SmartBoxCache.getInstance().getGroups()) {
            @Override
            protected void convert(BaseViewHolder helper, GroupBean item) {
                // The divider is hidden only on the last row: with 4 groups, positions 0 to 2 show
                // it and position 3 does not.
                helper.setText(R.id.tv_group_name, item.getName(GroupActivity.this))
                        .setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != groupAdapter.getItemCount() - 1);
            }
        };
        groupAdapter.bindToRecyclerView(mRvGroup);
        mRvGroup.setLayoutManager(new LinearLayoutManager(this));
        mRvGroup.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvGroup.getItemAnimator()).setSupportsChangeAnimations(false);

        // The position passed is the adapter index into getGroups(), which GroupSettingActivity
        // reads back with getGroups().get(position).
        groupAdapter.setOnItemClickListener((adapter, view, position) ->
                RouterUtils.build("/wifi108/control/more/groupSettingActivity").withInt("group_position", position).navigate(this));
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_group;
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGroupSettingEvent(GroupSettingEvent event) {
        // Guards against an event arriving before initData2 has created the adapter.
        if (groupAdapter != null) {
            groupAdapter.notifyItemChanged(event.getPosition());
        }
    }
}
