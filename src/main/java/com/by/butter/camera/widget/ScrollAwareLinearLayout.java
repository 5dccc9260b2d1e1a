/*
 * While attached to a window, it rechecks on every scroll in the view tree whether the listener's
 * target view is visible. It reports only when that visibility changes. The listener supplies the
 * target on each check, so the target can change or be absent.
 */
package com.by.butter.camera.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A LinearLayout that watches the scrolling around it and tells its Listener whenever its
 * target view comes into sight or leaves it.
 */
public class ScrollAwareLinearLayout extends LinearLayout {
    public Listener listener;
    /**
     * This is null until the first check, so the first check with a target always reports,
     * whatever the visibility.
     */
    public Boolean targetVisible;
    /**
     * This rect is reused on every check and serves only as the output of getLocalVisibleRect.
     */
    public final Rect rect = new Rect();

    public final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkTarget();
        }
    };

    public ScrollAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The scroll listener is added on attach and removed on detach, so it never outlives the
        // window.
        getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        super.onDetachedFromWindow();
    }

    public void checkTarget() {
        if (listener == null) {
            return;
        }
        View target = listener.getTargetView();
        if (target == null) {
            return;
        }
        // getLocalVisibleRect is true when any part of the target is on screen.
        boolean visible = target.getLocalVisibleRect(rect);
        // Repeated scrolls with no change in visibility produce no calls.
        if (targetVisible == null || targetVisible != visible) {
            targetVisible = visible;
            listener.onTargetVisibilityChanged(visible);
        }
    }

    public interface Listener {
        View getTargetView();

        void onTargetVisibilityChanged(boolean top);
    }
}
