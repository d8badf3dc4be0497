/*
 * Lets the user change which of their devices are shared with one recipient, then applies only the
 * differences on save. initListeners chooses the recipient, builds the device list and records the
 * starting share state. initData2 uses that recipient to fill the header and binds a checklist
 * whose rows toggle the current selection. On save, each device whose state changed is either
 * unshared by invite code or shared asynchronously, and the result code 1003 is set. If nothing is
 * left selected, a confirmation dialog comes first, and then only removals are applied.
 */
package com.cyrafen.module.share.ui.activity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog;
import com.cyrafen.lib.core.session.DeviceCache;
import com.cyrafen.lib.core.session.ShareDeviceManager;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.ShareDeviceInfoBean;
import com.cyrafen.lib.core.model.server.ShareUserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.module.share.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/share/sendShareEditActivity")
public class SendShareEditActivity extends AbstractSimpleTitleActivity {

  /**
   * Filled by the view binding before the lifecycle callbacks below use them.
   */
  AppCompatTextView mTvAccount;
  RecyclerView mRvContent;
  AppCompatTextView mTvHint;

  private ShareUserInfoBean shareUser;
  private List<DeviceBean> devices;
  private BaseQuickAdapter<DeviceBean, BaseViewHolder> adapter;
  private List<ShareDeviceInfoBean> shareDevices;

  /**
   * These three arrays run parallel to devices, so index i in each one describes devices.get(i).
   */
  private boolean[] wasShared;
  private boolean[] selected;
  /**
   * Position of the device's entry in shareDevices; this is set only where wasShared is true and
   * is 0 otherwise.
   */
  private int[] shareIndex;

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_share_edit;
  }

  @Override
  protected void initListeners() {
    super.initListeners();
    // A missing "user_position" extra falls back to 0, the first recipient; a position outside the
    // list makes List.get throw.
    shareUser = ShareDeviceManager.getInstance().getToUsers().get(getIntent().getIntExtra("user_position", 0));
    shareDevices = ShareDeviceManager.getInstance()
        .getDevicesToUser(shareUser.getToUserName());
    devices = new ArrayList<>();
    for (DeviceBean bean : DeviceCache.getInstance().getDevices()) {
      // Devices whose source is 2 are left out, so they can be neither shown nor shared here.
      if (2 != bean.getSource()) {
        devices.add(bean);
      }
    }
    wasShared = new boolean[devices.size()];
    selected = new boolean[devices.size()];
    shareIndex = new int[devices.size()];
    // The first matching share ends the inner search. For example, with devices [A,B,C] and
    // shareDevices [C,A], the result is wasShared [true,false,true] and shareIndex [1,0,0].
    for (int i = 0, size = wasShared.length; i < size; i++) {
      for (int j = 0, size_ = shareDevices.size(); j < size_; j++) {
        if (shareDevices.get(j).getDevice_id() == devices.get(i).getXDevice().getDeviceId()) {
          wasShared[i] = true;
          selected[i] = true;
          shareIndex[i] = j;
          break;
        }
      }
    }
  }

  @Override
  protected void initData2() {
    super.initData2();
    setTitleRes(R.string.edit);
    setLeftIcon(R.mipmap.icon_back);
    setRightText(R.string.save);

    mTvHint.setText(R.string.share_device_hint_3);
    mTvAccount.setText(shareUser.getToUserName());

    adapter = new BaseQuickAdapter<DeviceBean, BaseViewHolder>(R.layout.item_add_device, devices) {

      @Override
      protected void convert(BaseViewHolder helper, DeviceBean item) {
        helper.setText(R.id.tv_device_name, item.getName(SendShareEditActivity.this));
        // The divider is hidden on the last row.
        helper.setVisible(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1);
        // The adapter shows devices, so the adapter position indexes selected directly.
        helper.setBackgroundRes(R.id.iv_tick,
            selected[helper.getAdapterPosition()] ? R.mipmap.icon_tick_sel : R.mipmap.icon_tick);
      }
    };
    adapter.setOnItemClickListener((adapter1, view, position) -> {
      // XOR with true flips the tick; the row is then rebound to redraw it.
      selected[position] ^= true;
      adapter.notifyItemChanged(position);
    });
    adapter.bindToRecyclerView(mRvContent);
    mRvContent.setLayoutManager(new LinearLayoutManager(this));
    mRvContent.setHasFixedSize(true);
    ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
  }

  /**
   * Returns true when no entry is selected, and also for an empty device list. Once a selected
   * entry is found, noneSelected stays false.
   */
  private boolean isNoneSelected() {
    boolean noneSelected = true;
    for (int i = 0; i < selected.length; i++) {
      if (!noneSelected || selected[i]) {
        noneSelected = false;
      }
    }
    return noneSelected;
  }

  @Override
  protected void onRightClick() {
    super.onRightClick();

    // Unchecking every device is treated as a delete, so it must be confirmed first.
    if (isNoneSelected()) {
      showDeleteDialog();
    } else {
      applyChanges(false);
      finish();
    }
  }

  private void showDeleteDialog() {
    ChoiceDialog dialog = new ChoiceDialog(this);
    dialog.setIconRes(R.mipmap.icon_warn);
    dialog.setTipRes(R.string.share_delete_tip_1);
    dialog.setConfirmText(R.string.confirm);
    dialog.setCancelText(R.string.cancel);
    if (!dialog.isShowing()) {
      dialog.setListener(new ChoiceDialog.ChoiceDialogListener() {

        @Override
        public void onConfirm() {
          // Confirming applies removals only and never adds shares.
          applyChanges(true);
          finish();
        }

        @Override
        public void onCancel() {
        }
      });
      dialog.show();
    }
  }

  // 仅删除时不新增分享
  private void applyChanges(boolean delete) {
    // Rows whose state did not change are skipped, so saving with no edits makes no calls and sets
    // no result.
    for (int i = 0, l = wasShared.length; i < l; i++) {
      if (wasShared[i] != selected[i]) {
        if (wasShared[i] == true && selected[i] == false) {
          // 删除分享，
          ShareDeviceManager.getInstance().unsubscribeDevice(shareDevices.get(shareIndex[i]).getInvite_code());
          // The sending list fragment reloads its shares after it receives result 1003.
          setResult(1003);
        } else if (!delete && wasShared[i] == false && selected[i] == true) {
          // 新增分享
          ShareDeviceManager.getInstance().shareDeviceToUserByName(shareUser.getToUser(), devices.get(i).getXDevice().getDeviceId(),
              devices.get(i).getXDevice().getProductId())
              .compose(RxSchedulers.ioToMain())
              .subscribe(res -> {
              }, new XlinkErrorConsumer());
          // finish() follows without waiting for the new share; an error is shown as a toast.
          setResult(1003);
        }
      }
    }
  }

}
