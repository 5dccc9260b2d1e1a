/*
 * Shows a full-screen, three-page introduction in a ViewPager with an ink page indicator, then
 * hands off to the next screen. onCreate binds the views and has populatePages build each page
 * through initTitleBar. It then adds the pages to the adapter and attaches the pager and
 * indicator. A touch listener acts only on the last page: a leftward swipe beyond the touch slop
 * calls onBackPressed, which chooses MainActivity or PreviewActivity by region. In the mainland
 * region the third page also shows a button that opens MainActivity and then
 * ArtworkSettingActivity.
 */
package com.by.butter.camera.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import app.base.activity.BaseActivity;
import feed.adapter.ViewListPagerAdapter;
import app.common.PasteurLog;
import app.model.AccountManager;
import app.base.common.core.util.typeface.TypefaceUtils;

@NBSInstrumented
public class NewFeaturesActivity extends BaseActivity {

    public static final String TAG = NewFeaturesActivity.class.getSimpleName();

    /**
     * Number of pages populatePages adds. The touch listener treats index PAGE_COUNT - 1 as the
     * last page, so adding or removing a page there needs this value changed to match.
     */
    public static final int PAGE_COUNT = 3;

    @BindView(R.id.features)
    public ViewPager mFeatures;

    @BindView(R.id.indicator)
    public InkPageIndicator mIndicator;

    public ViewListPagerAdapter adapter;

    /**
     * Scaled touch slop in pixels, read once in onCreate. A left swipe on the last page must
     * travel farther than this to count.
     */
    public float touchSlop;
    /**
     * X of the last ACTION_DOWN seen while the pager was on its last page; compared with the X of
     * the following ACTION_UP.
     */
    public float downX;
    public NBSTraceUnit traceUnit;

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NewFeaturesActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_features);
        // Binding must come before populatePages, because initTitleBar inflates each page with
        // mFeatures as its layout parent.
        ButterKnife.bind(this);
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

        adapter = new ViewListPagerAdapter();
        // Pages go into the adapter before it is set on the pager and before the indicator reads
        // the pager, so both see all three pages from the start.
        populatePages();
        mFeatures.setAdapter(adapter);
        mIndicator.setViewPager(mFeatures);
        mFeatures.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // on the last page, a swipe to the left leaves the introduction
                if (mFeatures.getCurrentItem() != PAGE_COUNT - 1) {
                    PasteurLog.info(TAG, "current item is " + mFeatures.getCurrentItem());
                    PasteurLog.info(TAG, "mFeatures.getChildCount() = " + mFeatures.getChildCount());
                    return false;
                }
                int actionMasked = event.getActionMasked();
                switch (actionMasked) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Leftward travel is downX minus the up X. For example, down at 500 and up
                        // at 300 gives 200, which exits whenever the slop is below 200. A
                        // rightward swipe gives a negative value and does not exit.
                        if (downX - event.getX() > touchSlop) {
                            onBackPressed();
                        }
                        break;
                }
                // Returning false leaves every event unconsumed, so the pager still scrolls
                // normally, including on the last page.
                return false;
            }
        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onBackPressed() {
        if (AccountManager.CurrentRegion.isMainland()){
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, PreviewActivity.class));
        }
        finish();
    }

    private void populatePages(){
        FeatureHolder firstHolder = initTitleBar();

        firstHolder.title.setText(R.string.new_feature_title_1);
        firstHolder.description.setText(R.string.new_feature_description_1);
        firstHolder.poster.setBackground(ContextCompat.getDrawable(this, R.drawable.newfeature_like));
        adapter.addView(firstHolder.container);

        FeatureHolder secondHolder = initTitleBar();

        secondHolder.title.setText(R.string.new_feature_title_2);
        secondHolder.description.setText(R.string.new_feature_description_2);
        secondHolder.poster.setBackground(ContextCompat.getDrawable(this, R.drawable.newfeature_search));
        adapter.addView(secondHolder.container);

        FeatureHolder thirdHolder = initTitleBar();

        thirdHolder.title.setText(R.string.new_feature_title_3);
        thirdHolder.description.setText(R.string.new_feature_description_3);
        thirdHolder.poster.setBackground(ContextCompat.getDrawable(this, R.drawable.newfeature_save));

        // Only in the mainland region is the go-to button made visible and wired. Elsewhere it
        // keeps the visibility set in the layout, and the third page is left by swipe or back.
        if (AccountManager.CurrentRegion.isMainland()){
            thirdHolder.goTo.setVisibility(View.VISIBLE);
            thirdHolder.goTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    launchNextScreens();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        adapter.addView(thirdHolder.container);
    }

    /**
     * Inflates one page and collects its views into a holder, with the title set to the shared
     * typeface in bold. Passing mFeatures with attachToRoot false gives the page layout params
     * without attaching it, because the adapter adds it later.
     */
    private FeatureHolder initTitleBar() {
        FeatureHolder holder = new FeatureHolder();

        holder.container = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_feature_content, mFeatures, false);

        holder.title = holder.container.findViewById(R.id.title);
        holder.description = holder.container.findViewById(R.id.description);
        holder.goTo = holder.container.findViewById(R.id.go_to);
        holder.poster = holder.container.findViewById(R.id.poster);
        holder.title.setTypeface(TypefaceUtils.getTypeface(), Typeface.BOLD);
        return holder;
    }

    /**
     * Views of one inflated page: filled by initTitleBar, then given text and images by
     * populatePages.
     */
    public static class FeatureHolder {
        public ViewGroup container;
        public ButterTextView title;
        public ButterTextView description;
        public ButterTextView goTo;
        public ImageView poster;
    }

    /**
     * Starts MainActivity and then ArtworkSettingActivity, so the latter is started last and opens
     * over the main screen; this screen then closes.
     */
    private void launchNextScreens() {
        startActivity(new Intent(this, MainActivity.class));
        startActivity(new Intent(this, ArtworkSettingActivity.class));
        finish();
    }

    /**
     * Each lifecycle override reports the event to the tracing instrumentation, then delegates to
     * the superclass.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(NewFeaturesActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(NewFeaturesActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewFeaturesActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewFeaturesActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewFeaturesActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(NewFeaturesActivity.class.getName());
        super.onStop();
    }
}
