/*
 * Adds a title bar to the base activity: initViews looks up the toolbar, title, left and right
 * icons and texts, and a two-tab selector by fixed ids, and the setters fill them and attach one
 * shared click listener. That listener routes clicks by view id to overridable hooks, so a
 * subclass reacts by overriding onLeftClick, onRightClick, onSelect1Click or onSelect2Click rather
 * than setting its own listeners. The layout must contain these ids, because every setter uses the
 * found view without a null check.
 */
package com.cyrafen.lib.base.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.R;

public abstract class AbstractSimpleTitleActivity extends AbstractSimpleActivity {
    AppCompatImageView ivLeft;
    AppCompatTextView tvTitle;
    AppCompatImageView ivRight;
    AppCompatTextView tvSelect1;
    AppCompatTextView tvSelect2;
    AppCompatTextView tvRight;
    LinearLayout layoutSelect;
    AppCompatTextView tvLeft;
    Toolbar toolbar;

    /**
     * Color resource ids, not color values; selectTab resolves them through ContextCompat.
     */
    private int colorSelected = R.color.color_orange_1;
    private int colorUnselected = R.color.color_white;

    protected void hideRightIcon() {
        ivRight.setVisibility(View.GONE);
    }

    /**
     * A String argument resolves to this overload rather than Activity.setTitle(CharSequence), so
     * the text lands in tvTitle and is made bold.
     */
    protected void setTitle(String text) {
        tvTitle.setText(text);
        ViewUtils.makeBold(tvTitle);
    }

    protected void setTitleRes(int textId) {
        tvTitle.setText(textId);
        ViewUtils.makeBold(tvTitle);
    }

    protected void setLeftIcon(int iconId) {
        ivLeft.setImageResource(iconId);
        ivLeft.setOnClickListener(clickListener);
    }

    protected void setRightIcon(int iconId) {
        ivRight.setImageResource(iconId);
        ivRight.setOnClickListener(clickListener);
    }

    public void setRightText(int strId) {
        tvRight.setText(strId);
        tvRight.setOnClickListener(clickListener);
    }

    /**
     * Setting either tab's text also reveals the whole selector row.
     */
    protected void setSelect1Text(int strId) {
        tvSelect1.setText(strId);
        ViewUtils.makeBold(tvSelect1);
        tvSelect1.setOnClickListener(clickListener);
        layoutSelect.setVisibility(View.VISIBLE);
    }

    protected void setSelect2Text(int strId) {
        tvSelect2.setText(strId);
        ViewUtils.makeBold(tvSelect2);
        tvSelect2.setOnClickListener(clickListener);
        layoutSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Index 1 highlights the second tab; any other value, e.g. 0 or 2, highlights the first.
     */
    protected void selectTab(int index) {
        if (index == 1) {
            tvSelect1.setTextColor(ContextCompat.getColor(this, colorUnselected));
            tvSelect2.setTextColor(ContextCompat.getColor(this, colorSelected));
        } else {
            tvSelect1.setTextColor(ContextCompat.getColor(this, colorSelected));
            tvSelect2.setTextColor(ContextCompat.getColor(this, colorUnselected));
        }
    }

    protected void setLeftText(int strId) {
        tvLeft.setText(strId);
        tvLeft.setOnClickListener(clickListener);
    }

    /**
     * By default a click on the left icon or text closes the activity.
     */
    protected void onLeftClick() {
        finish();
    }

    protected void onRightClick() {
    }

    protected void onSelect1Click() {

    }

    protected void onSelect2Click() {
    }

    /**
     * Clicks from any other id are ignored.
     */
    private View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.iv_left || id == R.id.tv_left) {
            onLeftClick();
        } else if (id == R.id.iv_right || id == R.id.tv_right) {
            onRightClick();
        } else if (id == R.id.tv_select1) {
            onSelect1Click();
        } else if (id == R.id.tv_select2) {
            onSelect2Click();
        }
    };

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base hook, which is empty, and before BaseMvpActivity creates its
        // presenter, so the views exist when the presenter attaches.
        findViews();
    }

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, so getSupportActionBar calls act on it.
        setSupportActionBar(toolbar);
        tvTitle = findViewById(R.id.tv_title);

        // Select
        layoutSelect = findViewById(R.id.layout_select);
        tvSelect1 = findViewById(R.id.tv_select1);
        tvSelect2 = findViewById(R.id.tv_select2);

        // Left icon
        ivLeft = findViewById(R.id.iv_left);

        // Right icon
        ivRight = findViewById(R.id.iv_right);

        // Left text + right text
        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_right);

    }


    public void showRightIcon() {
        ivRight.setVisibility(View.VISIBLE);
    }

    public void showRightText() {
        tvRight.setVisibility(View.VISIBLE);
    }

    public void hideRightText() {
        tvRight.setVisibility(View.GONE);
    }


}
