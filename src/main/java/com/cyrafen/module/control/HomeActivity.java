/*
 * Shows the device list in a RecyclerView inside a pull-to-refresh layout, and sends title-bar and
 * empty-view clicks to the settings screen or the add-device config screen. HomePresenter owns the
 * data: the adapter is built on presenter.getDeviceList(), a pull calls presenter.reloadDevices(),
 * and the presenter drives the screen back through notifyItemChanged and setRefreshing. Bus events
 * for renames, state changes, cancelled shares and unsubscribes ask the presenter to refresh
 * unless a refresh is already running. The refresh-header creator is installed in
 * beforeSetContentView, ahead of the layout, and a language change rewrites the shown header's
 * texts in place.
 */
package com.cyrafen.module.control;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RouterUtils.RouterRequest;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.ui.activity.BaseMvpActivity;
import com.cyrafen.lib.core.model.busevent.DeviceNameChangeEvent;
import com.cyrafen.lib.core.model.busevent.DeviceStateChangeEvent;
import com.cyrafen.lib.core.model.busevent.GetShareDeviceEvent;
import com.cyrafen.lib.core.model.busevent.LanguageChangeEvent;
import com.cyrafen.lib.core.model.busevent.ShareDeviceCancelEvent;
import com.cyrafen.lib.core.model.busevent.UnSubscribeEvent;
import com.cyrafen.module.control.adapter.DeviceAdapter;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.smartbox.SmartBoxSync;
import com.cyrafen.module.control.refresh.SmartRefreshHelper;
import com.cyrafen.module.control.view.RefreshHeaderText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Route(path = "/control/homeActivity")
public class HomeActivity extends BaseMvpActivity<HomePresenter> implements HomeView {

    /**
     * Package-visible so HomeActivity_ViewBinding can assign these views from the inflated layout
     * and null them again in unbind.
     */
    RecyclerView mRvContent;
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created in setupList and null until then, which is why setUseEmpty and notifyItemChanged
     * check it first.
     */
    private DeviceAdapter deviceAdapter;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean useEventBus2() {
        return true;
    }

