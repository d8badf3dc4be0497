/*
 * Connects KeySwitchAssociateActivity to its layout: seven views are found by id and cast into the
 * activity's fields, and both the key-name label and the key tip get click listeners that forward
 * to onViewClicked. A required view that is missing or of the wrong type fails at bind time with a
 * message naming the field or method. unbind clears the fields and detaches both listeners, and a
 * second call throws.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class KeySwitchAssociateActivity_ViewBinding implements Unbinder {
    private KeySwitchAssociateActivity target;

    private View keyNameView;
    private View keyTipView;

    public KeySwitchAssociateActivity_ViewBinding(KeySwitchAssociateActivity target, View source) {
        this.target = target;

        View view;
        // The name label is both a field and a click target, so it is looked up once and kept in
        // keyNameView for unbind.
        view = Utils.findRequiredView(source, R.id.tv_key_name, "field 'mTvKeyName' and method 'onViewClicked'");
        target.mTvKeyName = Utils.castView(view, R.id.tv_key_name, "field 'mTvKeyName'", AppCompatTextView.class);
        keyNameView = view;
        // The debouncing listener drops a click that comes too soon after another, which keeps a
        // quick double tap from reaching onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        target.mTvAssociateType = Utils.findRequiredViewAsType(source, R.id.tv_associate_type, "field 'mTvAssociateType'", AppCompatTextView.class);
        target.mRvTypeContent = Utils.findRequiredViewAsType(source, R.id.rv_type_content, "field 'mRvTypeContent'", RecyclerView.class);
        target.mRvFun = Utils.findRequiredViewAsType(source, R.id.rv_fun, "field 'mRvFun'", RecyclerView.class);
        target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'mTvTypeName'", AppCompatTextView.class);
        target.mVFunLine = Utils.findRequiredView(source, R.id.v_fun_line, "field 'mVFunLine'");
        target.mTvFunTip = Utils.findRequiredViewAsType(source, R.id.tv_fun_tip, "field 'mTvFunTip'", AppCompatTextView.class);

        // The tip has no field; only its listener is bound, and the view is kept in keyTipView so
        // the listener can be removed later.
        view = Utils.findRequiredView(source, R.id.tv_key_tip, "method 'onViewClicked'");
        keyTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    public void unbind() {
        KeySwitchAssociateActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvKeyName = null;
        target.mTvAssociateType = null;
        target.mRvTypeContent = null;
        target.mRvFun = null;
        target.mTvTypeName = null;
        target.mVFunLine = null;
        target.mTvFunTip = null;

        // Removing the listeners stops the views from calling into the activity after its bindings
        // are cleared.
        keyNameView.setOnClickListener(null);
        keyNameView = null;
        keyTipView.setOnClickListener(null);
        keyTipView = null;
    }
}
