/*
 * Shows a thin horizontal progress bar across the top of a WebView while a page loads. The bar is
 * a child view of the WebView and is fed by a WebChromeClient installed at construction. Scroll
 * changes shift the bar so it stays over the visible area.
 */
package com.hm.op.mf_app.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带细进度条的 WebView，进度由自己的 WebChromeClient 更新，加载完隐藏。
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The horizontal style gives a bar that shows a fill level; the default ProgressBar style
        // would be a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // This is three dp in pixels, for example 6 px at density 2.0. The int cast truncates any
        // fraction.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressBar.setMax(100);
        addView(progressBar);
        // A later setWebChromeClient call replaces this client, and the bar then stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() != VISIBLE) {
                        progressBar.setVisibility(VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // 进度条固定在可见区域顶部
        progressBar.setTranslationX(l);
        // The child scrolls with the page content, so translating it by the scroll offset cancels
        // that movement and keeps it at the top.
        progressBar.setTranslationY(t);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
