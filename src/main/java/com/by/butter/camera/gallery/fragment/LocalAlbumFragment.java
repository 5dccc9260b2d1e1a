/*
 * Shows the device's media buckets, plus an optional online bucket and camera entry, in a gallery
 * list, and reloads them after permission is granted, on resume, on visibility change and on
 * refresh events. initViews works out the media types from the filters, builds the loaders,
 * subscribes to campaign configs, and then requests permission or calls onPermissionGranted. That
 * path leads to loadBuckets, which inserts the special buckets, picks one and passes it to
 * selectBucket, which either notifies the camera listener or feeds loadMediaFrom with the matching
 * loader. selectedBucketId is the shared state read by paging, footer sizing and bucket
 * restoration. Picking a video checks its duration off the main thread before opening the editor
 * and finishing the host activity.
 */
package com.by.butter.camera.gallery.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindInt;
import butterknife.BindView;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.TrimActivity;
import com.by.butter.camera.entity.config.app.AlbumSecondaryCampaignConfig;
import com.by.butter.camera.entity.config.app.CampaignSchemasConfig;
import com.by.butter.camera.gallery.media.MediaWrapper;
import com.by.butter.camera.permission.PermissionHintLayout;
import com.by.butter.camera.permission.Permissions;
import com.by.butter.camera.widget.BucketListLayout;
import com.by.butter.camera.widget.LoadingFooter;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.ad.AdRegistry;
import app.ad.SplashAd;
import app.ad.SplashCallback;
import app.analytics.event.CampaignEvent;
import app.analytics.event.EditTracker;
import f.d.a.a.q0.feed.LoadMoreListener;
import app.common.toast.ToastUtils;
import app.common.PasteurLog;
import app.media.Bucket;
import app.media.MediaStoreHelper;
import app.media.recorder.MediaInfoKt;
import app.permission.PermissionChecker;
import app.pick.loader.AlbumLoader;
import app.pick.loader.MediaLoader;
import app.pick.loader.OnlineLoader;
import app.storage.realm.RealmCache;
import app.storage.realm.RealmObjectCallback;
import app.util2.IntentFactory;
import app.view.IntentLauncher;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * 本地相册
 */
@Permissions(
        requestOnNeeded = true,
        value = Manifest.permission.READ_EXTERNAL_STORAGE
)
public class LocalAlbumFragment extends AlbumFragment implements SplashCallback {

    public static final String TAG = "LocalAlbumFragment";

    /**
     * Called when the camera bucket is chosen; for that bucket the fragment loads no media itself.
     */
    public interface CameraAlbumListener {
        void onCameraAlbumSelected();
    }

    @BindView(R.id.second_ad)
    public ButterDraweeView mSecondAdView;
    @BindView(R.id.permission_hint_layout)
    public PermissionHintLayout mPermissionLayout;
    @BindView(R.id.content_container)
    public ViewGroup mContentContainer;

    @BindDimen(R.dimen.loading_footer_height)
    public int mLoadingFooterHeight;

    @BindInt(R.integer.maximal_import_video_millis)
    public int mMaximalImportVideoMillis;
    @BindInt(R.integer.minimal_import_video_millis)
    public int mMinimalImportVideoMillis;

    /**
     * Holds the running import; while it is set and not disposed, importVideo returns at once, so
     * only one import runs at a time.
     */
    public Disposable importDisposable;

    /**
     * Set last in initViews so onResume does not reload buckets before the loaders, bucket list
     * and footer exist.
     */
    public boolean viewsInitialized;

    public AdRegistry adRegistry;

    public CameraAlbumListener cameraAlbumListener;

    /**
     * Type handed to both album loaders: 2 by default, narrowed in initViews to 0 when the local
     * filter allows only images and to 1 when it allows only videos.
     */
    public int mediaType;

    public MediaStoreHelper mediaStoreHelper;
    /**
     * Special ids are "all_album", "camera_album" and "online_album"; any other value is a local
     * album id that loadBuckets tries to find again after a reload.
     */
    public String selectedBucketId;
    public AlbumLoader albumLoader;
    /**
     * Used only to reload the all-bucket thumbnail, never to fill the gallery.
     */
    public AlbumLoader allAlbumLoader;
    public OnlineLoader onlineLoader;
    public BucketListLayout bucketListLayout;

    public LoadingFooter loadingFooter;

    public LoadMoreListener loadMoreListener;

