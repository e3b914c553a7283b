/*
 * Reads the url, time and title extras for one news item. The title is shown in both the header
 * and the title view, and a date taken from the time string goes under it. The first eight
 * characters of the time are parsed as yyyyMMdd and reformatted to yyyy-MM-dd, and any parse
 * failure leaves the date blank. The url then loads in a web view with JavaScript, zoom controls
 * and a wide, overview-fitted viewport.
 */
package com.fenveza.pcs.zhny.view.activity.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fenveza.pcs.zhny.R;
import com.fenveza.pcs.zhny.view.abstruce.ActivityBaseTitle;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Shows one news item: a title, a date line and a web view loading the url extra.
 */
public class ActivityNewsContent extends ActivityBaseTitle {
    public TextView titleView ,dateView;
    public WebView webView = null;
    public String imagePath = "", title, time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        titleView = (TextView) findViewById(R.id.news_content_title_txt);
        dateView = (TextView) findViewById(R.id.news_content_date_txt);
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);// 启用内置缩放控件
        webSettings.setSupportZoom(true);// 可以缩放
        webSettings.setJavaScriptEnabled(true);// 支持js
        // SINGLE_COLUMN layout, together with wide viewport and overview mode, fits page content
        // to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        imagePath = getIntent().getStringExtra("url");
        time = getIntent().getStringExtra("time");
        title = getIntent().getStringExtra("title");
        setTitle(title);
        titleView.setText(title);
        String date = "";
        // Only the first eight characters are kept, so a 14-digit time keeps its date digits and
        // drops the time-of-day part. A time that is null or shorter than eight characters skips
        // parsing and leaves the date blank.
        if (!TextUtils.isEmpty(time) && time.length() >= 8) {
            date = time.substring(0, 8);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // SimpleDateFormat is lenient by default, so out-of-range digits roll over into a
                // later date instead of failing. Only text that cannot be read as yyyyMMdd reaches
                // the catch.
                date = sdf2.format(sdf.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure, the raw eight characters are dropped and the date line is
                // left empty.
                date = "";
            }
        }
        dateView.setText(date);
        // The web view loads url as its page. The title and date are shown outside it.
        webView.loadUrl(imagePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
