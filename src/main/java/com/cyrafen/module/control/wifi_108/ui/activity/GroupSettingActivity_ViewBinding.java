/*
 * Wires the views of the group settings layout into GroupSettingActivity fields and routes four
 * click targets to its onClick. The constructor looks up each required view and casts it, failing
 * if a view is missing or of the wrong type. Clicks go through DebouncingOnClickListener, which
 * filters rapid repeat taps. The clickable views are kept here so unbind can detach their
 * listeners. unbind also nulls every field, so it can run only once.
 */
package com.cyrafen.module.control.wifi_108.ui.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.module.control.R;

public class GroupSettingActivity_ViewBinding implements Unbinder {
    private GroupSettingActivity target;

    /**
     * Kept so unbind can detach listeners; the two layout views have no activity field of their
     * own.
     */
    private View viewTvSelectAll;
    private View viewIvSelectAll;
    private View viewLayoutChoseType;
    private View viewLayoutGroupName;

    public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
        this.target = target;

        target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'mTvGroupName'", AppCompatTextView.class);
        target.mTvGroupType = Utils.findRequiredViewAsType(source, R.id.tv_group_type, "field 'mTvGroupType'", AppCompatTextView.class);
        target.mRvZone = Utils.findRequiredViewAsType(source, R.id.rv_zone, "field 'mRvZone'", RecyclerView.class);
        target.mVDividerLine = Utils.findRequiredView(source, R.id.v_divider_line, "field 'mVDividerLine'");
        // The select-all text and icon both call onClick, which treats tv_select_all and
        // iv_select_all alike, so either one toggles the selection.
        View selectAllText = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onClick'");
        target.mTvSelectAll = Utils.castView(selectAllText, R.id.tv_select_all, "field 'mTvSelectAll'", AppCompatTextView.class);
        viewTvSelectAll = selectAllText;
        selectAllText.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Looked up and cast the same way as the text, so a layout that swaps the icon for another
        // view type fails here rather than later.
        View selectAllIcon = Utils.findRequiredView(source, R.id.iv_select_all, "field 'mIvSelectAll' and method 'onClick'");
        target.mIvSelectAll = Utils.castView(selectAllIcon, R.id.iv_select_all, "field 'mIvSelectAll'", AppCompatImageView.class);
        viewIvSelectAll = selectAllIcon;
        selectAllIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The type and name rows only need click handling, so they are looked up without a cast or
        // field.
        viewLayoutChoseType = Utils.findRequiredView(source, R.id.layout_chose_type, "method 'onClick'");
        viewLayoutChoseType.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewLayoutGroupName = Utils.findRequiredView(source, R.id.layout_group_name, "method 'onClick'");
        viewLayoutGroupName.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        GroupSettingActivity target = this.target;
        // Throws on a second unbind, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvGroupName = null;
        target.mTvGroupType = null;
        target.mRvZone = null;
        target.mVDividerLine = null;
        target.mTvSelectAll = null;
        target.mIvSelectAll = null;

        // Removing the listeners stops these views from holding the anonymous classes that
        // reference the activity.
        viewTvSelectAll.setOnClickListener(null);
        viewTvSelectAll = null;
        viewIvSelectAll.setOnClickListener(null);
        viewIvSelectAll = null;
        viewLayoutChoseType.setOnClickListener(null);
        viewLayoutChoseType = null;
        viewLayoutGroupName.setOnClickListener(null);
        viewLayoutGroupName = null;
    }
}
