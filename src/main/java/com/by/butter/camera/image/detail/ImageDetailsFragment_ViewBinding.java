/*
 * Binds an ImageDetailsFragment to the views of its inflated layout. It fills the target with the
 * avatar, name, icons, follow button, poster, lock tag, containers, interaction buttons and info
 * views. It wires eight of those views to click handlers through debouncing listeners. Two colors
 * are read from resources into target fields. The saved view fields exist only so unbind can
 * remove those listeners after the target's fields are nulled.
 */
package com.by.butter.camera.image.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.PromotionInfoView;
import com.by.butter.camera.widget.ScrollAwareLinearLayout;
import com.by.butter.camera.widget.artworkinfo.ArtworkInfoLayout;
import com.by.butter.camera.widget.feed.ImageInteractInfoView;
import com.by.butter.camera.widget.image.ImageFloatingLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;

/**
 * Unlike the other bindings this class is not final, and unbind is marked CallSuper. A subclass
 * may extend it, but its own unbind must call this one.
 */
public class ImageDetailsFragment_ViewBinding implements Unbinder {
    public ImageDetailsFragment target;

    public View avatarView;
    public View followButtonView;
    public View detailRootView;
    public View likeButtonView;
    public View starButtonView;
    public View commentButtonView;
    public View moreButtonView;
    public View dingButtonView;

    /**
     * There is no one-argument form because a fragment has no view of its own to search. The
     * caller passes the root view inflated for it.
     */
    @UiThread
    public ImageDetailsFragment_ViewBinding(ImageDetailsFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.picture_details_portrait, "field 'mAvatar' and method 'onAvatarClicked'");
        // The avatar is cast to MembershipAvatar; castView throws with the description if the
        // layout declares a different type for this id.
        target.mAvatar = Utils.castView(view, R.id.picture_details_portrait, "field 'mAvatar'", MembershipAvatar.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAvatarClicked();
            }
        });
        target.mScreenName = Utils.findRequiredViewAsType(source, R.id.picture_details_name, "field 'mScreenName'", TextView.class);
        target.icons = Utils.findRequiredViewAsType(source, R.id.icons, "field 'icons'", IconContainer.class);
        view = Utils.findRequiredView(source, R.id.picture_details_btn_follow, "field 'mFollowButton' and method 'onFollowClicked'");
        target.mFollowButton = Utils.castView(view, R.id.picture_details_btn_follow, "field 'mFollowButton'", ButterFollowButton.class);
        followButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFollowClicked();
            }
        });
        target.mPoster = Utils.findRequiredViewAsType(source, R.id.poster, "field 'mPoster'", ButterDraweeView.class);
        // The whole detail root is clickable and calls onGuestClicked. Clicks on its clickable
        // children, such as the like or star buttons, are consumed by those children and do not
        // reach it.
        view = Utils.findRequiredView(source, R.id.image_detail_root, "field 'mImageDetailRoot' and method 'onGuestClicked'");
        target.mImageDetailRoot = Utils.castView(view, R.id.image_detail_root, "field 'mImageDetailRoot'", ScrollAwareLinearLayout.class);
        detailRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onGuestClicked();
            }
        });
        target.mLock = Utils.findRequiredViewAsType(source, R.id.item_locked_tag, "field 'mLock'", ImageView.class);
        target.mDetailsContainer = Utils.findRequiredViewAsType(source, R.id.poster_layout, "field 'mDetailsContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.item_like_view, "field 'mLikeView' and method 'onLikeClicked'");
        target.mLikeView = Utils.castView(view, R.id.item_like_view, "field 'mLikeView'", ImageView.class);
        likeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLikeClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_star_view, "field 'mStartView' and method 'onStarClicked'");
        target.mStartView = Utils.castView(view, R.id.item_star_view, "field 'mStartView'", ImageView.class);
        starButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStarClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_comment_view, "field 'mCommentView' and method 'onCommentsClicked'");
        // The comment, more and ding views are stored as plain View with no cast, so any view type
        // with these ids is accepted.
        target.mCommentView = view;
        commentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCommentsClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_more_view, "field 'mMoreView' and method 'onMoreClicked'");
        target.mMoreView = view;
        moreButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMoreClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_ding_rbtn, "field 'mDingButton' and method 'onDingClicked'");
        target.mDingButton = view;
        dingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDingClicked();
            }
        });
        target.mImageInteractInfoView = Utils.findRequiredViewAsType(source, R.id.details_interact_info, "field 'mImageInteractInfoView'", ImageInteractInfoView.class);
        target.mArtworkInfoLayout = Utils.findRequiredViewAsType(source, R.id.artwork_info_layout, "field 'mArtworkInfoLayout'", ArtworkInfoLayout.class);
        target.mPromotionInfoView = Utils.findRequiredViewAsType(source, R.id.details_shopwindow_view, "field 'mPromotionInfoView'", PromotionInfoView.class);
        target.mFloatingLayout = Utils.findRequiredViewAsType(source, R.id.image_floating_layout, "field 'mFloatingLayout'", ImageFloatingLayout.class);
        // Colors are resolved against the source view's context, so theme-dependent color
        // resources follow that context.
        Context context = source.getContext();
        target.mYellowColor = ContextCompat.getColor(context, R.color.textYellow_on_white);
        target.mGreyColor = ContextCompat.getColor(context, R.color.gray);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageDetailsFragment target = this.target;
        // A second unbind fails here, including one from a subclass that calls super after its own
        // cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mScreenName = null;
        target.icons = null;
        target.mFollowButton = null;
        target.mPoster = null;
        target.mImageDetailRoot = null;
        target.mLock = null;
        target.mDetailsContainer = null;
        target.mLikeView = null;
        target.mStartView = null;
        target.mCommentView = null;
        target.mMoreView = null;
        target.mDingButton = null;
        target.mImageInteractInfoView = null;
        target.mArtworkInfoLayout = null;
        target.mPromotionInfoView = null;
        target.mFloatingLayout = null;

        // Removing the listeners also releases each anonymous listener's captured reference to the
        // target, so these views no longer hold the fragment.
        avatarView.setOnClickListener(null);
        avatarView = null;
        followButtonView.setOnClickListener(null);
        followButtonView = null;
        detailRootView.setOnClickListener(null);
        detailRootView = null;
        likeButtonView.setOnClickListener(null);
        likeButtonView = null;
        starButtonView.setOnClickListener(null);
        starButtonView = null;
        commentButtonView.setOnClickListener(null);
        commentButtonView = null;
        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
        dingButtonView.setOnClickListener(null);
        dingButtonView = null;
    }
}
