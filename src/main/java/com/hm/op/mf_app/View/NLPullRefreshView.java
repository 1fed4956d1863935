/*
 * Vertical LinearLayout that adds a refresh header as child 0 and hides it with a negative top
 * margin equal to its height. A downward drag, while no visible descendant can scroll up, is
 * intercepted and then moves the header's top margin. Releasing at margin 0 or more starts a
 * refresh, keeps the header fully shown and calls the listener; otherwise the header animates back
 * up. While refreshing, touches go to the content until finishRefresh animates the header away,
 * and the time line is read from shared preferences whenever the header starts to show.
 */
package com.hm.op.mf_app.View;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.op.mf_app.R;

/**
 * 下拉刷新布局：第一个子控件是隐藏在上方的刷新头，XML 中的内容排在其后。
 * 内容已在顶部时向下拉，超过刷新头高度后松手调用 onRefresh，finishRefresh() 收起。
 * 刷新头显示 MKMF.xml 中的 refreshTime（上次刷新时间）。
 */
public class NLPullRefreshView extends LinearLayout {

    public interface RefreshListener {
        void onRefresh(NLPullRefreshView view);
    }

    /**
     * Finger movement is divided by this value: a 100 px drag moves the margin 50 px.
     */
    private static final float DRAG_RATIO = 2f;
    private static final int STATE_PULL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_REFRESHING = 2;

    private RefreshListener refreshListener;
    private View header;
    private ImageView indicator;
    private ProgressBar progress;
    private TextView refreshHint;
    private TextView refreshTime;
    /**
     * Taken from the header layout's height, so that layout must give a fixed pixel height. Margin
     * -headerHeight means fully hidden, and 0 means fully shown.
     */
    private int headerHeight;
    private boolean refreshing = false;
    private int state = -1;
    private float downY;
    /**
     * Margin when the drag started. The current margin is this value plus the scaled distance
     * travelled since downY.
     */
    private int downMargin;
    private int touchSlop;
    private ValueAnimator animator;

    public NLPullRefreshView(Context context) {
        super(context);
        init(context);
    }

    public NLPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = LayoutInflater.from(context).inflate(R.layout.refresh_top_item, this, false);
        indicator = (ImageView) header.findViewById(R.id.indicator);
        progress = (ProgressBar) header.findViewById(R.id.progress);
        refreshHint = (TextView) header.findViewById(R.id.refresh_hint);
        refreshTime = (TextView) header.findViewById(R.id.refresh_time);
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        headerHeight = lp.height;
        lp.topMargin = -headerHeight;
        // Index 0 puts the header above the children inflated from XML.
        addView(header, 0, lp);
        setState(STATE_PULL);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /** 结束刷新，收起刷新头 */
    public void finishRefresh() {
        // Pulling is allowed again at once, while the header is still animating out.
        refreshing = false;
        animateTo(-headerHeight);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downMargin = getMargin();
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes only a downward move beyond the touch slop, with the content at its top;
                // upward moves and scrolled content stay with the children.
                if (!refreshing && ev.getY() - downY > touchSlop && isContentAtTop()) {
                    // Moves the start point to the moment of interception so the slop distance is
                    // not added to the header's travel.
                    downY = ev.getY();
                    downMargin = getMargin();
                    showLastTime();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 没有子控件接收时从这里开始
                downY = ev.getY();
                downMargin = getMargin();
                // Returning false during a refresh lets the touch go elsewhere.
                return !refreshing;
            case MotionEvent.ACTION_MOVE:
                if (refreshing) {
                    return false;
                }
                // Example: headerHeight 80 and start margin -80; a 100 px pull gives -80 + 50 =
                // -30, still PULL, and a 160 px pull gives 0, which is READY.
                int margin = downMargin + (int) ((ev.getY() - downY) / DRAG_RATIO);
                // The header can never be pushed higher than fully hidden.
                if (margin < -headerHeight) {
                    margin = -headerHeight;
                }
                setMargin(margin);
                if (margin > -headerHeight) {
                    showLastTime();
                }
                setState(margin >= 0 ? STATE_READY : STATE_PULL);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (refreshing) {
                    return false;
                }
                // Margin 0 or more means the whole header was dragged into view.
                if (getMargin() >= 0) {
                    refreshing = true;
                    setState(STATE_REFRESHING);
                    animateTo(0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    animateTo(-headerHeight);
                }
                return true;
            default:
                // Other actions are consumed so the gesture stays with this view.
                return true;
        }
    }

    /** 内容里没有能再向上滚的控件 */
    private boolean isContentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && canScrollUp(child)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recurses through the whole subtree, so a scrollable view nested anywhere that is scrolled
     * down blocks the pull. Views that are not VISIBLE are ignored.
     */
    private boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private int getMargin() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setMargin(int margin) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        // Skips setLayoutParams when the margin is unchanged, avoiding a relayout on every MOVE.
        if (lp.topMargin != margin) {
            lp.topMargin = margin;
            header.setLayoutParams(lp);
        }
    }

    private void animateTo(int margin) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getMargin(), margin);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setMargin((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
        // Any hidden target resets the header to its pull look as soon as the animation starts.
        if (margin < 0) {
            setState(STATE_PULL);
        }
    }

    private void setState(int newState) {
        // A repeated state is skipped, so the arrow image is not set again on every MOVE.
        if (newState == state) {
            return;
        }
        state = newState;
        if (state == STATE_REFRESHING) {
            indicator.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
            refreshHint.setText("正在刷新...");
        } else {
            progress.setVisibility(GONE);
            indicator.setVisibility(VISIBLE);
            indicator.setImageResource(state == STATE_READY ? R.drawable.arrow_up : R.drawable.arrow_down);
            refreshHint.setText(state == STATE_READY ? "松开刷新" : "下拉刷新");
        }
    }

    private void showLastTime() {
        // Read from the private preference file each time the header starts to show; when the key
        // is absent, the fallback text is shown instead.
        String time = getContext().getSharedPreferences("MKMF.xml", Context.MODE_PRIVATE)
                .getString("refreshTime", "");
        refreshTime.setText("上次刷新：" + ("".equals(time) ? "暂无" : time));
    }
}
