/*
 * Horizontal AdapterView that creates every adapter item at once, sets them side by side with
 * dividerWidth between them, and scrolls its own content with scrollTo. Touches go through a
 * GestureDetector: drags scroll directly, flings run an OverScroller that computeScroll polls, and
 * single taps are tested against child bounds to fire performItemClick. onInterceptTouchEvent
 * takes horizontal drags away from clickable children, and while scrolling the parent is asked not
 * to intercept until the finger lifts. Any data change rebuilds all children and measures again,
 * and contentWidth from onMeasure bounds every scroll position.
 */
package com.hm.op.mf_app.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import com.hm.op.mf_app.R;

/**
 * 横向列表：把适配器的全部项目横排（间距 dividerWidth），拖动/快速滑动滚动，点击项目回调 OnItemClickListener。
 * 项目数不多（评价图片），所以一次建好全部子控件，不做回收。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private int dividerWidth = 0;
    /**
     * Sum of child widths plus dividers, without padding. onMeasure writes it and maxScroll reads
     * it.
     */
    private int contentWidth = 0;
    private OverScroller scroller;
    private GestureDetector gestureDetector;
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * True when onInterceptTouchEvent has already fed ACTION_DOWN to the detector, so onTouchEvent
     * does not feed it a second time.
     */
    private boolean downSeen;

    /**
     * Any change or invalidation rebuilds every child; items are never updated one at a time.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalListView);
            dividerWidth = a.getDimensionPixelSize(R.styleable.HorizontalListView_dividerWidth, 0);
            a.recycle();
        }
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new press stops a running fling so the content halts under the finger.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a drag begins, ancestors such as a ViewPager stop intercepting until
                // onTouchEvent releases them on ACTION_UP or ACTION_CANCEL.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the previous x minus the current x. Dragging left gives a positive
                // value, which raises scrollX and shows items further right; clamp keeps the
                // result within 0..maxScroll.
                scrollTo(clamp(getScrollX() + (int) distanceX), 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because content moves opposite to scrollX. The min and max
                // bounds keep the fling within 0..maxScroll, and postInvalidate starts the
                // computeScroll loop.
                scroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScroll(), 0, 0);
                postInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Converts the touch to content coordinates, the ones children are laid out in.
                // Example: with scrollX 200, a tap at x 50 tests content x 250 and hits a child
                // laid out at 230..330.
                float x = e.getX() + getScrollX();
                float y = e.getY();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                        playSoundEffect(android.view.SoundEffectConstants.CLICK);
                        // The child index equals the adapter position because rebuildChildren adds
                        // children in adapter order and never recycles them.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scroller.forceFinished(true);
        // A new adapter always starts scrolled to the left edge.
        scrollTo(0, 0);
        rebuildChildren();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    private void rebuildChildren() {
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView means every item view is newly created.
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Adding in layout skips a layout request per child; the single requestLayout
                // below covers them all.
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int width = 0;
        int vPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed pixel width is kept. MATCH_PARENT or WRAP_CONTENT children get an
            // unconstrained width, so they take their natural size rather than the list's width.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            // Dividers go only between children: three 100 px children with dividerWidth 10 give
            // 320.
            width += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
        }
        contentWidth = width;
        // resolveSize may cap the reported width to an AT_MOST parent, while contentWidth keeps
        // the full width for scrolling.
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + vPadding, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth() + dividerWidth;
        }
        // Clamps again after every layout, for when the content has shrunk below the current
        // scroll position.
        scrollTo(clamp(getScrollX()), 0);
    }

    private int maxScroll() {
        // Example: content 320 plus 20 padding in a 200 px view gives 140. Content narrower than
        // the view gives 0, so it cannot scroll.
        return Math.max(0, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private int clamp(int x) {
        return Math.max(0, Math.min(x, maxScroll()));
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current x and posts another invalidate until the
        // fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(clamp(scroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子控件自己可点击时，横向拖动超过阈值就接管
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // The down must reach the detector here, because a clickable child will consume it
                // and onTouchEvent would not see it.
                gestureDetector.onTouchEvent(ev);
                downSeen = true;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                // Intercepts only when the move passes the touch slop and is more horizontal than
                // vertical; vertical moves stay with the child or the parent.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        boolean handled;
        if (action == MotionEvent.ACTION_DOWN && downSeen) {
            // onInterceptTouchEvent 已把这次按下交给手势识别
            handled = true;
        } else {
            handled = gestureDetector.onTouchEvent(event);
        }
        // Cleared on every event, so only the first down after interception is skipped.
        downSeen = false;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Falls back to AdapterView's handling when the detector ignores the event.
        return handled || super.onTouchEvent(event);
    }
}
