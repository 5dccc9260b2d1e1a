/*
 * A horizontal seek bar that stores its position in progress as a fraction from 0 to 1 and maps it
 * onto minValue..maxValue, which default to -100..100. onDraw paints the track, highlights the
 * span between value zero and the thumb, marks originValue with a centre bitmap and prints the
 * whole-number value above the thumb. onTouchEvent follows one active pointer, begins a drag when
 * a press lands on the thumb, and reports values to the change listener and drag start and stop to
 * the tracking listener.
 */
package com.by.butter.camera.widget.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.by.butter.camera.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.view.DimenUtils;

/**
 * Seek bar that highlights the track between zero and the current progress
 * and draws the current value above the thumb.
 */
@NBSInstrumented
public class StartPointSeekBar extends View {
    public static final float MIN_VALUE = -100F;
    public static final float MAX_VALUE = 100F;
    public static final int MAX_ALPHA = 255;

    public static final int STROKE_WIDTH_DP = 6;
    public static final int TOUCH_RADIUS_DP = 8;
    public static final int POINTER_INDEX_MASK = 0xFF00;
    public static final int DEFAULT_TRACK_COLOR = 0XFFF0F0F0;
    public static final int DEFAULT_TEXT_COLOR = 0XFFA0A0A0;
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.argb(MAX_ALPHA, 0XFD, 0XF1, 0X87);

    /**
     * Static, so every instance shares one Paint; onDraw sets its colour before each use.
     */
    public static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Bitmap thumbBitmap;
    public final Bitmap thumbPressedBitmap;
    public final Bitmap centerBitmap;
    public final float thumbWidth;
    public final float thumbHalfWidth;
    public final float thumbHalfHeight;
    public final float trackHeight;
    /**
     * Equal to half the thumb width, so the thumb stays inside the view at both ends of the track.
     */
    public final float thumbPadding;

    /**
     * Distance in pixels that a move must exceed before it counts as a drag, taken from the system
     * ViewConfiguration.
     */
    public int touchSlop;

    public final int trackColor;
    public final int highlightColor;

    //记录初始值
    public double originValue;
    //当前值
    public double progress = 0;

    /**
     * setRange changes these without rescaling progress, so the fraction is kept and the shown
     * value changes at the next draw.
     */
    public double minValue;
    public double maxValue;

    /**
     * When false, moves do not notify the change listener, but a release still does.
     */
    public boolean notifyOnMove = true;
    public RectF trackRect = new RectF();

    public float touchX;
    /**
     * touchingThumb marks a gesture that began on the thumb; tracking marks an active drag and is
     * changed only by onDragStart and onDragStop.
     */
    public boolean touchingThumb;
    public boolean tracking;

    public OnProgressChangeListener changeListener;
    public OnTrackingListener trackingListener;