    private void setupRefresh() {
        // Blocks touches on the list while a refresh runs.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setOnRefreshListener(l -> {
            // Hides the empty view for the length of the reload; setRefreshing(false) turns it
            // back on.
            setUseEmpty(false);
            presenter.reloadDevices();
        });
    }

    private void setupList() {
        deviceAdapter = new DeviceAdapter(presenter.getDeviceList());
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the online flag from the adapter's data but opens the dialog for the
            // presenter's item at the same index, so both lists must keep the same order.
            if (deviceAdapter.getData().get(position).isOnline()) {
                presenter.openDeviceDialog(presenter.getDeviceList().get(position));
            } else {
                ToastUtils.showResId(getActivity(), R.string.device_offline);
            }
        });
        deviceAdapter.bindToRecyclerView(mRvContent);
        mRvContent.setLayoutManager(new LinearLayoutManager(this));
        mRvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 15dp bottom gap under every row, the last one included.
                outRect.set(0, 0, 0, DensityUtils.dp2px(HomeActivity.this, 15.0f));
            }
        });
        mRvContent.setNestedScrollingEnabled(false);
        // A zero change duration makes notifyItemChanged swap row contents without the default
        // fade.
        mRvContent.getItemAnimator().setChangeDuration(0L);
        // Deferred with post so the empty view is built once the RecyclerView is attached and has
        // a parent to inflate against.
        mRvContent.post(() -> {
            setupEmptyView();
            setUseEmpty(false);
        });
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Handles the launch intent; intents that arrive later come through onNewIntent.
        presenter.handleIntent(getIntent());
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.home_page);
        setLeftIcon(R.mipmap.icon_setting);
        setRightIcon(R.mipmap.icon_add);
        setupList();
        setupRefresh();
    }

    @Override
    protected boolean isBackExitEnabled() {
        return true;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Installed before the content view is set, so the header the layout builds from the
        // creator already carries these texts and sizes.
        setupRefreshHeaderCreator();
    }

    // Re-applies the localized texts to the header that is already shown
    private void applyRefreshHeaderText() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_finish);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.last_update);
        // The cast holds because the creator set in setupRefreshHeaderCreator always returns a
        // RefreshHeaderText.
        RefreshHeaderText header = (RefreshHeaderText) mSmartRefreshLayout.getRefreshHeader();
        header.setTextPulling(ClassicsHeader.REFRESH_HEADER_PULLING);
        header.setTextRefreshing(ClassicsHeader.REFRESH_HEADER_REFRESHING);
        header.setTextRelease(ClassicsHeader.REFRESH_HEADER_RELEASE);
        header.setTextFinish(ClassicsHeader.REFRESH_HEADER_FINISH);
        header.setTextUpdate(ClassicsHeader.REFRESH_HEADER_UPDATE);
        // The localized "last update" string is used as the SimpleDateFormat pattern, so each
        // translation must be a valid pattern or this constructor throws IllegalArgumentException.
        header.setTimeFormat(new SimpleDateFormat(ClassicsHeader.REFRESH_HEADER_UPDATE, Locale.getDefault()));
    }

    private void setupRefreshHeaderCreator() {
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.pull_down_refresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.refreshing);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.release_refresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.refresh_finish);
        ClassicsHeader.REFRESH_HEADER_UPDATE = getString(R.string.last_update);
        // The creator is static on SmartRefreshLayout, so it applies to every refresh layout that
        // builds its header after this call, not only to this screen's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            RefreshHeaderText header = new RefreshHeaderText(context);
            header.setAccentColor(-1);
            header.setTimeTextSize(12.0f);
            header.setTitleTextSize(14.0f);
            header.setIconSize(25.0f);
            header.setTimeFormat(new SimpleDateFormat(ClassicsHeader.REFRESH_HEADER_UPDATE, Locale.getDefault()));
            return header;
        });
    }

    private void setupEmptyView() {
        if (mRvContent == null) return;
        // Inflated only on the first call; later calls, such as a language change, just reset the
        // texts and the click listener on the existing view.
        if (deviceAdapter.getEmptyView() == null) {
            deviceAdapter.setEmptyView(ViewUtils.inflateFullHeight(this, R.layout.layout_empty_view, (ViewGroup) mRvContent.getParent(), 110));
        }
        ((AppCompatTextView) deviceAdapter.getEmptyView().findViewById(R.id.tv_empty_tip)).setText(R.string.no_data);
        ((AppCompatButton) deviceAdapter.getEmptyView().findViewById(R.id.bt_empty)).setText(R.string.add);
        deviceAdapter.getEmptyView().findViewById(R.id.bt_empty).setOnClickListener(v -> {
            // Clicks are ignored while refreshing; otherwise this opens the same add-device screen
            // as the right title icon, with the product id that ControlModuleInit registers.
            if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) {
                RouterRequest request = RouterUtils.build("/config/deviceConfigActivity1");
                request.withString("pid", "160fa8b476f503e9160fa8b476f57801");
                request.withBoolean("add_device", true);
                request.navigate(HomeActivity.this);
            }
        });
    }

    private void setUseEmpty(boolean isUseEmpty) {
        if (deviceAdapter == null) return;
        deviceAdapter.isUseEmpty(isUseEmpty);
    }

    @Override
    protected void onLeftClick() {
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) {
            // Opened for a result with request code 100, and ignored while a refresh is running.
            RouterUtils.build("/setting/settingActivity").navigate(this, 100);
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) {
            RouterRequest request = RouterUtils.build("/config/deviceConfigActivity1");
            request.withString("pid", "160fa8b476f503e9160fa8b476f57801");
            request.withBoolean("add_device", true);
            request.navigate(this);
        }
    }

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    // -1 refreshes the whole list
    @Override
    public void notifyItemChanged(int position) {
        if (deviceAdapter == null) return;
        // Any other value rebinds that one row; for example 3 rebinds only the fourth item.
        if (position != -1) {
            deviceAdapter.notifyItemChanged(position);
            return;
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            // Starts a refresh from code, which calls the pull listener like a pull does.
            mSmartRefreshLayout.autoRefresh();
        } else {
            // Re-enables the empty view that the pull listener hid, so an empty list now shows the
            // add prompt.
            setUseEmpty(true);
            SmartRefreshHelper.enableRefresh(mSmartRefreshLayout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying this screen also calls the base class's exitApp, after super.onDestroy has
        // run.
        exitApp();
    }

    @Subscribe
    public void onDeviceNameChangeEvent(DeviceNameChangeEvent event) {
        // Ignored while a refresh is running, so a bus event never starts a second load on top of
        // it.
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) presenter.refreshDeviceList();
    }

    @Subscribe
    public void onDeviceStateChangeEvent(DeviceStateChangeEvent event) {
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) presenter.refreshDeviceList();
    }

    @Subscribe
    public void onGetShareDeviceEvent(GetShareDeviceEvent getShareDeviceEvent) {
        // Runs even during a refresh, passing only the shared device's id to the presenter.
        presenter.onDeviceAvailable(getShareDeviceEvent.getDeviceId());
    }

    @Subscribe
    public void onLanguageChangeEvent(LanguageChangeEvent event) {
        setTitleRes(R.string.home_page);
        // Rewrites the texts of the header already shown; the creator only affects headers built
        // later.
        applyRefreshHeaderText();
        presenter.refreshDeviceList();
        setupEmptyView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later intents delivered to this running instance take the same presenter path as the
        // launch intent in initListeners.
        presenter.handleIntent(intent);
    }

    @Subscribe
    public void onShareDeviceCancelEvent(ShareDeviceCancelEvent event) {
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) presenter.refreshDeviceList();
        if (event.getDeviceBean() != null) {
            // Drops the cached entry keyed by the device id; the gateway delete runs only when the
            // remote id is not -1.
            SmartBoxCache.getInstance().removeCached(event.getDeviceBean().getXDevice().getId());
            if (event.getDeviceBean().getRemoteId() != -1) {
                SmartBoxSync.getInstance().deleteGateway(event.getDeviceBean().getRemoteId());
            }
        }
    }

    @Subscribe
    public void onUnSubscribeEvent(UnSubscribeEvent event) {
        // Handled the same way as onShareDeviceCancelEvent: refresh unless already refreshing,
        // then clear the cache entry and, with a remote id other than -1, the gateway.
        if (RefreshState.Refreshing != mSmartRefreshLayout.getState()) presenter.refreshDeviceList();
        if (event.getDeviceBean() != null) {
            SmartBoxCache.getInstance().removeCached(event.getDeviceBean().getXDevice().getId());
            if (event.getDeviceBean().getRemoteId() != -1) {
                SmartBoxSync.getInstance().deleteGateway(event.getDeviceBean().getRemoteId());
            }
        }
    }
}
