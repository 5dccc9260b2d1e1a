/*
 * Shows the public feed in a two-column grid with pull-to-refresh and load-more, above buttons
 * that open login and registration. onCreate binds the views, binds the adapter to the default
 * public feed context and starts the first load. Both the refresh gesture and scrolling near the
 * end call fetchPosts. The loading flag is shared state that allows only one request at a time.
 * The request callback clears it, records whether more pages exist, and turns off the footer and
 * spinner.
 */
package com.by.butter.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.debug.NetworkDiagnosticActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import feed.adapter.FeedAdapter;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestHelper;
import app.feed.request.FeedRequestKeys;
import app.feed.request.RequestCallback;
import app.util2.IntentFactory;
import app.core.main.base.util.helper.Reporter;
import f.d.a.a.q0.feed.LoadMoreListener;
import app.core.main.base.util.listener.MultiClickListener;
import app.view.RecyclerUtils;

/**
 * 展示一些作品，然后可以选择登录或者注册的页面
 */
@NBSInstrumented
public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.preview_pull_refresh_list)
    public RecyclerView mPtrRecyclerView;
    @BindView(R.id.sr_layout)
    public SwipeRefreshLayout mSrLayout;
    @BindView(R.id.logo)
    public View mLogo;
    @BindView(R.id.login_layout)
    public LinearLayout mLoginLayout;
    @BindView(R.id.register_layout)
    public LinearLayout mRegisterLayout;

    public LoadMoreListener scrollListener;
    /**
     * True while a feed request is pending; set by fetchPosts and cleared in its callback.
     */
    public boolean loading;
    public FeedAdapter adapter;
    public NBSTraceUnit traceUnit;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_list);
        ButterKnife.bind(this);
        Reporter.INSTANCE.attach(this);

        mLoginLayout.setOnClickListener(this);
        mRegisterLayout.setOnClickListener(this);

        // several quick taps on the logo open the network diagnostics
        mLogo.setOnClickListener(new MultiClickListener(3, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(new Intent(PreviewActivity.this, NetworkDiagnosticActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        }));

        // Scrolling near the end asks for the next page without forcing a refresh, which also
        // shows the loading footer.
        scrollListener = new LoadMoreListener(PreviewActivity.this) {
            @Override
            public void onLoadMore() {
                fetchPosts(false);
            }
        };

        mPtrRecyclerView.addOnScrollListener(scrollListener);

        adapter = new FeedAdapter(PreviewActivity.this);
        adapter.setLayoutMode(FeedAdapter.LayoutMode.DOUBLE);
        mPtrRecyclerView.setAdapter(adapter);
        RecyclerUtils.initLayout(mPtrRecyclerView);

        // The adapter lists the feed held by the default context for the public key.
        FeedRequestContext context = FeedRequestContext.findOrCreateDefault(FeedRequestKeys.publicKey());
        adapter.bindFeedList(context);

        mSrLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchPosts(true);
            }
        });

        // Posting runs the first load after onCreate returns, once the view's message queue
        // reaches it. The spinner is switched on by hand because setRefreshing does not fire the
        // refresh listener.
        mSrLayout.post(new Runnable() {
                           @Override
                           public void run() {
                               mSrLayout.setRefreshing(true);
                               fetchPosts(true);
                           }
                       });
        NBSTraceEngine.exitMethod();
    }

    private void fetchPosts(boolean forceRefresh) {
        // A call while a request is pending is dropped. A pull to refresh during a load-more
        // leaves the spinner on until the pending callback turns it off.
        if (loading) {
            return;
        }
        loading = true;
        if (!forceRefresh){
            adapter.showFooter();
        }
        FeedRequestHelper.requestPublic(forceRefresh, true, new RequestCallback() {
            @Override
            public void onResult(boolean isSucceed, FeedRequestContext context) {
                // A result that arrives after the activity is no longer alive is ignored, and
                // loading stays set.
                if (!isAlive()) {
                    return;
                }
                loading = false;
                // More pages are assumed only when the request succeeded and returned a context
                // with a referrer value. A failure or a null context turns load-more off until a
                // later result.
                scrollListener.setHasMore(isSucceed && context != null && context.getReferrerValue() != null);
                // Footer and spinner are cleared whatever the outcome, since either kind of
                // request may have shown one of them.
                adapter.hideFooter();
                scrollListener.reset();
                mSrLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(final View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.login_layout:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.register_layout:
                startActivity(IntentFactory.createRegisterIntent(this));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * These lifecycle overrides report each event to the tracing instrumentation before delegating
     * to the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(PreviewActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(PreviewActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PreviewActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PreviewActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PreviewActivity.class.getName());
        super.onStop();
    }
}
