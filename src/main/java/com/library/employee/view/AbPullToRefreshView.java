/*
 * Wraps a single inflated child between a header bar and a footer bar; the header is parked above
 * the view by a negative top margin of one bar height. Moves past the slop at an end the child
 * can't scroll further are intercepted. The drag then changes the header's top margin, which
 * shifts the header, content and footer together at half the finger distance. A long enough
 * release enters REFRESHING or LOADING and calls the listener, and touches are swallowed until the
 * matching finish call resets the margin. Any other release resets at once.
 */
package com.library.employee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container around one scrolling view: pulling down at the top shows a header and calls
 * the header listener, pulling up at the bottom shows a footer and calls the footer listener. The
 * header or footer stays shown until onHeaderRefreshFinish / onFooterLoadFinish.
 */
public class AbPullToRefreshView extends LinearLayout {
    public interface OnHeaderRefreshListener { void onHeaderRefresh(AbPullToRefreshView view); }
    public interface OnFooterLoadListener { void onFooterLoad(AbPullToRefreshView view); }

    /**
     * state moves from IDLE to PULL_DOWN or PULL_UP on a drag, and to REFRESHING or LOADING on a
     * qualifying release. Only reset brings it back to IDLE from those last two.
     */
    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private TextView header, footer;
    private View content;
    private boolean loadMoreEnable = true;
    private int barHeight, touchSlop, state = IDLE;
    private float downY, lastY;

    public AbPullToRefreshView(Context context) { this(context, null); }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 50 dp in pixels. For example, density 2 gives a 100 px header and footer.
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar("下拉刷新");
        footer = bar("上拉加载更多");
    }

    private TextView bar(String text) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be taken before the header is inserted at index 0. With no inflated
        // child, content stays null and both touch handlers do nothing.
        content = getChildAt(0);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        lp.topMargin = -barHeight;
        addView(header, 0, lp);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) { headerListener = l; }

    public void setOnFooterLoadListener(OnFooterLoadListener l) { footerListener = l; }

    public void setLoadMoreEnable(boolean enable) { loadMoreEnable = enable; }

    public void onHeaderRefreshFinish() {
        if (state == REFRESHING) reset();
    }

    public void onFooterLoadFinish() {
        if (state == LOADING) reset();
    }

    private void reset() {
        state = IDLE;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        setMargin(-barHeight);
    }

    private void setMargin(int top) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.topMargin = top;
        header.setLayoutParams(lp);
    }

    private int margin() { return ((LayoutParams) header.getLayoutParams()).topMargin; }

    /** Starts a pull when the move goes past the slop at an end the content can't scroll past. */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && headerListener != null && !content.canScrollVertically(-1)) state = PULL_DOWN;
        else if (dy < -touchSlop && loadMoreEnable && footerListener != null && !content.canScrollVertically(1)) state = PULL_UP;
        if (state == IDLE) return false;
        // lastY restarts where the pull begins, so the slop distance already travelled doesn't
        // move the header.
        lastY = ev.getY();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, nothing is intercepted, so the content keeps getting its
        // touches.
        if (content == null || state == REFRESHING || state == LOADING) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            state = IDLE;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE && startPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (content == null || state == REFRESHING || state == LOADING) return true;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = lastY = ev.getY();
            return true;
        }
        // Reached when the child didn't take the touch. A move still has to pass startPull before
        // anything is dragged.
        if (state == IDLE && (action != MotionEvent.ACTION_MOVE || !startPull(ev))) return true;
        if (action == MotionEvent.ACTION_MOVE) {
            // The margin moves at half the finger speed: a 40 px move since the last event adds 20
            // px.
            int m = margin() + (int) ((ev.getY() - lastY) / 2);
            lastY = ev.getY();
            if (state == PULL_DOWN) {
                m = Math.max(-barHeight, m);
                header.setText(m >= 0 ? "松开刷新" : "下拉刷新");
            } else {
                // A pull up pushes the margin below -barHeight, lifting the content so the footer
                // shows. With barHeight 100, the footer is fully shown at -200.
                m = Math.min(-barHeight, m);
                footer.setText(m <= -2 * barHeight ? "松开加载" : "上拉加载更多");
            }
            setMargin(m);
        } else if (action == MotionEvent.ACTION_UP && state == PULL_DOWN && margin() >= 0) {
            state = REFRESHING;
            header.setText("正在刷新...");
            setMargin(0);
            headerListener.onHeaderRefresh(this);
        } else if (action == MotionEvent.ACTION_UP && state == PULL_UP && margin() <= -2 * barHeight) {
            state = LOADING;
            footer.setText("正在加载...");
            setMargin(-2 * barHeight);
            footerListener.onFooterLoad(this);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reset();
        }
        return true;
    }
}
