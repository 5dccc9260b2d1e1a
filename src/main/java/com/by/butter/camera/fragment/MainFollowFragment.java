/*
 * Hosts two feed pages in an inner ViewPager, built by a FragmentClassPagerAdapter from PAGES,
 * with tab titles wired into the top navigation. Outer calls for scrollToTop, refresh,
 * getRecyclerView and layout-mode changes go to whichever page the adapter reports as current.
 * They do nothing while there is none. Each FeedBaseFragment builds its list only in
 * performLazyInit, shows the feed list looked up by its source key, and fetches through
 * FeedRequestHelper with that same key. A single loading flag allows one request at a time and
 * switches the swipe indicator and the load-more listener off and on around it.
 */
package com.by.butter.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.SpanCountSetter;
import com.by.butter.camera.widget.navigation.ButterTopNavigationLayout;

import app.base.FragmentClassPagerAdapter;
import app.base.ViewPagerLazyInitFragment;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestHelper;
import app.feed.request.FeedRequestKeys;
import app.util2.IntentFactory;
import f.d.a.a.q0.feed.LoadMoreListener;
import feed.adapter.FeedAdapter;
import feed.adapter.FeedSpanSizeLookup;
import feed.decoration.FeedItemDecoration;

/**
 * The home screen's first tab: the recommendations and the timeline of the followed users, each a
 * page of the feed engine, with the search bar, the messages entry and its unread dot above them.
 */
public class MainFollowFragment extends ViewPagerLazyInitFragment {

    /**
     * Also returned by getPageName as this screen's page name.
     */
    public static final String TAG = "MainFollowFragment";

    /** The pages in the order of MainActivity.FOLLOW_TAB_NAME_TO_INDEX. */
    @SuppressWarnings("unchecked")
    public static final Class<? extends FeedBaseFragment>[] PAGES = new Class[]{
            RecommendationFragment.class,
            TimelineFragment.class
    };

    /**
     * setDotVisible and switchTab check dotView and viewPager for null, so they may be called
     * before the view exists.
     */
    public ButterTopNavigationLayout topNavigationLayout;
    public ViewPager viewPager;
    public SpanCountSetter spanCountSetter;
    public View dotView;

    /**
     * Null until initViews creates it; currentPage treats that as no current page.
     */
    public FragmentClassPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here (attachToRoot false); the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_main_follow, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initViews() {
        // Built on the child fragment manager, so the pages are nested in this fragment's
        // lifecycle.
        pagerAdapter = new FragmentClassPagerAdapter(getChildFragmentManager(), PAGES);
        viewPager.setAdapter(pagerAdapter);
        // The titles must keep the order of PAGES: index 0 recommendation, index 1 timeline.
        topNavigationLayout.setupWithViewPager(viewPager, new CharSequence[]{
                getString(R.string.main_follow_recommendation),
                getString(R.string.main_follow_timeline)
        });
        // Only the page shown at the time gets the new mode; the other page keeps its own until it
        // is changed while shown.
        spanCountSetter.setOnSpanCountChangedListener(new SpanCountSetter.OnSpanCountChangedListener() {
            @Override
            public void onSpanCountChanged(FeedAdapter.LayoutMode layoutMode) {
                FeedBaseFragment page = currentPage();
                if (page != null) {
                    page.setLayoutMode(layoutMode);
                }
            }
        });
    }

    @Override
    public void performLazyInit() {
        super.performLazyInit();
        // The first page of the inner pager gets its user-visible hint only now.
        FeedBaseFragment page = currentPage();
        if (page != null) {
            page.setUserVisibleHint(true);
        }
    }

    public void onClickMessages() {
        // Hidden before leaving, so the dot stays hidden on return until setDotVisible(true) is
        // called again.
        setDotVisible(false);
        startActivity(IntentFactory.fromName("messages"));
    }

