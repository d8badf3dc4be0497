/*
 * Lists, renames and runs the scenes kept in SmartBoxCache, each found by its list position.
 * loadScenes requests scene info after a delay the caller chooses, and SceneRefreshCallback
 * handles the reply. renameScene and executeScene both send setSceneInfo with message id 135 and
 * the scene's number and zones. They differ in the name passed and the last argument, 0 for a
 * rename and 2 for an execute. renameScene checks the name and sends at once. executeScene waits
 * 500 ms with a loading message, and SceneExecuteCallback handles the reply.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.presenter.BasePresenter;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.messaging.OutgoingMessage;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.listener.HandlerMarker;
import com.cyrafen.module.control.listener.StateListener;
import com.cyrafen.module.control.wifi_108.model.cmd.CmdManager108;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class SceneFragmentPresenter extends BasePresenter<StateListener> implements HandlerMarker {

    /**
     * millis may be 0 for an immediate request. The chain is bound to ON_PAUSE rather than
     * ON_STOP, so pausing before the timer fires cancels the load.
     */
    public void loadScenes(int millis) {
        Observable
                .timer(millis, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_PAUSE)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                        builder.withPayload(CmdManager108.getSceneInfo());
                        builder.withMsgId(136);
                        builder.withReplyCallback(new SceneRefreshCallback(SceneFragmentPresenter.this));
                        builder.send();
                    }
                });
    }

    public void renameScene(final int position, final String name) {
        // Null or empty names are rejected with a toast before any encoding or sending.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showResId(getActivity(), R.string.name_null);
            return;
        }
        // The limit counts GB2312 bytes, not characters. Six Chinese characters take 12 bytes and
        // pass, seven take 14 and are refused, while plain ASCII allows 12 letters.
        byte[] nameBytes = name.getBytes(Charset.forName("GB2312"));
        if (nameBytes.length > 12) {
            ToastUtils.showResId(getActivity(), R.string.name_long_tip_1);
            return;
        }
        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
        // The scene number and zones come from the cache entry at position. The final 0 is the
        // value this method uses for a rename, against 2 in executeScene.
        builder.withPayload(CmdManager108.setSceneInfo(
                SmartBoxCache.getInstance().getScenes().get(position).getSceneNum(),
                SmartBoxCache.getInstance().getScenes().get(position).getZones(),
                name,
                0
        ));
        builder.withMsgId(135);
        builder.withReplyCallback(new ReplyCallback() {
            @Override
            public void onReply(Frame reply) {
                // The cached name changes only after a reply arrives, and any reply counts, since
                // the frame is not inspected. releaseScenes runs before the view is told which
                // position changed.
                SmartBoxCache.getInstance().getScenes().get(position).setSceneName(name);
                SmartBoxCache.getInstance().releaseScenes();
                getView().setState(position);
                ToastUtils.showResId(getActivity(), R.string.change_success);
            }

            @Override
            public void onFailure() {
                // On failure the cached scene is left unchanged and only a toast is shown.
                ToastUtils.showResId(getActivity(), R.string.change_failed);
            }
        });
        builder.send();
    }

    public void executeScene(final int position) {
        Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        getActivity().showLoading(getActivity().getString(R.string.executing));
                    }
                })
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // position selects the cache entry, and that entry's stored scene number
                        // is what goes into the command.
                        int index = SmartBoxCache.getInstance().getScenes().get(position).getSceneNum();
                        OutgoingMessage.Builder builder = MessageManager.getInstance().newBuilder();
                        builder.withPayload(CmdManager108.setSceneInfo(
                                index,
                                SmartBoxCache.getInstance().getScenes().get(position).getZones(),
                                SmartBoxCache.getInstance().getScenes().get(position).getSceneName(getActivity()),
                                2
                        ));
                        builder.withMsgId(135);
                        builder.withReplyCallback(new SceneExecuteCallback(SceneFragmentPresenter.this));
                        builder.send();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from the timer, and exceptions thrown while reading the cached
                        // scene, close the loading dialog.
                        getActivity().dismissLoading();
                    }
                });
    }
}
