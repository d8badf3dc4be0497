/*
 * Binds ProductSelectActivity's list view by id into mRvDevice on construction and clears it in
 * unbind, which throws IllegalStateException if the bindings were already cleared.
 */
package com.cyrafen.module.net.config;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductSelectActivity_ViewBinding implements Unbinder {
    private ProductSelectActivity target;

    public ProductSelectActivity_ViewBinding(ProductSelectActivity target, View source) {
        this.target = target;
        target.mRvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'mRvDevice'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ProductSelectActivity target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target2.mRvDevice = null;
        }
    }
}
