package com.cyrafen.module.control.view;

import android.content.Context;

/**
 * Exposes the inherited text fields through named getters and setters. Each pair
 * must keep reading and writing the same field.
 */
public class RefreshHeaderText extends com.scwang.smartrefresh.layout.header.ClassicsHeader {

    public RefreshHeaderText(Context context) {
        super(context);
    }

    /**
     * Each getter returns the inherited field that its matching setter writes, for example
     * mTextFailed here and in setTextFailed.
     */
    public String getTextFailed() {
        return mTextFailed;
    }

    public String getTextFinish() {
        return mTextFinish;
    }

    public String getTextLoading() {
        return mTextLoading;
    }

    public String getTextPulling() {
        return mTextPulling;
    }

    public String getTextRefreshing() {
        return mTextRefreshing;
    }

    public String getTextRelease() {
        return mTextRelease;
    }

    public String getTextSecondary() {
        return mTextSecondary;
    }

    public String getTextUpdate() {
        return mTextUpdate;
    }

    public void setTextFailed(String textFailed) {
        mTextFailed = textFailed;
    }

    public void setTextFinish(String textFinish) {
        mTextFinish = textFinish;
    }

    public void setTextLoading(String textLoading) {
        mTextLoading = textLoading;
    }

    public void setTextPulling(String textPulling) {
        mTextPulling = textPulling;
    }

    public void setTextRefreshing(String textRefreshing) {
        mTextRefreshing = textRefreshing;
    }

    public void setTextRelease(String textRelease) {
        mTextRelease = textRelease;
    }

    public void setTextSecondary(String textSecondary) {
        mTextSecondary = textSecondary;
    }

    public void setTextUpdate(String textUpdate) {
        mTextUpdate = textUpdate;
    }
}
