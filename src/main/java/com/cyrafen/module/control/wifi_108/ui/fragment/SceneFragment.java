/*
 * Shows the scene list held by SmartBoxCache, runs a scene through the presenter when its start
 * button is tapped, and reloads through the presenter on pull-to-refresh or when the page becomes
 * visible. When SmartBoxCache is not enabled, each row gets a swipe menu to change its background
 * picture or rename it. A picture change goes from camera or gallery to crop to
 * saveCroppedPicture, and selectedPosition carries the row index across these steps. setState and
 * clearState are the StateListener callbacks that redraw rows and re-enable refreshing. The first
 * row's size, measured after layout, gates reloading and sets the crop aspect.
 */
package com.cyrafen.module.control.wifi_108.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.commonsdk.utils.BitmapUtils;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.ContextUtils;
import com.cyrafen.commonsdk.utils.DensityUtils;
import com.cyrafen.commonsdk.utils.FileUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.fragment.PresenterFragment;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.listener.StateListener;
import com.cyrafen.module.control.smartbox.SmartBoxCache;
import com.cyrafen.module.control.refresh.SmartRefreshHelper;
import com.cyrafen.module.control.wifi_108.model.SceneBean;
import com.cyrafen.module.control.wifi_108.model.busevent.BackToHomeEvent;
import com.cyrafen.module.control.wifi_108.presenter.SceneFragmentPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.uber.autodispose.AutoDispose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends PresenterFragment<SceneFragmentPresenter> implements StateListener {

    SwipeRecyclerView mRvScene;
    SmartRefreshLayout mSmartRefreshLayout;
    AppCompatTextView mTvTitle;
    AppCompatImageView mIvLeft;
    private BaseQuickAdapter<SceneBean, BaseViewHolder> sceneAdapter;
    /**
     * Set once the first row has been measured and the first load started; until then
     * setUserVisibleHint loads nothing.
     */
    private boolean listReady = false;
    /**
     * Row whose picture is being changed. It is set from the swipe menu and read later by
     * clearScenePicture and saveCroppedPicture, after the asynchronous camera, gallery and crop
     * steps.
     */
    private int selectedPosition;
    private ActionSelectDialog actionDialog;
    private EditDialog renameDialog;
    /**
     * Camera output URI, kept so the 1008 result can crop the file the camera wrote; that branch
     * does not read the returned intent.
     */
    private Uri pendingPictureUri;
    /**
     * Measured size of the first row; it stays 0 until the list's post runs.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Per-row drawables from resource arrays, filled in loadData and indexed by adapter position.
     */
    private int[] iconResIds;
    private int[] picResIds;

    /**
     * Once the permissions are granted, creates a file in the cache image directory and exposes it
     * through FileProvider with the app's authority. It grants read access on that URI and starts
     * the camera with request code 1008 so the picture is written there. AutoDispose drops the
     * subscription when the activity stops.
     */
    private void requestCameraPermission() {
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                // one answer for the whole request, granted when every permission is, so the screen opens once
                .reduce((first, next) -> new Permission(next.name, first.granted && next.granted)).toObservable()
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        File pictureFile = new File(ImageStorage.getInstance().getCacheImageDir(getActivity()), ImageStorage.getInstance().generateScenePicName());
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        pendingPictureUri = FileProvider.getUriForFile(getActivity(),
                                ProviderAuthority.buildAuthority(getActivity()),
                                pictureFile);
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingPictureUri);
                        startActivityForResult(takePictureIntent, 1008);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    /**
     * Gallery picking needs only the storage permissions; the picked image comes back to this
     * fragment's onActivityResult.
     */
    private void requestGalleryPermission() {
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // one answer for the whole request, granted when every permission is, so the screen opens once
                .reduce((first, next) -> new Permission(next.name, first.granted && next.granted)).toObservable()
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        Crop.pickImage(getActivity(), this);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    /**
     * Resetting deletes the stored file and nulls the path, so the row falls back to its picResIds
     * drawable. It then calls releaseScenes and redraws the row.
     */
    private void clearScenePicture() {
        FileUtils.deleteFile(SmartBoxCache.getInstance().getScenes().get(selectedPosition).getPicPath());
        SmartBoxCache.getInstance().getScenes().get(selectedPosition).setPicPath(null);
        SmartBoxCache.getInstance().releaseScenes();
        setState(selectedPosition);
    }

    /**
     * The dialog is built once and reused. Its three actions map to camera, gallery and reset, and
     * a tap while it is already showing does nothing.
     */
    private void showActionDialog() {
        if (actionDialog == null) {
            List<ActionSelectDialog.ActionItem> itemList = new ArrayList<>();
            itemList.add(new ActionSelectDialog.ActionItem(getString(R.string.photo), (view, position) -> requestCameraPermission()));
            itemList.add(new ActionSelectDialog.ActionItem(getString(R.string.phone_pic), (view, position) -> requestGalleryPermission()));
            itemList.add(new ActionSelectDialog.ActionItem(getString(R.string.reset), (view, position) -> clearScenePicture()));
            actionDialog = new ActionSelectDialog(getActivity());
            actionDialog.setItems(itemList);
        }
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    /**
     * Loads the cropped image as a bitmap, compresses it and saves it under a new name in the
     * external image directory. It then deletes the previous file, points the scene at the new
     * path and redraws the row. The row used is selectedPosition as it stands when the load
     * finishes.
     */
    private void saveCroppedPicture(Intent result) {
        GlideHelper.with(this)
                .asBitmap()
                .load(Crop.getOutput(result))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        String savePath = ImageStorage.getInstance().getExternalImageDir() + ImageStorage.getInstance().generateScenePicName();
                        FileUtils.saveFile(savePath, BitmapUtils.compressToSize(resource), ImageStorage.getInstance().getExternalImageDir());
                        FileUtils.deleteFile(SmartBoxCache.getInstance().getScenes().get(selectedPosition).getPicPath());
                        SmartBoxCache.getInstance().getScenes().get(selectedPosition).setPicPath(savePath);
                        SmartBoxCache.getInstance().releaseScenes();
                        setState(selectedPosition);
                    }
                });
    }

    /**
     * The callback is replaced on every show so it captures the current row, and the trimmed name
     * goes to presenter.renameScene. The text field starts with the scene's current name.
     */
    private void showRenameDialog(int position) {
        if (renameDialog == null) {
            renameDialog = new EditDialog(getActivity());
            renameDialog.setTitleText(R.string.rename);
        }
        if (!renameDialog.isShowing()) {
            renameDialog.setContent(SmartBoxCache.getInstance().getScenes().get(position).getSceneName(getActivity()));
            renameDialog.setCallback(name -> {
                presenter.renameScene(position, name.trim());
            });
            renameDialog.show();
        }
    }

    @Override
    public void setState(int position) {
        // A negative position redraws every row; for example, -1 with 5 scenes notifies the range
        // 0 to 4. Any other position redraws only that row. Calls made before the adapter exists
        // are ignored.
        if (sceneAdapter != null) {
            if (position < 0) {
                sceneAdapter.notifyItemRangeChanged(0, sceneAdapter.getItemCount());
            } else {
                sceneAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9162: picked from gallery, 6709: cropped, 1008: taken with the camera
        if (9162 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                final Uri uri = data.getData();
                // The picked gallery image is cropped to the row's aspect before use; a null
                // intent is ignored.
                startCrop(getActivity(), this, uri, itemWidth, itemHeight);
            }
        }
        if (6709 == requestCode && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The cropped result goes to saveCroppedPicture, which uses selectedPosition.
                saveCroppedPicture(data);
            }
        }
        if (Activity.RESULT_OK == resultCode && requestCode == 1008) {
            // The camera wrote to pendingPictureUri, so this branch crops that file and needs
            // nothing from data.
            startCrop(getActivity(), this, pendingPictureUri, itemWidth, itemHeight);
        }
    }

    public void startCrop(Activity activity, Fragment fragment, Uri source, int outputX, int outputY) {
        // The crop output goes to a new cache file, which saveCroppedPicture later reads back
        // through Crop.getOutput.
        Uri destination = Uri.fromFile(new File(ImageStorage.getInstance().getCacheImageDir(activity), ImageStorage.getInstance().generateScenePicName()));
        Crop crop = Crop.of(source, destination);
        // The crop aspect comes from itemWidth and itemHeight, which stay 0 until the list's first
        // post has run.
        crop.withAspect(outputX, outputY);
        crop.start(activity, fragment);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene;
    }

    @Override
    protected void onDelayedViewReady(View rootView) {
        super.onDelayedViewReady(rootView);
        ViewUtils.makeBold(mTvTitle);
        // Swipe menus are installed only when SmartBoxCache is not enabled; otherwise rows cannot
        // be swiped to edit.
        if (!SmartBoxCache.getInstance().isEnabled()) {
            // The order in which items are added to the right menu sets the positions read below:
            // change picture at 0 (90dp wide) and rename at 1 (70dp). A text colour of -1 equals
            // Color.WHITE.
            SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
                int width = DensityUtils.dp2px(getActivity(), 90.0F);
                SwipeMenuItem editPictureItem = new SwipeMenuItem(getActivity());
                editPictureItem.setTextSize(14);
                editPictureItem.setWidth(width);
                editPictureItem.setHeight(-1);
                editPictureItem.setText(R.string.change_bg_pic);
                editPictureItem.setTextColor(-1);
                editPictureItem.setBackgroundColorResource(R.color.color_select_edit);
                rightMenu.addMenuItem(editPictureItem);
                width = DensityUtils.dp2px(getActivity(), 70.0F);
                SwipeMenuItem renameItem = new SwipeMenuItem(getActivity());
                renameItem.setTextSize(14);
                renameItem.setWidth(width);
                renameItem.setHeight(-1);
                renameItem.setText(R.string.rename);
                renameItem.setTextColor(-1);
                renameItem.setBackgroundColorResource(R.color.color_item_select);
                rightMenu.addMenuItem(renameItem);
            };
            mRvScene.setSwipeMenuCreator(mSwipeMenuCreator);
            mRvScene.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
                menuBridge.closeMenu();
                // -1: menu opened from the right side
                if (-1 == menuBridge.getDirection()) {
                    int menuItemPosition = menuBridge.getPosition();
                    switch (menuItemPosition) {
                        case 0:
                            // The row is saved before the dialog opens because its actions
                            // complete later, in other callbacks.
                            selectedPosition = adapterPosition;
                            showActionDialog();
                            break;
                        case 1:
                            showRenameDialog(adapterPosition);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Rows are drawn from SmartBoxCache's scene list; each row's icon and fallback picture are
        // taken from the arrays at that row's adapter position.
        sceneAdapter = new BaseQuickAdapter<SceneBean, BaseViewHolder>(R.layout.item_scene, SmartBoxCache.getInstance().getScenes()) {
            @Override
            protected void convert(BaseViewHolder holder, SceneBean item) {
                holder.setText(R.id.tv_scene_name, item.getSceneName(getActivity()))
                        .setBackgroundRes(R.id.iv_scene_icon, iconResIds[holder.getAdapterPosition()])
                        .setBackgroundRes(R.id.tv_start_scene, R.drawable.selector_scene_button)
                        .addOnClickListener(R.id.tv_start_scene);
                // Without a picture path, or when the picture fails to load, the row shows its
                // picResIds drawable.
                GlideHelper.with(holder.getView(R.id.iv_bg))
                        .load(item.getPicPath())
                        .placeholder(picResIds[holder.getAdapterPosition()])
                        .centerInside()
                        .fallback(picResIds[holder.getAdapterPosition()])
                        .error(picResIds[holder.getAdapterPosition()])
                        .into((ImageView) holder.getView(R.id.iv_bg));
            }
        };
        // Only the start button, which convert registers with addOnClickListener, runs the scene.
        sceneAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_start_scene) {
                presenter.executeScene(position);
            }
        });
        sceneAdapter.openLoadAnimation();
        sceneAdapter.isFirstOnly(false);
        sceneAdapter.setDuration(400);
        sceneAdapter.bindToRecyclerView(mRvScene);
        mRvScene.setHasFixedSize(true);
        mRvScene.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 15dp gap below every row.
        mRvScene.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DensityUtils.dp2px(getActivity(), 15.0F));
            }
        });
        ((SimpleItemAnimator) mRvScene.getItemAnimator()).setSupportsChangeAnimations(false);
        // Runs after the first layout so the first row's measured size can be read. listReady is
        // then set, and this first load passes 200 while later loads pass 0.
        mRvScene.post(() -> {
            itemWidth = mRvScene.getChildAt(0).getMeasuredWidth();
            itemHeight = mRvScene.getChildAt(0).getMeasuredHeight();
            listReady = true;
            presenter.loadScenes(200);
        });
        // Content is disabled while a refresh runs; clearState re-enables refreshing through
        // SmartRefreshHelper.
        mSmartRefreshLayout.setDisableContentWhenRefresh(true);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> presenter.loadScenes(0));
    }

    @Override
    protected void initView() {
        super.initView();
        ViewUtils.makeBold(mTvTitle);
        mTvTitle.setText(R.string.scenes);
        mIvLeft.setImageResource(R.mipmap.icon_device_back);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The adapter's convert reads these arrays, so they must be loaded before rows are bound.
        iconResIds = ContextUtils.getResourceIds(getActivity(), R.array.scene_icon_offline);
        picResIds = ContextUtils.getResourceIds(getActivity(), R.array.scene_pic);
    }

    @Override
    public void clearState() {
        SmartRefreshHelper.enableRefresh(mSmartRefreshLayout);
    }

    @Override
    protected SceneFragmentPresenter createPresenter() {
        return new SceneFragmentPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time the page becomes visible, but only after the first measured load has
        // run.
        if (listReady && isVisibleToUser) {
            presenter.loadScenes(0);
        }
    }

    public void onClick() {
        // Posts BackToHomeEvent; whatever receives it decides where to go.
        BusUtils.post(new BackToHomeEvent());
    }

}
