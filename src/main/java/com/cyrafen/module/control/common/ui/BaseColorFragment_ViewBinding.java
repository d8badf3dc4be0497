/*
 * Butter Knife binding that fills a BaseColorFragment's mCpv from the view with id cpv and clears
 * it on unbind.
 */
package com.cyrafen.module.control.common.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.view.ColorPickerView;
import com.cyrafen.module.control.R;

public class BaseColorFragment_ViewBinding implements Unbinder {
    private BaseColorFragment target;

    public BaseColorFragment_ViewBinding(BaseColorFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a ColorPickerView.
        target.mCpv = Utils.findRequiredViewAsType(source, R.id.cpv, "field 'mCpv'", ColorPickerView.class);
    }

    @Override
    public void unbind() {
        BaseColorFragment target = this.target;
        // The target is nulled after the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCpv = null;
    }
}
