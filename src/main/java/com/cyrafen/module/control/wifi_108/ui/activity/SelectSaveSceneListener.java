package com.cyrafen.module.control.wifi_108.ui.activity;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.smartbox.SmartBoxCache;

/**
 * Reply handler for saving the chosen zones' current lights into the selected scene.
 */
class SelectSaveSceneListener implements ReplyCallback {

  final SelectSaveSceneActivity activity;

  SelectSaveSceneListener(SelectSaveSceneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure() {
    activity.dismissLoading();
    // On failure the cached scene keeps its zones and the screen stays open for another try.
    ToastUtils.showResId(activity.getActivity(), R.string.save_fail);
  }

  @Override
  public void onReply(Frame reply) {
    activity.dismissLoading();
    // The scene now covers the zones it was saved from.
    SmartBoxCache.getInstance().getScenes().get(activity.selectedPosition).setZones(activity.zoneAddress);
    // Runs only after the scene has taken its new zones.
    SmartBoxCache.getInstance().releaseScenes();
    ToastUtils.showResId(activity.getActivity(), R.string.save_success);
    // 1016 also closes the zone picker that opened this screen.
    activity.setResult(1016);
    activity.finish();
  }
}
