/*
 * MainActivity hosts the app's main screen: four tab fragments in a ViewPager that cannot be
 * swiped, switched by the bottom navigation layout, plus a promotion popup laid over the content.
 * MainPagerAdapter creates each tab fragment by reflection from TAB_FRAGMENT_CLASSES and records
 * every fragment it hands out, so other methods can reach a tab through getFragmentAt. onCreate
 * binds the views, builds the pager, attaches the navigation listeners, picks the start tab,
 * starts background loads and permission checks, and ends by forwarding the launch intent. The
 * start tab comes from the saved bundle, the cached ClientConfig, or the launch URI's "index"
 * parameter; every later switch goes through selectTab, which keeps selectedMenuIndex. The
 * activity is registered on the event bus only between onResume and onPause, so name-change and
 * upload events arrive only while it is in the foreground.
 */
package com.by.butter.camera.activity;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.R;
import com.by.butter.camera.entity.UnreadMessageCountEntity;
import com.by.butter.camera.entity.config.Config;
import com.by.butter.camera.entity.config.app.AppConfig;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.entity.config.app.PromotionConfig;
import com.by.butter.camera.entity.report.ReportReasonGroup;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.entity.user.UserChangesPatch;
import com.by.butter.camera.fragment.MainFollowFragment;
import com.by.butter.camera.service.PreEditService;
import com.by.butter.camera.user.detail.ProfileFragment;
import com.by.butter.camera.widget.PagingDisableViewPager;
import com.by.butter.camera.widget.TouchSensableFrameLayout;
import com.by.butter.camera.widget.navigation.MainNavigationLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import app.filter.impl.LicenseChecker;
import app.analytics.event.MainEventTracker;
import app.analytics.event.PromotionTracker;
import app.calvirel.CalvirelManager;
import app.common.AppInfo;
import app.component.ViewProcessor;
import app.component.ViewProcessorBuilder;
import app.component.ViewProcessorContext;
import app.event.EventBusHelper;
import app.lib.shared.core.event.type.NavigationBarEvent;
import app.event.model.NavigationTapEvent;
import app.lib.shared.core.event.type.UploadImageEvent;
import app.base.BaseFragment;
import app.base.ProductPageFragment;
import app.base.TemplateSquareFragment;
import app.view.IntentLauncher;
import app.net.callback.SingleResultCallback;
import app.lib.shared.core.net.service.ConfigService;
import app.permission.PermissionChecker;
import app.feed.inject.session.ProfileDetailPresenter;
import app.privilege.PrivilegesManager;
import app.lib.shared.core.sdk.SdkInitializer;
import app.storage.realm.RealmCache;
import app.storage.realm.RealmObjectCallback;
import app.common.AppUtils;
import app.common.PasteurLog;
import app.model.AccountManager;
import app.auth.MobileAuthManager;
import app.artwork.NameInputDialog;
import app.lottie.AnimationUtils;
import app.lib.shared.core.util.effect.CameraSoundPlayer;
import app.common.player.ExoPlayerCoordinator;
import app.common.activity.ActivityHelper;
import app.util2.IntentFactory;
import app.util2.NotificationUtil;
import app.util2.PreferenceUtil;
import app.lib.shared.core.util.system.ShortcutHelper;
import app.common.toast.ToastUtils;
import app.tracking.BehaviorTracker;
import app.progress.WebProgressHelper;
import com.app.client.core.view.TouchEvents;
import app.lib.shared.core.widget.navigation.BaseNavigationLayout;
import app.tracking.PageTracker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";
    /**
     * 5 * 60 * 1000 = 300000 ms, or five minutes. loadPromotionPopup skips any fetch that starts
     * within this window of the previous one, whether it comes from onCreate or from a tab change.
     */
    public static final int PROMOTION_RELOAD_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * These indices are pager positions and also the ids passed to the navigation layout's
     * setSelected and to selectTab. They must match the keys of TAB_FRAGMENT_CLASSES.
     */
    public static final int TAB_FOLLOW_INDEX = 0;
    public static final int TAB_SQUARE_INDEX = 1;
    public static final int TAB_STORE_INDEX = 2;
    public static final int TAB_MINE_INDEX = 3;

    // Register Tab name here.
    public static final String TAB_RECOMMENDATION = "recommendation";
    /**
     * Tab names arrive as ClientConfig's main value or as the launch URI's "index" query
     * parameter. recommendation and timeline both open the follow tab, and the name then picks the
     * sub-tab inside it.
     */
    public static final String TAB_TIMELINE = "timeline";
    public static final String TAB_TEMPLATE_SQUARE = "templateSquare";
    public static final String TAB_STORE = "store";
    public static final String TAB_MINE = "mine";

    // End of Tab name registration

    public static final String RECOMMENDATION_KEY = "recommendation";
    /**
     * This flag is written with putSerializable and read back with getBoolean, defaulting to true
     * when absent.
     */
    public static final String POPUP_SHOWN_KEY = "popup_shown";

    public static final String SELECTED_MENU_INDEX_KEY = "selected_menu_index";

    /**
     * Both onCreate and onRequestPermissionsResult check this whole set. Only READ_PHONE_STATE
     * gets a rationale dialog.
     */
    public static String[] REQUIRED_PERMISSIONS = new String[] {
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static final HashMap<String, Integer> TAB_NAME_TO_INDEX;
    public static final HashMap<String, Integer> FOLLOW_TAB_NAME_TO_INDEX;
    public static final HashMap<Integer, Class<? extends Fragment>> TAB_FRAGMENT_CLASSES;

    static {
        TAB_NAME_TO_INDEX = new HashMap<>();
        FOLLOW_TAB_NAME_TO_INDEX = new HashMap<>();

        TAB_NAME_TO_INDEX.put(TAB_RECOMMENDATION, TAB_FOLLOW_INDEX);
        TAB_NAME_TO_INDEX.put(TAB_TIMELINE, TAB_FOLLOW_INDEX);
        TAB_NAME_TO_INDEX.put(TAB_TEMPLATE_SQUARE, TAB_SQUARE_INDEX);
        TAB_NAME_TO_INDEX.put(TAB_STORE, TAB_STORE_INDEX);
        TAB_NAME_TO_INDEX.put(TAB_MINE, TAB_MINE_INDEX);

        // These are sub-tab positions inside MainFollowFragment, passed to switchTab.
        // recommendation is position 0, so restoreSelectedTab never calls selectFollowTab for it.
        FOLLOW_TAB_NAME_TO_INDEX.put(TAB_TIMELINE, 1);
        FOLLOW_TAB_NAME_TO_INDEX.put(TAB_RECOMMENDATION, 0);

        // getCount returns this map's size and getItem looks a class up by position, so keys must
        // run 0..n-1. A gap would give that page a null fragment.
        TAB_FRAGMENT_CLASSES = new HashMap<>();
        TAB_FRAGMENT_CLASSES.put(TAB_FOLLOW_INDEX, MainFollowFragment.class);
        TAB_FRAGMENT_CLASSES.put(TAB_SQUARE_INDEX, TemplateSquareFragment.class);
        TAB_FRAGMENT_CLASSES.put(TAB_STORE_INDEX, ProductPageFragment.class);
        TAB_FRAGMENT_CLASSES.put(TAB_MINE_INDEX, ProfileFragment.class);
    }

    @BindView(R.id.coord_layout)
    public TouchSensableFrameLayout mRootLayout;

    @BindView(R.id.main_view_pager)
    public PagingDisableViewPager mViewPager;

    @BindView(R.id.bottom_navigation_view)
    public MainNavigationLayout mBottomNavigationView;

    @BindView(R.id.content)
    public LinearLayout mContent;

    @BindView(R.id.popup)
    public ButterDraweeView mPopup;

    public Context hostContext;
    public MainPagerAdapter pagerAdapter;
    /**
     * -1 means no tab is recorded. restoreSelectedTab uses a bundle-restored value once and resets
     * it to -1, and selectTab compares against it to skip repeated work for the same tab.
     */
    public int selectedMenuIndex = -1;

    /**
     * Starting at 0 makes the first loadPromotionPopup call always fetch, because the current time
     * is far past 300000 ms.
     */
    public long lastPromotionLoadTime = 0;
    /**
     * Set to true only when the fade-in ends, so hidePopup ignores touches that happen while the
     * popup is still appearing.
     */
    public boolean popupShown;
    /**
     * Holds whatever RealmCache.queryAsync returned. onDestroy detaches listeners only when it is
     * a RealmResults.
     */
    public Object unreadCountSubscription;

    /**
     * Limits the phone-permission rationale to one dialog per activity instance.
     */
    public boolean permissionDialogShown;
    public NameInputDialog reset_name_dialog;
    public ActivityHelper contentBinder;
    /**
     * This overlay comes from ActivityHelper.bindContent. selectTab hides it on the profile tab
     * and shows it on the others.
     */
    public View contentOverlayView;
    public NBSTraceUnit _nbs_trace;
    /**
     * Records the last requested navigation-bar state, so setBottomNavVisible can skip calls that
     * would restart the same animation.
     */
    public boolean bottomNavVisible = true;

    public static HashMap getTabFragmentClasses() {
        return TAB_FRAGMENT_CLASSES;
    }

    /**
     * popupShown is cleared before the fade starts, so repeated touches during the fade return
     * early instead of restarting it. The view becomes GONE only once the fade ends.
     */
    private void hidePopup() {
        if (!popupShown || isFinishing() || isDestroyed()) {
            return;
        }
        popupShown = false;
        mPopup.animate()
                .alpha(0)
                .setDuration(
                        getResources().getInteger(R.integer.default_anim_duration_slow)
                ).setListener(new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                mPopup.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Runs only for logged-in users and only while the preference key is unset. It enables
     * high-output images for user ids whose hash ends in 1, and an existing value is never
     * overwritten.
     */
    private void ensureHighOutputImagePref() {
        if (!AccountManager.INSTANCE.isLoggedIn()) {
            return;
        }
        String highOutputPrefKey = getString(R.string.preference_high_output_image);
        if (!PreferenceUtil.hasKey(this, highOutputPrefKey)) {
            // Example: a hashCode of -12341 becomes 12341, and 12341 % 10 = 1, so the preference
            // is set to true. A hashCode of 57 gives 7 and leaves the key unset.
            int id = Math.abs(AccountManager.INSTANCE.getUserId().hashCode());
            int lastDigit = id % 10;
            if (lastDigit == 1) {
                // 1 / 10 user should enable this support.
                PreferenceUtil.putBoolean(this, highOutputPrefKey, true);
            }
        }
    }

    /**
     * All listeners are attached before restoreSelectedTab(true) applies the start tab. Selecting
     * a new item goes to selectTab, while re-tapping the current item only posts a
     * NavigationTapEvent for fragments to react to.
     */
    private void bindNavigationListeners() {
        mBottomNavigationView.setOnItemSelectedListener(
                new BaseNavigationLayout.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int menuItentId) {
                        selectTab(menuItentId);
                    }
                }
        );
        mBottomNavigationView.setOnItemReSelectedListener(
                new BaseNavigationLayout.OnItemReSelectedListener() {
                    @Override
                    public void onItemReSelected(int menuItemId) {
                        EventBusHelper.post(new NavigationTapEvent());
                    }
                }
        );
        mBottomNavigationView.setOnClickMainCameraListener(new MainNavigationLayout.OnClickMainCameraListener() {
            @Override
            public void onClickMainCamera() {
                startActivity(IntentFactory.createCameraIntent(MainActivity.this, null, false, true));
            }
        });
        restoreSelectedTab(true);
        // The unread dot is updated only while the follow tab is showing, and only when its
        // fragment has already been instantiated. Otherwise getFragmentAt returns null and the
        // instanceof check skips the update.
        unreadCountSubscription = RealmCache.queryAsync(
                UnreadMessageCountEntity.class,
                new RealmObjectCallback<UnreadMessageCountEntity>() {
                    @Override
                    public void onResult(UnreadMessageCountEntity entity) {
                        if (mViewPager.getCurrentItem() == TAB_FOLLOW_INDEX) {
                            Fragment fragment = pagerAdapter.getFragmentAt(TAB_FOLLOW_INDEX);
                            if (fragment instanceof MainFollowFragment) {
                                ((MainFollowFragment) fragment).setDotVisible(entity.getCount() > 0);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Clears each cached type before reloading it, so the later loads repopulate the cache rather
     * than keep the old entries.
     */
    private void prefetchEntities() {
        RealmCache.clearType(AppConfig.class);
        RealmCache.clearLimited(ReportReasonGroup.class, 0);
        RealmCache.load(AppConfig.class);
        RealmCache.load(ReportReasonGroup.class);
    }


    /**
     * Fetches the "promotion" config on an io thread and handles it on the main thread. It saves
     * the config through a Realm transaction and shows the popup when the fetched version is newer
     * than the stored one.
     */
    private void loadPromotionPopup() {
        if (System.currentTimeMillis() - lastPromotionLoadTime < PROMOTION_RELOAD_INTERVAL_MS) {
            PasteurLog.info(TAG, "no need to load promotion config again");
            return;
        }
        PasteurLog.info(TAG, "start loading popup");
        // The timestamp is set before the request starts, so another call within five minutes
        // skips even if this fetch fails.
        lastPromotionLoadTime = System.currentTimeMillis();
        ConfigService.INSTANCE.fetchConfig("promotion")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleResultCallback<Config>() {
                    @Override
                    public void onSuccess(Config config) {
                        boolean validConfig = config != null && config instanceof PromotionConfig;
                        if (validConfig && !isDestroyed()) {
                            final PromotionConfig loaded = (PromotionConfig) config;
                            final Realm realm = RealmCache.getRealm();
                            final long currentConfigVersion = loaded.getVersion();
                            // When no config is stored yet, the comparison baseline is the current
                            // time in seconds. A first popup therefore appears only if the
                            // config's version exceeds the current time in seconds.
                            long lastPromotionVersion = System.currentTimeMillis() / 1000;
                            PasteurLog.info(TAG, "current time in sec is " + lastPromotionVersion);
                            // The stored version is read before executeTransaction writes the new
                            // config, so the comparison uses the value saved earlier.
                            final PromotionConfig managedObject = realm
                                    .where(PromotionConfig.class)
                                    .findFirst();
                            if (managedObject != null) {
                                final String msg = new StringBuilder("managed promotion config is not null, updating version from ")
                                        .append(managedObject.getVersion())
                                        .toString();
                                PasteurLog.info(TAG, msg);
                                lastPromotionVersion = managedObject.getVersion();
                            }
                            final long finalLastPromotionVersion = lastPromotionVersion;
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    loaded.doTransaction(realm);
                                }
                            });

                            // Example: stored version 1700000000 and fetched version 1700000500
                            // give 1700000500 > 1700000000, so the popup is shown. Equal versions
                            // show nothing.
                            if (currentConfigVersion > finalLastPromotionVersion) {
                                final String msg = "should show promotion popup, current version is "
                                        + currentConfigVersion + ", last version is "
                                        + finalLastPromotionVersion;
                                PasteurLog.info(TAG, msg);
                                showPromotionPopup(loaded);
                            }
                        }
                    }
                });
    }

    /**
     * On success this offers the rename dialog, which appears only if the name fails
     * AppUtils.isValidName, and passes the user id to WebProgressHelper.
     */
    private void loadCurrentUser() {

        AccountManager.INSTANCE.fetchUser(false, new SingleResultCallback<User>() {
            @Override
            public void onSuccess(User user) {
                showResetNameDialog(user.getName());
                WebProgressHelper.setUserId(user.getId());
            }
        });
    }

    /**
     * This can run more than once per activity: from onCreate when permissions are already
     * granted, and again from each permission result that reaches it.
     */
    private void onPermissionsReady() {
        AppInfo.INSTANCE.init(this);
        loadCurrentUser();
    }

    /**
     * The positive button re-requests only READ_PHONE_STATE. Setting permissionDialogShown stops
     * onRequestPermissionsResult from showing the dialog again.
     */
    private void showPhonePermissionRationale() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        dialogBuilder.setTitle(R.string.warning);
        dialogBuilder.setMessage(R.string.permission_hint_read_phone_state);
        dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                PermissionChecker.Companion.request(
                        MainActivity.this,
                        new String[]{android.Manifest.permission.READ_PHONE_STATE}
                );
            }
        });
        dialogBuilder.create().show();
        permissionDialogShown = true;
    }

    /**
     * Does nothing while the follow fragment has not been instantiated.
     */
    private void refreshFollowFragment() {
        Fragment fragment = pagerAdapter.getFragmentAt(TAB_FOLLOW_INDEX);
        if (fragment != null && fragment instanceof MainFollowFragment) {
            ((MainFollowFragment) fragment).scrollToTop();
        }
    }

    /**
     * Clears the cached UnreadMessageCountEntity. onResume calls this when the follow tab is
     * current.
     */
    private void removeUnreadCountSubscription() {
        RealmCache.clearType(UnreadMessageCountEntity.class);
    }

    @Override
    public void onBackPressed() {
        // selectedMenuIndex can be -1 before any tab is selected. getFragmentAt then returns null,
        // and the task is moved to the back.
        Fragment fragment = pagerAdapter.getFragmentAt(selectedMenuIndex);
        // super is never called, so Back never finishes this activity. It either backgrounds the
        // task or does nothing when the current tab's BaseFragment handled it.
        if (!(fragment instanceof BaseFragment) || !((BaseFragment) fragment).onBackPressed()) {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MainActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Restore previous view instances states.
        if (savedInstanceState != null) {
            selectedMenuIndex = savedInstanceState.getInt(SELECTED_MENU_INDEX_KEY);
            popupShown = savedInstanceState.getBoolean(POPUP_SHOWN_KEY, true);
        }
        IntentLauncher.register(this);
        final ActivityHelper contentBinder = new ActivityHelper(this);
        this.contentBinder = contentBinder;
        contentOverlayView = contentBinder.bindContent(mContent);

        mRootLayout.setFitsSystemWindows(false);

        SdkInitializer.INSTANCE.start();

        hostContext = this;
        PasteurLog.info(TAG, "saved bundle:" + savedInstanceState);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        // With the offscreen limit equal to the page count, the pager keeps every tab fragment
        // alive once created, so getFragmentAt keeps finding them. Disabled paging leaves the
        // navigation bar as the only way to change page.
        mViewPager.setOffscreenPageLimit(TAB_FRAGMENT_CLASSES.size());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPagingEnabled(false);

        prefetchEntities();

        // Bind data
        bindNavigationListeners();
        loadPromotionPopup();
        ensureHighOutputImagePref();

        ShortcutHelper.INSTANCE.updateShortcuts(this);

        // Preload the double-click like sound.
        CameraSoundPlayer.INSTANCE.preloadOne(ButterApplication.getInstance(), R.raw.doubleclick_like);

        // When permissions are missing, onPermissionsReady waits for onRequestPermissionsResult
        // instead of running here.
        if (PermissionChecker.Companion.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            onPermissionsReady();
        } else {
            PermissionChecker.Companion.request(this, REQUIRED_PERMISSIONS);
        }

        MobileAuthManager.INSTANCE.authorize();

        // Any touch intercepted by the root layout hides the promotion popup, once its fade-in has
        // finished.
        mRootLayout.setOnInterceptTouchListener(new TouchEvents.InterceptListener() {
            @Override
            public void onIntercept(MotionEvent event) {
                hidePopup();
            }
        });

        NotificationUtil.removeProgressEntry(getIntent());

        PasteurLog.info(TAG, "delete font cache");
        PrivilegesManager.INSTANCE.deletePartialFontFiles();
        PrivilegesManager.INSTANCE.clearPrivileges();

        boolean senseLicenseValid = LicenseChecker.checkLicense(this);
        if (senseLicenseValid) {
            PasteurLog.info(TAG, "sense me license valid!");
        }

        CalvirelManager.INSTANCE.flush();

        final Intent editService = new Intent(this, PreEditService.class);
        startService(editService);

        // The launch intent is forwarded last, after the pager and tab selection are set up.
        handleLaunchIntent(getIntent());
        NBSTraceEngine.exitMethod();
    }

    /**
     * The event is sticky, so one posted while the activity was paused arrives on the next
     * register in onResume. Consuming it stops it from being delivered again. An empty path
     * switches to the follow tab's timeline and scrolls it to the top.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UploadImageEvent event) {
        PasteurLog.info(TAG, "received upload new image event");
        EventBusHelper.consumeSticky(event);
        if (TextUtils.isEmpty(event.getPath())) {
            mBottomNavigationView.setSelected(TAB_FOLLOW_INDEX);
            selectFollowTab(TAB_TIMELINE);
            refreshFollowFragment();
        }
    }

    /**
     * A null intent keeps the previous one. restoreSelectedTab(false) then ignores any saved index
     * and reads the tab from ClientConfig and the new intent's URI.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null) {
            setIntent(intent);
        }
        restoreSelectedTab(false);
        NotificationUtil.removeProgressEntry(getIntent());
    }

    /**
     * Unregistering here pairs with the register call in onResume.
     */
    @Override
    public void onPause() {
        EventBusHelper.unregister(this);
        PageTracker.trackPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The unread count query stops calling back into this activity's views.
        if (unreadCountSubscription instanceof RealmResults) {
            ((RealmResults<?>) unreadCountSubscription).removeAllChangeListeners();
        }
        super.onDestroy();
    }

    /**
     * The event's screenName becomes the user's new screen name through updateScreenName.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNavigationBarEvent(NavigationBarEvent event) {
        updateScreenName(event.screenName);
    }

    /**
     * If all permissions are granted, setup runs. If none needs a rationale and no dialog was
     * shown yet, the rationale dialog appears, only when phone state is the missing one, and setup
     * is skipped. In any other case setup runs even with permissions missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionChecker.Companion.hasPermissions(this, REQUIRED_PERMISSIONS)) {
            onPermissionsReady();
            return;
        }
        if (!PermissionChecker.Companion.shouldShowRationale(this, REQUIRED_PERMISSIONS) && !permissionDialogShown) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                showPhonePermissionRationale();
            }
            return;
        }
        onPermissionsReady();
    }

    /**
     * Re-registers on the event bus, so a pending sticky UploadImageEvent is delivered here.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MainActivity.class.getName());
        super.onResume();
        EventBusHelper.register(this);
        setBottomNavVisible(true);
        PageTracker.trackResume(this);
        if (mViewPager.getCurrentItem() == TAB_FOLLOW_INDEX) {
            removeUnreadCountSubscription();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SELECTED_MENU_INDEX_KEY, selectedMenuIndex);
        outState.putSerializable(POPUP_SHOWN_KEY, popupShown);
        super.onSaveInstanceState(outState);
    }

    /**
     * Example: with no bundle index, a ClientConfig main of "store" gives index 2, and tabName
     * falls back to recommendation. A launch URI with ?index=timeline then overrides this to index
     * 0 and clears autoLocated, so selectFollowTab("timeline") switches to sub-tab 1.
     */
    private void restoreSelectedTab(boolean fromBundle) {
        int index;

        // The saved index is used only once, because resetting it to -1 makes selectTab treat the
        // restored tab as a change.
        if (fromBundle && selectedMenuIndex != -1) {
            index = selectedMenuIndex;
            selectedMenuIndex = -1;
            mBottomNavigationView.setSelected(index);
            selectTab(index);
            return;
        }

        String tabName;
        boolean autoLocated = false;

        final ClientConfig clientConfig = RealmCache.findFirst(ClientConfig.class);
        if (clientConfig != null) {
            tabName = clientConfig.getMain();
            index = tabIndexOf(tabName);
            // Only the follow tab keeps the configured name, since sub-tab names matter only
            // there.
            if (index != TAB_FOLLOW_INDEX) {
                tabName = RECOMMENDATION_KEY;
            }
            autoLocated = true;
        } else {
            tabName = RECOMMENDATION_KEY;
            index = TAB_FOLLOW_INDEX;
        }

        Intent launchIntent = getIntent();
        Uri data = null;
        if (launchIntent != null) {
            data = launchIntent.getData();
        }
        BehaviorTracker.INSTANCE.trackUriOpening(getIntent());
        if (data != null) {
            // A URI without an "index" parameter yields null, which tabIndexOf maps to the follow
            // tab.
            String tab = data.getQueryParameter("index");
            index = tabIndexOf(tab);
            if (index == TAB_FOLLOW_INDEX) {
                tabName = tab;
            }
            autoLocated = false;
        }
        mBottomNavigationView.setSelected(index);
        if (autoLocated) {
            MainEventTracker.INSTANCE.trackAutoLocate(index);
        }
        // selectFollowTab needs the follow fragment already instantiated. If it is not, no sub-tab
        // switch happens.
        if (index == TAB_FOLLOW_INDEX && !RECOMMENDATION_KEY.equals(tabName)) {
            selectFollowTab(tabName);
        }
    }

    /**
     * The dialog shows loading while the request runs, and it is dismissed on both success and
     * error. Only success shows the toast.
     */
    private void updateScreenName(String name) {
        // 修改昵称
        if (reset_name_dialog != null) {
            reset_name_dialog.setLoading(true);
        }
        UserChangesPatch patch = new UserChangesPatch.Builder()
                .setScreenName(name)
                .build();
        AccountManager.INSTANCE.updateUser(patch, new SingleResultCallback<User>() {
            @Override
            public void onSuccess(User data) {
                ToastUtils.show(R.string.reset_name_success);
                dismissResetDialog();
            }

            @Override
            public void onError(@NotNull Throwable throwable) {
                super.onError(throwable);
                dismissResetDialog();
            }

            private void dismissResetDialog() {
                if (reset_name_dialog != null) {
                    reset_name_dialog.dismiss();
                }
            }
        });
    }

    /**
     * Unknown or null names fall back to the follow tab.
     */
    private int tabIndexOf(String name) {
        if (TAB_NAME_TO_INDEX.containsKey(name)) {
            return TAB_NAME_TO_INDEX.get(name);
        } else {
            return TAB_FOLLOW_INDEX;
        }
    }

    /**
     * IntentFactory.resolve may return null, and then nothing is started. A target that cannot be
     * resolved is only logged.
     */
    private void handleLaunchIntent(final Intent sourceIntent) {
        final Intent intent = IntentFactory.resolve(sourceIntent);

        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when the follow fragment is not yet instantiated or the name is not a known
     * sub-tab.
     */
    private void selectFollowTab(String tabName) {
        Fragment fragment = pagerAdapter.getFragmentAt(TAB_FOLLOW_INDEX);
        if (fragment != null && fragment instanceof MainFollowFragment) {
            MainFollowFragment followFragment = (MainFollowFragment) fragment;
            if (FOLLOW_TAB_NAME_TO_INDEX.containsKey(tabName)) {
                followFragment.switchTab(FOLLOW_TAB_NAME_TO_INDEX.get(tabName));
            }
        }
    }

    /**
     * A valid name returns at once. Confirming an empty name only shows a toast and keeps the
     * dialog open, while a non-empty name goes to updateScreenName.
     */
    private void showResetNameDialog(String name) {
        if (AppUtils.isValidName(name)) {
            return;
        }

        reset_name_dialog = new NameInputDialog.Builder(hostContext)
                .setCancelable(true)
                .setHintText(R.string.common_dialog_reset_name_edit_hint)
                .setConfirmText(R.string.common_dialog_reset_name_confirm_btn_text)
                .setCancelText(R.string.dialog_cancel)
                .setMessage(R.string.reset_nickname_content)
                .setTitle(R.string.common_dialog_reset_name_title)
                .setEditable(true)
                .setCallback(new NameInputDialog.Callback() {
                    @Override
                    public void onConfirm(@Nullable String name) {
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(R.string.common_dialog_reset_name_is_empty);
                        } else {
                            updateScreenName(name);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (reset_name_dialog != null) {
                            reset_name_dialog.dismiss();
                        }
                    }
                })
                .build();

        if (reset_name_dialog != null) {
            reset_name_dialog.setShowing(true);
        }
    }

    /**
     * Changing the pager item and stopping the current player happen on every call, even for the
     * current tab. Overlay visibility and the promotion reload run only when the index changes,
     * and the reload still respects the five-minute window.
     */
    private void selectTab(int index) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        mViewPager.setCurrentItem(index, false);
        ExoPlayerCoordinator.instance.stopCurrent();

        if (selectedMenuIndex == index) {
            return;
        }
        selectedMenuIndex = index;
        Class<? extends Fragment> fragmentClazz = TAB_FRAGMENT_CLASSES.get(index);
        if (fragmentClazz != null && fragmentClazz.equals(ProfileFragment.class)) {
            if (contentOverlayView != null) {
                contentOverlayView.setVisibility(View.GONE);
            }
        } else {
            if (contentOverlayView != null) {
                contentOverlayView.setVisibility(View.VISIBLE);
            }
        }
        loadPromotionPopup();
    }

    /**
     * The popup fades in from alpha 0, and popupShown becomes true only when the animation ends. A
     * click handler is attached only when the config has a non-empty URI.
     */
    private void showPromotionPopup(final PromotionConfig config) {
        if (isFinishing() || isDestroyed() || config == null) {
            return;
        }
        final String promotionId = config.getPromotionId();
        PromotionTracker.instance.trackPromotionPopupShown(promotionId);
        mPopup.setAlpha(0);
        mPopup.setVisibility(View.VISIBLE);
        mPopup.animate().alpha(1).setDuration(
                getResources().getInteger(R.integer.default_anim_duration_slow)
        ).setListener(new AnimationUtils.AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                popupShown = true;
            }
        }).start();
        mPopup.setImageUri(config.getImageUrl(), true, true);
        final String uri = config.getUri();
        if (!TextUtils.isEmpty(uri)) {
            mPopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {
                        PromotionTracker.instance.trackPromotionPopupClicked(promotionId);
                        startActivity(IntentFactory.create(Uri.parse(uri)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Fragments are recorded in instantiateItem rather than getItem, so the map also holds
     * fragments the adapter hands back without calling getItem, such as those restored after
     * recreation.
     */
    public static class MainPagerAdapter extends FragmentStatePagerAdapter {
        public Map<Integer, Fragment> fragmentsByPosition = new HashMap<>();

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PasteurLog.info(TAG, "instantiateItem:" + position);
            Object instance = super.instantiateItem(container, position);
            if (instance != null && instance instanceof Fragment) {
                fragmentsByPosition.put(position, (Fragment) instance);
            }

            // Each ProfileFragment the adapter hands out gets a new presenter for the current user
            // id.
            if (instance != null && instance instanceof ProfileFragment) {
                ProfileFragment fragment = (ProfileFragment) instance;
                instance = fragment;
                injectProfileFragment(fragment);
            }
            return instance;
        }

        /**
         * newInstance needs a public no-argument constructor. On failure, or for a position with
         * no class, the method logs a warning and returns null.
         */
        @Override
        public Fragment getItem(int position) {
            PasteurLog.info(TAG, "getItem:" + position);
            Fragment fragment = null;

            Class<? extends Fragment> fragmentClazz = TAB_FRAGMENT_CLASSES.get(position);
            if (fragmentClazz != null) {
                try {
                    fragment = fragmentClazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            if (fragment == null) {
                PasteurLog.warn(TAG, "unexpected error on initiate fragment of " + position);
            }
            return fragment;
        }

        /**
         * Returns null for positions the adapter has not handed out yet, and for -1.
         */
        @Nullable
        public Fragment getFragmentAt(int position) {
            if (fragmentsByPosition.containsKey(position)) {
                return fragmentsByPosition.get(position);
            }
            return null;
        }

        /**
         * The presenter is injected through the ViewProcessor before the fragment receives it.
         */
        private void injectProfileFragment(ProfileFragment fragment) {
            PasteurLog.info(TAG, "injecting profile fragment");
            ViewProcessor processor = ViewProcessorBuilder.builder()
                    .viewProcessorContext(new ViewProcessorContext(ButterApplication.getInstance()))
                    .build();
            ProfileDetailPresenter presenter = new ProfileDetailPresenter(
                    AccountManager.INSTANCE.getUserId(),
                    fragment
            );
            processor.inject(presenter);
            fragment.accept(presenter);
        }

        @Override
        public int getCount() {
            return getTabFragmentClasses().size();
        }
    }

    /**
     * Showing moves the bar back to translationY 0, and hiding slides it down by its own height.
     * Returning early on an unchanged state avoids restarting the animation.
     */
    private void setBottomNavVisible(boolean visible) {
        if (visible == bottomNavVisible) {
            return;
        }
        bottomNavVisible = visible;
        mBottomNavigationView.animate()
                .translationY(visible ? 0 : mBottomNavigationView.getHeight())
                .setDuration(
                        getResources().getInteger(R.integer.default_anim_duration_slow)
                ).setInterpolator(new DecelerateInterpolator())
                .start();
    }

    /**
     * The lifecycle methods from here on report to the NBS monitor and instrumentation, then call
     * super.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MainActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MainActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(MainActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(MainActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MainActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
}
