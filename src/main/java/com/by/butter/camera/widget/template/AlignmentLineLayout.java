package com.by.butter.camera.widget.template;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer over the canvas that draws the lines splitting it in thirds, shown while the picture
 * is being cropped so it can be lined up.
 */
public class AlignmentLineLayout extends FrameLayout {

    public boolean linesVisible;
    public final Paint linePaint = new Paint();

    public AlignmentLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(1.0F);
        setWillNotDraw(false);
    }

    public void setLinesVisible(boolean visible) {
        if (linesVisible != visible) {
            linesVisible = visible;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!linesVisible) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(width * i / 3, 0, width * i / 3, height, linePaint);
            canvas.drawLine(0, height * i / 3, width, height * i / 3, linePaint);
        }
    }
}
