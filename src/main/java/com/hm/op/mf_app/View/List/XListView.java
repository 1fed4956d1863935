/*
 * ListView with a pull-down header and a load-more footer. onTouchEvent resizes the header content
 * with finger movement while the first row is visible. On release it either starts refreshing,
 * holding the header at its natural height and calling onRefresh, or animates the header shut;
 * stopRefresh collapses it later. The footer hides until setPullLoadEnable(true); after that, a
 * tap on it or a user scroll to the last row calls onLoadMore once, until stopLoadMore. The list
 * is its own scroll listener and forwards each event to the listener a caller sets.
 */
package com.hm.op.mf_app.View.List;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hm.op.mf_app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 头部随下拉变高，松手时超过头部内容高度就调用 onRefresh；
 * 底部只在 setPullLoadEnable(true) 时显示，点击或滚到底部时调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this value: a 90 px pull grows the header by 50 px.
     */
    private static final float DRAG_RATIO = 1.8f;

    private IXListViewListener listener;
    private OnScrollListener userScrollListener;

    // 头部
    private LinearLayout headerView;
    private View headerContent;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerHint;
    private TextView headerTime;
    /**
     * Natural content height taken from the layout before it is collapsed. Growing beyond it arms
     * the refresh, and a refresh holds the header at exactly this height.
     */
    private int headerHeight;
    /**
     * Starts at -1 so the first setHeaderState call always updates the views.
     */
    private int headerState = -1;
    private boolean refreshEnable = true;
    private boolean refreshing = false;
    private ValueAnimator headerAnimator;

    // 底部
    private LinearLayout footerView;
    private View footerContent;
    private ProgressBar footerProgress;
    private TextView footerHint;
    private boolean loadEnable = false;
    private boolean loading = false;

    /**
     * Raw y of the previous event. -1 means no gesture is in progress, and the first MOVE then
     * only records its position.
     */
    private float lastY = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Formats the last-refresh time, which is set each time stopRefresh ends a refresh.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerArrow = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        // Must be read before the next line sets the height to 0.
        headerHeight = headerContent.getLayoutParams().height;
        // ListView measures a row whose height is 0 as unbounded, so the content is shrunk instead.
        headerContent.getLayoutParams().height = 0;
        setHeaderState(STATE_NORMAL);
        // Header and footer are added as non-selectable rows, so positions in item callbacks are
        // shifted by one for the header.
        addHeaderView(headerView, null, false);

        footerView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);
        // The footer starts hidden; callers must enable load-more themselves.
        setPullLoadEnable(false);

        // Goes through super so that the overridden setOnScrollListener below does not store the
        // list as its own forward target.
        super.setOnScrollListener(this);
    }

    /** 是否允许下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        refreshEnable = enable;
        // INVISIBLE keeps the content's height in layout. A refresh already running keeps its
        // header until stopRefresh.
        headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    /** 是否允许加载更多：显示/隐藏底部 */
    public void setPullLoadEnable(boolean enable) {
        loadEnable = enable;
        if (enable) {
            footerContent.setVisibility(VISIBLE);
            // Enabling also clears a pending load, so the footer returns to its idle look.
            loading = false;
            setFooterState(STATE_NORMAL);
        } else {
            footerContent.setVisibility(GONE);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    /** 结束刷新，收起头部 */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerTime.setText(timeFormat.format(new Date()));
            animateHeaderTo(0);
        }
    }

    /** 结束加载更多 */
    public void stopLoadMore() {
        if (loading) {
            loading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // A caller's listener is stored and called from onScroll and onScrollStateChanged instead
        // of replacing the list's own listener.
        userScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows only while the first row is visible and the pull is downward.
                // It can shrink back while already open, and it is frozen during a refresh.
                if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / DRAG_RATIO));
                    // Pins the list at the top so the growing header pushes rows down instead of
                    // scrolling away.
                    setSelection(0);
                    // Example: with natural height 60, a pull to 61 shows READY and a return to 60
                    // shows NORMAL.
                    setHeaderState(getHeaderHeight() > headerHeight ? STATE_READY : STATE_NORMAL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // On release, a height above the natural one starts a refresh and settles the
                // header at that height; any smaller open height animates closed.
                if (!refreshing && getHeaderHeight() > 0) {
                    if (refreshEnable && getHeaderHeight() > headerHeight) {
                        refreshing = true;
                        setHeaderState(STATE_LOADING);
                        animateHeaderTo(headerHeight);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateHeaderTo(0);
                    }
                }
                break;
            default:
                break;
        }
        // super runs in every case, so normal list scrolling and clicks continue during a pull.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Ignores calls while a load is in progress or load-more is off.
        if (!loadEnable || loading) {
            return;
        }
        loading = true;
        setFooterState(STATE_LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, state);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 只在用户滑动时触发，避免布局刷新反复触发加载
        if (scrollState != SCROLL_STATE_IDLE && loadEnable && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // Example: first visible 8, 5 visible, 13 in total including header and footer, so the
            // last row is on screen. The scroll-state check keeps layout-only scroll callbacks
            // from firing it.
            startLoadMore();
        }
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative values clamp to 0, so an upward drag fully closes the header.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, avoiding a relayout on every MOVE.
        if (lp.height != height) {
            lp.height = height;
            headerContent.setLayoutParams(lp);
        }
    }

    private void animateHeaderTo(int height) {
        if (headerAnimator != null) {
            // Cancels an earlier animation so two animators never write the height at once.
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        headerAnimator.setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
        // The arrow state resets when the collapse starts, not when it finishes.
        if (height == 0) {
            setHeaderState(STATE_NORMAL);
        }
    }

    private void setHeaderState(int state) {
        // A repeated state is skipped, so the arrow rotation is not restarted on every MOVE.
        if (state == headerState) {
            return;
        }
        if (state == STATE_LOADING) {
            headerArrow.clearAnimation();
            headerArrow.setVisibility(INVISIBLE);
            headerProgress.setVisibility(VISIBLE);
            headerHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            headerArrow.setVisibility(VISIBLE);
            headerProgress.setVisibility(INVISIBLE);
            if (state == STATE_READY) {
                headerArrow.startAnimation(rotate(0, 180));
                headerHint.setText(R.string.xlistview_header_hint_ready);
            } else {
                // Rotates back only when leaving READY; coming from LOADING, the arrow just
                // reappears unrotated.
                if (headerState == STATE_READY) {
                    headerArrow.startAnimation(rotate(180, 0));
                } else {
                    headerArrow.clearAnimation();
                }
                headerHint.setText(R.string.xlistview_header_hint_normal);
            }
        }
        headerState = state;
    }

    private Animation rotate(float from, float to) {
        RotateAnimation anim = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(180);
        // Keeps the arrow at its end angle after the animation.
        anim.setFillAfter(true);
        return anim;
    }

    private void setFooterState(int state) {
        // The footer has no READY look; every state other than loading shows the idle hint.
        if (state == STATE_LOADING) {
            footerProgress.setVisibility(VISIBLE);
            footerHint.setVisibility(INVISIBLE);
        } else {
            footerProgress.setVisibility(INVISIBLE);
            footerHint.setVisibility(VISIBLE);
            footerHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }
}
