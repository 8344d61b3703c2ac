/*
 * WebView screen: initView turns on JavaScript and zoom, initData sets the title and loads the URL
 * from the extras, and initEvent keeps link clicks inside the view and falls back to the page
 * title. Back steps through the page history before closing. The view's pause, resume and destroy
 * calls follow the activity lifecycle.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevik.dvr.hot.R;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 网页界面：显示extra "url"的网页(启动页广告、用户协议、隐私政策等)，页内链接仍在本界面打开。
 * 有extra "INTENT_TITLE"时作为标题，否则标题显示网页自己的标题。
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Extra keys shared with the subclasses and callers. Changing them breaks every createIntent
     * caller.
     */
    public static final String INTENT_URL = "url";
    public static final String INTENT_TITLE = "INTENT_TITLE";

    /**
     * 供标题+网址的网页界面(使用帮助、使用权声明等)创建Intent，子类用setClass换成自己
     */
    public static Intent createIntent(Context context, String title, String url) {
        // Subclasses call this and then setClass, so the extras stay identical for every web
        // screen.
        return new Intent(context, WebViewActivity.class)
                .putExtra(INTENT_TITLE, title)
                .putExtra(INTENT_URL, url);
    }

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.wv_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra(INTENT_TITLE);
        // Titles that are empty or blank are skipped here, and then onPageFinished uses the page's
        // own title.
        if (StringUtil.isNotEmpty(title, true)) {
            tvBaseTitle.setText(title);
        }
        String url = getIntent().getStringExtra(INTENT_URL);
        // With no usable URL nothing is loaded, and the screen stays blank.
        if (StringUtil.isNotEmpty(url, true)) {
            webView.loadUrl(StringUtil.getCorrectUrl(url));
        }
    }

    @Override
    public void initEvent() {
        // Worked out once and made final so the anonymous client can read it. It must match the
        // check in initData.
        final boolean hasTitle = StringUtil.isNotEmpty(getIntent().getStringExtra(INTENT_TITLE), true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading inside the same view and returning true keeps link clicks here instead
                // of handing them to an outside app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every page load, so without a fixed title the title follows each
                // page the user moves to.
                if (!hasTitle && StringUtil.isNotEmpty(view.getTitle(), true)) {
                    tvBaseTitle.setText(view.getTitle());
                }
            }
        });
    }

    /**
     * 网页能后退时先后退，否则关闭
     */
    @Override
    public void onReturnClick(View v) {
        // The title-bar return button uses the same back logic as the Back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The null check covers calls that come after onDestroy has released the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is destroyed and its reference dropped, so the back handler above sees null.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
