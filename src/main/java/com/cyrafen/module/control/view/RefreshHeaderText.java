package com.cyrafen.module.control.view;

import android.content.Context;

/**
 * Exposes the inherited single-letter text fields through named getters and setters. Each pair
 * must keep reading and writing the same field.
 */
public class RefreshHeaderText extends com.scwang.smartrefresh.layout.d.b_2 {

    public RefreshHeaderText(Context context) {
        super(context);
    }

    /**
     * Each getter returns the inherited field that its matching setter writes, for example C here
     * and in setTextFailed.
     */
    public String getTextFailed() {
        return C;
    }

    public String getTextFinish() {
        return B;
    }

    public String getTextLoading() {
        return y;
    }

    public String getTextPulling() {
        return w;
    }

    public String getTextRefreshing() {
        return x;
    }

    public String getTextRelease() {
        return A;
    }

    public String getTextSecondary() {
        return E;
    }

    public String getTextUpdate() {
        return D;
    }

    public void setTextFailed(String textFailed) {
        C = textFailed;
    }

    public void setTextFinish(String textFinish) {
        B = textFinish;
    }

    public void setTextLoading(String textLoading) {
        y = textLoading;
    }

    public void setTextPulling(String textPulling) {
        w = textPulling;
    }

    public void setTextRefreshing(String textRefreshing) {
        x = textRefreshing;
    }

    public void setTextRelease(String textRelease) {
        A = textRelease;
    }

    public void setTextSecondary(String textSecondary) {
        E = textSecondary;
    }

    public void setTextUpdate(String textUpdate) {
        D = textUpdate;
    }
}
