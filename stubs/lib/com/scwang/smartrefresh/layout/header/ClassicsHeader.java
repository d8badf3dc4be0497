// Stands in for SmartRefreshLayout 1.1 ClassicsHeader: a title and a last-update line that follow the refresh state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    // texts of the headers made from now on
    public static String REFRESH_HEADER_PULLING = "Pull down to refresh";
    public static String REFRESH_HEADER_REFRESHING = "Refreshing";
    public static String REFRESH_HEADER_LOADING = "Loading";
    public static String REFRESH_HEADER_RELEASE = "Release to refresh";
    public static String REFRESH_HEADER_FINISH = "Refresh finished";
    public static String REFRESH_HEADER_FAILED = "Refresh failed";
    /** Also the date pattern of the last-update line. */
    public static String REFRESH_HEADER_UPDATE = "'Last update' M-d HH:mm";
    public static String REFRESH_HEADER_SECONDARY = "Release to enter";

    protected String mTextPulling = REFRESH_HEADER_PULLING;
    protected String mTextRefreshing = REFRESH_HEADER_REFRESHING;
    protected String mTextLoading = REFRESH_HEADER_LOADING;
    protected String mTextRelease = REFRESH_HEADER_RELEASE;
    protected String mTextFinish = REFRESH_HEADER_FINISH;
    protected String mTextFailed = REFRESH_HEADER_FAILED;
    protected String mTextUpdate = REFRESH_HEADER_UPDATE;
    protected String mTextSecondary = REFRESH_HEADER_SECONDARY;

    protected final ImageView mArrowView;
    protected final TextView mTitleText;
    protected final TextView mLastUpdateText;
    /**
     * The last update starts as the time this header is made and is not stored; the library keeps
     * it in shared preferences, so it carries across screens.
     */
    protected Date mLastTime = new Date();
    protected DateFormat mLastUpdateFormat;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(0, dp(16), 0, dp(16));
        // The arrow view gets no drawable, so it shows nothing, where the library draws an arrow
        // in it.
        mArrowView = new ImageView(context);
        addView(mArrowView, new LayoutParams(dp(20), dp(20)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mLastUpdateText = new TextView(context);
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        texts.addView(mTitleText);
        texts.addView(mLastUpdateText);
        LayoutParams textsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsParams.leftMargin = dp(20);
        addView(texts, textsParams);
        mTitleText.setText(mTextPulling);
        setTimeFormat(new SimpleDateFormat(mTextUpdate, Locale.getDefault()));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        mLastUpdateFormat = format;
        mLastUpdateText.setText(format.format(mLastTime));
        return this;
    }

    public ClassicsHeader setAccentColor(int color) {
        mTitleText.setTextColor(color);
        mLastUpdateText.setTextColor(color);
        mArrowView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }

    public ClassicsHeader setTitleTextSize(float size) {
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    public ClassicsHeader setTimeTextSize(float size) {
        mLastUpdateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }

    /** In dp. */
    public ClassicsHeader setIconSize(float size) {
        mArrowView.getLayoutParams().width = dp(size);
        mArrowView.getLayoutParams().height = dp(size);
        mArrowView.requestLayout();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mTitleText.setText(mTextPulling);
                mArrowView.setRotation(0);
                break;
            case ReleaseToRefresh:
                mTitleText.setText(mTextRelease);
                // The arrow turns in one step, where the library animates the turn.
                mArrowView.setRotation(180);
                break;
            // The arrow stays as it was and no progress spinner shows, where the library hides the
            // arrow and spins a progress drawable while refreshing.
            case Refreshing:
                mTitleText.setText(mTextRefreshing);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? mTextFinish : mTextFailed);
        if (success) {
            mLastTime = new Date();
            mLastUpdateText.setText(mLastUpdateFormat.format(mLastTime));
        }
        return 500;
    }
}
