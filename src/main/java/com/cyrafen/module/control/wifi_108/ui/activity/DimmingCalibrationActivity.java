/*
 * Shows one row per zone, each with a ScaleView slider for dimming calibration, and loads the rows
 * by pull-to-refresh from a device query. zones keeps the values last read from the device, and
 * dimmingValues keeps the slider value for each row at the same index; hasUnsavedChanges compares
 * the two. In edit mode, moving a slider sends each value to the device. The right button first
 * turns edit mode on, and a second press saves all values. Leaving with changes asks whether to
 * save first.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.ScaleView;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog2;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.refresh.SmartRefreshHelper;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/more/dimmingCalibrationActivity")
public class DimmingCalibrationActivity extends AbstractSimpleTitleActivity {
  AppCompatImageView mIvLeft;
  RecyclerView mRvContent;
  SmartRefreshLayout mSmartRefreshLayout;

  /**
   * This list is the adapter's data, and each query reply refills it in place.
   */
  List<ZoneBean> zones;

  private BaseQuickAdapter<ZoneBean, BaseViewHolder> adapter;

  private boolean editMode;

  private ChoiceDialog2 choiceDialog;
  /**
   * Index i holds the edited value for zones.get(i). It is null until the first reply, and each
   * reply resets it to the device values.
   */
  int[] dimmingValues;

  @Override
  protected void initViews() {
    super.initViews();
    zones = new ArrayList<>();
    adapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_dimming_calibration, zones) {
      @Override
      protected void convert(BaseViewHolder helper, ZoneBean item) {
        // Reset text is orange in edit mode and gray otherwise. setGone shows the divider only
        // when the row is not the last one, so 3 rows show it on rows 0 and 1 and hide it on row
        // 2.
        helper.setText(R.id.tv_zone_name, item.getName(DimmingCalibrationActivity.this))
          .setText(R.id.tv_reset, R.string.reset)
          .setTextColor(R.id.tv_reset, ContextCompat.getColor(DimmingCalibrationActivity.this, editMode ? R.color.color_orange_dark : R.color.color_text_gray))
          .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getData().size() - 1)
          .addOnClickListener(R.id.tv_reset);
        // The slider takes input only in edit mode. setEditMode rebinds every row, so this setting
        // follows the flag.
        helper.getView(R.id.scaleview).setEnabled(editMode);

        ((ScaleView)helper.getView(R.id.scaleview)).setCurPosition(dimmingValues[helper.getAdapterPosition()]);
        ((ScaleView)helper.getView(R.id.scaleview)).setIValueChangeListener((value, left, isFinished) -> {
          // value + left is the position that is sent and stored. Every change is sent, but
          // dimmingValues updates only when the move is finished, so hasUnsavedChanges counts only
          // completed moves.
          sendDimmingColor(item.getNum(), value + left, isFinished);
          if (isFinished) {
            dimmingValues[helper.getAdapterPosition()] = value + left;
          }
        });
      }
    };
    // Reset clicks are ignored outside edit mode. In edit mode, the row's slider is found by
    // adapter position and reset(true) is called on it.
    adapter.setOnItemChildClickListener((adapter1, view, position) -> {
      if (view.getId() == R.id.tv_reset) {
        if (!editMode) {
          return;
        }

        ScaleView scaleView = (ScaleView) adapter1.getViewByPosition(position, R.id.scaleview);
        scaleView.reset(true);
      }
    });
    adapter.bindToRecyclerView(mRvContent);
    mRvContent.setLayoutManager(new LinearLayoutManager(this));

    mRvContent.setHasFixedSize(true);
    SimpleItemAnimator animator = (SimpleItemAnimator) mRvContent.getItemAnimator();//recycler view 刷新抖动解决方案
    animator.setSupportsChangeAnimations(false);

    // Shown while zones is empty, inflated against the list's parent.
    adapter.setEmptyView(ViewUtils.inflateFullHeight(getActivity(), R.layout.layout_list_empty, (ViewGroup) mRvContent.getParent(), 200));

    // Content is blocked while a refresh runs, and each refresh sends a new query through
    // requestCalibration.
    mSmartRefreshLayout.setDisableContentWhenRefresh(true);
    mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> requestCalibration());

  }

  @Override
  protected void initData2() {
    super.initData2();

    setLeftIcon(R.mipmap.icon_back);
    setTitleRes(R.string.dimming_calibration);

    // The screen starts in view mode, with the right button reading Edit and pull-to-refresh
    // allowed.
    setEditMode(false);

  }

  @Override
  protected int getLayoutId2() {
    return R.layout.activity_dimming_calibration;
  }

  @Override
  protected void onLeftClick() {
    // Leaves at once when nothing differs from the device values. Otherwise it asks whether to
    // save first.
    if (hasUnsavedChanges()) {
      showSaveDialog();
    } else {
      finish();
    }
  }

  @Override
  protected void onRightClick() {
    super.onRightClick();

    // The right button is ignored while a refresh is running or the list is empty. Otherwise the
    // first press enters edit mode and the next press saves.
    if (RefreshState.Refreshing == mSmartRefreshLayout.getState()) {
      return;
    }

    if (adapter.getData().size() == 0) {
      return;
    }

    if (editMode) {
      saveCalibration();
    } else {
      setEditMode(true);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts a refresh at once, and the listener set in initViews turns it into the first query.
    mSmartRefreshLayout.autoRefresh();
  }

  @Override
  public void onBackPressed() {
    onLeftClick();
  }

  /**
   * Edit mode turns pull-to-refresh off, because a reply would overwrite zones and dimmingValues
   * while they are being edited. The null check allows calls made before the adapter exists.
   */
  void setEditMode(boolean en) {
    editMode = en;
    if (editMode) {
      setRightText(R.string.save);
      mSmartRefreshLayout.setEnableRefresh(false);
    } else {
      setRightText(R.string.edit);
      mSmartRefreshLayout.setEnableRefresh(true);
    }

    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }

  }

  /**
   * Compares each edited value with the device value at the same index, and returns false when
   * nothing has been loaded. For example, device values [10, 20] and edited values [10, 25] return
   * true at index 1.
   */
  private boolean hasUnsavedChanges() {
    if(dimmingValues!=null){
      int length = dimmingValues.length;
      for(int i=0;i<length;i++){
        if(dimmingValues[i] != zones.get(i).getDimmingValue()){
          return true;
        }
      }
    }
    return false;
  }

  private void requestCalibration() {
    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
    builder.withPayload(CmdManager108.queryDimmingCalibrate());
    builder.withMsgId(212);
    // Both outcomes pass the layout to SmartRefreshHelper.enableRefresh. A failure leaves the list
    // and values as they were.
    builder.withReplyCallback(new ReplyCallback() {
      @Override
      public void onFailure() {
        SmartRefreshHelper.enableRefresh(mSmartRefreshLayout);
      }

      @Override
      public void onReply(Frame frame) {
        zones.clear();
        zones.addAll(ResponseParser.parseZones(DimmingCalibrationActivity.this, frame));
        // Edited values restart from the device values, so right after a reply hasUnsavedChanges
        // is false.
        dimmingValues = new int[zones.size()];
        for(int i=0,size=zones.size();i<size;i++){
          dimmingValues[i] = zones.get(i).getDimmingValue();
        }
        adapter.notifyDataSetChanged();
        SmartRefreshHelper.enableRefresh(mSmartRefreshLayout);
      }
    });
    builder.send();
  }

  private void saveCalibration() {
    // Shows the loading text, waits 500 ms, then sends every zone with its edited value, and
    // DimmingSaveCallback handles the reply. The timer is disposed at ON_STOP, so nothing is sent
    // once the screen has stopped, and any error hides loading and shows the save-fail toast.
    Observable.timer(500, TimeUnit.MILLISECONDS)
      .compose(RxSchedulers.ioToMain())
      .doOnSubscribe(disposable -> showLoading(getString(R.string.changing)))
      .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
      .subscribe(result -> {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.dimmingCalibrateSetParam(zones, dimmingValues));
        builder.withMsgId(212);
        builder.withReplyCallback(new DimmingSaveCallback(this));
        builder.send();
      }, throwable -> {
        dismissLoading();
        ToastUtils.showResId(getActivity(), R.string.save_fail);
      });
  }

  private void showSaveDialog() {
    // The dialog is built once. Confirm starts a save, and cancel finishes without saving.
    if (choiceDialog == null) {
      choiceDialog = new ChoiceDialog2(this);
      choiceDialog.setCancelText(R.string.cancel);
      choiceDialog.setConfirmText(R.string.confirm);
      choiceDialog.setTitleText(R.string.tip);
      choiceDialog.setTipText(R.string.save_change);
      choiceDialog.setListener(new ChoiceDialog2.ChoiceDialog2Listener() {
        @Override
        public void onConfirm() {
          saveCalibration();
        }

        @Override
        public void onCancel() {
          finish();
        }
      });
    }

    if (!choiceDialog.isShowing()) {
      choiceDialog.show();
    }

  }

  /**
   * ack is true when a slider move has finished, and that value is sent with 3 retries. Values
   * sent during the move get 1 retry and go through sendWithDefaultThrottle.
   */
  private void sendDimmingColor(int number, int value, boolean ack) {
    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
    builder.withPayload(CmdManager108.dimmingCalibrateSetColor(ZoneBean.getZoneByte(number),value));
    builder.withMsgId(212);
    if (ack) {
      builder.withRetries(3);
      builder.send();
    } else {
      builder.withRetries(1);
      builder.sendWithDefaultThrottle();
    }
  }

}
