/*
 * Connects a SelectListDialog to its inflated layout. The constructor looks up the select-all
 * icon, the list, the background and two text controls by id in source, and stores the first three
 * on the dialog's fields. Clicks from the icon, the select-all text and the save text all go to
 * onViewClicked, which picks the action by id. unbind clears the fields and listeners and may run
 * only once.
 */
package com.cyrafen.lib.base.view.dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrafen.lib.base.R;

public class SelectListDialog_ViewBinding implements Unbinder {
  private SelectListDialog target;

  private View ivAllSelectView;

  private View tvSelectAllView;

  private View tvSaveView;

  public SelectListDialog_ViewBinding(final SelectListDialog target, View source) {
    this.target = target;

    View view;
    // The icon is both a field and a click target. It is found once as a plain View, then cast to
    // AppCompatImageView, which fails with the quoted description if the view is missing or of
    // another type.
    view = Utils.findRequiredView(source, R.id.iv_all_select, "field 'mIvAllSelect' and method 'onViewClicked'");
    target.mIvAllSelect = Utils.castView(view, R.id.iv_all_select, "field 'mIvAllSelect'", AppCompatImageView.class);
    ivAllSelectView = view;
    // ButterKnife's debouncing listener ignores further clicks on such listeners until the main
    // thread runs the re-enable it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mLayoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'mLayoutBg'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "method 'onViewClicked'");
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SelectListDialog target = this.target;
    // Target is set to null first, so a second call fails here instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvAllSelect = null;
    target.mRvContent = null;
    target.mLayoutBg = null;

    ivAllSelectView.setOnClickListener(null);
    ivAllSelectView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
