/*
 * Header of the scan result screen that follows a collapse ratio from TargetViewBehavior. As the
 * ratio goes from 0 to 1, the labels fade, the number views grow and shift, and the virus group
 * slides right. getTargetBounds gives the rectangle this header should take relative to a child.
 * The views are inflated in the constructor.
 */
package com.cyroza.sec.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.antiy.avlsec.R;
import com.cyroza.sec.view.widget.behavior.TargetViewBehavior;

/**
 * 扫描结果界面顶部扫描结果展示部分UI
 */
public class ScanResultHeadView extends FrameLayout implements TargetViewBehavior.TargetViewCallback {

    /**
     * 原文字描述病毒
     */
    private TextView virusTextView;

    /**
     * 原文字描述 注意
     */
    private TextView warningTextView;

    /**
     * 警告字透明度
     */
    private float warningAlpha;

    /**
     * 显示病毒数量文字
     */
    public TextView virusNumberView;

    /**
     * 显示注意数量文字
     */
    public TextView warningNumberView;

    /**
     * 病毒view容器
     */
    private View virusContainer;

    public ScanResultHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.scan_result, this);
        virusTextView = findViewById(R.id.virus_txt);
        warningTextView = findViewById(R.id.warning_txt);
        // The warning label's laid-out alpha is the opacity both labels have at ratio 0.
        warningAlpha = warningTextView.getAlpha();
        virusNumberView = findViewById(R.id.virus_number);
        warningNumberView = findViewById(R.id.warning_number);
        virusContainer = findViewById(R.id.virus_fl);
    }

    /**
     * 修改TextView的位置
     */
    private static void applyTranslation(View view, float scale) {
        // Shifts right by half the width times the ratio and up by a quarter of the height times
        // the ratio; for example, a 40x20 view at ratio 1 gives +20 and -5.
        view.setTranslationX(view.getWidth() * scale / 2);
        view.setTranslationY(-view.getHeight() * scale / 4);
    }

    /**
     * 修改view的缩放
     */
    private static void applyScale(View view, float scaleX, float scaleY) {
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /**
     * 根据滚动比例变化
     *
     * @param scale 从0到1
     */
    @Override
    public final void onScrollRatioChanged(float scale) {
        float alpha = (1 - scale) * warningAlpha;

        // 修改颜色透明度
        virusTextView.setAlpha(alpha);
        warningTextView.setAlpha(alpha);

        // 随着滑动数字变大
        float numScale = 1 + scale * 0.5f;
        // Number scale runs from 1 at ratio 0 to 1.5 at ratio 1.
        applyScale(virusNumberView, numScale, numScale);
        applyScale(warningNumberView, numScale, numScale);

        // 随着滑动移动数字位置
        applyTranslation(virusNumberView, scale);
        applyTranslation(warningNumberView, scale);

        // 随着滑动拉开左右的距离
        float gap = virusContainer.getLeft() + virusContainer.getWidth();
        // gap is the container's layout right edge, which translation does not change. The
        // container moves right by half the leftover width times the ratio; for example, a width
        // of 1000 and a gap of 250 give 250 at ratio 1.
        float modifyWidth = (getWidth() - gap * 2) * scale / 2;
        virusContainer.setTranslationX(modifyWidth);
    }

    /**
     * 根据child的位置计算目标矩形
     */
    @Override
    public final TargetViewBehavior.TargetBounds getTargetBounds(View child) {
        // A null child gives null. The rectangle is half the child's height, keeps this view's
        // aspect ratio, and is centred vertically on the child and right-aligned to it. For
        // example, a 400x200 child at (0,100) and a 1000x250 view give 400x100 at (0,150). This
        // view's height must be nonzero, since the width is divided by it.
        if (child == null) {
            return null;
        }
        // 获取child的矩形
        int childWidth = child.getWidth();
        int childHeight = child.getHeight();
        int childTop = (int) child.getY();
        int childLeft = (int) child.getX();
        // 获取这个View的矩形
        int thisWidth = getWidth();
        int thisHeight = getHeight();
        // 根据这个View的矩形计算对应child的矩形
        TargetViewBehavior.TargetBounds bounds = new TargetViewBehavior.TargetBounds();
        int newHeight = childHeight / 2;
        int newWidth = thisWidth * newHeight / thisHeight;
        int newTop = childTop + (childHeight - newHeight) / 2;
        int newLeft = childLeft + childWidth - newWidth;
        bounds.height = newHeight;
        bounds.width = newWidth;
        bounds.left = newLeft;
        bounds.top = newTop;
        return bounds;
    }
}
