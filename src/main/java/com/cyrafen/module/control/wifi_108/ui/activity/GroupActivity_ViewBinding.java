/*
 * Binds R.id.rv_group in the source view to GroupActivity.mRvGroup as a RecyclerView, and nulls
 * that field on unbind.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class GroupActivity_ViewBinding implements Unbinder {
    private GroupActivity target;

    public GroupActivity_ViewBinding(GroupActivity target, View source) {
        this.target = target;

        target.mRvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRvGroup'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GroupActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvGroup = null;
    }
}
