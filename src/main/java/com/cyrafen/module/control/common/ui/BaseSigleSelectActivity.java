/*
 * Base screen for choosing one item from a list, with an optional pull-to-refresh. initListeners
 * seeds the selected position from getSelectedIndex. initData2 finds the views, builds the adapter
 * from loadItems and wires row clicks so that only the old and new rows are redrawn. Refresh stays
 * off unless a subclass overrides isRefreshEnabled; a pull then calls onRefresh. The right title
 * button hands control to onItemsReady.
 */
package com.cyrafen.module.control.common.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public abstract class BaseSigleSelectActivity<T> extends AbstractSimpleTitleActivity {

    protected RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;

    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * -1 means no row is chosen.
     */
    public int selectedPosition = -1;
    /**
     * Previous selection, kept only so its row can be redrawn as unselected.
     */
    private int lastPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // refreshLayout is assigned in initData2; if that has not run by this point the field is
        // still null and no automatic refresh starts.
        if (isRefreshEnabled() && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        selectedPosition = getSelectedIndex();
    }

    @Override
    protected void initData2() {
        super.initData2();

        recyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.smartRefreshLayout);

        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayout(), loadItems()) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                convertItem(mContext, helper, item);
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // Example: with row 2 selected, tapping row 5 stores 2 as lastPosition, selects 5 and
            // redraws both rows. Tapping row 5 again changes nothing, so a tap cannot clear a
            // selection.
            if (selectedPosition != position) {
                lastPosition = selectedPosition;
                selectedPosition = position;

                // On the first pick, when getSelectedIndex gave -1, there is no old row to redraw.
                if (lastPosition != -1) {
                    adapter.notifyItemChanged(lastPosition);
                }
                if (selectedPosition != -1) {
                    adapter.notifyItemChanged(selectedPosition);
                }
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // findViewById can return null if the layout has no refresh view, so every use of
        // refreshLayout is guarded.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(isRefreshEnabled());

            if (isRefreshEnabled()) {
                // Content is disabled while refreshing, so rows cannot be clicked mid-refresh.
                refreshLayout.setOnRefreshListener(layout -> onRefresh());
                refreshLayout.setDisableContentWhenRefresh(true);
            }
        }
    }

    protected abstract List<T> loadItems();

    protected abstract int getSelectedIndex();

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_refresh;
    }

    protected boolean isRefreshEnabled() {
        return false;
    }

    protected abstract int getItemLayout();

    protected void onRefresh() {

    }

    protected abstract void convertItem(Context context, BaseViewHolder helper, T item);

    @Override
    protected void onRightClick() {
        super.onRightClick();

        onItemsReady();
    }

    protected abstract void onItemsReady();
}
