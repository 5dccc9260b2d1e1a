/*
 * Renders one user message: the avatar image, the message text, an optional artwork picture and an
 * optional follow button, each shown or hidden from the content passed to bind. Clicks on the
 * avatar, picture or text open the link of the matching part, and the follow button sends a follow
 * request in the background and updates the button from its outcome. bind must run before any
 * click handler, since they all read the stored message.
 */
package com.by.butter.camera.message.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.FollowContext;
import com.by.butter.camera.entity.FollowingReq;
import com.by.butter.camera.entity.HyperlinkTextContent;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;

import app.message.entity.MessageContent;
import app.message.entity.UserMessageContent;
import app.message.view.MessageListItemView;
import app.net.callback.ErrorObserver;
import app.network.UserApi;
import app.util2.IntentFactory;
import app.view.IntentLauncher;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A message from a user: their avatar, the text, and the picture it is about or a button to
 * follow them back.
 */
public class NormalMessageListItem extends LinearLayout implements MessageListItemView {
    public ButterDraweeView portrait;
    public ButterDraweeView messagePic;
    public ButterFollowButton followButton;
    public HyperlinkTextView messageTextView;

    private UserMessageContent message;

    public NormalMessageListItem(Context context) {
        super(context);
        // The layout is inflated into this view, so its children exist when ButterKnife binds the
        // fields just after.
        LayoutInflater.from(context).inflate(R.layout.message_list_item_normal, this);
        ButterKnife.bind(this);
    }

    @Override
    public void bind(MessageContent content) {
        // Only UserMessageContent is accepted; any other content type fails this cast.
        message = (UserMessageContent) content;
        HyperlinkTextContent avatar = message.getAvatar();
        portrait.setImageURI(avatar != null ? avatar.getContent() : null);
        messageTextView.applyContents(message.getContent(), true);

        HyperlinkTextContent artwork = message.getArtwork();
        messagePic.setVisibility(artwork != null ? View.VISIBLE : View.GONE);
        if (artwork != null) {
            messagePic.setImageURI(artwork.getContent());
        }

        // No follow button or no follow context hides the button, and onClickFollow relies on that
        // to find a context when tapped.
        FollowContext follow = message.getFollowButton() != null ? message.getFollowButton().getContext() : null;
        followButton.setVisibility(follow != null ? View.VISIBLE : View.GONE);
        if (follow != null) {
            // A user already followed gets a non-followable button.
            followButton.setFollowable(!follow.getFollowed());
        }
    }

    public void onClickAvatar() {
        open(message.getAvatar());
    }

    public void onClickImage() {
        open(message.getArtwork());
    }

    /** The message is about its picture when it has one, else about its sender. */
    public void onClickMessage() {
        open(message.getArtwork() != null ? message.getArtwork() : message.getAvatar());
    }

    public void onClickFollow() {
        final FollowContext follow = message.getFollowButton().getContext();
        // The button is set non-followable before the request is sent; the error path sets it
        // back.
        followButton.setFollowable(false);
        UserApi.INSTANCE.follow(new FollowingReq(follow.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver() {
                    @Override
                    public void onComplete() {
                        // Recording the follow in the shared context keeps a later bind of the
                        // same message from offering the button again.
                        follow.setFollowed(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        followButton.setFollowable(true);
                    }
                });
    }

    private void open(HyperlinkTextContent target) {
        // Nothing opens when the part is missing or has an empty URI.
        if (target != null && !TextUtils.isEmpty(target.getUri())) {
            IntentLauncher.launch(getContext(), IntentFactory.create(Uri.parse(target.getUri())));
        }
    }
}
