/*
 * Lets the user pick the app language from the entries of the R.array.language resource, shows a
 * tick on the chosen row, and applies the choice when the right-hand title button is tapped.
 * initListeners loads the entries and turns the current app locale into a row index. initData2
 * then builds the adapter over that list, so it relies on initListeners having run first. Row taps
 * only move the selection in memory and redraw the old and new rows; applyLanguageSelection then
 * writes the locale through LocaleUtils, posts a LanguageChangeEvent and closes the screen.
 */
package com.cyrafen.module.setting.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.LocaleUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.core.model.busevent.LanguageChangeEvent;
import com.cyrafen.module.setting.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 语言切换
 */
@Route(path = "/setting/languageSettingActivity")
public class LanguageSettingActivity extends AbstractSimpleTitleActivity {
    RecyclerView mRvLanguage;

    private List<String> languages;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Compared against the selection on confirm, so choosing the entry language again writes
     * nothing.
     */
    private int initialLanguageIndex; // 语言设置界面进入时，语言的序号
    private int previousSelectedIndex = -1; // 之前选中的 Item 位置
    /**
     * Read by the adapter's convert to decide which row shows the tick; -1 means no row is ticked.
     */
    private int selectedIndex = -1; // 现在选中的 Item 位置

    @Override
    protected void initListeners() {
        super.initListeners();
        // Row order here must match the indices used by getCurrentLanguageIndex and
        // applyLanguageSelection: row 0 is Chinese, row 1 is English.
        languages = Arrays.asList(getResources().getStringArray(R.array.language));
        initialLanguageIndex = getCurrentLanguageIndex();
        selectedIndex = initialLanguageIndex;
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.language);
        setLeftIcon(R.mipmap.icon_back);
        setRightText(R.string.done);

        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_select, languages) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // The bottom line is visible on every row except the last; with two entries it
                // shows under row 0 only.
                helper.setText(R.id.tv_name, item)
                        .setGone(R.id.v_bottom_line, helper.getAdapterPosition() != adapter.getData().size() - 1);
                if (helper.getAdapterPosition() == selectedIndex) {
                    helper.setBackgroundRes(R.id.iv_tick, R.mipmap.icon_tick_sel)
                            .setGone(R.id.iv_tick, true);
                } else {
                    helper.setGone(R.id.iv_tick, false);
                }
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Tapping the row that is already selected does nothing. Otherwise only the old and
            // new rows are rebound: moving from 0 to 1 refreshes rows 0 and 1, and their convert
            // calls hide and show the tick.
            if (selectedIndex != position) {
                previousSelectedIndex = selectedIndex;
                selectedIndex = position;
                if (previousSelectedIndex != -1) {
                    adapter.notifyItemChanged(previousSelectedIndex);
                }
                if (selectedIndex != -1) {
                    adapter.notifyItemChanged(selectedIndex);
                }
            }
        });
        adapter.bindToRecyclerView(mRvLanguage);

        mRvLanguage.setLayoutManager(new LinearLayoutManager(this));
        mRvLanguage.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvLanguage.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_language_setting;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        applyLanguageSelection();
    }

    private int getCurrentLanguageIndex() {
        // Any locale equal to neither constant keeps 0, which preselects Chinese. Locale.ENGLISH
        // carries no country, so a locale such as en_US is not equal to it and also falls to 0.
        int position = 0;
        Locale currentAppLocale = LocaleUtils.getInstance().getLocale();
        if (Locale.ENGLISH.equals(currentAppLocale)){
            position = 1;
        } else if (Locale.CHINESE.equals(currentAppLocale)){
            position = 0;
        }
        return position;
    }

    /**
     * 确认设置语言
     */
    private void applyLanguageSelection() {
        // If nothing is chosen, or the entry language is chosen again, the screen closes without
        // touching the locale or posting an event.
        if (selectedIndex == -1 || selectedIndex == initialLanguageIndex){
            finish();
            return;
        }

        switch (selectedIndex){
            case 0:
                LocaleUtils.getInstance().setLocale2(LanguageSettingActivity.this, Locale.CHINESE);
                break;
            case 1:
                LocaleUtils.getInstance().setLocale2(LanguageSettingActivity.this, Locale.ENGLISH);
                break;
            // An index with no mapped locale leaves the screen open and posts nothing.
            default:
                return;
        }
        // Subscribers such as the settings screen redraw their text when they receive this event.
        BusUtils.post(new LanguageChangeEvent());
        finish();
    }
}