    public void setDotVisible(boolean visible) {
        if (dotView != null) {
            dotView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * index is a position in PAGES (0 recommendation, 1 timeline); nothing happens before the view
     * exists.
     */
    public void switchTab(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    @Nullable
    private FeedBaseFragment currentPage() {
        if (pagerAdapter == null) {
            return null;
        }
        Fragment fragment = pagerAdapter.getCurrentFragment();
        return fragment instanceof FeedBaseFragment ? (FeedBaseFragment) fragment : null;
    }

    @Override
    public void scrollToTop() {
        FeedBaseFragment page = currentPage();
        if (page != null) {
            page.scrollToTop();
        }
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        FeedBaseFragment page = currentPage();
        // Null when no page is current, or when the page has not yet created its view and list is
        // still unset.
        return page == null ? null : page.getRecyclerView();
    }

    @Override
    public void refresh() {
        FeedBaseFragment page = currentPage();
        if (page != null) {
            page.refresh();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * One feed of the follow tab: the feed of its source key, its first page fetched when it is
     * first shown, the next ones as the list scrolls to its end, the first again on a pull.
     */
    public abstract static class FeedBaseFragment extends ViewPagerLazyInitFragment {

        public RecyclerView list;
        public SwipeRefreshLayout srLayout;
        /**
         * Created only in performLazyInit; setLayoutMode and refresh read its null as not yet
         * initialised.
         */
        public FeedAdapter adapter;
        public GridLayoutManager layoutManager;
        public LoadMoreListener loadMoreListener;
        /**
         * True from the start of load until its result block runs on the UI thread; while true,
         * further load calls return at once, so a pull and a load-more never overlap.
         */
        public boolean loading;

        /** The key the feed engine keeps this feed under. */
        public abstract String getSourceKey();

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_images_list, container, false);
            list = view.findViewById(R.id.images_list);
            srLayout = view.findViewById(R.id.sr_layout);
            return view;
        }

        @Override
        public void performLazyInit() {
            super.performLazyInit();
            adapter = new FeedAdapter(requireContext());
            FeedSpanSizeLookup sizeLookup = new FeedSpanSizeLookup();
            sizeLookup.setAdapter(adapter);
            // The grid starts with the span count of the adapter's current layout mode;
            // setLayoutMode later changes both together so they stay in step.
            layoutManager = new GridLayoutManager(requireContext(), adapter.layoutMode.getSpanCount());
            layoutManager.setSpanSizeLookup(sizeLookup);
            // Reaching the list's end asks for the next page (refresh false).
            loadMoreListener = new LoadMoreListener(requireContext()) {
                @Override
                public void onLoadMore() {
                    load(false);
                }
            };
            list.addOnScrollListener(loadMoreListener);
            list.addItemDecoration(new FeedItemDecoration(requireContext()));
            list.setAdapter(adapter);
            list.setLayoutManager(layoutManager);
            // The adapter shows the feed list looked up by the same source key that load passes to
            // FeedRequestHelper.
            adapter.bindFeedList(FeedRequestContext.findOrCreateDefault(getSourceKey()));
            srLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    load(true);
                }
            });
            // The first fetch is a refresh, so the swipe indicator shows while it runs.
            load(true);
        }

        public void setLayoutMode(FeedAdapter.LayoutMode layoutMode) {
            // layoutManager is assigned right after adapter in performLazyInit, so once adapter is
            // set it is too.
            if (adapter == null) {
                return;
            }
            adapter.layoutMode = layoutMode;
            layoutManager.setSpanCount(layoutMode.getSpanCount());
            // Every item is rebound, since the span count and layout mode apply to all rows.
            adapter.notifyDataSetChanged();
        }

        /**
         * refresh true asks for the first page again and shows the indicator; false asks for the
         * next page with the indicator off.
         */
        public void load(final boolean refresh) {
            if (loading) {
                return;
            }
            loading = true;
            // Disabled so that scrolling to the end while a request runs does not start another.
            loadMoreListener.setEnabled(false);
            srLayout.setRefreshing(refresh);
            FeedRequestHelper.requestWithKey(refresh, false, getSourceKey(), true, (success, requestContext) -> {
                // More pages are assumed only when the request succeeded and its context carries a
                // referrer value; a failure or a null referrer sets hasMore false, and load-more
                // then waits for a later load to report otherwise.
                final boolean hasMore = success && requestContext != null && requestContext.getReferrerValue() != null;
                // The flag and the views are reset inside this block, not in the callback
                // directly, so the views are touched on the UI thread.
                runOnUiThreadSafelyIfActive(() -> {
                    // Cleared before the listener is re-enabled, so the next load-more is
                    // accepted.
                    loading = false;
                    srLayout.setRefreshing(false);
                    loadMoreListener.setEnabled(true);
                    loadMoreListener.setHasMore(hasMore);
                });
            });
        }

        @Nullable
        @Override
        public RecyclerView getRecyclerView() {
            return list;
        }

        @Override
        public void refresh() {
            // load needs loadMoreListener, which is created in performLazyInit together with
            // adapter, so a refresh before then is ignored.
            if (adapter != null) {
                load(true);
            }
        }
    }

    /** The pictures recommended to the user. */
    public static class RecommendationFragment extends FeedBaseFragment {
        @Override
        public String getSourceKey() {
            // This page's feed; the same key serves both lookup and requests.
            return FeedRequestKeys.recommendationKey();
        }

        @Override
        public String getPageName() {
            return "RecommendationFragment";
        }
    }

    /** The pictures of the users the user follows. */
    public static class TimelineFragment extends FeedBaseFragment {
        @Override
        public String getSourceKey() {
            // The followed users' feed, under its own key, so the two pages keep separate lists.
            return FeedRequestKeys.followKey();
        }

        @Override
        public String getPageName() {
            return "TimelineFragment";
        }
    }
}
