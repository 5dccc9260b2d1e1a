/*
 * Declares the two halves of a view/presenter pair for one feed item. FeedImageView is the display
 * surface that the presenter drives. FeedImageActions holds the user events and the start, stop,
 * pause and resume calls that the view forwards back.
 */
package app.feed.image;

import androidx.annotation.NonNull;

import com.by.butter.camera.entity.feed.FeedImage;

import app.config.Callback;
import app.config.Startable;

public interface FeedImageContract {

    interface FeedImageView extends Callback<FeedImageActions> {
        void close();

        void showGuide();

        void setAutoPlay(boolean autoPlay);

        void hideLoading();

        void showMuteState(FeedImage feedImage, boolean muted);

        void showError();

        void hideMenu();

        void showLiked();

        void showUnliked();

        void showComments(FeedImage feedImage);

        void showRepost(FeedImage feedImage);

        /**
         * The presenter passes follow as true when the author is not yet followed by the current
         * user.
         */
        void showFollowState(FeedImage feedImage, boolean follow, boolean autoPlay);

        void openProfile(String userId);

        /**
         * count is the item's liked count at the moment of the tap.
         */
        void openLikeList(String feedId, int count, String contextId);

        void openFavoriteList(String feedId, int count, String contextId);

        void playVideo(@NonNull FeedImage feedImage);

        void bindFeedImage(FeedImage feedImage);

        void showCover(FeedImage feedImage);

        void showLikeAnimation();

        void hideLikeAnimation();

        void showImagePreview(FeedImage feedImage);

        void showFavorited();

        void showUnfavorited();

        void showLikeGuide();

        void showDownloadDialog(FeedImage feedImage);

        void stopPlayback();

        /**
         * The presenter closes the view on release only when this returns true.
         */
        boolean isActive();
    }

    interface FeedImageActions extends Startable {

        void loadData();

        void onPlayStateChanged(boolean isPlay);

        void onMuteChanged(boolean mute);

        /**
         * Runs the same release path as onDetach.
         */
        void onRelease();

        /**
         * Sends the presenter's stored like state to the store, not a freshly read one.
         */
        void syncLike();

        void onAuthorClick();

        void onImageClick();

        void onFollowClick();

        void onLikeClick();

        void onCommentClick();

        void onReportClick();

        void onShareClick();

        void onForwardClick();

        void onFavoriteClick();

        /**
         * Only ever likes; on an already liked item it just replays the animation.
         */
        void onDoubleTapLike();

        void recordPage();

        void onMoreClick();

        void onCommentCountClick();

        void onLikeCountClick();

        void onDownloadClick();

        void onGuideCheck();

        void onDetach();

        void pause();

        void resume();
    }
}
