/*
 * Shows a list of country dialing codes fetched from CountryApi and returns the one the user taps
 * to the caller as an activity result. onCreate wires the RecyclerView to a CountryAdapter, shows
 * a progress view and starts the request on an IO thread. The result arrives on the main thread
 * and fills the adapter. Each CountryCodeHolder keeps the item it last bound, and its click
 * listener returns that item under the extra "country_code_item" with RESULT_OK and closes the
 * screen. The remaining lifecycle overrides report each callback to the NBS tracing hooks.
 */
package com.by.butter.camera.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.CountryCodeItem;
import com.by.butter.camera.widget.styled.ButterTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.base.activity.BaseActivity;
import app.net.callback.SingleResultCallback;
import app.network.CountryApi;
import feed.adapter.BaseRecyclerAdapter;
import feed.decoration.FeedItemDecoration;

import java.util.List;

@NBSInstrumented
public class CountryPageActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.clCountry)
    public RecyclerView mCountryList;
    @BindView(R.id.progress_view)
    public View mProgressView;

    public CountryAdapter mAdapter;

    /**
     * Tracing starts before super.onCreate and exitMethod is the last step. The traced span covers
     * view setup and the request launch, but not the network wait, which runs asynchronously.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(CountryPageActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        // Binding must follow setContentView because the @BindView fields are looked up in the
        // inflated layout. mCountryList and mProgressView are null before this call.
        ButterKnife.bind(this);

        mAdapter = new CountryAdapter();
        mCountryList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mCountryList.setAdapter(mAdapter);
        mCountryList.addItemDecoration(new FeedItemDecoration(this));

        // The progress view is shown before subscribing. doFinally hides it again when the stream
        // succeeds, fails or is disposed.
        mProgressView.setVisibility(View.VISIBLE);
        CountryApi.INSTANCE.getCountryCodes()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        mProgressView.setVisibility(View.GONE);
                    }
                })
                .subscribe(new SingleResultCallback<List<CountryCodeItem>>() {
                    // Only the success path touches the list. On failure the adapter keeps
                    // whatever items it had, and only the progress view changes.
                    @Override public void onSuccess(List<CountryCodeItem> response) {
                        mAdapter.setItems(response);
                    }
                });
        NBSTraceEngine.exitMethod();
    }

    /**
     * Adapter over CountryCodeItem rows. Item storage and getItem come from BaseRecyclerAdapter,
     * and the data arrives through setItems in onCreate.
     */
    public class CountryAdapter extends BaseRecyclerAdapter<CountryCodeItem, CountryCodeHolder> {

        @Override public CountryCodeHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Passing the parent with attachToRoot false gives the row layout params from the
            // RecyclerView, while leaving the actual attach to the RecyclerView.
            final View itemView =
                    LayoutInflater.from(CountryPageActivity.this).inflate(R.layout.country_code_list_item, parent, false);
            return new CountryCodeHolder(itemView);
        }

        @Override public void onBindViewHolder(CountryCodeHolder holder, int position) {
            holder.bind(getItem(position));
        }
    }

    /**
     * An inner, non-static class, so its click listener can call the activity's setResult and
     * finish directly.
     */
    public class CountryCodeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public ButterTextView mName;
        @BindView(R.id.code)
        public ButterTextView mCode;

        public CountryCodeItem mItem;

        public CountryCodeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // A row clicked before any bind has no item, so the click is ignored. The exit
                    // hook is still called so that enter and exit stay paired.
                    if (mItem == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    final Intent intent = new Intent();
                    intent.putExtra("country_code_item", mItem);
                    // The result is set before finish so the caller receives RESULT_OK together
                    // with the chosen item.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        /**
         * Stores the item for the click listener, then fills both text views. For example, a code
         * of 44 is shown as "+44".
         */
        public void bind(CountryCodeItem item) {
            mItem = item;
            mName.setText(mItem.getCountry());
            mCode.setText(String.format("+%d", mItem.getCode()));
        }
    }

    @Override public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(CountryPageActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }
    @Override public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(CountryPageActivity.class.getName());
        super.onPostResume();
    }
    /**
     * The restart hook brackets the superclass call with a begin event and an end event. The other
     * callbacks report a single event before super.
     */
    @Override public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CountryPageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }@Override public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CountryPageActivity.class.getName());
        super.onResume();
    }@Override public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CountryPageActivity.class.getName());
        super.onStart();
    }@Override public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CountryPageActivity.class.getName());
        super.onStop();
    }
}
