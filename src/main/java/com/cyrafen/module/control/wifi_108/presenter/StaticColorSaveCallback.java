/*
 * Applies a saved static colour to the cached mode list once the device accepts the save. The
 * name, brightness and channel values travel in the callback until the reply arrives.
 */
package com.cyrafen.module.control.wifi_108.presenter;

import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.core.messaging.Frame;
import com.cyrafen.lib.core.messaging.ReplyCallback;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.parser.ResponseParser;
import com.cyrafen.module.control.wifi_108.model.mode.StaticColorBean;

class StaticColorSaveCallback implements ReplyCallback {

    final ModeSelectPresenter presenter;
    /**
     * Position of the entry in the default module's current static colours. The same position is
     * updated on success and then passed to setMode.
     */
    final int position;
    final String name;
    /**
     * Values the save request carried. They are copied into the cached bean only after an OK
     * reply, so a rejected save leaves the cache as it was.
     */
    final int brightness;
    final int red;
    final int green;
    final int blue;
    final int w1;
    final int w2;

    /*package*/ StaticColorSaveCallback(
            ModeSelectPresenter presenter, int position, String name, int brightness,
            int red, int green, int blue, int w1, int w2) {
        this.presenter = presenter;
        this.position = position;
        this.name = name;
        this.brightness = brightness;
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.w1 = w1;
        this.w2 = w2;
    }

    @Override
    public void onFailure() {
        presenter.getActivity().dismissLoading();
        ToastUtils.showResId(presenter.getActivity(), R.string.save_fail);
    }

    @Override
    public void onReply(Frame frame) {
        presenter.getActivity().dismissLoading();
        // clearMode runs before the reply is checked, so the mode selection is cleared even when
        // the save fails.
        presenter.getView().clearMode();
        if (!ResponseParser.isOkResponse(frame)) {
            ToastUtils.showResId(presenter.getActivity(), R.string.save_fail);
            return;
        }

        // Each channel value replaces the one in the bean's colour object at position. For
        // example, a save of brightness 80 with red 255 and the other channels 0 leaves exactly
        // those values in the cached bean.
        StaticColorBean bean = DeviceRegistry.getDefaultModule()
                .getCurrentStaticColors()
                .get(position);
        bean.setName(name);
        bean.getColorBean().setBrt(brightness);
        bean.getColorBean().setRed(red);
        bean.getColorBean().setGreen(green);
        bean.getColorBean().setBlue(blue);
        bean.getColorBean().setW1(w1);
        bean.getColorBean().setW2(w2);
        // releaseModes is called on the shared cache after the bean is updated and before
        // setMode(position) re-selects the saved entry.
        SmartBoxCache.getInstance().releaseModes();
        presenter.getView().setMode(position);
        ToastUtils.showResId(presenter.getActivity(), R.string.save_success);
    }
}
