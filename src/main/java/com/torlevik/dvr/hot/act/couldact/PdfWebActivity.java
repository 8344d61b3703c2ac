/*
 * Shows a PDF from a URL inside a WebView by loading the pdf.js viewer bundled in the app's
 * assets. The URL is passed to the viewer, Base64 encoded, as the file query parameter. The screen
 * title and the URL arrive as the INTENT_TITLE and INTENT_URL extras set by createIntent. The
 * WebView is paused, resumed and destroyed along with the activity.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.BASE64Encoder;

import java.io.UnsupportedEncodingException;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 在线PDF浏览
 *
 */
public class PdfWebActivity extends BaseActivity {
	private static final String TAG = "PdfWebActivity";

    /**
     * 创建启动本页面的Intent
     *
     * @param context
     * @param title
     * @param url
     * @return
     */
    public static Intent createIntent(Context context,String title,String url) {
        return new Intent(context, PdfWebActivity.class)
                .putExtra("INTENT_TITLE", title)
                .putExtra("INTENT_URL",url);
    }

    private WebView pdfShowWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_pdf);
        tvBaseTitle.setText(getIntent().getStringExtra("INTENT_TITLE"));
        String url= StringUtil.getCorrectUrl(getIntent().getStringExtra("INTENT_URL"));
        pdfShowWebView=(WebView)findViewById(R.id.view_web);
        // Every link the page opens is loaded in this same WebView instead of leaving the app.
        pdfShowWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings pdfSettings = pdfShowWebView.getSettings();
        pdfSettings.setSavePassword(false);// 不保存密码
        // The pdf.js viewer is a JavaScript page, so it needs JavaScript turned on to run.
        pdfSettings.setJavaScriptEnabled(true);  // 开启javascript

        pdfSettings.setAllowFileAccessFromFileURLs(true);
        pdfSettings.setAllowUniversalAccessFromFileURLs(true);
        pdfSettings.setBuiltInZoomControls(true);  // 设置可以缩放

        // 地址以Base64编码后交给pdf.js查看器
        if(!"".equals(url)){
            byte[] content = null;
            try {
                content = url.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (content != null) {
                BASE64Encoder base64 = new BASE64Encoder();
                url = base64.encode(content);
            }
        }
        pdfShowWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file="+url);
    }

    /**
     * 返回键被点击
     *
     * @param v
     */
    @Override
    public void onReturnClick(View v) {
            finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause and resume to the WebView, so its page processing stops while the
        // screen is hidden.
        pdfShowWebView.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        pdfShowWebView.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ViewGroup)getWindow().getDecorView()).removeAllViews();
        // All views are removed from the window's decor view first, so the WebView is already
        // detached from the layout when destroy runs. The field is then cleared.
        if(pdfShowWebView!=null){
            pdfShowWebView.destroy();
            pdfShowWebView=null;
        }
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

}
