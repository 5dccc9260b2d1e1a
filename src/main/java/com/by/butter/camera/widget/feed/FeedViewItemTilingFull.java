/*
 * Shows one FeedImage's thumbnail at the item's own aspect ratio and turns taps into actions. A
 * tap can open the item's link, the author's profile or the comment list, flip favorite or follow
 * through the repositories, or send a dislike. Each handler reads the item bound at the moment it
 * is called. The name, favorite, follow, dislike and comment handlers return without effect when
 * no item is bound. initView assigns poster, so it must run before updateContent.
 */
package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.widget.DingButton;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.PromotionInfoView;
import com.by.butter.camera.widget.image.ImageFloatingLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;
import com.bybutter.camera.R;

import app.feed.inject.FeedItemView;
import app.network.UserApi;
import app.util2.IntentFactory;
import app.util2.LinkUriChecker;

import io.reactivex.schedulers.Schedulers;

/**
 * A picture of a one-column feed, shown at full width. Its video type (1 picture, 2 live photo,
 * 4 video) is set by the adapter from the view type before the view is first bound.
 */
public class FeedViewItemTilingFull extends FeedItemView<FeedImage> {
    public ButterDraweeView poster;
    public MembershipAvatar portrait;
    public TextView name;
    public IconContainer icons;
    public ViewGroup posterLayout;
    public ImageView likeView;
    public ImageView startView;
    public DingButton dingButton;
    public ImageView lockedTag;
    public ViewGroup headerContainer;
    public HyperlinkTextView headerContent;
    public TextView feedTimeText;
    public ImageInteractInfoView interactInfoView;
    public ImageFloatingLayout floatingLayout;
    public PromotionInfoView promotionInfoView;
    public ButterFollowButton followButton;
    public View dislikeButton;
    /**
     * Stays 1 until setVideoType is called; the check against 1 in updateContent is its only
     * reader here.
     */
    public int videoType = 1;

    public FeedViewItemTilingFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void initView() {
        poster = findViewById(R.id.item_poster);
        // The item is read when the tap happens, so one listener serves every later bind.
        poster.setOnClickListener(v -> openUri(getFeedObject().getUri()));
    }

    @Override
    public void updateContent() {
        FeedImage image = getFeedObject();
        poster.setAspectRatio(image.getAspectRatio());
        // A null picture set gives a null URI. The second argument is false for type 1 and true
        // for any other, such as 2 or 4.
        poster.setImageUri(image.getPictureSet() == null ? null : image.getPictureSet().getThumbnailUrl(), videoType != 1);
    }

    public void onClickName$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        FeedImage image = getFeedObject();
        if (image != null && image.getAuthor() != null) {
            openIntent(IntentFactory.createProfileIntent(image.getAuthor().getId()));
        }
    }

    /**
     * Sends the opposite of the current state: an item with isFavorited true is set to false, and
     * the reverse.
     */
    public void onClickFavorite$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        FeedImage image = getFeedObject();
        if (image != null) {
            getImageRepo().setFavorite(image.getManagedId(), !image.isFavorited());
        }
    }

    public void onClickFollow$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        FeedImage image = getFeedObject();
        if (image != null && image.getAuthor() != null) {
            // followed is read once before the call, so the callback records the same new state
            // that was sent. For a followed author that is follow(id, false) and then
            // recordFollow(managedId, false).
            boolean followed = image.getAuthor().isFollowed();
            getUserRepo().follow(image.getAuthor().getId(), !followed, () -> getImageRepo().recordFollow(image.getManagedId(), !followed));
        }
    }

    public void onClickDislike$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        FeedImage image = getFeedObject();
        if (image != null) {
            // The request is subscribed on the io scheduler with empty completion and error
            // handlers, so nothing on screen changes either way.
            UserApi.INSTANCE.dislikeFeed(image.getId(), image.getFeedType(), null, image.getContextId())
                    .subscribeOn(Schedulers.io()).subscribe(() -> { }, e -> { });
        }
    }

    public void onClickCommentList$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        FeedImage image = getFeedObject();
        if (image != null) {
            // Builds a link with the butter scheme and the authority comments, plus the query
            // parameters id (managed id) and source_id (context id), then opens it through
            // IntentFactory.create.
            openIntent(IntentFactory.create(new Uri.Builder().scheme(LinkUriChecker.SCHEME_BUTTER).authority("comments")
                    .appendQueryParameter("id", image.getManagedId()).appendQueryParameter("source_id", image.getContextId()).build()));
        }
    }

    public void onClickMore$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        // Opens the same link as a tap on the poster.
        openUri(getFeedObject().getUri());
    }
}
