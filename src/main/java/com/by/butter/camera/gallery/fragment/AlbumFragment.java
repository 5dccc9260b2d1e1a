/*
 * Shows media in a four-column grid. Its adapter puts, in one list, an optional album-row view, an
 * optional campaign view, the media items and an optional footer; header and footer rows span all
 * four columns. setPickConfig copies the pick settings into fields that initViews and clicks read,
 * so for the confirm button's visibility to match it must run before initViews. A media click
 * either calls the subclass's importVideo or, in pick mode, hands the item to the selection
 * listener, then redraws the counter and every row. Permission, refresh and visibility callbacks
 * are passed on to abstract hooks the subclasses implement.
 */
package com.by.butter.camera.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.gallery.GalleryConfirmButton;
import com.by.butter.camera.gallery.media.MediaWrapper;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import app.base.ViewPagerLazyInitFragment;
import app.pick.MediaPickerView;
import app.pick.PickConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's album page: a grid of media under a row of albums (and an ad where there is
 * one). A tap on an item imports it; in pick mode it selects it for the confirm button instead.
 */
public abstract class AlbumFragment extends ViewPagerLazyInitFragment {

    /**
     * Columns per row: a media item takes one cell, and every other row type takes all four.
     */
    public static final int SPAN_COUNT = 4;

    public RecyclerView mGallery;
    public GalleryConfirmButton mConfirmButton;

    /**
     * Created with the fragment, so its headers and data can be set before the view exists;
     * initViews attaches it to the grid.
     */
    public AlbumAdapter adapter = new AlbumAdapter();

    public PickConfig pickConfig;
    public MediaPickerView selectionListener;
    public PickConfig.TypeRule localMediaFilter;
    public PickConfig.TypeRule onlineMediaFilter;
    /**
     * Defaults until setPickConfig runs: not in pick mode, local albums shown, online album
     * hidden.
     */
    public boolean pickMode;
    public boolean showLocalAlbums = true;
    public boolean showOnlineAlbum;

    public abstract int getLayoutId();

    /** Starts the next screen with the media (the editor, or trimming for a video). */
    public abstract void importVideo(MediaWrapper mediaWrapper);

    public abstract void onRefreshEvent();

    public abstract void onPermissionGranted();

    public abstract void showPermissionHint(boolean flag);

    /**
     * pickConfig must be non-null. The booleans are read once here, so later changes seen through
     * pickConfig do not reach them unless this runs again.
     */
    public void setPickConfig(PickConfig pickConfig) {
        this.pickConfig = pickConfig;
        localMediaFilter = pickConfig.getLocalRule();
        onlineMediaFilter = pickConfig.getOnlineRule();
        pickMode = pickConfig.isInPickMode();
        showLocalAlbums = pickConfig.isPickFromLocal();
        showOnlineAlbum = pickConfig.isPickFromOnline();
    }

