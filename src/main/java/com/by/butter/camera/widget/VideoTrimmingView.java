/*
 * Lets the user pick a time range of a video by scrolling a horizontal strip of thumbnails under a
 * fixed window and dragging handles drawn over it. Positions are kept in pixels and turned into
 * milliseconds through millisPerPixel, which is set once layout has measured the strip. setVideo
 * must be called first: it waits for layout, builds the adapter, starts the selection and calls
 * onLayoutReady. Scrolling and handle drags move scrollOffset and the selection edges and report
 * the moving edge through onPositionChanged, while the whole range goes through onRangeChanged at
 * setup, when scrolling goes idle or when the finger lifts.
 */
package com.by.butter.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.TrimActivity;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import app.common.player.ThumbnailGenerator;
import app.common.player.ThumbnailGenerator.ThumbnailCallback;
import app.common.player.ThumbnailGenerator.ThumbnailInfo;

import java.io.File;

public class VideoTrimmingView extends RelativeLayout {

    public static final String TAG = TrimActivity.class.getSimpleName();

    /**
     * sequenceWidth is the measured strip width, windowWidth is that width minus padding on both
     * sides, and minimalWidth is the shortest allowed selection in pixels.
     */
    public int sequenceWidth = 0, windowWidth, minimalWidth;
    public double millisPerPixel;
    public long durationMillis;
    /**
     * Sum of every dx from the scroll listener, which is how far the strip has scrolled in pixels.
     */
    public int scrollOffset = 0;
    /**
     * Last scroll state reported by the list; handle drags dispatch positions only while this is
     * idle.
     */
    public int trimState = RecyclerView.SCROLL_STATE_IDLE;

    public int handleWidth, padding;
    public TrimRangeView trimmer;

    public TrimListener listener;
    public ThumbnailGenerator frameLoader;

    @BindView(R.id.sequence)
    public RecyclerView mSequence;

    @BindInt(R.integer.trim_window_millis)
    public int mTimeInWindow;

