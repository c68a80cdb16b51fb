/*
 * Turns vertical nested pre-scrolls into one stored offset, which shrinks and moves the header
 * toward the rectangle it supplies and shifts the views below it by the same amount. offset is the
 * only state and stays between 0 and range. Each pre-scroll recomputes scale and translation from
 * the offset, so the header's look always matches it, and then reports the ratio back to the
 * header.
 */
package com.cyroza.sec.view.widget.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设置在实现TargetViewCallback的头部View上：列表向上滚动时，头部从布局位置缩小到它给出的目标矩形，
 * 列表跟随头部底边上移；列表回到顶部后向下滚动则还原
 */
public class TargetViewBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * 已消费的滚动距离，0到range
     */
    private int offset;

    public TargetViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target,
                                       int axes, int type) {
        // Only vertical scrolls are taken; horizontal ones leave the header alone.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed,
                                  int type) {
        TargetViewCallback callback = (TargetViewCallback) child;
        TargetBounds bounds = callback.getTargetBounds(child);
        // The bounds follow the child's translated position; take the translation off to get the fixed target.
        float left = bounds.left - child.getTranslationX();
        float top = bounds.top - child.getTranslationY();
        // range is how far the header's bottom must travel. For example, bottom 300, target top 20
        // and target height 80 give 200 pixels for the header to consume before the list scrolls.
        // A range of 0 or less means there is nothing to shrink.
        int range = (int) (child.getBottom() - top - bounds.height);
        // Scrolling down, the list first scrolls back to its own top.
        if (range <= 0 || (dy < 0 && target.canScrollVertically(-1))) {
            return;
        }
        // The new offset is clamped. With offset 150, range 200 and dy 80 it becomes 200, so only
        // 50 is consumed and the remaining 30 scrolls the list.
        int newOffset = Math.max(0, Math.min(range, offset + dy));
        // consumed[1] tells the nested scroll how much of dy the header took.
        consumed[1] = newOffset - offset;
        offset = newOffset;

        float ratio = (float) offset / range;
        // Scale runs from 1 at ratio 0 down to target height over header height at ratio 1. A
        // target of 80 on a 320-high header gives 0.625 halfway and 0.25 fully shrunk.
        float scale = 1 - ratio * (1 - (float) bounds.height / child.getHeight());
        // The pivot sits at the top-left, so scaling keeps that corner in place and the
        // translation alone carries it onto left and top.
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(ratio * (left - child.getLeft()));
        child.setTranslationY(ratio * (top - child.getTop()));
        // What lies below the head (the list) follows its bottom edge, whichever view the drag started on.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View below = parent.getChildAt(i);
            if (below.getTop() >= child.getBottom()) {
                below.setTranslationY(-offset);
            }
        }
        callback.onScrollRatioChanged(ratio);
    }

    /**
     * 头部View实现：接收滚动比例，并根据child计算缩小后的目标矩形
     */
    public interface TargetViewCallback {
        /**
         * @param scale 从0（展开）到1（缩小完成）
         */
        void onScrollRatioChanged(float scale);

        TargetBounds getTargetBounds(View child);
    }

    /**
     * 目标矩形，与child同一坐标系
     */
    public static class TargetBounds {
        public int left;
        public int top;
        public int width;
        public int height;
    }
}
