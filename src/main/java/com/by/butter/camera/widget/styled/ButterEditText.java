/*
 * An edit text that applies the shared app typeface, keeping any textStyle from its layout. It
 * offers two optional hooks. The first is consulted for key events before the input method
 * receives them. The second is told of every selection change after the normal handling. Each hook
 * is a single stored listener: its setter replaces the old one, and null removes it.
 */
package com.by.butter.camera.widget.styled;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;

import app.base.common.core.util.typeface.TypefaceUtils;

import androidx.appcompat.widget.AppCompatEditText;

public class ButterEditText extends AppCompatEditText {
    public interface OnKeyPreImeListener {
        boolean onKeyPreIme(int keyCode, KeyEvent event);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(ButterEditText editText, int selStart, int selEnd);
    }

    /**
     * Consulted by onKeyPreIme; null means only the superclass handles pre-IME keys.
     */
    public OnKeyPreImeListener keyPreImeListener;
    /**
     * Called after each selection change with this view and the new bounds; null disables it.
     */
    public OnSelectionChangedListener selectionChangedListener;

    public ButterEditText(Context context) {
        super(context);
        setButterTypeface(null);
    }

    public ButterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButterTypeface(attrs);
    }

    public ButterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButterTypeface(attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // If the listener returns true, the key is consumed and the superclass is skipped through
        // short-circuit evaluation. If it returns false, or there is no listener, the superclass
        // decides.
        return keyPreImeListener != null ? (keyPreImeListener.onKeyPreIme(keyCode, event) || super.onKeyPreIme(keyCode, event)) : super.onKeyPreIme(keyCode, event);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Runs after the superclass, so the listener sees the new bounds once normal handling has
        // finished.
        if (selectionChangedListener != null) selectionChangedListener.onSelectionChanged(this, selStart, selEnd);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener l) {
        keyPreImeListener = l;
    }

    public void setOnSelectionChanged(OnSelectionChangedListener l) {
        selectionChangedListener = l;
    }

    /**
     * Same rule as the check box: with no attributes only the typeface is set. Otherwise
     * android:textStyle is read, defaulting to NORMAL, and applied with the typeface, so an XML
     * textStyle of italic stays italic.
     */
    private void setButterTypeface(AttributeSet attrs) {
        if (attrs == null) {
            setTypeface(TypefaceUtils.getTypeface());
        } else {
            final int[] attributes = new int[]{android.R.attr.textStyle};
            final TypedArray array = getContext().obtainStyledAttributes(attrs, attributes);
            int style = array.getInt(0, Typeface.NORMAL);
            array.recycle();
            setTypeface(TypefaceUtils.getTypeface(), style);
        }

    }
}
