/*
 * Reports when a target view inside a ScrollView scrolls above the visible top and when it comes
 * back. Scroll changes, pre-draw passes, layouts and one posted run all lead into a single check.
 * That check computes the target's offset in the scroll content and calls the listener only when
 * the state changes. Nothing happens until initData wires the target, scroll view and listener.
 */
package com.hm.op.mf_app.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 详情页内容：监听 ScrollView 的滚动，目标控件（页内的购买栏）滚到顶部之上时回调 onViewShow（显示抬头），
 * 回到可见区域时回调 onViewGone；只在状态变化时回调。
 */
public class ViewAllShowLinearLayout extends LinearLayout {

    public interface ViewSwitchListener {
        void onViewShow();

        void onViewGone();
    }

    private View target;
    private ScrollView scrollView;
    private ViewSwitchListener listener;
    /**
     * Null means no state has been reported yet, so the first complete check always fires exactly
     * one callback.
     */
    private Boolean shown;

    // 6.0 以前没有滚动监听：滚动会引起重绘，每次绘制前检查一次
    private final ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                // Returning true lets the pending draw go ahead; the listener only observes.
                @Override
                public boolean onPreDraw() {
                    check();
                    return true;
                }
            };

    public ViewAllShowLinearLayout(Context context) {
        super(context);
    }

    public ViewAllShowLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(View target, ScrollView scrollView, ViewSwitchListener listener) {
        // Detaches the pre-draw listener from a previously wired scroll view, so a repeated
        // initData leaves no second checker running on the old view.
        if (this.scrollView != null && this.scrollView.getViewTreeObserver().isAlive()) {
            this.scrollView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        this.target = target;
        this.scrollView = scrollView;
        this.listener = listener;
        shown = null;
        if (scrollView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    check();
                }
            });
        } else {
            scrollView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
        // The check is posted so it runs after the pending layout, when the getTop values are set.
        post(new Runnable() {
            @Override
            public void run() {
                check();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        check();
    }

    private void check() {
        if (target == null || scrollView == null || listener == null) {
            return;
        }
        // 目标顶边在 ScrollView 内容里的位置
        int top = 0;
        // Sums getTop up the parent chain. For example, a target at 40 inside a child at 600 gives
        // top 640.
        View v = target;
        while (v != null && v != scrollView) {
            top += v.getTop();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        // Reaching null means the target is not inside this scroll view, so nothing is reported.
        if (v == null) {
            return;
        }
        // With top 640 and scrollY 641 the target counts as out and onViewShow fires. At scrollY
        // 640 it still counts as visible.
        boolean out = top < scrollView.getScrollY();
        if (shown == null || shown != out) {
            shown = out;
            if (out) {
                listener.onViewShow();
            } else {
                listener.onViewGone();
            }
        }
    }
}
