/*
 * Sends commands for one sensor entry in the smart-box device list, found by its list position.
 * queryHumanSensorInfo sends a query at once and asks the view to refresh when ResponseParser
 * accepts the reply for that position. switchHumanSensor shows a loading message and waits 500 ms.
 * It then reads the cached device and sends an on or off command, and HumanSensorCallback handles
 * the reply. Both paths read SmartBoxCache by position, so the position must still point at the
 * intended device when the delayed send runs.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.presenter.BasePresenter;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.listener.ColorSettingListener;
import com.cyrafen.module.control.listener.StateMarker;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.HumanSensor;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class HumanSensorPresenter extends BasePresenter<ColorSettingListener> implements StateMarker {

    public void queryHumanSensorInfo(final int position) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        // The device id is read from the cache at the given position, so a position outside the
        // list throws here before anything is sent.
        builder.withPayload(CmdManager108.getHumanSensorInfo(SmartBoxCache.getInstance().getDevices().get(position).getId()));
        builder.withMsgId(197);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame reply) {
                // parseHumanSensor returns a boolean, and the view refreshes only on true, so a
                // reply the parser rejects leaves the screen as it was.
                if (ResponseParser.parseHumanSensor(reply, position)) {
                    getView().refresh();
                }
            }

            @Override
            public void onFailure() {

            }
        });
        builder.send();
    }

    public void switchHumanSensor(final int position, final boolean on) {
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs when subscribe is called, so the loading text
                        // ("opening" or "closing", chosen by on) is shown for the whole 500 ms
                        // wait.
                        getActivity().showLoading(getActivity().getString(on ? R.string.opening : R.string.closing));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The entry is read and cast to HumanSensor only when the timer fires, so
                        // it reflects the cache at that moment and not at call time.
                        HumanSensor humanSensor = (HumanSensor) (SmartBoxCache.getInstance().getDevices().get(position));
                        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                        builder.withPayload(CmdManager108.openHumanSensor(humanSensor.getId(), on));
                        builder.withMsgId(197);
                        // HumanSensorCallback receives the presenter, the device and the requested
                        // state; this method itself does not close the loading dialog when a reply
                        // arrives.
                        builder.withReplyCallback(new HumanSensorCallback(HumanSensorPresenter.this, humanSensor, on));
                        builder.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // In RxJava an exception thrown in the consumer above, such as a bad index
                        // or a failed cast, is also routed here, so the loading dialog is closed
                        // in those cases too.
                        getActivity().dismissLoading();
                    }
                });
    }
}
