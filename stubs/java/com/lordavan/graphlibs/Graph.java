// Stand-in for library com.lordavan.graphlibs (Graph), written from the app's calls:
// setMinValue, setMaxValue, setDevideSize, setBackgroundShapeWidthInDp, setShapeForegroundColor,
// setShapeBackgroundColor, setData(Collection<GraphData>).
package com.lordavan.graphlibs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ring chart. The whole ring is drawn in the background colour; then, from the top clockwise,
 * one arc per GraphData in its colour (the foreground colour when the item's colour is 0), spanning
 * (value - min) / (max - min) of the circle, with a gap of devideSize degrees after each arc.
 */
public class Graph extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float devideSize = 0f;
    private float shapeWidthPx;
    private int foregroundColor = 0xFF4CAF50;
    private int backgroundColor = 0xFFE0E0E0;
    private final List<GraphData> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public Graph(Context context) {
        this(context, null);
    }

    public Graph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        shapeWidthPx = dp(10);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setDevideSize(float devideSize) {
        this.devideSize = devideSize;
        invalidate();
    }

    public void setBackgroundShapeWidthInDp(int widthDp) {
        shapeWidthPx = dp(widthDp);
        invalidate();
    }

    public void setShapeForegroundColor(int color) {
        foregroundColor = color;
        invalidate();
    }

    public void setShapeBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setData(Collection<GraphData> newData) {
        data.clear();
        if (newData != null) data.addAll(newData);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= shapeWidthPx) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + shapeWidthPx / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + shapeWidthPx / 2f;
        oval.set(left, top, left + size - shapeWidthPx, top + size - shapeWidthPx);
        paint.setStrokeWidth(shapeWidthPx);
        paint.setColor(backgroundColor);
        canvas.drawArc(oval, 0f, 360f, false, paint);
        float range = maxValue - minValue;
        if (range <= 0f) return;
        float start = -90f;
        for (GraphData item : data) {
            float sweep = (item.getValue() - minValue) / range * 360f;
            if (sweep <= 0f) continue;
            float drawn = Math.max(0f, sweep - devideSize);
            paint.setColor(item.getColor() != 0 ? item.getColor() : foregroundColor);
            canvas.drawArc(oval, start, drawn, false, paint);
            start += sweep;
        }
    }
}
