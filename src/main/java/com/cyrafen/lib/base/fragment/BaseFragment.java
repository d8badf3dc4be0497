/*
 * Fragment base that inflates and binds its layout, then runs a delayed data load once for each
 * created view. A load starts right after the view is created or, for lazy fragments, when the
 * fragment becomes visible to the user. The viewReady flag links the callbacks: onViewCreated sets
 * it, setUserVisibleHint acts only while it is set, and both delayedLoadTask and onDestroyView
 * clear it. The load is posted on the host activity's handler and is removed from it when the view
 * or the fragment is destroyed.
 */
package com.cyrafen.lib.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyrafen.commonsdk.utils.BusUtils;
import com.cyrafen.lib.base.presenter.ActivityHost;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleActivity;

public abstract class BaseFragment extends Fragment implements ActivityHost {

    private AbstractSimpleActivity activity;
    private View rootView;
    private Unbinder unbinder;
    private boolean viewReady = false;

    @Override
    public AbstractSimpleActivity getHostActivity() {
        return activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is an AbstractSimpleActivity; getHostActivity
        // returns null until this runs.
        this.activity = (AbstractSimpleActivity) context;
    }

    /**
     * view and data
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewReady = true;
        // Example: a lazy fragment created off screen skips this post. When
        // setUserVisibleHint(true) arrives, the load runs 250 ms later, and a false hint before
        // then cancels it.
        if (!isLazyLoad() || getUserVisibleHint()) {
            getHostActivity().getHandler().postDelayed(delayedLoadTask, getDelayTime());
        }
        if (useEventBus()) {
            BusUtils.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onDestroyView sets rootView back to null, so a new layout is inflated each time the view
        // is recreated, and it is bound again below.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!viewReady) {
            return;
        }
        if (isVisibleToUser) {
            getHostActivity().getHandler().postDelayed(delayedLoadTask, getDelayTime());
        } else {
            getHostActivity().getHandler().removeCallbacks(delayedLoadTask);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (useEventBus()) {
            BusUtils.unregister(this);
        }
        viewReady = false;
        // Removing the pending task here stops loadData and onDelayedViewReady from running after
        // the views are unbound and rootView is null.
        getHostActivity().getHandler().removeCallbacks(delayedLoadTask);
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
            unbinder = null;
        }
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getHostActivity().getHandler().removeCallbacks(delayedLoadTask);
    }

    // when false, data is loaded right after the view is created
    protected boolean isLazyLoad() {
        return true;
    }

    // delay time to load data
    protected int getDelayTime() {
        return 250;
    }

    private Runnable delayedLoadTask = new Runnable() {
        @Override
        public void run() {
            loadData();
            onDelayedViewReady(rootView);
            // Clearing the flag makes later visibility changes return early, so the load runs only
            // once per view.
            viewReady = false;
        }
    };

    // 初始化 view
    protected void initView() {

    }

    /**
     * 本方法内不建议做耗时操作, 耗时操作放 {@link #loadData()}
     */
    protected void initData() {
    }

    protected void onDelayedViewReady(View rootView) {
    }

    /**
     * 耗时加载
     */
    protected void loadData() {
    }

    /**
     * override this method to return true to register with the event bus
     */
    protected boolean useEventBus() {
        return false;
    }

    protected abstract int getLayoutId();
}
