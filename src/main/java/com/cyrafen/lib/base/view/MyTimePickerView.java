package com.cyrafen.lib.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text values, five rows high: the selected value in the middle row in the main text
 * colour, its neighbours above and below smaller and fainter. A vertical drag turns the wheel a
 * row at a time and it stops on the row nearest the middle; dragging up moves to later values.
 */
public class MyTimePickerView extends View {
    private static final int VISIBLE_ROWS = 5;
    private List<String> data = new ArrayList<>();
    /**
     * Index into data; it stays 0 while data is empty.
     */
    private int selected;
    private int mainTextColor = Color.BLACK;
    private Paint paint;
    private float lastY;
    /**
     * How far the rows are dragged from their rest, in pixels; under half a row either way.
     */
    private float offset;

    public MyTimePickerView(Context context) {
        this(context, null);
    }

    public MyTimePickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTimePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float rowHeight() {
        // E.g. a height of 200 px gives rows of 40 px.
        return getHeight() / (float) VISIBLE_ROWS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // five rows of 40 dp unless the layout sets a height
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height from the layout wins, and an at-most height caps the 200 dp. The width
        // stays as super measured it.
        setMeasuredDimension(getMeasuredWidth(),
                resolveSize((int) (VISIBLE_ROWS * 40 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float row = rowHeight();
        float centerY = getHeight() / 2f;
        // Runs from -3 to 3. The extra row at each end lets a row sliding in during a drag be
        // drawn already.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = centerY + i * row + offset;
            // rows shrink and fade with their distance from the middle
            float distance = Math.min(1f, Math.abs(y - centerY) / (row * (VISIBLE_ROWS / 2f)));
            paint.setTextSize(row * (0.6f - 0.2f * distance));
            paint.setColor(mainTextColor);
            paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // ascent is negative, so this centres the text's height on y.
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger down raises offset, which brings earlier values toward the
                // middle.
                offset += event.getY() - lastY;
                lastY = event.getY();
                float row = rowHeight();
                // a row past the middle makes its neighbour the selected one; the ends stop the wheel
                while (offset < -row / 2 && selected < data.size() - 1) {
                    selected++;
                    offset += row;
                }
                while (offset > row / 2 && selected > 0) {
                    selected--;
                    offset -= row;
                }
                // At either end the selection can't change, so offset is held to half a row here.
                offset = Math.max(-row / 2, Math.min(row / 2, offset));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight back to the selected row, without animation.
                offset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The selected value, or null while there is no data.
     */
    public String getValue() {
        return data.isEmpty() ? null : data.get(selected);
    }

    /**
     * The selection stays at its index, or at the last value if the new list is shorter.
     */
    public void setData(List<String> data) {
        // The list is copied, so the caller's later changes don't reach the wheel. An empty list
        // puts selected at 0.
        this.data = new ArrayList<>(data);
        selected = Math.max(0, Math.min(selected, this.data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setMainTextColor(int color) {
        mainTextColor = color;
        invalidate();
    }

    /**
     * Selects the value at this index; one out of range changes nothing.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < data.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    /**
     * Selects this value; one that isn't in the data changes nothing.
     */
    public void setSelected(String value) {
        // indexOf gives -1 for a missing value, which is out of range; with duplicates, the first
        // one wins.
        setSelected(data.indexOf(value));
    }
}
