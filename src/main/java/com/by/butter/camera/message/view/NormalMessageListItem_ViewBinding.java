/*
 * Looks up the avatar, picture, follow button and message text views of a NormalMessageListItem
 * and stores them in the item's fields. It routes each one's clicks through a debounced listener
 * to the matching handler. unbind clears the fields and listeners and may run only once.
 */
package com.by.butter.camera.message.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.styled.ButterFollowButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NormalMessageListItem_ViewBinding implements Unbinder {

  public NormalMessageListItem target;

  public View portraitView;
  public View messagePicView;
  public View followButtonView;
  public View messageView;

  @UiThread
  public NormalMessageListItem_ViewBinding(NormalMessageListItem target) {
    // The item view is its own search root, so every id is looked up among its children.
    this(target, target);
  }

  @UiThread
  public NormalMessageListItem_ViewBinding(final NormalMessageListItem target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // handler in that error.
    view =
        Utils.findRequiredView(source, R.id.iv_item_message_portrait, "field 'portrait' and method 'onClickAvatar'");
    // castView checks that the found view is of the field's declared type before it is assigned.
    target.portrait = Utils.castView(view, R.id.iv_item_message_portrait, "field 'portrait'", ButterDraweeView.class);
    // The view is also kept here, so unbind can remove its listener after the item's field has
    // been cleared.
    portraitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickAvatar();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.iv_item_message_pic, "field 'messagePic' and method 'onClickImage'");
    target.messagePic = Utils.castView(view, R.id.iv_item_message_pic, "field 'messagePic'", ButterDraweeView.class);
    messagePicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickImage();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.iv_item_follow_pic, "field 'followButton' and method 'onClickFollow'");
    target.followButton = Utils.castView(view, R.id.iv_item_follow_pic, "field 'followButton'", ButterFollowButton.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickFollow();
      }
    });
    view =
        Utils.findRequiredView(source, R.id.tv_item_message, "field 'messageTextView' and method 'onClickMessage'");
    target.messageTextView = Utils.castView(view, R.id.tv_item_message, "field 'messageTextView'", HyperlinkTextView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onClickMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is
    // nulled to mark the binding as released.
    NormalMessageListItem target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.portrait = null;
    target.messagePic = null;
    target.followButton = null;
    target.messageTextView = null;

    // Each listener holds the item, so removing it drops that reference from the bound view.
    portraitView.setOnClickListener(null);
    portraitView = null;
    messagePicView.setOnClickListener(null);
    messagePicView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
    messageView.setOnClickListener(null);
    messageView = null;
  }
}
