package com.by.butter.camera.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of the editor's panels: a sheet that is not expandable can't be
 * dragged open, and a panel can say which of its children a drag scrolls (the finder), so that
 * drags over it scroll that child instead of moving the sheet.
 */
public class BottomSheetBehaviorEx<V extends View> extends BottomSheetBehavior<V> {

    public interface ScrollingChildFinder {
        View findScrollingChild(View v, float dx, float dy);
    }

    private boolean expandable = true;
    private ScrollingChildFinder scrollingChildFinder;
    private float downX;
    private float downY;
    private V content;

    public BottomSheetBehaviorEx() {
    }

    public BottomSheetBehaviorEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behaviour of a view laid out in a CoordinatorLayout, or null when it has another. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehaviorEx<V> from(V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        return behavior instanceof BottomSheetBehaviorEx ? (BottomSheetBehaviorEx<V>) behavior : null;
    }

    /** The sheet this behaviour lays out, once it has been laid out. */
    public V contentView() {
        return content;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        content = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setScrollingChildFinder(ScrollingChildFinder finder) {
        this.scrollingChildFinder = finder;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent event) {
        if (!expandable) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (scrollingChildFinder != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            View scrolling = scrollingChildFinder.findScrollingChild(child,
                    Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
            if (scrolling != null && scrolling.canScrollVertically(downY > event.getY() ? 1 : -1)) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return expandable && super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type);
    }
}
