/*
 * Stand-in for the whinc rating bar library (com.whinc.widget.ratingbar), which no registry serves:
 * the members the app calls, written from its callers. Draws a count out of MAX_COUNT as filled
 * and outlined stars in the theme's accent colour; while enabled, a touch sets the count, and every
 * change is reported to the listener. No XML attributes are read: display-only bars are made
 * untouchable with android:enabled="false".
 */
package com.whinc.widget.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sizes itself as ten 16dp stars with 4dp gaps plus padding, but onDraw splits whatever width it
 * gets into ten equal cells and draws one ten-point star path per cell, filled for cells below
 * count. A touch maps its x to a count by rounding up the cell index: with padding 8 and cells 20
 * wide, x = 53 gives ceil(45 / 20) = 3. A touch left of the padding gives zero or less, and
 * setCount clamps that to 0.
 */
public class RatingBar extends View {

    public interface OnRatingChangeListener {

        void onChange(RatingBar ratingBar, int oldRating, int newRating);
    }

    /** The app's ratings are out of 10. */
    private static final int MAX_COUNT = 10;
    private static final float STAR_SIZE_DP = 16f;
    private static final float STAR_GAP_DP = 4f;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private int count;
    private OnRatingChangeListener listener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue accent = new TypedValue();
        int color = Color.YELLOW;
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            color = accent.data;
        }
        fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(color);
        emptyPaint.setStyle(Paint.Style.STROKE);
        emptyPaint.setStrokeWidth(dp(1));
    }

    public void setCount(int count) {
        int old = this.count;
        this.count = Math.max(0, Math.min(MAX_COUNT, count));
        invalidate();
        if (old != this.count && listener != null) {
            listener.onChange(this, old, this.count);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (MAX_COUNT * dp(STAR_SIZE_DP) + (MAX_COUNT - 1) * dp(STAR_GAP_DP))
                + getPaddingLeft() + getPaddingRight();
        int height = (int) dp(STAR_SIZE_DP) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Width of one star's cell: the content width shared by MAX_COUNT stars. */
    private float cellWidth() {
        return (float) (getWidth() - getPaddingLeft() - getPaddingRight()) / MAX_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(cell - dp(STAR_GAP_DP), contentHeight) / 2;
        float cy = getPaddingTop() + contentHeight / 2;
        for (int i = 0; i < MAX_COUNT; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2;
            buildStar(cx, cy, radius);
            canvas.drawPath(star, i < count ? fillPaint : emptyPaint);
        }
    }

    private void buildStar(float cx, float cy, float radius) {
        star.reset();
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? radius : radius * 0.4f;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setCount((int) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth()));
                return true;
            default:
                return true;
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