    public VideoTrimmingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index 0 and 1, with defaults of 200 and 100 pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoTrimmingView);
        handleWidth = typedArray.getDimensionPixelSize(0, 200);
        padding = typedArray.getDimensionPixelSize(1, 100);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.view_video_cutting, this, true);

        // Binding must come after inflate so that the sequence view exists to be found.
        ButterKnife.bind(this);

        trimmer = new TrimRangeView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        trimmer.setLayoutParams(params);
        // The trimmer is added after the inflated layout, so it draws over the strip and gets
        // touches first.
        addView(trimmer);
        frameLoader = new ThumbnailGenerator(context);
    }

    /**
     * 该方法输出裁剪起始时间
     *
     * @return 裁剪起始时间(毫秒)
     */
    public long getTrimIn() {
        // Pixel offset times millisPerPixel: with scrollOffset 500, a start offset of 0 and 10 ms
        // per pixel, the result is 5000 ms. Negative results are clamped to 0.
        long result = (long) ((scrollOffset + trimmer.getStartOffset()) * millisPerPixel);
        if (result < 0L) {
            result = 0L;
        }
        return result;
    }

    /**
     * 该方法输出裁剪终止时长，若终止时长大于媒体时长，则返回媒体时长
     *
     * @return 裁剪终止时长(毫秒)
     */
    public long getTrimOut() {
        long result = (long) ((scrollOffset + trimmer.getEndOffset()) * millisPerPixel);
        // An end that lies past the duration or within 100 ms of it snaps to the duration: an end
        // of 13800 with a duration of 13850 returns 13850.
        if (result > durationMillis || (durationMillis - result) < 100L) {
            result = durationMillis;
        }
        return result;
    }

    /**
     * 该方法设置当前播放器进度线
     *
     * @param progress 当前进度(毫秒)
     */
    public void setProgress(Long progress) {
        // This is the inverse of the trim mapping. With 6000 ms at 10 ms per pixel, scrollOffset
        // 500 and padding 100, the playhead goes to x = 600 - 500 + 100 = 200.
        trimmer.setPlayhead((int) (progress / millisPerPixel) - scrollOffset + padding);
    }

    /**
     * 该方法释放底层相关资源占用
     */
    public void clearFrameLoader() {
        if (frameLoader != null) {
            frameLoader.release();
        }
    }

    /**
     * 该方法设置媒体及相关参数
     *
     * @param video    媒体的Uri路径
     * @param duration 媒体时长（毫秒）
     * @param listener 留存的消息接受者
     */
    public void setVideo(final Uri video, Long duration, TrimListener listener) {

        durationMillis = duration;

        this.listener = listener;

        frameLoader.setSourceUri(video);

        // Waits for layout so the strip has a real width and height; the listener removes itself
        // so setup runs once.
        mSequence.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);

                setupSequence(mSequence.getWidth(), mSequence.getHeight());
            }
        });
    }

    private void setupSequence(final int width, int height) {

        sequenceWidth = width;
        // Example: a width of 1080 with padding 100 gives a window of 880 px. A 60000 ms video
        // with a 15000 ms window then gives about 17.05 ms per pixel, and a 10000 ms video fills
        // the window at about 11.36 ms per pixel.
        windowWidth = width - padding * 2;

        if (durationMillis > mTimeInWindow) {
            millisPerPixel = (double) mTimeInWindow / (double) windowWidth;
        } else {
            millisPerPixel = (double) durationMillis / (double) windowWidth;
        }

        // Converts the minimal trim length from milliseconds to pixels at the scale just chosen.
        minimalWidth = (int) (getContext().getResources().getInteger(R.integer.trim_minimal_millis) / millisPerPixel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mSequence.setLayoutManager(layoutManager);

        // The measured height is passed so that the thumbnails are square.
        RecyclerView.Adapter<FrameViewHolder> adapter = new SequenceAdapter(getContext(), frameLoader, durationMillis, height, padding, millisPerPixel);
        mSequence.setAdapter(adapter);

        // The scroll listener is attached only after the adapter's first layout pass.
        mSequence.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                mSequence.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                mSequence.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    // The first onScrolled callback is skipped, so it neither moves scrollOffset
                    // nor reports a position.
                    public boolean ignoreFirst = true;

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (ignoreFirst) {
                            ignoreFirst = false;
                        } else {
                            scrollBy(dx);
                        }
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        setTrimState(newState);
                    }
                });
            }
        });

        // When the whole video fits in the window, the selection length is locked, which lets the
        // user move the selection as a block.
        trimmer.startSelection(durationMillis <= mTimeInWindow);

        // The listener is told about readiness before it receives the initial range.
        if (listener != null) {
            listener.onLayoutReady();
        }
        dispatchRange();
    }

    private void scrollBy(int dx) {
        scrollOffset += dx;
        // A negative dx reports the start edge, and any other dx reports the end edge.
        dispatchTrim(dx < 0);
    }

    private void setTrimState(int newState) {
        this.trimState = newState;
        if (this.trimState == RecyclerView.SCROLL_STATE_IDLE) {
            dispatchRange();
        }
    }

    private void dispatchTrim(boolean minScrollFirst) {

        if (listener == null)
            return;

        long position ;
        // minScrollFirst picks the start edge; otherwise the end edge is reported.
        if (minScrollFirst){
            position = (long) ((scrollOffset + trimmer.getStartOffset()) * millisPerPixel);
        }else {
            position = (long) ((scrollOffset + trimmer.getEndOffset()) * millisPerPixel);
        }

        // The position is clamped to the range from 0 to durationMillis - 1, so it never reaches
        // the duration itself.
        if (position < 0) {
            position = 0L;
        }
        if (position >= durationMillis) {
            position = durationMillis - 1;
        }

        // A playhead value of -1 hides the progress line while the user is trimming.
        trimmer.setPlayhead(-1);
        listener.onPositionChanged(position);
    }

    private void dispatchRange() {

        if (listener == null)
            return;

        long startPosition = (long) ((scrollOffset + trimmer.getStartOffset()) * millisPerPixel);
        long endPosition = (long) ((scrollOffset + trimmer.getEndOffset()) * millisPerPixel);
        // The end uses the same snapping as getTrimOut, and the start is clamped the same way as
        // in getTrimIn.
        if (endPosition > durationMillis || durationMillis - endPosition < 100L) {
            endPosition = durationMillis;
        }
        if (startPosition < 0L) {
            startPosition = 0L;
        }

        trimmer.setPlayhead(-1);
        listener.onRangeChanged(startPosition, endPosition);
    }

    public interface TrimListener {
        void onLayoutReady();

        void onPositionChanged(long position);

        void onRangeChanged(long in, long out);
    }

    /**
     * Draws and edits the selection in its own pixel coordinates, where x = padding is the start
     * of the visible window. The start handle occupies [selectionStart - handleWidth,
     * selectionStart) and the end handle occupies [selectionEnd, selectionEnd + handleWidth).
     */
    public class TrimRangeView extends View implements OnTouchListener {

        public static final int DRAG_NONE = 0;
        public static final int DRAG_START = 1;
        public static final int DRAG_END = 2;
        public static final int DRAG_MOVE = 3;

        public Paint paint;
        /**
         * dragDelta is the offset from the touch point to the edge being dragged, so the edge does
         * not jump to the finger.
         */
        public int dragMode = DRAG_NONE, dragDelta;
        public boolean hasSelection = false, lockedLength = false;
        public int selectionStart, selectionEnd, playhead;
        public int accentColor;
        public int textColor;

        public TrimRangeView(Context context) {
            super(context);
            this.paint = new Paint();
            this.paint.setColor(Color.RED);
            setOnTouchListener(this);
            accentColor = context.getResources().getColor(R.color.yellow);
            textColor = context.getResources().getColor(R.color.textYellow_on_white);
        }

        @Override
        public void onDraw(Canvas canvas) {
            // Nothing is drawn until startSelection has run.
            if (!hasSelection) {
                return;
            }

            drawHandle(canvas, selectionStart - handleWidth);
            drawHandle(canvas, selectionEnd);
            drawBars(canvas);
            drawMask(canvas);
            drawPlayhead(canvas);

        }

        private void drawPlayhead(Canvas canvas) {
            // A negative playhead hides the line; otherwise a 4 px wide bar is drawn centred on
            // it.
            if (playhead < 0) {
                return;
            }
            paint.setColor(accentColor);
            canvas.drawRect(playhead - 2, 0, playhead + 2, canvas.getHeight(), paint);
        }

        private void drawHandle(Canvas canvas, int left) {
            paint.setColor(accentColor);
            canvas.drawRect(left, 0, left + handleWidth, canvas.getHeight(), paint);
            paint.setColor(textColor);
            paint.setStrokeWidth(6);
            // Two grip lines are drawn at 3/8 and 5/8 of the handle width, spanning 2/5 to 3/5 of
            // the height.
            canvas.drawLine(left + handleWidth * 3 / 8, canvas.getHeight() * 2 / 5, left + handleWidth * 3 / 8, canvas.getHeight() * 3 / 5, paint);
            canvas.drawLine(left + handleWidth * 5 / 8, canvas.getHeight() * 2 / 5, left + handleWidth * 5 / 8, canvas.getHeight() * 3 / 5, paint);
        }

        private void drawBars(Canvas canvas) {
            paint.setColor(accentColor);
            canvas.drawRect(selectionStart, 0, selectionEnd, 10, paint);
            canvas.drawRect(selectionStart, canvas.getHeight() - 10, selectionEnd, canvas.getHeight(), paint);
        }

        private void drawMask(Canvas canvas) {
            // A mostly opaque white mask covers everything outside the two handles.
            paint.setColor(0xF0FFFFFF);
            canvas.drawRect(0, 0, selectionStart - handleWidth, canvas.getHeight(), paint);
            canvas.drawRect(selectionEnd + handleWidth, 0, canvas.getWidth(), canvas.getHeight(), paint);
        }

        public void startSelection(boolean lockLength) {
            hasSelection = true;
            selectionStart = padding;
            // The selection starts out spanning the whole window, between the two paddings.
            selectionEnd = sequenceWidth - padding;
            lockedLength = lockLength;
            invalidate();
        }

        public void setPlayhead(int playhead) {
            // The view redraws only when the playhead value actually changes.
            if (this.playhead != playhead) {
                this.playhead = playhead;
                invalidate();
            }
        }

        private boolean isOnStartHandle(int touchX) {
            // Each hit test overwrites dragDelta. Because beginDrag stops at the first hit,
            // dragDelta is left from the check that matched.
            dragDelta = selectionStart - touchX;
            return touchX >= selectionStart - handleWidth && touchX < selectionStart;
        }

        private boolean isOnEndHandle(int touchX) {
            dragDelta = selectionEnd - touchX;
            return touchX >= selectionEnd && touchX < selectionEnd + handleWidth;
        }

        private boolean isInsideSelection(int touchX) {
            dragDelta = selectionStart - touchX;
            // Dragging the whole block is allowed only when the selection is narrower than a third
            // of the strip, or when the length is locked.
            return touchX >= selectionStart && touchX < selectionEnd
                    && (selectionEnd - selectionStart < sequenceWidth / 3 || lockedLength);
        }

        private boolean isValidSelection(int left, int right) {
            // The selection must be wider than minimalWidth and stay within the two paddings.
            return right - left > minimalWidth
                    && left >= padding
                    && right <= sequenceWidth - padding;
        }

        /**
         * Handles are tested before the interior, so a touch on a handle resizes rather than
         * moves.
         */
        private boolean beginDrag(int touchX) {
            if (isOnStartHandle(touchX)) {
                dragMode = DRAG_START;
            } else if (isOnEndHandle(touchX)) {
                dragMode = DRAG_END;
            } else if (isInsideSelection(touchX)) {
                dragMode = DRAG_MOVE;
            } else {
                dragMode = DRAG_NONE;
                return false;
            }
            return true;
        }

        private boolean dragTo(int touchX) {
            if (dragMode == DRAG_START) {
                int left = touchX + dragDelta;
                // A drag that would make the selection invalid is ignored, but the move is still
                // consumed and the view redrawn.
                if (isValidSelection(left, selectionEnd)) {
                    selectionStart = left;
                    if (trimState == RecyclerView.SCROLL_STATE_IDLE) {
                        dispatchTrim(true);
                    }
                }
                return true;
            } else if (dragMode == DRAG_END) {
                int right = touchX + dragDelta;
                if (isValidSelection(selectionStart, right)) {
                    selectionEnd = right;
                    if (trimState == RecyclerView.SCROLL_STATE_IDLE) {
                        dispatchTrim(false);
                    }
                }
                return true;
            } else if (dragMode == DRAG_MOVE) {
                int left = touchX + dragDelta;
                // Moving shifts both edges by the same amount, so the width stays the same.
                int right = selectionEnd + left - selectionStart;
                if (isValidSelection(left, right)) {
                    selectionStart = left;
                    selectionEnd = right;
                    if (trimState == RecyclerView.SCROLL_STATE_IDLE) {
                        dispatchTrim(true);
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchX = (int) event.getX();
            boolean needInvalidate = true;

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down outside the handles and the selection returns false and leaves the
                    // gesture unconsumed, so the views beneath, such as the strip, can take it.
                    needInvalidate = beginDrag(touchX);
                    break;
                case MotionEvent.ACTION_MOVE:
                    needInvalidate = dragTo(touchX);
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger ends the drag and reports the final range if the strip is
                    // not scrolling.
                    dragMode = DRAG_NONE;
                    if (trimState == RecyclerView.SCROLL_STATE_IDLE) {
                        dispatchRange();
                    }
                    break;
                default:
                    needInvalidate = false;
                    break;
            }
            if (needInvalidate) {
                invalidate();
            }
            return needInvalidate;
        }

        public int getStartOffset() {
            // Offsets are measured from the left padding, so 0 means the start of the window.
            return selectionStart - padding;
        }

        public int getEndOffset() {
            return selectionEnd - padding;
        }
    }

    /**
     * List items run as one padding spacer, frameCount square frames, an optional narrower or
     * wider tail frame, and a closing spacer.
     */
    public static class SequenceAdapter extends RecyclerView.Adapter<FrameViewHolder> {

        public static final int TYPE_FRAME = 0;
        public static final int TYPE_PADDING = 1;
        public static final int TYPE_TAIL = 2;

        public Context context;
        public ThumbnailGenerator frameLoader;
        public int frameWidth, frameHeight, spacerWidth, frameCount, partialWidth, partialFlag;


        public SequenceAdapter(Context context, ThumbnailGenerator frameLoader, long durationMillis, int frameHeight, int spacerWidth, double millisPerPixel) {
            this.context = context;
            this.frameLoader = frameLoader;
            // frameWidth holds the milliseconds covered by one square frame, frameHeight times
            // millisPerPixel; for example, 120 px at 17.05 ms per pixel gives 2046.
            this.frameWidth = (int) (1.0 * frameHeight * millisPerPixel);
            this.frameHeight = frameHeight;
            this.spacerWidth = spacerWidth;

            // Total strip length in pixels, split into square frames plus a remainder.
            int totalWidth = (int) (durationMillis / millisPerPixel);

            this.frameCount = totalWidth / frameHeight;
            int left = totalWidth - this.frameCount * frameHeight;
            // Example with a frame height of 100: a total of 1003 gives 10 frames with a remainder
            // of 3. Since 100 / 3 > 20, this becomes 9 frames and a 103 px tail. A total of 1050
            // keeps 10 frames and adds a 50 px tail.
            if (left == 0) {
                this.partialFlag = 0;
            } else if ((frameHeight / left > 20) && (this.frameCount > 0)) {
                this.partialFlag = 1;
                this.frameCount -= 1;
                this.partialWidth = frameHeight + left;
            } else {
                this.partialFlag = 1;
                this.partialWidth = left;
            }

        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            if (viewType == TYPE_PADDING) {
                v = new ImageView(context);
                ((ImageView) v).setBackgroundColor(context.getResources().getColor(R.color.white));
                // Spacers are padding wide, so the first and last frames can scroll into the
                // window.
                v.setLayoutParams(new ViewGroup.LayoutParams(spacerWidth, frameHeight));
            } else if (viewType == TYPE_FRAME) {
                v = new ButterDraweeView(context);
                v.setLayoutParams(new ViewGroup.LayoutParams(frameHeight, frameHeight));
            } else {
                v = new ButterDraweeView(context);
                v.setLayoutParams(new ViewGroup.LayoutParams(partialWidth, frameHeight));
            }
            return new FrameViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final FrameViewHolder holder, final int position) {

            int type = getItemViewType(position);

            if (type == TYPE_PADDING) {
                return;
            }

            // Subtracting one skips the leading spacer, so the first frame maps to offset 0.
            holder.frameOffset = (position - 1) * frameWidth;

            // The holder is passed as the callback, so a thumbnail that is not ready yet can
            // arrive later through onThumbnailReady.
            ThumbnailInfo thumbnail = frameLoader.requestThumbnail((position - 1) * frameWidth, holder);

            if (thumbnail != null) {
                holder.onThumbnailReady(thumbnail);
            } else if (type == TYPE_FRAME) {
                Uri uri = new Uri.Builder().scheme("res")
                        .path(String.valueOf(R.color.white))
                        .build();
                ((ButterDraweeView) holder.itemView).setImageURI(uri);
            }
        }

        @Override
        public int getItemCount() {
            // The two extra items are the leading and trailing spacers.
            return frameCount + partialFlag + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The last index, 1 + frameCount + partialFlag, is the trailing spacer, and anything
            // between the frames and that spacer is the tail.
            if (position == 0 || position == 1 + frameCount + partialFlag) {
                return TYPE_PADDING;
            }
            if (position - 1 < frameCount) {
                return TYPE_FRAME;
            } else {
                return TYPE_TAIL;
            }
        }

        @Override
        public long getItemId(int position) {
            return position * frameWidth;
        }
    }

    public static class FrameViewHolder extends RecyclerView.ViewHolder implements ThumbnailCallback {

        /**
         * Set on each bind and checked when a thumbnail arrives, so a recycled holder ignores
         * thumbnails meant for an earlier position.
         */
        public long frameOffset;

        public FrameViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onThumbnailReady(ThumbnailInfo thumbnail) {
            // The image is set only for a thumbnail whose timeUs matches this holder's current
            // offset and that has a non-empty file path.
            if ((thumbnail != null) && (thumbnail.timeUs == frameOffset) && !TextUtils.isEmpty(thumbnail.filePath)) {
                ((ButterDraweeView) itemView).setImageUri(Uri.fromFile(new File(thumbnail.filePath)).toString());
            }
        }
    }
}