    /**
     * Set by a refresh or resume so the next pick of a regular local album also reloads the
     * all-bucket thumbnail; selectBucket clears it.
     */
    public boolean refreshThumbnails;
    /**
     * Set on pause and never cleared, so onResume reloads only after the fragment has been paused
     * at least once.
     */
    public boolean wasPaused;

    public SplashAd splashAd;
    public Object campaignSchemasSubscription; // 主 Campaign
    public Object secondaryCampaignSubscription; // 副 Campaign

    public LocalAlbumFragment() {
        adRegistry = new AdRegistry();
        mediaType = 2; // 默认展示所有媒体
        mediaStoreHelper = new MediaStoreHelper();
        selectedBucketId = "all_album";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gallery_album;
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void initViews() {
        super.initViews();

        // When both images and videos are allowed, or neither is, mediaType stays 2.
        if (localMediaFilter != null) {
            if (localMediaFilter.allowsImage() && !localMediaFilter.allowsVideo()) {
                mediaType = 0;
            } else if (!localMediaFilter.allowsImage() && localMediaFilter.allowsVideo()) {
                mediaType = 1;
            }
        }

        // With no online filter, or one allowing neither type, the online loader gets an empty
        // type list.
        String[] acceptMediaTypes = new String[0];

        if (onlineMediaFilter != null) {
            if (onlineMediaFilter.allowsVideo() && onlineMediaFilter.allowsImage()) {
                acceptMediaTypes = new String[]{"image", "livephoto", "video"};
            } else if (onlineMediaFilter.allowsImage()) {
                acceptMediaTypes = new String[]{"image", "livephoto"};
            } else if (onlineMediaFilter.allowsVideo()) {
                acceptMediaTypes = new String[]{"video"};
            }
        }

        albumLoader = new AlbumLoader(getActivity(), mediaType);
        allAlbumLoader = new AlbumLoader(getActivity(), mediaType);
        onlineLoader = new OnlineLoader(getActivity(), acceptMediaTypes);

        subscribeCampaigns();

        mPermissionLayout.setOnClickSetting(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                PermissionChecker.Companion.openSettings(LocalAlbumFragment.this, permissions);
                return Unit.INSTANCE;
            }
        });

        // Without storage permission the system request is made; otherwise buckets load at once
        // through onPermissionGranted.
        if (!PermissionChecker.Companion.hasPermissions(getContext(), permissions)) {
            requestPermissions(permissions, PermissionChecker.REQUEST_CODE);
        } else {
            onPermissionGranted();
        }

