/*
 * Keeps a zoomable, pannable mask the size of the canvas. Single-finger strokes paint into an
 * alpha-only mask bitmap and a colored overlay bitmap, and contentMatrix holds the zoom and pan,
 * which are mirrored onto a background ImageView. Call init first, then onSetCanvasDimension to
 * allocate the bitmaps, then enterMaskingMode before touches are handled or a pen is chosen. The
 * host view calls onPreDraw, onDraw and onPostDraw on each frame. A second finger that lands
 * within PINCH_TIMEOUT of the first touch starts a pinch, clamped between MIN_SCALE and MAX_SCALE,
 * with an animated snap back to the edges when the fingers lift.
 */
package com.by.butter.camera.widget.template.auxiliary;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.by.butter.camera.R;

import app.event.EventBusHelper;
import lib.app.core.common.event.events.MaskScaleChangedEvent;
import app.common.PasteurLog;
import app.view.DimenUtils;
import lib.app.core.common.view.mask.indicator.FingerIndicator;

public final class MaskDrawer {

    public static final String TAG = "MaskDrawer";

    /**
     * Milliseconds allowed between the first touch down and the second pointer down for the
     * gesture to count as a pinch.
     */
    public static final int PINCH_TIMEOUT = 200;

    public static final float SCALE_STEP = 0.2f;

    public static final float MIN_SCALE = 1f;

    public static final float MAX_SCALE = 5f;

    public static final int COLOR_OPAQUE = Color.WHITE;

    /**
     * White with zero alpha; in the alpha-only mask this means no masking.
     */
    public static final int COLOR_CLEAR = COLOR_OPAQUE & 0x00ffffff;

    public static final int OVERLAY_COLOR = 0x7FEDD976;

    public static final int OVERLAY_COLOR_CLEAR = Color.TRANSPARENT;

    public static final int MODE_HARD = 0;

    public static final int MODE_SOFT = 1;

    public static final int PEN_ERASER = 0;

    public static final int PEN_DRAW = 1;

    /**
     * Static, so it is shared by every instance; it is set by init and subtracted from both x and
     * y of each touch.
     */
    public static int fingerOffset;

    public int canvasWidth;

    public int canvasHeight;

    public Canvas maskCanvas;

    public Bitmap maskBitmap;

    /**
     * Given in screen pixels; it is divided by the current scale when drawing, so a stroke looks
     * equally wide at any zoom.
     */
    public float strokeWidth;

    public float blurWidth;

    public BlurMaskFilter blurMaskFilter;

    public Paint clearPaint = new Paint();

    public boolean inMaskingMode;

    public boolean isDrawing;

    public boolean isScaling;

    public boolean isMultiTouch;

    public int mode;

    public int penMode;

    /**
     * Set when a pinch's second pointer lifts; the final ACTION_UP reads it to decide whether to
     * animate back inside the bounds.
     */
    public boolean needsSnapBack;

    /**
     * Bounding box of the two pinch pointers at the previous step; it is the baseline each move is
     * compared against.
     */
    public RectF strokeBounds = new RectF();
    public RectF gestureBounds = new RectF();

    /**
     * Maps canvas coordinates to view coordinates; the identity means scale 1 and no offset.
     */
    public Matrix contentMatrix = new Matrix();
    /**
     * Always (0, 0, canvasWidth, canvasHeight) once a dimension has been set.
     */
    public RectF contentRect = new RectF();
    public PointF tempPoint = new PointF();
    /**
     * Scratch rectangle overwritten by most methods here; never rely on it across calls.
     */
    public RectF transformedRect = new RectF();
    // start and end of the x (row 0) and y (row 1) offsets animated by setContentPosition
    public float[][] snapOffsets = new float[2][2];
    /**
     * Animated fraction from the previous setContentPosition call, used to move only by the change
     * since that frame.
     */
    public float lastPosition;

    public float touchSlop;
    public PointF downPoint = new PointF();
    public PointF lastPoint = new PointF();
    public Path strokePath = new Path();
    public RedrawListener redrawListener;

    /**
     * Set on any ACTION_DOWN in masking mode, even if the touch never passes the slop and draws
     * nothing.
     */
    public boolean hasMaskContent;

