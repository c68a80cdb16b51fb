/*
 * Draws a ring progress indicator: a translucent full circle as the track, with an arc over it
 * that sweeps progress/maxProgress of 360 degrees from the angle chosen by startSide. When
 * showText is set, an integer percentage and an optional suffix are drawn in the middle.
 * setProgress either jumps to the target or starts a linear ValueAnimator. Each animation frame
 * calls updateProgress, which stores the value, recomputes the shown percent and posts a redraw.
 * onMeasure asks for a square just big enough for the ring when no exact size is given.
 */
package com.cyroza.sec.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.antiy.avlsec.R;
import com.cyroza.sec.util.DimenUtils;

/**
 * 圆形进度条
 */
public class CircleProgressBar extends View {
    /**
     * 内部Canvas画笔
     */
    private Paint paint;

    /**
     * 最大进度
     */
    private int maxProgress;

    /**
     * 当前进度
     */
    private float progress;

    /**
     * 外部圆弧颜色
     */
    private int outsideColor;

    /**
     * 外部圆弧半径
     */
    private float outsideRadius;

    /**
     * 内部圆弧颜色
     */
    private int insideColor;

    /**
     * 圆弧宽度
     */
    private float progressWidth;

    /**
     * 起始角位置
     */
    private int startSide;

    /**
     * 进度条文字大小
     */
    private float textSize;

    /**
     * 进度条文字颜色
     */
    private int textColor;

    /**
     * 进度条后缀文字大小
     */
    private float suffixTextSize;

    /**
     * 进度条后缀文字颜色
     */
    private int suffixTextColor;

    /**
     * 进度条后缀文字
     */
    private CharSequence suffix;

    /**
     * 进度条文字画笔
     */
    private TextPaint textPaint;

    /**
     * 进度条后缀文字画笔
     */
    private TextPaint suffixPaint;

    /**
     * 控制是否显示进度条文字和后缀
     */
    public boolean showText;

    /**
     * 真正显示的百分比
     */
    private float displayValue;

    /**
     * Inflation constructor; it passes no default style attribute, so every value comes from attrs
     * or from the fallbacks below.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the CircleProgressBar styleable from the theme. Unset attributes fall back to
        // white colours, a 60dp radius, a 10dp stroke, progress 0 of 100, start side 3 (BOTTOM)
        // and text sizes of 0. The array is recycled once every value has been read.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);
        //外部圆弧颜色
        outsideColor = array.getColor(R.styleable.CircleProgressBar_outsideColor, ContextCompat.getColor(getContext(), R.color.white_text));
        //外部圆弧半径
        outsideRadius = array.getDimension(R.styleable.CircleProgressBar_outsideRadius, DimenUtils.dpToPx(getContext(), 60f));
        //内部圆弧颜色
        insideColor = array.getColor(R.styleable.CircleProgressBar_insideColor, ContextCompat.getColor(getContext(), R.color.white_text));
        //圆弧宽度
        progressWidth = array.getDimension(R.styleable.CircleProgressBar_progressWidth, DimenUtils.dpToPx(getContext(), 10f));
        //当前进度
        progress = array.getFloat(R.styleable.CircleProgressBar_progress, 0f);
        //最大进度
        maxProgress = array.getInt(R.styleable.CircleProgressBar_maxProgress, 100);
        //起始角位置
        startSide = array.getInt(R.styleable.CircleProgressBar_startSide, 3);
        //进度条文字大小
        textSize = array.getDimension(R.styleable.CircleProgressBar_textSize, 0f);
        //进度条文字颜色
        textColor = array.getColor(R.styleable.CircleProgressBar_textColor, ContextCompat.getColor(getContext(), R.color.white_text));
        //进度条后缀文字大小
        suffixTextSize = array.getDimension(R.styleable.CircleProgressBar_suffixTextSize, 0f);
        //进度条后缀文字颜色
        suffixTextColor = array.getColor(R.styleable.CircleProgressBar_suffixTextColor, ContextCompat.getColor(getContext(), R.color.white_text));
        //进度条后缀文字
        suffix = array.getString(R.styleable.CircleProgressBar_suffix);
        //回收TypeArray
        array.recycle();
        //初始化视图绘制画笔
        paint = new Paint();
        // Both text paints are centre-aligned, so onDraw passes the horizontal centre of each
        // string as its x coordinate.
        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        suffixPaint = new TextPaint();
        suffixPaint.setTextSize(suffixTextSize);
        suffixPaint.setColor(suffixTextColor);
        suffixPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Converts a raw progress value to a percentage of maxProgress; for example, 30 with a
     * maxProgress of 60 gives 50.
     */
    private float toPercent(float value) {
        return value * 100 / maxProgress;
    }

