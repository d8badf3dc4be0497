/*
 * Shows and edits the signed-in user's profile: avatar, nickname, bound phone or mail, password
 * change and logout. The profile starts as the UserSession's user info, and each successful change
 * is written back to that object and saved to the session. An avatar change runs as a chain of
 * activity results: camera or gallery, then a square crop, then a compress and upload. The upload
 * result is broadcast as a LoadHeadEvent, which this same screen receives to redraw the image.
 * Binding opens another screen and reads the bound value from its result.
 */
package com.cyrafen.module.setting.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.cyrafen.commonsdk.manager.ImageStorage;
import com.cyrafen.commonsdk.utils.BitmapUtils;
import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.RouterUtils;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.GlideHelper;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.lib.base.view.dialog.ActionSelectDialog;
import com.cyrafen.lib.base.view.dialog.ChoiceDialog2;
import com.cyrafen.lib.base.view.dialog.EditDialog;
import com.cyrafen.lib.base.view.dialog.RegisterSelectDialog;
import com.cyrafen.lib.core.api2.XlinkServerApi;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.session2.ProviderAuthority;
import com.cyrafen.lib.core.session2.SessionNavigator;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.model.server.xlink.response.UploadHeadResponse;
import com.cyrafen.module.setting.R;
import com.cyrafen.module.setting.R2;
import com.cyrafen.module.setting.model.LoadHeadEvent;
import com.cyrafen.module.setting.model.NickNameChangeEvent;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The router opens this screen by the path below. Every row click goes through onClick, which
 * requires a ready cloud session for every action except logout.
 */
@Route(path = "/setting/userInfoActivity")
public class UserInfoActivity extends AbstractSimpleTitleActivity {
    @BindView(R2.id.iv_head)
    AppCompatImageView mIvHead;
    @BindView(R2.id.tv_nick_name)
    AppCompatTextView mTvNickName;
    @BindView(R2.id.layout_head)
    RelativeLayout mLayoutHead;
    @BindView(R2.id.layout_nick_name)
    RelativeLayout mLayoutNickName;
    @BindView(R2.id.layout_change_pwd)
    RelativeLayout mLayoutChangePwd;
    @BindView(R2.id.tv_bind)
    AppCompatTextView mTvBind;
    @BindView(R2.id.tv_left)
    AppCompatTextView mTvLeft;
    @BindView(R2.id.tv_password_tip)
    AppCompatTextView mTvPasswordTip;
    @BindView(R2.id.tv_bind_tip)
    AppCompatTextView mTvBindTip;
    /**
     * These dialogs are created on first use and then reused, so their listeners are set only
     * once.
     */
    private EditDialog nickNameDialog;
    private ChoiceDialog2 logoutDialog;
    private UserInfoBean userInfo;
    private ActionSelectDialog headSelectDialog;
    /**
     * Holds the file the camera writes its photo to. It is set in takePhoto before the camera
     * starts and read back when request 1008 returns.
     */
    private Uri cameraImageUri;
    private RegisterSelectDialog bindSelectDialog;
    /**
     * Which account is bound, set in initData2 and by a bind result: 0 means neither phone nor
     * mail, 1 means phone, 2 means mail. When both are set the phone wins. showBindDialog switches
     * on this value.
     */
    private int bindType;

    @Override
    protected void initListeners() {
        super.initListeners();
        // initData2 reads userInfo without a null check, so it depends on this having run first.
        userInfo = UserSession.getInstance()
                              .getUserInfo();
    }

    @Override
    protected void initData2() {
        super.initData2();
        setTitleRes(R.string.user_info);
        setLeftIcon(R.mipmap.icon_back);
        mTvNickName.setText(userInfo.getNickname());
        if (TextUtils.isEmpty(userInfo.getPhone()) && TextUtils.isEmpty(userInfo.getEmail())) {
            mTvBind.setText(R.string.unbound);
            mTvBindTip.setText(R.string.bind_phone_mail);
            bindType = 0;
        } else {
            if (!TextUtils.isEmpty(userInfo.getPhone())) {
                mTvBind.setText(userInfo.getPhone());
                mTvBindTip.setText(R.string.phone);
                bindType = 1;
            } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
                mTvBindTip.setText(R.string.mail);
                mTvBind.setText(userInfo.getEmail());
                bindType = 2;
            }
        }
        // The change password row is shown only when the user info reports a password as set; a
        // later bind result also shows it.
        mLayoutChangePwd.setVisibility(userInfo.getPasswd_inited() ? View.VISIBLE : View.GONE);

