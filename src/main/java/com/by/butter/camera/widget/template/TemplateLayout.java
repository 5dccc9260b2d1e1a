/*
 * Holds a template's editable elements (text labels, shapes and speech bubbles), draws them, and
 * turns touches into choosing, moving, scaling, rotating, deleting and copying them. Element
 * objects, bounds, paints, pictures and animators live in elementStore. This view keeps the
 * selection state: either one chosenElement, or a rubber-band group in selectedBatch governed by
 * editMode. It also keeps per-element angles and an undo stack of cloned element lists, capped by
 * their total raw size. Each touch goes to the mask drawer first, then to the scale, rotate and
 * gesture detectors, then to onTouchDown, onTouchMove and onTouchUp, which test against handle
 * rectangles stored by the latest draw.
 */
package com.by.butter.camera.widget.template;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.Editable;
import com.by.butter.camera.entity.ElementBatch;
import com.by.butter.camera.entity.edit.Template;
import com.by.butter.camera.entity.edit.brush.Brush;
import com.by.butter.camera.entity.edit.brush.InvalidBrush;
import com.by.butter.camera.entity.edit.brush.LinearGradientBrush;
import com.by.butter.camera.entity.edit.brush.SolidColorBrush;
import com.by.butter.camera.entity.edit.element.BubbleElement;
import com.by.butter.camera.entity.edit.element.Element;
import com.by.butter.camera.entity.edit.element.LabelElement;
import com.by.butter.camera.entity.edit.element.ShapeElement;
import com.by.butter.camera.entity.edit.element.TextElement;
import com.by.butter.camera.entity.privilege.BrushGroup;
import com.by.butter.camera.entity.privilege.Shape;
import com.by.butter.camera.widget.template.auxiliary.MaskDrawer;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.event.EventBusHelper;
import app.lib.core.base.event.model.UndoStateEvent;
import app.privilege.PrivilegesManager;
import app.view.skia.ElementContainer;
import app.lib.core.base.render.skia.text.HorizontalTextLayout;
import app.lib.core.base.render.skia.text.TextLayout;
import app.lib.core.base.render.skia.text.VerticalTextLayout;
import app.lib.core.base.ui.BrushColors;
import app.view.DimenUtils;
import app.common.PasteurLog;
import app.lottie.AnimationUtils;
import app.lib.core.base.util.gesture.RotateGestureDetector;
import app.lib.core.base.util.layout.ParamMap;
import app.media.anim.player.AnimatedBitmapPlayer;

