/*
 * Binds the child views of a FeedViewItemTilingFull to its fields and sends clicks on six of them
 * to the item's handler methods; unbind later undoes all of it. The two-argument constructor does
 * every lookup against a source view. It stores each result on the target and, for each clickable
 * view, also in one of the six View fields here, so unbind can still detach the listener after the
 * target's fields are cleared. ButterKnife's Utils lookups fail at construction if a required id
 * is missing or has the wrong class. unbind may run only once.
 */
package com.by.butter.camera.widget.feed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.DingButton;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.PromotionInfoView;
import com.by.butter.camera.widget.image.ImageFloatingLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;

public final class FeedViewItemTilingFull_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which treats null here as the sign that the
     * bindings were already cleared.
     */
    public FeedViewItemTilingFull target;

    /**
     * Kept apart from target.name so unbind can still reach this view to remove its listener after
     * that target field is nulled.
     */
    public View viewScreenName;

    public View viewFollow;

    public View viewStar;

    public View viewDislike;

    /**
     * The comment view has no field on the target, so this is the only reference to it that unbind
     * can use.
     */
    public View viewComment;

    /**
     * Like viewComment, this view is held only so its listener can be cleared.
     */
    public View viewMore;

    @UiThread
    public FeedViewItemTilingFull_ViewBinding(FeedViewItemTilingFull target) {
        // Uses the item itself as the source, so every id is searched for inside the item's own
        // view tree.
        this(target, target);
    }

    @UiThread
    public FeedViewItemTilingFull_ViewBinding(final FeedViewItemTilingFull target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, naming the field in the given
        // description, if the id is absent from the source tree. A typed lookup also throws when
        // the view is not of the given class, so a layout mismatch fails here rather than at first
        // use.
        target.poster = Utils.findRequiredViewAsType(source, R.id.item_poster, "field 'poster'", ButterDraweeView.class);
        target.portrait = Utils.findRequiredViewAsType(source, R.id.item_portrait, "field 'portrait'", MembershipAvatar.class);
        // The screen-name view is both a field and a click target, so it is found once untyped,
        // cast for the field, and the untyped reference is kept for unbind.
        View view = Utils.findRequiredView(source, R.id.item_screen_name,
                "field 'name' and method 'onClickName$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.name = Utils.castView(view, R.id.item_screen_name, "field 'name'", TextView.class);
        viewScreenName = view;
        // DebouncingOnClickListener suppresses a click that arrives before the previous debounced
        // click has been handled, so a quick double tap reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickName$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        target.icons = Utils.findRequiredViewAsType(source, R.id.icons, "field 'icons'", IconContainer.class);
        target.posterLayout = Utils.findRequiredViewAsType(source, R.id.poster_layout, "field 'posterLayout'", ViewGroup.class);
        target.likeView = Utils.findRequiredViewAsType(source, R.id.item_like_view, "field 'likeView'", ImageView.class);
        // Stored on the target as startView; its click calls the target's favorite handler.
        View view1 = Utils.findRequiredView(source, R.id.item_star_view,
                "field 'startView' and method 'onClickFavorite$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.startView = Utils.castView(view1, R.id.item_star_view, "field 'startView'", ImageView.class);
        viewStar = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFavorite$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        target.dingButton = Utils.findRequiredViewAsType(source, R.id.item_ding_rbtn, "field 'dingButton'", DingButton.class);
        target.lockedTag = Utils.findRequiredViewAsType(source, R.id.item_locked_tag, "field 'lockedTag'", ImageView.class);
        target.headerContainer = Utils.findRequiredViewAsType(source, R.id.item_header_container, "field 'headerContainer'", ViewGroup.class);
        target.headerContent = Utils.findRequiredViewAsType(source, R.id.item_header_content, "field 'headerContent'", HyperlinkTextView.class);
        target.feedTimeText = Utils.findRequiredViewAsType(source, R.id.item_feed_time_text, "field 'feedTimeText'", TextView.class);
        target.interactInfoView = Utils.findRequiredViewAsType(source, R.id.details_interact_info, "field 'interactInfoView'", ImageInteractInfoView.class);
        target.floatingLayout = Utils.findRequiredViewAsType(source, R.id.image_floating_layout, "field 'floatingLayout'", ImageFloatingLayout.class);
        target.promotionInfoView = Utils.findRequiredViewAsType(source, R.id.promotion_view, "field 'promotionInfoView'", PromotionInfoView.class);
        View view2 = Utils.findRequiredView(source, R.id.item_follow_button,
                "field 'followButton' and method 'onClickFollow$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.followButton = Utils.castView(view2, R.id.item_follow_button, "field 'followButton'", ButterFollowButton.class);
        viewFollow = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFollow$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.dislike_button,
                "field 'dislikeButton' and method 'onClickDislike$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        // dislikeButton is a plain View on the target, so no cast is needed here.
        target.dislikeButton = view3;
        viewDislike = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickDislike$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        // Only the click is bound; the comment view is looked up but never stored on the target.
        View view4 = Utils.findRequiredView(source, R.id.item_comment_view,
                "method 'onClickCommentList$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        viewComment = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCommentList$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.item_more_view,
                "method 'onClickMore$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        viewMore = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMore$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
    }

    @Override
    public void unbind() {
        // Taking a local copy and nulling the field before anything else makes a second unbind
        // throw below instead of touching fields that are already cleared.
        FeedViewItemTilingFull target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops the target's references to its child views; the item must not use these fields
        // after unbind.
        target.poster = null;
        target.portrait = null;
        target.name = null;
        target.icons = null;
        target.posterLayout = null;
        target.likeView = null;
        target.startView = null;
        target.dingButton = null;
        target.lockedTag = null;
        target.headerContainer = null;
        target.headerContent = null;
        target.feedTimeText = null;
        target.interactInfoView = null;
        target.floatingLayout = null;
        target.promotionInfoView = null;
        target.followButton = null;
        target.dislikeButton = null;

        // Removing each listener breaks the chain from the view through the anonymous listener to
        // the target. The six are independent, so their order does not matter.
        viewScreenName.setOnClickListener(null);
        viewScreenName = null;
        viewStar.setOnClickListener(null);
        viewStar = null;
        viewFollow.setOnClickListener(null);
        viewFollow = null;
        viewDislike.setOnClickListener(null);
        viewDislike = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewMore.setOnClickListener(null);
        viewMore = null;
    }
}
