/*
 * Drives the share-by-phone screen: toggleSelection and isSelected read and flip the model's flags
 * by position, and shareWithPhone validates the typed account before sending one share request per
 * selected device. pickContact asks for the contacts permission and launches the system contact
 * picker, and readPhoneFromContact turns a picked contact URI into a cleaned number. The Rx chains
 * are tied to the activity lifecycle with AutoDispose, so results arriving after the scope ends
 * are dropped.
 */
package com.cyrafen.module.share.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.InputValidator;
import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.lib.base.ui.presenter.BaseModelPresenter;
import com.cyrafen.lib.core.session.CloudSession;
import com.cyrafen.lib.core.session.UserSession;
import com.cyrafen.lib.core.model.local.DeviceBean;
import com.cyrafen.lib.core.model.server.UserInfoBean;
import com.cyrafen.lib.core.model.server.xlink.exception.XlinkErrorConsumer;
import com.cyrafen.lib.core.model.server.xlink.response.ShareDeviceResponse;
import com.cyrafen.module.share.R;
import com.cyrafen.module.share.contract.DeviceShareModel;
import com.cyrafen.module.share.contract.ShareView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.List;

public class DeviceShareByPhonePresenter extends BaseModelPresenter<DeviceShareModel, ShareView> {

    public DeviceShareByPhonePresenter(DeviceShareModel model) {
        super(model);
    }

    public List<DeviceBean> getDevices() {
        return getModel().getDevices();
    }

    public void toggleSelection(int position) {
        // Flips the flag inside the model's own array; a position outside the device list throws
        // ArrayIndexOutOfBoundsException.
        getModel().getSelections()[position] = !getModel().getSelections()[position];
    }

    public boolean isSelected(int position) {
        return getModel().getSelections()[position];
    }

    /**
     * Checks run in order and the first failure shows its toast and stops: cloud connection,
     * account format, sharing with oneself, then at least one selected device.
     */
    public void shareWithPhone(String phone) {
        if (!CloudSession.isCloudReady()) {
            ToastUtils.showResId(getActivity(), R.string.check_network);
            return;
        }

        // The same string may be a phone number or an email; it is rejected only if it is neither.
        if (!InputValidator.isValidPhone(phone) && !InputValidator.isValidMail(phone)) {
            ToastUtils.showResId(getActivity(), R.string.share_device_tip_2);
            return;
        }

        UserInfoBean userInfoBean = UserSession.getInstance().getUserInfo();
        // With user info loaded, both its phone and email count as the user's own account; without
        // it, only the login account is compared.
        if (userInfoBean != null) {
            if (phone.equals(userInfoBean.getPhone()) || phone.equals(userInfoBean.getEmail())) {
                ToastUtils.showResId(getActivity(), R.string.share_device_tip_1);
                return;
            }
        } else if (phone.equals(UserSession.getInstance().getLoginAccount())) {
            ToastUtils.showResId(getActivity(), R.string.share_device_tip_1);
            return;
        }

        if (getModel().hasSelection()) {
            sendShareRequests(phone);
        } else {
            ToastUtils.showResId(getActivity(), R.string.no_device_select);
        }
    }

    @SuppressLint("CheckResult")
    public void pickContact(final int requestCode) {
        // requestEach emits one result for the single permission; the subscription is disposed at
        // ON_STOP, so a result arriving after the activity stops is ignored.
        new RxPermissions(getActivity())
                .requestEach(Manifest.permission.READ_CONTACTS)
                .compose(RxSchedulers.ioToAndroidMain())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(),
                        Lifecycle.Event.ON_STOP)))
                .subscribe(permission -> {
                    if (permission.granted) {

                        Cursor cursor = null;
                        try {
                            // The query result is not read; a non-null cursor only gates launching
                            // the picker, and it is closed right away.
                            cursor = getActivity().getContentResolver().query(
                                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
                                    null);
                        } finally {
                            if (cursor != null) {
                                if (!cursor.isClosed()) {
                                    cursor.close();
                                }
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("vnd.android.cursor.dir/contact");
                                // The picked contact comes back to the activity's onActivityResult
                                // under requestCode.
                                getActivity().startActivityForResult(intent, requestCode);
                            }
                        }
                    } else {
                        // A denied permission only shows a toast; the picker is not opened.
                        ToastUtils.showResId(getActivity(), R.string.permission_deny);
                    }
                });
    }

    private void sendShareRequests(String phone) {
        List<Observable<ShareDeviceResponse>> inviteList =
                getModel().buildShareRequests(phone);
        for (Observable<ShareDeviceResponse> invite : inviteList) {
            // Each request is subscribed on its own: every success calls onShareSuccess, so the
            // view may be told several times, and each failure goes to XlinkErrorConsumer without
            // stopping the others.
            invite.compose(RxSchedulers.ioToAndroidMain()).as(AutoDispose.autoDisposable
                    (AndroidLifecycleScopeProvider.from(getActivity())))
                    .subscribe(response -> getView().onShareSuccess(), new XlinkErrorConsumer());
        }
    }

    /**
     * Two queries: the first row of the picked URI gives an _ID, which is then matched against
     * CONTACT_ID in the phone table, and the first number found is returned.
     */
    public String readPhoneFromContact(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String phone = "";
        // A null or empty cursor from the picked URI gives the empty string.
        if (cursor != null && cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract
                    .CommonDataKinds.Phone._ID));
            if (!cursor.isClosed()) {
                cursor.close();
            }

            Cursor phoneCursor = contentResolver.query(ContactsContract
                            .CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
            if (phoneCursor != null && phoneCursor.moveToFirst()) {
                phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract
                        .CommonDataKinds.Phone.NUMBER));
                // 去掉国家码、连字符和空格
                phone = phone.replaceAll("^(\\+86)", "");
                // The +86 strip runs first, then a bare 86 prefix; for example "+86 138-0000-0000"
                // becomes " 138-0000-0000", the 86 rule does not match the leading space, and
                // removing dashes and spaces leaves "13800000000".
                phone = phone.replaceAll("^(86)", "");
                phone = phone.replaceAll("-", "");
                phone = phone.replaceAll(" ", "");
                phoneCursor.close();
                return phone;
            }
        }

        // Reached when no phone row matches the contact id.
        return "";
    }
}
