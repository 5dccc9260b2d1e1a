/*
 * Sits over an artwork's poster to report gestures and to play a like effect. Every touch event
 * passes through dispatchTouchEvent, which feeds the GestureDetector before the children see it,
 * so gestures are caught even over children that handle touches. The detector's callbacks then
 * call the GestureListener, if one is set. playLikeAnimation places a heart using the poster view
 * when one is set, else the stored poster size.
 */
package com.by.butter.camera.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.by.butter.camera.R;

/**
 * The layer over an artwork's poster: turns taps, double taps and long presses on it into
 * GestureListener calls (while enabled) and plays the like animation, a heart growing and fading
 * over the poster.
 */
public class ImageFloatingLayout extends FrameLayout {
    public View posterView;
    public int posterWidth;
    public int posterHeight;
    public GestureListener gestureListener;

    public final GestureDetector detector;

    public ImageFloatingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (gestureListener != null) {
                    gestureListener.onLongPress();
                }
            }
        });
    }

    public void setPosterView(View posterView) {
        this.posterView = posterView;
    }

    public void setPosterSize(int width, int height) {
        this.posterWidth = width;
        this.posterHeight = height;
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEnabled()) {
            detector.onTouchEvent(ev);
        }
        // While enabled, the layout returns true even when no child handled the event, so the rest
        // of the gesture keeps arriving here for the detector's taps and long presses. While
        // disabled, the detector is skipped and only the children decide.
        return super.dispatchTouchEvent(ev) || isEnabled();
    }

    /**
     * The heart is centred on the poster view when one is set, else on the poster's size from
     * the top of this layout. The listener (may be null) hears the end of the animation.
     */
    public void playLikeAnimation(final FloatingListener listener) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.image_floating_like);
        int size = getResources().getDimensionPixelSize(R.dimen.image_floating_like_size);
        LayoutParams params = new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        if (posterView != null) {
            // For example, a poster at left 0 with width 1080 and a 240 px heart gives a left
            // margin of 0 + (1080 - 240) / 2 = 420.
            params.leftMargin = posterView.getLeft() + (posterView.getWidth() - size) / 2;
            params.topMargin = posterView.getTop() + (posterView.getHeight() - size) / 2;
        } else {
            params.leftMargin = (posterWidth - size) / 2;
            params.topMargin = (posterHeight - size) / 2;
        }
        // Each call adds its own heart view, so repeated likes each play their own animation.
        addView(heart, params);
        heart.setScaleX(0f);
        heart.setScaleY(0f);
        heart.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(0f)
                .setDuration(getResources().getInteger(R.integer.default_anim_duration_slow))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The heart removes itself when its animation ends, so hearts do not pile
                        // up as children.
                        removeView(heart);
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                })
                .start();
    }

    public interface GestureListener {
        void onTap();

        void onDoubleTap();

        void onLongPress();
    }

    public interface FloatingListener {
        void onFinished();
    }
}
