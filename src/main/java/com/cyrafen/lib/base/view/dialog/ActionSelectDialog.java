/*
 * Shows a panel listing text actions: tapping a row runs that row's listener and closes the
 * dialog, while the cancel view and the back key only close it. ActionSelectDialog_ViewBinding
 * fills lvSelectContent and mLayoutBg and routes cancel taps to onViewClicked, so the show
 * animator and setItems depend on that binding. ActionItem pairs a label with its listener, and
 * the private adapter draws each label into a reused row from the list the dialog hands it.
 */
package com.cyrafen.lib.base.view.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrafen.lib.base.R;

import java.util.List;

public class ActionSelectDialog extends BaseDialog {
    /**
     * Filled by ActionSelectDialog_ViewBinding, which is why it stays package-private; unbind sets
     * it back to null.
     */
    ListView lvSelectContent;
    RelativeLayout mLayoutBg;

    private ActionAdapter adapter;
    private List<ActionItem> items;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_select;
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected boolean isOutsideTapDismissible() {
        return true;
    }

    public ActionSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * The adapter and the row click handler are created only on the first call, which needs
     * lvSelectContent bound. Later calls hand the new list to the adapter and notify it.
     */
    public void setItems(List<ActionItem> items) {
        this.items = items;
        if (adapter == null) {
            adapter = new ActionAdapter(context, items);
            lvSelectContent.setAdapter(adapter);
            // The handler reads this.items at click time rather than the list passed on the first
            // call, so after a later setItems it indexes the same list the adapter shows; position
            // 2 runs the third item's listener. That listener must be non-null or the tap throws
            // NullPointerException, and the dialog closes only after the listener returns.
            lvSelectContent.setOnItemClickListener((parent, view, position, id) -> {
                this.items.get(position).getListener().onItemClick(view, position);
                dismiss();
            });
        } else {
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected AnimatorSet createShowAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        // The panel rises 300 pixels to its laid-out place in 400 ms while fading in over 600 ms,
        // so the slide ends two thirds of the way through the fade.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(mLayoutBg, "translationY", 300, 0).setDuration(400),
                ObjectAnimator.ofFloat(mLayoutBg, "alpha", 0.0f, 1.0f).setDuration(600)
        );
        return animatorSet;
    }


    /**
     * 拦截back键返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key dismisses here and is still passed on to the superclass, whose handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }


    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ActionItem {
        private String text;
        private OnItemClickListener listener;

        public ActionItem(String text, OnItemClickListener listener) {
            this.text = text;
            this.listener = listener;
        }

        public OnItemClickListener getListener() {
            return listener;
        }

        public String getText() {
            return text;
        }
    }

    private static class ActionAdapter extends BaseAdapter {
        private Context context;
        private List<ActionItem> items;

        static class ViewHolder {
            TextView contentView;
        }

        public ActionAdapter(Context context, List<ActionItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ActionItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the item layout and caches its TextView in the tag; a reused row
            // takes the cached view, and its text is reset on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_action_select_dialog, parent, false);
                holder = new ViewHolder();
                holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.contentView.setText(items.get(position).getText());
            return convertView;
        }
    }
}
