/*
 * Shows a news page in a `WebView`, loading the address passed in the "url" extra. `initView`
 * starts the loading animation on the "con" view and begins loading the page. `initData` then
 * installs a client that ends the animation: quietly when the page finishes, or with a message
 * when loading fails. Links opened inside the page also load in the same view.
 */
package com.dallarel.gmsy.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.tools.Utils;
import com.dallarel.gmsy.view.LoadingManger;
import com.dallarel.gmsy.view.TitleBarManger;

/**
 * 资讯详情
 */
public class InformationActivityDet extends FragmentActivity {
    private WebView webView;
    private String url;
    private String urlString;
    private LoadingManger insetance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_det);
        Utils.initActionBarPosition(this);
        url = getIntent().getStringExtra("url");
        Log.e("TAG", url);
        // `urlString` is the address actually loaded in `initView`.
        urlString = url;
        initView();
        initData();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.information_webview);
        //加载动画显示
        View view = findViewById(R.id.con);
        // Binds the shared loading manager to the "con" view before starting the animation.
        insetance = LoadingManger.getInsetance();
        insetance.setView(view);
        insetance.setStartLoading();
        webView.loadUrl(urlString);

    }

    private void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                //加载完成隐藏进度条
                insetance.setFinishLoading("", true);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the animation stops and "网页找不到了~" is shown.
                insetance.setFinishLoading("网页找不到了~", false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same `WebView`, and returning true tells the system
                // not to handle it elsewhere.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the shared title bar to this activity on each resume.
        TitleBarManger manger = TitleBarManger.getInsetance();
        manger.setContext(this);
        manger.setBack();
        manger.setTitle("资讯");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The `WebView` is destroyed when the activity ends, and the field is cleared so it no
        // longer refers to the view.
        webView.destroy();
        webView = null;
    }

}
