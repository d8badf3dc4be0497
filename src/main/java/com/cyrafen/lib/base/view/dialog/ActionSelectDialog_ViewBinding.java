/*
 * Connects ActionSelectDialog to its inflated layout: the list and background views are looked up
 * by id and stored in the dialog's fields, and taps on the cancel view go to onViewClicked. unbind
 * reverses this and succeeds only once.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class ActionSelectDialog_ViewBinding implements Unbinder {
    private ActionSelectDialog target;

    private View cancelView;

    public ActionSelectDialog_ViewBinding(final ActionSelectDialog target, View source) {
        this.target = target;

        View view;
        target.lvSelectContent = Utils.findRequiredViewAsType(source, R.id.lv_select_content, "field 'lvSelectContent'", ListView.class);
        target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", RelativeLayout.class);
        // The view is kept in cancelView so unbind can remove the listener;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActionSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw instead of running again.
        this.target = null;

        target.lvSelectContent = null;
        target.mLayoutBg = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
