/*
 * Shows a web page about the smart speaker in a WebView built in code and added to the layout_bg
 * container. The page is picked by app locale, and the page's title becomes the screen title. The
 * left button and the back key step back through web history before closing, the right button
 * reloads, and onDestroy blanks, detaches and destroys the WebView.
 */
package com.cyrafen.module.setting.ui;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyrafen.commonsdk.utils.LocaleUtils;
import com.cyrafen.lib.base.ui.activity.AbstractSimpleTitleActivity;
import com.cyrafen.module.setting.R;

import java.util.Locale;

@Route(path = "/setting/speakerInfoActivity")
public class SpeakerInfoActivity extends AbstractSimpleTitleActivity {
    LinearLayout mLayoutBg;

    private WebView webView;

    @Override
    protected void initData2() {
        super.initData2();

        setRightIcon(R.mipmap.icon_refresh);
        setLeftIcon(R.mipmap.icon_back);

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context, so the WebView holds no reference to this activity.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(webViewParams);

        mLayoutBg.addView(webView);

        // Any locale other than Chinese gets the English page. The pages' folder is the setting
        // wifi108.speaker.url.
        String pages = System.getProperty("wifi108.speaker.url", "http://www.vendor.example/bus/");
        // The match is exact: Locale.CHINESE has no country, so a zh_CN locale is not equal to it
        // and loads the English page.
        if (Locale.CHINESE.equals(LocaleUtils.getInstance().getLocale())) {
            webView.loadUrl(pages + "audio.html");
        } else {
            webView.loadUrl(pages + "en/audio.html");
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView web_view, String title) {
                super.onReceivedTitle(web_view, title);
                // An empty or null page title falls back to the smart speaker string.
                setTitle(TextUtils.isEmpty(title) ? getString(R.string.smart_speaker) : title);
            }
        });
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_speaker_info;
    }

    @Override
    protected void onLeftClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        webView.reload();
    }

    @Override
    public void onBackPressed() {
        onLeftClick();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is blanked and its history cleared before the WebView is detached and
            // destroyed. Nulling the field afterwards makes any repeated call skip this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
