/*
 * Lets the user pick one cached scene, starting from the index in the scene_position extra, and
 * returns the chosen list index under the same key with result code 1004. Items, the starting
 * index and row drawing plug into the base single-select activity, which holds selectedPosition.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseSigleSelectActivity;
import com.cyrafen.module.control.wifi_108.model.SceneBean;

import java.util.List;

@Route(path = "/wifi108/control/more/selectSceneActivity")
public class SelectSceneActivity extends BaseSigleSelectActivity<SceneBean> {
    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.select_scene);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.save);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_select;
    }

    @Override
    protected List<SceneBean> loadItems() {
        return SmartBoxCache.getInstance().getScenes();
    }

    @Override
    protected int getSelectedIndex() {
        // -1 when the extra is absent, so no row starts ticked.
        return getIntent().getIntExtra("scene_position", -1);
    }

    @Override
    protected void onItemsReady() {
        // With no choice the screen stays open and only prompts.
        if (selectedPosition == -1) {
            ToastUtils.showResId(getActivity(), R.string.please_select);
            return;
        }
        Intent intent = new Intent();
        // A position in SmartBoxCache's scene list, not a scene number.
        intent.putExtra("scene_position", selectedPosition);
        setResult(1004, intent);
        finish();
    }

    @Override
    protected void convertItem(Context context, BaseViewHolder helper, SceneBean item) {
        // The tick shows only on the selected row, and the divider on every row but the last.
        helper.setText(R.id.tv_name, item.getSceneName(context))
                .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick_sel)
                .setGone(R.id.iv_tick, selectedPosition == helper.getAdapterPosition())
                .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1);
    }


}
