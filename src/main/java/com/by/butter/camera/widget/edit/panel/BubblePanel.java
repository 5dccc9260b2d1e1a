/*
 * Shows a horizontal strip of bubble thumbnails in an editor panel and inserts the tapped bubble's
 * element into the editor layout. On inflate it binds the RecyclerView, sets up the adapter,
 * layout manager, spacing and a tap listener, then queries Realm for BubbleList rows whose type
 * equals getBubbleListType(). A change listener pushes the bubbles of the single matching list
 * into the adapter; it is re-registered and run once on attach and removed on detach. A tapped
 * bubble whose font is a builtin font with no local path opens a download prompt: choosing
 * download only enqueues the font, while cancelling inserts the bubble anyway.
 */
package com.by.butter.camera.widget.edit.panel;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.bubble.Bubble;
import com.by.butter.camera.entity.bubble.BubbleList;
import com.by.butter.camera.entity.edit.element.BubbleElement;
import com.by.butter.camera.entity.privilege.Font;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import feed.adapter.BaseRecyclerAdapter;
import app.download.schema.DownloadManager;
import app.download.schema.DownloadTask;
import app.download.schema.FontSchema;
import app.privilege.PrivilegesManager;
import app.storage.realm.RealmPersistence;
import app.common.PasteurLog;
import app.main.base.core.util.feed.ConfirmListener;
import app.common.toast.ToastUtils;
import app.view.DimenUtils;
import app.brush.ui.EditorPanelView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import androidx.recyclerview.widget.SimpleItemAnimator;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import java.io.File;

public class BubblePanel extends EditorPanelView {

    public static final String TAG = "BubblePanel";

    /**
     * Created once in onFinishInflate from getAdapter(); the Realm listener replaces its items
     * whenever the bubble list changes.
     */
    public BubbleAdapter adapter;

    @BindView(R.id.bubbles)
    public RecyclerView mBubbles;

    /**
     * Live Realm query result. Its listener is added in onFinishInflate, removed on detach and
     * added again on attach.
     */
    public RealmResults<BubbleList> bubbleResults;

    private RealmChangeListener<RealmResults<BubbleList>> bubblesListener;

    public BubblePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * pos comes from the ConfirmListener tap. A null bubble, or one that is no longer a valid
     * Realm object, is ignored.
     */
    public void selectBubble(int pos) {
        Bubble bubble = adapter.getItem(pos);
        if (bubble != null && bubble.isValid()) {
            checkFontAndApply(bubble.getElement());
        }
    }

    public void checkFontAndApply(final BubbleElement element) {
        if (element == null) {
            return;
        }
        // Found by matching the element's font name against each builtin font's name; the first
        // match wins and null means no match.
        Font face = null;
        for (Font font : PrivilegesManager.INSTANCE.getBuiltinFonts()) {
            if (TextUtils.equals(font.getName(), element.getFontName())) {
                face = font;
                break;
            }
        }
        // An element whose font is not a builtin one is still inserted, after logging the miss.
        if (face == null) {
            PasteurLog.error(TAG, "Not find builtin fonts");
            insertBubble(element);
            return;
        }
        // A non-empty path means the font file is already on the device, so the element is
        // inserted at once.
        if (!TextUtils.isEmpty(face.getPath())) {
            insertBubble(element);
            return;
        }
        // The font is not on the device yet: offer to download it first
        final Font target = face;
        new ButterBottomSheetDialog.Builder(getContext())
                .title(getResources().getString(R.string.font_download_hint, face.getName(), Formatter.formatFileSize(getContext(), face.getSize())))
                .addAction(R.string.font_download_download)
                .cancelText(R.string.font_download_cancel)
                .listener(new ButterBottomSheetDialog.EmptyActionListener() {
                    @Override
                    public void onAction(int item) {
                        ToastUtils.show(BubblePanel.this.getContext().getString(R.string.font_download_status_downloading, target.getName()));
                        // Only the download is queued here; the bubble is not inserted, so the
                        // user has to tap it again once the font is available.
                        DownloadManager.INSTANCE.enqueue(new DownloadTask(target.getId(), new FontSchema(target.getId())));
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the prompt inserts the bubble even though its font has not
                        // been downloaded.
                        BubblePanel.this.insertBubble(element);
                    }
                }).build().show(getFragmentManager(), TAG);
    }

