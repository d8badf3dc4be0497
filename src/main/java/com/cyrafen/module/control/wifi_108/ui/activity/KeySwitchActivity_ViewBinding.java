/*
 * Attaches the two views that KeySwitchActivity reads by looking each one up by id in the given
 * root view and casting it. A missing view or a view of the wrong type fails at bind time with the
 * field name in the message. unbind clears both fields, and a second call throws.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class KeySwitchActivity_ViewBinding implements Unbinder {
    private KeySwitchActivity target;

    public KeySwitchActivity_ViewBinding(KeySwitchActivity target, View source) {
        this.target = target;

        target.mIvTypeBg = Utils.findRequiredViewAsType(source, R.id.iv_type_bg, "field 'mIvTypeBg'", AppCompatImageView.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        KeySwitchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvTypeBg = null;
        target.mRvContent = null;
    }
}
