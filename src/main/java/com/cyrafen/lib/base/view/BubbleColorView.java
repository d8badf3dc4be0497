/*
 * Draws a horizontal bar centered vertically in the view and, when selected, two triangular arrows
 * above and below its middle, all in one paint color. Bar and arrow heights come from attributes
 * or, when those are zero, from the measured height in onSizeChanged, which also builds the arrow
 * paths that onDraw uses.
 */
package com.cyrafen.lib.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.cyrafen.lib.base.R;

public class BubbleColorView extends View {
    private int mainHeight;
    private Path upperArrow;
    private Path lowerArrow;
    private Paint paint;
    private boolean selected = false;
    private int width;
    private int height;
    private int bubbleHeight;

    public BubbleColorView(Context context) {
        this(context, null);
    }

    public BubbleColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BubbleColorView);
        bubbleHeight = (int) ta.getDimension(R.styleable.BubbleColorView_bubble_height, 0);
        mainHeight = (int) ta.getDimension(R.styleable.BubbleColorView_bubble_main_height, 0);
        ta.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(0, (height - mainHeight) / 2, width, (height + mainHeight) / 2, paint);
        if (selected) {
            canvas.drawPath(upperArrow, paint);
            canvas.drawPath(lowerArrow, paint);
        }
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Defaults apply only while a value is zero, so after the first size change later sizes
        // keep them; e.g. height 70 gives bubbleHeight 10 and mainHeight 50, a bar from y=10 to
        // y=60.
        if (bubbleHeight == 0) {
            bubbleHeight = height / 7;
        }
        if (mainHeight == 0) {
            mainHeight = height - bubbleHeight * 2;
        }
        upperArrow = new Path();
        // Each triangle spans 2/5 to 3/5 of the width along the bar edge, with its tip at
        // mid-width bubbleHeight beyond it; with height 70 the tips reach y=0 and y=70.
        upperArrow.moveTo(width / 5f * 2, (height - mainHeight) / 2);
        upperArrow.lineTo(width / 2f, (height - mainHeight) / 2 - bubbleHeight);
        upperArrow.lineTo(width / 5f * 3, (height - mainHeight) / 2);
        upperArrow.close();
        lowerArrow = new Path();
        lowerArrow.moveTo(width / 5f * 2, (height + mainHeight) / 2);
        lowerArrow.lineTo(width / 2f, (height + mainHeight) / 2 + bubbleHeight);
        lowerArrow.lineTo(width / 5f * 3, (height + mainHeight) / 2);
        lowerArrow.close();
    }

    /**
     * Neither setter invalidates, so the change appears on the next redraw.
     */
    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setSelect(boolean select) {
        selected = select;
    }
}
