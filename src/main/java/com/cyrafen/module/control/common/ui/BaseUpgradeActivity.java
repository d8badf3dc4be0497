/*
 * Runs a firmware upgrade for the current device through one UpgradeDialog. onVersionLoaded stores
 * the reported version and compares it with the checker's tag, then shows state 0 to offer an
 * upgrade or state 4 if none is needed. Confirming the offer waits 500 ms with a loading message.
 * It then passes an UpgradeCheckListener to the checker's listener, and that callback moves to
 * state 3 to start uploading or to state 2. While uploading, controller answers reach the uploader
 * through onDownloadInfo, uploader errors show state 2 and busy reports show state 1.
 */
package com.cyrafen.module.control.common.ui;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.cyrafen.commonsdk.utils.RxSchedulers;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;
import com.cyrafen.lib.base.view.dialog.DialogHelper;
import com.cyrafen.lib.base.view.dialog.UpgradeDialog;
import com.cyrafen.lib.core.messaging.MessageManager;
import com.cyrafen.lib.core.firmware.FirmwareUploader;
import com.cyrafen.module.control.R;
import com.cyrafen.module.control.session.UpgradeConfigFactory;
import com.cyrafen.module.control.session.model.CommandWrapper;
import com.cyrafen.module.control.session.model.Tag;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public abstract class BaseUpgradeActivity extends AbstractSimpleActivity {
    private String latestVersion = "";

    private FirmwareUploader.FirmwareUploadBuilder updateChecker;
    private FirmwareUploader updater;

    private UpgradeDialog dialog;

    /**
     * Built once from the device MessageManager reports as current at the first call; later calls
     * reuse it even if the current device changes.
     */
    final FirmwareUploader.FirmwareUploadBuilder getUpdateChecker() {
        if (updateChecker == null) {
            updateChecker = UpgradeConfigFactory.createUpgradeConfig(MessageManager.getInstance().getCurrentDevice());
        }

        return updateChecker;
    }

    /**
     * Built once from the checker's configuration, so the checker must be obtainable first.
     */
    private FirmwareUploader getUpdater() {
        if (updater == null) {
            updater = getUpdateChecker().build(getActivity(), getHandler());
        }

        return updater;
    }

    private void checkUpgrade() {
        // The loading message appears on subscribe and is dismissed here on error, or by
        // UpgradeCheckListener on a result; the timer is disposed at ON_STOP.
        Observable.timer(500L, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .doOnSubscribe(disposable -> showLoading(getString(R.string.upgrade_prepare)))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_STOP)))
                .subscribe(tick -> getUpdateChecker().getListener().onEvent(new UpgradeCheckListener(this)),
                        error -> dismissLoading());
    }

    private void startUpdate() {
        getUpdater().prepare();
        // The listener is attached before start so that progress and errors raised after start
        // reach the dialog.
        getUpdater().setProgressListener(new FirmwareUploader.ProgressListener() {
            @Override
            public void onError() {
                showState(2);
            }

            @Override
            public void onProgress(float progress) {
                // dialog is non-null here because startUpdate is only called from state 3 in
                // showState, which creates the dialog first.
                dialog.setProgress(progress);
            }

            @Override
            public void onBusy() {
                showState(1);
            }
        });
        getUpdater().start();
    }

    /**
     * States: 0 upgrade offered, 1 busy, 3 uploading, 4 already current; any other value,
     * including 2, shows the failure view. The single dialog is created on first use and reused,
     * and each call replaces its listener.
     */
    final void showState(int state) {
        if (dialog == null) {
            dialog = new UpgradeDialog(getActivity());
        }

        switch (state) {
            case 0:
                dialog.updateState(0, getUpdateChecker().getTag());
                dialog.setListener(new UpgradeDialog.UpgradeListener() {
                    @Override
                    public void onConfirm(int status) {
                        dialog.dismiss();
                        // Confirming the offer starts the delayed check.
                        checkUpgrade();
                    }

                    @Override
                    public void onCancel(int status) {
                        dialog.dismiss();
                    }
                });
                break;

            case 3:
                dialog.updateState(3, "");
                // The listener is cleared during the upload, and progress restarts from 0 before
                // the upload begins.
                dialog.setListener(null);
                dialog.setProgress(0.0F);
                startUpdate();

                break;

            case 1:
                dialog.updateState(1, getUpdateChecker().getTag());
                dialog.setListener(new UpgradeDialog.UpgradeListener() {
                    @Override
                    public void onConfirm(int status) {
                        dialog.dismiss();
                        // Confirming the busy state closes the screen.
                        finish();
                    }

                    @Override
                    public void onCancel(int status) {
                        DialogHelper.notifyListener(this, status);
                    }
                });
                break;

            case 4:
                // Shows the reported version, not the checker's tag.
                dialog.updateState(4, latestVersion);
                dialog.setListener(new UpgradeDialog.UpgradeListener() {
                    @Override
                    public void onConfirm(int status) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(int status) {
                        DialogHelper.notifyListener(this, status);
                    }
                });
                break;

            default:
                dialog.updateState(2, "");
                dialog.setListener(new UpgradeDialog.UpgradeListener() {
                    @Override
                    public void onConfirm(int status) {
                        dialog.dismiss();
                        // Confirming the failure state closes the screen, while cancelling only
                        // hides the dialog.
                        finish();
                    }

                    @Override
                    public void onCancel(int status) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * The reported version (a Tag) and the controller's answers to each uploaded block (a
     * CommandWrapper) reach onVersionLoaded and onDownloadInfo through the bus.
     */
    @Override
    protected boolean useEventBus2() {
        return true;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public boolean hasNoVersion() {
        return TextUtils.isEmpty(latestVersion);
    }

    public boolean isUpgradeAvailable() {
        // This is a plain string comparison. For tag "1.10" against "1.9" it is negative, because
        // '1' < '9', so no upgrade is offered. With an empty latestVersion, any non-empty tag
        // counts as newer.
        return getUpdateChecker().getTag().compareTo(latestVersion) > 0;
    }

    protected void onVersionLoaded(Tag version) {
        // Overwrites any value set through setLatestVersion.
        latestVersion = version.getText();

        showState(isUpgradeAvailable() ? 0 : 4);
    }

    protected void onDownloadInfo(CommandWrapper commandWrapper) {
        // Each answer goes to the uploader, which is built first if it does not exist yet.
        getUpdater().onResponse(commandWrapper.getCommand());
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }
}
