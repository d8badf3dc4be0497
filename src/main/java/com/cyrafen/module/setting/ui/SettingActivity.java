/*
 * Shows the settings menu: a header with the signed-in user's avatar and nickname above rows that
 * each carry a title, an icon and a Runnable that opens another route. initData2 builds the
 * adapter from buildMenuItems, binds it to the RecyclerView, adds the header, then fills the
 * header once from UserSession. A row tap runs that item's action, and a header tap opens the user
 * info screen with the avatar and name as shared elements. Because useEventBus2 returns true, the
 * @Subscribe methods receive language, avatar and nickname events and update the list and header
 * in place.
 */
package com.cyrafen.module.setting.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.busevent.LanguageChangeEvent;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.module.setting.R;
import com.cyrafen.module.setting.model.LoadHeadEvent;
import com.cyrafen.module.setting.model.NickNameChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页
 */
@Route(path = "/setting/settingActivity")
public class SettingActivity extends AbstractSimpleTitleActivity {
    RecyclerView mRvContent;

    /**
     * Both views come from the inflated header rather than the view binding, and they serve as the
     * shared elements passed to the user info screen.
     */
    AppCompatImageView avatarView;
    AppCompatTextView nameView;

    private BaseQuickAdapter<SettingItem, BaseViewHolder> adapter;

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.setting);
        setLeftIcon(R.mipmap.icon_back);

        adapter = new BaseQuickAdapter<SettingItem, BaseViewHolder>(R.layout.item_setting, buildMenuItems()) {
            @Override
            protected void convert(BaseViewHolder helper, SettingItem item) {
                // Text and icon are read from resource ids on every bind, so a rebind after a
                // language change picks up the new strings. The divider shows on every row but the
                // last. getItemCount counts the header, so with the header and eight items the
                // count is 9, and the item at position 8 hides its line.
                helper.setText(R.id.tv_name, item.getTitleRes())
                        .setBackgroundRes(R.id.iv_icon, item.getIconRes())
                        .setGone(R.id.v_line, helper.getAdapterPosition() < adapter.getItemCount() - 1);
            }
        };
        // Each row's behaviour lives in its SettingItem, so the click handler just runs that
        // action without branching on position.
        adapter.setOnItemClickListener((adapter1, view, position) -> adapter.getData().get(position).getAction().run());
        adapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvContent.getItemAnimator()).setSupportsChangeAnimations(false);

        // header
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.item_setting_header, (ViewGroup) mRvContent.getParent(), false);
        avatarView = header.findViewById(R.id.iv_head);
        nameView = header.findViewById(R.id.tv_user_name);
        // This is the same navigation as the user info row. The transition names iv_head and
        // tv_user_name pair the avatar and name with views carrying the same names on the target
        // screen for the shared-element animation.
        header.setOnClickListener(v -> {
            RouterUtils.RouterRequest routerRequest = RouterUtils.build("/setting/userInfoActivity");
            routerRequest.withOptions(ActivityOptionsCompat.makeSceneTransitionAnimation(SettingActivity.this, Pair.create(avatarView, "iv_head"), Pair.create(nameView, "tv_user_name")));
            routerRequest.navigate(SettingActivity.this);
        });
        // The header was inflated against the RecyclerView's parent without being attached, so
        // this call is what places it above the rows and shifts each row's adapter position by
        // one.
        adapter.addHeaderView(header);

        // The header is filled only here; later avatar and nickname changes arrive through
        // onLoadHeadEvent and onNickNameChangeEvent.
        UserInfoBean user = UserSession.getInstance().getUserInfo();
        nameView.setText(user.getNickname());
        loadAvatar(user.getAvatar());
    }

    /**
     * 生成设置项
     */
    private List<SettingItem> buildMenuItems() {
        // Rows appear in insertion order, eight in all; a new entry needs a title string, an icon
        // and an action.
        List<SettingItem> list = new ArrayList<>();

        list.add(new SettingItem(R.string.user_info, R.mipmap.icon_set_user,
                () -> {
                    RouterUtils.RouterRequest routerRequest = RouterUtils.build("/setting/userInfoActivity");
                    routerRequest.withOptions(ActivityOptionsCompat.makeSceneTransitionAnimation(SettingActivity.this, Pair.create(avatarView, "iv_head"), Pair.create(nameView, "tv_user_name")));
                    routerRequest.navigate(SettingActivity.this);
                }));

        list.add(new SettingItem(R.string.share_device, R.mipmap.icon_set_share,
                () -> RouterUtils.build("/share/deviceShareActivity").navigate(SettingActivity.this)));

        list.add(new SettingItem(R.string.manage_device, R.mipmap.icon_set_manage,
                () -> RouterUtils.build("/setting/deviceManageActivity").navigate(SettingActivity.this)));

        list.add(new SettingItem(R.string.smart_speaker, R.mipmap.icon_set_speaker,
                () -> RouterUtils.build("/setting/speakerInfoActivity").navigate(SettingActivity.this)));

        list.add(new SettingItem(R.string.language, R.mipmap.icon_set_language,
                () -> RouterUtils.build("/setting/languageSettingActivity").navigate(SettingActivity.this)));

        list.add(new SettingItem(R.string.common_problem, R.mipmap.icon_set_problem,
                () -> RouterUtils.build("/setting/commonProblemActivity").navigate(SettingActivity.this)));

        list.add(new SettingItem(R.string.feedback, R.mipmap.icon_set_feedback,
                () -> RouterUtils.build("/setting/feedbackActivity").navigate(SettingActivity.this)));

        list.add(new SettingItem(R.string.about, R.mipmap.icon_set_about,
                () -> RouterUtils.build("/setting/aboutActivity").navigate(SettingActivity.this)));

        return list;
    }

    /**
     * The default head icon shows while loading and on failure, and the image is cropped to a
     * circle. Used on the first fill and for each LoadHeadEvent.
     */
    private void loadAvatar(String url) {
        GlideHelper.with(SettingActivity.this)
                .load(url)
                .placeholder(R.mipmap.icon_head)
                .error(R.mipmap.icon_head)
                .circleCrop()
                .into(avatarView);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_setting;
    }

    /**
     * 设置项
     */
    public static class SettingItem {
        private int titleRes;
        private int iconRes;
        private Runnable action;

        SettingItem(int titleRes, int iconRes, Runnable action) {
            this.titleRes = titleRes;
            this.iconRes = iconRes;
            this.action = action;
        }

        int getIconRes() {
            return iconRes;
        }

        Runnable getAction() {
            return action;
        }

        int getTitleRes() {
            return titleRes;
        }
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    /**
     * A new locale makes the same resource ids resolve to new strings, so the title is set again
     * and every row rebinds. The header nickname comes from user data and is left unchanged.
     */
    @Subscribe
    public void onLanguageChangeEvent(LanguageChangeEvent event) {
        setTitleRes(R.string.setting);
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onLoadHeadEvent(LoadHeadEvent event) {
        loadAvatar(event.getUrl());
    }

    @Subscribe
    public void onNickNameChangeEvent(NickNameChangeEvent event) {
        nameView.setText(event.getNickname());
    }
}
