/*
 * Handles the reply to a scene-execution request by closing the loading indicator and showing a
 * toast.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;

class SceneExecuteCallback implements ReplyCallback {

    final SceneFragmentPresenter presenter;

    /*package*/ SceneExecuteCallback(SceneFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure() {
        presenter.getActivity().dismissLoading();
        ToastUtils.showResId(presenter.getActivity(), R.string.execute_fail);
    }

    @Override
    public void onReply(Frame frame) {
        // Any reply at all is treated as success. The frame's content is not read, and only
        // onFailure shows the failure toast.
        presenter.getActivity().dismissLoading();
        ToastUtils.showResId(presenter.getActivity(), R.string.execute_success);
    }
}
