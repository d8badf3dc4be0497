/*
 * Butter Knife binding that fills a BaseMultiSelectActivity's mRvContent from the view with id
 * rv_content and clears it on unbind.
 */
package com.cyrafen.module.control.common.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class BaseMultiSelectActivity_ViewBinding implements Unbinder {
    private BaseMultiSelectActivity target;

    public BaseMultiSelectActivity_ViewBinding(BaseMultiSelectActivity target, View source) {
        this.target = target;

        // Throws if the layout has no such view or it is not a RecyclerView.
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BaseMultiSelectActivity target = this.target;
        // Unbinding is allowed once; the target is nulled so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvContent = null;
    }
}