    public int activePointerId = 255;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by index into the StartPointSeekBar styleable; a missing thumb
        // drawable falls back to edit_slider_yellow for both states.
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.StartPointSeekBar, defStyleAttr, 0);
        Drawable thumb = a.getDrawable(4);
        // The cast requires a bitmap drawable; any other drawable type makes construction throw
        // ClassCastException.
        thumbBitmap = ((BitmapDrawable) ((thumb == null) ? getResources().getDrawable(R.drawable.edit_slider_yellow) :
                thumb)).getBitmap();
        Drawable thumbPressed = a.getDrawable(5);
        thumbPressedBitmap =
                ((BitmapDrawable) ((thumbPressed == null) ? getResources().getDrawable(R.drawable.edit_slider_yellow)
                        : thumbPressed)).getBitmap();
        minValue = a.getFloat(3, MIN_VALUE);
        maxValue = a.getFloat(2,
                MAX_VALUE);
        trackColor = a.getColor(0, DEFAULT_TRACK_COLOR);
        highlightColor =
                a.getColor(1, DEFAULT_HIGHLIGHT_COLOR);
        centerBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.edit_slider_white);
        // Recycled only after every attribute has been read, because a recycled TypedArray must
        // not be accessed.
        a.recycle();

        thumbWidth = thumbBitmap.getWidth();
        thumbHalfWidth = 0.5F * thumbWidth;
        thumbHalfHeight = 0.5F * thumbBitmap.getHeight();
        trackHeight = DimenUtils.dpToPx(context, 2.0F);
        thumbPadding = thumbHalfWidth;

        setFocusable(true);
        setFocusableInTouchMode(true);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track is centred vertically, trackHeight thick, and inset by thumbPadding on each
        // side.
        trackRect.set(thumbPadding, (getHeight() - trackHeight) * 0.5F, getWidth() - thumbPadding,
                (getHeight() + trackHeight) * 0.5F);
        paint.setColor(trackColor);
        canvas.drawRect(trackRect, paint);

        // Orders the two ends so that left < right whichever side of zero the thumb is on.
        // Example: with range -100..100, width 200 and padding 20, zero maps to x 100 and progress
        // 0.25 maps to x 60, so the highlight spans 60 to 100.
        if (normalizedToX(normalize(0D)) < normalizedToX(progress)) {
            trackRect.left = normalizedToX(normalize(0D));
            trackRect.right = normalizedToX(progress);
        } else {
            trackRect.right = normalizedToX(normalize(0D));
            trackRect.left = normalizedToX(progress);
        }

        paint.setColor(highlightColor);
        canvas.drawRect(trackRect, paint);

        // The mark is centred on originValue, which can differ from the zero point where the
        // highlight starts.
        canvas.drawBitmap(centerBitmap, normalizedToX(normalize(originValue)) - centerBitmap.getWidth() / 2F,
                getHeight() * 0.5F - centerBitmap.getHeight() / 2F, paint);

        drawThumb(normalizedToX(progress), touchingThumb, canvas);

        // The int cast truncates toward zero, so -49.9 is shown as -49.
        String value = String.valueOf((int) normalizedToValue(progress));
        float valueWidths[] = new float[value.length()];
        paint.setColor(DEFAULT_TEXT_COLOR);
        paint.setTextSize(thumbHalfHeight * 0.8F);
        paint.getTextWidths(value, valueWidths);
        float width = 0F;
        // The summed per-character widths give the string width, which is used to centre the text
        // over the thumb's x.
        for (float valueWidth : valueWidths) {
            width += valueWidth;
        }
        // The baseline sits at the thumb's top edge, so the text appears above the thumb.
        canvas.drawText(value, normalizedToX(progress) - width / 2F,
                getHeight() * 0.5F - thumbHalfHeight * 1F, paint);
    }

    /**
     * Maps 0..1 linearly onto the padded track: 0 gives thumbPadding and 1 gives the width minus
     * thumbPadding.
     */
    private float normalizedToX(double normalizedCoord) {
        return (float) (thumbPadding + normalizedCoord * (getWidth() - 2 * thumbPadding));
    }

    /**
     * The inverse of normalize: with range -100..100, the fraction 0.25 gives -50.
     */
    private double normalizedToValue(double normalized) {
        return minValue + normalized * (maxValue - minValue);
    }

    /**
     * The first argument is a pixel x; the chosen bitmap is centred on it horizontally and on the
     * view's middle vertically.
     */
    private void drawThumb(float normalizedCoord, boolean pressed, Canvas canvas) {
        canvas.drawBitmap(pressed ? thumbPressedBitmap : thumbBitmap, normalizedCoord - thumbHalfWidth,
                getHeight() * 0.5F - thumbHalfHeight, paint);
    }

    /**
     * Converts a touch x to a 0..1 fraction of the padded track and clamps touches past either
     * end. Example: with width 200 and padding 20, x 60 gives (60-20)/160 = 0.25, and x 5 gives 0.
     */
    private double pixelToNormalized(float x) {
        // A view no wider than both paddings has no track, so every touch maps to 0 rather than
        // dividing by zero or by a negative length.
        if (getWidth() <= 2 * thumbPadding) {
            //if layout width <= 2 * thumbPadding
            return 0D;
        } else {
            double normalizedTouch = (x - thumbPadding) / (getWidth() - 2 * thumbPadding);
            return Math.min(1D, Math.max(0D, normalizedTouch));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        final int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(event.getPointerCount() - 1);
                touchX = event.getX(event.findPointerIndex(activePointerId));
                touchingThumb = isTouchOnThumb(touchX);

                // A press away from the thumb goes to the default View handling and starts no
                // drag.
                if (!touchingThumb) {
                    return super.onTouchEvent(event);
                }

                setPressed(true);
                invalidate();
                onDragStart();
                updateFromEvent(event);
                // Stops ancestors from intercepting the rest of the gesture while the thumb is
                // dragged.
                requestParentNoIntercept();
                break;
            // The newest finger becomes the active pointer, and its x becomes the new slop origin.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = event.getPointerCount() - 1;
                touchX = event.getX(index);
                activePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (touchingThumb) {
                    if (tracking) {
                        updateFromEvent(event);
                    } else if (Math.abs(event.getX(event.findPointerIndex(activePointerId)) - touchX) > touchSlop) {
                        setPressed(true);
                        invalidate();
                        onDragStart();
                        updateFromEvent(event);
                        requestParentNoIntercept();
                    }
                    // Fires on every move of a gesture that began on the thumb and reports the
                    // ranged value, not the fraction.
                    if (notifyOnMove && null != changeListener) {
                        changeListener.onProgressChanged(this, normalizedToValue(progress));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    updateFromEvent(event);
                    onDragStop();
                    setPressed(false);
                } else {
                    onDragStart();
                    updateFromEvent(event);
                    onDragStop();
                }
                touchingThumb = false;
                invalidate();
                if (changeListener != null) {
                    changeListener.onProgressChanged(this, normalizedToValue(progress));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                invalidate();
                break;
            // On cancel, progress keeps its last value and the change listener is not called.
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    onDragStop();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void onPointerUp(MotionEvent event) {
        final int action = event.getAction();
        final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = event.getPointerId(pointerIndex);
        // If the active finger lifted, control passes to index 1 when index 0 lifted and to index
        // 0 otherwise, and that finger's x becomes the new slop origin.
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            touchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private void updateFromEvent(MotionEvent event) {
        // Reads the active pointer's x, so after ACTION_POINTER_DOWN a second finger drives the
        // thumb.
        setNormalizedValue(pixelToNormalized(event.getX(event.findPointerIndex(activePointerId))));
    }

    private void setNormalizedValue(double value) {
        // Floors progress at 0; pixelToNormalized already keeps it at or below 1.
        progress = Math.max(0D, value);
        invalidate();
    }

    private boolean isTouchOnThumb(float touchX) {
        return isTouchOnThumbAt(touchX, progress);
    }

    private boolean isTouchOnThumbAt(float touchX, double normalizedThumbVal) {
        // The hit area is the thumb's width centred on its x; the y position is not checked.
        return Math.abs(touchX - normalizedToX(normalizedThumbVal)) <= thumbHalfWidth;
    }

    private double normalize(double value) {
        // An empty range maps every value to 0 rather than dividing by zero.
        if (0D == maxValue - minValue) {
            return 0D;
        }
        // Example: with range -100..100, 0 maps to 0.5 and 50 maps to 0.75.
        return (value - minValue) / (maxValue - minValue);
    }

    public void setRange(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Returns the 0..1 fraction, not the ranged value that setProgress takes and the listeners
     * receive.
     */
    public double getProgress() {
        return progress;
    }

    /**
     * onTouchEvent pairs each call with onDragStop on release, or on cancel if a drag is in
     * progress.
     */
    public void onDragStart() {
        tracking = true;
        if (trackingListener != null) {
            trackingListener.onStartTracking();
        }
    }

    public void onDragStop() {
        tracking = false;
        if (trackingListener != null) {
            trackingListener.onStopTracking();
        }
    }

    public void setOnSeekBarChangeListener(OnProgressChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Only stores the value; the mark moves at the next draw, which this setter does not request.
     */
    public void setOriginValue(double originValue) {
        this.originValue = originValue;
    }

    /**
     * Takes a value in the min..max range, not a fraction; values outside the range throw, and the
     * endpoints themselves are accepted.
     */
    public void setProgress(double progress) {
        double p = normalize(progress);
        if (progress > maxValue || progress < minValue) {
            throw new IllegalArgumentException("Value should be in the middle of max and min value");
        }
        this.progress = p;
        invalidate();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(StartPointSeekBar seekBar, double progress);
    }

    public void setTrackingListener(OnTrackingListener trackingListener) {
        this.trackingListener = trackingListener;
    }

    public interface OnTrackingListener {
        void onStartTracking();

        void onStopTracking();
    }
}
