/*
 * Base activity that inflates a subclass layout, binds it with ButterKnife and runs setup hooks in
 * a fixed order during onCreate, with optional event-bus registration tied to creation and
 * destruction. It also owns a lazily created main-thread handler, one reusable loading dialog and
 * an optional press-back-twice flow whose result exitApp reads.
 */
package com.cyrafen.lib.base.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.commonsdk.utils.LifecycleHandler;
import com.cyrafen.commonsdk.utils.ToastUtils;
import com.cyrafen.commonsdk.utils.ViewUtils;
import com.cyrafen.lib.base.R;
import com.cyrafen.lib.base.presenter.ActivityHost;
import com.cyrafen.lib.base.view.dialog.LoadingDialog;

public abstract class AbstractSimpleActivity extends AppCompatActivity implements ActivityHost {

    private LifecycleHandler lifecycleHandler;

    protected View rootView2;
    private Unbinder unbinder2;
    private LoadingDialog loadingDialog;
    private long lastBackPressTime;
    private boolean exitRequested = false;

    /**
     * Created on first call on the main looper; onDestroy drops it, so a later call builds a new
     * one.
     */
    public Handler getHandler() {
        if (lifecycleHandler == null) {
            lifecycleHandler = new LifecycleHandler(Looper.getMainLooper(), this);
        }
        return lifecycleHandler;
    }

    protected abstract int getLayoutId2();

    protected boolean useEventBus2() {
        return false;
    }

    protected void beforeSetContentView() {
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void initData2() {
    }

    public AbstractSimpleActivity getActivity() {
        return this;
    }

    @Override
    public AbstractSimpleActivity getHostActivity() {
        return this;
    }

    protected boolean isBackExitEnabled() {
        return false;
    }

    /**
     * One dialog is reused for every call: the tip is updated each time and show runs only when it
     * is not already visible, so repeated calls while loading just change the text.
     */
    public void showLoading(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setTip(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
    }

    @Override
    public void onBackPressed() {
        if (isBackExitEnabled()) {
            // lastBackPressTime starts at 0, so the first press always takes this branch and shows
            // the toast; a second press within 2000 ms goes back and sets exitRequested, e.g.
            // presses at 5000 and 6200 differ by 1200 and exit.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtils.showResId(getActivity(), R.string.press_to_exit);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                exitRequested = true;
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beforeSetContentView();
        // beforeSetContentView runs before inflation; the content view must be set before
        // ButterKnife.bind and the init hooks, which look up views in it.
        rootView2 = LayoutInflater.from(this).inflate(getLayoutId2(), null);
        setContentView(rootView2);
        unbinder2 = ButterKnife.bind(this);
        initViews();
        initListeners();
        initData2();

        if (useEventBus2()) {
            BusUtils.register(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (useEventBus2()) {
            BusUtils.unregister(this);
        }
        // Unbinder.EMPTY is skipped, and the field is cleared so unbind runs once.
        if (unbinder2 != null && unbinder2 != Unbinder.EMPTY) {
            unbinder2.unbind();
            unbinder2 = null;
        }
        lifecycleHandler = null;

    }

    protected void exitApp() {
        // Ends the process only after a quick second back press set exitRequested; otherwise
        // nothing happens.
        if (exitRequested) {
            System.exit(0);
        }
    }

    protected void hideKeyboard() {
        if (rootView2 != null) {
            ViewUtils.hideKeyboard(this, rootView2);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
