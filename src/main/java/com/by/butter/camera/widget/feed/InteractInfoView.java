/*
 * Shows an artwork's like, favourite and comment counts from an Interactable and forwards taps on
 * them to one stored listener. The constructor inflates the layout into this vertical LinearLayout
 * and binds its views, so setInteractable only updates texts and visibility.
 */
package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.Interactable;
import com.by.butter.camera.widget.HyperlinkTextView;

import java.util.List;

import butterknife.ButterKnife;

/**
 * The counts under an artwork: likes on the left, favourites on the right, comments at the end.
 * Tapping a count calls the matching method of the OnInteractClickListener.
 */
public class InteractInfoView extends LinearLayout {
    public TextView left;
    public View dot;
    public TextView right;
    public TextView end;
    public View leftAndRight;
    public HyperlinkTextView footerContent;
    public LinearLayout commentLayout;
    public View viewAllCommentView;
    public List<HyperlinkTextView> commentViews;
    public int horizontalPadding;
    public int verticalPadding;

    public OnInteractClickListener listener;

    public InteractInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_interact_info, this);
        // Binding has to follow inflate, because the views it looks up are the children that the
        // inflated layout has just added.
        ButterKnife.bind(this);
    }

    /**
     * This overload takes an OnInteractClickListener, not View's own listener; it only stores it,
     * and while it is null the click methods below do nothing.
     */
    public void setOnClickListener(OnInteractClickListener listener) {
        this.listener = listener;
    }

    /**
     * A count of zero hides its text; the dot shows only when both likes and favourites show, and
     * their row hides when both are zero. With likes 3 and favourites 0, left and the row show
     * while right and the dot hide. The comment text is always set, but only the view-all entry
     * hides at zero comments.
     */
    public void setInteractable(Interactable interactable) {
        int likes = interactable.getLikedCount();
        int favorites = interactable.getFavoritedCount();
        int comments = interactable.getCommentCount();
        left.setText(getResources().getString(R.string.interact_info_likes, likes));
        left.setVisibility(likes > 0 ? VISIBLE : GONE);
        right.setText(getResources().getString(R.string.interact_info_favorites, favorites));
        right.setVisibility(favorites > 0 ? VISIBLE : GONE);
        dot.setVisibility(likes > 0 && favorites > 0 ? VISIBLE : GONE);
        leftAndRight.setVisibility(likes > 0 || favorites > 0 ? VISIBLE : GONE);
        end.setText(getResources().getString(R.string.interact_info_comments, comments));
        viewAllCommentView.setVisibility(comments > 0 ? VISIBLE : GONE);
    }

    public void onClickLeft$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        if (listener != null) {
            listener.onLikesClick();
        }
    }

    public void onClickRight$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        if (listener != null) {
            listener.onFavoritesClick();
        }
    }

    /**
     * The view-all entry calls onCommentsClick, while the comments tap below calls
     * onCommentInputClick.
     */
    public void onClickAllComment$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        if (listener != null) {
            listener.onCommentsClick();
        }
    }

    public void onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release() {
        if (listener != null) {
            listener.onCommentInputClick();
        }
    }

    public interface OnInteractClickListener {
        void onLikesClick();

        void onFavoritesClick();

        void onCommentsClick();

        void onCommentInputClick();
    }
}
