/*
 * Shows a paged list of messages in a swipe-to-refresh RecyclerView, using the notifications
 * endpoint for the "notification" type and the messages endpoint for any other type. The type
 * travels in the fragment arguments and is read in onCreateView. onActivityCreated then builds the
 * adapter, footer, divider and listeners, and posts a first refresh. Pull-to-refresh and scrolling
 * near the end both lead to loadMoreData, which uses lastId as the paging cursor: null means the
 * first page, which replaces the list. Each request disposes the one before it, and each finished
 * request resets the load-more listener, hides the footer and, after a configured delay, stops the
 * spinner.
 */
package com.by.butter.camera.message;

import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.UnreadMessageCountEntity;
import com.by.butter.camera.widget.LoadingFooter;

import app.base.BaseFragment;
import app.base.RecyclerHost;
import app.common.PasteurLog;
import app.common.feed.BaseLoadMoreListener;
import f.d.a.a.q0.feed.LoadMoreListener;
import app.feed.decoration.ItemDivider;
import app.message.list.MessageListAdapter;
import app.message.entity.MessageContent;
import app.net.callback.SingleResultCallback;
import app.net.api.MessageApi;
import app.camera.main.core.net.model.FeedPageInfo;
import app.model.PagedResponse;
import app.storage.realm.RealmCache;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 消息List
 */
public class MessageFragment extends BaseFragment implements RecyclerHost {

    public static final String TAG = "MessageFragment";

    /**
     * Argument key that newInstance writes and onCreateView reads.
     */
    public static final String MESSAGE_TYPE_KEY = "message_type";

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {}

    @BindView(R.id.message_list)
    public RecyclerView mRecyclerView;

    @BindView(R.id.loading)
    public SwipeRefreshLayout mRefreshLayout;

    @BindInt(R.integer.loading_disable_delay_millis)
    public int mLoadingDisableDelay;

    /**
     * The request in flight, if any; it is disposed before each new load and when the view is
     * destroyed.
     */
    public Disposable loadDisposable;
    public MessageListAdapter adapter;

    /**
     * @see MessageType
     */
    public String messageType;
    /**
     * Paging cursor: null asks for the first page; after each successful page it is replaced by
     * the page info's last id.
     */
    public String lastId;
    public BaseLoadMoreListener loadMoreListener;
    public LoadingFooter loadingFooter;

    //暂存fragment本身下次使用
    public androidx.fragment.app.Fragment self;

    public static androidx.fragment.app.Fragment newInstance(@MessageType String messageType){
        androidx.fragment.app.Fragment fragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MESSAGE_TYPE_KEY,messageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageName() {
        return "MessagePage";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this,view);
        self = this;
        // The type read here picks the endpoint in loadMoreData.
        messageType = getArguments().getString(MESSAGE_TYPE_KEY);
        return view;
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // mRefreshLayout is passed only for layout params; with false the footer is not attached
        // here but handed to the adapter.
        loadingFooter = (LoadingFooter) LayoutInflater.from(getContext()).inflate(R.layout.loading_footer, mRefreshLayout, false);
        adapter = new MessageListAdapter(self.getContext());
        adapter.setFooter(loadingFooter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new ItemDivider(getContext()) {
            @Override
            public boolean drawDivider(Canvas c, View view, int position) {
                // Rows whose adapter layout type is 2 get a full-width divider; all other rows are
                // indented by INDENT.
                int leftOffset = INDENT;
                int type = adapter.getItemViewType(position);
                if (adapter.getLayoutType(type) == 2) {
                    leftOffset = 0;
                }
                int left = view.getLeft() + leftOffset;
                int right = view.getRight();
                // The divider sits just above the bottom margin edge: with view bottom 200, bottom
                // margin 4 and DIVIDER_HEIGHT 2, bottom becomes 204 - 2 = 202 and the rectangle
                // spans 202 to 204.
                int bottom = view.getBottom() + ((RecyclerView.LayoutParams) view.getLayoutParams()).bottomMargin;
                bottom -= DIVIDER_HEIGHT;

                c.drawRect(left, bottom, right, bottom + DIVIDER_HEIGHT, DIVIDER_PAINT);
                return true;
            }
        });

        loadMoreListener = new BaseLoadMoreListener(getContext()) {
            @Override
            public boolean shouldLoadMore(int lastVisible, int lastItem) {
                // Loads when the last visible row is within two positions of the last item: with
                // lastItem 20, lastVisible 18 gives 20 >= 20 and loads, while 17 gives 19 and does
                // not.
                return lastVisible + 2 >= lastItem;
            }

            @Override
            public void loadMore() {
                PasteurLog.info(TAG, "start loading more");
                loadMoreData();
            }
        };

        mRecyclerView.addOnScrollListener(loadMoreListener);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        //刚进来时主动刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    @Override
    public void refresh() {
        // Clearing the cursor makes loadMoreData fetch the first page and replace the list instead
        // of appending.
        lastId = null;
        mRefreshLayout.setRefreshing(true);
        loadMoreData();
    }

    private void loadMoreData() {
        PasteurLog.info(TAG, "load message data");
        Single<PagedResponse<MessageContent>> source;
        // Only the exact string "notification" picks the notifications endpoint.
        switch (messageType) {
            case "notification":
                source = MessageApi.api.getNotifications(lastId);
                break;
            default:
                source = MessageApi.api.getMessages(lastId);
                break;
        }
        // The footer is shown only for later pages, because the first page uses the swipe spinner.
        if (lastId != null) {
            loadingFooter.show();
        }
        // Disposing the older request before subscribing means its callbacks, including
        // finishRefresh, never run, so only the latest result reaches the list.
        cancelLoad();
        loadDisposable = (Disposable) source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() {
                        finishRefresh();
                    }
                })
                .subscribeWith(new SingleResultCallback<PagedResponse<MessageContent>>() {
                    @Override
                    public void onSuccess(PagedResponse<MessageContent> response) {
                        // Any first-page success clears the cached unread counts, even when the
                        // response carries no data.
                        if (lastId == null) {
                            RealmCache.clearType(UnreadMessageCountEntity.class);
                        }
                        // With no data, the list and the no-more flag stay as they were, and
                        // finishRefresh still runs.
                        if (response.getData() == null) {
                            return;
                        }
                        List<MessageContent> list = response.getData();
                        if (lastId == null) {
                            adapter.setItems(null);
                        }
                        adapter.addItems(list);
                        // The calls below overwrite this value, so the flag that is kept comes
                        // from the page info: a missing pageInfo or a null last id marks the end.
                        loadMoreListener.setNoMoreData(list.isEmpty());
                        FeedPageInfo pageInfo = response.getPageInfo();
                        if (pageInfo != null) {
                            lastId = pageInfo.getLastId();
                            loadMoreListener.setNoMoreData(lastId == null);
                        } else {
                            loadMoreListener.setNoMoreData(true);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        t.printStackTrace();
                    }
                });

    }

    /**
     * Resetting the listener lets the next scroll near the end trigger a load again.
     */
    private void finishRefresh() {
        loadMoreListener.reset();
        loadingFooter.hide();
        mRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment is no longer active, so the spinner
                // is left alone in that case.
                if (MessageFragment.this.isActive()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        }, mLoadingDisableDelay);
    }

    private void cancelLoad() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        loadDisposable = null;
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view is torn down keeps late responses from touching the adapter,
        // footer or refresh layout.
        cancelLoad();
        super.onDestroyView();
    }
}
