/*
 * Shows a dialog with a grid of type options, draws each option with its selected or unselected
 * icon, and reports the user's pick. The option list and the adapter share one list, so setItems
 * refreshes the grid by changing that list in place. A row tap only changes the stored selected
 * type and redraws the grid. Confirm and cancel both dismiss the dialog and then call the
 * listener, and confirm passes the stored type. The view fields are filled by the companion
 * binding class, so initViews and the text setters depend on that binding having run.
 */
package com.cyrafen.module.control.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.lib.base.view.dialog.BaseDialog;
import com.cyrafen.module.control.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeDialog extends BaseDialog {

    private List<TypeOption> items;
    private BaseQuickAdapter<TypeOption, BaseViewHolder> adapter;
    private OnTypeSelectListener listener;
    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given options into the list the adapter already holds, so the adapter sees them
     * without being replaced. The span count sets the number of grid columns, so 3 puts three
     * options on each row.
     */
    public void setItems(List<TypeOption> items, int spanCount) {
        this.items.clear();
        this.items.addAll(items);
        if (mRvContent!= null) mRvContent.setLayoutManager(new GridLayoutManager(this.context, spanCount));
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Holds an option's type value, not its position. It starts at 0, so an option with type 0
     * shows as selected until another is chosen.
     */
    private int selectedType;

    AppCompatTextView mTvCancel;
    AppCompatTextView mTvTitle;
    AppCompatTextView mTvConfirm;
    RelativeLayout mLayoutBg;
    RecyclerView mRvContent;

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        // The panel slides up 300 pixels over 400 ms and fades in over 600 ms, and both animations
        // start together.
        set.playTogether(ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300f, 0f).setDuration(400),
                ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0f, 1.0f).setDuration(600));
        return set;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_select_type;
    }

    @Override
    protected void initViews() {
        super.initViews();
        items = new ArrayList<>();
        adapter = new BaseQuickAdapter<TypeOption, BaseViewHolder>(R.layout.item_select_type, items) {
            @Override
            protected void convert(BaseViewHolder helper,final TypeOption item) {
                // An option shows its selected icon only when its type equals selectedType, so two
                // options with the same type light up together.
                helper.setBackgroundRes(R.id.iv_icon, selectedType == item.type ? item.selectedIcon : item.unselectedIcon)
                    .setText(R.id.tv_name,item.text);
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Stores the tapped option's type and redraws every row, so the icon of the previously
            // selected option is cleared as well.
            selectedType = items.get(position).type;
            adapter.notifyDataSetChanged();
        });
        adapter.bindToRecyclerView(mRvContent);
        // Change animations are turned off below so that the full redraw after each tap does not
        // cross-fade every row.
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return true;
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            // On both buttons the dialog is dismissed before the listener runs.
            if (null != listener) listener.onCancel();
        } else if (id == R.id.tv_confirm) {
            dismiss();
            if (null != listener) listener.onSelected(selectedType);
        }
    }

    public SelectTypeDialog(Context context) {
        super(context);
    }

    /**
     * Takes a string resource id and returns the dialog, so the text setters can be chained.
     */
    public SelectTypeDialog setCancelText(int text) {
        mTvCancel.setText(text);
        return this;
    }

    public SelectTypeDialog setTitleText(int text) {
        mTvTitle.setText(text);
        return this;
    }

    public SelectTypeDialog setConfirmText(int text) {
        mTvConfirm.setText(text);
        return this;
    }

    /**
     * Sets the type that starts out highlighted. The grid redraws only if the adapter already
     * exists.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public interface OnTypeSelectListener {
        void onCancel();
        void onSelected(int type);
    }

    public static final class TypeOption{
        int selectedIcon;
        int unselectedIcon;
        String text;
        int type;

        public TypeOption(int selectedIcon,int unselectedIcon,int type, String text) {
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
            this.type=type;
            this.text = text;
        }
    }
}