    public Matrix imageMatrix = new Matrix();

    public ImageView backgroundView;

    public Bitmap overlayBitmap;
    public Canvas overlayCanvas;
    public Paint maskStrokePaint = new Paint();
    public Paint overlayStrokePaint = new Paint();
    public Paint overlayPaint = new Paint();
    public PaintFlagsDrawFilter drawFilter;
    public FingerIndicator touchEffect;

    public static int getFingerOffset() {
        return fingerOffset;
    }

    private void checkMaskingMode() {
        if (!inMaskingMode) {
            throw new IllegalStateException("not in masking mode");
        }
    }

    /**
     * Pre-multiplies onto whatever imageMatrix already holds, so callers must reset or set it
     * first. For example, a 2000x1000 drawable on a 1000x500 canvas pre-scales by 0.5, 0.5, so the
     * image fills the canvas before the content transform applies.
     */
    private void computeImageMatrix() {
        if (backgroundView != null && backgroundView.getDrawable() != null) {
            Drawable image = backgroundView.getDrawable();
            int w = image.getIntrinsicWidth();
            int h = image.getIntrinsicHeight();

            imageMatrix.preScale((float) canvasWidth / w, (float) canvasHeight / h);
        }
    }

    /**
     * Each overshoot is divided by the scale because preTranslate works before scaling. At scale 2
     * with the left edge at 30, it pre-translates by -15, which moves the content 30 screen
     * pixels.
     */
    private void clampContent() {
        final float currentScale = getCurrentScale();
        contentMatrix.mapRect(transformedRect, contentRect);

        if (transformedRect.left > 0) {
            // move left
            contentMatrix.preTranslate(-transformedRect.left / currentScale, 0);
        }

        if (transformedRect.top > 0) {
            // move up
            contentMatrix.preTranslate(0, -transformedRect.top / currentScale);
        }

        if (transformedRect.right < contentRect.right) {
            // move right
            contentMatrix.preTranslate((contentRect.right - transformedRect.right) / currentScale, 0);
        }

        if (transformedRect.bottom < contentRect.bottom) {
            // move down
            contentMatrix.preTranslate(0, (contentRect.bottom - transformedRect.bottom) / currentScale);
        }
    }

