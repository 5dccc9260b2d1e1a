/*
 * Lays out and animates a sheet that enters from the top of a CoordinatorLayout. onLayoutChild
 * places the child at the top position for the current state and keeps a weak reference to it,
 * along with a ViewDragHelper. setState then slides the child with that helper: the state moves to
 * SETTLING, and a SettleRunnable is posted each frame until the slide stops and the target state
 * is stored. dispatchOnSlide turns each step of the slide into an offset for the callback. The
 * helper never captures a view, so the sheet moves only through setState and never by touch.
 */
package com.by.butter.camera.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;

/**
 * A sheet that slides down from the top of its CoordinatorLayout, as BottomSheetBehavior's sheet
 * slides up from the bottom: expanded it shows whole (its top at the parent's top), collapsed it
 * shows its lowest peekHeight pixels, hidden it lies wholly above the parent. A new state is
 * reached by sliding; the callback hears each state and each step of the slide.
 */
public class TopSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public abstract static class TopSheetCallback {
        /**
         * Called only when the state actually changes, and only after the sheet has been laid out
         * at least once.
         */
        public abstract void onStateChanged(@NonNull View topSheet, int newState);

        /** slideOffset: 0 collapsed, 1 expanded, -1 hidden; isOpening: whether it moves down. */
        public abstract void onSlide(@NonNull View topSheet, float slideOffset, @Nullable Boolean isOpening);
    }

    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    /**
     * Starts collapsed, so a sheet laid out before any setState shows its peekHeight strip.
     */
    private int state = STATE_COLLAPSED;
    private int peekHeight;
    /**
     * False by default, so setState(STATE_HIDDEN) is ignored until setHideable(true) is called.
     */
    private boolean hideable;
    private TopSheetCallback callback;
    private ViewDragHelper dragHelper;
    /**
     * A weak reference, so the behaviour does not keep a dropped sheet alive. It is null until the
     * first layout.
     */
    private WeakReference<V> viewRef;

    public TopSheetBehavior() {
    }

    public TopSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behaviour of a view laid out in a CoordinatorLayout with a TopSheetBehavior. */
    @SuppressWarnings("unchecked")
    public static <V extends View> TopSheetBehavior<V> from(V view) {
        // Unlike BottomSheetBehaviorEx.from, this method throws instead of returning null when the
        // view is not in a CoordinatorLayout or has another behaviour.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof TopSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with TopSheetBehavior");
        }
        return (TopSheetBehavior<V>) behavior;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setTopSheetCallback(TopSheetCallback callback) {
        this.callback = callback;
    }

    public void setPeekHeight(int peekHeight) {
        // Negative heights clamp to 0, which puts a collapsed sheet wholly above the parent. A
        // relayout is requested only while collapsed, since only that state's top depends on
        // peekHeight.
        this.peekHeight = Math.max(0, peekHeight);
        V child = viewRef == null ? null : viewRef.get();
        if (child != null && state == STATE_COLLAPSED) {
            child.requestLayout();
        }
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // Does nothing for the current state, and refuses HIDDEN while the sheet is not hideable.
        // hideable is checked only at call time, so turning it off later does not move a sheet
        // that is already hidden.
        if (state == this.state || (state == STATE_HIDDEN && !hideable)) {
            return;
        }
        V child = viewRef == null ? null : viewRef.get();
        if (child == null) {
            // Not laid out yet: onLayoutChild places the sheet in this state.
            this.state = state;
            return;
        }
        // SETTLING is reported before the slide starts, so the callback sees SETTLING and then the
        // target state, even when there is no distance to move.
        setStateInternal(STATE_SETTLING);
        // smoothSlideViewTo returns true only when the child still has distance to travel;
        // SettleRunnable then advances it one step per animation frame.
        if (dragHelper.smoothSlideViewTo(child, child.getLeft(), topFor(child, state))) {
            ViewCompat.postOnAnimation(child, new SettleRunnable(child, state));
        } else {
            setStateInternal(state);
        }
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        // The current top is saved because parent.onLayoutChild resets the child to its laid-out
        // position. During a slide, the sheet is put back where the animation had it instead of
        // jumping to a state's top.
        int savedTop = child.getTop();
        parent.onLayoutChild(child, layoutDirection);
        int top = state == STATE_SETTLING ? savedTop : topFor(child, state);
        // Shifts by the difference between the wanted and the laid-out top. For example, laid out
        // at 0 with a collapsed target of -380, the sheet moves by -380.
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        if (dragHelper == null) {
            // Created once, on the first layout, with this parent. setState only reaches it after
            // a child reference exists, which is set below in the same layout.
            dragHelper = ViewDragHelper.create(parent, new ViewDragHelper.Callback() {
                @Override
                public boolean tryCaptureView(@NonNull View view, int pointerId) {
                    // No pointer capture, so touch drags never move the sheet.
                    return false;
                }

                @Override
                public void onViewPositionChanged(@NonNull View view, int left, int top, int dx, int dy) {
                    // Fires for every step of smoothSlideViewTo; dy is that step's vertical
                    // change.
                    dispatchOnSlide(view, dy);
                }

                @Override
                public int clampViewPositionVertical(@NonNull View view, int top, int dy) {
                    // No clamping: the helper places the sheet wherever the slide asks.
                    return top;
                }
            });
        }
        // Taken again on each layout, so the reference follows the view currently laid out.
        viewRef = new WeakReference<>(child);
        return true;
    }

    /**
     * Example with height 500: expanded gives 0, hidden gives -500, and collapsed with peekHeight
     * 120 gives -380, leaving the lowest 120 px visible. A peekHeight of 600 clamps to 0, the same
     * as expanded. The default branch also covers SETTLING.
     */
    private int topFor(View child, int state) {
        switch (state) {
            case STATE_EXPANDED:
                return 0;
            case STATE_HIDDEN:
                return -child.getHeight();
            default:
                return Math.min(0, peekHeight - child.getHeight());
        }
    }

    /**
     * Skips repeats, so each state is reported once. When the view is gone the state is still
     * stored, but the callback is not called.
     */
    private void setStateInternal(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        V child = viewRef == null ? null : viewRef.get();
        if (child != null && callback != null) {
            callback.onStateChanged(child, state);
        }
    }

    private void dispatchOnSlide(View child, int dy) {
        if (callback == null) {
            return;
        }
        int top = child.getTop();
        // Offsets are measured from the collapsed top. With height 500 and peek 120, collapsedTop
        // is -380. A top of -190 gives 190/380 = 0.5 toward expanded. A top of -440 gives range
        // 120 and -60/120 = -0.5 toward hidden.
        int collapsedTop = topFor(child, STATE_COLLAPSED);
        float offset;
        if (top >= collapsedTop) {
            // collapsedTop 0 means collapsed and expanded coincide (peek at least the height); 1
            // is used there instead of dividing by zero.
            offset = collapsedTop == 0 ? 1F : (float) (top - collapsedTop) / -collapsedTop;
        } else {
            int range = collapsedTop + child.getHeight();
            // range is 0 when peekHeight is 0, so collapsed and hidden coincide; -1 is used
            // instead of dividing by zero.
            offset = range == 0 ? -1F : (float) (top - collapsedTop) / range;
        }
        // isOpening is null when the step did not move vertically; otherwise it is true for a
        // downward step.
        callback.onSlide(child, offset, dy == 0 ? null : dy > 0);
    }

    /**
     * Reposts itself each frame while continueSettling reports further motion, and stores the
     * target state once the slide stops.
     */
    private class SettleRunnable implements Runnable {
        private final View view;
        private final int targetState;

        SettleRunnable(View view, int targetState) {
            this.view = view;
            this.targetState = targetState;
        }

        @Override
        public void run() {
            if (dragHelper != null && dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(view, this);
            } else {
                setStateInternal(targetState);
            }
        }
    }
}