    public void setSelectionListener(MediaPickerView selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews() {
        super.initViews();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Example: with both headers set, positions 0 and 1 get span 4 (full width), and position
        // 2, the first media item, gets span 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == AlbumAdapter.TYPE_MEDIA ? 1 : SPAN_COUNT;
            }
        });
        mGallery.setLayoutManager(layoutManager);
        mGallery.setAdapter(adapter);
        // Reads pickMode as it stands now, which is why setPickConfig has to come first.
        mConfirmButton.setVisibility(pickMode ? View.VISIBLE : View.GONE);
        if (selectionListener != null) {
            mConfirmButton.setListener(selectionListener);
        }
    }

    public boolean isUserVisible() {
        return isVisibleToUser();
    }

    /**
     * Empty by default; subclasses override it to react to setUserVisibleHint.
     */
    public void onVisibilityChanged(boolean userVisible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called after super, so isVisibleToUser already reports the new value inside the hook.
        onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onPermissionsGranted() {
        onPermissionGranted();
    }

    @Override
    public void onPermissionResult(boolean granted) {
        // The grant result is passed through unchanged as the hint flag.
        showPermissionHint(granted);
    }

    @Override
    public void refresh() {
        onRefreshEvent();
    }

    private void onMediaClicked(MediaWrapper wrapper) {
        if (!pickMode) {
            importVideo(wrapper);
            return;
        }
        // In pick mode selectionListener must have been set, since select is called on every tap.
        selectionListener.select(wrapper);
        mConfirmButton.refreshCounter();
        // Every row is rebound, so all selected marks are read again from
        // selectionListener.accepts.
        adapter.notifyDataSetChanged();
    }

    /**
     * The album row first, then the ad when there is one, the media, and the footer last.
     */
    public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Row kinds: TYPE_MEDIA rows are one cell wide, and the other three span the whole row.
         */
        public static final int TYPE_BUCKETS = 0;
        public static final int TYPE_CAMPAIGN = 1;
        public static final int TYPE_MEDIA = 2;
        public static final int TYPE_FOOTER = 3;

        /**
         * Each view is optional; null means its row is absent and the positions after it shift.
         */
        public View bucketListView;
        public View campaignView;
        public View footerView;
        public List<MediaWrapper> data = new ArrayList<>();

        /**
         * Each setter redraws the whole list, since adding or removing a header moves every later
         * position.
         */
        public void setBucketListView(View view) {
            bucketListView = view;
            notifyDataSetChanged();
        }

        public void setCampaignView(View view) {
            campaignView = view;
            notifyDataSetChanged();
        }

        public void setFooterView(View view) {
            footerView = view;
            notifyDataSetChanged();
        }

        public void setData(List<? extends MediaWrapper> list) {
            // Copied into a new list, so later changes to the caller's list are not seen until
            // setData is called again.
            data = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        private int headerCount() {
            // 0, 1 or 2, counting only the header views that are set.
            return (bucketListView != null ? 1 : 0) + (campaignView != null ? 1 : 0);
        }

        @Override
        public int getItemCount() {
            // Example: album row, no campaign, 10 media and a footer give 1 + 10 + 1 = 12 rows.
            return headerCount() + data.size() + (footerView != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (bucketListView != null && position == 0) {
                return TYPE_BUCKETS;
            }
            // The campaign, when present, is always the last header: position 1 after an album
            // row, position 0 without one.
            if (campaignView != null && position == headerCount() - 1) {
                return TYPE_CAMPAIGN;
            }
            // After the headers, a position is media while its offset is inside data, else the
            // footer; with 2 headers and 10 items, position 11 is media index 9 and position 12
            // the footer.
            return position - headerCount() < data.size() ? TYPE_MEDIA : TYPE_FOOTER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only media rows inflate a layout; the others get an empty frame.
            if (viewType == TYPE_MEDIA) {
                return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_media, parent, false));
            }
            // The header and footer views are each held by a frame of their own, so one can move
            // between holders.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(frame) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_MEDIA) {
                ((MediaHolder) holder).bind(data.get(position - headerCount()));
                return;
            }
            // Picks the single view kept for this row kind; it must be non-null, as
            // getItemViewType only returns this kind when it is set.
            View view = type == TYPE_BUCKETS ? bucketListView : type == TYPE_CAMPAIGN ? campaignView : footerView;
            FrameLayout frame = (FrameLayout) holder.itemView;
            // Already in this frame, so a rebind leaves it alone.
            if (view.getParent() == frame) {
                return;
            }
            // Drops whatever the recycled frame held before.
            frame.removeAllViews();
            // A view may have only one parent, so it is taken out of its old frame first; addView
            // would otherwise throw IllegalStateException.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view);
        }
    }

    /**
     * An inner class, so bind can reach the fragment's selectionListener and onMediaClicked.
     */
    public class MediaHolder extends RecyclerView.ViewHolder {

        public ButterDraweeView thumbnail;
        public View selectedMark;
        public View videoMark;

        public MediaHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            selectedMark = itemView.findViewById(R.id.selected_mark);
            videoMark = itemView.findViewById(R.id.video_mark);
        }

        public void bind(final MediaWrapper wrapper) {
            thumbnail.setImageUri(wrapper.getUri());
            // Only media type 1 shows the video mark; any other type hides it.
            videoMark.setVisibility(wrapper.getMediaType() == 1 ? View.VISIBLE : View.GONE);
            // Marked only when a selection listener exists and accepts this item's key; without a
            // listener no item shows as selected.
            selectedMark.setVisibility(selectionListener != null && selectionListener.accepts(wrapper.getKey()) ? View.VISIBLE : View.GONE);
            // A new listener on each bind captures this wrapper, so a recycled holder opens the
            // item it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMediaClicked(wrapper);
                }
            });
        }
    }
}