    /**
     * Computes start and end edges per axis, and their difference is the total shift;
     * ObjectAnimator then drives setContentPosition from 0 to 1 over 300 ms. A left edge at 40
     * gives from 40 and to 0, a shift of -40. A right edge at 900 on a 1000-wide canvas gives a
     * shift of +100.
     */
    private void snapBackToBounds() {
        contentMatrix.mapRect(transformedRect, contentRect);

        float fromX = 0;
        float toX = 0;
        float fromY = 0;
        float toY = 0;

        if (transformedRect.left > 0) {
            // move left
            fromX = transformedRect.left;
        } else if (transformedRect.right < contentRect.right) {
            // move right
            fromX = transformedRect.right;
            toX = contentRect.right;
        }

        if (transformedRect.top > 0) {
            // move up
            fromY = transformedRect.top;
        } else if (transformedRect.bottom < contentRect.bottom) {
            // move down
            fromY = transformedRect.bottom;
            toY = contentRect.bottom;
        }

        lastPosition = 0;
        snapOffsets[0][0] = fromX;
        snapOffsets[0][1] = toX;
        snapOffsets[1][0] = fromY;
        snapOffsets[1][1] = toY;

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "contentPosition", 0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Assumes uniform scaling: the transformed width divided by the untransformed width, e.g. 2000
     * / 1000 = 2. It overwrites transformedRect.
     */
    private float getCurrentScale() {
        contentMatrix.mapRect(transformedRect, contentRect);
        return transformedRect.width() / contentRect.width();
    }

    private void postMaskEvent() {
        EventBusHelper.post(new MaskScaleChangedEvent());
    }

    /**
     * Copies the content transform and then applies the fit-to-canvas scale first, so the
     * background image moves exactly with the mask.
     */
    private void applyMatrix() {
        imageMatrix.set(contentMatrix);
        computeImageMatrix();

        if (backgroundView != null) {
            backgroundView.setImageMatrix(imageMatrix);
            backgroundView.invalidate();
        }
    }

    /**
     * The radius is divided by the scale, so the softness looks the same on screen at any zoom.
     */
    private void updateBlurFilter() {
        float scale = getCurrentScale();
        blurMaskFilter = new BlurMaskFilter(blurWidth / scale, BlurMaskFilter.Blur.NORMAL);
    }

    public boolean canDecreaseScale() {
        return getCurrentScale() > MIN_SCALE;
    }

    public boolean canIncreaseScale() {
        return getCurrentScale() < MAX_SCALE;
    }

    public void chooseHardEraser() {
        checkMaskingMode();
        setPenMode(PEN_ERASER);
        setMode(MODE_HARD);
    }

    public void chooseHardPen() {
        checkMaskingMode();
        setPenMode(PEN_DRAW);
        setMode(MODE_HARD);
    }

    public void chooseSoftEraser() {
        checkMaskingMode();
        setPenMode(PEN_ERASER);
        setMode(MODE_SOFT);
    }

    public void chooseSoftPen() {
        checkMaskingMode();
        setPenMode(PEN_DRAW);
        setMode(MODE_SOFT);
    }

    /**
     * Requires the bitmaps from onSetCanvasDimension; before that call, maskBitmap is null and
     * this throws NullPointerException.
     */
    public void clear() {
        maskBitmap.eraseColor(Color.WHITE & 0x00ffffff);
        overlayBitmap.eraseColor(Color.TRANSPARENT);

        hasMaskContent = false;
    }

    /**
     * Zooms about the canvas center by 0.8, and zoomAt stops at MIN_SCALE: at scale 1.1, 0.88
     * would fall below 1, so it scales by 1/1.1 instead.
     */
    public void decreaseScale() {
        zoomAt(0.8f, contentRect.centerX(), contentRect.centerY());
        clampContent();
        applyMatrix();
        updateBlurFilter();

        postMaskEvent();
    }

    public void enterMaskingMode() {
        inMaskingMode = true;
    }

    /**
     * Resets zoom and pan through reset, but the mask and overlay bitmaps keep their content.
     */
    public void exitMaskingMode() {
        inMaskingMode = false;
        reset();
    }

    public boolean hasMask() {
        return hasMaskContent;
    }

    public boolean inMaskMode() {
        return inMaskingMode;
    }

    public void increaseScale() {
        zoomAt(1.2f, contentRect.centerX(), contentRect.centerY());
        clampContent();
        applyMatrix();
        updateBlurFilter();

        postMaskEvent();
    }

    /**
     * Must run before any touch or draw call, because it creates touchEffect and drawFilter and
     * sets the static finger offset. clearPaint uses DST_OUT, so drawing the mask removes
     * destination pixels in proportion to the mask's alpha. The stroke paints use SRC, so a
     * transparent color replaces pixels instead of blending over them.
     */
    public void init(final Context context) {
        fingerOffset = DimenUtils.getDimensionPixelSize(context, R.dimen.mask_finger_offset);

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        touchEffect = new FingerIndicator(context);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setAntiAlias(true);
        clearPaint.setDither(true);
        clearPaint.setFilterBitmap(true);

        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        overlayStrokePaint.setStyle(Paint.Style.STROKE);
        overlayStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        overlayStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        overlayStrokePaint.setAntiAlias(true);
        overlayStrokePaint.setDither(true);
        overlayStrokePaint.setFilterBitmap(true);
        overlayStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        maskStrokePaint.setStyle(Paint.Style.STROKE);
        maskStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        maskStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        maskStrokePaint.setAntiAlias(true);
        maskStrokePaint.setDither(true);
        maskStrokePaint.setFilterBitmap(true);
        maskStrokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        strokeWidth = DimenUtils.getDimension(context, R.dimen.mask_stroke_width);
        blurWidth = DimenUtils.getDimension(context, R.dimen.mask_stroke_blur_width);

        blurMaskFilter = new BlurMaskFilter(blurWidth, BlurMaskFilter.Blur.NORMAL);
    }

    /**
     * The mask is drawn with clearPaint into contentRect, which punches out whatever the host drew
     * beneath it where mask alpha is opaque. The overlay tint is shown only while in masking mode.
     */
    public void onDraw(final Canvas canvas) {
        // in masking mode the canvas is scaled and translated by onPreDraw
        contentMatrix.mapRect(transformedRect, contentRect);

        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, null, contentRect, clearPaint);
        }