    /**
     * Returns a new adapter on each call. onFinishInflate calls it once and keeps the result in
     * adapter; any other adapter it returns is not attached to the list.
     */
    public BubbleAdapter getAdapter() {
        return new BubbleAdapter();
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item gets 20 px above, below and to its right. Only the view at child
                // index 0 also gets 20 px on its left, so neighbours are one 20 px gap apart and
                // the strip is padded 20 px at both ends.
                outRect.top = 20;
                outRect.bottom = 20;
                outRect.right = 20;
                if (parent.indexOfChild(view) == 0) {
                    outRect.left = 20;
                }
            }
        };
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        adapter = getAdapter();
        mBubbles.setAdapter(adapter);
        mBubbles.setLayoutManager(getLayoutManager());
        mBubbles.addItemDecoration(getItemDecoration());
        // ConfirmListener reports the position of a confirmed tap, which is passed to
        // selectBubble.
        mBubbles.addOnItemTouchListener(new ConfirmListener(getContext()) {
            @Override
            public void onConfirm(int pos) {
                selectBubble(pos);
            }
        });

        PasteurLog.info(TAG, "getting bubbles:" + getBubbleListType());
        bubbleResults = RealmPersistence.getRealm()
                .where(BubbleList.class)
                .equalTo("type", getBubbleListType())
                .findAll();
        bubblesListener = new RealmChangeListener<RealmResults<BubbleList>>() {
            @Override
            public void onChange(RealmResults<BubbleList> element) {
                // Items are updated only when the result is valid and holds exactly one
                // BubbleList. With zero or several matches the adapter keeps its current items.
                if (element.isValid() && element.size() == 1) {
                    BubbleList bubbles = element.first();
                    // A matching list with a null bubble collection also leaves the current items
                    // in place.
                    if (bubbles.getBubbles() == null) {
                        PasteurLog.info(TAG, "bubble list is empty");
                        return;
                    }
                    PasteurLog.info(TAG, "bubbles changed:" + bubbles.getBubbles().size());
                    if (adapter != null) {
                        adapter.setItems(bubbles.getBubbles());
                    }
                } else {
                    PasteurLog.info(TAG, "bubble list invalid or has wrong size, return");
                }
            }
        };
        bubbleResults.addChangeListener(bubblesListener);
        // A subclass that returns false from isAnimationEnabled turns off change animations. The
        // cast requires the list's item animator to be a SimpleItemAnimator, which RecyclerView's
        // default DefaultItemAnimator is.
        if (!isAnimationEnabled()) {
            ((SimpleItemAnimator) mBubbles.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    @Override
    public void onBindEditor(ContextualEditor editor) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps the listener from being registered twice, because
        // onFinishInflate has already added it and attach can happen more than once. The direct
        // onChange call then loads the current data without waiting for a Realm change.
        bubbleResults.removeChangeListener(bubblesListener);
        bubbleResults.addChangeListener(bubblesListener);
        bubblesListener.onChange(bubbleResults);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // While detached, no adapter updates happen; onAttachedToWindow restores the listener and
        // refreshes the data.
        bubbleResults.removeChangeListener(bubblesListener);
    }

    /**
     * Matched against the type field of BubbleList; a subclass can override this to show a
     * different list.
     */
    public String getBubbleListType() {
        return "edit";
    }

    /**
     * 是否启用列表动画
     */
    public boolean isAnimationEnabled() {
        return true;
    }

    /**
     * The layout is refreshed and invalidated after the insert so the new element is drawn.
     */
    public void insertBubble(BubbleElement element) {
        getLayout().insertElement(element, true, false);
        getLayout().refresh();
        getLayout().invalidate();
    }

    public class BubbleViewHolder extends RecyclerView.ViewHolder {
        public ButterDraweeView thumbnail;

        public BubbleViewHolder(ButterDraweeView itemView) {
            super(itemView);
            this.thumbnail = itemView;
        }
    }

    public class BubbleAdapter extends BaseRecyclerAdapter<Bubble, BubbleViewHolder> {
        @Override
        public BubbleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            ButterDraweeView thumbnail = (ButterDraweeView) LayoutInflater.from(BubblePanel.this.getContext())
                    .inflate(R.layout.item_bubble, parent, false);
            return new BubbleViewHolder(thumbnail);
        }

        @Override
        public void onBindViewHolder(BubbleViewHolder holder, int position) {
            Bubble bubble = getItem(position);
            // Deleted or not-yet-loaded Realm bubbles are skipped, as are bubbles without a
            // thumbnail path. In both cases the recycled holder keeps whatever image it last
            // showed.
            if (!bubble.isValid() || !bubble.isLoaded()) {
                PasteurLog.info(TAG, "bubble invalid or unloaded");
                return;
            }
            String thumb = bubble.getThumbFilePath();
            if (thumb == null) {
                return;
            }

            int size = DimenUtils.getDimensionPixelSize(BubblePanel.this.getContext(), R.dimen.bubble_panel_item_size);
            // The local thumbnail file is decoded resized to the panel's item size in both
            // dimensions, so a large file is not decoded at full resolution.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(thumb)))
                    .setResizeOptions(new ResizeOptions(size, size)).build();

            // Passing the holder's old controller lets Fresco reuse it when the view is recycled.
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.thumbnail.getController()).setImageRequest(request)
                    .build();
            holder.thumbnail.setController(controller);
        }
    }
}
