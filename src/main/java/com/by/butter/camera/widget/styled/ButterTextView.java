/*
 * A text view that applies the shared app typeface with the layout's textStyle. On API 21 and up
 * it adds fixed letter spacing and a line spacing that defaults to a 1.3 multiplier. One optional
 * decorator, set through setDecorator, draws over the text after every normal draw; null turns it
 * off.
 */
package com.by.butter.camera.widget.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;

import app.view.draw.OnViewDrawListener;
import app.base.common.core.util.typeface.TypefaceUtils;

import androidx.appcompat.widget.AppCompatTextView;

public class ButterTextView extends AppCompatTextView {
    public static final String TAG = "ButterTextView";

    public OnViewDrawListener decorator;

    public ButterTextView(Context context) {
        super(context);
        setButterTypeface(null);
    }

    public ButterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButterTypeface(attrs);
    }

    public ButterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButterTypeface(attrs);
    }

    private void setButterTypeface(AttributeSet attrs) {
        // In the layout editor preview the typeface and spacing setup is skipped entirely.
        if (isInEditMode()) return;

        int extraSpace = 0;
        // Defaults for views built in code or layouts that omit these attributes. For example, a
        // layout giving only lineSpacingExtra 4px ends up with 4px extra and a multiplier of 1.3.
        float spaceMultiplier = 1.3f;

        if (attrs == null) {
            setTypeface(TypefaceUtils.getTypeface());
        } else {
            final int[] attributes = new int[]{
                    android.R.attr.textStyle,
                    android.R.attr.lineSpacingExtra,
                    android.R.attr.lineSpacingMultiplier
            };
            final TypedArray array = getContext().obtainStyledAttributes(attrs, attributes);
            int style = array.getInt(0, Typeface.NORMAL);
            // Indexes 1 and 2 follow the order of the attributes array above.
            extraSpace = array.getDimensionPixelSize(1, 0);
            spaceMultiplier = array.getFloat(2, 1.3f);
            array.recycle();
            setTypeface(TypefaceUtils.getTypeface(), style);
        }
        // setLetterSpacing needs API 21, and line spacing is set under the same check. Older
        // devices therefore keep the layout's own spacing, and the values read above go unused.
        if (Build.VERSION.SDK_INT >= 21) {
            setLetterSpacing(0.03f);
            setLineSpacing(extraSpace, spaceMultiplier);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The decorator draws after the text, so its output lies on top of it.
        if (decorator != null) decorator.draw(this, canvas);
    }

    public void setDecorator(OnViewDrawListener decorator) {
        this.decorator = decorator;
    }
    
}
