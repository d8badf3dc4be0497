/*
 * Queries and edits the channel bindings of a key-switch entry in the smart-box device list.
 * queryKeySwitchInfo sends a query with the device id and type at once, and calls setLevel(-1) on
 * the view when ResponseParser accepts the reply for that position. cancelKeySwitchAssociate shows
 * a loading message and waits 500 ms. It then sends a cancel for one channel of the same cached
 * device, and KeySwitchCancelCallback handles the reply. Both methods read SmartBoxCache by
 * position and cast the entry to BaseKeySwitch, with message id 199.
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
import com.cyrafen.module.control.listener.LevelListener;
import com.cyrafen.module.control.listener.ModelMarker;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseKeySwitch;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class KeySwitchPresenter extends BasePresenter<LevelListener> implements ModelMarker {

    public void queryKeySwitchInfo(final int position) {
        // The cast runs before any message is built, so an entry that is not a BaseKeySwitch
        // throws here and nothing is sent.
        BaseKeySwitch keySwitch = (BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(position);
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.getKeySwitchInfo(keySwitch.getId(), keySwitch.getIntelligentDeviceType()));
        builder.withMsgId(199);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame reply) {
                // The view is called only when the parser accepts the reply, and it always
                // receives -1 as the level.
                if (ResponseParser.parseKeySwitchChannels(reply, position)) {
                    getView().setLevel(-1);
                }
            }

            @Override
            public void onFailure() {

            }
        });
        builder.send();
    }

    /**
     * channelIndex is a position in the device's cached channel list, not a channel number.
     * Example: channelIndex 0 sends the channelNum stored on the first listed channel, whatever
     * that number is.
     */
    public void cancelKeySwitchAssociate(final int position, final int channelIndex) {
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getActivity().showLoading(getActivity().getString(R.string.cancel_associate_ing));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The device and its channel list are read only after the delay, so they
                        // reflect the cache when the timer fires.
                        BaseKeySwitch baseKeySwitch = (BaseKeySwitch) SmartBoxCache.getInstance().getDevices().get(position);
                        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                        // A channelIndex past the end of the channel list throws inside this
                        // consumer. RxJava routes that to the error consumer below, which closes
                        // the loading dialog.
                        builder.withPayload(CmdManager108.cancelKeySwitchAssociate(baseKeySwitch.getId(), baseKeySwitch.getIntelligentDeviceType(), baseKeySwitch.getKeySwitchChannelBeanList().get(channelIndex).getChannelNum()));
                        builder.withMsgId(199);
                        // The callback receives the device and the list index, not the channel
                        // number that was sent.
                        builder.withReplyCallback(new KeySwitchCancelCallback(KeySwitchPresenter.this, baseKeySwitch, channelIndex));
                        builder.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // This consumer only closes the loading dialog; nothing is reported to the
                        // view.
                        getActivity().dismissLoading();
                    }
                });
    }
}
