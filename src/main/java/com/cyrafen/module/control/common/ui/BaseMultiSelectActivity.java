/*
 * Base screen for choosing several items from a list. initListeners loads the items and sizes the
 * selection flags to match. initData2 then builds the adapter over that same list, and each row
 * click flips its flag and redraws that row. The right title button hands control to onItemsReady.
 * Subclasses supply the items, row layout, row binding and content setup.
 */
package com.cyrafen.module.control.common.ui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.control.R;

import java.util.List;

public abstract class BaseMultiSelectActivity<T> extends AbstractSimpleTitleActivity {
    RecyclerView mRvContent;

    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    protected List<T> items;
    protected boolean[] selection;

    @Override
    protected void initListeners() {
        super.initListeners();

        items = loadItems();
        // One flag per item, indexed by adapter position and all false at the start. Items must be
        // loaded here before initData2 builds the adapter from them.
        selection = new boolean[items.size()];

        initContent();
    }

    @Override
    protected void initData2() {
        super.initData2();

        adapter = new BaseQuickAdapter<T, BaseViewHolder>(getItemLayout(), items) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                convertItem(mContext, helper, item);
            }
        };
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));

        adapter.setOnItemClickListener((quickAdapter, view, position) -> {
            // This toggles the flag rather than setting it, so a second tap on a row deselects it;
            // only that row is rebound.
            selection[position] = !selection[position];
            quickAdapter.notifyItemChanged(position);
        });

        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected abstract List<T> loadItems();

    protected abstract void initContent();

    protected abstract int getItemLayout();

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select;
    }

    protected abstract void convertItem(Context context, BaseViewHolder helper, T item);

    @Override
    protected void onRightClick() {
        super.onRightClick();

        // Subclasses can read selection here to act on the chosen items.
        onItemsReady();
    }

    protected abstract void onItemsReady();
}
