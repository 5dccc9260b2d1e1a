/*
 * Adapts a Realm-backed list of feed records to a RecyclerView whose rows are headers first, then
 * one row per feed record, then a single loading footer. Each row's view type packs a category in
 * bits 20-23, a layout variant taken from the layout mode in bits 16-19, and either media flags or
 * an ad id in the low bits. onCreateViewHolder unpacks those bits to pick a layout, and
 * onBindViewHolder hands the record to the inflated item view. bindFeedList supplies the data: it
 * queries the results and registers a change listener that turns change records into full or
 * ranged notifications, offset by the header count.
 */
package feed.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.by.butter.camera.entity.feed.Feed;
import com.by.butter.camera.widget.LoadingFooter;
import com.by.butter.camera.widget.feed.FeedViewItemAd;
import com.by.butter.camera.widget.feed.FeedViewItemArticle;
import com.by.butter.camera.widget.feed.FeedViewItemArticlePoster;
import com.by.butter.camera.widget.feed.FeedViewItemBanner;
import com.by.butter.camera.widget.feed.FeedViewItemButtons;
import com.by.butter.camera.widget.feed.FeedViewItemInteractiveCard;
import com.by.butter.camera.widget.feed.FeedViewItemLink;
import com.by.butter.camera.widget.feed.FeedViewItemMiniBanner;
import com.by.butter.camera.widget.feed.FeedViewItemTilingFull;
import com.by.butter.camera.widget.feed.FeedViewItemTilingPoster;
import com.by.butter.camera.widget.feed.FeedViewItemUpload;
import com.bybutter.camera.R;

import app.common.PasteurLog;
import app.common.text.StringUtils;

