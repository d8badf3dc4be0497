/*
 * Lists four device kinds that can be added, and tapping one asks the device to start learning
 * that kind. Each row carries a label and a task, and a tap runs that task. After a short delay
 * the task shows a loading message and sends a learn command whose reply goes to
 * DeviceCfgNextCallback. Result codes 1009 and 1011 that come back to this screen are passed on to
 * its caller, and the screen closes.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.model.DelayedTask;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/wifi108/control/intelligent/config/intelligentDeviceCfgActivity1")
public class IntelligentDeviceCfgActivity1 extends AbstractSimpleTitleActivity {
    RecyclerView mRvContent;

    private BaseQuickAdapter<DelayedTask, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_select;
    }

    /**
     * Row order fixes the type code sent: the rows pass 1, 2, 3 and 4 in turn, and the third row's
     * label is key_switch_4 while it sends 3.
     */
    private List<DelayedTask> buildItems() {
        List<DelayedTask> items = new ArrayList<>();

        items.add(new DelayedTask(R.string.key_switch_1, () -> startLearning(1)));
        items.add(new DelayedTask(R.string.key_switch_2, () -> startLearning(2)));
        items.add(new DelayedTask(R.string.key_switch_4, () -> startLearning(3)));
        items.add(new DelayedTask(R.string.human_sensor, () -> startLearning(4)));

        return items;
    }

    private void startLearning(final int devType) {
        // The loading text appears at subscribe time, before the 500 ms wait. The timer fires off
        // the main thread and delivers on the main thread. The subscription is disposed at
        // ON_STOP, so leaving the screen during the wait sends nothing. On error the loading is
        // dismissed; on success it stays shown while the message goes out.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.enter_learning)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(ignored -> {
                    // The message carries id 200 and the learn payload for devType; the reply
                    // callback receives this activity and the same type.
                    OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                    builder.withPayload(CmdManager108.learnIntelligentDevice(devType));
                    builder.withMsgId(200);
                    builder.withReplyCallback(new DeviceCfgNextCallback(this, devType));
                    builder.send();
                }, ignored -> dismissLoading());
    }

    @Override
    protected void initData2() {
        super.initData2();

        setLeftIcon(R.mipmap.icon_back);
        setTitleRes(R.string.add_intelligent_device);

        adapter = new BaseQuickAdapter<DelayedTask, BaseViewHolder>(R.layout.item_select, buildItems()) {
            @Override
            protected void convert(BaseViewHolder helper, DelayedTask item) {
                // The row text is the label resource from getDelay. setGone with true shows the
                // divider, so with four rows, positions 0 to 2 show it and position 3 does not.
                helper.setText(R.id.tv_name, item.getDelay())
                        .setBackgroundRes(R.id.iv_tick, R.mipmap.icon_go)
                        .setGone(R.id.v_bottom_line, helper.getAdapterPosition() < adapter.getItemCount() - 1);
            }
        };
        // Runs the tapped row's task; this.adapter is named because the lambda parameter of the
        // same name shadows the field.
        adapter.setOnItemClickListener((adapter, view, position) -> this.adapter.getData().get(position).getTask().run());
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code leaves this screen open so the user can pick again.
        if (1009 == resultCode || 1011 == resultCode) {
            setResult(resultCode);
            finish();
        }
    }
}