    /**
     * Animator update callback; the animator is built with ofFloat, so its animated value is a
     * Float.
     */
    private void updateProgressFromAnimator(ValueAnimator animator) {
        updateProgress((Float) animator.getAnimatedValue());
    }

    /**
     * After construction, progress changes only here. The raw value feeds the arc and the
     * percentage feeds the text, and postInvalidate lets this run from a non-UI thread.
     */
    private void updateProgress(float value) {
        progress = value;
        displayValue = toPercent(value);
        postInvalidate();
    }

    /**
     * 获取内部圆弧颜色
     */
    public int getInsideColor() {
        return insideColor;
    }

    /**
     * 获取最大进度
     */
    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    /**
     * 获取外部圆弧颜色
     */
    public int getOutsideColor() {
        return outsideColor;
    }

    /**
     * 获取外部圆弧半径
     */
    public float getOutsideRadius() {
        return outsideRadius;
    }

    public synchronized float getProgress() {
        return progress;
    }

    /**
     * 获取圆弧宽度
     */
    public float getProgressWidth() {
        return progressWidth;
    }

    /**
     * 获取当前进度的百分比
     */
    public float getStandardProgress() {
        // Same formula as toPercent, but it reads progress through the synchronized getter.
        return getProgress() * 100 / maxProgress;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取View的宽，使圆弧的中心点在View的中心点
        int center = getWidth() / 2;

        //画内部圆弧（进度条的底）
        paint.setColor(insideColor);
        // setColor resets alpha to the colour's own, so the 100/255 track translucency has to be
        // set after it; the next setColor for the progress arc brings back that colour's own
        // alpha.
        paint.setAlpha(100);
        // These stroke settings stay on the shared paint and also apply to the arc drawn next.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The width sets both x and y of the centre, so the ring is centred only in a square view,
        // which onMeasure produces when sizes are not exact.
        canvas.drawCircle(center, center, outsideRadius, paint);

        //画外部圆弧（进度条的线）
        paint.setColor(outsideColor);
        float left = center - outsideRadius;
        float top = center - outsideRadius;
        float right = center + outsideRadius;
        float bottom = center + outsideRadius;
        // Sweep is the progress fraction of a full turn; for example, 25 of 100 gives 90 degrees,
        // drawn clockwise from the start angle.
        float sweepAngle = progress / maxProgress * 360;
        RectF oval = new RectF(left, top, right, bottom);
        // useCenter is false, so only the stroked arc is drawn and not a pie wedge.
        canvas.drawArc(oval, StartSide.getStartAngle(startSide), sweepAngle, false, paint);

        // The number is displayValue cut to an int, and only updateProgress sets it, so it reads 0
        // until setProgress runs. The baseline sits a quarter of the text height below centre so
        // the digits look vertically centred. The suffix centre sits half the number's width plus
        // half its own width right of centre, so it follows the number directly.
        if (showText) {
            // 绘制进度
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // 进度条百分比文字
            String valueString = String.valueOf((int) displayValue);
            // 百分比文字长度
            float valueWidth = textPaint.measureText(valueString);
            // 百分比文字的基线位置
            float baselineY = centerY + ((textPaint.descent() - textPaint.ascent()) / 4);
            // 绘制文字
            canvas.drawText(valueString, centerX, baselineY, textPaint);
            // 如果进度条后缀文字不为空：
            if (!TextUtils.isEmpty(suffix)) {
                // 计算后缀文字相对于百分比文字的X坐标
                float suffixX = centerX + valueWidth / 2 + suffixPaint.measureText(suffix.toString()) / 2;
                // 绘制
                canvas.drawText(suffix.toString(), suffixX, baselineY, suffixPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A dimension that is not EXACTLY gets the ring diameter plus one stroke width, so the
        // half-stroke outside the radius is not clipped; for example, a 60dp radius with a 10dp
        // stroke gives 130dp.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int widthNeeded;
        if (modeWidth == MeasureSpec.EXACTLY) {
            widthNeeded = sizeWidth;
        } else {
            widthNeeded = (int) (outsideRadius * 2 + progressWidth);
        }
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightNeeded;
        if (modeHeight == MeasureSpec.EXACTLY) {
            heightNeeded = sizeHeight;
        } else {
            heightNeeded = (int) (outsideRadius * 2 + progressWidth);
        }
        setMeasuredDimension(widthNeeded, heightNeeded);
    }

    /**
     * 设置内部圆弧颜色
     */
    public void setInsideColor(int color) {
        this.insideColor = color;
    }

    /**
     * 设置最大进度
     */
    public synchronized void setMaxProgress(int maxProgress) {
        // Negative values are rejected; setting a new maximum neither redraws nor rescales the
        // current progress.
        if (maxProgress < 0) {
            throw new IllegalArgumentException("mMaxProgress should not be less than 0");
        }
        this.maxProgress = maxProgress;
    }

    /**
     * 设置外部圆弧颜色
     */
    public void setOutsideColor(int color) {
        this.outsideColor = color;
    }

    /**
     * 设置外部圆弧半径
     */
    public void setOutsideRadius(float radius) {
        this.outsideRadius = radius;
    }

    /**
     * Values above maxProgress are clamped. The change is measured as a percent of maxProgress:
     * under 2, which includes any decrease, the value is applied at once. Otherwise a linear
     * animation runs for 10 ms per percent; for example, going from 10 to 60 of 100 takes 500 ms.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("mProgress should not be less than 0");
        }
        float from;
        float to = progress;
        if (to > this.maxProgress) {
            to = this.maxProgress;
        }
        from = this.progress;
        float differPercent = (to - from) * 100 / this.maxProgress;
        if (differPercent < 2) {
            updateProgress(to);
            return;
        }
        ValueAnimator animator = ObjectAnimator.ofFloat(from, to);
        animator.addUpdateListener(update -> updateProgressFromAnimator(update));
        // 根据进度差动态决定动画时长
        animator.setDuration((long) (10 * differPercent));
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * 设置圆弧宽度
     */
    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    /**
     * 起始角位置
     */
    enum StartSide {

        /**
         * Indices match the integer startSide attribute; angles are canvas start angles, measured
         * clockwise from three o'clock.
         */
        LEFT(0, 180),
        TOP(1, 270),
        RIGHT(2, 0),
        BOTTOM(3, 90);

        private final int index;

        private final float angle;

        StartSide(int index, float angle) {
            this.index = index;
            this.angle = angle;
        }

        /**
         * Linear search for the matching index; an unknown index falls back to RIGHT at 0 degrees.
         */
        public static float getStartAngle(int index) {
            StartSide startSide = null;
            StartSide[] sides = StartSide.values();
            int size = sides.length;
            for (int i = 0; i < size; i++) {
                if (sides[i].index == index) {
                    startSide = sides[i];
                    break;
                }
            }
            if (startSide == null) {
                startSide = RIGHT;
            }
            return startSide.angle;
        }
    }
}