        if (inMaskingMode && overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, null, contentRect, overlayPaint);
        }
    }

    public void onPostDraw(final Canvas canvas) {
        // A lastPoint at (0, 0) is treated as not yet set, and the indicator appears only during
        // an active single-finger stroke.
        if (inMaskingMode && (lastPoint.x != 0 || lastPoint.y != 0) && isDrawing && !isScaling) {
            touchEffect.draw(canvas, lastPoint.x, lastPoint.y);
        }
    }

    /**
     * Translating to the transformed top-left corner and scaling by transformed size over canvas
     * size reproduces contentMatrix for pure scale and translation. For example, scale 2 with left
     * -500 gives translate(-500, ...) then scale(2, ...).
     */
    public void onPreDraw(final Canvas canvas) {
        if (inMaskingMode) {
            canvas.setDrawFilter(drawFilter);

            contentMatrix.mapRect(transformedRect, contentRect);

            canvas.translate(transformedRect.left, transformedRect.top);
            canvas.scale(transformedRect.width() / canvasWidth, transformedRect.height() / canvasHeight);
        }
    }

    /**
     * Reallocates only when the size changes. That also resets zoom and discards any existing
     * mask, and the old bitmaps are recycled before new ones are created.
     */
    public void onSetCanvasDimension(final int width, final int height) {
        PasteurLog.info(TAG, "onSetCanvasDimension: previous [" + canvasWidth + " ," + canvasHeight + "] "
                + "current [" + width + " , " + height + "]");

        if (canvasWidth != width || canvasHeight != height) {
            canvasWidth = width;
            canvasHeight = height;

            contentRect.set(0, 0, width, height);
            contentMatrix.reset();

            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }

            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
            }

            // ALPHA_8 stores only alpha, which is all that DST_OUT reads from the mask.
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            maskBitmap.eraseColor(Color.WHITE & 0x00ffffff);
            maskCanvas = new Canvas(maskBitmap);

            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            overlayBitmap.eraseColor(Color.TRANSPARENT);
            overlayCanvas = new Canvas(overlayBitmap);
        }
    }

    public boolean onTouchEvent(final MotionEvent event) {
        return this.handleTouch(new MotionEventWrapper(event));
    }

    public void reset() {
        contentMatrix.reset();
        applyMatrix();
    }

    public void setBackground(final ImageView image) {
        backgroundView = image;

        imageMatrix.reset();
        computeImageMatrix();
        backgroundView.setImageMatrix(imageMatrix);
    }

    @Keep
    public void setContentPosition(final float position) {
        final float delta = position - lastPosition;
        lastPosition = position;

        contentMatrix.preTranslate((snapOffsets[0][1] - snapOffsets[0][0]) * delta / getCurrentScale(),
                (snapOffsets[1][1] - snapOffsets[1][0]) * delta / getCurrentScale());
        applyMatrix();

        if (redrawListener != null) {
            redrawListener.onRedraw();
        }
    }

    public void setRedrawListener(final RedrawListener listener) {
        redrawListener = listener;
    }

    private void setMode(final int mode) {
        this.mode = mode;
    }

    /**
     * Inverts the content transform by normalizing the point within the transformed canvas
     * rectangle. On a 1000-wide canvas at scale 2 with left -500, x = 0 gives (0 + 500) / 2000 =
     * 0.25, which maps to canvas x 250.
     */
    private void mapToCanvas(final float x, final float y, final PointF result) {
        transformedRect.set(0, 0, canvasWidth, canvasHeight);
        contentMatrix.mapRect(transformedRect);

        float normalizedX = (x - transformedRect.left) / transformedRect.width();
        float normalizedY = (y - transformedRect.top) / transformedRect.height();

        result.set(normalizedX * canvasWidth, normalizedY * canvasHeight);
    }

    private void setPenMode(final int mode) {
        penMode = mode;
    }

    /**
     * Returns false outside masking mode so the event is not consumed; otherwise it returns true
     * for every action.
     */
    private boolean handleTouch(final MotionEventWrapper event) {
        if (!inMaskingMode) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (event.getPointerCount() == 2) {
                    // True when the second pointer lands less than PINCH_TIMEOUT ms after the
                    // first down.
                    boolean longPress = event.getEventTime() - event.getDownTime() < PINCH_TIMEOUT;
                    // Skipped once a stroke has started, so a drawing touch is never turned into a
                    // pinch.
                    if (longPress && !isDrawing) {
                        isScaling = true;
                        isMultiTouch = true;

                        strokeBounds.set(event.getLocalX(), event.getLocalY(), event.getLocalX(), event.getLocalY());
                        strokeBounds.union(event.getLocalX(1), event.getLocalY(1));
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The pointer count on POINTER_UP still includes the lifting pointer, so 2 means
                // the pinch is ending.
                if (event.getPointerCount() == 2) {
                    isScaling = false;
                    needsSnapBack = true;

                    // Rebuilds the blur once at the final scale rather than on every pinch step.
                    updateBlurFilter();
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                // The path starts in canvas space, while downPoint stays in view space for the
                // slop test.
                mapToCanvas(event.getLocalX(), event.getLocalY(), tempPoint);
                strokePath.moveTo(tempPoint.x, tempPoint.y);
                downPoint.set(event.getLocalX(), event.getLocalY());
                hasMaskContent = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                isDrawing = false;
                isScaling = false;
                isMultiTouch = false;

                // Snap back and the scale event happen only after a pinch.
                if (needsSnapBack) {
                    snapBackToBounds();
                    postMaskEvent();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                isMultiTouch = false;
                isDrawing = false;
                isScaling = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The scale is the ratio of the diagonals of the pointers' bounding box, and the
                // pan is the movement of its center. Because the baseline is replaced on every
                // step, each step is incremental: a diagonal going from 100 to 120 zooms by 1.2.
                if (isScaling) {
                    gestureBounds.set(event.getLocalX(), event.getLocalY(), event.getLocalX(), event.getLocalY());
                    gestureBounds.union(event.getLocalX(1), event.getLocalY(1));

                    double originalDiagonal = Math.hypot(strokeBounds.width(), strokeBounds.height());
                    double newDiagonal = Math.hypot(gestureBounds.width(), gestureBounds.height());

                    double scale = newDiagonal / originalDiagonal;
                    double dx = gestureBounds.centerX() - strokeBounds.centerX();
                    double dy = gestureBounds.centerY() - strokeBounds.centerY();

                    zoomAt((float) scale, gestureBounds.centerX(), gestureBounds.centerY());
                    translateContent((float) dx, (float) dy);

                    strokeBounds.set(gestureBounds);

                    if (backgroundView != null) {
                        applyMatrix();
                    }
                } else if (!isMultiTouch) {
                    // Until the finger moves beyond touchSlop on either axis, moves are ignored
                    // and drawing has not started.
                    if (!isDrawing) {
                        float deltaX = event.getLocalX() - downPoint.x;
                        float deltaY = event.getLocalY() - downPoint.y;

                        if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                            isDrawing = true;
                        } else {
                            break;
                        }
                    }

                    // Batched intermediate samples are added so fast strokes follow the finger's
                    // actual path.
                    int historySize = event.getHistorySize();
                    for (int i = 0; i < historySize; i++) {
                        mapToCanvas(event.getHistoricalLocalX(i), event.getHistoricalLocalY(i), tempPoint);
                        strokePath.lineTo(tempPoint.x, tempPoint.y);
                    }

                    mapToCanvas(event.getLocalX(), event.getLocalY(), tempPoint);
                    strokePath.lineTo(tempPoint.x, tempPoint.y);
                    lastPoint.set(event.getLocalX(), event.getLocalY());

                    // Converts the screen-pixel width into canvas space for the current zoom.
                    maskStrokePaint.setStrokeWidth(strokeWidth / getCurrentScale());
                    if (mode == MODE_SOFT) {
                        maskStrokePaint.setMaskFilter(blurMaskFilter);
                        overlayStrokePaint.setMaskFilter(blurMaskFilter);
                    } else {
                        maskStrokePaint.setMaskFilter(null);
                        overlayStrokePaint.setMaskFilter(null);
                    }
                    // Eraser mode writes opaque alpha, which makes DST_OUT hide the pixels
                    // beneath; draw mode writes zero alpha, which restores them.
                    maskStrokePaint.setColor(penMode == PEN_ERASER ? Color.WHITE : (Color.WHITE & 0x00ffffff));
                    maskCanvas.drawPath(strokePath, maskStrokePaint);

                    overlayStrokePaint.setStrokeWidth(strokeWidth / getCurrentScale());
                    // Eraser strokes tint the overlay; draw strokes write transparent, which SRC
                    // uses to remove the tint.
                    overlayStrokePaint.setColor(penMode == PEN_ERASER ? OVERLAY_COLOR : Color.TRANSPARENT);
                    overlayCanvas.drawPath(strokePath, overlayStrokePaint);

                    // Restarting the path at the current point makes each move draw only its new
                    // segment instead of redrawing the whole stroke.
                    strokePath.reset();

                    mapToCanvas(event.getLocalX(), event.getLocalY(), tempPoint);
                    strokePath.moveTo(tempPoint.x, tempPoint.y);
                }
                break;
            }
        }
        return true;
    }

    /**
     * Divides by the scale so dx and dy act as screen pixels under preTranslate.
     */
    private void translateContent(final float dx, final float dy) {
        float scale = getCurrentScale();
        contentMatrix.preTranslate(dx / scale, dy / scale);
    }

    /**
     * The focus is mapped into canvas space because preScale pivots before the transform. The
     * result is clamped to the scale limits: at scale 4.5 with dr 1.2, 5.4 exceeds 5, so it scales
     * by 5/4.5 instead. A dr of exactly 1 changes nothing.
     */
    private void zoomAt(final float dr, final float focusX, final float focusY) {
        mapToCanvas(focusX, focusY, tempPoint);
        float scale = getCurrentScale();
        if (dr > 1 && scale < MAX_SCALE) {
            if (dr * scale > MAX_SCALE) {
                contentMatrix.preScale(MAX_SCALE / scale, MAX_SCALE / scale, tempPoint.x, tempPoint.y);
            } else {
                contentMatrix.preScale(dr, dr, tempPoint.x, tempPoint.y);
            }
        } else if (dr < 1 && scale > MIN_SCALE) {
            if (dr * scale < MIN_SCALE) {
                contentMatrix.preScale(MIN_SCALE / scale, MIN_SCALE / scale, tempPoint.x, tempPoint.y);
            } else {
                contentMatrix.preScale(dr, dr, tempPoint.x, tempPoint.y);
            }
        }
    }

    public interface RedrawListener {
        void onRedraw();
    }

    // coordinates are shifted by the finger offset
    public static class MotionEventWrapper {

        public MotionEvent event;

        public MotionEventWrapper(final MotionEvent event) {
            this.event = event;
        }

        private int getAction() {
            return event.getActionMasked();
        }

        private int getPointerCount() {
            return event.getPointerCount();
        }

        private float getLocalX() {
            return event.getX() - getFingerOffset();
        }

        private float getLocalY() {
            return event.getY() - getFingerOffset();
        }

        private float getHistoricalLocalX(final int index) {
            return event.getHistoricalX(index) - getFingerOffset();
        }

        private float getHistoricalLocalY(final int index) {
            return event.getHistoricalY(index) - getFingerOffset();
        }

        private float getLocalX(final int index) {
            return event.getX(index) - getFingerOffset();
        }

        private float getLocalY(final int index) {
            return event.getY(index) - getFingerOffset();
        }

        private long getDownTime() {
            return event.getDownTime();
        }

        private long getEventTime() {
            return event.getEventTime();
        }

        private int getHistorySize() {
            return event.getHistorySize();
        }
    }
}
