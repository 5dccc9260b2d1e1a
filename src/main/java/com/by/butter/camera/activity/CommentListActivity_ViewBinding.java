/*
 * Connects a CommentListActivity to its views. The constructor finds seven required views by id,
 * stores them on the activity, and sends send-button clicks to onClickSend. It also resolves the
 * enabled and disabled text colours from the source view's context. unbind clears the view fields
 * and the send listener, and throws if called a second time.
 */
package com.by.butter.camera.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.AtSuggestionView;
import com.by.butter.camera.widget.Avatar;

public class CommentListActivity_ViewBinding implements Unbinder {
  public CommentListActivity target;

  public View viewSend;

  @UiThread
  public CommentListActivity_ViewBinding(CommentListActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentListActivity_ViewBinding(final CommentListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and the quoted
    // description names the field in the message.
    target.mSrLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field \'mSrLayout\'", SwipeRefreshLayout.class);
    target.mPullListView =
        Utils.findRequiredViewAsType(source, R.id.comment_pull_refresh_list, "field \'mPullListView\'", ListView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field \'mAvatar\'", Avatar.class);
    target.mEditText =
        Utils.findRequiredViewAsType(source, R.id.comment_edit_text, "field \'mEditText\'", EditText.class);
    target.mAtSuggestionView = Utils.findRequiredViewAsType(source, R.id.at_suggestion, "field \'mAtSuggestionView\'",
        AtSuggestionView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.comment_root, "field \'mRoot\'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.btn_comment_send, "field \'mSendButton\' and method "
        + "\'onClickSend\'");
    target.mSendButton = Utils.castView(view, R.id.btn_comment_send, "field \'mSendButton\'",
        TextView.class);
    viewSend = view;
    // The debouncing listener drops a repeat tap that arrives before the main thread resets it, so
    // a double tap sends one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSend();
      }
    });
    // Colours are stored as resolved ints from the source context, so unbind has nothing to
    // release for them.
    Context context = source.getContext();
    target.mEnabledColor = ContextCompat.getColor(context, R.color.textYellow_on_white);
    target.mDisabledColor = ContextCompat.getColor(context, R.color.hint_gray);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSrLayout = null;
    target.mPullListView = null;
    target.mAvatar = null;
    target.mEditText = null;
    target.mAtSuggestionView = null;
    target.mRoot = null;
    target.mSendButton = null;

    // The listener is removed through the kept reference because the activity's mSendButton field
    // was nulled just above.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
