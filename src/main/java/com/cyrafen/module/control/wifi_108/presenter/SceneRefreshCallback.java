/*
 * Handles the reply to a scene-list request by parsing the scenes and resetting the view's state
 * markers.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.parser.ResponseParser;

class SceneRefreshCallback implements ReplyCallback {

    final SceneFragmentPresenter presenter;

    /*package*/ SceneRefreshCallback(SceneFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure() {
        presenter.getView().clearState();
    }

    @Override
    public void onReply(Frame frame) {
        // setState(-1) is called only when parseScenes returns true. clearState runs after it in
        // every case, including onFailure.
        if (ResponseParser.parseScenes(presenter.getActivity(), frame)) {
            presenter.getView().setState(-1);
        }
        presenter.getView().clearState();
    }
}
