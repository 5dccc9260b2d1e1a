/*
 * A button that, in each constructor, replaces its typeface with the shared app typeface. On API
 * 21 and higher it also removes its state list animator, so state changes such as pressing run no
 * platform animation.
 */
package com.by.butter.camera.widget.styled;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import app.base.common.core.util.typeface.TypefaceUtils;

import androidx.appcompat.widget.AppCompatButton;

public class ButterButton extends AppCompatButton {
    public ButterButton(Context context) {
        super(context);
        applyTypeface();

        // The version check is required because the state list animator API exists only from
        // Lollipop.
        if (Build.VERSION.SDK_INT >= 21) clearListAnimator();
    }

    public ButterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();

        if (Build.VERSION.SDK_INT >= 21) clearListAnimator();
    }

    public ButterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface();

        if (Build.VERSION.SDK_INT >= 21) clearListAnimator();
    }

    /**
     * Called only behind an SDK 21 check, which matches the target API declared here.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void clearListAnimator() {
        setStateListAnimator(null);
    }

    private void applyTypeface() {
        // No text style is passed, unlike the check box and text view, which read textStyle from
        // their attributes.
        super.setTypeface(TypefaceUtils.getTypeface());
    }
}
