/*
 * Lists the zones with their light on/off state and opens a per-zone setting screen when a row is
 * tapped. On creation it starts a pull-to-refresh, whose listener sends a state query with message
 * id 213. The reply leads to a tip dialog, a new zone list from the cache, or neither. The tapped
 * position is remembered so that only that row is redrawn when the setting screen returns result
 * 1033.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.TipDialog;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.refresh.SmartRefreshHelper;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;

@Route(path = "/wifi108/control/more/setLightOnOffStateActivity")
public class SetLightOnOffStateActivity extends AbstractSimpleTitleActivity {

    RecyclerView mRvContent;
    SmartRefreshLayout mSmartRefreshLayout;

    private BaseQuickAdapter<ZoneBean, BaseViewHolder> adapter;
    /**
     * Set on each tap and read in onActivityResult to redraw just that row.
     */
    private int clickedPosition;
    private TipDialog tipDialog;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_light_set;
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.light_set);
        setLeftIcon(R.mipmap.icon_back);

        // Starts with an empty list, so the empty view shows until the first query answers.
        adapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_select_1,
                Collections.emptyList()) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean item) {
                // The divider is visible on every row except the last, where it is removed from
                // the layout.
                helper.setText(R.id.tv_name, item.getName(SetLightOnOffStateActivity.this))
                        .setText(R.id.tv_state, item.getOnOffStateString(SetLightOnOffStateActivity.this))
                        .setGone(R.id.v_bottom_line,
                                helper.getAdapterPosition() != (adapter.getData().size() - 1));
            }
        };

        adapter.setOnItemClickListener((adapter, view, position) -> {
            clickedPosition = position;
            // The setting screen gets the tapped index, so it depends on the same zone order as
            // the list shown here.
            RouterUtils.RouterRequest builder = RouterUtils.build("/wifi108/control/more/lightOnOffStateSettingActivity");
            builder.withInt("zone_position", clickedPosition);
            builder.navigate(this, 1033);
        });
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setEmptyView(ViewUtils.inflateFullHeight(getActivity(),
                R.layout.layout_list_empty, (ViewGroup) mRvContent.getParent(), 200));

        // Blocks touches on the list while a refresh is running.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> queryState());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code, not the request code, and redraws only the remembered row;
        // nothing happens if the adapter has not been built.
        if(1033 == resultCode){
            if(adapter != null){
                adapter.notifyItemChanged(clickedPosition);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // autoRefresh fires the refresh listener, so the first query is sent without the user
        // pulling.
        mSmartRefreshLayout.autoRefresh();
    }

    //查询状态
    private void queryState() {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.queryLightOnOffState());
        builder.withMsgId(213);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame frame) {
                // A frame that ResponseParser treats as a short status opens the tip dialog
                // instead of updating the list.
                if (ResponseParser.isShortStatus(frame)) {
                    SmartRefreshHelper.setRefreshEnabled(mSmartRefreshLayout, true);
                    showTipDialog();
                } else if (ResponseParser.parseZoneOnOffStates(frame)) {
                    SmartRefreshHelper.setRefreshEnabled(mSmartRefreshLayout, true);
                    adapter.setNewData(SmartBoxCache.getInstance().getZones());
                } else {
                    SmartRefreshHelper.setRefreshEnabled(mSmartRefreshLayout, false);
                }
            }

            @Override
            public void onFailure() {
                // On failure the helper gets false, but the cached zones are still shown.
                SmartRefreshHelper.setRefreshEnabled(mSmartRefreshLayout, false);
                adapter.setNewData(SmartBoxCache.getInstance().getZones());
            }
        });
        builder.send();
    }

    private void showTipDialog() {
        // Built once; later calls only show it again.
        if(tipDialog == null){
            tipDialog = new TipDialog(this);
            tipDialog.setIconRes(R.mipmap.icon_warn);
            tipDialog.setTipRes(R.string.light_on_off_func_tip);
            tipDialog.setConfirmText(R.string.ok);
            // Confirming runs the same handler as the left title icon.
            tipDialog.setOnConfirmListener(this::onLeftClick);
        }
        // Skips showing if the dialog is already visible, so repeated short-status replies do not
        // stack dialogs.
        if(!tipDialog.isShowing()){
            tipDialog.setTipRes(R.string.light_on_off_func_tip);
            tipDialog.show();
        }
    }

}
