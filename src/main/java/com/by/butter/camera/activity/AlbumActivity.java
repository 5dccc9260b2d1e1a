/*
 * Shows an album screen. On create it fetches the album by the "id" query parameter of the
 * launching intent's data uri, then binds the header, the share button, the camera button and one
 * pager page per album tab. Each page is an AlbumFragment whose feed list is keyed by album id and
 * tab index. Pull-to-refresh merges every fragment's refresh Completable and stops the spinner
 * only when all of them have completed. The outer scroll view is pointed at the selected page's
 * recycler view each time the page changes. On pause the album is fetched again so the next camera
 * launch uses a fresh camera uri.
 */
package com.by.butter.camera.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.Album;
import com.by.butter.camera.widget.AlbumHeader;
import com.by.butter.camera.widget.TrackedRecyclerView;
import com.by.butter.camera.widget.activity.ButterAlbumScrollView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import feed.adapter.FeedAdapter;
import feed.adapter.FragmentListPagerAdapter;
import app.event.EventBusHelper;
import app.client.main.core.event.message.TabSelectEvent;
import app.base.BaseFragment;
import app.net.callback.SingleResultCallback;
import app.network.FeedApi;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestHelper;
import app.feed.request.FeedRequestKeys;
import app.feed.request.RequestCallback;
import app.share.dialog.ShareDialog;
import app.client.main.core.ui.RxView;
import app.tracking.PageTracker;
import app.common.PasteurLog;
import app.util2.IntentFactory;
import app.util2.LinkUriChecker;
import app.common.player.ExoPlayerCoordinator;
import f.d.a.a.q0.feed.FeedAdScrollListener;
import f.d.a.a.q0.feed.LoadMoreListener;
import app.view.RecyclerUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class AlbumActivity extends BaseActivity {

    /**
     * Log tag shared by the activity and the nested fragment's load logging.
     */
    public static final String TAG = "AlbumActivity";

    public static final String ALBUM_KEY = "album";
    /**
     * Fragment argument keys: the album id, the tab's feed api uri, the tab's position and its
     * column count.
     */
    public static final String ID_KEY = "id";
    public static final String API_KEY = "api";
    public static final String INDEX_KEY = "index";
    public static final String COLUMN_KEY = "col";

    public NBSTraceUnit traceUnit;

    @BindView(R.id.view_pager)
    public ViewPager mViewPager;
    @BindView(R.id.activity_detail_share_btn)
    public View mShare;

    @BindView(R.id.header)
    public AlbumHeader mHeader;
    @BindView(R.id.scroll)
    public ButterAlbumScrollView mScrollView;
    @BindView(R.id.menu_camera)
    public FloatingActionButton mCameraButton;

    @BindView(R.id.refresh)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.error)
    public View mErrorView;

    /**
     * Album from the last fetch. It is null until the fetch succeeds, and initTitleBar,
     * launchCamera and refreshCameraUri return early while it is null.
     */
    public Album album;
    /**
     * One AlbumFragment per album tab, in tab order. The pager adapter, the page listener and the
     * tab-select handler all index into this list by pager position.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Pending camera-uri refresh. It is non-null only while a request runs, which blocks a second
     * request, and both result handlers reset it to null.
     */
    public Disposable cameraUriTask = null;
    /**
     * Camera uri from the latest refresh. While it is empty, launchCamera falls back to the
     * album's own camera button uri.
     */
    public String cameraUri = null;

    /**
     * Builds one fragment per tab and installs the pager adapter and page listener. It then
     * selects the album's preferred tab and binds the scroll view to that tab's list.
     */
    private void initTitleBar() {
        if (album == null) {
            return;
        }
        final List<Album.Tab> tabs = album.getTabs();
        for (int i = 0; i < tabs.size(); i++) {
            Album.Tab tab = tabs.get(i);
            Fragment frag = new AlbumFragment();
            Bundle args = new Bundle();
            args.putString(ID_KEY, getAlbumId());
            args.putString(API_KEY, tab.getUri());
            args.putInt(INDEX_KEY, i);
            args.putInt(COLUMN_KEY, tab.getColumnCount());
            frag.setArguments(args);
            fragments.add(frag);
        }

        // With no tabs the pager gets no adapter and no listener, and no scroll view binding
        // happens.
        if (fragments.size() > 0) {
            FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(adapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // 切换tab时停顿播放
                    ExoPlayerCoordinator.instance.stopCurrent();
                    // Hands the newly selected page's recycler view to the outer scroll view.
                    AlbumFragment frag = (AlbumFragment) fragments.get(position);
                    bindScrollView(frag);
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Pull-to-refresh is enabled only while the pager is idle, so a horizontal
                    // swipe between pages cannot also start a vertical refresh.
                    mRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                }
            });
            mViewPager.setCurrentItem(album.getSelectedTabIndex());

            // Posted to run after the pending layout pass, when the selected fragment's view may
            // exist. setCurrentItem does not fire onPageSelected when the index is already current
            // (e.g. index 0), so this explicit bind is needed. bindScrollView ignores a list that
            // isn't created yet.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    final AlbumFragment frag = (AlbumFragment) fragments.get(album.getSelectedTabIndex());
                    bindScrollView(frag);
                }
            });
        }
    }

    /**
     * Returns null when the intent has no data uri or lacks the "id" parameter. getAlbumTitle
     * reads "title" the same way.
     */
    private String getAlbumId() {
        return getIntentParam("id");
    }

    private String getAlbumTitle() {
        return getIntentParam("title");
    }

    /**
     * Opens the camera uri, preferring the refreshed one. Example: a camera uri with path /ding
     * and insert index 3 gets an insert_source_id built from the album id and 3. That is the same
     * key form the tab at index 3 uses for its feed list. An insert index of -1 skips this step.
     */
    private void launchCamera() {
        if (album == null ||
                TextUtils.isEmpty(album.getCameraButtonUri())) {
            return;
        }

        String cameraUri = TextUtils.isEmpty(this.cameraUri) ? album.getCameraButtonUri() : this.cameraUri;

        Uri uri = Uri.parse(cameraUri);

        if (LinkUriChecker.INSTANCE.isCameraUri(uri) &&
                TextUtils.equals(uri.getPath(), "/ding") &&
                album.getInsertIndex() != -1) {
            String sourceId = FeedRequestKeys.albumKey(getAlbumId(), album.getInsertIndex());
            uri = uri.buildUpon()
                    .appendQueryParameter("insert_source_id", sourceId)
                    .build();
        }

        Intent intent = IntentFactory.create(uri);
        // A uri that no installed activity can handle is printed and ignored instead of crashing
        // the screen.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and fetches the album on the io scheduler, delivering the result on the
     * main thread. On success the spinner stays on until the fragment refresh started by bindAlbum
     * completes. On error the spinner stops and the error view is shown. Both results are dropped
     * when isAlive() is false.
     */
    private void loadAlbum() {
        mRefreshLayout.setRefreshing(true);
        FeedApi.INSTANCE.fetchAlbum(getAlbumId(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleResultCallback<Album>() {
                    @Override
                    public void onSuccess(Album result) {
                        if (isAlive()) {
                            bindAlbum(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        if (isAlive()) {
                            mRefreshLayout.setRefreshing(false);
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Subscribes to every fragment's refresh at once, so all tabs reload in parallel. The spinner
     * stops only after each one has completed. With an empty fragment list the merge completes
     * immediately.
     */
    private void refreshFragments() {
        List<Completable> sourceList = new ArrayList<>();
        for (Fragment fragment : fragments) {
            sourceList.add(((AlbumFragment) fragment).createRefreshCompletable());
        }

        Completable.merge(sourceList)
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the album again and keeps only its camera button uri for the next launch. It does
     * nothing while the album or its camera uri is absent, or while an earlier refresh is still
     * pending.
     */
    private void refreshCameraUri() {

        PasteurLog.info(TAG, "begin refresh camera uri");

        if (album == null  ||
                TextUtils.isEmpty(album.getCameraButtonUri()) ||
                cameraUriTask != null) {

            PasteurLog.info(TAG, "condition is bad and return");
            return;
        }

        // Stored before the request finishes, so later calls see a pending task. Both callbacks
        // clear it, so the next pause can start a new refresh.
        cameraUriTask = FeedApi.INSTANCE.fetchAlbum(getAlbumId(), null)
                .subscribeOn(Schedulers.io())
                .map(new Function<Album, String>() {
                    @Override
                    public String apply(Album album) throws Exception {
                        // RxJava 2 rejects a null returned from map, so the null branch would
                        // reach the error consumer instead of accept.
                        return album == null ? null : album.getCameraButtonUri();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) {
                        // Replaces the value launchCamera prefers. An empty string sends
                        // launchCamera back to the album's original uri.
                        cameraUri = s;
                        cameraUriTask = null;

                        PasteurLog.info(TAG, "camera uri refreshed");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        cameraUriTask = null;
                        PasteurLog.info(TAG, "camera uri refreshing failed");
                    }
                });
    }

    /**
     * Binds the views and wires the header and pager into the outer scroll view. It shows the
     * intent's title until the album's own title arrives, then starts the album fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(AlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        mScrollView.setHeader(mHeader);
        mScrollView.setPager(mViewPager);

        setTitle(getAlbumTitle());
        // Keeps up to 10 pages alive on each side of the current one, so for albums with few tabs
        // each fragment's view and list survive page switches.
        mViewPager.setOffscreenPageLimit(10);

        loadAlbum();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Cancels a pending camera-uri refresh so its callbacks do not run after the activity
     * finishes.
     */
    @Override
    public void finish() {
        if (cameraUriTask != null &&
                !cameraUriTask.isDisposed()) {
            cameraUriTask.dispose();
        }
        super.finish();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AlbumActivity.class.getName());
        super.onResume();
        // Registered only while resumed; onPause unregisters. A sticky TabSelectEvent posted while
        // the screen was away is delivered again at this point.
        EventBusHelper.register(this);
        PageTracker.trackResume(this);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(AlbumActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(AlbumActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AlbumActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AlbumActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onPause() {
        // Runs on every pause, including when launchCamera opens another activity, so the
        // following launch uses a freshly fetched uri.
        refreshCameraUri();
        EventBusHelper.unregister(this);
        PageTracker.trackPause(this);
        super.onPause();
    }

    /**
     * Selects the first page whose feed key (album id plus tab index) equals the event's tab id,
     * scrolls that list to the top and switches the pager there. The event is consumed first so it
     * is not delivered again. An empty tab id is ignored after consumption.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabSelectEvent tab) {

        EventBusHelper.consumeSticky(tab);

        if (TextUtils.isEmpty(tab.getTabId())) {
            return;
        }

        for (int i = 0; i < fragments.size(); i++) {
            AlbumFragment frag = (AlbumFragment) fragments.get(i);
            String logAlias = frag.isLoggable();
            if (tab.getTabId().equals(logAlias) && (logAlias != null)) {
                frag.scrollToTop();
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Also bound to the title bar back button through the generated view binding.
     */
    @OnClick(R.id.title_bar_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.activity_detail_share_btn)
    public void onShare() {
        ShareDialog dialog = new ShareDialog();
        // The share button is visible only when the album has at least one share info.
        dialog.setup(this, album.getShareInfos());
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    /**
     * Stores the fetched album and builds the screen from it. A null result sets the field to null
     * and stops there. The field is set first because initTitleBar and the camera handlers read
     * it.
     */
    private void bindAlbum(Album album) {
        this.album = album;
        if (this.album == null) {
            return;
        }

        setTitle(album.getTitle());
        mShare.setVisibility(album.getShareInfos().size() > 0 ? View.VISIBLE : View.GONE);
        initTitleBar();

        mHeader.bind(album, mViewPager, getAlbumId());

        if (TextUtils.isEmpty(this.album.getCameraButtonUri())) {
            mCameraButton.hide();
        } else {
            mCameraButton.show();
            RxView.INSTANCE.clicks(mCameraButton).subscribe(new Consumer<View>() {
                @Override
                public void accept(View v) {
                    launchCamera();
                }
            });
        }

        // Set only after the fragments exist, because each refresh merges the current fragment
        // list.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFragments();
            }
        });

        // Initial load of every tab. Its completion turns off the spinner that loadAlbum switched
        // on.
        refreshFragments();
    }

    private void bindScrollView(AlbumFragment fragment) {
        // Returns without binding when the fragment or its list isn't there yet, for example
        // before its onCreateView has run.
        if (fragment == null) {
            return;
        }
        TrackedRecyclerView recyclerView = fragment.getRecyclerView();
        if (recyclerView == null) {
            return;
        }
        mScrollView.setRecyclerView(recyclerView);
    }

    // Reads a query parameter from the launching intent's data uri.
    private String getIntentParam(String key) {
        Uri data = getIntent().getData();
        if (data == null) {
            return null;
        }
        return data.getQueryParameter(key);
    }

    /**
     * One tab's feed list. Its arguments are set by the activity before the fragment is paged in.
     * The feed data lives in a request context keyed by album id and tab index, which the adapter
     * and the request helper share.
     */
    public static class AlbumFragment extends BaseFragment {

        @BindView(R.id.list)
        public TrackedRecyclerView mList;
        @BindView(R.id.empty)
        public View mEmptyView;

        public FeedAdapter adapter;
        public LoadMoreListener loadMoreListener;

        /**
         * These argument getters require the bundle set in initTitleBar; without it getArguments()
         * returns null and they throw.
         */
        private int getFragmentIndex() {
            return getArguments().getInt(INDEX_KEY);
        }

        private FeedAdapter.LayoutMode getColumnMode() {
            // A column count of 2 selects the double layout. A count of 1, any other count, and a
            // missing count (read as 0) all select single.
            switch (getArguments().getInt(COLUMN_KEY)) {
                case 2:
                    return FeedAdapter.LayoutMode.DOUBLE;
                case 1:
                default:
                    return FeedAdapter.LayoutMode.SINGLE;
            }
        }

        private String getAlbumIdArg() {
            return getArguments().getString(ID_KEY);
        }

        private String getApiArg() {
            return getArguments().getString(API_KEY);
        }

        public TrackedRecyclerView getRecyclerView() {
            return mList;
        }

        /**
         * Returns this tab's feed key from the album id and tab index; the tab-select handler
         * compares it with the event's tab id.
         */
        public String isLoggable() {

            return FeedRequestKeys.albumKey(getAlbumIdArg(), getFragmentIndex());
        }

        public void scrollToTop() {
            mList.scrollToPosition(0);
        }

        /**
         * Runs after onCreateView, so mList is already bound. The request context is found by key,
         * so a recreated fragment for the same tab reuses the existing feed list.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            FeedAdapter.LayoutMode layoutMode = getColumnMode();
            // 构建 Request Context 封装 FeedList
            FeedRequestContext requestContext =
                    FeedRequestContext.findOrCreateDefault(FeedRequestKeys.albumKey(getAlbumIdArg(), getFragmentIndex()));

            // 给FeedAdapter绑定一个FeedList
            adapter = new FeedAdapter(getContext());
            adapter.bindFeedList(requestContext);
            adapter.setLayoutMode(layoutMode);

            // 设置滑动加载时的相关监听
            loadMoreListener = new LoadMoreListener(getContext()) {
                @Override
                public void onLoadMore() {
                    // Appends the next page (refresh false) with no completion callback.
                    loadData(false, null);
                }
            };

            mList.addOnScrollListener(loadMoreListener);
            mList.addOnScrollListener(new FeedAdScrollListener());

            // 设置布局管理器
            if (layoutMode.getSpanCount() > 1) {
                // Multi-column lists use a grid with fling disabled. A single column uses a
                // one-span grid, which lays items out like a linear list.
                mList.setLayoutManager(new GridLayoutManager(getContext(), layoutMode.getSpanCount()));
                RecyclerUtils.disableFling(mList);
            } else {
                GridLayoutManager linearLayoutManager = new GridLayoutManager(getContext(), layoutMode.getSpanCount());
                mList.setLayoutManager(linearLayoutManager);
            }

            mList.setAdapter(adapter);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_album_list, container, false);
            // Bound here so mList and mEmptyView exist before onActivityCreated and loadData use
            // them.
            ButterKnife.bind(this, view);
            return view;
        }

        /**
         * Requests one page for this tab. A refresh reloads from the start with the footer hidden;
         * otherwise the footer shows while the next page loads. If the fragment is no longer
         * active when the result arrives, nothing is updated and onDone does not run.
         */
        private void loadData(final boolean refresh, final Runnable onDone) {
            PasteurLog.info(TAG, "load data, refresh:" + refresh);

            if (refresh) {
                adapter.hideFooter();
            } else {
                adapter.showFooter();
            }

            FeedRequestHelper.requestAlbum(refresh, getAlbumIdArg(), getFragmentIndex(), getApiArg(), true, new RequestCallback() {
                @Override
                public void onResult(boolean empty, FeedRequestContext requestContext) {
                    if (isActive()) {

                        adapter.hideFooter();
                        loadMoreListener.reset();
                        // More pages are expected only when this result was not empty.
                        loadMoreListener.setHasMore(!empty);

                        // The empty view reflects the whole list held by the request context, not
                        // only the page just loaded.
                        if (requestContext == null || requestContext.getImageList().isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }

                        if (refresh && onDone != null) {
                            onDone.run();
                        }
                    }
                }
            });
        }

        /**
         * Each subscription starts a refresh load and completes the emitter when the load reports
         * back while the fragment is active. No error is ever signaled here.
         */
        public CompletableOnSubscribe refreshSource
                = new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                loadData(true, new Runnable() {
                    @Override
                    public void run() {
                        emitter.onComplete();
                    }
                });
            }
        };

        /**
         * Nothing loads until the Completable is subscribed. The activity's merge subscribes to
         * every tab at once, and each further subscription starts another refresh.
         */
        public Completable createRefreshCompletable() {
            return Completable.create(refreshSource);
        }

        @Override
        public String getPageName() {
            return "AlbumPage";
        }
    }
}
