/*
 * A radio button that sets the shared app typeface in each of its constructors and reads no text
 * style from attributes.
 */
package com.by.butter.camera.widget.styled;

import android.content.Context;
import android.util.AttributeSet;

import app.base.common.core.util.typeface.TypefaceUtils;

import androidx.appcompat.widget.AppCompatRadioButton;

public class ButterRadioButton extends AppCompatRadioButton {
    public ButterRadioButton(Context context) {
        super(context);
        applyTypeface();
    }

    public ButterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public ButterRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();
    }

    private void applyTypeface() {
        // Calling the superclass setter keeps any override of setTypeface out of this
        // constructor-time call.
        super.setTypeface(TypefaceUtils.getTypeface());
    }
}
