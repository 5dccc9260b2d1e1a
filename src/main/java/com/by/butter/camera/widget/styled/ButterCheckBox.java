/*
 * A check box that applies the shared app typeface in each constructor and keeps the textStyle
 * from its layout attributes when it was inflated with them.
 */
package com.by.butter.camera.widget.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.base.common.core.util.typeface.TypefaceUtils;

import androidx.appcompat.widget.AppCompatCheckBox;

public class ButterCheckBox extends AppCompatCheckBox {
    public ButterCheckBox(Context context) {
        super(context);
        setButterTypeface(null);
    }

    public ButterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButterTypeface(attrs);
    }

    public ButterCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButterTypeface(attrs);
    }

    /**
     * With no attributes, as for a view built in code, only the typeface is set. Otherwise only
     * android:textStyle is read, defaulting to NORMAL, and passed along with the typeface. For
     * example, textStyle bold gives the app typeface in bold.
     */
    private void setButterTypeface(AttributeSet attrs) {
        if (attrs == null) {
            super.setTypeface(TypefaceUtils.getTypeface());
        } else {
            final int[] attributes = new int[]{android.R.attr.textStyle};
            final TypedArray array = getContext().obtainStyledAttributes(attrs, attributes);
            int style = array.getInt(0, Typeface.NORMAL);
            // Recycled right after reading, since the style value has already been copied out.
            array.recycle();
            setTypeface(TypefaceUtils.getTypeface(), style);
        }

    }
}
