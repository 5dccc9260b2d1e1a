/*
 * Drives one feed item's screen: it holds the current FeedImage, subscribes to store updates for
 * it, and turns view events into store calls and view updates. start calls loadData, which
 * registers feedListener on the current item and then refetches the item by managed id. The
 * fetched item is round-tripped through JSON, and the parsed copy becomes the current item with a
 * fresh subscription. stop cancels that subscription using the handle kept in pendingRequest. Most
 * handlers return early while feedImage is null, which holds between a fetch result arriving and
 * the parsed copy being installed.
 */
package app.feed.image;

import android.util.Pair;

import com.by.butter.camera.entity.feed.FeedImage;
import com.bybutter.camera.R;

import app.common.text.StringUtils;
import app.common.toast.ToastUtils;
import app.tracking.BehaviorTracker;
import app.net.callback.SingleResultCallback;
import app.repository.ApiCallbacks;
import app.repository.CommentStore;
import app.repository.NetworkState;
import app.repository.PreferenceRepository;
import app.repository.UserRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class FeedImagePresenter implements FeedImageContract.FeedImageActions {

    /**
     * Must be set before start, because loadData calls setAutoPlay on it without a null check.
     */
    public FeedImageContract.FeedImageView view;
    /**
     * Null during the refetch window in loadData, then replaced by the parsed copy.
     */
    public FeedImage feedImage;
    /**
     * Handle returned by loadFeedImage and handed back to cancelFeedImage together with the item
     * it was registered for.
     */
    public Object pendingRequest;
    /**
     * Used for the refetch and for tracking; if it is empty at load time, it is taken from a valid
     * feedImage.
     */
    public String managedId;
    /**
     * Used for the fetch only when feedImage is null.
     */
    public String contextId;
    /**
     * Target like state that toggleLike computes and syncLike sends.
     */
    public boolean liked = false;

    @Inject
    public UserRepository userService;
    @Inject
    public CommentStore feedService;
    @Inject
    public NetworkState networkState;
    @Inject
    public PreferenceRepository settingsStore;

    public FeedImagePresenter(FeedImageContract.FeedImageView view, FeedImage feedImage, String managedId, String contextId) {
        this.view = view;
        this.feedImage = feedImage;
        this.managedId = managedId;
        this.contextId = contextId;
    }


    public ApiCallbacks.FeedValueCallback<FeedImage> feedListener = new ApiCallbacks.FeedValueCallback<FeedImage>() {
        @Override
        public void accept(FeedImage feedImage) {
            // An invalidated item ends the subscription using the presenter's current item and
            // handle, not the argument.
            if (!feedImage.isValid()) {
                feedService.cancelFeedImage(FeedImagePresenter.this.feedImage, pendingRequest);
                return;
            }
            // Identity check: updates for an item that has since been replaced are ignored.
            if (feedImage != FeedImagePresenter.this.feedImage) {
                return;
            }
            if (view != null) {
                updateFollowState();
            }
        }
    };

    private boolean isVideoFeed() {
        return feedImage != null && ("livephoto".equals(feedImage.getFeedType())
                || "video".equals(feedImage.getFeedType()));
    }

    @Override
    public void start() {
        loadData();
    }

    @Override
    public void stop() {
        // Skipped when the item is null, which also covers the refetch window when no handle is
        // held.
        if (feedImage != null) {
            feedService.cancelFeedImage(feedImage, pendingRequest);
        }
    }

    @Override
    public void recordPage() {
        BehaviorTracker.INSTANCE.emit(managedId);
    }

    @Override
    public void loadData() {
        if (feedImage != null) {
            pendingRequest = feedService.loadFeedImage(feedImage, feedListener);
        }

        // The setting is read once here and reused for the fetch flag below.
        boolean autoPlay = userService.isAutoPlay();
        view.setAutoPlay(autoPlay);
        updateFollowState();

        // A managed id passed to the constructor wins; the item's id is used only as a fallback.
        if (StringUtils.isEmpty(managedId) && feedImage != null && feedImage.isValid()) {
            managedId = feedImage.getManagedId();
        }

        // Without an id there is nothing to refetch, so only the local subscription stays active.
        if (StringUtils.isEmpty(managedId)) {
            return;
        }

        String ctxId;
        if (feedImage != null) {
            ctxId = feedImage.getContextId();
        } else {
            ctxId = contextId;
        }

        // The second argument is the inverse of auto-play. Threads: fetch on io, first map on the
        // main thread so the fields change there, serialization on io, and the result on the main
        // thread.
        feedService.fetchFeedImage(managedId, !autoPlay, ctxId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<FeedImage, Pair<FeedImage, String>>() {
                    @Override
                    public Pair<FeedImage, String> apply(FeedImage feedImage) {
                        if (FeedImagePresenter.this.feedImage != null) {
                            feedService.cancelFeedImage(FeedImagePresenter.this.feedImage,
                                    pendingRequest);
                        }

                        // From here until onSuccess, null-checking handlers do nothing.
                        FeedImagePresenter.this.feedImage = null;
                        pendingRequest = null;
                        return new Pair<>(feedImage, feedImage.getSchemaPayload());
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Pair<FeedImage, String>, Pair<String, String>>() {
                    @Override
                    public Pair<String, String> apply(Pair<FeedImage, String> from) {
                        String json = feedService.toJsonString(from.first);
                        return new Pair<>(json, from.second);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleResultCallback<Pair<String, String>>() {
                    @Override
                    public void onSuccess(Pair<String, String> result) {
                        // The parsed copy replaces the fetched object; a null parse shows a toast
                        // and closes the screen.
                        FeedImagePresenter.this.feedImage = feedService.parseFeedImage(result.first);
                        if (FeedImagePresenter.this.feedImage == null) {
                            ToastUtils.show(R.string.error_value_empty);
                            FeedImagePresenter.this.view.close();
                            return;
                        }

                        // The schema payload is put back on the parsed copy from the first map's
                        // pair.
                        FeedImagePresenter.this.feedImage.setSchemaPayload(result.second);
                        FeedImagePresenter.this.pendingRequest = feedService.loadFeedImage(FeedImagePresenter.this.feedImage,
                                feedListener);
                    }

                    // If the failure comes after the first map, feedImage stays null and
                    // null-checking handlers do nothing.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                    }
                });
    }


    @Override
    public void onRelease() {
        release();
    }

    @Override
    public void pause() {
        view.stopPlayback();
    }

    @Override
    public void resume() {
        if (feedImage != null) {
            view.bindFeedImage(feedImage);
        }
    }

    @Override
    public void onDetach() {
        release();
    }

    /**
     * Records a view for the current item, then closes the view only if it is still active.
     */
    private void release() {
        if (feedImage == null) {
            return;
        }

        feedService.recordView(feedImage);

        if (view.isActive()) {
            view.close();
        }
    }

    @Override
    public void onPlayStateChanged(boolean isPlay) {
        // Invalid items are ignored, like the invalid check in feedListener.
        if (feedImage == null || !feedImage.isValid()) {
            return;
        }

        // Start events for a live photo are dropped; every other event, including a stop with
        // isPlay false, calls playVideo.
        if (isPlay && "livephoto".equals(feedImage.getFeedType())) {
            return;
        }

        view.playVideo(feedImage);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        if (feedImage == null) {
            return;
        }
        view.showMuteState(feedImage, mute);
    }

    /**
     * Runs from loadData and from feedListener; after showing the follow button it rebinds the
     * whole item.
     */
    private void updateFollowState() {
        if (feedImage == null || feedImage.getAuthor() == null) {
            return;
        }

        view.showFollowState(feedImage, !userService.isFollowed(feedImage.getAuthor().getId()),
                userService.isAutoPlay());
        view.bindFeedImage(feedImage);
    }

    @Override
    public void onGuideCheck() {
        if (feedImage == null) return;

        // The loading indicator is hidden only when an item exists and the network is connected.
        if (!networkState.isConnected()) return;

        view.hideLoading();
    }

    @Override
    public void onAuthorClick() {
        if (feedImage != null && feedImage.getAuthor() != null) {
            view.openProfile(feedImage.getAuthor().getId());
        }
    }

    @Override
    public void onImageClick() {
        if (feedImage == null) {
            return;
        }

        view.showImagePreview(feedImage);
    }

    @Override
    public void onFollowClick() {
        if (feedImage != null && feedImage.getAuthor() != null) {
            // The request asks for the opposite of the author's current flag; the new state is
            // recorded only after the store reports success.
            boolean followed = feedImage.getAuthor().isFollowed();
            userService.follow(feedImage.getAuthor().getId(), !followed, new ApiCallbacks.OnSuccessListener() {
                @Override
                public void onSuccess() {
                    feedService.recordFollow(feedImage.getManagedId(), !followed);
                }
            });
        }
    }

    @Override
    public void onLikeClick() {
        if (feedImage == null) {
            return;
        }

        toggleLike();
    }

    @Override
    public void onCommentClick() {
        if (feedImage == null) {
            return;
        }

        view.showComments(feedImage);
    }

    @Override
    public void onMoreClick() {
        view.showGuide();
    }

    @Override
    public void onCommentCountClick() {
        view.hideMenu();
    }

    @Override
    public void onLikeCountClick() {
        if (feedImage == null) {
            return;
        }

        view.openLikeList(feedImage.getManagedId(), feedImage.getLikedCount(), feedImage.getContextId());
    }

    @Override
    public void onDownloadClick() {
        if (feedImage == null) {
            return;
        }
        view.showDownloadDialog(feedImage);
    }

    @Override
    public void onShareClick() {
        if (feedImage == null) {
            return;
        }

        view.openFavoriteList(feedImage.getManagedId(), feedImage.getFavoritedCount(), feedImage.getContextId());
    }

    @Override
    public void onReportClick() {
        if (feedImage == null) {
            return;
        }

        feedService.report(feedImage.getManagedId(), null);
    }

    @Override
    public void syncLike() {

        // feedImage is dereferenced without a null check, so callers must ensure an item is
        // present.
        final String feedId = feedImage.getManagedId();
        feedService.setLike(feedId, liked, new ApiCallbacks.OnSuccessListener() {
            @Override
            public void onSuccess() {
                feedService.recordLike(feedImage.getManagedId(), liked, feedImage.getContextId());
            }
        });
    }

    @Override
    public void onForwardClick() {
        if (feedImage == null) {
            return;
        }

        view.showRepost(feedImage);
    }

    @Override
    public void onFavoriteClick() {
        if (feedImage == null) {
            return;
        }

        // Example: an unfavorited item gives favorite = true; on the first favorite ever, the
        // "is_first_store" flag defaults to true, so the like guide is shown and the flag is
        // cleared; later favorites show showFavorited.
        final boolean favorite = !feedImage.isFavorited();
        feedService.setFavorite(feedImage.getManagedId(), favorite);

        final boolean isFirst = settingsStore.getBoolean("is_first_store", true);
        if (!favorite) {
            view.showUnfavorited();
        } else if (isFirst) {
            view.showLikeGuide();
            settingsStore.putBoolean("is_first_store", false);
        } else {
            view.showFavorited();
        }
        // The record happens in all three branches, including unfavorite.
        feedService.recordFavorite(feedImage.getManagedId(), favorite, feedImage.getContextId());
    }

    @Override
    public void onDoubleTapLike() {
        if (feedImage == null) {
            return;
        }
        if (!feedImage.isLiked()) {
            toggleLike();
        } else {
            view.showLikeAnimation();
        }
    }

    private void toggleLike() {
        // Example: an item that is already liked gives liked = false, so the view shows unliked,
        // hides the like animation and syncLike sends false.
        liked = !feedImage.isLiked();

        if (liked) {
            view.showError();
            view.showLiked();
            return;
        }

        view.showUnliked();
        view.hideLikeAnimation();
        syncLike();
    }
}
