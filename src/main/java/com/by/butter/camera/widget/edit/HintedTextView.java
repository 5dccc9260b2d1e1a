/*
 * A text view that paints a filled bar along its bottom edge when its current index equals its
 * hint index. The rectangle and paint are static, so every instance shares them, and each
 * constructor resets the shared colour from resources.
 */
package com.by.butter.camera.widget.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterTextView;

public class HintedTextView extends ButterTextView {

    public int hintIndex;
    public int currentIndex;
    public static RectF hintRect = new RectF();
    public static Paint hintPaint = new Paint();

    static {
        hintPaint.setStyle(Paint.Style.FILL);
    }

    public HintedTextView(Context context) {
        super(context);
        hintPaint.setColor(getContext().getResources().getColor(R.color.yellow));
    }

    public HintedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(getContext().getResources().getColor(R.color.yellow));
    }

    public void setIndexes(int currentIndex, int hintIndex){
        this.currentIndex = currentIndex;
        this.hintIndex = hintIndex;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: on a canvas 100 pixels high, the bar spans y 93 to 100, which is the bottom 7%
        // across the full width.
        if (currentIndex == hintIndex) {
            int height = canvas.getHeight();
            int width = canvas.getWidth();
            hintRect.set(0, height - height * 0.07F, width, height);
            canvas.drawRect(hintRect,hintPaint);
        }
        
    }
}
