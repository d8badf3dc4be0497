/*
 * Sends color commands to the default module from DeviceRegistry, putting its type and zone bytes
 * into every payload. saveStaticMode stores a static color for one zone after a 500 ms delay with
 * a loading message, and gives all the values to StaticColorSaveCallback for the reply. setColor
 * sends a color at once with retries and no reply handling. refreshStaticColor reads the stored
 * static colors only for module types 4, 8 and 9. It then calls setMode(-1) on the view when
 * ResponseParser accepts the reply.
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
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.listener.ModeListener;
import com.cyrafen.module.control.listener.ViewMarker;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.ColorBean;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ModeSelectPresenter extends BasePresenter<ModeListener> implements ViewMarker {

    /**
     * The channel values and the title are passed on without any range or empty check in this
     * method.
     */
    public void saveStaticMode(final int zone, final int red, final int green, final int blue, final int ww1, final int ww2, final int ww3, final String title) {
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getActivity().showLoading(getActivity().getString(R.string.saving));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                        // The default module is looked up when the timer fires, not when the
                        // method is called, so a module change during the delay changes the
                        // target.
                        builder.withPayload(CmdManager108.setModeStaticColor(
                                DeviceRegistry.getDefaultModule().getType(),
                                DeviceRegistry.getDefaultModule().getZoneBytes(),
                                zone,
                                red,
                                green,
                                blue,
                                ww1,
                                ww2,
                                ww3,
                                title));
                        builder.withMsgId(201);
                        // The callback takes the same values in a different order (zone, title,
                        // ww3, then red, green, blue, ww1, ww2), so keep this argument order in
                        // line with its constructor when editing either side.
                        builder.withReplyCallback(new StaticColorSaveCallback(ModeSelectPresenter.this, zone, title, ww3, red, green, blue, ww1, ww2));
                        builder.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the timer, and exceptions thrown while building the command,
                        // close the loading dialog.
                        getActivity().dismissLoading();
                    }
                });
    }

    /**
     * No delay, loading message or lifecycle binding here; the command is sent as soon as the
     * method is called.
     */
    public void setColor(ColorBean color) {
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        builder.withPayload(CmdManager108.setColor(
                DeviceRegistry.getDefaultModule().getType(),
                DeviceRegistry.getDefaultModule().getZoneBytes(),
                color));
        // Unlike the other sends in this class, no reply callback is set, so success or failure
        // never reaches the view; only the retry count of 3 applies.
        builder.withMsgId(129);
        builder.withRetries(3);
        builder.send();
    }

    /**
     * For every module type other than 4, 8 and 9, the method returns without sending, and the
     * view is not updated.
     */
    public void refreshStaticColor() {
        // only these module types carry static mode colors
        if (DeviceRegistry.getDefaultModule().getType() == 4
                || DeviceRegistry.getDefaultModule().getType() == 8
                || DeviceRegistry.getDefaultModule().getType() == 9) {
            OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
            builder.withPayload(CmdManager108.getModeStaticColor(
                    DeviceRegistry.getDefaultModule().getType(),
                    DeviceRegistry.getDefaultModule().getZoneBytes()
            ));
            builder.withMsgId(201);
            builder.withReplyCallback(new ReplyCallback() {
                @Override
                public void onReply(Frame reply) {
                    // The view is called only when parseStaticColors returns true, and it always
                    // receives -1 as the mode.
                    if (ResponseParser.parseStaticColors(reply)) {
                        getView().setMode(-1);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
            builder.send();
        }
    }
}