        // Inflated against the container for its layout params but not attached; the adapter
        // places it in the list.
        bucketListLayout = (BucketListLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.item_buckets_list, mContentContainer, false);
        bucketListLayout.setOnItemClickListener(new BucketListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, @NotNull Bucket bucket) {
                selectBucket(bucket);
            }
        });
        adapter.setBucketListView(bucketListLayout);

        // Only the online bucket pages; scrolling to the end of any other bucket loads nothing
        // here.
        loadMoreListener = new LoadMoreListener(getContext()) {
            @Override
            public void onLoadMore() {
                if ("online_album".equals(selectedBucketId)) {
                    loadingFooter.show();
                    loadMediaFrom(onlineLoader, true);
                }
            }
        };

        // Inflated with no parent, so it has no layout params until the adapter attaches it, and
        // updateLoadingFooter returns early until then.
        loadingFooter = (LoadingFooter) LayoutInflater.from(getContext()).inflate(R.layout.loading_footer, null, false);
        adapter.setFooterView(loadingFooter);
        mGallery.addOnScrollListener(loadMoreListener);

        viewsInitialized = true;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mGallery;
    }

    @Override
    public void onDestroy() {
        if (splashAd != null) {
            splashAd.release();
            splashAd = null;
        }
        super.onDestroy();
    }

    private void subscribeCampaigns() {
        RealmCache.clearType(AlbumSecondaryCampaignConfig.class);
        RealmCache.queryHelper.clearLimited(CampaignSchemasConfig.class, 1);

        campaignSchemasSubscription = RealmCache.queryHelper.queryAsyncLimited(CampaignSchemasConfig.class, 1, true, true, new RealmObjectCallback<CampaignSchemasConfig>() {
            @Override
            public void onResult(CampaignSchemasConfig config) {
                // Results can arrive after the fragment is no longer active; views and the
                // activity are left alone then.
                if (!isActive()) {
                    return;
                }

                if (config == null) {
                    return;
                }

                // This fragment is the callback, so the registry reports back through onLoaded,
                // onFailed and onViewReady.
                adRegistry.addAll(config.getSchemas());
                adRegistry.showInActivity(getActivity(), LocalAlbumFragment.this);
            }
        });

        secondaryCampaignSubscription = RealmCache.queryAsyncOptions(AlbumSecondaryCampaignConfig.class, true, true, new RealmObjectCallback<AlbumSecondaryCampaignConfig>() {
            @Override
            public void onResult(AlbumSecondaryCampaignConfig config) {
                if (!isActive()) {
                    return;
                }

                // The secondary banner is hidden in pick mode or when the config or its content is
                // not valid.
                if (pickMode || !config.isValid() || !config.isContentValid()) {
                    mSecondAdView.setVisibility(View.GONE);
                    return;
                }

                final String imageUrl = config.getBackgroundImageUrl();
                final String actionUri = config.getActionUri();
                mSecondAdView.setVisibility(View.VISIBLE);
                mSecondAdView.setImageUri(imageUrl);
                // The URI is parsed once; each click logs the event and launches an intent built
                // from it.
                final Uri uri = Uri.parse(actionUri);
                mSecondAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        CampaignEvent.INSTANCE.logAlbumSecondaryClicked(imageUrl, actionUri);
                        IntentLauncher.launch(getContext(), IntentFactory.create(uri));
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                CampaignEvent.INSTANCE.logAlbumSecondaryPresent(imageUrl, actionUri);
            }
        });
    }

    private void loadBuckets() {
        mediaStoreHelper.getMedia(getActivity(), mediaType, new MediaStoreHelper.FolderCallback() {
            @Override
            public void onFoldersLoaded(List<Bucket> buckets) {
                // The returned index points at the default bucket. Example: buckets [A, B] with
                // local and online albums shown and not in pick mode become [Camera, All, Online,
                // A, B] with index 1, the All bucket. An empty result fails the bounds check and
                // nothing is selected.
                int position = addSpecialAlbums(buckets);
                if (position < 0 || position >= buckets.size()) {
                    return;
                }

                boolean hasOnlineBucket = false;
                for (Bucket bucket : buckets) {
                    if ("online_album".equals(bucket.getId())) {
                        hasOnlineBucket = true;
                        break;
                    }
                }
                if (hasOnlineBucket) {
                    loadOnlineMedia();
                }

                Bucket selected = null;
                // For the all or camera id the default index is kept; any other id is looked up,
                // and if it is not found the default bucket is used.
                if (!"all_album".equals(selectedBucketId) && !"camera_album".equals(selectedBucketId)) {
                    for (int i = 0; i < buckets.size(); i++) {
                        Bucket bucket = buckets.get(i);
                        if (selectedBucketId.equals(bucket.getId())) {
                            selected = bucket;
                            position = i;
                            break;
                        }
                    }
                }

                if (selected == null) {
                    selected = buckets.get(position);
                }

                bucketListLayout.setBuckets(buckets, position);
                selectBucket(selected);
            }
        });
    }

    private int addSpecialAlbums(List<Bucket> buckets) {
        // Example with no local buckets and local albums hidden: exCount becomes -1, the list is
        // cleared, Online goes in at index 0 and 0 is returned. With local albums shown and no
        // pick mode, the camera bucket then goes in front and 1 is returned, which on an otherwise
        // empty list is out of range.
        int pos = 0;
        int exCount = 0;

        if (buckets.size() > 0 && showLocalAlbums) {
            buckets.add(0, Bucket.createAllBucket(getContext()));
        } else {
            exCount -= 1;
            buckets.clear();
        }

        if (showOnlineAlbum) {
            buckets.add(exCount + 1, Bucket.createOnlineBucket(getContext()));
        }

        if (showLocalAlbums && !pickMode) {
            buckets.add(0, Bucket.createCameraBucket(getContext()));
            pos += 1;
        }
        return pos;
    }

    /**
     * Loads online media only to set the online bucket's thumbnail; on error the thumbnail is set
     * to null.
     */
    private void loadOnlineMedia() {
        onlineLoader.load(new MediaLoader.Callback() {
            @Override
            public void onError() {
                bucketListLayout.setOnlineBucketThumbnail(null);
            }

            @Override
            public void onLoaded(@NotNull List<? extends MediaWrapper> mediaWrappers) {
                updateBucketThumbnail(mediaWrappers, false);
            }
        });
    }

    @Override
    public void onRefreshEvent() {
        PasteurLog.info(TAG, "received refresh event");
        // Reloads only while resumed and attached, and only when the user can see the fragment;
        // registering the launcher still happens when hidden.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED) && isAdded()) {
            PasteurLog.info(TAG, "do refresh");
            IntentLauncher.register(getActivity());
            if (isUserVisible()) {
                refreshThumbnails = true;
                refreshBuckets();
            }
        }
    }

    private void refreshBuckets() {
        // Hidden before loading, so the hint shows again only if showPermissionHint is called.
        mPermissionLayout.setVisibility(View.GONE);
        loadBuckets();
    }

    @Override
    public void onPause() {
        wasPaused = true;
        super.onPause();
    }

    @Override
    public void onVisibilityChanged(boolean userVisible) {
        super.onVisibilityChanged(userVisible);
        // Every visibility change goes through onRefreshEvent, so becoming visible while resumed
        // reloads the buckets.
        onRefreshEvent();
    }


    @Override
    public void onResume() {
        super.onResume();

        if (isUserVisible() && viewsInitialized && wasPaused) {
            PasteurLog.info(TAG, "resume and refresh bucket of " + selectedBucketId);
            refreshThumbnails = true;
            refreshBuckets();
        }
    }

    @Override
    public void onPermissionGranted() {
        PasteurLog.info(TAG, "onPermissionRequestAllGranted");
        refreshBuckets();
    }

    @Override
    public void importVideo(MediaWrapper mediaWrapper) {
        if (importDisposable != null && !importDisposable.isDisposed()) {
            return;
        }

        // Runs the duration check on the io scheduler because reading a duration from the URI may
        // touch the file; a thrown exception reaches onError with its message.
        Single.just(mediaWrapper).subscribeOn(Schedulers.io())
                .map(new Function<MediaWrapper, MediaWrapper>() {
                    @Override
                    public MediaWrapper apply(MediaWrapper mediaWrapper) {
                        // Only media of type 1 are checked; anything else passes straight through.
                        if (mediaWrapper.getMediaType() != 1) {
                            return mediaWrapper;
                        }
                        long duration = mediaWrapper.getDuration();
                        // A stored duration of zero or less is replaced by one read from the media
                        // URI. Durations equal to either bound pass; only values strictly outside
                        // them fail.
                        if (duration <= 0) {
                            duration = MediaInfoKt.getDuration(Uri.parse(mediaWrapper.getUri()), getActivity());
                        }
                        if (duration < mMinimalImportVideoMillis) {
                            throw new RuntimeException(getActivity().getString(R.string.video_too_short));
                        }
                        if (duration > mMaximalImportVideoMillis) {
                            throw new RuntimeException(getActivity().getString(R.string.video_too_long));
                        }
                        return mediaWrapper;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<MediaWrapper>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        importDisposable = disposable;
                    }

                    @Override
                    public void onSuccess(MediaWrapper mediaWrapper) {
                        // The host intent's extras are copied so the editor gets whatever the
                        // picker was started with; videos go to TrimActivity instead, and the host
                        // activity is finished.
                        mContentContainer.setEnabled(false);
                        EditTracker.trackAlbumSource();
                        Intent intent = IntentFactory.createEditIntent(getActivity(),
                                Uri.parse(mediaWrapper.getUri()));

                        Bundle bundle = null;
                        if (getActivity().getIntent() != null) {
                            bundle = getActivity().getIntent().getExtras();
                        }
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }

                        if (mediaWrapper.getMediaType() == 1) {
                            intent.setComponent(new ComponentName(getActivity(), TrimActivity.class));
                        }
                        startActivity(intent);

                        getActivity().finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message from the thrown exception is shown, and the disposable is
                        // cleared so the guard at the top lets a new import start.
                        ToastUtils.show(e.getMessage());
                        importDisposable.dispose();
                        importDisposable = null;
                    }
                });
    }

    @Override
    public void onFailed() {
        // The failed ad is released before the registry is asked to show again.
        if (splashAd != null) {
            splashAd.release();
            splashAd = null;
        }
        adRegistry.showInActivity(getActivity(), this);
    }

    @Override
    public void onLoaded(SplashAd campaignDisposable) {
        // Kept so onDestroy and onFailed can release it.
        splashAd = campaignDisposable;
    }

    @Override
    public void onViewReady(@NotNull View view) {
        if (!isActive()) {
            return;
        }

        // The campaign view goes into the adapter only while the fragment is active.
        adapter.setCampaignView(view);
    }

    @OnClick(R.id.title_container)
    public void onClickTitle() {
        scrollToTop();
    }

    public void setCameraAlbumListener(CameraAlbumListener cameraAlbumListener) {
        this.cameraAlbumListener = cameraAlbumListener;
    }

    @Override
    public void showPermissionHint(boolean flag) {
        mPermissionLayout.setVisibility(View.VISIBLE);
    }

    private void updateBucketThumbnail(@NotNull List<? extends MediaWrapper> list, boolean checkCursor) {
        // With checkCursor true, as for online pages in loadMediaFrom, the thumbnail is set only
        // while the loader's cursor is null; an empty list never changes it.
        if (list.size() <= 0 || (checkCursor && onlineLoader.getCursor() != null)) {
            return;
        }

        String thumbnailUrl = list.get(0).getUri();
        bucketListLayout.setOnlineBucketThumbnail(thumbnailUrl);
    }

    private void selectBucket(Bucket bucket) {
        selectedBucketId = bucket.getId();
        // The camera bucket only notifies the listener, and the gallery keeps its current
        // contents.
        if ("camera_album".equals(selectedBucketId)) {
            if (cameraAlbumListener != null) {
                cameraAlbumListener.onCameraAlbumSelected();
            }
        } else if ("online_album".equals(selectedBucketId)) {
            // Append mode is off for this first load so the list is replaced, then back on for
            // later load-more calls; albumLoader is reset so a later local pick starts fresh.
            onlineLoader.setAppendMode(false);
            albumLoader.reset();
            loadMediaFrom(onlineLoader, false);
            onlineLoader.setAppendMode(true);
            updateLoadingFooter();
        } else {
            albumLoader.setAlbumId(selectedBucketId);
            // Loading the all bucket sets its own thumbnail in loadMediaFrom, so a separate
            // thumbnail reload happens only for other albums after a refresh.
            if ("all_album".equals(selectedBucketId) || !refreshThumbnails) {
                allAlbumLoader.reset();
            } else {
                refreshAllBucketThumbnails();
            }
            refreshThumbnails = false;
            loadMediaFrom(albumLoader, false);
            updateLoadingFooter();
        }
    }

    private void loadMediaFrom(final MediaLoader loader, final boolean isLoadMore) {
        loader.load(new MediaLoader.Callback() {
            @Override
            public void onError() {
                // On error the footer hides and paging stops until the next reset.
                loadingFooter.hide();
                loadMoreListener.setHasMore(false);
                loadMoreListener.reset();
            }

            @Override
            public void onLoaded(@NotNull List<? extends MediaWrapper> list) {
                if (loader instanceof OnlineLoader) {
                    updateBucketThumbnail(list, true);
                } else if (loader instanceof AlbumLoader && "all_album".equals(((AlbumLoader) loader).getAlbumId())) {
                    setBucketThumbnail(list);
                }

                loadingFooter.hide();
                // The loader's has-more state stops the scroll listener at the last page; reset
                // lets it fire again.
                loadMoreListener.setHasMore(loader.hasMore());
                loadMoreListener.reset();

                adapter.setData(list);

                // A fresh selection jumps to the top; a load-more page keeps the scroll position.
                if (!isLoadMore) {
                    mGallery.scrollToPosition(0);
                }

                updateLoadingFooter();
            }
        });
    }

    private void updateLoadingFooter() {
        if (loadingFooter == null || loadingFooter.getLayoutParams() == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = loadingFooter.getLayoutParams();
        // Example: online bucket with no more pages gives a footer of mLoadingFooterHeight pixels;
        // any local bucket or an online bucket with more pages gives 0.
        layoutParams.height = 0;
        if ("online_album".equals(selectedBucketId) && !onlineLoader.hasMore()) {
            layoutParams.height += mLoadingFooterHeight;
        }
        loadingFooter.setLayoutParams(layoutParams);
    }

    private void refreshAllBucketThumbnails() {
        PasteurLog.info(TAG, "retrieve and update all bucket thumbnail");
        // Errors are ignored, so the all-bucket thumbnail keeps its previous value.
        allAlbumLoader.load(new MediaLoader.Callback() {
            @Override
            public void onLoaded(@NotNull List<? extends MediaWrapper> list) {
                setBucketThumbnail(list);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The first item's URI becomes the all-bucket thumbnail; an empty list leaves it unchanged.
     */
    private void setBucketThumbnail(@NotNull List<? extends MediaWrapper> list) {
        if (list.size() <= 0) {
            return;
        }

        String thumbnailUrl = list.get(0).getUri();
        bucketListLayout.setAllBucketThumbnail(thumbnailUrl);
    }

}
