/*
 * Lists the users who have shared devices with this user, showing rows from ShareDeviceManager's
 * from-users list. Tapping a row opens the receive-edit screen with that row's position. Swiping a
 * row shows a remove action; after confirmation, the manager drops that user and the adapter is
 * told which rows changed. GetShareListSuccessEvent refreshes the whole list, and
 * DeleteAllReceiveShareEvent removes the row at the position the event carries.
 */
package com.cyrafen.module.share.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.model.busevent.DeleteAllReceiveShareEvent;
import com.cyrafen.lib.core.model.busevent.GetShareListSuccessEvent;
import com.cyrafen.lib.core.model.server.ShareUserInfoBean;
import com.cyrafen.module.share.R;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DeviceShareReceivedFragment extends BaseFragment {

  SwipeRecyclerView mRvContent;
  AppCompatTextView mTvHint;
  AppCompatTextView mTvAdd;
  View mVBottomLine;

  private BaseQuickAdapter<ShareUserInfoBean, BaseViewHolder> adapter;
  private ChoiceDialog deleteDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_share;
  }

  @Override
  protected void initView() {
    super.initView();
    // The shared fragment_share layout includes an add button and its divider, which this list
    // does not use.
    mTvAdd.setVisibility(View.GONE);
    mVBottomLine.setVisibility(View.GONE);
    mTvHint.setText(R.string.share_device_hint_2);
  }

  @Override
  protected void onDelayedViewReady(View view) {
    super.onDelayedViewReady(view);
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
      // A list with no data gets no remove action.
      if (adapter.getData().size() > 0) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setTextSize(14);
        deleteItem.setWidth(DensityUtils.dp2px(getActivity(), 90.0F));
        // Height -1 means match parent. The colors are ARGB ints: -1 is opaque white and -65536 is
        // opaque red.
        deleteItem.setHeight(-1);
        deleteItem.setText(R.string.remove_share);
        deleteItem.setTextColor(-1);
        deleteItem.setBackgroundColor(-65536);
        rightMenu.addMenuItem(deleteItem);
      }
    };
    mRvContent.setSwipeMenuCreator(mSwipeMenuCreator);
    mRvContent.setOnItemMenuClickListener(
        (bridge, position) -> {
          // The menu is closed before the confirmation appears, so the row is back in place if the
          // user cancels.
          bridge.closeMenu();
          confirmDelete(position);
        });
    // Rows come from the manager's from-users list. Later changes to that list reach the screen
    // only through the notify calls in this class.
    adapter = new BaseQuickAdapter<ShareUserInfoBean, BaseViewHolder>(R.layout.item_share,
        ShareDeviceManager.getInstance().getFromUsers()) {

      @Override
      protected void convert(BaseViewHolder helper, ShareUserInfoBean item) {
        helper.setText(R.id.tv_user_name, item.getFromUserName());
        // The dividers depend on position: line3 is gone on the first row, line1 on every row
        // except the last, and line2 on the last row.
        helper.setGone(R.id.v_bottom_line3, helper.getAdapterPosition() == 0);
        helper.setGone(R.id.v_bottom_line1, helper.getAdapterPosition() < getItemCount() - 1);
        helper.setGone(R.id.v_bottom_line2, helper.getAdapterPosition() == getItemCount() - 1);
      }
    };
    adapter.setOnItemClickListener((adapter1, itemView, position) -> {
      RouterUtils.RouterRequest routerRequest = RouterUtils.build("/share/receiveShareEditActivity");
      // The receive-edit screen uses this position to pick the user.
      routerRequest.withInt("user_position", position);
      routerRequest.navigate(getActivity());
    });
    adapter.bindToRecyclerView(mRvContent);
    mRvContent.setHasFixedSize(true);
    mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
    ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    adapter.setEmptyView(
        ViewUtils.inflateFullHeight(
            getActivity(), R.layout.layout_list_empty, (ViewGroup) mRvContent.getParent(), 200));
  }

  private void confirmDelete(int position) {
    // The dialog is created once and reused. Its listener is replaced each time it is shown, so it
    // captures the current position.
    if (deleteDialog == null) {
      deleteDialog = new ChoiceDialog(getActivity());
      deleteDialog.setIconRes(R.mipmap.icon_warn);
      deleteDialog.setTipRes(R.string.share_delete_tip_3);
      deleteDialog.setConfirmText(R.string.confirm);
      deleteDialog.setCancelText(R.string.cancel);
    }

    // A second swipe while the dialog is open is ignored, and the first position is kept.
    if (!deleteDialog.isShowing()) {
      deleteDialog.setListener(
          new ChoiceDialog.ChoiceDialogListener() {

            @Override
            public void onConfirm() {
              removeItem(position);
            }

            @Override
            public void onCancel() {
            }
          });
      deleteDialog.show();
    }
  }

  /**
   * The size is read before the deletion. For example, deleting row 1 of 5 gives size 5, which is
   * above 2, so row 1 is removed and rows 1 to 3 of the remaining 4 are rebound. Rebinding keeps
   * their position-based dividers correct. Lists of two or fewer rows are refreshed in full.
   */
  private void removeItem(int position) {
    int size = adapter.getData().size();
    deleteShare(position);
    // 剩余条目较少时整体刷新
    if (size > 2) {
      adapter.notifyItemRemoved(position);
      adapter.notifyItemRangeChanged(
          position, ShareDeviceManager.getInstance().getFromUsers().size() - position);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  private void deleteShare(int position) {
    ShareDeviceManager.getInstance().removeFromUser(position);
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Subscribe
  public void onGetShareListSuccessEvent(GetShareListSuccessEvent event) {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Subscribe
  public void onDeleteAllReceiveShareEvent(DeleteAllReceiveShareEvent event) {
    removeItem(event.getUserPosition());
  }
}
