/*
 * Shows the comments on one feed image, lets the user post and delete comments, and reports
 * whether anything changed. The image comes either from an intent extra or, for a deep link, from
 * a network lookup that is saved to Realm. Either way, initTitleBar then sets up the views and
 * loads the first page. Pages are fetched by cursor and prepended so older comments sit above
 * newer ones, while posted comments are appended at the bottom. A local commentCount follows adds
 * and deletes, drives the title, and is pushed to the comment store on pause when it differs from
 * the image's count.
 */
package com.by.butter.camera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.activity.BaseActivity;
import app.client.android.core.adapter.CommentAdapter;
import app.repository.CommentStore;
import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;
import app.extra.IntentExtras;
import app.net.callback.ErrorObserver;
import app.net.callback.SingleResultCallback;
import app.network.CommentApi;
import app.network.ImageRecommendationApi;
import app.network.UserApi;
import app.model.PagedResponse;
import app.storage.realm.RealmCache;
import app.common.AppUtils;
import app.model.AccountManager;
import app.common.toast.ToastUtils;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.Comment;
import com.by.butter.camera.entity.CommentReq;
import com.by.butter.camera.entity.feed.FeedImage;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.AtSuggestionView;
import com.by.butter.camera.widget.Avatar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CommentListActivity extends BaseActivity {
  public static final String TAG = "CommentListActivity";

  /**
   * Mutated in place and followed by notifyDataSetChanged, ordered oldest first and newest last.
   */
  public List<Comment> comments;
  public CommentAdapter commentAdapter;

  /**
   * nextCursor is null before the first page and is sent as the paging cursor on each load.
   * allLoaded turns true once a page arrives whose page info has no next cursor.
   */
  public boolean allLoaded;
  public String nextCursor;

  @BindView(R.id.sr_layout) public SwipeRefreshLayout mSrLayout;
  @BindView(R.id.comment_pull_refresh_list) public ListView mPullListView;
  @BindView(R.id.avatar) public Avatar mAvatar;
  @BindView(R.id.comment_edit_text) public EditText mEditText;
  @BindView(R.id.at_suggestion) public AtSuggestionView mAtSuggestionView;
  @BindView(R.id.comment_root) public ViewGroup mRoot;
  @BindView(R.id.btn_comment_send) public TextView mSendButton;

  @BindColor(R.color.textYellow_on_white) public int mEnabledColor;
  @BindColor(R.color.hint_gray) public int mDisabledColor;

  public FeedImage feedImage;
  public User user;

  @Inject public CommentStore commentStatsUpdater;
  /**
   * Starts from the image's count in setupViews and moves by one for each local add or delete.
   */
  public int commentCount = 0;
  /**
   * Passed to setResult in finish; it stays RESULT_CANCELED unless refreshList ran.
   */
  public int resultCode = RESULT_CANCELED;
  /**
   * Holds the load subscriptions so onDestroy can cancel them. The post and delete calls subscribe
   * separately and check isAlive before touching views.
   */
  public CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comment_list);

    // Binding must follow setContentView so the views can be found; injection then fills
    // commentStatsUpdater.
    ButterKnife.bind(this);

    ViewProcessorBuilder.builder()
        .viewProcessorContext(new ViewProcessorContext(this))
        .build()
        .inject(this);

    // There are two entry paths: a FeedImage passed as an extra, or a data URI whose id and
    // source_id query parameters identify the image to fetch. With neither, no views are set up
    // and nothing is loaded.
    if (getIntent().hasExtra("origin_image")) {
      feedImage = IntentExtras.INSTANCE.getFeedImage(getIntent(), "origin_image");
      initTitleBar();
    } else if (getIntent().getData() != null) {
      final String entryId = getIntent().getData().getQueryParameter("id");
      final String contextId = getIntent().getData().getQueryParameter("source_id");
      final Disposable disposable = ImageRecommendationApi.INSTANCE.getFeedImage(entryId, contextId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new SingleResultCallback<FeedImage>() {
            @Override
            public void onSuccess(FeedImage feedImage) {
              // The fetched image is written inside a Realm transaction, and the object returned
              // by update is the one kept and used afterwards.
              final Realm realm = RealmCache.getRealm();
              realm.beginTransaction();
              CommentListActivity.this.feedImage = feedImage.update(realm);
              realm.commitTransaction();
              initTitleBar();
            }
          });
      disposables.add(disposable);
    }
  }

  @Override
  public void onDestroy() {
    // Cancels pending loads so their callbacks cannot touch views after destruction.
    disposables.dispose();
    super.onDestroy();
  }

  private void initTitleBar() {
    // If no image was obtained, a toast is shown and the screen finishes with RESULT_CANCELED.
    if (feedImage == null) {
      showEmptyError();
      return;
    }

    setupViews();
    loadComments();
  }

  @Override
  public void onPause() {
    // Only a changed count is written. For example, if the image says 5 and two comments were
    // posted here, 7 is sent for the image's managed id.
    if (feedImage != null && feedImage.getCommentCount() != commentCount) {
      commentStatsUpdater.updateCommentCount(feedImage.getManagedId(), commentCount);
    }
    super.onPause();
  }

  private void setupViews() {
    user = AccountManager.CurrentRegion.getCurrentUser();
    mAvatar.setAvatar(user.getAvatar().getLowUrl(), user.getId());

    // Starts equal to the image's count. It changes only when a comment is added or removed here.
    commentCount = feedImage.getCommentCount();
    updateTitle();

    comments = new ArrayList<>();
    commentAdapter = new CommentAdapter(this, feedImage.getAuthor());
    commentAdapter.setListener(new CommentAdapter.Listener() {
      @Override
      public void onDeleteClick(Comment comment) {
        confirmDelete(comment);
      }

      @Override
      public void onCommentRemoved(Comment comment) {
        removeComment(comment);
      }

      @Override
      public void onMentionClick(String username) {
        // Appends "@name " after any existing text, opens the keyboard and moves the caret to the
        // end.
        mEditText.append("@" + username + " ");
        mEditText.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
            .showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        mEditText.setSelection(mEditText.getText().length());
      }
    });
    mAtSuggestionView.setListenedEditText(mEditText);
    loadAtSuggestions();

    commentAdapter.setComments(comments);
    mPullListView.setAdapter(commentAdapter);
    // Stacking from the bottom keeps the newest comments, which are last in the list, in view.
    mPullListView.setStackFromBottom(true);
    mPullListView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard is hidden.
        return false;
      }
    });
    mSrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // A pull fetches the next, older page rather than reloading from the start.
        loadComments();
      }
    });

    // The keyboard opens on entry unless the caller passes is_open_keyboard as false.
    if (getIntent().getBooleanExtra("is_open_keyboard", true)) {
      mEditText.requestFocus();
      ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
          .showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
      mEditText.setSelection(0);
    }
  }

  private void loadAtSuggestions() {
    final Disposable disposable = UserApi.INSTANCE.getAtSuggestions(null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new SingleResultCallback<PagedResponse<User>>() {
          @Override
          public void onSuccess(PagedResponse<User> response) {
            mAtSuggestionView.setSuggestions(response.getData());
          }
        });
    disposables.add(disposable);
  }

  private void loadComments() {
    // Once every page is in, a pull only stops the spinner.
    if (allLoaded) {
      mSrLayout.setRefreshing(false);
      return;
    }

    final Disposable disposable = ImageRecommendationApi.INSTANCE.getComments(
        feedImage.getManagedId(),
        nextCursor,
        feedImage.getContextId()
    ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            mSrLayout.setRefreshing(false);
          }
        })
        .subscribeWith(new SingleResultCallback<PagedResponse<Comment>>() {
          @Override
          public void onSuccess(PagedResponse<Comment> response) {
            final List<Comment> commentList = response.getData();
            // a null cursor means this is the first page
            if (nextCursor == null) {
              comments.clear();
            }
            // older comments go on top of the list
            comments.addAll(0, commentList);
            commentAdapter.notifyDataSetChanged();
            // Keeps the reader's place. A first page of 20 gives position 19, the newest comment.
            // Prepending 20 older comments to 20 already shown gives a size of 40, so the position
            // becomes 20, the comment that was on top before.
            int position = commentList.size() - 1;
            if (comments.size() > commentList.size()) {
              position += 1;
            }
            mPullListView.setSelection(position);

            // Without page info, the cursor and allLoaded keep their earlier values.
            if (response.getPageInfo() != null) {
              nextCursor = response.getPageInfo().getReferrer();
              allLoaded = nextCursor == null;
            }
          }
        });
    disposables.add(disposable);
  }

  @OnClick(R.id.btn_comment_send) public void onClickSend() {
    final String comment = mEditText.getText().toString();
    // Empty input returns before the network check or any request.
    if (TextUtils.isEmpty(comment)) return;

    if (!AppUtils.isNetworkAvailable(this)) {
      ToastUtils.show(R.string.network_not_connected);
      return;
    }
    sendComment(comment);
  }

  private void addComment(@NonNull final Comment newComment) {
    comments.add(newComment);
    commentCount++;
    refreshList();
  }

  private void removeComment(@NonNull final Comment target) {
    comments.remove(target);
    commentCount--;
    refreshList();
  }

  private void refreshList() {
    commentAdapter.notifyDataSetChanged();
    // Scrolls to the last item, where appended comments land.
    mPullListView.setSelection(comments.size() - 1);
    updateTitle();
    // tells the caller that the comments changed
    resultCode = RESULT_OK;
  }

  @Override
  public void finish() {
    setResult(resultCode);
    super.finish();
  }

  /**
   * The colour changes with the enabled state so a disabled button also looks inactive.
   */
  private void setSendEnabled(boolean enabled) {
    mSendButton.setEnabled(enabled);
    if (enabled) {
      mSendButton.setTextColor(mEnabledColor);
    } else {
      mSendButton.setTextColor(mDisabledColor);
    }
  }

  private void sendComment(final String content) {
    if (feedImage == null) return;
    ImageRecommendationApi.INSTANCE.postComment(
        feedImage.getManagedId(),
        new CommentReq(content),
        feedImage.getContextId()
    ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>() {
          @Override
          public void accept(Disposable d) throws Exception {
            setSendEnabled(false);
          }
        })
        .doFinally(new Action() {
          @Override
          public void run() throws Exception {
            setSendEnabled(true);
          }
        })
        .subscribe(new SingleResultCallback<Comment>() {
          @Override
          public void onSuccess(Comment comment) {
            // A response that arrives after the activity is gone is dropped. Otherwise the comment
            // is appended, the count rises and the input is cleared.
            if (!isAlive()) return;
            CommentListActivity.this.addComment(comment);
            mEditText.setText("");
          }
        });
  }

  @Override public void onBackPressed() {
    // Back first closes an open suggestion list and leaves the screen only when none is shown.
    if (mAtSuggestionView.getVisibility() == View.VISIBLE) {
      mAtSuggestionView.dismiss();
      return;
    }
    super.onBackPressed();
  }

  private void confirmDelete(final Comment comment) {
    new ButterBottomSheetDialog.Builder(this)
        .addAction(getString(R.string.dialog_confirm), true)
        .title(getString(R.string.dialog_choose_confirm_delete))
        .listener(new ButterBottomSheetDialog.EmptyActionListener() {
          @Override
          public void onAction(int itemId) {
            deleteComment(comment);
          }
        })
        .build()
        .show(getSupportFragmentManager(), CommentListActivity.TAG);
  }

  private void deleteComment(@NonNull final Comment comment) {
    CommentApi.INSTANCE.deleteComment(
        comment.getId(),
        feedImage.getContextId()
    )
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ErrorObserver() {
          @Override
          public void onComplete() {
            // The local list and count change only after the server completes the delete.
            if (!isAlive()) return;
            removeComment(comment);
          }
        });
  }

  private void updateTitle() {
    // The count is formatted into the comment_title string resource.
    setTitle(getString(R.string.comment_title, commentCount));
  }

  private void showEmptyError() {
    ToastUtils.show(R.string.error_value_empty);
    finish();
  }

}
