/*
 * Base for a single-choice list dialog over items of type T: subclasses draw each row through
 * bindName and bindIcon and receive the chosen item in onItemSelected, or a call to onBackClicked
 * when the back view is tapped. initViews builds the backing list and the adapter around it, and
 * setItems later refills that same list, so setItems needs initViews to have run. selectedPosition
 * marks one row with a check icon and makes tapping that row only close the dialog.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BackDialog<T> extends BaseDialog {
    RecyclerView mRvContent;
    ConstraintLayout mLayoutBg;
    AppCompatTextView mTvBack;

    /**
     * -1 matches no adapter position, so no row is marked until setItems supplies an index.
     */
    private int selectedPosition = -1;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private List<T> items;

    public BackDialog(Context context) {
        super(context);
    }

    public void setItems(List<T> items, int selectedPosition) {
        // Copying into the existing list keeps the adapter, which holds this list instance, in
        // step; assigning a new list to the field would leave the adapter showing the old items.
        this.items.clear();
        this.items.addAll(items);
        this.selectedPosition = selectedPosition;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mLayoutBg, "translationY", -300, 0).setDuration(400),
                ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0.0f, 1.0f).setDuration(600)
        );
        return animatorSet;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ViewUtils.makeBold(mTvBack);
        items = new ArrayList<>();
        adapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_single_select, items) {
            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setBackgroundRes(R.id.iv_select, helper.getAdapterPosition() == selectedPosition ?
                        R.mipmap.icon_sel_device : R.color.transparent);
                bindName(helper.getView(R.id.tv_name), item);
                bindIcon(helper.getView(R.id.iv_online), item);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> {
            dismiss();
            // The dialog closes on every tap, but the callback fires only for a different row:
            // with selectedPosition 2, tapping row 2 just dismisses and tapping row 0 passes
            // items.get(0). selectedPosition itself is not changed here.
            if (selectedPosition == position) return;
            onItemSelected(items.get(position));
        });
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setHasFixedSize(true);
        mRvContent.setLayoutManager(new LinearLayoutManager(context));
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected abstract void bindIcon(ImageView ivIcon, T item);

    protected abstract void bindName(TextView tvName, T item);

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_single_select;
    }

    public void onViewClicked() {
        dismiss();
        onBackClicked();
    }

    protected abstract void onBackClicked();

    protected abstract void onItemSelected(T item);
}
