/*
 * Lets a Gallery work inside a ViewPager. While a finger is down or moving on the Gallery, the
 * ViewPager set through setViewPagerParent is told not to intercept, and that request is dropped
 * on up or cancel. The item selected at the moment of the press is kept in downPosition, so
 * onFling always moves exactly one item from it, however far the drag has already gone. Without
 * setViewPagerParent only the one-item fling applies.
 */
package com.hm.op.mf_app.View.Gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 放在 ViewPager 里的 Gallery：手指在 Gallery 上拖动时父 ViewPager 不拦截；一次快速滑动只翻一项。
 */
@SuppressWarnings("deprecation")
public class GalleryInViewPager extends Gallery {

    private ViewPager viewPager;
    /**
     * Selected position at ACTION_DOWN, or -1 outside a gesture. It is cleared only after super
     * dispatches up or cancel, because onFling runs inside that dispatch and still needs it.
     */
    private int downPosition = -1;

    public GalleryInViewPager(Context context) {
        super(context);
    }

    public GalleryInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPagerParent(ViewPager parent) {
        viewPager = parent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downPosition = getSelectedItemPosition();
        }
        if (viewPager != null) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                viewPager.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                viewPager.requestDisallowInterceptTouchEvent(false);
            }
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            downPosition = -1;
        }
        return handled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 一次只翻一项：以按下时选中的项为准，向右滑到上一项，向左滑到下一项
        int from = downPosition >= 0 ? downPosition : getSelectedItemPosition();
        // Example: pressed on item 3, a fling to the right (velocityX > 0) gives target 2 and a
        // fling to the left gives 4. Out-of-range targets, and a target the drag already reached,
        // change nothing but still consume the fling.
        int target = from + (velocityX > 0 ? -1 : 1);
        int current = getSelectedItemPosition();
        if (target >= 0 && target < getCount() && target != current) {
            if (Math.abs(target - current) == 1 && getChildAt(target - getFirstVisiblePosition()) != null) {
                // When the neighbour is already laid out, the arrow-key move shifts the selection
                // one step with the Gallery's own scroll.
                onKeyDown(target > current ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
            } else {
                // 相邻项还没摆出来（没拖动就快速滑动）时直接选中它
                setSelection(target, true);
            }
        }
        // 已经拖到目标项时，松手后 Gallery 自己对齐到它
        return true;
    }
}
