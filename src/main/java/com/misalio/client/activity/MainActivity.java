/*
 * Shows the shop in a JavaScript-enabled WebView and hands any navigation whose URL contains
 * "login" to the native LoginActivity. The first page is the "myUrl" extra of the starting intent,
 * else the "myUrl" preference, else HOME_URL. LoginActivity's links and a successful login start
 * this activity with that extra, and a successful login also stores it.
 */
package com.misalio.client.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.misalio.client.R;
import com.makeapp.android.util.PreferencesUtil;
import com.makeapp.android.util.ViewUtil;
import com.makeapp.javase.lang.StringUtil;

public class MainActivity extends Activity {
    public static final String HOME_URL = "http://shop.example/";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        webView = ViewUtil.findViewById(this, R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 商城的登录页由原生登录界面代替
                if (url.contains("login")) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    // Returning true stops the WebView from loading the login page, so the shop
                    // stays where it was underneath.
                    return true;
                }
                return false;
            }
        });

        // 登录、注册等传来的页面，其次是上次登录保存的页面，最后是商城首页
        String url = getIntent().getStringExtra("myUrl");
        if (StringUtil.isInvalid(url)) {
            url = PreferencesUtil.getString(this, "myUrl", HOME_URL);
        }
        webView.loadUrl(url);
    }
}
