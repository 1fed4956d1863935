/*
 * Shows one promotion, passed in as the serializable "obj" extra, as a web page in a WebView. The
 * title comes from the promotion's BT field, and the page address is built from its ID. The right
 * title button opens the linked product screen, choosing project or goods details from the CPLX
 * value. Links inside the page load in the same WebView, and downloads over http or https are
 * handed to an external viewer.
 */
package com.hm.op.mf_app.ActivityUI.Details;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hm.op.mf_app.BaseActivty.BaseActivity;
import com.hm.op.mf_app.Bean.DMYH_Info;
import com.hm.op.mf_app.R;
import com.hm.op.mf_app.Utils.StringUtils;
import com.hm.op.mf_app.View.ProgressWebView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DMYH_DetailsActivity extends BaseActivity {
    @ViewInject(R.id.web_view)
    private ProgressWebView webView;
    private Context context;
    private Intent intent;
    private String path;
    private DMYH_Info info;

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

        context = this;
        intent = getIntent();
        // The "obj" extra must be present, because the next line reads info.ID. If it is missing,
        // init fails with a NullPointerException.
        info = (DMYH_Info) intent.getSerializableExtra("obj");

        // The page address is the show page with the promotion ID as its query value.
        path = "http://203.0.113.10:8085/3G/ShowHD.aspx?ID=" + info.ID;
    }

    @Override
    protected void initView() {
        super.initView();
        txtTtile.setText(StringUtils.removeAnyTypeStr(info.BT));
        ivRight.setImageResource(R.drawable.img_gm);
        WebSettings webSettings = webView.getSettings();
        // 设置WebView是否支持JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only http and https download links start an external ACTION_VIEW activity; other
                // schemes and null are ignored.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(path);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    class MyWebViewClient extends WebViewClient {
        // 当前窗口WebView处理链接重定向
        // 即点击页面上的超链接未跳出当前窗口
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the link here keeps every navigation inside this
            // WebView instead of opening another app.
            view.loadUrl(url);
            return true;
        }

        // WebViewClient就是帮助WebView去处理一些页面控制和请求通知的
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    @Event(value = {R.id.img_btn_left, R.id.img_btn_right})
    private void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.img_btn_left:
                finish();
                break;
            case R.id.img_btn_right:
                // CPLX 1 opens ProjectDetailsActivity with the store number as "mdbh" and CPBH as
                // "obj". CPLX 2 opens GoodDetailsActivity with "cpbh" and "dmbh". Any other value
                // does nothing.
                switch (info.CPLX) {
                    case 1:
                        intent = new Intent(context, ProjectDetailsActivity.class);
                        intent.putExtra("mdbh", info.STOREBH);
                        intent.putExtra("obj", info.CPBH);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(context, GoodDetailsActivity.class);
                        intent.putExtra("cpbh", info.CPBH);
                        intent.putExtra("dmbh", info.STOREBH);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    @Override
    protected void getData() {
        super.getData();

    }
}
