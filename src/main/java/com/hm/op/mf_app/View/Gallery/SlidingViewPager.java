/*
 * ViewPager whose interception can be switched off through the shared static isSlipping flag, so a
 * child view can keep a drag. The flag goes back to true on every ACTION_DOWN before any child
 * sees that event.
 */
package com.hm.op.mf_app.View.Gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * isSlipping 为 false 时（GalleryHolder 的图片正被拖动）不拦截触摸，交给里面的 Gallery。
 */
public class SlidingViewPager extends ViewPager {

    /**
     * Static, so one value is shared by every instance and can be set without a reference to the
     * pager.
     */
    public static boolean isSlipping = true;

    public SlidingViewPager(Context context) {
        super(context);
    }

    public SlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 每次按下先恢复；按在 Gallery 上时 GalleryHolder 会再置为 false
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isSlipping = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isSlipping) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