import app.feed.inject.FeedItemView;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedSchema;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import app.component.ViewProcessor;
import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * 信息流列表适配器。
 * 负责按信息流类型创建并绑定对应的视图。
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {

    /**
     * Column layout of the feed; each mode also selects the variant bits added to every feed view
     * type.
     */
    public enum LayoutMode {
        SINGLE,
        DOUBLE,
        TRIPLE;

        /**
         * Maps an ordinal back to a mode, returning null for anything outside 0..2 rather than
         * throwing.
         */
        public static LayoutMode valueOfIndex(int value) {
            if (value >= 0 && value < LayoutMode.values().length) {
                return LayoutMode.values()[value];
            }
            return null;
        }

        /**
         * One column per step: SINGLE gives 1, DOUBLE 2, TRIPLE 3.
         */
        public int getSpanCount() {
            return ordinal() + 1;
        }
    }

    /**
     * Maps a feed's managed id to an int that computeViewType ORs into the ad view type.
     */
    public interface IdResolver {
        int resolveId(String managedId);
    }

    /**
     * Hands out ids in first-seen order starting from 1, because nextId is incremented before use,
     * so 0 is never returned; a repeated managedId gets its earlier id back, and a null id is
     * accepted as a HashMap key and gets its own id.
     */
    public static class IncrementalIdResolver implements IdResolver {
        public int nextId = 0;
        public Map<String, Integer> idMap = new HashMap<>();

        @Override
        public int resolveId(String managedId) {
            if (idMap.containsKey(managedId)) {
                return idMap.get(managedId);
            }

            nextId++;
            idMap.put(managedId, nextId);

            return nextId;
        }
    }

    /**
     * TYPE_MASK selects the category in bits 20-23 and SUBTYPE_MASK the layout variant in bits
     * 16-19; media flags sit at bits 8-9. Example: a live photo in DOUBLE mode is 0x00300000 |
     * 0x00020000 | 0x100 = 0x00320100.
     */
    public static final int TYPE_MASK = 0x0f << 20;
    public static final int SUBTYPE_MASK = 0x0f << 16;
    public static final int VARIANT_FULL = 0x01 << 16;
    public static final int VARIANT_POSTER_A = 0x02 << 16;
    public static final int VARIANT_POSTER_B = 0x03 << 16;
    public static final int FLAG_LIVE_PHOTO = 0x01 << 8;
    public static final int FLAG_VIDEO = 0x02 << 8;

    /**
     * Headers use the full category nibble with the header index in the low bits, so viewType -
     * EXTRA_VIEW_TYPE recovers the index; header 2 is 0x00F00002.
     */
    public static final int EXTRA_VIEW_TYPE = 0x0f << 20;
    /**
     * Carries no variant bits, which lets onBindViewHolder compare it with == instead of masking.
     */
    public static final int FOOTER_VIEW_TYPE = 0x01 << 20;
    public static final int RECOMMENDATION_VIEW_TYPE = 0x02 << 20;
    public static final int TILING_VIEW_TYPE = 0x03 << 20;
    public static final int UPLOAD_VIEW_TYPE = 0x04 << 20;
    public static final int ARTICLE_VIEW_TYPE = 0x05 << 20;
    public static final int AD_VIEW_TYPE = 0x06 << 20;
    public static final int LINK_VIEW_TYPE = 0x07 << 20;
    public static final int BANNER_VIEW_TYPE = 0x08 << 20;
    public static final int MINI_BANNER_VIEW_TYPE = 0x09 << 20;
    public static final int BUTTONS_VIEW_TYPE = 0x0A << 20;
    public static final int INTERACTIVE_CARD_VIEW_TYPE = 0x0B << 20;

    public static final String TAG = "FeedAdapter";
    public Context context;
    public ViewProcessor viewProcessor;
    public LayoutMode layoutMode = LayoutMode.SINGLE;
    public LayoutInflater inflater;

    /**
     * Set whenever a footer holder is created and null until then, so showFooter, hideFooter and
     * isFooterPosition treat it as absent before that.
     */
    @Nullable
    public LoadingFooter footer;

    /**
     * Header rows in display order; their count offsets every feed position in this adapter.
     */
    public List<View> headerViews = new LinkedList<>();

    /**
     * Captured in onAttachedToRecyclerView; the change listener uses it to scroll back to the top.
     */
    @Nullable
    public RecyclerView recyclerView;

    /**
     * Query result over the bound feed list; null until bindFeedList runs.
     */
    @Nullable
    public RealmResults<FeedSchema> feedResults;

    public FeedRequestContext feedList;
    /**
     * Replaceable through setIdResolver; the default numbers ads incrementally.
     */
    public IdResolver idResolver = new IncrementalIdResolver();
    /**
     * Sequence of the last change record handled; a record is applied as a range only when its
     * sequence is exactly one more than this.
     */
    public int lastFeedPosition;

    /**
     * The change-record object currently observed, kept so a rebind can detach the listener from
     * it.
     */
    public app.feed.request.FeedAdapter activeFeedRecord;
    public RealmChangeListener<app.feed.request.FeedAdapter> changeListener;

    public FeedAdapter(@NonNull Context context) {
        this.context = context;
        this.viewProcessor = ViewProcessorBuilder.builder()
                .viewProcessorContext(new ViewProcessorContext(context))
                .build();
        this.inflater = LayoutInflater.from(context);

        // Stable ids come from getItemId: header view ids and feed hash codes.
        setHasStableIds(true);
    }

    //region Settings.

    /**
     * 清空头部视图
     */
    public void clearHeaders() {
        headerViews.clear();
    }

    /**
     * 获取头部视图数量
     */
    public int getHeaderCount() {
        return headerViews.size();
    }

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public void showFooter() {
        if (footer != null) {
            footer.show();
        }
    }

    public void hideFooter() {
        if (footer != null) {
            footer.hide();
        }
    }

    /**
     * Headers plus feed records plus one slot for the footer, which is counted even before the
     * footer view exists. Example: 2 headers and 5 records give 8 rows; a missing or invalid
     * result set gives headers + 1.
     */
    private int computeItemCount() {
        int count = 1 + headerViews.size();
        if (feedResults != null && feedResults.isValid()) {
            count += feedResults.size();
        }
        return count;
    }

    /**
     * Positions below the header count are headers and the last row is the footer; the rest map to
     * feed index position - headers. A missing record, an empty type or an unknown type yields 0,
     * which onCreateViewHolder turns into a blank placeholder view.
     */
    private int computeViewType(final int position) {
        if (position < headerViews.size()) {
            return EXTRA_VIEW_TYPE | position;
        }

        if (position == computeItemCount() - 1) {
            return FOOTER_VIEW_TYPE;
        }

        if (position > computeItemCount()) {
            return 0;
        }

        Feed feed = getFeed(position - headerViews.size());
        if (feed == null) {
            return 0;
        }

        String type = feed.getFeedType();
        if (StringUtils.isEmpty(type)) {
            PasteurLog.warn(TAG, "feed type is empty");
            return 0;
        }

        // Media types share the tiling category and differ only in the flag bits, which the
        // full-width view reads to choose its video mode.
        switch (type) {
            case "image":
            case "video":
            case "livephoto":
                int result = applyLayoutFlag(TILING_VIEW_TYPE);
                if ("livephoto".equals(type)) {
                    result |= FLAG_LIVE_PHOTO;
                } else if ("video".equals(type)) {
                    result |= FLAG_VIDEO;
                }
                return result;
            case "article":
                return applyLayoutFlag(ARTICLE_VIEW_TYPE);
            case "advertisement":
                // Ads also OR in a per-ad id, so each managedId gets its own view type and its
                // holders never share a recycle pool with another ad's.
                int tvr = applyLayoutFlag(AD_VIEW_TYPE);
                return tvr | idResolver.resolveId(feed.getManagedId());
            case "upload":
                return applyLayoutFlag(UPLOAD_VIEW_TYPE);
            case "recommendedUser":
                return applyLayoutFlag(RECOMMENDATION_VIEW_TYPE);
            case "link":
                return applyLayoutFlag(LINK_VIEW_TYPE);
            case "interactiveCard":
                return applyLayoutFlag(INTERACTIVE_CARD_VIEW_TYPE);
            case "banner":
                return applyLayoutFlag(BANNER_VIEW_TYPE);
            case "buttons":
                return applyLayoutFlag(BUTTONS_VIEW_TYPE);
            case "miniBanner":
                return applyLayoutFlag(MINI_BANNER_VIEW_TYPE);
            default:
                PasteurLog.warn(TAG, "unexpected feed type: " + type);
                return 0;
        }
    }

    /**
     * SINGLE sets VARIANT_FULL, DOUBLE VARIANT_POSTER_A and TRIPLE VARIANT_POSTER_B. Example:
     * ARTICLE_VIEW_TYPE 0x00500000 in TRIPLE mode becomes 0x00530000.
     */
    private int applyLayoutFlag(int type) {
        switch (layoutMode) {
            case SINGLE:
                type |= VARIANT_FULL;
                break;
            case DOUBLE:
                type |= VARIANT_POSTER_A;
                break;
            case TRIPLE:
                type |= VARIANT_POSTER_B;
                break;
            default:
                break;
        }

        return type;
    }

    /**
     * True only once a footer view has been created and the position is the last row.
     */
    public boolean isFooterPosition(int position) {
        return footer != null && position == computeItemCount() - 1;
    }

    public boolean isHeaderPosition(int position) {
        return headerViews.size() > position;
    }

    /**
     * The position is relative to the first feed row, headers excluded; returns null when no
     * record exists there.
     */
    @Nullable
    public Feed getFeed(int position) {
        FeedSchema action = getFeedItem(position);
        return action != null ? action.getFeed() : null;
    }

    /**
     * 获取对应 position 的 {@link FeedSchema}
     * 该方法的位置不计算头部视图。
     *
     * @param position 列表位置
     */
    @Nullable
    public FeedSchema getFeedItem(final int position) {
        // Returns null before binding and for any index outside the result set, negative ones
        // included.
        if (feedResults == null || position < 0 || position >= feedResults.size()) {
            return null;
        }

        return feedResults.get(position);
    }

    //endregion

    //region Actions.

    public void setLayoutMode(LayoutMode x) {
        // A full refresh follows because every feed view type carries the variant bits, so
        // existing holders no longer match the new mode.
        this.layoutMode = x;

        notifyDataSetChanged();
    }

    /**
     * A view already in the list is ignored, so each header appears once.
     */
    public void addHeader(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
        }
    }

    /**
     * A null argument is ignored and the current resolver is kept.
     */
    public void setIdResolver(@NonNull IdResolver idResolver) {
        if (idResolver == null) {
            return;
        }

        this.idResolver = idResolver;
    }

    /**
     * 绑定信息流对象
     *
     * @param feedList 信息流对象
     */
    public boolean bindFeedList(FeedRequestContext feedList) {

        // The listener is created once and reused across rebinds, so removing it from the
        // previously bound record matches the same instance.
        if (changeListener == null) {
            changeListener = new RealmChangeListener<app.feed.request.FeedAdapter>() {
                @Override
                public void onChange(@Nonnull app.feed.request.FeedAdapter feedRecord) {
                    // Type 0 records are removals and type 1 insertions of getCount rows at
                    // getPosition in feed coordinates; type 2 always forces a full refresh.
                    // Example: sequence 5 after 4 is applied as a range, while sequence 7 after 4
                    // refreshes everything.
                    if (feedRecord.isValid()) {
                        // 变更不连续时整体刷新，否则局部刷新
                        if (feedRecord.getType() == 2 || feedRecord.getSequence() != lastFeedPosition + 1) {
                            notifyDataSetChanged();
                        } else {
                            if (feedRecord.getType() == 0) {
                                // Feed positions are shifted by the header count: with one header,
                                // a removal of 4 rows at 3 notifies rows 4 to 7.
                                int realPos = headerViews.size();
                                FeedAdapter.this.notifyItemRangeRemoved(feedRecord.getPosition() + realPos, feedRecord.getCount());
                            } else if (feedRecord.getType() == 1) {
                                int realPos = headerViews.size();
                                FeedAdapter.this.notifyItemRangeInserted(feedRecord.getPosition() + realPos, feedRecord.getCount());
                                // 变更位于列表首位时滚动回顶部
                                if (feedRecord.getPosition() + headerViews.size() == 0) {
                                    recyclerView.scrollToPosition(0);
                                }
                            }
                        }
                        // Recorded after every valid record, including types with no matching
                        // branch, so the next record is checked against it.
                        lastFeedPosition = feedRecord.getSequence();
                    }
                }
            };
        }

        // Detaches from the previously bound record so it no longer drives this adapter.
        if (activeFeedRecord != null) {
            activeFeedRecord.removeChangeListener(changeListener);
        }
        this.feedList = feedList;
        activeFeedRecord = feedList.getRecyclerAdapter();
        // Clears every listener on the new record, including any registered elsewhere, before
        // adding this one.
        activeFeedRecord.removeAllChangeListeners();
        activeFeedRecord.addChangeListener(changeListener);

        // Takes a fresh query over the feed list's items; the returned boolean tells whether it
        // holds at least one record.
        this.feedResults = this.feedList.getImageList().where().findAll();
        notifyDataSetChanged();
        return feedResults != null && feedResults.size() > 0;
    }

    //endregion

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Picks a layout from the category nibble and, within it, the variant nibble. Feed item
        // views pass through viewProcessor before use, while headers, the footer and the blank
        // placeholder bypass it.
        FeedItemView view = null;

        switch (viewType & TYPE_MASK) {
            case UPLOAD_VIEW_TYPE:
                // Both poster variants share the poster layout; any other variant, FULL included,
                // uses the full-width one.
                if ((viewType & SUBTYPE_MASK) == VARIANT_POSTER_A ||
                        (viewType & SUBTYPE_MASK) == VARIANT_POSTER_B)
                {
                    FeedViewItemUpload uploadView = (FeedViewItemUpload) inflater.inflate(R.layout.feed_view_item_uploading_poster, parent, false);
                    uploadView.setPoster(true);
                    view = uploadView;
                }
                else
                {
                    FeedViewItemUpload uploadView = (FeedViewItemUpload) inflater.inflate(R.layout.feed_view_item_uploading, parent, false);
                    uploadView.setPoster(false);
                    view = uploadView;
                }

                break;
            case FOOTER_VIEW_TYPE:
                // Each new footer holder replaces the stored footer, so showFooter and hideFooter
                // act on the most recently created one.
                footer = (LoadingFooter) inflater.inflate(R.layout.loading_footer, parent, false);
                return new FeedViewHolder(footer);
            case EXTRA_VIEW_TYPE:
                // Reverses the header packing: 0x00F00002 - 0x00F00000 gives header index 2.
                return new FeedViewHolder(headerViews.get(viewType - EXTRA_VIEW_TYPE));
            case TILING_VIEW_TYPE:
                // Poster variants ignore the media flags; only the full-width view reads them.
                if ((viewType & SUBTYPE_MASK) == VARIANT_POSTER_A
                        || (viewType & SUBTYPE_MASK) == VARIANT_POSTER_B) {
                    view = (FeedViewItemTilingPoster) inflater.inflate(R.layout.feed_view_item_tiling_poster, parent, false);
                } else if ((viewType & SUBTYPE_MASK) == VARIANT_FULL) {
                    boolean isLivePhoto = (viewType & FLAG_LIVE_PHOTO) == FLAG_LIVE_PHOTO;
                    boolean isVideo = (viewType & FLAG_VIDEO) == FLAG_VIDEO;
                    // Video mode code is 4 for video, 2 for live photo and 1 otherwise, with video
                    // checked first. Example: 0x00310100 (full, live photo) gives 2.
                    int feedType = 1;
                    if (isVideo) {
                        feedType = 4;
                    } else if (isLivePhoto) {
                        feedType = 2;
                    }
                    view = (FeedItemView) inflater.inflate(R.layout.feed_view_item_tiling_full, parent, false);
                    Log.d(TAG, "video type:" + feedType);
                    FeedViewItemTilingFull fullView = (FeedViewItemTilingFull) view;
                    fullView.setVideoType(feedType);
                    fullView.initView();
                }
                break;
            case ARTICLE_VIEW_TYPE:
                // Only FULL gets the article layout; both poster variants get the poster layout.
                if ((viewType & SUBTYPE_MASK) == VARIANT_FULL) {
                    view = (FeedViewItemArticle) inflater.inflate(R.layout.feed_view_item_article, parent, false);
                } else {
                    view = (FeedViewItemArticlePoster) inflater.inflate(R.layout.feed_view_item_article_poster, parent, false);
                }
                break;
            case AD_VIEW_TYPE:
                PasteurLog.info(TAG, "create new ad view holder");
                view = (FeedViewItemAd) inflater.inflate(R.layout.feed_view_item_ad, parent, false);
                break;
            case RECOMMENDATION_VIEW_TYPE:
                view = (FeedItemView) inflater.inflate(R.layout.feed_view_item_recommendation, parent, false);
                break;
            case LINK_VIEW_TYPE:
                view = (FeedViewItemLink) inflater.inflate(R.layout.feed_view_item_link, parent, false);
                break;
            case INTERACTIVE_CARD_VIEW_TYPE:
                view = (FeedViewItemInteractiveCard) inflater.inflate(R.layout.feed_view_item_interactive_card, parent, false);
                break;
            case BANNER_VIEW_TYPE:
                view = (FeedViewItemBanner) inflater.inflate(R.layout.feed_view_item_banner, parent, false);
                break;
            case MINI_BANNER_VIEW_TYPE:
                view = (FeedViewItemMiniBanner) inflater.inflate(R.layout.feed_view_item_mini_banner, parent, false);
                break;
            case BUTTONS_VIEW_TYPE:
                view = (FeedViewItemButtons) inflater.inflate(R.layout.feed_view_item_buttons, parent, false);
                break;
            default:
                break;
        }

        // A category with no matching case, such as type 0, leaves view null and gets an empty
        // placeholder.
        if (view == null) {
            PasteurLog.info(TAG, "null view holder, viewType: " + viewType);
            return new FeedViewHolder(new View(context, null));
        }

        viewProcessor.process(view);
        return new FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedViewHolder holder, int position) {
        // The view type is recomputed from the position rather than read from the holder.
        int viewType = computeViewType(position);
        // Headers and the footer already hold their content and are not bound.
        if (viewType == FOOTER_VIEW_TYPE || (viewType & TYPE_MASK) == EXTRA_VIEW_TYPE) {
            return;
        }

        FeedItemView itemView = holder.getFeedItemView();
        // Placeholder holders wrap a plain View and have nothing to bind.
        if (itemView == null) {
            return;
        }

        // Converts to a feed index by subtracting the header count.
        FeedSchema data = feedResults.get(position - headerViews.size());
        if (data != null) {
            itemView.bind(data);
        }
    }

    @Override
    public int getItemCount() {
        return computeItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return computeViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Headers report their view id; feed rows report the Feed's hashCode, and rows without a Feed,
     * such as the footer, report 0.
     */
    @Override
    public long getItemId(int position) {
        if (position < headerViews.size()) {
            return headerViews.get(position).getId();
        }

        Feed data = getFeed(position - headerViews.size());
        return data == null ? 0 : data.hashCode();
    }
}
