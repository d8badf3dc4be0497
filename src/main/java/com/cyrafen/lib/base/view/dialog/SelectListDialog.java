/*
 * Shows a list of strings that slides up from the bottom, where tapping a row toggles its tick,
 * plus a select-all control and a save button. initViews builds the adapter over the internal
 * items list. setItems refills that list and sizes a matching boolean array. Row taps, select-all
 * and setSelectedStates all edit that array and redraw the ticks. Save hands the array to the
 * SelectionListener only if at least one entry is true; otherwise it shows a please-select toast
 * and the dialog stays open.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 对话框：多选列表选择框
 */
public class SelectListDialog extends BaseDialog {

	AppCompatImageView mIvAllSelect;
	RecyclerView mRvContent;
	ConstraintLayout mLayoutBg;

	private BaseQuickAdapter<String, BaseViewHolder> adapter;

	// 数据
	private List<String> items;

	// 选中状态
	private boolean[] selectedStates;

	// 回调监听接口
	private SelectionListener selectionListener;

	public interface SelectionListener {

		/**
		 * 当确认选择时调用
		 *
		 * @param states 每个项目的选中状态数组
		 */
		void onSelected(boolean[] states);
	}

	public SelectListDialog(Context context) {
		super(context);
	}

	/**
	 * An empty or unset array counts as not all selected, so an empty list shows the unticked
	 * select-all icon.
	 */
	private boolean isAllSelected() {
		if (selectedStates == null || selectedStates.length == 0) {
			return false;
		}

		for (boolean selected : selectedStates) {
			if (!selected) {
				return false;
			}
		}

		return true;
	}

	// 检查是否至少有一项被选中
	private boolean hasAnySelected() {
		for (boolean selected : selectedStates) {
			if (selected) {
				return true;
			}
		}
		return false;
	}

	private void updateSelectAllIcon() {
		boolean isAllSelected = isAllSelected();
		mIvAllSelect.setBackgroundResource(
				isAllSelected ? R.mipmap.icon_link_tick_sel : R.mipmap.icon_tick_default
		);
	}

	public void setOnSelectionListener(SelectionListener listener) {
		this.selectionListener = listener;
	}

	/**
	 * Must run after initViews, which creates items. The list is filled in place because the
	 * adapter was given this same list object. Each call resets every selection to false.
	 */
	public void setItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);
		this.selectedStates = new boolean[this.items.size()];

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Copies element by element into the array sized by setItems. The argument may be shorter than
	 * the item list, in which case later entries keep their value, but it must not be longer.
	 */
	public void setSelectedStates(boolean[] selectedStates) {
		for (int i = 0; i < selectedStates.length; i++) {
			this.selectedStates[i] = selectedStates[i];
		}
		updateSelectAllIcon();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected AnimatorSet createShowAnimator() {
		AnimatorSet animatorSet = new AnimatorSet();

		// Slides the background up from 300 pixels below over 400 ms while fading it in over 600
		// ms.
		ObjectAnimator moveUp = ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300, 0).setDuration(400);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0f, 1f).setDuration(600);

		animatorSet.playTogether(moveUp, fadeIn);

		return animatorSet;
	}

	@Override
	protected void initViews() {
		super.initViews();

		items = new ArrayList<>();
		adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select_list, items) {
			@Override
			protected void convert(BaseViewHolder helper, String item) {
				// setGone hides v_bottom_line on every row except the last, so only the last row
				// shows it.
				helper.setText(R.id.tv_name, item)
						.setGone(R.id.v_bottom_line, helper.getAdapterPosition() != items.size() - 1);

				if (selectedStates != null && selectedStates.length > 0) {
					helper.setBackgroundRes(
							R.id.iv_tick,
							selectedStates[helper.getAdapterPosition()] ? R.mipmap.icon_link_tick_sel : R.mipmap.icon_tick_default
					);
				}
			}
		};

		// A tap toggles only the tapped row's flag, redraws that row and rechecks the select-all
		// icon. For example, with five items and four ticked, ticking the fifth switches the icon
		// to selected.
		adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
			if (selectedStates != null && selectedStates.length > 0) {
				// --- 多选逻辑 ---
				selectedStates[position] = !selectedStates[position];
				quickAdapter.notifyItemChanged(position);
				updateSelectAllIcon(); // 更新“全选”按钮图标
			}
		});


		adapter.bindToRecyclerView(mRvContent);
		mRvContent.setHasFixedSize(true);
		mRvContent.setLayoutManager(new LinearLayoutManager(context));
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

	@Override
	protected int getLayoutRes() {
		return R.layout.dialog_select_list;
	}

	public void onViewClicked(View view) {
		int i = view.getId();
		if (i == R.id.tv_select_all || i == R.id.iv_all_select) {
			// Select-all works as a toggle: if every entry is true, all become false; otherwise
			// all become true. For example, [true,false,true] becomes all true, and a second click
			// clears them all.
			boolean all = isAllSelected(); // 返回 BOOLEAN
			// 更新所有项目的选中状态
			for (int j = 0; j < selectedStates.length; j++) {
				selectedStates[j] = !all;
			}
			// 更新全选图标，并通知适配器整个数据集已改变
			updateSelectAllIcon();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else if (i == R.id.tv_save) {
			// 检查是否至少有一项被选中
			if (hasAnySelected()) {
				dismiss();
				if (selectionListener != null) {
					// The listener gets the dialog's own array, not a copy, after the dialog has
					// been dismissed.
					selectionListener.onSelected(selectedStates);
				}
			} else {
				ToastUtils.showResId(context, R.string.please_select);
			}

		}
	}
}
