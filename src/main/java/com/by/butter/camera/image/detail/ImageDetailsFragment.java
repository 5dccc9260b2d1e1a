/*
 * Renders one feed item's detail page and sends every user action to the presenter, which calls
 * back into the view methods to redraw or open other screens. The main render is showFollowState:
 * it sizes the poster area, fills in author, like, favorite and lock state, and builds a video
 * player and its overlay views once, the first time an item with video arrives. On a full reload
 * it also fetches template info once on an IO thread and fades it in on the main thread. The
 * context set in onAttach and the views bound in onCreateView must exist before rendering. onPause
 * and onResume forward to the presenter, and onDestroy cancels the fetch and releases the player.
 */
package com.by.butter.camera.image.detail;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.CommentListActivity;
import com.by.butter.camera.activity.FeedImageSavingActivity;
import com.by.butter.camera.entity.Interactable;
import com.by.butter.camera.entity.artwork.ArtworkTemplateInfo;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.user.list.UserListActivity;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.util.player.ExoPlayerController;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.PromotionInfoView;
import com.by.butter.camera.widget.ScrollAwareLinearLayout;
import com.by.butter.camera.widget.artworkinfo.ArtworkInfoLayout;
import com.by.butter.camera.widget.feed.ImageInteractInfoView;
import com.by.butter.camera.widget.feed.InteractInfoView;
import com.by.butter.camera.widget.image.ImageFloatingLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;

import app.base.BasePresenterFragment;
import app.net.error.DataException;
import app.extra.IntentExtras;
import app.feed.image.FeedImageContract;
import app.net.callback.SingleResultCallback;
import app.network.ArtworkService;
import app.share.dialog.ImageShareDialog;
import app.share.VideoShareDialog;
import app.common.AppUtils;
import app.common.PasteurLog;
import app.lottie.AnimationUtils;
import app.util2.IntentFactory;
import app.util2.PreferenceUtil;
import app.common.toast.ToastUtils;
import app.view.DimenUtils;
import app.view.IntentLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * 大图页面的Fragment
 */