import java.io.File;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public class TemplateLayout extends FrameLayout implements
    ScaleGestureDetector.OnScaleGestureListener, RotateGestureDetector.OnRotateListener {

    // Alignment codes used when laying out bubble text.
    public static final int ALIGNMENT_CENTER = 0;
    public static final int ALIGNMENT_START = 1;
    public static final int ALIGNMENT_END = 2;
    public static final int ALIGNMENT_TOP = 3;
    public static final int ALIGNMENT_BOTTOM = 4;

    /**
     * Lowest total word spacing adjustWordSpacing allows. A group change is refused if any label
     * would drop below it, while a single label is clamped to it; for example, -15 plus -5 becomes
     * -18.
     */
    public static final float MIN_WORD_SPACING = -18.0F;
    /**
     * Delay between the invalidations that invalidateTask reposts while animated shapes play; 33
     * ms gives roughly 30 redraws per second.
     */
    public static final int REDRAW_INTERVAL_MS = 33;
    /**
     * Stroke color shared by selectionPaint and boundsPaint, the solid and dashed outlines drawn
     * around a chosen element.
     */
    public static final int SELECTION_COLOR = -1189514;
    /**
     * Ceiling on undoSize, the summed getRawSize of every stored snapshot; pushUndo evicts the
     * oldest snapshots until a new one fits under it.
     */
    public static final int MAX_UNDO_SIZE = 300;
    /**
     * Blur radius of the shadow drawn one pixel below each guide line.
     */
    public static final float SHADOW_RADIUS = 3.0F;
    public static final float DEFAULT_ANGLE = 0.0F;
    /**
     * Scale ratios above this are growth and are always allowed; ratios at or below it are checked
     * against minimum sizes by canScaleElement and scaleElement.
     */
    public static final float UNIT_SCALE = 1.0F;
    public static final String TAG = "TemplateLayout";
    public static final boolean DEBUG = false;
    public static final boolean DEBUG_DRAW = false;
    public static final boolean DEBUG_TOUCH = false;

    public static final Set<String> SHAPE_NAMES = new HashSet<>();

    /**
     * Shared by every instance, created lazily on first use in drawTextLayout, and reconfigured
     * there for each text run it draws.
     */
    public static TextLayout horizontalLayout;
    public static TextLayout verticalLayout;

    /**
     * Element most recently inserted by the user or chosen by a tap. onPointerDown chooses it
     * again when a second finger lands with nothing chosen, so a pinch still has a target.
     */
    public Element lastChosenElement;
    /**
     * Top-left corner for the next fitted element. fitElement treats (0, 0) as unset and centers
     * the element instead. cascadeOrigin then steps the corner 15 dp down and right, and
     * removeElement resets it to (0, 0) once the store is empty.
     */
    public float originX;
    public float originY;
    public EditListener editListener;
    public CopyListener copyListener;
    public LongPressListener longPressListener;
    public ChosenChangedListener chosenChangedListener;
    public ElementActionListener actionListener;
    public ScaleGestureDetector scaleDetector;
    public RotateGestureDetector rotateDetector;
    public GestureDetector gestureDetector;
    /**
     * Angle the rotate detector reported at the previous onRotate call, so each call applies only
     * the change since then; onTouchUp resets it to DEFAULT_ANGLE.
     */
    public float lastAngle;
    /**
     * Set when a touch starts inside scaleRect. onTouchMove then scales and rotates about a center
     * instead of dragging, until onTouchUp clears it.
     */
    public boolean resizing;
    /**
     * Off-screen copy of every element except the chosen one, drawn through maskCanvas. onDraw
     * uses it only in mask mode and repaints it only while needsRedraw is set; setCanvasSize
     * creates it.
     */
    public Bitmap maskBitmap;
    public EditMode editMode;
    public Canvas maskCanvas;
    /**
     * Category of the current group selection. selectElementsInRect moves it step by step through
     * coercibleFrom, it reaches chosenChangedListener inside an ElementBatch, and clearSelection
     * resets it to NONE.
     */
    public ElementBatch.DominantCategory dominantCategory;
    /**
     * When true, a touch on empty space starts a rubber-band selection in onTouchDown.
     */
    public boolean batchMode;
    public boolean hasMaskBitmap;
    /**
     * Center that the group selection scales and rotates around: the center of the union of its
     * members' rotated bounds. selectElementsInRect sets it, and group drags shift it along.
     */
    public float pivotX;
    public float pivotY;
    public boolean editable;
    public boolean dragging;
    // Whether the guide lines are currently visible.
    public boolean lineVisible;
    public int containerWidth;
    public int containerHeight;
    /**
     * Main-thread handler, made in onFinishInflate only when inflation runs on the main looper.
     * While it is null, insertElement and stopAnimation skip the redraw loop.
     */
    public Handler handler;
    public ElementContainer elementStore;
    public Element chosenElement;
    public String chosenImageId;
    // Cached text measurements of bubble elements.
    public Map<Element, float[]> elementPoints = new HashMap<>();
    /**
     * Dirty flag for maskBitmap. Any change that may alter how unchosen elements look sets it, and
     * onDraw clears it after repainting the cache.
     */
    public boolean needsRedraw = true;
    /**
     * Set when a touch has already chosen an element or hit the delete handle, so
     * onSingleTapConfirmed does not choose again for the same tap; ACTION_DOWN clears it.
     */
    public boolean suppressTap = false;
    /**
     * Unsnapped angle per element, kept apart from the element's own angle, which may be snapped.
     * rotateElement ignores elements with no entry here, so insertElement registers each one.
     */
    public Map<Element, Float> elementRotations = new HashMap<>();
    /**
     * Scratch matrix shared by hit tests, scaling, rotation and drawing. Every user resets it
     * first, and nothing may rely on its contents across calls.
     */
    public Matrix rotationMatrix = new Matrix();
    public float[] touchPoint = {0.0F, 0.0F};
    /**
     * Members of the group selection; selectElementsInRect fills it, and it holds elements only
     * while editMode is EDITING.
     */
    public List<Element> selectedBatch = new LinkedList<>();
    /**
     * Accumulated, unsnapped rotation of the group selection; drawing and rotateSelection use its
     * normalized, snapped form.
     */
    public float selectionAngle = 0.0F;
    /**
     * Set by a second pointer, by a press on a delete handle, or by a long press. While it is set,
     * ACTION_MOVE skips dragging; onTouchUp clears it.
     */
    public boolean multiTouch = false;
    /**
     * True only while renderToBitmap draws into an export bitmap; isAccurateMode exposes it.
     */
    public boolean accurateMode = false;
    /**
     * Makes actionListener fire once per gesture, on its first single-pointer move; cleared on up
     * or cancel.
     */
    public boolean gestureStarted = false;
    /**
     * Snapshots of the whole element list, oldest at the head and newest at the tail. undo pops
     * from the tail, and pushUndo evicts from the head.
     */
    public Deque<List<Element>> undoStack = new LinkedList<>();
    /**
     * Set by element moves and rotations, among others, so that onTouchUp pushes one undo entry
     * for the whole gesture and then clears the flag.
     */
    public boolean pendingPush = false;
    /**
     * Clone of all drawn elements, taken at ACTION_DOWN when an element is chosen. onTouchUp
     * pushes it, so the undo entry holds the state from before the drag, and then drops it.
     */
    public List<Element> batchSnapshot = null;
    /**
     * Sum of getRawSize over every snapshot in undoStack; pushUndo, undo and clearUndoStack keep
     * it in step.
     */
    public int undoSize = 0;
    /**
     * Redraw loop for animated shapes. Each run invalidates the view and reposts itself, and the
     * loop continues until stopAnimation removes it from handler.
     */
    public Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            handler.postDelayed(this, REDRAW_INTERVAL_MS);
        }
    };
    /**
     * When false, drawEditHandles returns at once, so no outline or handles appear around the
     * chosen element.
     */
    public boolean drawEditHint = true;
    /**
     * When false, onDraw draws no guide lines, even while dragging.
     */
    public boolean drawAuxLine = true;
    /**
     * Turns on antialiasing, bitmap filtering and dithering for every paint used on the canvas
     * during onDraw.
     */
    public DrawFilter drawFilter;
    public Paint fillPaint;
    public Paint auxPaint;
    public Paint dashedAuxPaint;
    public Paint selectionPaint;
    public int borderColor;
    public int fillColor;
    public Paint boundsPaint;
    public MaskDrawer maskDrawer;
    /**
     * x, y pairs for four corners, written by computeRotatedCorners and read back by
     * getNewFrameFromRotation; valid only right after that call.
     */
    public float[] rotatedCorners;
    /**
     * Pointer position of the previous event. Drag offsets, scaleRatio and computeRotationAngle
     * all measure from it, and onTouchEvent updates it after each down and move.
     */
    public PointF lastTouch;
    /**
     * Fixed corner of the rubber-band rectangle, set by startSelecting.
     */
    public PointF downPoint;
    public Bitmap deleteBitmap;
    public Bitmap scaleBitmap;
    /**
     * Screen hit areas of the delete and scale handles. They are rewritten each time the handles
     * are drawn, so touches are tested against the positions from the most recent draw.
     */
    public RectF deleteRect;
    public RectF scaleRect;
    /**
     * Rubber-band rectangle spanning downPoint and the current pointer while editMode is
     * SELECTING.
     */
    public RectF selectionRect;
    /**
     * Smallest side of a padded hit box: 60 dp minus the scale icon's width. expandRectWithPadding
     * grows narrower or shorter rectangles to this size, so tiny elements stay easy to hit.
     */
    public int handleOffset;
    /**
     * 10 dp. A shape or bubble may shrink only while its scaled width or height stays at least
     * this long.
     */
    public int handleMargin;

    static {
        SHAPE_NAMES.add("line1");
        SHAPE_NAMES.add("line2");
        SHAPE_NAMES.add("line3");
        SHAPE_NAMES.add("line4");
        SHAPE_NAMES.add("shape1");
        SHAPE_NAMES.add("shape2");
        SHAPE_NAMES.add("shape3");
        SHAPE_NAMES.add("shape4");
        SHAPE_NAMES.add("shape9");
        SHAPE_NAMES.add("shape10");
        SHAPE_NAMES.add("shape11");
        SHAPE_NAMES.add("shape14");
        SHAPE_NAMES.add("shape16");
        horizontalLayout = null;
        verticalLayout = null;
    }

    /**
     * Sets up paints, handle bitmaps and the mask drawer; the gesture detectors and the handler
     * are created later, in onFinishInflate.
     */
    public TemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initElementStore();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG |
            Paint.DITHER_FLAG);
        fillPaint = new Paint();
        int shadowColor = ContextCompat.getColor(context, R.color.auxiliary_line_shadow);
        auxPaint = new Paint();
        auxPaint.setStrokeWidth(1.0F);
        auxPaint.setColor(Color.WHITE);
        auxPaint.setShadowLayer(SHADOW_RADIUS, 0.0F, 1.0F, shadowColor);
        dashedAuxPaint = new Paint();
        dashedAuxPaint.setStrokeWidth(1.0F);
        dashedAuxPaint.setColor(Color.WHITE);
        dashedAuxPaint.setShadowLayer(SHADOW_RADIUS, 0.0F, 1.0F, shadowColor);
        // Dashes 8 px on and 8 px off for the center guide lines; boundsPaint below uses the same
        // pattern.
        DashPathEffect effect = new DashPathEffect(new float[]{8.0F, 8.0F}, 0.0F);
        dashedAuxPaint.setPathEffect(effect);
        selectionPaint = new Paint();
        selectionPaint.setStrokeWidth(2.6F);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(SELECTION_COLOR);
        borderColor = getResources().getColor(R.color.batch_selection_border_color);
        fillColor = getResources().getColor(R.color.batch_selection_fill_color);
        boundsPaint = new Paint();
        boundsPaint.setStrokeWidth(2.6F);
        boundsPaint.setStyle(Paint.Style.STROKE);
        boundsPaint.setColor(SELECTION_COLOR);
        DashPathEffect boundsEffect = new DashPathEffect(new float[]{8.0F, 8.0F}, 0.0F);
        boundsPaint.setPathEffect(boundsEffect);
        maskDrawer = new MaskDrawer();
        // Any redraw the mask drawer asks for becomes a plain invalidate of this view.
        maskDrawer.setRedrawListener(new MaskDrawer.RedrawListener() {
            @Override
            public void onRedraw() {
                invalidate();
            }
        });
        rotatedCorners = new float[8];
        lastTouch = new PointF();
        downPoint = new PointF();
        deleteBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
            R.drawable.editmode_delete);
        scaleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
            R.drawable.editmode_scale);
        deleteRect = new RectF();
        scaleRect = new RectF();
        selectionRect = new RectF();
        // For example, if 60 dp is 180 px and the scale icon is 60 px wide, handleOffset is 120
        // px.
        handleOffset = DimenUtils.dpToPx(context, 60.0F) - scaleBitmap.getWidth();
        handleMargin = DimenUtils.dpToPx(context, 10.0F);
        maskDrawer.init(context);
        // Elements draw in a software layer; enterMaskMode switches to a hardware layer and
        // exitMaskMode switches back.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A FrameLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    /**
     * Stops the redraw loop and the animators only when no drawn shape is animated; it runs after
     * elements are removed or replaced.
     */
    private void stopAnimationIfIdle() {
        boolean shouldStopAnimation = true;
        for (Element element : elementStore.getDrawingElements()) {
            if (element instanceof ShapeElement) {
                ShapeElement e = (ShapeElement) element;
                if (e.isAnimated()) {
                    shouldStopAnimation = false;
                    break;
                }
            }
        }
        if (shouldStopAnimation) {
            stopAnimation();
        }
    }

    private boolean isInsideDeleteButton(MotionEvent event) {
        touchPoint[0] = event.getX();
        touchPoint[1] = event.getY();

        return deleteRect.contains(touchPoint[0], touchPoint[1]);
    }

    /**
     * Hit test that cycles through taps. With n elements and the chosen one at index s, it checks
     * s-1, s-2, ..., 0, then n-1 down to s, wrapping with modulo, and returns the first hit. For
     * example, with four elements and s = 2 the order is 1, 0, 3, 2, so repeated taps on
     * overlapping elements step through them. Elements without bounds are skipped.
     */
    @Nullable
    private Element findTopElementAt(MotionEvent event) {
        int startIndex = elementStore.indexOfDrawingElement(chosenElement); //get top element's index
        for (int i = elementStore.getDrawingElementCount() + startIndex - 1; i >= startIndex; i--) {
            //start from top element, loop to find first hit element
            Element e = elementStore.getDrawingElement(i % elementStore.getDrawingElementCount());
            if (elementStore.getBounds(e) == null) {
                continue;
            }
            if (hitTest(event, e)) {
                return e;
            }
        }
        return null;
    }

    /**
     * Returns the hit element whose padded bounds have the smallest area, so a small element on
     * top of a large one wins. Padding raises tiny elements to handleOffset squared. Among several
     * such ties the first in drawing order is kept, because only a strictly smaller area replaces
     * the result.
     */
    @Nullable
    private Element findSmallestElementAt(MotionEvent event) {
        Element result = null;
        float minArea = Float.MAX_VALUE;
        for (Element e : elementStore.getDrawingElements()) {
            if (elementStore.getBounds(e) != null && hitTest(event, e)) {
                RectF rect = expandRectWithPadding(elementStore.getBounds(e));
                float width = rect.width();
                float area = rect.height() * width;
                if (minArea > area) {
                    result = e;
                    minArea = area;
                }
            }
        }
        return result;
    }

    /**
     * Opacity steps apply to labels and to shapes that are not colorful; bubbles and null never
     * qualify.
     */
    private boolean canAdjustOpacity(Element element) {
        return element != null &&
            (element.isLabel() ||
                element.isShape() && !((ShapeElement) element).isColorful());
    }

    private boolean isLabelElement(Element element) {
        return element != null && element.isLabel();
    }

    /**
     * Returns the element as a label only when it is one and its background style is "fill";
     * otherwise returns null.
     */
    @Nullable
    private LabelElement getFilledLabel(Element element) {
        if (element != null && element.isLabel()) {
            LabelElement label = (LabelElement) element;
            if (label.getBackgroundStyle().equals("fill")) {
                return label;
            }
        }
        return null;
    }

    /**
     * Animates the view's alpha to 0 and, when that ends, redraws and animates it back to 1,
     * giving a quick fade out and in.
     */
    public void fadeOut() {
        animateAlpha(false, new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                invalidate();
                animateAlpha(true, null);
            }
        });
    }

    /**
     * Forces the cached bitmap of the unselected elements to be redrawn.
     */
    public void markDirty() {
        needsRedraw = true;
    }

    public boolean isAccurateMode() {
        return accurateMode;
    }

    public boolean hasAnimatedElement() {
        for (Element e : elementStore.getDrawingElements()) {
            if ((e instanceof ShapeElement) &&
                ((ShapeElement) e).isAnimated()) {
                return true;
            }
        }
        return false;
    }

    public boolean isEditing() {
        return editMode == EditMode.EDITING;
    }

    public boolean isEditingOrSelecting() {
        return isEditing() || isSelecting();
    }

    public boolean isSelecting() {
        return editMode == EditMode.SELECTING;
    }

    /**
     * In a group, returns true unless some selected label lacks a fill background, so a group with
     * no labels also gives true. With one element chosen, returns true only for a filled label;
     * otherwise false.
     */
    public boolean hasFilledLabel() {
        if (isEditing()) {
            for (Element e : selectedBatch) {
                if (e.isLabel()) {
                    if (getFilledLabel(e) == null) {
                        return false;
                    }
                }
            }
            return true;
        }
        if (chosenElement != null) {
            return getFilledLabel(chosenElement) != null;
        }
        return false;
    }

    /**
     * Moves the chosen element with elementStore.moveToBottom and redraws; does nothing when
     * nothing is chosen.
     */
    public void raiseChosenElement() {
        if (chosenElement == null) {
            return;
        }
        elementStore.moveToBottom(chosenElement);
        invalidate();
    }

    /**
     * Counterpart of raiseChosenElement, using elementStore.moveToTop.
     */
    public void lowerChosenElement() {
        if (chosenElement == null) {
            return;
        }
        elementStore.moveToTop(chosenElement);
        invalidate();
    }

    /**
     * Hands the element list to elementStore.refreshTrialElements and redraws.
     */
    public void clearElements() {
        elementStore.refreshTrialElements();
        invalidate();
    }

    /**
     * Removes the pending redraw loop when a handler exists, and stops every animator in the
     * store.
     */
    public void stopAnimation() {
        if (handler != null) {
            handler.removeCallbacks(invalidateTask);
        }

        elementStore.stopAnimators();
    }

    public void clearMask() {
        maskDrawer.clear();
        invalidate();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /**
     * Pops the newest snapshot and makes its element objects the live elements through
     * setElements. They are not cloned again, so the snapshot leaves the stack for good. The
     * choice is cleared, the mask cache is marked dirty, and an UndoStateEvent reports whether
     * more undo steps remain.
     */
    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }

        List<Element> batch = undoStack.removeLast();
        // The popped snapshot's size comes off undoSize so the total matches what remains; for
        // example, 120 minus 30 leaves 90.
        int reducedSize = sumRawSize(batch);
        undoSize -= reducedSize;
        PasteurLog.info(TAG, "reduced " + reducedSize + " to " + undoSize);

        setElements(batch);
        setChosenElement(null);

        needsRedraw = true;
        invalidate();
        EventBusHelper.post(new UndoStateEvent(!undoStack.isEmpty()));
    }

    /**
     * Second finger down: ignored during group editing. Otherwise, with nothing chosen, the last
     * chosen element is chosen again so the pinch or rotate acts on it.
     */
    public void onPointerDown(MotionEvent event) {
        if (isEditing()) {
            return;
        }
        if (chosenElement == null) {
            setChosenElement(lastChosenElement);
        }
    }

    /**
     * Ends a gesture in a fixed order: act on the delete handle, reset gesture state, turn a
     * rubber band into a selection, push the undo entry if anything changed, then release any long
     * press. The delete test uses deleteRect from the last draw, so the handle must have been
     * drawn.
     */
    public void onTouchUp(MotionEvent event) {
        if (chosenElement != null) {
            touchPoint[0] = event.getX();
            touchPoint[1] = event.getY();

            // Deleting the chosen element pushes its own snapshot, then chooses the topmost
            // remaining element, or nothing if the store is empty; suppressTap keeps the tap
            // detector from choosing again.
            if (isInsideDeleteButton(event)) {
                removeElement(chosenElement, true);
                suppressTap = true;
                if (elementStore.getDrawingElements().size() > 0) {
                    setChosenElement(elementStore.getTopElement());
                }
                else {
                    setChosenElement(null);
                }
                invalidate();
            }
        }
        else if (editMode == EditMode.EDITING) {
            touchPoint[0] = event.getX();
            touchPoint[1] = event.getY();
            if (isInsideDeleteButton(event)) {
                // Each selected element is removed without its own undo push, then the group
                // selection is cleared.
                for (Element e : selectedBatch) {
                    removeElement(e, false);
                }

                suppressTap = true;
                clearSelection();
            }
        }

        // Reset on every up or cancel, whether or not anything was deleted.
        multiTouch = false;
        lastAngle = DEFAULT_ANGLE;
        resizing = false;
        setDragging(false);
        requestDisallowInterceptTouchEvent(false);

        // A rubber band in progress becomes a selection; the listener hears about it only when at
        // least one element's center fell inside.
        if (isSelecting()) {
            boolean hit = selectElementsInRect();
            if (hit) {
                if (chosenChangedListener != null) {
                    chosenChangedListener.onChosenChanged(new ElementBatch(dominantCategory));
                }
            }
            needsRedraw = true;
            invalidate();
        }

        // One undo entry per gesture: the pre-drag clone from ACTION_DOWN when there is one,
        // otherwise a snapshot of the current state.
        if (pendingPush) {
            if (batchSnapshot != null) {
                pushUndo(batchSnapshot);
            }
            else {
                pushUndoSnapshot();
            }
            pendingPush = false;
        }
        cancelLongPress();
        batchSnapshot = null;
    }

    /**
     * Rebuilds the rubber band from the current point and downPoint. union orders the edges, so
     * dragging up or left also gives a valid rectangle.
     */
    public void extendSelectionRect(MotionEvent event) {
        selectionRect.set(event.getX(), event.getY(), event.getX(), event.getY());
        selectionRect.union(downPoint.x, downPoint.y);
    }

    public Element getChosenElement() {
        return chosenElement;
    }

    public String getChosenImageId() {
        return chosenImageId;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    /**
     * Text of a chosen label or bubble; returns "" when nothing is chosen or the chosen element is
     * a shape.
     */
    public String getCurrentText() {
        if (chosenElement == null) {
            return "";
        }
        if (chosenElement.isLabel() ||
            chosenElement.isBubble()) {
            return ((TextElement) chosenElement).getText();
        }
        return "";
    }

    /**
     * In a group, the direction of the last label in selectedBatch wins, with "horizontal" as the
     * default when there is none; otherwise the chosen label's or bubble's direction.
     */
    public String getDirection() {
        if (isEditing()) {
            String result = "horizontal";
            for (Element e : selectedBatch) {
                if (isLabelElement(e)) {
                    TextElement labelElement = (TextElement) e;
                    result = labelElement.getDirection();
                }
            }
            return result;
        }
        if (chosenElement != null && chosenElement.isLabelOrBubble()) {
            return ((TextElement) chosenElement).getDirection();
        }
        return "horizontal";
    }

    public List<Element> getElements() {
        return copyElements(true);
    }

    public String getFontName() {
        if (chosenElement != null && chosenElement.isLabelOrBubble()) {
            return ((TextElement) chosenElement).getFontName();
        }
        return null;
    }

    /**
     * Axis-aligned box around the four rotated corners, as {left, top, width, height}. For x {10,
     * 30, 50, 20} and y {5, 40, 25, 0} it returns {10, 0, 40, 40}. It reads rotatedCorners, so
     * computeRotatedCorners must run first.
     */
    public float[] getNewFrameFromRotation() {
        float[] x = {
            rotatedCorners[0],
            rotatedCorners[2],
            rotatedCorners[4],
            rotatedCorners[6]
        };
        float[] y = {
            rotatedCorners[1],
            rotatedCorners[3],
            rotatedCorners[5],
            rotatedCorners[7]
        };
        float[] xBounds = findBounds(x);
        float[] yBounds = findBounds(y);
        return new float[]{xBounds[0], yBounds[0], xBounds[1] - xBounds[0], yBounds[1] -
            yBounds[0]};
    }

    /**
     * Group: the stroke thickness shared by every selected label, 0 when two differ, and
     * Float.NEGATIVE_INFINITY when the group holds no label. Single: the chosen label's thickness,
     * or 0.
     */
    public float getRelativeStrokeWidth() {
        if (isEditing()) {
            // Marks that no label has been seen yet.
            float strokeWidth = Float.NEGATIVE_INFINITY;
            for (Element element : selectedBatch) {
                if (isTextLabel(element)) {
                    LabelElement labelElement = (LabelElement) element;
                    if (strokeWidth == Float.NEGATIVE_INFINITY) {
                        strokeWidth = labelElement.getStrokeThickness();
                    }
                    else {
                        if (strokeWidth != labelElement.getStrokeThickness()) {
                            return 0;
                        }
                    }
                }
            }
            return strokeWidth;
        }
        else {
            if (chosenElement != null && chosenElement.isLabel()) {
                return ((LabelElement) chosenElement).getStrokeThickness();
            }
            return 0;
        }
    }

    @NonNull
    public List<Element> getSelectedBatch() {
        return selectedBatch;
    }

    /**
     * Group: the shadow style common to all labels and shapes in it, "none" at the first mismatch,
     * and "" when no member takes a shadow. Single: the chosen element's style, or "none" when
     * nothing is chosen.
     */
    public String getShadowStyle() {
        String brushString;
        if (isEditing()) {
            brushString = "";
            for (Element e : selectedBatch) {
                if (isShadowable(e)) {
                    if (brushString.isEmpty()) {
                        brushString = e.getShadowStyle();
                    }
                    else if (!brushString.equals(e.getShadowStyle())) {
                        return "none";
                    }
                }
            }
            return brushString;
        }
        else {
            if (chosenElement != null) {
                return chosenElement.getShadowStyle();
            }
            return "none";
        }
    }

    /**
     * Fill brush of a chosen shape; InvalidBrush.INSTANCE is returned when no shape is chosen.
     */
    public Brush getShapeBrush() {
        if (chosenElement != null && chosenElement instanceof ShapeElement) {
            ShapeElement se = (ShapeElement) chosenElement;
            return se.getFillBrush();
        }
        return InvalidBrush.INSTANCE;
    }

    /**
     * Group: the alignment of the last label in selectedBatch, or "left" if there is none. Single:
     * the chosen label's or bubble's alignment, or "left" otherwise.
     */
    public String getTextAlign() {
        String align = "left";
        if (isEditing()) {
            for (Element e : selectedBatch) {
                if (isAlignable(e)) {
                    LabelElement labelElement = (LabelElement) e;
                    align = labelElement.getHorizontalAlignment();
                }
            }
            return align;
        }
        else {
            if (chosenElement != null && chosenElement.isLabelOrBubble()) {
                return ((TextElement) chosenElement).getHorizontalAlignment();
            }
            return "left";
        }
    }

    public Brush getTextBrush() {
        if (chosenElement != null && chosenElement.isLabelOrBubble()) {
            return ((TextElement) chosenElement).getForegroundBrush();
        }
        return InvalidBrush.INSTANCE;
    }

    /**
     * Empties the undo history and its size total and drops any pending pre-drag snapshot, then
     * reports that undo is unavailable.
     */
    public void clearUndoStack() {
        undoStack.clear();
        batchSnapshot = null;
        undoSize = 0;
        EventBusHelper.post(new UndoStateEvent(!undoStack.isEmpty()));
    }

    public void initElementStore() {
        elementStore = new ElementContainer(getContext());
    }

    /**
     * Copies, made with Element.clone, of the drawn elements in drawing order; every undo snapshot
     * stores such a list.
     */
    @NonNull
    public List<Element> cloneElements() {
        List<Element> result = new LinkedList<>();
        for (Element e : elementStore.getDrawingElements()) {
            result.add(e.clone());
        }
        return result;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setCanvasSize has given a nonzero container size.
        if (containerWidth == 0 || containerHeight == 0) {
            return;
        }
        // Whatever maskDrawer.onPreDraw changes on the canvas is undone by the matching
        // restoreToCount before onPostDraw runs.
        int mask = canvas.save();
        maskDrawer.onPreDraw(canvas);
        if (elementStore.getDrawingElements().size() > 0) {
            canvas.setDrawFilter(drawFilter);

            // Guides are drawn first so elements cover them; setLineAlpha keeps lineVisible true
            // while they fade out after a drag.
            if ((dragging || lineVisible) && drawAuxLine) {
                drawGuides(canvas, true);
            }
            // In mask mode every element except the chosen one comes from maskBitmap, which is
            // repainted only when needsRedraw is set. The chosen element is drawn live over it, so
            // it appears above the others whatever its order.
            if (hasMaskBitmap && maskDrawer.inMaskMode()) {
                if (needsRedraw) {
                    maskBitmap.eraseColor(Color.TRANSPARENT);
                    for (Element element : elementStore.getDrawingElements()) {
                        if (element == chosenElement) {
                            continue;
                        }
                        drawElement(maskCanvas, element);
                    }
                    needsRedraw = false;
                }
                canvas.drawBitmap(maskBitmap, 0f, 0f, null);
                drawElement(canvas, chosenElement);
            }
            else {
                for (Element element : elementStore.getDrawingElements()) {
                    drawElement(canvas, element);
                }
            }
            // Selection outlines and edit handles are drawn only when
            // elementStore.getIncludeWithoutId() is true. Handle hit areas are set while drawing
            // them, so touches on handles depend on this too.
            if (elementStore.getIncludeWithoutId()) {
                drawOverlays(canvas);
            }
        }
        maskDrawer.onDraw(canvas);
        canvas.restoreToCount(mask);
        maskDrawer.onPostDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Detectors and the handler are made only when inflation runs on the main thread;
        // animation is enabled in the store at the same point.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            scaleDetector = new ScaleGestureDetector(getContext(), this);
            rotateDetector = new RotateGestureDetector(this);
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
            handler = new Handler(Looper.getMainLooper());
            elementStore.setAnimationEnabledFlag(true);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // onScale returns true, so the detector reports each factor relative to the previous
        // callback and scaling compounds; for example, 1.1 then 1.1 gives 1.21 overall.
        float scaleFactor = detector.getScaleFactor();
        if (editMode == EditMode.EDITING) {
            scaleBatch(scaleFactor);
        }
        else if (canScaleElement(chosenElement, scaleFactor)) {
            // A single element is scaled only if the factor keeps it above its minimum size; a
            // group goes through scaleBatch, which checks every member first.
            scaleElement(chosenElement, scaleFactor);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // The pinch starts only when an element is chosen or a group is selected; otherwise the
        // detector ignores it.
        return chosenElement != null || editMode == EditMode.EDITING;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Records the state after the pinch as an undo entry.
        pushUndoSnapshot();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is not editable, returning false lets the touch fall through to the views
        // behind it.
        if (!editable) {
            return false;
        }

        if (maskDrawer.onTouchEvent(event)) {
            invalidate();
            return true; // the mask drawer consumes the touch while masking
        }
        // forward touch events to scale/rotate gesture detector
        scaleDetector.onTouchEvent(event);
        // Every event reaches all three detectors before the action switch, so pinches, rotations,
        // taps and long presses are seen even when the switch ignores the event.
        rotateDetector.onTouchEvent(this, event);
        gestureDetector.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new gesture may choose again by tap.
                suppressTap = false;
                onTouchDown(event);
                lastTouch.set(event.getX(), event.getY());
                // With an element chosen, the parent may not steal the gesture, and the state
                // before any change is cloned for the undo entry that onTouchUp pushes.
                if (chosenElement != null) {
                    requestDisallowInterceptTouchEvent(true);
                    batchSnapshot = cloneElements();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() > 1 || multiTouch) {
                    // the gesture detectors will handle it, skip the drag part
                    break;
                }

                // The first single-pointer move of a gesture notifies actionListener once.
                if (!gestureStarted) {
                    gestureStarted = true;
                    if (actionListener != null) {
                        actionListener.onAction();
                    }
                }

                onTouchMove(event);
                lastTouch.set(event.getX(), event.getY());
                // Dragging a chosen element fades the guide lines in.
                if (chosenElement != null) {
                    setDragging(true);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Once a second finger lands, dragging stays off until the gesture ends, even
                // after that finger lifts.
                multiTouch = true;
                onPointerDown(event);
                if (chosenElement != null) {
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            // A cancel is handled as an up, including the delete-handle check.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                gestureStarted = false;
                onTouchUp(event);
                break;
            }
        }
        // Claiming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void zoomOut() {
        maskDrawer.decreaseScale();
        invalidate();
    }

    /**
     * Releases the long-press listener; its cancel calls onRelease only when it was pressed.
     */
    public void cancelLongPress() {
        if (longPressListener != null) {
            LongPressListener.release(longPressListener);
        }
    }

    /** Marks the whole canvas for redrawing on the next draw. */
    public void refresh() {
        needsRedraw = true;
    }

    /**
     * Duplicates the chosen element, or every member of the group, after pushing an undo snapshot;
     * duplicateElement offsets each copy by 15 dp. A single copy becomes the chosen element. A
     * group's members are replaced by their copies, so the next drag moves the copies and leaves
     * the elements they came from in place.
     */
    public void refreshSelection() {
        pushUndoSnapshot();
        if (chosenElement != null && !isEditingOrSelecting()) {
            Element newElement = duplicateElement(chosenElement);
            if (newElement != null) {
                setChosenElement(newElement);
            }
        }
        else if (isEditingOrSelecting()) {
            List<Element> oldList = new LinkedList<>(selectedBatch);
            List<Element> newList = new LinkedList<>();
            for (Element e : oldList) {
                Element newElement = duplicateElement(e);
                if (newElement != null) {
                    newList.add(newElement);
                }
            }
            selectedBatch.clear();
            selectedBatch.addAll(newList);
            needsRedraw = true;
        }
        invalidate();
    }

    /**
     * Turns the rubber band into a group selection: an element joins when the center of its bounds
     * lies inside selectionRect. Returns true and sets EDITING when anything joined; otherwise
     * sets NONE and returns false.
     */
    public boolean selectElementsInRect() {
        if (!editable) {
            return false;
        }
        selectionAngle = DEFAULT_ANGLE;
        for (Element e : elementStore.getDrawingElements()) {
            RectF itemRect = elementStore.getBounds(e);
            if (itemRect == null) {
                continue;
            }
            if (selectionRect.contains(itemRect.centerX(), itemRect.centerY())) {
                selectedBatch.add(e);
                // The category moves to LABEL, SHAPE or BUBBLE only when ElementBatch allows
                // coercing from the current one.
                if (e.isLabel() && ElementBatch.DominantCategory.LABEL.coercibleFrom(dominantCategory)) {
                    dominantCategory = ElementBatch.DominantCategory.LABEL;
                }
                else if (e.isShape() && ElementBatch.DominantCategory.SHAPE.coercibleFrom(dominantCategory)) {
                    dominantCategory = ElementBatch.DominantCategory.SHAPE;
                }
                else if (e.isBubble() && ElementBatch.DominantCategory.BUBBLE.coercibleFrom(dominantCategory)) {
                    dominantCategory = ElementBatch.DominantCategory.BUBBLE;
                }
            }
        }

        if (selectedBatch.size() > 0) {
            editMode = EditMode.EDITING;

            // The total starts as an empty rectangle, so the first union just copies the first
            // member's box and the total covers exactly the members.
            RectF total = new RectF(0, 0, 0, 0);
            RectF eachRect = new RectF(0, 0, 0, 0);
            for (Element e : selectedBatch) {
                RectF rect = elementStore.getBounds(e);
                if (rect != null) {
                    rotationMatrix.reset();
                    // Each member's bounds are rotated by its angle before the union, so the pivot
                    // is the center of what is actually on screen.
                    rotationMatrix.setRotate(e.getRotationAngle(), rect.centerX(), rect.centerY());
                    rotationMatrix.mapRect(eachRect, rect);
                    total.union(eachRect);
                }
            }

            this.pivotX = total.centerX();
            this.pivotY = total.centerY();
            return true;
        }
        else {
            editMode = EditMode.NONE;
        }
        return false;
    }

    public void setAccurateMode(boolean accurateMode) {
        this.accurateMode = accurateMode;
    }

    public void setBackground(ImageView image) {
        maskDrawer.setBackground(image);
    }

    /**
     * Pushes a snapshot first, then applies the brush group to each selected element or to the
     * chosen one.
     */
    public void setBrush(BrushGroup brushGroup) {
        pushUndoSnapshot();
        if (isEditing()) {
            for (Element element : selectedBatch) {
                applyBrushGroup(element, brushGroup);
            }
        }
        else if (chosenElement != null) {
            applyBrushGroup(chosenElement, brushGroup);
        }
    }

    /**
     * Choosing a non-null element ends any group selection first, which itself notifies the
     * listener with null. The listener then hears of the new element only if it differs from the
     * old one. needsRedraw is always set because the mask cache leaves out whichever element is
     * chosen.
     */
    public void setChosenElement(Element element) {
        boolean changed = chosenElement != element;
        this.chosenElement = element;
        needsRedraw = true;
        if (chosenElement != null) {
            clearSelection();
        }
        if (chosenChangedListener != null && changed) {
            chosenChangedListener.onChosenChanged(chosenElement);
        }
        cancelLongPress();
    }

    /**
     * Pushes a snapshot, then gives each label whose direction differs the new direction and a
     * frame re-measured from its top-left; bubbles are left alone.
     */
    public void setDirection(String direction) {
        pushUndoSnapshot();

        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (isLabelElement(element)) {
                    LabelElement labelElement = (LabelElement) element;
                    if (!labelElement.getDirection().equals(direction)) {
                        // Style edits clear the element's id before changing it.
                        labelElement.clearId();
                        labelElement.setDirection(direction);
                        refreshTextFrame(element);
                    }
                }
            }
        }
        else if (isLabelElement(chosenElement)) {
            LabelElement labelElement = (LabelElement) chosenElement;
            if (!labelElement.getDirection().equals(direction)) {
                labelElement.clearId();
                labelElement.setDirection(direction);
                refreshTextFrame(chosenElement);
            }
        }
    }

    public void setDragging(boolean drag) {
        if (dragging == drag) {
            return;
        }

        dragging = drag;
        if (dragging) {
            ObjectAnimator anim = ObjectAnimator.ofInt(this, "lineAlpha", 0, 255);
            anim.setDuration(getResources().getInteger(R.integer.default_anim_duration));
            anim.start();
        }
        else {
            ObjectAnimator anim = ObjectAnimator.ofInt(this, "lineAlpha", 255, 0);
            anim.setDuration(getResources().getInteger(R.integer.default_anim_duration));
            anim.start();
        }
    }

    public void setDrawEditHint(boolean drawEditHint) {
        this.drawEditHint = drawEditHint;
    }

    public void setDrawMovingAuxLine(boolean enabled) {
        this.drawAuxLine = enabled;
    }

    /**
     * Also marks the mask cache dirty, redraws so handles appear or vanish, and releases any long
     * press.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        markDirty();
        invalidate();
        cancelLongPress();
    }

    public void setElementActionListener(ElementActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Sets the alpha of both guide paints. lineVisible stays true for any alpha above 0, so the
     * guides keep drawing while they fade out.
     */
    @Keep
    public void setLineAlpha(int alpha) {
        auxPaint.setAlpha(alpha);
        dashedAuxPaint.setAlpha(alpha);
        lineVisible = alpha > 0;
        invalidate();
    }

    public void setOnChosenChangedListener(ChosenChangedListener listener) {
        this.chosenChangedListener = listener;
    }

    public void setOnCopyListener(CopyListener listener) {
        this.copyListener = listener;
    }

    public void setOnEditListener(EditListener listener) {
        this.editListener = listener;
    }

    public void setOnLongPressListener(LongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    public void setSupportBatchMode(boolean support) {
        this.batchMode = support;
    }

    /**
     * Pushes a snapshot, then gives labels whose alignment differs the new alignment and a
     * re-measured frame.
     */
    public void setTextAlign(String align) {
        pushUndoSnapshot();
        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (isAlignable(element)) {
                    LabelElement labelElement = (LabelElement) element;
                    if (!labelElement.getHorizontalAlignment().equals(align)) {
                        labelElement.clearId();
                        labelElement.setHorizontalAlignment(align);
                        refreshTextFrame(labelElement);
                    }
                }
            }
        }
        else {
            if (chosenElement != null) {
                LabelElement labelElement = (LabelElement) chosenElement;
                if (!labelElement.getHorizontalAlignment().equals(align)) {
                    labelElement.clearId();
                    labelElement.setHorizontalAlignment(align);
                    refreshTextFrame(labelElement);
                }
            }
        }
    }

    /**
     * Returns before any undo snapshot when there is nothing to change. Otherwise fonts go to
     * every label and bubble in the group, or to the chosen one, and their frames are re-measured.
     */
    public void setTypeface(String fontId) {
        if ((chosenElement == null && !isEditing())) {
            return;
        }

        pushUndoSnapshot();
        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (element.isLabelOrBubble()) {
                    TextElement textElement = (TextElement) element;
                    applyFont(textElement, fontId);
                }
            }
        }
        else {
            if (chosenElement.isLabelOrBubble()) {
                TextElement labelElement = (TextElement) chosenElement;
                applyFont(labelElement, fontId);
            }
        }
    }

    /**
     * The hardware layer is used only when setCanvasSize could create a mask bitmap.
     */
    public void enterMaskMode() {
        if (hasMaskBitmap) {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }
        maskDrawer.enterMaskingMode();
        invalidate();
    }

    /**
     * No-op outside SELECTING and EDITING, so the listener is told about null only when a
     * selection really ends.
     */
    public void clearSelection() {
        if (editMode != EditMode.NONE) {
            editMode = EditMode.NONE;
            selectedBatch.clear();
            needsRedraw = true;
            dominantCategory = ElementBatch.DominantCategory.NONE;
            selectionAngle = DEFAULT_ANGLE;
            if (chosenChangedListener != null) {
                chosenChangedListener.onChosenChanged(null);
            }
            invalidate();
        }
    }

    /**
     * Returns to the software layer used outside mask mode.
     */
    public void exitMaskMode() {
        if (getLayerType() != LAYER_TYPE_SOFTWARE) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        maskDrawer.exitMaskingMode();
        invalidate();
    }

    public void toggleFlip() {
        if (chosenElement == null) {
            return;
        }

        pushUndoSnapshot();
        // Shapes and bubbles flip horizontally; labels pass false, and the element's toggleFlipped
        // decides what that means.
        boolean horizontal = chosenElement.isShape() || chosenElement.isBubble();
        chosenElement.clearId();
        chosenElement.toggleFlipped(horizontal);
        invalidate();
    }

    public boolean hasMask() {
        return maskDrawer.hasMask();
    }

    /**
     * Pushes an undo snapshot, then raises opacity one step through increaseLevel on the chosen
     * element or on every group member, returning true if any changed. The snapshot is pushed even
     * when nothing changes.
     */
    public boolean canIncreaseLevel() {
        pushUndoSnapshot();

        boolean rets = false;
        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (increaseLevel(element)) {
                    rets = true;
                }
            }
            return rets;
        }
        else {
            if (chosenElement != null) {
                return increaseLevel(chosenElement);
            }
            return false;
        }
    }

    public void zoomIn() {
        maskDrawer.increaseScale();
        invalidate();
    }

    private boolean isTextLabel(Element element) {
        return element != null && element.isLabel();
    }

    /**
     * Draws the fill, then the border, in the batch colors, reusing fillPaint by switching its
     * style.
     */
    public void drawSelectionBox(Canvas canvas) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        canvas.drawRect(selectionRect, fillPaint);

        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(borderColor);
        canvas.drawRect(selectionRect, fillPaint);
    }

    /**
     * Total getRawSize of a list; 0 for null or empty.
     */
    public int sumRawSize(List<Element> elements) {
        int result = 0;
        if (elements != null && !elements.isEmpty()) {
            for (Element element : elements) {
                result += element.getRawSize();
            }
        }
        return result;
    }

    public void chooseSoftPen() {
        maskDrawer.chooseSoftPen();
    }

    /**
     * Resizes the element's frame to its measured content, keeping the alignment anchor.
     */
    public void layoutElement(Element element) {
        // Bounds are changed in place and then written back as the frame, so the store and the
        // element agree.
        RectF bounds = elementStore.getBounds(element);
        if (bounds == null) {
            return;
        }
        float left = bounds.left;
        float top = bounds.top;
        float width = bounds.width();
        float height = bounds.height();
        if (element.isLabel()) {
            TextElement labelElement = (LabelElement) element;
            Paint paint = elementStore.getTextPaint(element);
            if (paint != null) {
                applyTypeface(labelElement, paint);

                float[] measure = measureText(labelElement.getFontSize(), paint, labelElement);
                // For center, width 100 measured at 140 gives dx 20, so the left edge moves 20
                // left and the right edge 20 right, keeping the center. Right keeps the right and
                // bottom edges. Any other alignment string leaves the bounds unchanged.
                switch (labelElement.getHorizontalAlignment()) {
                    case "left": {
                        bounds.set(left, top, measure[0] + left, measure[1] + top);
                        break;
                    }
                    case "center": {
                        float dx = (measure[0] - width) / 2.0F;
                        float dy = (measure[1] - height) / 2.0F;
                        bounds.set(left - dx, top - dy, left + width + dx, top + height + dy);
                        break;
                    }
                    case "right": {
                        float right = left + width;
                        float bottom = top + height;
                        bounds.set(right - measure[0], bottom - measure[1], right, bottom);
                        break;
                    }
                }
                element.setFrame(bounds);
            }
        }
        else if (element.isShape()) {
            // Shapes take their picture's recorded size and keep their top-left; shapes without a
            // picture keep their frame.
            Picture picture = elementStore.getPicture(element);
            if (picture != null) {
                bounds.set(left, top, picture.getWidth() + left, picture.getHeight() + top);
                element.setFrame(bounds);
            }
        }
    }

    public void chooseSoftEraser() {
        maskDrawer.chooseSoftEraser();
    }

    /**
     * Labels only: each default brush group whose foreground color equals the label's solid
     * foreground supplies its stroke and background colors, when the group has them.
     */
    private void syncBrushColors(Element element) {
        if (element.isLabel()) {
            LabelElement labelElement = (LabelElement) element;
            for (BrushGroup brushGroup : BrushGroup.DEFAULT) {
                if (labelElement.getSolidForegroundColor() ==
                    brushGroup.tryToGetForegroundColor().intValue()) {
                    if (brushGroup.tryToGetStrokeColor() != null) {
                        labelElement.setStrokeBrushString(brushGroup.tryToGetStrokeColorString());
                    }
                    if (brushGroup.tryToGetBackgroundColor() != null) {
                        labelElement.setBackgroundBrushString(
                            brushGroup.tryToGetBackgroundColorString());
                    }
                }
            }
        }
    }

    /** Raises the opacity of the chosen element, or of each selected one, by one step. */
    public boolean increaseAlpha() {
        boolean changed = false;
        if (isEditing()) {
            for (Element e : selectedBatch) {
                // Uses |= rather than || so every member is stepped even after one has changed.
                changed |= increaseLevel(e);
            }
        }
        else {
            changed = increaseLevel(chosenElement);
        }
        return changed;
    }

    /** Lowers the opacity of the chosen element, or of each selected one, by one step. */
    public boolean decreaseAlpha() {
        boolean changed = false;
        if (isEditing()) {
            for (Element e : selectedBatch) {
                changed |= decreaseLevel(e);
            }
        }
        else {
            changed = decreaseLevel(chosenElement);
        }
        return changed;
    }

    /**
     * Opacity moves in tenths: percentage p becomes p + 1, stored as round((p + 1) * 25.5); for
     * example, 4 becomes 5 and opacity 128. Refused at 10, where opacity is 255. Shapes are also
     * marked dirty in the store.
     */
    private boolean increaseLevel(Element element) {
        if (!canAdjustOpacity(element)) {
            return false;
        }

        int step = element.getOpacityPercentage() + 1;
        if (step <= 10) {
            element.setOpacity((int) Math.round(step * 25.5));
            if (Element.isShape(element)) {
                elementStore.markDirty(element);
            }
            return true;
        }
        return false;
    }

    /**
     * Evicts the oldest snapshots until the new one fits under MAX_UNDO_SIZE. For example, with
     * total 280, new 40 and oldest 30, one eviction leaves 250 and the push makes 290. When the
     * stack empties, the snapshot is pushed anyway, even if it alone exceeds the cap.
     */
    public void pushUndo(List<Element> elements) {
        int rawSize = sumRawSize(elements);
        while (undoSize + rawSize > MAX_UNDO_SIZE && !undoStack.isEmpty()) {
            int bottomSize = sumRawSize(undoStack.removeFirst());
            undoSize -= bottomSize;
            PasteurLog.info(TAG, "purged " + bottomSize + " to " + undoSize);
        }

        undoStack.addLast(elements);
        undoSize += rawSize;
        PasteurLog.info(TAG, "current stack size " + undoSize);
        EventBusHelper.post(new UndoStateEvent(!undoStack.isEmpty()));
    }

    /**
     * Sizes and places a newly added element. A label is made one third of the container wide,
     * with its height from the text's aspect ratio and its font fitted to that box. Other elements
     * use ParamMap's frame or, without one, their content size scaled so the longer side is a
     * third of the container. Each is placed at originX, originY and centered if it would fall
     * outside; the origin then cascades for the next element.
     */
    public void fitElement(Element e) {
        if (e.isLabel()) {
            Paint paint = elementStore.getTextPaint(e);
            if (paint == null) {
                return;
            }
            LabelElement label = (LabelElement) e;
            applyTypeface(label, paint);
            float[] textSize = measureText(label.getFontSize(), paint, label);
            // For example, a container 1080 wide gives eWidth 360, and text measured at 200 by 50
            // gives ratio 4 and eHeight 90.
            float ratio = textSize[0] / textSize[1];
            // containerWidth / 3 is integer division, done before the float conversion.
            float eWidth = containerWidth / 3;
            float eHeight = eWidth / ratio;

            // (0, 0) means no origin yet, so the first element is centered: (1080 - 360) / 2 = 360
            // across.
            if (originX == 0 && originY == 0) {
                originX = (containerWidth - eWidth) / 2.0F;
                originY = (containerHeight - eHeight) / 2.0F;
            }
            float currentX = originX;
            float currentY = originY;

            RectF rect = new RectF();
            rect.set(currentX, currentY, currentX + eWidth, currentY + eHeight);
            label.setFrame(rect);
            centerElement(label, rect, eWidth, eHeight);

            // The font size is searched so the text fills the box; see fitFontSize.
            label.setFontSize(fitFontSize(eWidth, eHeight, paint, label, null));
            cascadeOrigin(eWidth, eHeight);
        }
        else if (e.isShape() || e.isBubble()) {
            RectF contentFrame = ParamMap.measureFrame(getContext(), e);
            // A measured frame with positive sides is used as it is; otherwise the size comes from
            // the content, below.
            boolean hasFrame = contentFrame.width() > 0 && contentFrame.height() > 0;
            int eWidth = 0;
            int eHeight;
            if (hasFrame) {
                eWidth = (int) contentFrame.width();
                eHeight = (int) contentFrame.height();
            }
            else if (e.isShape() && ((ShapeElement) e).isAnimated()) {
                // Animated shapes take the size of their animation bitmap, decoding it first if
                // needed.
                ShapeElement shape = (ShapeElement) e;
                AnimatedBitmapPlayer anim = elementStore.getAnimator(e);
                loadShapeBitmap(anim, shape);
                eWidth = anim.getWidth();
                eHeight = anim.getHeight();
            }
            else if (e.isShape() && ((ShapeElement) e).isRasterImage()) {
                Bitmap bitmap = elementStore.getRasterBitmap(e);
                if (bitmap != null) {
                    eWidth = bitmap.getWidth();
                    eHeight = bitmap.getHeight();
                }
                else {
                    eHeight = 0;
                }
            }
            else {
                Picture pic = elementStore.getPicture(e);
                if (pic != null) {
                    eWidth = pic.getWidth();
                    eHeight = pic.getHeight();
                }
                else {
                    eHeight = 0;
                }
            }

            // Elements with no usable size are left unplaced.
            if (eWidth > 0 && eHeight > 0) {
                if (originX == 0 && originY == 0) {
                    originX = (containerWidth - eWidth) / 2;
                    originY = (containerHeight - eHeight) / 2;
                }
                float currentX = originX;
                float currentY = originY;

                RectF rect = new RectF();
                float rectWidth, rectHeight;
                if (hasFrame) {
                    rectWidth = eWidth;
                    rectHeight = eHeight;
                }
                else {
                    // For example, a 300 by 150 image in a 1080-wide container gives ratio 2,
                    // width 360 and height 180; a taller image is sized from a third of the height
                    // instead.
                    float ratio = (float) (eWidth * 1.0 / eHeight);
                    if (eWidth > eHeight) {
                        rectWidth = containerWidth / 3;
                        rectHeight = (int) (rectWidth / ratio);
                    }
                    else {
                        rectHeight = containerHeight / 3;
                        rectWidth = (int) (rectHeight * ratio);
                    }
                }
                rect.set(currentX, currentY, currentX + rectWidth, currentY + rectHeight);
                e.setFrame(rect);
                // The out-of-container fallback in centerElement uses the content size eWidth by
                // eHeight, not the scaled rectangle.
                centerElement(e, rect, eWidth, eHeight);
                cascadeOrigin(rectWidth, rectHeight);
            }
        }
    }

    /**
     * Counterpart of canIncreaseLevel: pushes a snapshot, then lowers opacity one step, returning
     * true if any element changed.
     */
    public boolean canDecreaseLevel() {
        pushUndoSnapshot();

        boolean rets = false;
        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (decreaseLevel(element)) {
                    rets = true;
                }
            }
            return rets;
        }
        else {
            if (chosenElement != null) {
                return decreaseLevel(chosenElement);
            }
            return false;
        }
    }

    /**
     * Shadows apply to labels and shapes, never to bubbles.
     */
    private boolean isShadowable(Element element) {
        return element != null && (element.isLabel() || element.isShape());
    }

    public void pushUndoSnapshot() {
        pushUndo(cloneElements());
    }

    /**
     * Stops at percentage 1, so opacity never goes below round(25.5) = 26; for example, 5 becomes
     * 4 and opacity 102.
     */
    private boolean decreaseLevel(Element element) {
        if (!canAdjustOpacity(element)) {
            return false;
        }
        int step = element.getOpacityPercentage() - 1;
        if (step >= 1) {
            element.setOpacity((int) Math.round(step * 25.5));
            if (Element.isShape(element)) {
                elementStore.markDirty(element);
            }
            return true;
        }
        return false;
    }

    private boolean isAlignable(Element element) {
        return element != null && element.isLabel();
    }

    /**
     * Overlay order: member outlines and the group box with handles, then either the rubber band
     * or, with one element chosen and editing allowed, its outline and handles.
     */
    public void drawOverlays(Canvas canvas) {
        if (isEditingOrSelecting()) {
            for (Element element : elementStore.getDrawingElements()) {
                if (selectedBatch.contains(element)) {
                    RectF rect = elementStore.getBounds(element);
                    if (rect != null) {
                        drawSingleSelection(canvas, element, rect);
                    }
                }
            }
            drawSelectionGroup(canvas);
        }

        if (isSelecting()) {
            drawSelectionBox(canvas);
        }
        else if (chosenElement != null && editable) {
            // Handles sit around the bounds grown 10 px on each side by expandRect.
            RectF eachRect = elementStore.getBounds(chosenElement);
            if (eachRect != null) {
                drawEditHandles(canvas, chosenElement.getRotationAngle(),
                    expandRect(eachRect));
            }
        }
    }

    public void chooseHardPen() {
        maskDrawer.chooseHardPen();
    }

    /**
     * Draw this animated shape element, implemented as drawing its current frame to canvas.
     */
    private void drawAnimatedShape(Canvas canvas, ShapeElement shapeElement) {
        // restoreToCount(sc) also pops the extra save made for flipping, so every path leaves the
        // canvas as it was.
        int sc = canvas.save();
        RectF drawRect = elementStore.getBounds(shapeElement);
        AnimatedBitmapPlayer anim = elementStore.getAnimator(shapeElement);
        // The animation bitmap is decoded on first draw if it is not loaded yet.
        loadShapeBitmap(anim, shapeElement);
        if (drawRect != null) {
            canvas.rotate(shapeElement.getRotationAngle(), drawRect.centerX(), drawRect.centerY());
            if (shapeElement.isFlipped()) {
                canvas.save();
                if (shapeElement.isFlippedHorizontally()) {
                    canvas.scale(-1, 1, drawRect.centerX(), drawRect.centerY());
                }
                if (shapeElement.isFlippedVertically()) {
                    canvas.scale(1, -1, drawRect.centerX(), drawRect.centerY());
                }
            }
            anim.draw(canvas, elementStore.getBounds(shapeElement));
        }
        canvas.restoreToCount(sc);
    }

    public void chooseHardEraser() {
        maskDrawer.chooseHardEraser();
    }

    /**
     * All or nothing: if any member would shrink below its minimum, no member changes and false is
     * returned. Otherwise each center moves away from the pivot by (r - 1) times its offset before
     * scaling. For example, with pivot x 100, center 150 and r 1.2, the center moves 10 to 160,
     * which is 100 + 50 * 1.2.
     */
    private boolean scaleBatch(float r) {
        for (Element element : selectedBatch) {
            if (!canScaleElement(element, r)) {
                return false;
            }
        }

        for (Element element : selectedBatch) {
            RectF eachRect = elementStore.getBounds(element);
            float offsetX = eachRect.centerX() - pivotX;
            float offsetY = eachRect.centerY() - pivotY;
            translateElement(element, offsetX * (r - 1), offsetY * (r - 1));
            scaleElement(element, r);
        }

        return true;
    }

    /**
     * Passes visibility to the store's charging filter and redraws.
     */
    public void setPreviewVisible(boolean isVisible) {
        elementStore.setChargingFilter(isVisible);
        invalidate();
    }

    /**
     * Makes the next inserted element cascade from this one: the origin becomes its top-left, then
     * steps 15 dp.
     */
    public void moveToElement(Element target) {
        RectF bounds = elementStore.getBounds(target);
        if (bounds != null) {
            originX = bounds.left;
            originY = bounds.top;
            cascadeOrigin(bounds.width(), bounds.height());
        }
    }

    /**
     * Handles a single-pointer move by mode. A handle drag resizes and rotates; otherwise the
     * chosen element or the group moves by the offset from lastTouch, or the rubber band grows.
     */
    public void onTouchMove(MotionEvent event) {
        if (resizing) {
            if (isEditing()) {
                float r = scaleRatio(event, pivotX, pivotY);
                float rotateAngle = computeRotationAngle(event, pivotX, pivotY);
                // Rotation follows scaling only if the whole group accepted the scale.
                if (scaleBatch(r)) {
                    rotateSelection(rotateAngle);
                }
            }
            else {
                if (chosenElement != null) {
                    RectF eachRect = elementStore.getBounds(chosenElement);
                    if (eachRect == null) {
                        return;
                    }

                    float r = scaleRatio(event, eachRect.centerX(), eachRect.centerY());
                    float rotateAngle = computeRotationAngle(event, eachRect.centerX(),
                        eachRect.centerY());
                    if (canScaleElement(chosenElement, r)) {
                        // A single element rotates with snapping and scales about its own center,
                        // both only if the scale is allowed.
                        rotateElement(chosenElement, rotateAngle, true);
                        scaleElement(chosenElement, r);
                    }
                }
            }
        }
        else if (chosenElement != null) {
            float offsetX = event.getX() - lastTouch.x;
            float offsetY = event.getY() - lastTouch.y;
            translateElement(chosenElement, offsetX, offsetY);
            // The next inserted element will cascade from where this one was dropped.
            moveToElement(chosenElement);
        }
        else if (isSelecting()) {
            extendSelectionRect(event);
        }
        else if (isEditing()) {
            float offsetX = event.getX() - lastTouch.x;
            float offsetY = event.getY() - lastTouch.y;
            for (Element e : selectedBatch) {
                translateElement(e, offsetX, offsetY);
            }
            // The pivot moves with the group so later scaling and rotation stay centered.
            pivotX += offsetX;
            pivotY += offsetY;
            needsRedraw = true;
            setDragging(true);
        }

        invalidate();
    }

    /**
     * Draws the group box turned to the group's snapped angle. Each member's bounds are rotated
     * about their center by the group angle minus the member's own angle. The member's center is
     * rotated about the pivot by the negative group angle. The union of these is the box in the
     * group's unrotated frame, which is then drawn on a canvas rotated by the angle about the
     * pivot.
     */
    public void drawSelectionGroup(Canvas canvas) {
        int sc = canvas.save();
        float angle = snapAngle(normalizeAngle(selectionAngle));
        RectF total = new RectF(0, 0, 0, 0);
        RectF eachRect = new RectF(0, 0, 0, 0);
        total.set(0, 0, 0, 0);
        for (Element element : selectedBatch) {
            RectF original = elementStore.getBounds(element);
            if (original != null) {
                rotationMatrix.reset();
                rotationMatrix.setRotate(angle - element.getRotationAngle(), original.centerX(),
                    original.centerY());
                rotationMatrix.mapRect(eachRect, original);

                rotationMatrix.reset();
                rotationMatrix.setRotate(-angle, pivotX, pivotY);

                touchPoint[0] = original.centerX();
                touchPoint[1] = original.centerY();
                rotationMatrix.mapPoints(touchPoint);
                eachRect.offset(touchPoint[0] - original.centerX(),
                    touchPoint[1] - original.centerY());

                total.union(eachRect);
            }
        }

        // Nothing is drawn when no member has bounds.
        if (total.isEmpty()) {
            return;
        }

        RectF expandedRect = expandRect(total);
        canvas.rotate(angle, pivotX, pivotY);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        canvas.drawRect(expandedRect, fillPaint);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(borderColor);
        canvas.drawRect(expandedRect, fillPaint);
        drawDeleteHandle(canvas, angle, expandedRect);
        drawScaleHandle(canvas, angle, expandedRect);
        canvas.restoreToCount(sc);
    }

    public boolean canIncreaseZoom() {
        return maskDrawer.canIncreaseScale();
    }

    /**
     * Ratio of the pointer's current to previous distance from the pivot; for example, 120 / 100 =
     * 1.2.
     */
    private float scaleRatio(MotionEvent event, float pivotX, float pivotY) {
        float initialDist = distance(pivotX, pivotY, lastTouch.x, lastTouch.y);
        return distance(pivotX, pivotY, event.getX(), event.getY()) / initialDist;
    }

    /**
     * Offsets the stored bounds in place and writes them back as the frame; a null element or
     * missing bounds do nothing.
     */
    public void translateElement(Element ele, float offsetX, float offsetY) {
        RectF rect = elementStore.getBounds(ele);
        if (rect != null && ele != null) {
            rect.offset(offsetX, offsetY);
            ele.setFrame(rect);
            pendingPush = true;
        }
    }

    /**
     * Rotates the group by the change in its snapped angle. For example, selectionAngle 3 plus 4
     * gives 7; the old snapped value is 0 and the new one 7, so members turn by 7. Outside the
     * snap zones both values follow freely, while a step that stays inside one snap zone moves
     * nothing.
     */
    private void rotateSelection(float rotateAngle) {
        selectionAngle += rotateAngle;
        float newAngle = snapAngle(normalizeAngle(selectionAngle));
        float oldAngle = snapAngle(normalizeAngle(selectionAngle - rotateAngle));
        if (newAngle == oldAngle) {
            // no change
            return;
        }

        // Members turn unsnapped about their own centers, then their centers orbit the pivot by
        // the same delta, so the group turns as one piece.
        float delta = newAngle - oldAngle;
        for (Element element : selectedBatch) {
            rotateElement(element, delta, false);
        }

        rotationMatrix.reset();
        rotationMatrix.setRotate(delta, pivotX, pivotY);
        for (Element element : selectedBatch) {
            RectF eachRect = elementStore.getBounds(element);
            touchPoint[0] = eachRect.centerX();
            touchPoint[1] = eachRect.centerY();
            rotationMatrix.mapPoints(touchPoint);
            translateElement(element, touchPoint[0] - eachRect.centerX(),
                touchPoint[1] - eachRect.centerY());
        }
    }

    // Scales the element by r, unless it would become too small.
    public boolean scaleElement(Element element, float r) {
        if (element == null) {
            return false;
        }

        // Drops the cached bubble text metrics, which depend on the size.
        elementPoints.remove(element);
        if (element.isShape() || element.isBubble()) {
            RectF rect = elementStore.getBounds(element);
            if (rect == null) {
                return false;
            }
            // The scaled copy decides whether the result is allowed: growth always is, and
            // shrinking is allowed only while the width or height stays at least handleMargin.
            RectF dummy = new RectF(rect);
            rotationMatrix.reset();
            rotationMatrix.setScale(r, r, dummy.centerX(), dummy.centerY());
            rotationMatrix.mapRect(dummy);
            if (r > UNIT_SCALE || dummy.width() >= handleMargin || dummy.height() >= handleMargin) {
                // The stored bounds and the frame both get the scaled rectangle.
                rotationMatrix.mapRect(rect);
                element.setFrame(dummy);
                // Fixed-width shapes are marked dirty in the store after a size change.
                if (element.isShape() && ((ShapeElement) element).isFixedWidth()) {
                    elementStore.markDirty(element);
                }
                return true;
            }
        }
        else if (element instanceof LabelElement) {
            TextElement labelElement = (LabelElement) element;
            // Labels scale by font size; shrinking is refused when the size would reach 10 or
            // below, for example 12 times 0.8 = 9.6.
            if (r > UNIT_SCALE || labelElement.getFontSize() * r > 10) {
                labelElement.setFontSize(labelElement.getFontSize() * r);
                elementStore.markDirty(element);
                return true;
            }
        }

        pendingPush = true;
        return false;
    }

    /**
     * The element is given the current container width before ParamMap measures it.
     */
    public RectF measureElement(Element e) {
        e.setContainerLayoutWidth(containerWidth);
        return ParamMap.measureFrame(getContext(), e);
    }

    /**
     * Group: false if any adjustable member is already at full opacity 255. Single: true only for
     * an adjustable chosen element below 255.
     */
    public boolean canIncreaseAlpha() {
        if (isEditing()) {
            for (Element e : selectedBatch) {
                if (canAdjustOpacity(e) && e.getOpacity() >= 255) {
                    return false;
                }
            }
            return true;
        }
        else {
            if (!canAdjustOpacity(chosenElement)) {
                return false;
            }
            return chosenElement.getOpacity() < 255;
        }
    }

    public boolean canDecreaseZoom() {
        return maskDrawer.canDecreaseScale();
    }

    /**
     * Maps any angle into [0, 360). For example, -30 becomes 330 in the loop; 370 has IEEE
     * remainder 10; and 200 has remainder -160, which becomes 200 again.
     */
    public static float normalizeAngle(float angle) {
        while (Float.compare(angle, 0.0F) < 0) {
            angle += 360;
        }
        angle = (float) Math.IEEEremainder(angle, 360.0); // Angle range [-180, 180]
        if (Float.compare(angle, 0.0F) < 0) {
            angle += 360; // Converted angle range [0, 360)
        }
        return angle;
    }

    /**
     * With an element or group already selected, a touch only arms a handle. The delete handle
     * forces multiTouch, so the finger's moves are ignored and deletion waits for the up; the
     * scale handle sets resizing. Otherwise the smallest element under the finger is chosen, and
     * if there is none and batch mode is on, a rubber band starts.
     */
    public void onTouchDown(MotionEvent event) {
        if (chosenElement != null) {
            touchPoint[0] = event.getX();
            touchPoint[1] = event.getY();

            if (isInsideDeleteButton(event)) {
                multiTouch = true; // force multi-touch state
            }
            else {
                if (scaleRect.contains(touchPoint[0], touchPoint[1])) {
                    resizing = true;
                }
            }
            return;
        }
        else if (editMode == EditMode.EDITING) {
            touchPoint[0] = event.getX();
            touchPoint[1] = event.getY();

            if (isInsideDeleteButton(event)) {
                multiTouch = true; // force multi-touch state
            }
            else {
                if (scaleRect.contains(touchPoint[0], touchPoint[1])) {
                    resizing = true;
                }
            }
            return;
        }

        // Choosing on down sets suppressTap so the later single-tap confirmation does not choose
        // again.
        setChosenElement(findSmallestElementAt(event));
        if (chosenElement != null) {
            suppressTap = true;
        }
        else if (!isEditingOrSelecting()) {
            if (batchMode) {
                startSelecting(event);
            }
        }
        invalidate();
    }

    /**
     * Expects a canvas already rotated by rotateAngle. The icon is drawn at the unrotated
     * bottom-right corner. scaleRect holds that corner rotated by hand about the rect's center, in
     * the unrotated coordinates that touches arrive in.
     */
    private void drawScaleHandle(Canvas canvas, float rotateAngle, RectF rect) {
        float rotatedX = rect.right;
        float rotatedY = rect.bottom;
        float[] rotatedPoint = {rotatedX, rotatedY};
        rotationMatrix.reset();
        rotationMatrix.setRotate(rotateAngle, rect.centerX(), rect.centerY());
        rotationMatrix.mapPoints(rotatedPoint);
        canvas.drawBitmap(scaleBitmap, rotatedX - scaleBitmap.getWidth() / 2,
            rotatedY - scaleBitmap.getHeight() / 2, null);
        scaleRect.set(
            rotatedPoint[0] - scaleBitmap.getWidth() / 2,
            rotatedPoint[1] - scaleBitmap.getHeight() / 2,
            rotatedPoint[0] + scaleBitmap.getWidth() / 2,
            rotatedPoint[1] + scaleBitmap.getHeight() / 2);
    }

    /**
     * Dispatches by element kind: labels draw text; shapes draw an animation frame, a bitmap or a
     * picture; bubbles draw a picture and text; null draws nothing.
     */
    public void drawElement(Canvas canvas, Element element) {
        if (element == null) {
            return;
        }
        if (element.isLabel()) {
            drawLabel(canvas, (LabelElement) element);
        }
        else if (element.isShape()) {
            ShapeElement shapeElement = (ShapeElement) element;
            if (shapeElement.isAnimated()) {
                drawAnimatedShape(canvas, shapeElement);
            }
            else if (shapeElement.isRasterImage()) {
                drawRasterShape(canvas, shapeElement);
            }
            else {
                if (!shapeElement.isRasterImage()) {
                    drawPictureElement(canvas, element);
                }
            }
        }
        else if (element.isBubble()) {
            drawBubble(canvas, (BubbleElement) element);
        }
    }

    /**
     * 25.5 is one opacity step; at or below it an element cannot step down.
     */
    public boolean canDecreaseAlpha() {
        if (isEditing()) {
            for (Element e : selectedBatch) {
                if (canAdjustOpacity(e) && e.getOpacity() <= 25.5) {
                    return false;
                }
            }
            return true;
        }
        else {
            if (!canAdjustOpacity(chosenElement)) {
                return false;
            }
            return chosenElement.getOpacity() > 25.5;
        }
    }

    /**
     * Decodes the shape's file, looked up by shape name, and keeps the result in the player; later
     * calls return at once.
     */
    private void loadShapeBitmap(AnimatedBitmapPlayer anim, ShapeElement shapeElement) {
        if (anim.hasBitmap()) {
            return;
        }
        Shape shape = PrivilegesManager.INSTANCE.findShape(shapeElement.getShapeName());
        File file = new File(shape.getPath());
        anim.setBitmap(NBSBitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath()));
    }

    /**
     * Apply this element's font family to the paint instance.
     */
    public void applyTypeface(TextElement labelElement, Paint paint) {
        paint.setTypeface(elementStore.getTypeface(labelElement.getFontName()));
    }

    /**
     * Resizes a text element's stored bounds and frame to its measured text, keeping the top-left;
     * non-text elements and missing bounds or paint are ignored.
     */
    public void refreshTextFrame(Element e) {
        if (e == null) {
            return;
        }
        if (!(e instanceof TextElement)) {
            return;
        }

        Paint paint = elementStore.getTextPaint(e);
        RectF bounds = elementStore.getBounds(e);
        if (bounds == null || paint == null) {
            return;
        }
        TextElement labelElement = (TextElement) e;
        applyTypeface(labelElement, paint);
        float[] measure = measureText(labelElement.getFontSize(), paint, labelElement);
        float left = bounds.left;
        float top = bounds.top;
        bounds.set(left, top, measure[0] + left, measure[1] + top);
        e.setFrame(bounds);
    }

    /**
     * Draws the rule-of-thirds lines and, optionally, the dashed center lines.
     */
    public void drawGuides(Canvas canvas, boolean drawCenterLine) {
        // Integer division places the lines; for example, height 1000 gives rows at 333 and 666.
        int h = getHeight();
        int w = getWidth();
        canvas.drawLine(0f, h / 3, w, h / 3, auxPaint);
        canvas.drawLine(0f, h / 3 * 2, w, h / 3 * 2, auxPaint);
        canvas.drawLine(w / 3, 0f, w / 3, h, auxPaint);
        canvas.drawLine(w / 3 * 2, 0f, w / 3 * 2, h, auxPaint);
        if (drawCenterLine) {
            canvas.drawLine(w / 2, 0f, w / 2, h, dashedAuxPaint);
            canvas.drawLine(0f, h / 2, w, h / 2, dashedAuxPaint);
        }
    }

    /**
     * Replace the current resource with the provided list.
     *
     * @param elements list of resources.
     */
    public void setElements(List<Element> elements) {
        // Clears the selection, store, angles and bubble metrics, and stops animation if nothing
        // animated remains. It then inserts each element as it is, without undo, fitting or
        // choosing.
        selectedBatch.clear();
        editMode = EditMode.NONE;

        elementStore.clear();
        elementRotations.clear();
        elementPoints.clear();
        markDirty();
        stopAnimationIfIdle();

        chosenElement = null;
        if (elements != null && !elements.isEmpty()) {
            for (Element element : elements) {
                insertElement(element, false, false);
            }
        }
    }

    /**
     * Resize all resources by `multiplier`.
     *
     * @param multiplier relative size, i.e. number of times to change.
     */
    public void rescaleAll(float multiplier) {
        // Each element's bounds are measured again at the current container width, and text font
        // sizes are multiplied and truncated; for example, 36 times 1.5 gives 54.
        for (Element element : elementStore.getDrawingElements()) {
            element.setContainerLayoutWidth(containerWidth);
            elementStore.setBounds(element, ParamMap.measureFrame(getContext(), element));
            if (element instanceof TextElement) {
                TextElement labelElement = (TextElement) element;
                labelElement.setFontSize((int) (labelElement.getFontSize() * multiplier));
                // Flush cached text points
                elementPoints.remove(element);
            }
        }
    }

    /**
     * Euclidean distance between (x, y) and (a, b).
     */
    public float distance(float x, float y, float a, float b) {
        return (float) Math.hypot(x - a, y - b);
    }

    /**
     * Angle at the pivot between the previous and current pointer positions, in degrees, from the
     * law of cosines. Side a joins the two pointer points, and sides b and c join each point to
     * the pivot; orientationSign then gives the angle a sign.
     */
    private float computeRotationAngle(MotionEvent event, float pivotX, float pivotY) {
        float posx = lastTouch.x;
        float posy = lastTouch.y;
        float e1x = event.getX();
        float e1y = event.getY();

        double a = Math.hypot(posx - e1x, posy - e1y);
        double b = Math.hypot(pivotX - e1x, pivotY - e1y);
        double c = Math.hypot(posx - pivotX, posy - pivotY);

        // law of cosines gives the unsigned angle at the pivot
        float angle = orientationSign(
            (float) (Math.acos((c * c + b * b - a * a) / (b * 2.0 * c)) * 180.0 / Math.PI),
            pivotX, pivotY, posx, posy, e1x, e1y);

        // A zero side makes acos yield NaN, which becomes no rotation.
        return Float.isNaN(angle) ? 0.0F : angle;
    }

    /**
     * Counts how many chars from start fit in a column of maxHeight. Full-width chars advance by
     * the ascent and consume the next char too, counting 2; other chars advance by the full line
     * height. Word spacing is added after each char. Because height is an int, each addition is
     * truncated; for example, 0 plus 30.6 gives 30.
     */
    public static int countFittingCharsVertical(Paint paint, String text, int start, int end,
                                                float wordSpacing, float maxHeight) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float fullWidthHeight = -metrics.ascent;
        float charHeight = metrics.descent - metrics.ascent;
        int height = 0;
        int count = 0;
        for (int i = start; i < end; i++) {
            if (TextLayout.isFullWidth(text.charAt(i))) {
                if (height + fullWidthHeight <= maxHeight) {
                    height += fullWidthHeight + wordSpacing;
                    i++; // skip next full width char
                    count += 2;
                }
                else {
                    break;
                }
            }
            else {
                if (height + charHeight <= maxHeight) {
                    height += charHeight + wordSpacing;
                    count++;
                }
                else {
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Draw this element to canvas, implemented as drawing the internal Picture object to canvas
     * using the element's frame.
     */
    public void drawPictureElement(Canvas canvas, Element element) {
        // Saves and restores are balanced on every path, so the rotation and flips stay local to
        // this element.
        canvas.save();
        Picture picture = elementStore.getPicture(element);
        if (picture != null) {
            RectF bounds = elementStore.getBounds(element);
            if (bounds != null) {
                canvas.rotate(element.getRotationAngle(), bounds.centerX(), bounds.centerY());
                canvas.save();
                if ("none".equals(element.getFlip())) {
                    canvas.drawPicture(picture, bounds);
                }
                else {
                    canvas.save();
                    if (element.isFlippedHorizontally()) {
                        canvas.scale(-1, 1, bounds.centerX(), bounds.centerY());
                    }
                    if (element.isFlippedVertically()) {
                        canvas.scale(1, -1, bounds.centerX(), bounds.centerY());
                    }
                    canvas.drawPicture(picture, bounds);
                    canvas.restore();
                }
                canvas.restore();
            }
        }
        canvas.restore();
    }

    /**
     * Same rule as scaleElement, without changing anything: shapes and bubbles must keep their
     * width or height at least handleMargin unless growing, and labels must stay above font size
     * 10.
     */
    public boolean canScaleElement(Element element, float r) {
        if (element == null) {
            return false;
        }
        // Shape element only needs to check the frame size
        if (element.isShape() || element.isBubble()) {
            RectF rect = elementStore.getBounds(element);
            if (rect == null) {
                return false;
            }
            RectF dummy = new RectF(rect);
            rotationMatrix.reset();
            rotationMatrix.setScale(r, r, dummy.centerX(), dummy.centerY());
            rotationMatrix.mapRect(dummy);
            if (r > UNIT_SCALE || dummy.width() >= handleMargin || dummy.height() >= handleMargin) {
                return true;
            }
        }
        else if (element instanceof LabelElement) {
            TextElement labelElement = (LabelElement) element;
            if (r > UNIT_SCALE || labelElement.getFontSize() * r > 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds angle to the unsnapped value in elementRotations and gives the element either that
     * value or its snapped form. For example, stored 88 plus 3 gives 91, and the element gets 90
     * when snapping. Elements missing from elementRotations are ignored.
     */
    public void rotateElement(Element element, float angle, boolean shouldSnap) {
        Float currentAngle = elementRotations.get(element);
        if (currentAngle == null) {
            return;
        }
        float newAngle = normalizeAngle(currentAngle + angle);
        elementRotations.put(element, newAngle);
        element.setRotationAngle(shouldSnap ? snapAngle(newAngle) : newAngle);
        pendingPush = true;
    }

    /**
     * Returns a copy grown by 10 px on every side.
     */
    public RectF expandRect(RectF rect) {
        RectF rotateRect = new RectF(rect);
        rotateRect.inset(-10, -10);
        return rotateRect;
    }

    /**
     * Same scheme as drawScaleHandle, for the top-left corner, filling deleteRect.
     */
    private void drawDeleteHandle(Canvas canvas, float rotateAngle, RectF rect) {
        float rotatedX = rect.left;
        float rotatedY = rect.top;
        float[] rotatedPoint = {rotatedX, rotatedY};
        rotationMatrix.reset();
        rotationMatrix.setRotate(rotateAngle, rect.centerX(), rect.centerY());
        rotationMatrix.mapPoints(rotatedPoint);
        canvas.drawBitmap(deleteBitmap, rotatedX - deleteBitmap.getWidth() / 2,
            rotatedY - deleteBitmap.getHeight() / 2, null);
        deleteRect.set(
            rotatedPoint[0] - deleteBitmap.getWidth() / 2,
            rotatedPoint[1] - deleteBitmap.getHeight() / 2,
            rotatedPoint[0] + deleteBitmap.getWidth() / 2,
            rotatedPoint[1] + deleteBitmap.getHeight() / 2);
    }

    /**
     * When requested, the snapshot is taken before removal, so undo brings the element back. The
     * element's animator is reset, the cascade origin returns to (0, 0) once the store is empty,
     * and the redraw loop stops if no animated shape remains.
     */
    public void removeElement(Element e, boolean pushUndo) {
        if (pushUndo) {
            pushUndoSnapshot();
        }
        elementStore.removeElement(e);

        AnimatedBitmapPlayer player = elementStore.getAnimator(e);
        if (player != null) {
            player.reset();
        }

        if (elementStore.getDrawingElementCount() == 0) {
            originX = 0;
            originY = 0;
        }
        stopAnimationIfIdle();
    }

    /**
     * Only when editable: enters SELECTING with a zero-size rubber band at the touch point.
     */
    public void startSelecting(MotionEvent event) {
        if (editable) {
            editMode = EditMode.SELECTING;
            downPoint.set(event.getX(), event.getY());

            selectionRect.set(event.getX(), event.getY(), event.getX(), event.getY());
        }
    }

    /**
     * Apply shadow, foreground color and opacity to the text paint instance.
     *
     * @param element the element used to configure the text shadow
     * @param paint   the paint instance to be configured
     */
    public void applyTextShadow(TextElement element, Paint paint) {
        // All three default to 0, and the shadow is cleared for style "none" and for filled
        // labels.
        float radius = 0, dx = 0, dy = 0;
        if (!"none".equals(element.getShadowStyle())) {
            if (element.isLabel()) {
                radius = element.getShadowRadius();
                dx = element.getShadowOffsetX();
                dy = element.getShadowOffsetY();
            }
            else if (element.isBubble()) {
                // Bubble shadow values are fractions of the line height; for example, radius 0.1
                // at line height 40 gives 4 px.
                Paint.FontMetrics metrics = paint.getFontMetrics();
                float lineHeight = metrics.descent - metrics.ascent;
                radius = element.getShadowRadius() * lineHeight;
                dx = element.getShadowOffsetX() * lineHeight;
                dy = lineHeight * element.getShadowOffsetY();
            }

            if (getFilledLabel(element) == null) {
                paint.setShadowLayer(radius, dx, dy, element.getSolidShadowColor());
            }
            else {
                paint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            }
        }
        else {
            paint.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        }

        paint.setColor(element.getSolidForegroundColor());
        // Alpha is set after the color, so the element's opacity replaces the color's own alpha.
        paint.setAlpha(element.getOpacity());
    }

    /**
     * Rotates the point by the negative element angle about the padded bounds' center, then tests
     * it against the padded, unrotated bounds, so rotated elements are hit where they appear.
     */
    public boolean containsPoint(float x, float y, Element element) {
        RectF bounds = elementStore.getBounds(element);
        if (bounds == null) {
            return false;
        }
        RectF rotateRect = expandRectWithPadding(bounds);
        rotationMatrix.reset();
        rotationMatrix.setRotate(-element.getRotationAngle(), rotateRect.centerX(),
            rotateRect.centerY());
        touchPoint[0] = x;
        touchPoint[1] = y;
        rotationMatrix.mapPoints(touchPoint);
        return rotateRect.contains(touchPoint[0], touchPoint[1]);
    }

    public boolean hitTest(MotionEvent event, Element element) {
        return containsPoint(event.getX(), event.getY(), element);
    }

    /**
     * Remembers the template id, which the store uses when elements and fonts are added, then
     * replaces all elements; null does nothing.
     */
    public void loadTemplate(Template t) {
        if (t == null) {
            return;
        }

        chosenImageId = t.getId();
        setElements(t.getElements());
    }

    /**
     * Animates the view's alpha with the fast default duration; listener may be null.
     */
    private void animateAlpha(boolean visible, final AnimationUtils.AnimationEndListener listener) {
        animate()
            .alpha(visible ? 1f : 0f)
            .setDuration(getResources().getInteger(
                R.integer.default_anim_duration_fast))
            .setListener(listener)
            .start();
    }

    /**
     * Adds an element and returns true, or returns false when a user insert would land outside the
     * container. User inserts push an undo snapshot, are fitted and placed unless they replace a
     * bubble, and become chosen; duplicates skip fitting and keep the selection. Throws if the
     * container has no size yet.
     */
    public boolean insertElement(Element element, boolean byUser, boolean isDuplicate) {
        if (containerWidth == 0 || containerHeight == 0) {
            throw new IllegalStateException("illegal container dimension");
        }

        // Stroke and background colors follow the default brush group that matches the label's
        // foreground.
        syncBrushColors(element);
        RectF newFrame = measureElement(element);
        // Only user inserts are rejected when the measured frame lies wholly outside the
        // container; the frame's center serves as the rotation point for that test.
        boolean inContainer = isInContainer(element, newFrame.centerX(), newFrame.centerY());
        if (!inContainer && byUser) {
            return false;
        }

        if (byUser) {
            pushUndoSnapshot();
        }

        // Only user inserts that are not duplicates end a group selection.
        if (byUser && !isDuplicate) {
            clearSelection();
        }

        boolean replaced = false;
        if (element.isBubble() && byUser && !isDuplicate) {
            // Replace the chosen bubble if possible
            if (chosenElement != null && chosenElement.isBubble()) {
                // The new bubble takes the old one's center, angle and flip, and its edited text
                // if the text was changed.
                RectF oldFrame = elementStore.getBounds(chosenElement);
                if (oldFrame != null) {
                    BubbleElement oldBubble = (BubbleElement) chosenElement;
                    BubbleElement newBubble = (BubbleElement) element;
                    newFrame.offset(oldFrame.centerX() - newFrame.centerX(),
                        oldFrame.centerY() - newFrame.centerY());
                    element.setRotationAngle(chosenElement.getRotationAngle());
                    element.setFrame(newFrame);
                    element.setFlip(chosenElement.getFlip());
                    if (oldBubble.isTextChanged()) {
                        newBubble.setText(oldBubble.getText());
                    }

                    // Remove old bubble without saving to undo
                    removeElement(chosenElement, false);
                    replaced = true;
                }
            }
        }

        // Registered before the element is added so rotateElement works on it; the angle is
        // normalized to [0, 360).
        elementRotations.put(element, normalizeAngle(element.getRotationAngle()));
        elementStore.addElement(element, chosenImageId);

        // Fresh user inserts are fitted, then measured again so the stored bounds reflect the
        // fitted frame.
        if (byUser && !replaced && !isDuplicate) {
            fitElement(element);
            newFrame = measureElement(element);
        }
        elementStore.setBounds(element, newFrame);

        // Labels get the font size that fills their stored bounds.
        if (element.isLabel()) {
            TextElement l = (LabelElement) element;
            l.setFontSize(fitFontSize(newFrame.width(), newFrame.height(),
                elementStore.getTextPaint(element), l, null));
        }

        if (byUser) {
            setChosenElement(element);
            lastChosenElement = chosenElement;
        }

        // An animated shape restarts the redraw loop; removing it first keeps only one loop
        // posted.
        if (handler != null && element instanceof ShapeElement && ((ShapeElement) element)
            .isAnimated()) {
            handler.removeCallbacks(invalidateTask);
            handler.post(invalidateTask);
        }

        return true;
    }

    /**
     * Adds newExtra to word spacing after an undo snapshot. A group change is refused as a whole
     * if any label would fall below MIN_WORD_SPACING; a single label is clamped to it instead.
     * Frames are re-measured afterwards.
     */
    public void adjustWordSpacing(float newExtra) {
        pushUndoSnapshot();
        if (isEditing()) {
            boolean overflow = false;
            for (Element element : selectedBatch) {
                if (element.isLabel() && ((LabelElement) element).getWordSpacing() + newExtra
                    < MIN_WORD_SPACING) {
                    overflow = true;
                    break;
                }
            }
            if (overflow) {
                return;
            }
            for (Element element : selectedBatch) {
                if (element.isLabel()) {
                    LabelElement labelElement = (LabelElement) element;
                    float currentExtra = labelElement.getWordSpacing() + newExtra;
                    labelElement.clearId();
                    labelElement.setWordSpacing(currentExtra);
                    refreshTextFrame(labelElement);
                }
            }
        }
        else {
            if (chosenElement != null && chosenElement.isLabel()) {
                LabelElement labelElement = (LabelElement) chosenElement;
                float currentExtra = newExtra + labelElement.getWordSpacing();
                currentExtra = currentExtra < MIN_WORD_SPACING ? MIN_WORD_SPACING : currentExtra;
                labelElement.clearId();
                labelElement.setWordSpacing(currentExtra);
                refreshTextFrame(chosenElement);
            }
        }
    }

    /**
     * Set the text content of the current text element and force a layout if this is a
     * LabelElement.
     *
     * @param text new text content
     * @return if a layout is triggered
     */
    public boolean setText(String text) {
        // Cached bubble metrics depend on the text, so they are dropped first; the snapshot is
        // pushed even when nothing is chosen.
        elementPoints.remove(chosenElement);
        clearSelection();
        pushUndoSnapshot();

        if (chosenElement == null) {
            return false;
        }

        if (chosenElement instanceof TextElement) {
            TextElement element = (TextElement) chosenElement;
            element.setText(text);
        }

        if (Element.isLabel(chosenElement)) {
            layoutElement(chosenElement);
            elementStore.markDirty(chosenElement);
            return true;
        }
        return false;
    }

    /**
     * Clones either every element in the store or only the drawn ones.
     */
    public List<Element> copyElements(boolean includeHidden) {
        List<Element> result = new LinkedList<>();
        for (Element element : includeHidden ? elementStore.getElements() : elementStore.getDrawingElements()) {
            result.add(element.clone());
        }
        return result;
    }

    /**
     * Copies an element that is currently drawn. The clone has its id cleared, is inserted as a
     * duplicate (not fitted or chosen), and is moved 15 dp right and down. Returns null otherwise.
     */
    public Element duplicateElement(Element element) {
        if (element != null && elementStore.containsDrawingElement(element)) {
            Element newElement = element.clone();
            newElement.clearId();

            if (insertElement(newElement, false, true)) {
                float adjustedValue = DimenUtils.dpToPx(getContext(), 15.0F);
                translateElement(newElement, adjustedValue, adjustedValue);
                return newElement;
            }
        }
        return null;
    }

    /**
     * Computes the corners of the element's frame rotated by rotateAngle around (x, y).
     */
    public void computeRotatedCorners(Element element, float x, float y, float rotateAngle) {
        // bounds is {left, top, width, height}. Corners are taken in the order left-top,
        // left-bottom, right-bottom, right-top. For each, the offset from the corner to (x, y) is
        // turned by rotateAngle and added back onto (x, y), then rounded by adding 0.5.
        float[] bounds = ParamMap.measureSizes(getContext(), element);
        float px = x - bounds[0];
        float py = y - bounds[1];
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    px = x - bounds[0];
                    py = y - bounds[1];
                    break;
                case 1:
                    px = x - bounds[0];
                    py = y - (bounds[1] + bounds[3]);
                    break;
                case 2:
                    px = x - (bounds[0] + bounds[2]);
                    py = y - (bounds[1] + bounds[3]);
                    break;
                case 3:
                    px = x - (bounds[0] + bounds[2]);
                    py = y - bounds[1];
                    break;
            }
            float length = (float) Math.sqrt(py * py + px * px);
            float eachAngle = ((float) (Math.atan2(py, px) * 180.0 / Math.PI) + rotateAngle) % 360.0F;
            float radians = (float) (eachAngle * Math.PI / 180.0);

            rotatedCorners[2 * i] = (float) (Math.cos(radians) * length + x + 0.5);
            rotatedCorners[2 * i + 1] = (float) (Math.sin(radians) * length + y + 0.5);
        }
    }

    /**
     * Draws the whole view into an export bitmap, scaled from the container size; for example, a
     * container 1080 wide drawn into a 2160-wide bitmap gives scale 2. accurateMode is on only
     * during this draw.
     */
    private void renderToBitmap(Bitmap canvasBitmap) {
        Canvas canvas = new Canvas(canvasBitmap);
        int sc = canvas.save();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG |
            Paint.FILTER_BITMAP_FLAG));
        int canvasWidth = getContainerWidth();
        int canvasHeight = getContainerHeight();
        canvas.scale(canvasBitmap.getWidth() * 1f / canvasWidth,
            canvasBitmap.getHeight() * 1f / canvasHeight);
        setAccurateMode(true);
        draw(canvas);
        setAccurateMode(false);
        canvas.restoreToCount(sc);
    }

    /**
     * Returns {min, max}. Seeding both with the first value means each value needs only one
     * branch, since a value below the minimum cannot also exceed the maximum.
     */
    public float[] findBounds(float[] coordinates) {
        float[] bounds = {coordinates[0], coordinates[0]};
        for (float coordinate : coordinates) {
            if (coordinate < bounds[0]) {
                bounds[0] = coordinate;
            }
            else if (coordinate > bounds[1]) {
                bounds[1] = coordinate;
            }
        }
        return bounds;
    }

    /**
     * Test whether the element's frame overlaps the container. If the element is rotated, the
     * rotated frame is used.
     */
    public boolean isInContainer(Element element, float px, float py) {
        // bounds is {left, top, width, height}; for a rotated element it is replaced by the box
        // around its corners rotated about (px, py).
        float[] bounds = ParamMap.measureSizes(getContext(), element);
        if (element.getRotationAngle() != 0D) {
            computeRotatedCorners(element, px, py, element.getRotationAngle());
            bounds = getNewFrameFromRotation();
        }
        // An element counts as outside only when it lies wholly past one edge; touching an edge
        // counts as inside, for example a left edge exactly at containerWidth.
        if (bounds[0] > containerWidth) {
            return false;
        }
        else if (bounds[0] + bounds[2] < 0) {
            return false;
        }
        else if (bounds[1] > containerHeight) {
            return false;
        }
        return bounds[1] + bounds[3] >= 0;
    }

    /**
     * If the element's measured box lies wholly outside the container, it is moved to the
     * container center at size eWidth by eHeight, and the origin is set to that corner.
     */
    private void centerElement(Element element, RectF rect, float eWidth, float eHeight) {
        if (!isInContainer(element, rect.width() / 2, rect.height() / 2)) {
            originX = containerWidth / 2 - eWidth / 2;
            originY = containerHeight / 2 - eHeight / 2;
            float currentX = originX;
            float currentY = originY;
            rect.set(currentX, currentY, eWidth + currentX, eHeight + currentY);
            element.setFrame(rect);
        }
    }

    /**
     * Steps the origin 15 dp down and right. If the next element, tryWidth by tryHeight, would
     * cross the right or bottom edge, that coordinate is replaced by a random one within the
     * container; for example, an origin stepping to 900 with width 360 in a 1080 container
     * triggers this.
     */
    public void cascadeOrigin(float tryWidth, float tryHeight) {
        originX += (float) DimenUtils.dpToPx(getContext(), 15.0F);
        originY += (float) DimenUtils.dpToPx(getContext(), 15.0F);
        if (originX + tryWidth > containerWidth) {
            originX = (float) (Math.random() * containerWidth);
        }
        if (originY + tryHeight > containerHeight) {
            originY = (float) (Math.random() * containerHeight);
        }
    }

    /**
     * Draws the bubble picture and lays out its text inside the text box, respecting
     * textBoxLeft/Top/Width/Height and maxLineCount.
     *
     * @param canvas the canvas on which the bubble will be drawn
     * @param bubble the bubble element
     */
    public void drawBubble(Canvas canvas, BubbleElement bubble) {
        RectF bubbleBounds = elementStore.getBounds(bubble);
        if (bubbleBounds == null) {
            return;
        }

        canvas.save();

        RectF oldRect = new RectF(bubbleBounds);

        drawPictureElement(canvas, bubble);

        // The text box is given as fractions of the bubble: left bx, top by, and right and bottom
        // edges at bw and bh, since the right edge below is left + bw times the width. A
        // horizontal flip mirrors the box, so 0.2 to 0.9 becomes 0.1 to 0.8.
        float bx = bubble.isFlippedHorizontally() ? 1F - bubble.getTextBoxWidth()
            : bubble.getTextBoxLeft();
        float bw = bubble.isFlippedHorizontally() ? 1F - bubble.getTextBoxLeft()
            : bubble.getTextBoxWidth();
        float by = bubble.getTextBoxTop();
        float bh = bubble.getTextBoxHeight();
        float bubbleWidth, bubbleHeight;
        Context ct = getContext();
        // Text is laid out at a reference size whose longer side equals DimenUtils.getScreenSize
        // and is then scaled back down, so the layout does not depend on how large the bubble is.
        // For example, bounds of 500 by 250 on a 1080 screen give 1080 by 540.
        if (oldRect.width() > oldRect.height()) {
            bubbleWidth = DimenUtils.getScreenSize(ct);
            bubbleHeight = oldRect.height() * (bubbleWidth / oldRect.width());
        }
        else {
            bubbleHeight = DimenUtils.getScreenSize(ct);
            bubbleWidth = bubbleHeight / oldRect.height() * oldRect.width();
        }

        // Factors from reference size to actual size, 500 / 1080 in that example.
        float sxb = oldRect.width() / bubbleWidth;
        float syb = oldRect.height() / bubbleHeight;

        // The bounds enlarged about their center to reference size; the text box is placed inside
        // this.
        RectF newOriginRect = new RectF(oldRect);
        rotationMatrix.reset();
        rotationMatrix.setScale(1F / sxb, 1F / syb, oldRect.centerX(), oldRect.centerY());
        rotationMatrix.mapRect(newOriginRect);

        RectF textBoxRect = new RectF(bx * bubbleWidth + newOriginRect.left,
            by * bubbleHeight + newOriginRect.top,
            newOriginRect.left + bubbleWidth - (1F - bw) * bubbleWidth,
            newOriginRect.top + bubbleHeight - (1F - bh) * bubbleHeight);

        // All text below is drawn in reference units and shrinks to the bubble's real size through
        // this scale.
        canvas.scale(sxb, syb, oldRect.centerX(), oldRect.centerY());

        Paint paint = elementStore.getTextPaint(bubble);

        // Size of one line (horizontal text) or column (vertical text) when maxLineCount lines
        // fill the text box.
        float lineHeight = (float) Math.floor(textBoxRect.height()
            / ((bubble.getLineSpacing() - 1F) * (bubble.getMaxLineCount() - 1)
            + bubble.getMaxLineCount()));
        // By the same formula, a 300 px box with 3 lines and spacing 1.5 gives 300 / (0.5 * 2 + 3)
        // = 75 per line or column.
        float columnWidth = (float) Math.floor(textBoxRect.width()
            / ((bubble.getLineSpacing() - 1F) * (bubble.getMaxLineCount() - 1)
            + bubble.getMaxLineCount()));

        // Largest font whose line height fits one line or one column, found by binary search.
        float fontSize;
        if ("horizontal".equals(bubble.getDirection())) {
            fontSize = fitFontHeight(paint, lineHeight);
        }
        else {
            fontSize = fitFontHeight(paint, columnWidth);
        }

        // Fitted metrics are cached per bubble in elementPoints as {text width, text height, line
        // height, font size}; scaling, text changes and element replacement clear the entry.
        float[] metrics;
        if (elementPoints.containsKey(bubble)) {
            metrics = elementPoints.get(bubble);
        }
        else {
            metrics = new float[4];
            fitFontSize(textBoxRect.width(), textBoxRect.height(), paint, bubble, metrics);
            elementPoints.put(bubble, metrics);
        }

        float textSize = metrics[3];

        canvas.rotate(bubble.getRotationAngle(), oldRect.centerX(), oldRect.centerY());

        // When the whole text fits at a larger size than the line-based one, that size wins, and
        // its measured line height replaces both the line height and the column width.
        if (textSize > fontSize) {
            columnWidth = metrics[2];
            lineHeight = metrics[2];
        }
        else {
            textSize = fontSize;
        }

        // Codes match the ALIGNMENT_ constants: start by default, center 0, end 2; vertically, top
        // 3 by default, bottom 4, center 0.
        int alignmentValue = 1;
        switch (bubble.getHorizontalAlignment()) {
            case "center":
                alignmentValue = 0;
                break;
            case "right":
                alignmentValue = 2;
                break;
        }

        int verticalAlignmentValue = 3;
        switch (bubble.getVerticalAlignment()) {
            case "bottom":
                verticalAlignmentValue = 4;
                break;
            case "center":
                verticalAlignmentValue = 0;
                break;
        }

        paint.setTextSize(textSize);
        applyTextStyle(bubble, paint);

        RectF drawingLocation = new RectF(textBoxRect);

        List<Pair<Integer, Integer>> lineOffsets = new LinkedList<>();

        if ("horizontal".equals(bubble.getDirection())) {
            // Lines are broken until the text ends or there is no room for another line.
            float remainingHeight = Math.max(metrics[1], textBoxRect.height());
            int startOffset = 0;
            while (startOffset < bubble.getText().length()) {
                float wordSpacing = bubble.getWordSpacing() * lineHeight;
                // The allowed width is the larger of the box width and the fitted text width.
                int charCount = countFittingChars(paint, bubble.getText(),
                    startOffset,
                    bubble.getText().length(),
                    wordSpacing,
                    Math.max(textBoxRect.width(), metrics[0]));
                int endOffset = charCount + startOffset;
                // A newline inside the fitting run ends the line there and is skipped; a newline
                // at the start of a run is simply skipped.
                int newLineIndex = bubble.getText().substring(startOffset, endOffset).indexOf('\n');
                if (newLineIndex == -1) {
                    lineOffsets.add(new Pair<>(startOffset, endOffset));
                    startOffset = endOffset;
                }
                else {
                    if (newLineIndex == 0) {
                        startOffset++;
                        continue;
                    }
                    lineOffsets.add(new Pair<>(startOffset, startOffset + newLineIndex));
                    startOffset = newLineIndex + 1 + startOffset;
                }
                remainingHeight -= bubble.getLineSpacing() * lineHeight;
                // Stops when less than one whole line height remains, for example 70 left with
                // line height 75.
                if (Math.ceil(remainingHeight) < Math.floor(lineHeight)) {
                    break;
                }
            }

            // The centering offset is half of the box height minus the block height n L + (s - 1)
            // L (n - 1); top alignment uses 0, and bottom uses the whole difference.
            float offset = (textBoxRect.height()
                - ((bubble.getLineSpacing() - 1F) * lineHeight * (lineOffsets.size() - 1)
                + lineOffsets.size() * lineHeight)) / 2F;
            if (verticalAlignmentValue == 3) {
                offset = 0;
            }
            else if (verticalAlignmentValue == 4) {
                offset = textBoxRect.height()
                    - ((bubble.getLineSpacing() - 1F) * lineHeight * (lineOffsets.size() - 1)
                    + lineOffsets.size() * lineHeight);
            }
            drawingLocation.set(textBoxRect.left, textBoxRect.top + offset,
                textBoxRect.right,
                textBoxRect.bottom);

            Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
            if (alignmentValue == 1) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else if (alignmentValue == 2) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }

            float wordSpacing = bubble.getWordSpacing() * lineHeight;
            for (Pair<Integer, Integer> offs : lineOffsets) {
                drawTextLayout(canvas, bubble,
                    bubble.getText().substring(offs.first, offs.second),
                    alignment, paint, wordSpacing, drawingLocation);
                // Each next line starts one line spacing times the line height lower.
                drawingLocation.offset(0F, bubble.getLineSpacing() * lineHeight);
            }
        }
        else {
            float remainingWidth = Math.max(metrics[0], textBoxRect.width());
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Vertical word spacing is a fraction of the font's line height.
            float wordSpacing = (fontMetrics.descent - fontMetrics.ascent) * bubble.getWordSpacing();

            int nextLocation;
            for (int location = 0; location < bubble.getText().length(); location = nextLocation) {
                int charCount = countFittingCharsVertical(paint, bubble.getText(),
                    location,
                    bubble.getText().length(),
                    wordSpacing,
                    Math.max(textBoxRect.height(), metrics[1]));
                nextLocation = charCount + location;
                int newLineIndex = bubble.getText().substring(location, nextLocation).indexOf('\n');
                if (newLineIndex == -1) {
                    lineOffsets.add(new Pair<>(location, nextLocation));
                    // A newline right after a full column is consumed so it does not start an
                    // empty column.
                    if (nextLocation < bubble.getText().length() && bubble.getText()
                        .charAt(nextLocation) == '\n') {
                        nextLocation++;
                    }
                }
                else {
                    lineOffsets.add(new Pair<>(location, location + newLineIndex));
                    nextLocation = newLineIndex + 1 + location;
                }
                remainingWidth -= bubble.getLineSpacing() * columnWidth;
                if (Math.ceil(remainingWidth) < Math.floor(columnWidth)) {
                    break;
                }
            }

            // The free width centers the columns by default; top alignment pushes them against the
            // right edge and bottom alignment against the left.
            float leftOffset = (textBoxRect.width()
                - ((bubble.getLineSpacing() - 1F) * columnWidth * (lineOffsets.size() - 1)
                + lineOffsets.size() * columnWidth)) / 2F;

            if (verticalAlignmentValue == 3) {
                leftOffset = textBoxRect.width()
                    - ((bubble.getLineSpacing() - 1F) * columnWidth * (lineOffsets.size() - 1)
                    + lineOffsets.size() * columnWidth);
            }
            else if (verticalAlignmentValue == 4) {
                leftOffset = 0;
            }

            Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
            if (alignmentValue == 1) {
                alignment = Layout.Alignment.ALIGN_NORMAL;
            }
            else if (alignmentValue == 2) {
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
            drawingLocation.set(textBoxRect.left + leftOffset, textBoxRect.top,
                textBoxRect.right,
                textBoxRect.bottom);
            // vertical columns are drawn from right to left
            drawingLocation.offset(
                bubble.getLineSpacing() * columnWidth * (lineOffsets.size() - 1), 0F);

            // Each next column moves left by the line spacing times the column width.
            for (Pair<Integer, Integer> detail : lineOffsets) {
                drawTextLayout(canvas, bubble,
                    bubble.getText().substring(detail.first, detail.second),
                    alignment, paint, wordSpacing, drawingLocation);
                drawingLocation.offset(bubble.getLineSpacing() * -columnWidth, 0F);
            }
        }

        canvas.restore();
    }

    /**
     * Horizontal counterpart of countFittingCharsVertical: regular chars advance by their measured
     * width, while full-width chars advance by the ascent and consume the next char too, counting
     * 2. length is an int, so each step is truncated.
     */
    public static int countFittingChars(Paint paint, String text, int start, int end,
                                        float wordSpacing, float maxWidth) {
        float fullWidth = -paint.getFontMetrics().ascent; // full width char width
        float[] widths = new float[end - start + 1];
        paint.getTextWidths(text, start, end, widths);
        int length = 0;
        int result = 0;
        for (int i = start; i < end; i++) {
            if (TextLayout.isFullWidth(text.charAt(i))) {
                if (length + fullWidth <= maxWidth) {
                    length += fullWidth + wordSpacing;
                    i++;
                    result += 2;
                }
                else {
                    break;
                }
            }
            else if (widths[i - start] + length <= maxWidth) {
                length += widths[i - start] + wordSpacing;
                result++;
            }
            else {
                break;
            }
        }
        return result;
    }

    /**
     * Draw this element to canvas, implemented as drawing a Bitmap object to canvas using the
     * element's frame.
     */
    public void drawRasterShape(Canvas canvas, ShapeElement element) {
        int sc = canvas.save();
        RectF bounds = elementStore.getBounds(element);
        Bitmap bitmap = elementStore.getRasterBitmap(element);
        if (bounds != null && bitmap != null) {
            canvas.rotate(element.getRotationAngle(), bounds.centerX(), bounds.centerY());
            canvas.save();
            // Unflipped bitmaps draw straight into the bounds; flipped ones are mirrored about the
            // bounds' center first.
            if ("none".equals(element.getFlip())) {
                canvas.drawBitmap(bitmap, null, bounds, null);
            }
            else {
                canvas.save();
                if (element.isFlippedHorizontally()) {
                    canvas.scale(-1, 1, bounds.centerX(), bounds.centerY());
                }
                if (element.isFlippedVertically()) {
                    canvas.scale(1, -1, bounds.centerX(), bounds.centerY());
                }
                canvas.drawBitmap(bitmap, null, bounds, null);
                canvas.restore();
            }
            canvas.restore();
        }
        canvas.restoreToCount(sc);
    }

    /**
     * Draws a label rotated about its bounds' center. When the store marks it dirty, the bounds
     * are first grown or shrunk evenly about their center to the measured text size, and the label
     * is marked clean; for example, 100 wide measured at 140 moves each side 20 out.
     */
    public void drawLabel(Canvas canvas, LabelElement element) {
        RectF location = elementStore.getBounds(element);

        Paint paint = elementStore.getTextPaint(element);
        if (location == null || paint == null) {
            return;
        }

        canvas.save();
        applyTextStyle(element, paint);

        if (elementStore.isDirty(element)) {
            float fontSize = element.getFontSize();
            paint.setTextSize(fontSize);

            float[] textSize = measureText(fontSize, paint, element);
            location.inset(-((textSize[0] - location.width()) / 2),
                -((textSize[1] - location.height()) / 2));
            element.setFrame(location);
            elementStore.markClean(element);
        }

        canvas.rotate(element.getRotationAngle(), location.centerX(), location.centerY());

        Layout.Alignment alignment = TextLayout.alignmentOf(element.getHorizontalAlignment());
        drawTextLayout(canvas, element, element.getText(), alignment, paint,
            element.getWordSpacing(), location);

        canvas.restore();
    }

    /**
     * Writes the font name and id in 7 dp text near the rect's top-left, in the text paint's
     * color.
     */
    public void drawFontInfo(Canvas canvas, LabelElement element, Paint paint, RectF rectF) {
        Paint p = new Paint();
        float textSize = DimenUtils.dpToPx(getContext(), 7.0F);
        p.setTextSize(textSize);
        p.setColor(paint.getColor());
        canvas.drawText(element.getFontName() + " " + element.getFontId(), rectF.left,
            textSize * 1.5f + rectF.top, p);
    }

    /**
     * Configures the shared horizontal or vertical layout for one text run and draws it into rect.
     * The layout gets a TextPaint copy, so the caller's paint stays as it was.
     */
    public void drawTextLayout(Canvas canvas, TextElement element, String text,
                               Layout.Alignment alignment, Paint paint, float wordSpacing,
                               RectF rect) {
        TextPaint textPaint = new TextPaint(paint);

        if (horizontalLayout == null) {
            horizontalLayout = new HorizontalTextLayout(getContext());
        }
        if (verticalLayout == null) {
            verticalLayout = new VerticalTextLayout(getContext());
        }
        TextLayout layout;
        if ("horizontal".equals(element.getDirection())) {
            layout = horizontalLayout;
            layout.setText(text, textPaint, 0, alignment, element.getLineSpacing(), 0f);
        }
        else {
            layout = verticalLayout;
            layout.setText(text, textPaint, 0, alignment, element.getLineSpacing(), 0f);
        }

        layout.layout();
        layout.setWordSpacing(wordSpacing);
        layout.setBounds(rect);
        // The alignment string "justified" turns on justification.
        layout.setJustified("justified".equals(element.getHorizontalAlignment()));

        // Only filled labels get a background color and padding; all others get a transparent
        // background.
        LabelElement filledLabel = getFilledLabel(element);
        layout.setBackgroundColor(
            filledLabel != null ? filledLabel.getSolidBackgroundColor() : Color.TRANSPARENT);
        if (filledLabel != null) {
            layout.setBackgroundPadding(filledLabel.getBackgroundPadding());
        }

        // A zero thickness draws no stroke.
        if (element.getStrokeThickness() != 0f) {
            layout.setStrokeWidth(element.getStrokeThickness());
            layout.setStrokeColor(element.getSolidStrokeColor());
        }
        else {
            layout.setStrokeWidth(0f);
            layout.setStrokeColor(Color.TRANSPARENT);
        }

        // Gradient foregrounds pass their colors, end points and positions; any other brush clears
        // them so a previous run's gradient is not reused.
        Brush foreground = element.getForegroundBrush();
        if (foreground instanceof LinearGradientBrush) {
            LinearGradientBrush brush = (LinearGradientBrush) foreground;

            layout.setGradientColors(brush.getColors());
            layout.setGradientEndPoints(brush.getEndPoints());
            layout.setGradientPositions(brush.getPositions());
        }
        else {
            layout.setGradientColors((int[]) null);
            layout.setGradientEndPoints((float[]) null);
            layout.setGradientPositions(null);
        }

        // Bubbles and unflipped labels draw directly; bubble text is not mirrored here, while
        // drawBubble mirrors its text box.
        if (element.isBubble() || !element.isFlipped()) {
            layout.draw(canvas);
            return;
        }

        canvas.save();
        if (element.isFlippedVertically()) {
            canvas.scale(1, -1, rect.centerX(), rect.centerY());
        }
        if (element.isFlippedHorizontally()) {
            canvas.scale(-1, 1, rect.centerX(), rect.centerY());
        }

        layout.draw(canvas);

        canvas.restore();
    }

    /**
     * Thin outline of one group member, rotated with it.
     */
    public void drawSingleSelection(Canvas canvas, Element element, RectF rect) {
        int sc = canvas.save();
        canvas.rotate(element.getRotationAngle(), rect.centerX(), rect.centerY());
        canvas.drawRect(rect, selectionPaint);
        canvas.restoreToCount(sc);
    }

    /**
     * Draws the chosen element's outline rotated with it, the dashed padded outline, and the
     * delete and scale handles at the padded corners, which also updates their hit rectangles.
     */
    public void drawEditHandles(Canvas canvas, float rotateAngle, RectF rect) {
        if (!drawEditHint) {
            return;
        }
        int sc = canvas.save();
        canvas.rotate(rotateAngle, rect.centerX(), rect.centerY());
        canvas.drawRect(rect, selectionPaint);

        RectF rotateRect = expandRectWithPadding(rect);
        canvas.drawRect(rotateRect, boundsPaint);
        drawDeleteHandle(canvas, rotateAngle, rotateRect);
        drawScaleHandle(canvas, rotateAngle, rotateRect);
        canvas.restoreToCount(sc);
    }

    /**
     * Grows a copy to at least handleOffset on each axis, evenly on both sides; for example, 40 by
     * 200 with handleOffset 120 becomes 120 by 200.
     */
    public RectF expandRectWithPadding(RectF rect) {
        RectF result = new RectF(rect);
        float paddingX = result.width() < handleOffset ? (handleOffset - result.width()) / 2 : 0;
        float paddingY = result.height() < handleOffset ? (handleOffset - result.height()) / 2 : 0;
        result.inset(-paddingX, -paddingY);
        return result;
    }

    /**
     * Applies the shadow and color first, then the typeface.
     */
    public void applyTextStyle(TextElement e, Paint paint) {
        applyTextShadow(e, paint);
        applyTypeface(e, paint);
    }

    /**
     * Applies the change in detector angle since the last call, negated, to the group, or to the
     * chosen element with snapping.
     */
    @Override
    public void onRotate(RotateGestureDetector detector) {
        float rotateAngle = -(detector.getAngle() - lastAngle);
        if (isEditing()) {
            rotateSelection(rotateAngle);
        }
        else {
            rotateElement(chosenElement, rotateAngle, true);
        }

        lastAngle = detector.getAngle();
        invalidate();
    }

    /**
     * Binary-searches the text size whose line height fits the given height.
     */
    public float fitFontHeight(Paint paint, float height) {
        // The search starts at the target height itself, within [0.01, 1000]. If size 75 yields
        // line height 88, the upper bound becomes 75 and the size 37.5; if that yields 44, the
        // lower bound becomes 37.5 and the size 56.25. It stops once the line height is at most
        // the target and within 1 px of it, or the range is narrower than 0.05.
        float size = height;
        float upper = 1000;
        float lower = 0.01F;
        while (true) {
            paint.setTextSize(size);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            float textHeight = metrics.descent - metrics.ascent;
            if (textHeight <= height && Math.abs(textHeight - height) < 1F
                || Math.abs(lower - upper) < 0.05F) {
                return size;
            }
            if (textHeight > height) {
                upper = size;
                size = (size + lower) / 2;
            }
            else {
                lower = size;
                size = (upper + size) / 2;
            }
        }
    }

    /*
     * Fit this element (bounded by the frame rect) by trying to adjust the font size iteratively.
     */
    public float fitFontSize(float maxElementWidth, float maxElementHeight, Paint paint,
                             TextElement element, float[] out) {
        // Binary search on font size, starting from 100 within [0.01, 1000]. A size is accepted
        // when one dimension is within 1 px of its limit and the other is below its limit, or when
        // the range is narrower than 0.05. Too large in either dimension halves toward the lower
        // bound, otherwise toward the upper. When given, out receives {width, height, line height,
        // size}.
        applyTypeface(element, paint);

        float size = 100;
        float[] range = {0.01F, 1000};

        while (true) {
            float[] textMetrics = measureText(size, paint, element);
            if ((Math.abs(textMetrics[0] - maxElementWidth) < 1F
                && textMetrics[1] < maxElementHeight)
                || (Math.abs(textMetrics[1] - maxElementHeight) < 1F
                && textMetrics[0] < maxElementWidth)
                || Math.abs(range[1] - range[0]) < 0.05F) {
                if (out != null) {
                    out[0] = textMetrics[0];
                    out[1] = textMetrics[1];
                    out[2] = textMetrics[2];
                    out[3] = size;
                }
                return size;
            }
            if (textMetrics[0] > maxElementWidth || textMetrics[1] > maxElementHeight) {
                range[1] = size;
                size = (size + range[0]) / 2;
            }
            else {
                range[0] = size;
                size = (range[1] + size) / 2;
            }
        }
    }

    /**
     * Returns {width, height, line or column size} of the element's text at size; sizes of 0 or
     * below are measured as 1. Line height a is descent minus ascent, and full-width chars advance
     * by the ascent b.
     */
    public float[] measureText(float size, Paint paint, TextElement element) {
        paint.setTextSize((size <= 0) ? 1 : size);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float a = metrics.descent - metrics.ascent;
        float b = -metrics.ascent;
        // The split text is rebuilt when it is missing or empty.
        if (element.getTextSplit() == null || element.getTextSplit().length == 0) {
            element.invalidateTextSplit();
        }
        String[] paragraphs = element.getTextSplit();
        int totalCount = paragraphs.length;
        if (element.getText().length() > 0 &&
            element.getText().charAt(element.getText().length() - 1)
                == '\n') {
            // A trailing newline starts one more (empty) line.
            totalCount++;
        }
        // Bubble word spacing is a fraction of the line height; labels use it in pixels.
        float wordSpacing = element.isBubble()
            ? ((BubbleElement) element).getWordSpacing() * a
            : element.getWordSpacing();
        if ("horizontal".equals(element.getDirection())) {
            float highestWidth = 0;
            int longestLength = 0;
            for (String para : paragraphs) {
                float[] widthsArray = new float[para.length()];
                paint.getTextWidths(para, widthsArray);
                float paraWidth = 0;
                int fullWidthCharCount = 0;
                for (int i = 0; i < para.length(); i++) {
                    // A full-width char adds b, and its following char is skipped, so the pair
                    // counts as one char.
                    if (TextLayout.isFullWidth(para.charAt(i))) {
                        paraWidth += b;
                        i++;
                        fullWidthCharCount++;
                    }
                    else {
                        paraWidth += widthsArray[i];
                    }
                }

                // Spacing goes between chars, so n chars get n - 1 gaps, with each full-width pair
                // counted once.
                paraWidth = (para.length() - 1 - fullWidthCharCount) * wordSpacing + paraWidth;

                if (paraWidth > highestWidth) {
                    highestWidth = paraWidth;
                }
                if (para.length() > longestLength) {
                    longestLength = para.length() - fullWidthCharCount;
                }
            }

            // For example, 3 lines with a = 40 and line spacing 1.2 give 2 * 40 * 1.2 + 40 = 136.
            float totalHeight = element.getLineSpacing() * ((totalCount - 1) * a) + a;

            return new float[]{highestWidth, totalHeight, a};
        }
        else {
            float highestHeight = 0;

            // The column width comes from the advance of a single sample character.
            float[] charWidthArray = new float[1];
            paint.getTextWidths("\u6b63", charWidthArray);

            float fullWidthCharWidth = charWidthArray[0];
            for (String para : paragraphs) {
                // Compute vertical text height
                float paraHeight = 0;
                int charCount = 0;
                for (int i = 0; i < para.length(); i++) {
                    if (TextLayout.isFullWidth(para.charAt(i))) {
                        paraHeight += b;
                        i++;
                    }
                    else {
                        paraHeight += a;
                    }
                    charCount++;
                }
                // Each paragraph is a column; its height sums the chars plus n - 1 spacings, and
                // the tallest column sets the height.
                paraHeight = (charCount - 1) * wordSpacing + paraHeight;
                if (paraHeight > highestHeight) {
                    highestHeight = paraHeight;
                }
            }
            // The width sums column widths in the same way as the line heights above.
            float totalWidth = element.getLineSpacing() * ((totalCount - 1) * fullWidthCharWidth)
                + fullWidthCharWidth;
            return new float[]{totalWidth, highestHeight, fullWidthCharWidth};
        }
    }

    /**
     * Sets the font through the store for the current template id, then re-measures the frame.
     */
    private void applyFont(TextElement element, String fontName) {
        elementStore.setFont(element, fontName, chosenImageId);
        refreshTextFrame(element);
    }

    /**
     * Applies only the colors the group defines; shapes use its foreground as their fill and are
     * marked dirty.
     */
    private void applyBrushGroup(Element element, BrushGroup brushGroup) {
        if (element == null) {
            return;
        }

        element.clearId();

        if (element.isLabel()) {
            LabelElement labelElement = (LabelElement) element;
            if (brushGroup.tryToGetForegroundColor() != null) {
                labelElement.setForegroundBrushString(brushGroup.getForegroundBrushString());
            }
            if (brushGroup.tryToGetStrokeColor() != null) {
                labelElement.setStrokeBrushString(brushGroup.getStrokeBrushString());
            }
            if (brushGroup.tryToGetBackgroundColor() != null) {
                labelElement.setBackgroundBrushString(brushGroup.getBackgroundBrushString());
            }
        }
        else if (element.isShape()) {
            ShapeElement shapeElement = (ShapeElement) element;
            if (brushGroup.tryToGetForegroundColor() != null) {
                shapeElement.setFillBrushString(brushGroup.getForegroundBrushString());
            }
            elementStore.markDirty(element);
        }
    }

    /**
     * shadowParams must hold the radius, offset x and offset y as Float and the color as Integer;
     * other types fail the casts in applyShadow. Null params change nothing and push no snapshot.
     */
    public void setShadow(String shadowStyle, Object[] shadowParams) {
        if (shadowParams == null) {
            return;
        }

        pushUndoSnapshot();
        if (isEditing()) {
            for (Element element : selectedBatch) {
                applyShadow(element, shadowStyle, shadowParams);
            }
        }
        else {
            if (chosenElement != null) {
                applyShadow(chosenElement, shadowStyle, shadowParams);
            }
        }
    }

    private void applyShadow(Element element, String shadowStyle, Object[] shadowParams) {
        if (!isShadowable(element)) {
            return;
        }
        float shadowRadius = (Float) shadowParams[0];
        float shadowOffsetX = (Float) shadowParams[1];
        float shadowOffsetY = (Float) shadowParams[2];
        int shadowColor = (Integer) shadowParams[3];
        element.clearId();
        element.setShadowStyle(shadowStyle);
        element.setShadowRadius(shadowRadius);
        element.setShadowOffsetX(shadowOffsetX);
        element.setShadowOffsetY(shadowOffsetY);
        element.setShadowBrushString(BrushColors.toBrushString(shadowColor));
        if (Element.isShape(element)) {
            elementStore.markDirty(element);
        }
    }

    /**
     * Adds newSpacing to the line spacing after an undo snapshot. A group change is refused as a
     * whole if any label would go below 0; a chosen label or bubble is left unchanged if it would.
     */
    public void adjustLineSpacing(float newSpacing) {
        pushUndoSnapshot();
        if (isEditing()) {
            boolean overflow = false;
            for (Element element : selectedBatch) {
                if (element.isLabel() && ((LabelElement) element).getLineSpacing() + newSpacing < 0f) {
                    overflow = true;
                    break;
                }
            }
            if (overflow) {
                return;
            }
            for (Element element : selectedBatch) {
                if (element.isLabel()) {
                    TextElement labelElement = (TextElement) element;
                    float currentSpacing = labelElement.getLineSpacing() + newSpacing;
                    labelElement.clearId();
                    labelElement.setLineSpacing(currentSpacing);
                    refreshTextFrame(element);
                }
            }
        }
        else {
            if (chosenElement != null && chosenElement.isLabelOrBubble()) {
                TextElement labelElement = (TextElement) chosenElement;
                float currentSpacing = labelElement.getLineSpacing() + newSpacing;
                if (currentSpacing >= 0f) {
                    labelElement.clearId();
                    labelElement.setLineSpacing(currentSpacing);
                    refreshTextFrame(chosenElement);
                }
            }
        }
    }

    /**
     * Tells the mask drawer the size every time, but only a real change rescales. The mask cache
     * is recreated at the new size; if memory runs out, hasMaskBitmap stays false and mask mode
     * draws elements directly. Elements are rescaled by the width ratio; for example, 720 to 1080
     * gives 1.5.
     */
    public boolean setCanvasSize(int width, int height) {
        maskDrawer.onSetCanvasDimension(width, height);
        if (width == containerWidth && height == containerHeight) {
            return false;
        }
        float scale = width * 1F / containerWidth;
        PasteurLog.info(TAG, "setting dimension [" + width + ", " + height + ", " + scale + "]");
        containerWidth = width;
        containerHeight = height;
        elementStore.setContainerLayoutWidth(containerWidth);

        try {
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            hasMaskBitmap = true;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            hasMaskBitmap = false;
        }
        rescaleAll(scale);
        return true;
    }

    /**
     * Lets the store refresh fonts for the current template id, then redraws.
     */
    public void refreshFonts(String newFont) {
        elementStore.refreshFonts(newFont, chosenImageId);
        invalidate();
    }

    /**
     * Set the stroke width of the current LabelElement(s).
     *
     * @param strokeWidth    the stroke thickness
     * @param brushGroupList List of brush string group
     * @return if the brush string matches group list
     */
    public boolean setStrokeWidth(float strokeWidth, List<BrushGroup> brushGroupList) {
        // Group: every selected label that passes matchesBrushGroup gets the thickness and stroke
        // style "fill", and true is returned. Single: returns false when the chosen element does
        // not match; otherwise it is a label and gets the same settings.
        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (isTextLabel(element) && matchesBrushGroup(brushGroupList, element)) {
                    LabelElement e = (LabelElement) element;
                    e.clearId();
                    e.setStrokeThickness(strokeWidth);
                    e.setStrokeStyle("fill");
                }
            }
            return true;
        }
        else {
            if (chosenElement != null) {
                if (!matchesBrushGroup(brushGroupList, chosenElement)) {
                    return false;
                }
                LabelElement labelElement = (LabelElement) chosenElement;
                labelElement.clearId();
                labelElement.setStrokeThickness(strokeWidth);
                labelElement.setStrokeStyle("fill");
                return true;
            }
            return false;
        }
    }

    /**
     * Like setStrokeWidth, but for the background style; returns false only when a chosen element
     * fails matchesBrushGroup.
     */
    public boolean setBackgroundStyle(String backgroundStyle, List<BrushGroup> brushGroupList) {
        if (isEditing()) {
            for (Element element : selectedBatch) {
                if (element.isLabel() && matchesBrushGroup(brushGroupList, element)) {
                    LabelElement labelElement = (LabelElement) element;
                    labelElement.clearId();
                    labelElement.setBackgroundStyle(backgroundStyle);
                }
            }
            return true;
        }
        else {
            if (chosenElement != null) {
                if (!matchesBrushGroup(brushGroupList, chosenElement)) {
                    return false;
                }
                if (chosenElement.isLabel()) {
                    LabelElement labelElement = (LabelElement) chosenElement;
                    labelElement.clearId();
                    labelElement.setBackgroundStyle(backgroundStyle);
                }
            }
        }
        return true;
    }

    /**
     * For a label with a solid foreground, only the first group is looked at. If that group has
     * the same foreground, its stroke and background colors are copied onto the label, and true is
     * returned either way. Non-solid foregrounds, non-labels and empty lists give false.
     */
    private boolean matchesBrushGroup(List<BrushGroup> brushGroupList, Element element) {
        if (element != null && element.isLabel()) {
            for (BrushGroup brushGroup : brushGroupList) {
                LabelElement labelElement = (LabelElement) element;
                Brush foreground = labelElement.getForegroundBrush();
                if (foreground instanceof SolidColorBrush) {
                    if (foreground.equals(brushGroup.getForeground())) {
                        if (brushGroup.tryToGetStrokeColorString() != null) {
                            labelElement.setStrokeBrushString(brushGroup.tryToGetStrokeColorString());
                        }
                        if (brushGroup.tryToGetBackgroundColorString() != null) {
                            labelElement.setBackgroundBrushString(
                                brushGroup.tryToGetBackgroundColorString());
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With a mask, elements are rendered into a fresh bitmap of the same size, which is then drawn
     * onto the target; otherwise they are rendered straight onto it.
     */
    public void renderTo(Bitmap canvasBitmap) {
        if (hasMask()) {
            Canvas canvas = new Canvas(canvasBitmap);
            Bitmap elementRenderBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(),
                canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            renderToBitmap(elementRenderBitmap);
            canvas.drawBitmap(elementRenderBitmap, 0f, 0f, null);
        }
        else {
            renderToBitmap(canvasBitmap);
        }
    }

    /**
     * Gives the angle the sign of the rotation direction from (posx, posy) to (e1x, e1y) around
     * the pivot.
     */
    public static float orientationSign(float angle, float pivotX, float pivotY, float posx,
                                        float posy, float e1x, float e1y) {
        // When both points lie on one side of the pivot and cross the perpendicular axis, the
        // crossing direction fixes the sign. Otherwise, for two points in the same quadrant, a
        // start slope greater than the end slope gives a negative angle, and every remaining case
        // keeps the angle positive.
        if (posy < pivotY && e1y < pivotY) {
            if (posx < pivotX && e1x > pivotX) {
                return angle;
            }
            if (posx >= pivotX && e1x <= pivotX) {
                return -angle;
            }
        }
        if (posy > pivotY && e1y > pivotY) {
            if (posx < pivotX && e1x > pivotX) {
                return -angle;
            }
            if (posx > pivotX && e1x < pivotX) {
                return angle;
            }
        }
        if (posx < pivotX && e1x < pivotX) {
            if (posy < pivotY && e1y > pivotY) {
                return -angle;
            }
            if (posy > pivotY && e1y < pivotY) {
                return angle;
            }
        }
        if (posx > pivotX && e1x > pivotX) {
            if (posy > pivotY && e1y < pivotY) {
                return -angle;
            }
            if (posy < pivotY && e1y > pivotY) {
                return angle;
            }
        }
        float startSlope = (posy - pivotY) / (posx - pivotX);
        float endSlope = (e1y - pivotY) / (e1x - pivotX);
        if (posx > pivotX && posy > pivotY && e1x > pivotX && e1y > pivotY && startSlope > endSlope
            || posx > pivotX && posy < pivotY && e1x > pivotX && e1y < pivotY && startSlope > endSlope
            || posx < pivotX && posy < pivotY && e1x < pivotX && e1y < pivotY && startSlope > endSlope
            || posx < pivotX && posy > pivotY && e1x < pivotX && e1y > pivotY && startSlope > endSlope) {
            return -angle;
        }

        return angle;
    }

    /**
     * Snap angle to 0, 90, 180 or 270 when it is within 6 degrees of it.
     */
    public static float snapAngle(float angle) {
        // For example, 355 and 3 give 0, 92 gives 90, and 100 is unchanged; input is expected in
        // [0, 360).
        if (354 < angle || angle < 6) {
            return 0;
        }
        else if (84 < angle && angle < 96) {
            return 90;
        }
        else if (174 < angle && angle < 186) {
            return 180;
        }
        else if (264 < angle && angle < 276) {
            return 270;
        }
        else {
            return angle;
        }
    }

    /**
     * NONE: no group; SELECTING: a rubber band is being dragged; EDITING: a group is selected in
     * selectedBatch.
     */
    public enum EditMode {
        NONE, SELECTING, EDITING
    }

    /**
     * Receives the chosen element, an ElementBatch describing a new group, or null when nothing is
     * chosen.
     */
    public interface ChosenChangedListener {
        void onChosenChanged(Editable element);
    }

    public interface ElementActionListener {
        void onAction();
    }

    public interface EditListener {
        void onEdit();
    }

    public interface CopyListener {
        void onCopy(MotionEvent event, boolean isBatch);
    }

    /**
     * The pressed flag makes press and release idempotent: onPress runs once until a release, and
     * onRelease runs only after a press.
     */
    public abstract static class LongPressListener {

        /**
         * True between onPress and the following onRelease.
         */
        public boolean pressed;

        public static void press(LongPressListener listener) {
            listener.fire();
        }

        public static void release(LongPressListener listener) {
            listener.cancel();
        }

        private void cancel() {
            if (pressed) {
                pressed = false;
                onRelease();
            }
        }

        private void fire() {
            if (!pressed) {
                pressed = true;
                onPress();
            }
        }

        public abstract void onRelease();

        public abstract void onPress();
    }

    /**
     * Turns double taps, long presses and confirmed single taps into edit, copy and choose
     * actions.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Calls editListener.onEdit for a chosen label or bubble outside group mode, and only
            // if both the previous pointer position and this tap fall inside its bounds once
            // rotated back.
            if (chosenElement != null && lastTouch != null && !chosenElement.isShape() && !isEditingOrSelecting()) {
                RectF rect = elementStore.getBounds(chosenElement);
                if (rect == null) {
                    return false;
                }
                RectF eachRect = new RectF(rect);
                rotationMatrix.reset();
                rotationMatrix.setRotate(-chosenElement.getRotationAngle(), eachRect.centerX(), eachRect.centerY());
                float[] points = new float[4];
                points[0] = lastTouch.x;
                points[1] = lastTouch.y;
                points[2] = e.getX();
                points[3] = e.getY();
                rotationMatrix.mapPoints(points);
                if (eachRect.contains(points[0], points[1]) && eachRect.contains(points[2], points[3])) {
                    if (editListener != null) {
                        editListener.onEdit();
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * multiTouch stops the finger from dragging after a long press. On the delete handle
         * nothing happens. Inside the chosen element's padded area it asks to copy that element,
         * and in a group it asks to copy the group. With nothing chosen it clears the selection
         * and presses the listener.
         */
        @Override
        public void onLongPress(MotionEvent event) {
            multiTouch = true;

            if (isInsideDeleteButton(event)) {
                return;
            }

            if (chosenElement != null) {
                RectF rect = elementStore.getBounds(chosenElement);
                if (rect == null) {
                    return;
                }
                RectF rotateRect = expandRectWithPadding(rect);
                rotationMatrix.reset();
                rotationMatrix.setRotate(-chosenElement.getRotationAngle(), rotateRect.centerX(),
                    rotateRect.centerY());

                touchPoint[0] = event.getX();
                touchPoint[1] = event.getY();
                rotationMatrix.mapPoints(touchPoint);
                if (rotateRect.contains(touchPoint[0], touchPoint[1])) {
                    if (copyListener != null) {
                        copyListener.onCopy(event, false);
                    }
                }
            }
            else if (isEditing()) {
                if (copyListener != null) {
                    copyListener.onCopy(event, true);
                }
            }
            else {
                clearSelection();

                if (longPressListener != null) {
                    LongPressListener.press(longPressListener);
                }
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            clearSelection();

            // The selection is cleared before this check, so even a suppressed tap ends a group.
            if (suppressTap) {
                return false;
            }

            Element element;
            // Tapping the chosen element again cycles to the next element below it; elsewhere, the
            // smallest hit element wins.
            if (chosenElement != null && hitTest(event, chosenElement)) {
                element = findTopElementAt(event);
            }
            else {
                element = findSmallestElementAt(event);
            }

            if (element != null) {
                setChosenElement(element);
                moveToElement(element);
                lastChosenElement = chosenElement;
                invalidate();
                return true;
            }

            // A tap on empty space chooses nothing.
            setChosenElement(null);
            invalidate();

            return true;
        }
    }
}
