/*
 * Lists the users this user has shared devices to, showing rows from ShareDeviceManager's to-users
 * list. The share list is loaded in onCreate and reloaded on accept and cancel events, and 500 ms
 * after the edit screen returns 1003. A completed load posts GetShareListSuccessEvent, which makes
 * both share fragments refresh, and then cancels pending invites. Tapping a row opens the
 * send-edit screen for a result. Swiping a row removes that share after confirmation. The add
 * button offers sharing by QR code or by phone or mail.
 */
package com.cyrafen.module.share.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.fragment.BaseFragment;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.model.busevent.GetShareListSuccessEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceAdminAcceptEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceCancelEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceUserAcceptEvent;
import com.cyrafen.lib.core.model.server.ShareUserInfoBean;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.view.SelectShareWayDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DeviceShareSendFragment extends BaseFragment {

  SwipeRecyclerView mRvContent;
  AppCompatTextView mTvHint;

  private BaseQuickAdapter<ShareUserInfoBean, BaseViewHolder> adapter;
  private ChoiceDialog deleteDialog;
  private SelectShareWayDialog shareWayDialog;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_share;
  }

  @Override
  protected void initView() {
    super.initView();
    mTvHint.setText(R.string.share_device_hint_1);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loading starts before the view exists, so the success handler must allow for a null adapter.
    loadShareList();
  }

  public void loadShareList() {
    // The subscription is disposed when the host activity reaches ON_DESTROY. Items and errors are
    // ignored, so a failed load posts no event and cancels no invites.
    ShareDeviceManager.getInstance().loadAndRefreshShares()
        .compose(RxSchedulers.ioToAndroidMain())
        .as(AutoDispose.autoDisposable(
            AndroidLifecycleScopeProvider.from(getActivity(),
                Lifecycle.Event.ON_DESTROY)))
        .subscribe(res -> {
        }, th -> {
        }, () -> {
          BusUtils.post(new GetShareListSuccessEvent());
          // This runs only after the load completes.
          ShareDeviceManager.getInstance().cancelAllPendingInvites();
        });
  }

  @Override
  protected void onDelayedViewReady(View view) {
    super.onDelayedViewReady(view);
    SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
      if (adapter.getData().size() > 0) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
        deleteItem.setTextSize(14);
        deleteItem.setWidth(DensityUtils.dp2px(getActivity(), 90.0F));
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
          bridge.closeMenu();
          confirmDelete(position);
        });

    // Row positions match the to-users list that SendShareEditActivity indexes with
    // "user_position".
    adapter = new BaseQuickAdapter<ShareUserInfoBean, BaseViewHolder>(R.layout.item_share,
        ShareDeviceManager.getInstance().getToUsers()) {

      @Override
      protected void convert(BaseViewHolder helper, ShareUserInfoBean item) {
        helper.setText(R.id.tv_user_name, item.getToUserName());
        // line3 shows only on the first row, line1 on every row except the last, and line2 only on
        // the last row.
        helper.setVisible(R.id.v_bottom_line3, helper.getAdapterPosition() == 0);
        helper.setVisible(R.id.v_bottom_line1, helper.getAdapterPosition() < getItemCount() - 1);
        helper.setVisible(R.id.v_bottom_line2, helper.getAdapterPosition() == getItemCount() - 1);
      }
    };
    adapter.setOnItemClickListener((adapter1, itemView, position) -> {
      // An explicit intent started with startActivityForResult sends the edit screen's result code
      // back to onActivityResult here. The request code 100 is not checked there.
      Intent intent = new Intent(getContext(),
          RouterUtils.build("/share/sendShareEditActivity").getDestination());
      intent.putExtra("user_position", position);
      startActivityForResult(intent, 100);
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
    if (deleteDialog == null) {
      deleteDialog = new ChoiceDialog(getActivity());
      deleteDialog.setIconRes(R.mipmap.icon_warn);
      // The dialog is created once and reused. Its listener is replaced on each show, so it
      // captures the current position; a swipe while the dialog is open is ignored.
      deleteDialog.setTipRes(R.string.share_delete_tip_1);
      deleteDialog.setConfirmText(R.string.confirm);
      deleteDialog.setCancelText(R.string.cancel);
    }

    if (!deleteDialog.isShowing()) {
      deleteDialog.setListener(
          new ChoiceDialog.ChoiceDialogListener() {

            @Override
            public void onConfirm() {
              deleteShare(position);
              adapter.notifyItemRemoved(position);
              // The count uses the list after the removal. For example, removing row 1 of 5 leaves
              // 4, so rows 1 to 3 are rebound and their dividers refresh.
              adapter.notifyItemRangeChanged(
                  position,
                  ShareDeviceManager.getInstance().getToUsers().size() - position);
            }

            @Override
            public void onCancel() {
            }
          });
      deleteDialog.show();
    }
  }

  private void deleteShare(int position) {
    ShareDeviceManager.getInstance().removeToUser(position);
  }

  /**
   * The view binding calls this when the add button is clicked.
   */
  public void onClick() {
    showShareWayDialog();
  }

  private void showShareWayDialog() {
    // The dialog and its listener are built once; a click while the dialog is showing does
    // nothing.
    if (shareWayDialog == null) {
      shareWayDialog = new SelectShareWayDialog(getActivity());
      shareWayDialog.setListener(
          new SelectShareWayDialog.OnShareWayListener() {

            @Override
            public void onQrCodeWaySelected() {
              RouterUtils.build("/share/deviceShareByQrCodeActivity").navigate(getActivity());
            }

            @Override
            public void onPhoneMailWaySelected() {
              RouterUtils.build("/share/deviceShareByPhoneActivity").navigate(getActivity());
            }
          });
    }
    if (!shareWayDialog.isShowing()) {
      shareWayDialog.show();
    }
  }

  /**
   * Accept and cancel events each start a fresh load, and each completed load posts
   * GetShareListSuccessEvent.
   */
  @Subscribe
  public void onShareDeviceAdminAccept(ShareDeviceAdminAcceptEvent event) {
    loadShareList();
  }

  @Subscribe
  public void onShareDeviceUserAccept(ShareDeviceUserAcceptEvent event) {
    loadShareList();
  }

  @Subscribe
  public void onShareDeviceCancel(ShareDeviceCancelEvent event) {
    loadShareList();
  }

  @Subscribe
  public void onGetShareListSuccess(GetShareListSuccessEvent event) {
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  protected boolean useEventBus() {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // SendShareEditActivity sets 1003 when at least one share changed; any other result leaves the
    // list as it is. The reload runs after 500 ms on the host activity's handler.
    if (1003 == resultCode) {
      getHostActivity().getHandler().postDelayed(this::loadShareList, 500);
    }
  }
}