public class ImageDetailsFragment extends BasePresenterFragment<FeedImageContract.FeedImageActions> implements FeedImageContract.FeedImageView {
    /**
     * Log tag, used when showFollowState skips a render because the fragment is inactive.
     */
    public static final String TAG = "ImageDetailsFragment";
    /**
     * Request code for the comment list; onActivityResult reloads data only when this code comes
     * back with RESULT_OK.
     */
    public static final int DEFAULT_REQUEST_CODE = 0;
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreateView, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.image_detail_root)
    public ScrollAwareLinearLayout mImageDetailRoot;
    @BindView(R.id.poster_layout)
    public ViewGroup mDetailsContainer;
    @BindView(R.id.image_floating_layout)
    public ImageFloatingLayout mFloatingLayout;
    @BindView(R.id.poster)
    public ButterDraweeView mPoster;
    @BindView(R.id.artwork_info_layout)
    public ArtworkInfoLayout mArtworkInfoLayout;
    @BindView(R.id.details_shopwindow_view)
    public PromotionInfoView mPromotionInfoView;
    @BindView(R.id.icons)
    public IconContainer icons;
    @BindView(R.id.item_locked_tag)
    public ImageView mLock;
    @BindView(R.id.picture_details_name)
    public TextView mScreenName;
    @BindView(R.id.picture_details_portrait)
    public MembershipAvatar mAvatar;
    @BindView(R.id.details_interact_info)
    public ImageInteractInfoView mImageInteractInfoView;
    @BindView(R.id.picture_details_btn_follow)
    public ButterFollowButton mFollowButton;
    @BindView(R.id.item_like_view)
    public ImageView mLikeView;
    @BindView(R.id.item_star_view)
    public ImageView mStartView;
    @BindView(R.id.item_comment_view)
    public View mCommentView;
    @BindView(R.id.item_more_view)
    public View mMoreView;
    @BindView(R.id.item_ding_rbtn)
    public View mDingButton;
    /**
     * Author name colors: yellow for members, grey for everyone else, chosen in showFollowState.
     */
    @BindColor(R.color.textYellow_on_white)
    public int mYellowColor;
    @BindColor(R.color.gray)
    public int mGreyColor;

    /**
     * Created lazily in showFollowState, only for an item with video and only while still null, so
     * the texture and overlay views are added once per fragment; every player method here does
     * nothing while it is null.
     */
    public ExoPlayerController playerController;
    /**
     * URL last given to the poster, so a redraw with the same URL does not reload the image.
     */
    public String lastPosterUrl;
    /**
     * Told the feed type on every render that passes the isActive check.
     */
    public FeedTypeListener feedTypeListener;
    /**
     * Set in onActivityCreated and used as the floating layout's poster width.
     */
    public int screenWidth;
    /**
     * Host context saved in onAttach; used for sizes, preferences, intents, dialogs and player
     * creation.
     */
    public Context context;

    /**
     * Set through setAutoPlay; when true, bindFeedImage skips the preference, Wi-Fi and feed type
     * checks.
     */
    public boolean autoPlayEnabled;

    /**
     * Turns the like button off; showUnliked turns it back on.
     */
    @Override
    public void showError() {
        mLikeView.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_picture_details, container, false);
        ButterKnife.bind(this, rootView);
        mDingButton.setBackgroundResource(R.drawable.photo_detail_ding);
        // Only a DataException swaps the poster to a bundled resource URI; other load failures
        // leave the view as it is. The Kotlin function type requires returning Unit.INSTANCE.
        mPoster.setErrorCallback(new Function3<ButterDraweeView, String, Throwable, Unit>() {
            @Override
            public Unit invoke(@NonNull final ButterDraweeView v,
                               @NonNull final String s, @Nullable final Throwable t) {

                if (t instanceof DataException) {
                    v.setImageUri("res:///2131232052");
                }
                return Unit.INSTANCE;
            }
        });
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Disposing stops the template callback from touching views after destroy; the player is
        // released before the base class tears down.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        if (playerController != null) {
            playerController.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The presenter is held by the base class and may be absent, so lifecycle forwarding is
        // guarded.
        if (presenter != null) {
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resume();
        }
    }

    /**
     * Each click handler only forwards to a presenter action and assumes the presenter is already
     * set, since none of them checks for null.
     */
    @OnClick(R.id.picture_details_portrait)
    public void onAvatarClicked() {
        presenter.onAuthorClick();
    }

    @OnClick(R.id.item_comment_view)
    public void onCommentsClicked() {
        presenter.onMuteChanged(true);
    }

    @OnClick(R.id.item_ding_rbtn)
    public void onDingClicked() {
        presenter.onForwardClick();
    }

    @OnClick(R.id.picture_details_btn_follow)
    public void onFollowClicked() {
        presenter.onGuideCheck();
    }

    /**
     * Bound by a numeric view id rather than an R constant; it forwards to onMoreClick.
     */
    @OnClick(2131296838)
    public void onGuestClicked() {
        presenter.onMoreClick();
    }

    @OnClick(R.id.item_like_view)
    public void onLikeClicked() {
        presenter.onLikeClick();
    }

    @OnClick(R.id.item_more_view)
    public void onMoreClicked() {
        presenter.onCommentClick();
    }

    @OnClick(R.id.item_star_view)
    public void onStarClicked() {
        presenter.onFavoriteClick();
    }

    /**
     * Opens the saving activity with action "save_image" and the item's managed id;
     * showImagePreview does the same with "save_video". Both need an attached activity.
     */
    @Override
    public void showDownloadDialog(final FeedImage feedImage) {
        Intent intent = new Intent(getActivity(), FeedImageSavingActivity.class);
        intent.setAction("save_image");
        intent.putExtra("imgid", feedImage.getManagedId());
        getActivity().startActivity(intent);
    }

    @Override
    public void showCover(final FeedImage feedImage) {
        mImageInteractInfoView.setFeedImage(feedImage);
    }

    /**
     * Enabling shows the artwork info, makes each control clickable, leaves the root unclickable
     * and installs the counter listener. Disabling does the reverse and makes the root clickable
     * instead.
     */
    public void setInteractionEnabled(boolean enabled) {
        mFloatingLayout.setEnabled(enabled);
        if (enabled) {
            mArtworkInfoLayout.setVisibility(View.VISIBLE);
            mImageDetailRoot.setClickable(false);
            mLikeView.setClickable(true);
            mStartView.setClickable(true);
            mCommentView.setClickable(true);
            mMoreView.setClickable(true);
            mFollowButton.setClickable(true);
            mAvatar.setEnableClick(true);
            mDingButton.setClickable(true);
            // Counter taps map to presenter actions: likes to onLikeCountClick, favorites to
            // onShareClick, comments to onMuteChanged(false) and the comment input to
            // onMuteChanged(true).
            mImageInteractInfoView.setOnClickListener(new InteractInfoView.OnInteractClickListener() {
                @Override
                public void onLikesClick() {
                    presenter.onLikeCountClick();
                }

                @Override
                public void onFavoritesClick() {
                    presenter.onShareClick();
                }

                @Override
                public void onCommentsClick() {
                    presenter.onMuteChanged(false);
                }

                @Override
                public void onCommentInputClick() {
                    presenter.onMuteChanged(true);
                }
            });
        } else {
            mArtworkInfoLayout.setVisibility(View.GONE);
            mImageDetailRoot.setClickable(true);
            mLikeView.setClickable(false);
            mStartView.setClickable(false);
            mCommentView.setClickable(false);
            mMoreView.setClickable(false);
            mFollowButton.setClickable(false);
            mAvatar.setEnableClick(false);
            mDingButton.setClickable(false);
            // Backgrounds are cleared only here; enabling again does not put them back.
            mLikeView.setBackground(null);
            mStartView.setBackground(null);
            mCommentView.setBackground(null);
            mMoreView.setBackground(null);
            mFollowButton.setBackground(null);
        }
    }

    @Override
    public void showComments(final FeedImage feedImage) {
        // Feed type "video" gets a VideoShareDialog and anything else an ImageShareDialog; both
        // report back through actionListener. The feed type must be non-null, because equals is
        // called on it.
        ImageShareDialog shareDialog;
        if (feedImage.getFeedType().equals("video")) {
            shareDialog = new VideoShareDialog();
        } else {
            shareDialog = new ImageShareDialog();
        }
        shareDialog.setup(getActivity(), feedImage, actionListener);
        shareDialog.show(getFragmentManager(), shareDialog.getTag());
    }

    @Override
    public void showFollowState(final FeedImage fi, boolean silence, boolean fullReload) {
        // The presenter may call this after the fragment is gone, so the whole render is skipped
        // then.
        if (!isActive()) {
            PasteurLog.info(TAG, "not update ui when fragment is not alive");
            return;
        }

        mAvatar.setUser(fi.getAuthor());
        mScreenName.setText(fi.getAuthor().getName());

        // Height is the screen width divided by the aspect ratio, cut to an int: width 1080 with
        // ratio 0.75 gives 1440, and ratio 1.5 gives 720.
        int w = DimenUtils.getScreenWidth(context);
        int h = (int) (w / fi.getAspectRatio());
        ViewGroup.LayoutParams params = mDetailsContainer.getLayoutParams();
        params.width = w;
        params.height = h;
        mDetailsContainer.setLayoutParams(params);

        // The poster is handed to the floating layout on every render and is set back to null
        // further down whenever a player controller exists.
        mFloatingLayout.setPosterView(mPoster);

        if (fi.getAuthor().isMembership()) {
            mScreenName.setTextColor(mYellowColor);
        } else {
            mScreenName.setTextColor(mGreyColor);
        }

        if (fi.getAuthor().isShowUserIcon()) {
            icons.setIcons(fi.getAuthor().getIcons(), true);
        } else {
            icons.setIcons(null, false);
        }

        String url = fi.getPictureSet().getStandardUrl();
        mFloatingLayout.setPosterSize(screenWidth, (int) (screenWidth / fi.getAspectRatio()));
        // Follow button rules: without a full reload it is always made followable; on a full
        // reload that is not silent it is followable only if the author is not yet followed; on a
        // silent full reload it is left alone.
        if (!fullReload) {
            mFollowButton.setFollowable(true);
        } else if (!silence) {
            mFollowButton.setFollowable(!fi.getAuthor().isFollowed());
        }

        // The poster reloads only for a non-null URL that differs from the last one, so a null URL
        // keeps the previous image.
        if (!TextUtils.equals(url, lastPosterUrl) && url != null) {
            mPoster.setImageUri(url);
            lastPosterUrl = url;
        }
        // Level 1 draws the active state and 0 the inactive one, for both like and favorite.
        mLikeView.setImageLevel(fi.isLiked() ? 1 : 0);
        mStartView.setImageLevel(fi.isFavorited() ? 1 : 0);

        showCover(fi);

        if (fi.isPublic()) {
            mLock.setVisibility(View.GONE);
        } else {
            mLock.setVisibility(View.VISIBLE);
        }

        // The cast requires the FeedImage to implement Interactable, or it throws
        // ClassCastException.
        mImageInteractInfoView.setInteractable((Interactable) fi);

        // This block runs at most once per fragment. The texture view goes in at index 0, behind
        // the poster and the other children, and loops for every feed type except "video".
        if (fi.hasVideo() && playerController == null) {
            playerController = new ExoPlayerController(context);
            playerController.setOverlayView(mPoster);
            ExoPlayerController.VideoTextureView textureView = playerController.initPlayer();
            textureView.setAspectRatio(fi.getAspectRatio());
            mDetailsContainer.addView(textureView, 0, playerController.createFillParams(R.id.poster));
            playerController.setLoop(!"video".equals(fi.getFeedType()));

            // The indicator icon depends on the feed type and sits bottom-right of the poster;
            // tapping it calls onPlayStateChanged(false).
            View mShakeAndReplayView = playerController.createIndicatorView("video".equals(fi.getFeedType()) ? R.drawable.video_player : R.drawable.picture_btn_livephoto);
            mShakeAndReplayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.onPlayStateChanged(false);
                }
            });
            mDetailsContainer.addView(mShakeAndReplayView, playerController.createBottomRightParams(R.id.poster));

            // Only "video" feeds get an audio indicator (bottom-left, which calls
            // onCommentCountClick) and a play count view, then go straight to bindFeedImage so
            // playback can start at once.
            if ("video".equals(fi.getFeedType())) {
                View mAudioIndicator = playerController.createAudioIndicator();
                mAudioIndicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        presenter.onCommentCountClick();
                    }
                });
                mDetailsContainer.addView(mAudioIndicator, playerController.createBottomLeftParams(R.id.poster));
                TextView mPlayCount = playerController.createPlayCountView();
                mDetailsContainer.addView(mPlayCount, playerController.createPlayCountParams(R.id.poster));
                bindFeedImage(fi);
            }
            // Reaching the end, or a repeat-mode callback with state 0, records the page through
            // the presenter; the other callbacks do nothing.
            playerController.setListener(new ExoPlayerController.PlaybackListener() {
                @Override
                public void onEnded() {
                    if (presenter != null) {
                        presenter.recordPage();
                    }
                }

                @Override
                public void onRepeatModeChanged(int playbackState) {
                    if (playbackState == 0) {
                        if (presenter != null) {
                            presenter.recordPage();
                        }
                    }
                }

                @Override
                public void onProgressChanged(int position) {

                }

                @Override
                public void onBuffering() {

                }

                @Override
                public void onReady() {

                }

                @Override
                public void onError(String message) {

                }
            });
        }
        // Runs on every render once a controller exists: it refreshes the play count and takes the
        // poster off the floating layout.
        if (playerController != null) {
            playerController.setPlayCount(fi.getPlayCount());
            mFloatingLayout.setPosterView(null);
        }
        if (null != feedTypeListener) {
            feedTypeListener.onFeedTypeChanged(fi.getFeedType());
        }
        if (fi.getPromotionInfo() != null) {
            mPromotionInfoView.setPromotionInfo(fi.getPromotionInfo());
        }

        // Template info is fetched at most once per fragment, because loadDisposable stays
        // non-null after the first subscription even once it completes, and only on a full reload.
        if (loadDisposable == null && fullReload) {
            loadDisposable = ArtworkService.INSTANCE.getTemplateInfo(fi.getManagedId(), fi.getContextId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new SingleResultCallback<ArtworkTemplateInfo>() {
                        @Override
                        public void onSuccess(@NonNull ArtworkTemplateInfo info) {
                            // The result can arrive after the activity has finished, so the view
                            // is updated only while the activity is alive; it then fades from 0 to
                            // 1 over the slow animation duration.
                            Activity activity = getActivity();
                            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                                return;
                            mArtworkInfoLayout.setAlpha(0f);
                            mArtworkInfoLayout.setTemplateInfo(info, false);
                            int duration = activity.getResources().getInteger(R.integer.default_anim_duration_slow);
                            mArtworkInfoLayout.animate().alpha(1f).setDuration(duration).start();
                        }
                    });
        }
    }

    /**
     * Holds the single template info request; being non-null also means the fetch has already
     * started.
     */
    public Disposable loadDisposable;

    @Override
    public void openProfile(final String uid) {
        Intent intent = IntentFactory.createProfileIntent(uid);
        startActivity(intent);
    }

    /**
     * Builds the user list intent; it differs from openFavoriteList only in "src" being 0 instead
     * of 1.
     */
    @Override
    public void openLikeList(final String imageId, final int count, final String contextId) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("src", 0);
        intent.putExtra("imgid", imageId);
        intent.putExtra("image_context_id", contextId);
        intent.putExtra("count", count);
        startActivity(intent);
    }

    @Override
    public void openFavoriteList(final String imageId, final int count, final String contextId) {
        Intent intent = new Intent(context, UserListActivity.class);
        intent.putExtra("src", 1);
        intent.putExtra("imgid", imageId);
        intent.putExtra("image_context_id", contextId);
        intent.putExtra("count", count);
        startActivity(intent);
    }

    /**
     * Nothing happens when no intent can be built from the repost URI.
     */
    @Override
    public void showRepost(final FeedImage feedImage) {
        Intent intent = IntentFactory.createUriIntent(feedImage.getDingUri());
        if (null != intent) {
            IntentLauncher.launch(getActivity(), intent);
        }
    }

    @Override
    public void bindFeedImage(FeedImage feedImage) {
        if (null != feedImage && feedImage.isValid()) {
            if (autoPlayEnabled) {
                if (getUserVisibleHint()) {
                    playVideo(feedImage); //播放视频
                }
            } else {
                Context ctx = context;
                boolean sAutoPlayEnabled = PreferenceUtil.getBooleanOrDefault(ctx, ctx.getString(R.string.preference_auto_play_video), true);
                boolean willAutoPlay = !sAutoPlayEnabled || AppUtils.isWifiConnected(context);
                boolean isVideoFeed = "video".equals(feedImage.getFeedType());
                if (willAutoPlay && getUserVisibleHint() && isVideoFeed) {
                    playVideo(feedImage);
                }
            }
        }
    }

    /**
     * Does nothing until showFollowState has built the controller, so an earlier bindFeedImage
     * cannot start playback.
     */
    @Override
    public void playVideo(@NonNull FeedImage image) {
        if (playerController != null) {
            playerController.play(image);
        }
    }

    @Override
    public void stopPlayback() {
        if (playerController != null) {
            playerController.stop();
        }
    }

    /**
     * Toggles mute on the player when one exists.
     */
    @Override
    public void hideMenu() {
        if (playerController != null) {
            playerController.toggleMute();
        }
    }

    /**
     * Bottom sheet with one register action that opens the register screen.
     */
    @Override
    public void showGuide() {
        new ButterBottomSheetDialog.Builder(context)
                .title(R.string.picture_detail_activity_interactive_with_them)
                .addAction(R.string.picture_detail_activity_register).listener(new ButterBottomSheetDialog.EmptyActionListener() {
            @Override
            public void onAction(int actionId) {
                startActivity(IntentFactory.createRegisterIntent(context));
            }
        })
                .build()
                .show(getFragmentManager(), getTag());
    }

    @Override
    public void showUnliked() {
        mLikeView.setEnabled(true);
    }

    /**
     * Fades the follow button out over the fast duration, then hides it and only at the end of the
     * animation calls presenter.onFollowClick.
     */
    @Override
    public void hideLoading() {
        mFollowButton.animate()
                .alpha(0f)
                .setDuration(getResources().getInteger(R.integer.default_anim_duration_fast))
                .setListener(new AnimationUtils.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFollowButton.setVisibility(View.GONE);
                        if (presenter != null) {
                            presenter.onFollowClick();
                        }
                    }
                })
                .start();
    }

    /**
     * Finishes the host activity only while the fragment is active, so a detached fragment never
     * reaches a null activity.
     */
    @Override
    public void close() {
        if (isActive()) {
            getActivity().finish();
        }
    }

    /**
     * Plays the like animation with no end callback, unlike showLiked, whose floatingListener
     * re-enables the button and syncs when it finishes.
     */
    @Override
    public void showLikeAnimation() {
        mFloatingLayout.playLikeAnimation(null);
    }

    @Override
    public void showLiked() {
        mFloatingLayout.playLikeAnimation(floatingListener);

        mLikeView.setImageLevel(1);
        // One-time hint: the flag defaults to true, and the first showLiked shows the toast and
        // clears it. onDoubleTap also clears it, so the hint never appears after a double tap.
        boolean isFirst = PreferenceUtil.getBooleanOrDefault(context, "never_double_tap_like", true);
        if (isFirst) {
            PreferenceUtil.putBoolean(context, "never_double_tap_like", false);
            ToastUtils.show(R.string.double_tap_hint_text);
        }
    }

    @Override
    public void showLikeGuide() {
        ToastUtils.show(R.string.add_star_success_1);
    }

    @Override
    public void hideLikeAnimation() {
        mLikeView.setImageLevel(0);
    }

    @Override
    public void showFavorited() {
        ToastUtils.show(R.string.add_star_success_2);
    }

    @Override
    public void showUnfavorited() {
        ToastUtils.show(R.string.remove_star_success);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    /**
     * Opens the comment list with the item and the keyboard flag and waits for a result; a null
     * image is ignored.
     */
    @Override
    public void showMuteState(FeedImage image, boolean showKeyboard) {
        if (image != null) {
            Intent commentIntent = new Intent(context, CommentListActivity.class);
            IntentExtras.INSTANCE.putFeedImage(commentIntent, "origin_image", image);
            commentIntent.putExtra("is_open_keyboard", showKeyboard);
            startActivityForResult(commentIntent, DEFAULT_REQUEST_CODE);
        }
    }

    /**
     * A successful return from the comment list makes the presenter reload the item.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == DEFAULT_REQUEST_CODE) {
            if (presenter != null) {
                presenter.loadData();
            }
        }
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // 为true时不检查自动播放设置
        this.autoPlayEnabled = autoPlay;
    }

    public void setFeedTypeListener(FeedTypeListener listener) {
        this.feedTypeListener = listener;
    }

    @Override
    public void showImagePreview(FeedImage feedImage) {
        Intent intent = new Intent(getActivity(), FeedImageSavingActivity.class);
        intent.setAction("save_video");
        intent.putExtra("imgid", feedImage.getManagedId());
        getActivity().startActivity(intent);
    }

    /**
     * Sends share dialog events to presenter actions; onIntentReady starts the given intent
     * through the saved context.
     */
    public ImageShareDialog.ImageShareListener actionListener = new ImageShareDialog.ImageShareListener() {
        @Override
        public void onSaveLocal() {
            presenter.onImageClick();
        }

        @Override
        public void onSaveRemote() {
            presenter.onDownloadClick();
        }

        @Override
        public void onReportSucceeded() {
            presenter.onDetach();
        }

        @Override
        public void onDeleteStarted() {
            presenter.onRelease();
        }

        @Override
        public void onVisibilityChanged() {
            presenter.onReportClick();
        }

        @Override
        public void onIntentReady(Intent intent) {
            context.startActivity(intent);
        }
    };

    /**
     * The context must be saved here before onActivityCreated or any render uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * The views are already bound here. When the details container reaches the top and the page is
     * user-visible, playback is requested; in the other direction playback stops. Single tap does
     * nothing, double tap likes and long press calls onCommentClick.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        screenWidth = DimenUtils.getScreenWidth(context);
        mImageDetailRoot.setListener(new ScrollAwareLinearLayout.Listener() {
            @Override
            public View getTargetView() {
                return mDetailsContainer;
            }

            @Override
            public void onTargetVisibilityChanged(boolean top) {
                if (getUserVisibleHint() && presenter != null) {
                    if (top) {
                        presenter.onPlayStateChanged(true);
                    } else {
                        stopPlayback();
                    }
                }
            }
        });
        mFloatingLayout.setGestureListener(new ImageFloatingLayout.GestureListener() {
            @Override
            public void onTap() {

            }

            @Override
            public void onDoubleTap() {
                PreferenceUtil.putBoolean(context, "never_double_tap_like", false);
                if (presenter != null) {
                    presenter.onDoubleTapLike();
                }
            }

            @Override
            public void onLongPress() {
                if (presenter != null) {
                    presenter.onCommentClick();
                }
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs after the like animation started by showLiked ends: re-enables the like button and asks
     * the presenter to sync the like.
     */
    public ImageFloatingLayout.FloatingListener floatingListener = new ImageFloatingLayout.FloatingListener() {
        @Override
        public void onFinished() {
            showUnliked();
            presenter.syncLike();
        }
    };

    /**
     * Fixed page name this fragment reports to the base class.
     */
    @Override
    public String getPageName() {
        return "PictureDetailsPage";
    }

    /**
     * Callback for hosts that want each rendered item's feed type, set through
     * setFeedTypeListener.
     */
    public interface FeedTypeListener {
        void onFeedTypeChanged(String feedType);
    }

}
