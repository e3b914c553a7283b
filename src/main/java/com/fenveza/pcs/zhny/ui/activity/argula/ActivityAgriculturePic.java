/*
 * Shows an agricultural picture page in a WebView. onCreate takes the title from the intent and
 * sets the WebView to a wide viewport with overview fitting, single-column layout, pinch zoom
 * without on-screen controls, file and content access, and JavaScript. It then shows a loading
 * dialog and sends an AgriPicRequest of type "1" for the current user. PicCallback, which holds
 * this activity, receives the response.
 */
package com.fenveza.pcs.zhny.ui.activity.argula;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import lib.shared.app.core.data.net.agri.AgriPicRequest;
import lib.shared.app.core.ui.activity.agri.PicCallback;
import lib.shared.app.core.ui.activity.base.BaseActivity;
import lib.shared.app.core.util.session.AppSession;

public class ActivityAgriculturePic extends BaseActivity {
    public WebView webView;
    public AgriPicRequest detailRequest = new AgriPicRequest();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        setTitle(intent.getStringExtra("title"));

        setContentView(2131361821);
        webView = (WebView) findViewById(2131166217);
        webView.getSettings().setUseWideViewPort(true);
        // Rendering is forced onto a software layer instead of hardware acceleration.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        showLoadingDialog("正在加载中...");
        detailRequest.userId = AppSession.getInstance().getUserId();
        // Type "1" is what separates this request from the type "2" request sent by
        // ActivityAgriculturePic02.
        detailRequest.type = "1";
        detailRequest.send(new PicCallback(ActivityAgriculturePic.this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
