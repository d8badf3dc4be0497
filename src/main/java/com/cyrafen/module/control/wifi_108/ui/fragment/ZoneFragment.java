/*
 * Shows the device's zones in a grid and its non-empty groups in a paged strip of four, with a dot
 * row marking the current group page. Tapping a zone or group selects it, and the presenter shows
 * that item's mode fragment in R.id.framelayout. Long-pressing toggles the item's power, and a
 * master switch toggles every zone. Selection lives in two indices that clicks keep mutually
 * exclusive, and refreshSelection repaints from them once onDelayedViewReady has built the lists.
 * RxBus events rebuild the screen after settings change, and drive a camera or gallery, then crop,
 * then save flow that caches a background image per device and mode.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.commonsdk.utils.BitmapUtils;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ContextUtils;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.FileUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.fragment.PresenterFragment;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.core.pagerlayout.HorizontalPageLayoutManager;
import com.cyrafen.lib.core.pagerlayout.PageSnapper;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.listener.RefreshListener;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.session.DeviceRegistry;
import com.cyrafen.module.control.wifi_108.model.GroupBean;
import com.cyrafen.module.control.wifi_108.model.ZoneBean;
import com.cyrafen.module.control.wifi_108.model.busevent.BackToHomeEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorBgEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ChangeColorViewEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.GroupSettingEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ShowSelectDialogEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.TurnOnZoneEvent;
import com.cyrafen.module.control.wifi_108.model.busevent.ZoneSettingChangeEvent;
import com.cyrafen.module.control.wifi_108.presenter.ZoneFragmentPresenter;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ZoneFragment extends PresenterFragment<ZoneFragmentPresenter> implements RefreshListener {
    private BaseQuickAdapter<ZoneBean, BaseViewHolder> zoneAdapter;
    private BaseQuickAdapter<GroupBean, BaseViewHolder> groupAdapter;
    private List<AppCompatImageView> dotViews;
    /**
     * Indices into the zone and group adapter data, with -1 meaning nothing is selected. A click
     * sets one and clears the other. The zone index starts at 0, so the first zone is selected
     * when the lists appear.
     */
    private int selectedZonePos = 0, selectedGroupPos = -1;
    private PageSnapper pagerHelper;
    private List<ActionSelectDialog.ActionItem> dialogActions;
    private ActionSelectDialog actionDialog;
    /**
     * Crop aspect copied from the ShowSelectDialogEvent when the user picks the photo or gallery
     * action, and read later by startCrop in onActivityResult.
     */
    private int cropWidth, cropHeight;
    /**
     * Output Uri given to the camera, kept here because the 1008 result is cropped from this field
     * rather than from the returned intent.
     */
    private Uri imageUri;
    /**
     * Taken from the latest ShowSelectDialogEvent and echoed back in every ChangeColorBgEvent this
     * fragment posts.
     */
    private String fragmentName;
    /**
     * Cell height in pixels, measured once on the first zone bind. It stays -1 until then.
     */
    private int itemHeight = -1;
    /**
     * Stays true until onDelayedViewReady finishes. Until then refreshSelection updates only the
     * name label and skips adapter notifications.
     */
    private boolean pendingSetup = true;
    AppCompatImageView mIvLeft;
    AppCompatTextView mTvTitle;
    AppCompatImageView mIvRight;
    RecyclerView mRvZone;
    RecyclerView mRvGroup;
    AppCompatImageView mIvOnOff;
    AppCompatTextView mTvOnOff;
    View mVMiddleLine;
    AppCompatTextView mTvOnTip;
    AppCompatTextView mTvSelectName;
    LinearLayout mLayoutDot;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_zone;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected ZoneFragmentPresenter createPresenter() {
        return new ZoneFragmentPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.makeBold(mTvTitle);
        mTvTitle.setText(R.string.zone);
        mIvLeft.setImageResource(R.mipmap.icon_device_back);
        mIvRight.setImageResource(R.mipmap.icon_save);
        // The right icon opens the zone-selection screen on click, and it is hidden when
        // SmartBoxCache reports enabled.
        if (SmartBoxCache.getInstance().isEnabled()) {
            mIvRight.setVisibility(View.GONE);
        }
    }

    private void initGroupList() {
        mRvGroup.setVisibility(View.VISIBLE);
        // The data is the non-empty group list, so selectedGroupPos indexes this same list, which
        // the zone binder also reads in group mode.
        groupAdapter = new BaseQuickAdapter<GroupBean, BaseViewHolder>(R.layout.item_zone_group, SmartBoxCache.getInstance().getNonEmptyGroups()) {

            @Override
            protected void convert(BaseViewHolder helper, GroupBean item) {
                helper.setText(R.id.tv_group_name, item.getName(getActivity()));
                // Highlight is decided at bind time by comparing selectedGroupPos with the row
                // position, so changing the index alone shows nothing until the adapter is
                // notified.
                setGroupItemState(helper, selectedGroupPos == helper.getAdapterPosition(), item.isOn());
            }
        };
        groupAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already selected group does nothing. A new group clears the zone
            // selection and asks for the mode fragment with the group flag set to true.
            if (selectedGroupPos != position) {
                selectedGroupPos = position;
                selectedZonePos = -1;
                presenter.showModeFragment(getActivity(), R.id.framelayout, selectedGroupPos, true);
                refreshSelection();
            }
        });
        groupAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            // The state sent is read back from the item after setGroupOn, so it carries whatever
            // that call left. Returning true consumes the long press, so the click listener does
            // not also fire.
            presenter.setGroupOn(position, !groupAdapter.getData().get(position).isOn());
            presenter.sendGroupOnState(groupAdapter.getData().get(position).isOn(), position);
            ContextUtils.vibrate(getActivity(), 30L);
            return true;
        });
        groupAdapter.setDuration(400);
        groupAdapter.bindToRecyclerView(mRvGroup);
        mRvGroup.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvGroup.getItemAnimator()).setSupportsChangeAnimations(false);
        // One row of four cells per page, which is why dot counts elsewhere are the group count
        // divided by four, rounded up.
        mRvGroup.setLayoutManager(new HorizontalPageLayoutManager(1, 4));
    }

    private void initZoneList() {
        // The presenter's zone list is refreshed before the adapter takes presenter.getZoneBeans()
        // as its data.
        presenter.refreshZoneList();
        zoneAdapter = new BaseQuickAdapter<ZoneBean, BaseViewHolder>(R.layout.item_zone, presenter.getZoneBeans()) {
            @Override
            protected void convert(BaseViewHolder helper, ZoneBean item) {
                // Two rows fill the list height
                if (itemHeight <= 0)
                    itemHeight = mRvZone.getMeasuredHeight() / 2 - DensityUtils.dp2px(getActivity(), 1.5f);
                // For example, a 600 px list at density 2 gives 600 / 2 - 3 = 297 px per cell. The
                // 3 px leaves room for the 1.5 dp bottom gap added by the item decoration.
                helper.getView(R.id.layout_item_bg).getLayoutParams().height = itemHeight;
                // Positions without a zone draw as blank primary-coloured tiles. In this adapter
                // setGone takes a visibility flag, so true shows a view and false hides it.
                boolean hasZone = presenter.hasZone(helper.getAdapterPosition());
                if (hasZone) {
                    helper.setText(R.id.tv_zone_num, Integer.toString(item.getDisplayNum()))
                            .setText(R.id.tv_zone_name, item.getName(getActivity()))
                            .setGone(R.id.tv_zone_num, true)
                            .setGone(R.id.tv_zone_name, true);
                    ((AppCompatTextView) helper.getView(R.id.tv_zone_num)).getPaint().setFakeBoldText(true);
                    // In group mode, a zone is highlighted when its number is among the selected
                    // group's zone numbers. Otherwise only the single selected position is
                    // highlighted.
                    setZoneItemState(helper, DeviceRegistry.getDefaultModule().isGroup() ? SmartBoxCache.getInstance().getNonEmptyGroups().get(selectedGroupPos).getZoneNum().contains(item.getNum()) : selectedZonePos == helper.getAdapterPosition(), item.isOn());
                } else {
                    helper.setBackgroundRes(R.id.layout_item_bg, R.color.colorPrimary)
                            .setGone(R.id.tv_zone_num, false)
                            .setGone(R.id.tv_zone_name, false);
                    ((AppCompatTextView) helper.getView(R.id.tv_zone_num)).getPaint().setFakeBoldText(false);
                }
            }
        };
        // Only cells holding a zone toggle power, but the press is consumed either way, so a long
        // press on an empty cell never becomes a click.
        zoneAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            if (presenter.hasZone(position)) {
                presenter.setZoneOn(position, !zoneAdapter.getData().get(position).isOn());
                presenter.sendSingleZoneOnState(zoneAdapter.getData().get(position).isOn(), zoneAdapter.getData().get(position).getNum());
                ContextUtils.vibrate(getActivity(), 30L);
            }
            return true;
        });
        zoneAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Taps on empty cells or on the current zone are ignored. A new zone clears the group
            // selection.
            if (presenter.hasZone(position) && selectedZonePos != position) {
                selectedGroupPos = -1;
                selectedZonePos = position;
                presenter.showModeFragment(getActivity(), R.id.framelayout, selectedZonePos, false);
                refreshSelection();
            }
        });
        zoneAdapter.openLoadAnimation();
        zoneAdapter.setDuration(400);
        zoneAdapter.bindToRecyclerView(mRvZone);
        mRvZone.setHasFixedSize(true);
        ((SimpleItemAnimator) mRvZone.getItemAnimator()).setSupportsChangeAnimations(false);
        // Every cell gets a 1.5 dp gap on its right and bottom edges, which the itemHeight
        // subtraction accounts for.
        mRvZone.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, DensityUtils.dp2px(getActivity(), 1.5f), DensityUtils.dp2px(getActivity(), 1.5f));
            }
        });
        updateZoneLayoutManager();
    }

    /**
     * The label takes the selected zone's name, then the selected group's, so the group name wins
     * if both indices are valid. Zone cells are redrawn through a full-range item change, and
     * groups through notifyDataSetChanged. Change animations are off on both lists, so redraws do
     * not animate.
     */
    private void refreshSelection() {
        if (zoneAdapter != null) {
            if (selectedZonePos >= 0)
                mTvSelectName.setText(zoneAdapter.getData().get(selectedZonePos).getName(getActivity()));
            if (!pendingSetup)
                zoneAdapter.notifyItemRangeChanged(0, zoneAdapter.getItemCount());
        }
        if (groupAdapter != null) {
            if (selectedGroupPos >= 0)
                mTvSelectName.setText(groupAdapter.getData().get(selectedGroupPos).getName(getActivity()));
            if (!pendingSetup)
                groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Once all three permissions are granted, creates a new file in the cache image directory and
     * exposes it through FileProvider. It then starts the camera with that Uri as output, and the
     * result arrives under request code 1008. The subscription is disposed at ON_STOP, so an
     * answer arriving after the activity stops is dropped.
     */
    private void openCamera() {
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                // one answer for the whole request, granted when every permission is, so the screen opens once
                .reduce((first, next) -> new Permission(next.name, first.granted && next.granted)).toObservable()
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        File file = new File(ImageStorage.getInstance().getCacheImageDir(getActivity()), ImageStorage.getInstance().generateColorFileName());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        imageUri = FileProvider.getUriForFile(getActivity(), ProviderAuthority.buildAuthority(getActivity()), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, 1008);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    private void pickImageFromGallery() {
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // one answer for the whole request, granted when every permission is, so the screen opens once
                .reduce((first, next) -> new Permission(next.name, first.granted && next.granted)).toObservable()
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        // The picker delivers its result to this fragment's onActivityResult,
                        // which hands the picked Uri to startCrop.
                        Crop.pickImage(getActivity(), this);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    /**
     * Drops the cached image entry for the current device id and mode name, then posts a null path
     * so listeners named by fragmentName lose their custom background.
     */
    private void resetBackground() {
        ImageStorage.getInstance().removeCached(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName());
        BusUtils.post(new ChangeColorBgEvent(fragmentName, null));
    }

    /**
     * Four columns for up to eight existing zones, otherwise eight. For example, 6 zones give 4
     * columns and 12 zones give 8. Does nothing before the view is bound.
     */
    private void updateZoneLayoutManager() {
        if (mRvZone != null)
            mRvZone.setLayoutManager(new GridLayoutManager(getActivity(), SmartBoxCache.getInstance().getExistingZones().size() <= 8 ? 4 : 8));
    }

    private void showControls() {
        mIvOnOff.setVisibility(View.VISIBLE);
        mTvOnOff.setVisibility(View.VISIBLE);
        mTvOnTip.setVisibility(View.VISIBLE);
        mVMiddleLine.setVisibility(View.VISIBLE);
        mTvSelectName.setVisibility(View.VISIBLE);
    }

    /**
     * Crops into a freshly named file in the cache image directory with the given aspect. The
     * result is delivered to the fragment and handled by the 6709 branch of onActivityResult.
     */
    public static void startCrop(Activity activity, Fragment fragment, Uri uri, int width, int height) {
        Crop crop = Crop.of(uri, Uri.fromFile(new File(ImageStorage.getInstance().getCacheImageDir(activity), ImageStorage.getInstance().generateColorFileName())));
        crop.withAspect(width, height);
        crop.start(activity, fragment);
    }

    /**
     * Loads the cropped image as a bitmap, then replaces the cache entry for this device and mode.
     * The bitmap is compressed and written to a new file under the external image directory, that
     * path is recorded, and a ChangeColorBgEvent carrying it is posted.
     */
    private void saveCroppedBitmap(Intent data) {
        GlideHelper.with(this)
                .asBitmap()
                .load(Crop.getOutput(data))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ImageStorage.getInstance().removeCached(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName());
                        String path = ImageStorage.getInstance().getExternalImageDir() + ImageStorage.getInstance().generateColorFileName();
                        FileUtils.saveFile(path, BitmapUtils.compressToSize(resource), ImageStorage.getInstance().getExternalImageDir());
                        ImageStorage.getInstance().saveCached(SmartBoxCache.getInstance().getDevice().getId(), DeviceRegistry.getDefaultModule().getModeName(), path);
                        BusUtils.post(new ChangeColorBgEvent(fragmentName, path));
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9162: picked from gallery, 6709: crop finished, 1008: photo taken
        if (9162 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            startCrop(getActivity(), this, data.getData(), cropWidth, cropHeight);
        }
        if (6709 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            saveCroppedBitmap(data);
        }
        // There is no data check here, since the photo was written to imageUri rather than
        // returned in the intent.
        if (Activity.RESULT_OK == resultCode && 1008 == requestCode) {
            startCrop(getActivity(), this, imageUri, cropWidth, cropHeight);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.notifyFragmentChange();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before the view is ready so that updateDots and the page listener always have a
        // list to use.
        dotViews = new ArrayList<>();
    }

    @Override
    protected void onDelayedViewReady(View rootView) {
        super.onDelayedViewReady(rootView);
        initGroupList();
        initZoneList();
        // Posted so that the snapper attaches after the group list has been laid out. The page
        // listener paints the current page's dot white and the others gray.
        mRvGroup.post(() -> {
            pagerHelper = new PageSnapper();
            pagerHelper.setPageListener(page -> {
                for (int i = 0, size = dotViews.size(); i < size; i++) {
                    dotViews.get(i).setBackgroundResource(page == i ? R.drawable.shape_dot_white : R.drawable.shape_dot_gray);
                }
            });
            pagerHelper.attachToRecyclerView(mRvGroup);
            pagerHelper.scrollToPage(0);
            // Dot count is the group count divided by four, rounded up. For example, 9 groups give
            // 3 dots, 8 give 2 and 0 give none.
            updateDots(groupAdapter.getData().size() % 4 == 0 ? groupAdapter.getData().size() / 4 : groupAdapter.getData().size() / 4 + 1);
        });
        showControls();
        // With zones present, zone 0 is shown and onChanged runs while pendingSetup is still true,
        // so only the label and switch update and the freshly bound adapters are not notified.
        if (zoneAdapter.getData().size() > 0) {
            presenter.showModeFragment(getActivity(), R.id.framelayout, selectedZonePos, false);
            onChanged();
        }
        pendingSetup = false;
    }

    /**
     * Rebuilds the dot row from scratch with 5 dp dots and 5 dp side margins, the first one white.
     * dotViews is kept in step so the page listener can recolour them by index.
     */
    private void updateDots(int dotCount) {
        dotViews.clear();
        mLayoutDot.removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            AppCompatImageView child = new AppCompatImageView(getActivity());
            child.setBackgroundResource(i == 0 ? R.drawable.shape_dot_white : R.drawable.shape_dot_gray);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(getActivity(), 5f), DensityUtils.dp2px(getActivity(), 5f));
            lp.setMargins(DensityUtils.dp2px(getActivity(), 5f), 0, DensityUtils.dp2px(getActivity(), 5f), 0);
            mLayoutDot.addView(child, lp);
            dotViews.add(child);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_right) {
            RouterUtils.build("/wifi108/control/zone/selectZoneActivity").navigate(getActivity());
        } else if (id == R.id.iv_left) {
            BusUtils.post(new BackToHomeEvent());
        } else if (id == R.id.v_on_off) {
            // The master switch toggles every zone, recomputes the any-zone-on state, repaints the
            // cells and the switch, then sends that state.
            presenter.toggleAllZones();
            presenter.updateAnyZoneOn(false);
            refreshSelection();
            updateOnOffView(presenter.isAnyZoneOn());
            presenter.sendZonesOnState(presenter.isAnyZoneOn());
        }
    }

    private void updateOnOffView(boolean isAnyZoneOn) {
        // The on icon and orange text appear while any zone is on, and the off icon and white text
        // otherwise.
        mIvOnOff.setBackgroundResource(isAnyZoneOn ? R.mipmap.icon_on : R.mipmap.icon_off);
        mTvOnOff.setTextColor(ContextCompat.getColor(getActivity(), isAnyZoneOn ? R.color.color_orange_1 : R.color.color_white));
    }

    @Override
    public void onChanged() {
        refreshSelection();
        presenter.updateAnyZoneOn(true);
        updateOnOffView(presenter.isAnyZoneOn());
    }

    @Subscribe
    public void onChangeColorViewEvent(ChangeColorViewEvent event) {
        // Stores the slider choice, then reshows the mode fragment for whichever selection matches
        // group mode, so that fragment rebuilds with the new control.
        DeviceRegistry.getDefaultModule().setColorSetting2(event.isSlideBar());
        boolean groupMode = DeviceRegistry.getDefaultModule().isGroup();
        presenter.showModeFragment(getActivity(), R.id.framelayout, groupMode ? selectedGroupPos : selectedZonePos, groupMode);
    }

    @Subscribe
    public void onShowSelectDialogEvent(ShowSelectDialogEvent event) {
        // fragmentName updates on every event, even while the dialog is already showing. The
        // dialog is created once, and its actions are rebuilt only when it is hidden, so each
        // action captures the size from the event that opened it.
        fragmentName = event.getFragmentName();
        if (actionDialog == null) {
            dialogActions = new ArrayList<>();
            actionDialog = new ActionSelectDialog(getActivity());
        }
        if (!actionDialog.isShowing()) {
            dialogActions.clear();
            dialogActions.add(new ActionSelectDialog.ActionItem(getString(R.string.photo), (view, position) -> {
                cropWidth = event.getWidth();
                cropHeight = event.getHeight();
                openCamera();
            }));
            dialogActions.add(new ActionSelectDialog.ActionItem(getString(R.string.phone_pic), (view, position) -> {
                cropWidth = event.getWidth();
                cropHeight = event.getHeight();
                pickImageFromGallery();
            }));
            dialogActions.add(new ActionSelectDialog.ActionItem(getString(R.string.reset), (view, position) -> resetBackground()));
            actionDialog.setItems(dialogActions);
            actionDialog.show();
        }
    }

    @Subscribe
    public void onTurnOnZoneEvent(TurnOnZoneEvent event) {
        // Powers on the selected group or zone, depending on group mode, unless every zone is
        // already on.
        if (!DeviceRegistry.getDefaultModule().allZonesOn()) {
            if (DeviceRegistry.getDefaultModule().isGroup()) {
                presenter.setGroupOn(selectedGroupPos, true);
            } else {
                presenter.setZoneOn(selectedZonePos, true);
            }
        }
    }

    @Subscribe
    public void onZoneSettingChangeEvent(ZoneSettingChangeEvent event) {
        // After zone settings change, both lists are reloaded and selection returns to zone 0 with
        // no group. Column count, cells, switch and dots are then recomputed in that order.
        presenter.refreshZoneList();
        presenter.restoreSelection();
        groupAdapter.setNewData(SmartBoxCache.getInstance().getNonEmptyGroups());
        selectedZonePos = 0;
        selectedGroupPos = -1;
        presenter.showModeFragment(getActivity(), R.id.framelayout, selectedZonePos, false);
        updateZoneLayoutManager();
        onChanged();
        updateDots(groupAdapter.getData().size() % 4 == 0 ? groupAdapter.getData().size() / 4 : groupAdapter.getData().size() / 4 + 1);
    }

    @Subscribe
    public void onGroupSettingEvent(GroupSettingEvent event) {
        // After group membership changes, the first group is selected, turned on and shown, and
        // the strip returns to page 0. With no groups, zone 0 is selected instead. A name-only
        // change just repaints the groups.
        if (event.isChangeZoneNum()) {
            if (groupAdapter.getItemCount() > 0) {
                selectedZonePos = -1;
                selectedGroupPos = 0;
                presenter.setGroupOn(selectedGroupPos, true);
                presenter.showModeFragment(getActivity(), R.id.framelayout, selectedGroupPos, true);
                pagerHelper.scrollToPage(0);
            } else {
                selectedZonePos = 0;
                selectedGroupPos = -1;
                presenter.showModeFragment(getActivity(), R.id.framelayout, selectedZonePos, false);
                onChanged();
            }
            updateDots(groupAdapter.getData().size() % 4 == 0 ? groupAdapter.getData().size() / 4 : groupAdapter.getData().size() / 4 + 1);
        } else if (event.isChangeName()) {
            if (groupAdapter != null)
                groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A selected group's text is color_item_select when on and color_gray_2 when off. An
     * unselected group's text is white when on and color_gray_2 when off. The underline shows only
     * on the selected group.
     */
    private void setGroupItemState(BaseViewHolder holder, boolean selected, boolean isOn) {
        holder.setTextColor(R.id.tv_group_name, selected ? ContextCompat.getColor(getActivity(), isOn ? R.color.color_item_select : R.color.color_gray_2) : (isOn ? Color.WHITE : ContextCompat.getColor(getActivity(), R.color.color_gray_2)))
                .setVisible(R.id.v_bottom_line, selected);
    }

    /**
     * A selected cell gets the color_item_select background with white text when on, or
     * color_bg_black text when off. An unselected cell gets the primary background with a white
     * number and color_gray name when on, or both in color_gray_2 when off.
     */
    private void setZoneItemState(BaseViewHolder holder, boolean selected, boolean isOn) {
        if (selected) {
            if (isOn) {
                holder.setTextColor(R.id.tv_zone_num, Color.WHITE)
                        .setTextColor(R.id.tv_zone_name, Color.WHITE);
            } else {
                holder.setTextColor(R.id.tv_zone_num, ContextCompat.getColor(getActivity(), R.color.color_bg_black))
                        .setTextColor(R.id.tv_zone_name, ContextCompat.getColor(getActivity(), R.color.color_bg_black));
            }
            holder.setBackgroundRes(R.id.layout_item_bg, R.color.color_item_select);
        } else {
            if (isOn) {
                holder.setTextColor(R.id.tv_zone_num, Color.WHITE)
                        .setTextColor(R.id.tv_zone_name, ContextCompat.getColor(getActivity(), R.color.color_gray));
            } else {
                holder.setTextColor(R.id.tv_zone_num, ContextCompat.getColor(getActivity(), R.color.color_gray_2))
                        .setTextColor(R.id.tv_zone_name, ContextCompat.getColor(getActivity(), R.color.color_gray_2));
            }
            holder.setBackgroundRes(R.id.layout_item_bg, R.color.colorPrimary);
        }
    }

}
