/*
 * Shows one NewsInfo item, received as a Serializable intent extra under obj, as a web page
 * addressed by the item's id, with the item's bt as the screen title. Links tapped inside the page
 * and downloads it starts are handed to other apps through ACTION_VIEW and never loaded in this
 * WebView. As a result, the view only shows the page loaded from path, which the right header
 * button reloads.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.NewsInfo;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.View.ProgressWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 详情，以网页展示
 */
public class SQSD_DetailsActivity extends BaseActivity {

    //控件ID
    @ViewInject(R.id.web_view)
    private ProgressWebView webView;

    private Intent intent;

    private String path = "";
    private NewsInfo info;//传入的信息

    @Override
    protected int getLayoutId() {
        return R.layout.sqsd_details;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
        initView();
        initData();
        getData();
    }

    @Override
    protected void init() {
        super.init();

        intent = getIntent();
        // init must run before initView, which reads info.bt for the title and loads path.
        info = (NewsInfo) intent.getSerializableExtra("obj");

        path = "http://203.0.113.1:8085/3G/ShowSQSD.aspx?ID="+info.id;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText(StringUtils.removeAnyTypeStr(info.bt));//设置标题
        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);

        //webview下载回调
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {

                // Only plain http URLs are passed to an external viewer, and downloads with any
                // other scheme are dropped.
                if(url != null && url.startsWith("http://")){

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                }
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        //加载路径即（url）
        webView.loadUrl(path);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Event({R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                webView.loadUrl(path);
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();

    }




    /**
     * Overriding every navigation and returning true keeps the WebView on path, so each tapped
     * link opens outside the app instead.
     */
    class MyWebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

}
