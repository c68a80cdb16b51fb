/*
 * A LinearLayout that does not scroll itself but offers its vertical finger drags to an enclosing
 * nested-scrolling parent. Every NestedScrollingChild method delegates to one
 * NestedScrollingChildHelper created on first use. onTouchEvent starts a vertical nested scroll on
 * down and offers each move delta through dispatchNestedPreScroll. It stops the nested scroll on
 * up or cancel, and reuses the consumed and offsetInWindow arrays across moves.
 */
package com.cyroza.sec.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 继承LinearLayout、实现NestedScrollingChild的布局，把竖直方向的触摸滑动分发给嵌套滚动的父控件
 *
 * @see LinearLayout
 */
public class NestedLinearLayout extends LinearLayout implements NestedScrollingChild {

    /**
     * 嵌套滚动的助手
     */
    private NestedScrollingChildHelper scrollingChildHelper;

    /**
     * 窗口偏移
     */
    private final int[] offsetInWindow = new int[2];

    /**
     * 父控件消费的距离
     */
    private final int[] consumed = new int[2];

    /**
     * 最后触摸位置
     */
    private int lastTouchY;

    public NestedLinearLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 声明为可以嵌套滚动
        setNestedScrollingEnabled(true);
        // 初始化最后触摸位置
        lastTouchY = 0;
    }

    /**
     * 获取NestedScrollingChild助手
     */
    private NestedScrollingChildHelper getScrollingChildHelper() {
        // Created on first use, because the constructor already calls setNestedScrollingEnabled
        // and every override reaches the helper through this getter.
        if (scrollingChildHelper == null) {
            scrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return scrollingChildHelper;
    }

    /**
     * The overrides below forward unchanged to the helper, which keeps track of the current
     * nested-scrolling parent.
     */
    @Override
    public boolean dispatchNestedFling(final float velocityX, final float velocityY, final boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(final float velocityX, final float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, final int[] consumed, final int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed,
        final int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    /**
     * 按下时开始竖直方向的嵌套滚动，移动时把滑动距离预先分发给父控件，并消费所有触摸事件
     *
     * @param event MotionEvent
     * @see NestedScrollingChild#dispatchNestedPreScroll(int, int, int[], int[])
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            // 按下，开始一次嵌套滑动事件
            case MotionEvent.ACTION_DOWN: {
                // Records the start y so the first move has a delta to measure. It then asks for a
                // vertical nested scroll so that later pre-scroll dispatches reach a parent that
                // accepted it.
                lastTouchY = (int) event.getY();
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            }
            // 移动，把滚动距离分发给父控件
            case MotionEvent.ACTION_MOVE: {
                int y = (int) event.getY();
                // The delta is positive when the finger moves up; for example, going from y 200 to
                // y 180 gives a dy of 20. Horizontal movement is never dispatched.
                int dy = lastTouchY - y;
                // 把滚动距离预先分发给NestedScrollingParent
                dispatchNestedPreScroll(0, dy, consumed, offsetInWindow);
                // The parent may move this view on screen; the next delta leaves that movement out.
                lastTouchY = y - offsetInWindow[1];
                break;
            }
            // 抬起或取消，结束这次嵌套滑动
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                stopNestedScroll();
                break;
            }
            default:
                break;
        }
        // Returning true for every action, including the down, keeps the rest of the gesture
        // coming to this view.
        return true;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    /**
     * 开始嵌套滚动
     */
    @Override
    public boolean startNestedScroll(int axes) {
        // The helper walks up the ancestors looking for a parent that accepts the given axes.
        return getScrollingChildHelper().startNestedScroll(axes);
    }

    /**
     * 停止滑动
     */
    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }
}
