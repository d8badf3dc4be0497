/*
 * Asks the user to pick one cached scene and saves it for the zone whose two-byte address comes in
 * the zone_low and zone_high extras. The base single-select activity shows the list through
 * loadItems, getSelectedIndex and convertItem and tracks selectedPosition. onItemsReady checks
 * that a row is chosen, then sends a scene-info command with message id 135 and hands the reply to
 * SelectSaveSceneListener.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Lifecycle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.common.ui.BaseSigleSelectActivity;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/zone/selectSaveSceneActivity")
public class SelectSaveSceneActivity extends BaseSigleSelectActivity<SceneBean> {

    AppCompatTextView mTvTip;
    byte[] zoneAddress;

    @Override
    protected void initListeners() {
        super.initListeners();
        // Low byte first, then high; a missing extra becomes 0.
        zoneAddress = new byte[2];
        zoneAddress[0] = getIntent().getByteExtra("zone_low", (byte) 0);
        zoneAddress[1] = getIntent().getByteExtra("zone_high", (byte) 0);
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.save_current_scene);
        setRightText(R.string.save);
        setLeftIcon(R.mipmap.icon_back);
        mTvTip.setText(R.string.choose_save_scene);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select_zone;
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
        // -1 leaves no row ticked when the screen opens.
        return -1;
    }

    @Override
    protected void onItemsReady() {
        // -1 means no row is picked, so only a prompt shows; otherwise the send waits 500 ms with
        // the loading dialog shown on subscribe, and AutoDispose disposes it at ON_STOP, so a
        // timer still pending then never sends.
        if (selectedPosition == -1) {
            ToastUtils.showResId(getActivity(), R.string.please_select);
            return;
        }
        //保存情景模式
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.saving)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(aLong -> {
                    // The error handler of this subscription only dismisses the loading dialog.
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    // The scene list is read again from the cache here, so selectedPosition
                    // indexes whatever that list holds at send time.
                    builder.withPayload(CmdManager108.setSceneInfo(
                            SmartBoxCache.getInstance().getScenes().get(selectedPosition).getSceneNum(),
                            zoneAddress,
                            SmartBoxCache.getInstance().getScenes().get(selectedPosition).getSceneName(SelectSaveSceneActivity.this),
                            1));
                    builder.withMsgId(135);
                    builder.withReplyCallback(new SelectSaveSceneListener(SelectSaveSceneActivity.this));
                    builder.send();
                }, throwable -> dismissLoading());
    }

    @Override
    protected void convertItem(Context context, BaseViewHolder helper, SceneBean item) {
        // setGone takes a visible flag: the bottom line is hidden only on the last row, and the
        // tick shows only on the selected one.
        helper.setText(R.id.tv_name, item.getSceneName(this))
                .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getItemCount() - 1)
                .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick_sel)
                .setGone(R.id.iv_tick, selectedPosition == helper.getAdapterPosition());
    }
}
