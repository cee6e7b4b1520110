/*
 * Page that loads the video forecast site in a WebView with JavaScript turned on; the back view
 * finishes it.
 */
package com.bratavex.weather.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bratavex.weather.BaseActivity;
import com.bratavex.weather.R;

/**
 * 气象频道的视频天气预报页面
 */
public class WeatherTvActivity extends BaseActivity {
    private static final String TV_URL = "http://www.weathertv.cn/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_tv);
        WebView webView = findView(R.id.weather_tv_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TV_URL);
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
