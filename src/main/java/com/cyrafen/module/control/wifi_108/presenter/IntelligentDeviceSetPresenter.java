/*
 * Removes or renames one entry of the smart-box device list after a 500 ms delay with a loading
 * message. Both methods read the cached device at the given position when the timer fires, then
 * choose a command set by its type. Types 1, 2 and 3 use key-switch commands with message id 199
 * and a verify callback that also receives the device object. Type 4 uses sensor commands with
 * message id 197 and a callback that gets only the position. Any other type sends nothing. Errors
 * are reported to the view through a listener method rather than by closing the loading dialog.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.presenter.BasePresenter;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.listener.ListenerMarker;
import com.cyrafen.module.control.listener.SwitchListener;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.cyrafen.module.control.wifi_108.model.intelligentdevice.BaseIntelligentDevice;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class IntelligentDeviceSetPresenter extends BasePresenter<SwitchListener> implements ListenerMarker {

    /**
     * The position is resolved only when the timer fires, so if the cached list changes during
     * those 500 ms, the entry then at that position is the one removed.
     */
    public void removeDevice(final int position) {
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getActivity().showLoading(getActivity().getString(R.string.removing_device));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        BaseIntelligentDevice baseIntelligentDevice = SmartBoxCache.getInstance().getDevices().get(position);
                        OutgoingMessage.Builder builder = null;
                        // Example: a device of type 2 takes the shared first branch, and its type
                        // is passed into the payload, so one builder serves all three key-switch
                        // types. A type 4 device needs only its id.
                        switch (baseIntelligentDevice.getIntelligentDeviceType()) {
                            case 1:
                            case 2:
                            case 3:
                                builder = MessageManager.getInstance().newBuilder();
                                builder.withPayload(CmdManager108.removeKeySwitch(baseIntelligentDevice.getId(), baseIntelligentDevice.getIntelligentDeviceType()));
                                builder.withMsgId(199);
                                // Unlike the type 4 branch, this verify callback also receives the
                                // device object as well as the position.
                                builder.withReplyCallback(new DeviceDeleteVerifyCallback(IntelligentDeviceSetPresenter.this, baseIntelligentDevice, position));
                                break;
                            case 4:
                                builder = MessageManager.getInstance().newBuilder();
                                builder.withPayload(CmdManager108.removeHumanSensor(baseIntelligentDevice.getId()));
                                builder.withMsgId(197);
                                builder.withReplyCallback(new DeviceDeleteCallback(IntelligentDeviceSetPresenter.this, position));
                                break;
                        }
                        // builder stays null for any type outside 1 to 4. In that case no message
                        // is sent and no reply callback will run.
                        if (builder != null) {
                            builder.send();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the timer, and exceptions thrown while building or sending
                        // the command, are reported to the view as setPower(false).
                        getView().setPower(false);
                    }
                });
    }

    /**
     * Renames the device at position. name is passed to the command and to the reply callback with
     * no empty or length check in this method.
     */
    public void modifyDeviceName(final int position, final String name) {
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getActivity().showLoading(getActivity().getString(R.string.changing));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        BaseIntelligentDevice baseIntelligentDevice = SmartBoxCache.getInstance().getDevices().get(position);
                        OutgoingMessage.Builder builder = null;
                        switch (baseIntelligentDevice.getIntelligentDeviceType()) {
                            case 1:
                            case 2:
                            case 3:
                                builder = MessageManager.getInstance().newBuilder();
                                // Key-switch renames carry the device type along with the id and
                                // name, the same way removeKeySwitch does above.
                                builder.withPayload(CmdManager108.modifyKeySwitchName(baseIntelligentDevice.getId(), baseIntelligentDevice.getIntelligentDeviceType(), name));
                                builder.withMsgId(199);
                                builder.withReplyCallback(new DeviceRenameVerifyCallback(IntelligentDeviceSetPresenter.this, baseIntelligentDevice, position, name));
                                break;
                            case 4:
                                builder = MessageManager.getInstance().newBuilder();
                                builder.withPayload(CmdManager108.modifyHumanSensorName(baseIntelligentDevice.getId(), name));
                                builder.withMsgId(197);
                                // DeviceRenameCallback receives the position and the new name but
                                // not the device object, unlike the verify callback in the
                                // key-switch branch.
                                builder.withReplyCallback(new DeviceRenameCallback(IntelligentDeviceSetPresenter.this, position, name));
                                break;
                        }
                        if (builder != null) {
                            builder.send();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors in this chain reach the view as setOn(false), a different
                        // listener method from the one removeDevice uses.
                        getView().setOn(false);
                    }
                });
    }
}