        // A null or failing avatar URL falls back to the default head icon inside loadAvatar.
        loadAvatar(userInfo.getAvatar());

    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_user_info;
    }

    @Override
    protected boolean useEventBus2() {
        // This stays true because onLoadHeadEvent is the bus subscriber that redraws the avatar
        // after an upload.
        return true;
    }

    private void showHeadSelectDialog() {
        if (headSelectDialog == null) {
            List<ActionSelectDialog.ActionItem> list = new ArrayList<>();
            // Both actions reach cropImage through onActivityResult: the camera through request
            // 1008 and the gallery through the pick result.
            list.add(new ActionSelectDialog.ActionItem(getString(R.string.photo), (v, position) -> takePhoto()));
            list.add(new ActionSelectDialog.ActionItem(getString(R.string.phone_pic), (v, position) -> openGallery()));
            headSelectDialog = new ActionSelectDialog(this);
            headSelectDialog.setItems(list);
        }
        // The isShowing check prevents a second show when the row is tapped while the dialog is
        // still open.
        if (!headSelectDialog.isShowing()) {
            headSelectDialog.show();
        }
    }

    private void showNickNameDialog() {
        if (nickNameDialog == null) {
            nickNameDialog = new EditDialog(this);
            nickNameDialog.setTitleText(R.string.rename);
            nickNameDialog.setCallback(algorithms -> {
                // Length is checked on the raw input and must be 2 to 32 characters inclusive, so
                // "a" is rejected with a toast while "ab" is sent to the server.
                if (TextUtils.isEmpty(algorithms) || algorithms.length() < 2 || algorithms.length() > 32) {
                    ToastUtils.showResId(getActivity(), R.string.input_correct_nickname);
                    return;
                }
                // The request runs on an IO thread and delivers its result on the main thread. It
                // is disposed with the activity's lifecycle, so the callbacks do not touch a
                // finished screen.
                XlinkServerApi.getInstance()
                              .modifyNickName(algorithms)
                              .compose(RxSchedulers.ioToAndroidMain())
                              .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity())))
                              .subscribe(result -> {
                                  // The label, the cached user info and other listeners (through
                                  // NickNameChangeEvent) are updated only after the server accepts
                                  // the name. Errors go to XlinkErrorConsumer and change nothing
                                  // locally.
                                  mTvNickName.setText(algorithms);
                                  userInfo.setNickname(algorithms);
                                  UserSession.getInstance()
                                          .saveUserInfo(userInfo);
                                  BusUtils.post(new NickNameChangeEvent(algorithms));
                                  ToastUtils.showResId(getActivity(), R.string.change_success);
                              }, new XlinkErrorConsumer());
            });
        }
        if (!nickNameDialog.isShowing()) {
            // The dialog is prefilled from the label each time it is shown, so it reflects the
            // latest saved name.
            nickNameDialog.setContent(mTvNickName.getText()
                                        .toString()
                                        .trim());
            nickNameDialog.show();
        }
    }

    private void onChangePwdClick() {
        // Opens the password change screen. The row is visible only when a password is set (see
        // initData2 and the bind results).
        RouterUtils.build("/login/modifyAccountPwdActivity")
                   .navigate(this);
    }

    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new ChoiceDialog2(this);
            logoutDialog.setCancelText(R.string.cancel);
            logoutDialog.setConfirmText(R.string.confirm);
            logoutDialog.setTitleText(R.string.tip);
            logoutDialog.setTipText(R.string.logout_tip);
            logoutDialog.setListener(new ChoiceDialog2.ChoiceDialog2Listener() {
                @Override
                public void onConfirm() {
                    // Logout is left to SessionNavigator. Cancel does nothing, and the dialog is
                    // reused the next time.
                    SessionNavigator.logout();
                }

                @Override
                public void onCancel() {

                }
            });
        }

        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    @Override
    protected void onLeftClick() {
        // The title bar back icon closes the screen without setting a result.
        finish();
    }

    private void showBindDialog() {
        // Unbound users choose which kind to bind first. Bound users go straight to the bind page
        // for the kind they already have, with bind_not_yet set to false. Mail sends 1001 and
        // phone sends 1000. These are the same codes that cases 2 and 1 use.
        switch (bindType) {
            case 0:
                // Created once. Either choice opens the bind screen with bind_not_yet set to true
                // and request code 100.
                if (bindSelectDialog == null) {
                    bindSelectDialog = new RegisterSelectDialog(this, new RegisterSelectDialog.RegisterListener() {
                        @Override
                        public void onMailSelected() {
                            RouterUtils.build("/login/bindDataActivity")
                                       .withInt("bind_type", 1001)
                                       .withBoolean("bind_not_yet", true)
                                       .navigate(UserInfoActivity.this, 100);
                        }

                        @Override
                        public void onPhoneSelected() {
                            RouterUtils.build("/login/bindDataActivity")
                                       .withInt("bind_type", 1000)
                                       .withBoolean("bind_not_yet", true)
                                       .navigate(UserInfoActivity.this, 100);
                        }
                    });
                }
                if (!bindSelectDialog.isShowing()) {
                    bindSelectDialog.show();
                }
                break;
            case 1:
                RouterUtils.build("/login/bindDataActivity")
                           .withInt("bind_type", 1000)
                           .withBoolean("bind_not_yet", false)
                           .navigate(this, 100);
                break;
            case 2:
                RouterUtils.build("/login/bindDataActivity")
                           .withInt("bind_type", 1001)
                           .withBoolean("bind_not_yet", false)
                           .navigate(this, 100);
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri uri
     */
    public void cropImage(Activity activity, Uri uri) {
        // The cropped image goes to a new file in the image cache directory, named by
        // generateHeadFileName. Crop.getOutput later returns this URI in uploadAvatar.
        Uri destinationUri = Uri.fromFile(new File(ImageStorage.getInstance()
                                                               .getCacheImageDir(activity),
                                                   ImageStorage.getInstance()
                                                               .generateHeadFileName()));
        Crop crop = Crop.of(uri, destinationUri);
        // asSquare fixes the crop to a 1:1 aspect for the avatar. start launches the crop screen,
        // whose result comes back to onActivityResult.
        crop.asSquare();
        crop.start(activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The bind screen returns the bound value under bind_data. This branch and the next one
        // check only the result code, not request code 100.
        if (1006 == resultCode && data != null) { //绑定邮箱返回
            String mail = data.getStringExtra("bind_data");
            userInfo.setEmail(mail);
            // Binding means a password now exists, so the change password row is shown and the
            // bound value becomes the saved user code.
            userInfo.setPasswd_inited(true);
            UserSession.getInstance()
                       .saveUserInfo(userInfo);
            UserSession.getInstance()
                       .saveUserCode(mail);
            mTvBind.setText(mail);
            mTvBindTip.setText(R.string.mail);
            mLayoutChangePwd.setVisibility(View.VISIBLE);
            // bindType 2 makes the next bind click open the mail bind screen directly.
            bindType = 2;
        }

        if (1007 == resultCode && data != null) { //绑定手机返回
            String phone = data.getStringExtra("bind_data");
            userInfo.setPhone(phone);
            userInfo.setPasswd_inited(true);
            UserSession.getInstance()
                       .saveUserInfo(userInfo);
            UserSession.getInstance()
                       .saveUserCode(phone);
            mTvBind.setText(phone);
            mTvBindTip.setText(R.string.phone);
            mLayoutChangePwd.setVisibility(View.VISIBLE);
            // bindType 1 routes later bind clicks to the phone bind screen, and the phone now
            // fills the label and tip.
            bindType = 1;
        }

        if (9162 == requestCode && resultCode == RESULT_OK && data != null) { //打开本地图片的请求
            cropImage(this, data.getData());
        }

        // A finished crop is uploaded; uploadAvatar reads the output URI from data.
        if (6709 == requestCode && resultCode == RESULT_OK && data != null) { //裁剪完毕返回
            uploadAvatar(data);
        }
        // There is no data check here because the camera wrote to cameraImageUri from takePhoto,
        // so that field is cropped instead of anything in the result intent.
        if (RESULT_OK == resultCode && 1008 == requestCode) { //相机请求
            cropImage(this, cameraImageUri);
        }
    }

    private void uploadAvatar(Intent data) {
        // Glide first decodes the cropped file into a Bitmap, and the upload chain starts only
        // once that bitmap is ready.
        GlideHelper.with(this)
                   .asBitmap()
                   .load(Crop.getOutput(data))
                   .into(new SimpleTarget<Bitmap>() {
                       @Override
                       public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                           // The chain waits 400 ms on the IO scheduler, then compresses the
                           // bitmap, converts it to bytes and uploads it, delivering the result on
                           // the main thread. The loading dialog is shown on subscribe. A null
                           // compressed bitmap is filtered out, so the chain completes without an
                           // upload. The chain is disposed when the activity stops.
                           Observable.timer(400L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .doOnSubscribe(item -> showLoading(getResources().getString(R.string.uploading)))
                            .map(t -> BitmapUtils.compressToSize(resource))
                            .filter(bitmap -> bitmap != null)
                            .map(BitmapUtils::toByteArray)
                            .flatMap(bytes -> XlinkServerApi.getInstance()
                                                                                            .uploadHead(bytes))
                            .observeOn(AndroidSchedulers.mainThread())
                            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                            .subscribe(response -> {
                                dismissLoading();
                                // The server URL is saved in the session and broadcast. This
                                // screen redraws its own avatar through onLoadHeadEvent, not here.
                                userInfo.setAvatar(response.getUrl());
                                UserSession.getInstance()
                                        .saveUserInfo(userInfo);
                                BusUtils.post(new LoadHeadEvent(response.getUrl()));
                                ToastUtils.showResId(getActivity(), R.string.change_success);
                            }, new XlinkErrorConsumer() {
                                @Override
                                protected void act(String content, Throwable e) {
                                    // On error the loading dialog is dismissed before the standard
                                    // error handling runs.
                                    dismissLoading();
                                    super.act(content, e);
                                }
                            });
                       }
                   });
    }

    @OnClick({R2.id.layout_head, R2.id.layout_nick_name, R2.id.layout_change_pwd, R2.id.iv_left, R2.id.layout_bind, R2.id.tv_log_out})
    public void onClick(View v) {
        // Logout is checked first so that it works even when the cloud session is not ready.
        if (R.id.tv_log_out == v.getId()) {
            showLogoutDialog();
            return;
        }

        // Every other row is blocked with a network toast until the cloud session is ready.
        if (!CloudSession.isCloudReady()) {
            ToastUtils.showResId(getActivity(), R.string.check_network);
            return;
        }

        if (v.getId() == R.id.layout_head) {
            showHeadSelectDialog();
        } else if (v.getId() == R.id.layout_nick_name) {
            showNickNameDialog();
        } else if (v.getId() == R.id.layout_change_pwd) {
            onChangePwdClick();
        } else if (v.getId() == R.id.layout_bind) {
            showBindDialog();
        }

    }

    private void takePhoto() {
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(granted -> {
                    if (granted.granted) {
                        File destinationFile = new File(ImageStorage.getInstance()
                                                                    .getCacheImageDir(this),
                                                        ImageStorage.getInstance()
                                                                    .generateHeadFileName());
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // A content URI from the app's FileProvider authority lets the camera app
                        // write into the private cache file, and read permission on that URI is
                        // granted through the intent.
                        cameraImageUri = FileProvider.getUriForFile(this, ProviderAuthority.buildAuthority(getActivity()), destinationFile);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                        // Request code 1008 is the one that onActivityResult sends on to
                        // cropImage.
                        startActivityForResult(intent, 1008);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    private void openGallery() {
        new RxPermissions(this)
                .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        // Crop starts the image picker; the picked URI returns to onActivityResult
                        // and is cropped there.
                        Crop.pickImage(this);
                    } else {
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    private void loadAvatar(final String tag) {
        // The placeholder and the error image are both the default head, so an empty or
        // unreachable URL shows that icon, cropped to a circle like a real avatar.
        GlideHelper.with(this)
                   .load(tag)
                   .placeholder(R.mipmap.icon_head)
                   .error(R.mipmap.icon_head)
                   .circleCrop()
                   .into(mIvHead);
    }

    /**
     * Receives avatar URLs from the bus, including the one uploadAvatar posts after a successful
     * upload.
     */
    @Subscribe
    public void onLoadHeadEvent(LoadHeadEvent event) {
        loadAvatar(event.getUrl());
    }
}
