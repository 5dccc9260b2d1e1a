/*
 * Runs the login screen: a pager of mobile and email login fragments with a tab strip and
 * indicator, plus QQ, Weibo, WeChat and Facebook buttons. Each login path, whether a fragment
 * callback, a social SDK token or a WeChat event from the event bus, shows a loading dialog and
 * then calls requestLogin. requestLogin sends the credentials on an IO thread, records the numeric
 * login type when handleLogin runs, and dismisses the dialog however the request ends. onCreate
 * builds the tabs and pager from string arrays first. Only after that does the last-used login
 * type choose the starting page and place a coach hint over the matching control. onDestroy
 * cancels pending requests and unregisters from the event bus.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.LoginInfo;
import com.by.butter.camera.fragment.EmailLoginFragment;
import com.by.butter.camera.fragment.MobileLoginFragment;
import com.by.butter.camera.widget.CoachTextView;
import com.by.butter.camera.widget.TouchSensableFrameLayout;
import com.by.butter.camera.widget.register.FacebookLoginButton;
import com.by.butter.camera.widget.viewpagerindicator.ButterUnderlinePageIndicator;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.umeng.analytics.MobclickAgent;

import app.net.callback.LoginResponseCallback;
import app.network.AuthApi;
import app.base.activity.BaseActivity;
import app.event.EventBusHelper;
import com.app.client.core.eventbus.event.AuthEvent;
import app.common.AppUtils;
import app.common.PasteurLog;
import app.common.ByteEncoder;
import app.artwork.DialogFactory;
import app.auth.LoginListener;
import app.common.auth.AuthStore;
import com.app.client.core.util.social.QqLoginHelper;
import com.app.client.core.util.social.WechatLogin;
import app.common.login.LoginWayRecorder;
import app.common.toast.ToastUtils;
import com.app.client.core.view.TouchEvents;
import app.indicator.AnchorIndicatorStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LoginListener so that the mobile and email fragments can pass the credentials the
 * user entered back to this activity.
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity implements LoginListener {
    public static final String TAG = "LoginActivity";

    /**
     * Request code for the Weibo auth activity. onActivityResult compares against it before it
     * tries the Weibo auto login.
     */
    public static final int REQUEST_CODE_WEIBO = 1;

    // Maps a saved login type (1 mobile, 2 email, 3 weibo, 4 qq, 5 wechat, 6 facebook)
    // to the view that the coach hint points at
    public static final SparseIntArray TAB_IDS = new SparseIntArray();

    static {
        // Mobile and email map to the pager indicator rather than to a button, because those two
        // logins live in pager pages.
        TAB_IDS.put(1, R.id.square_indicator);
        TAB_IDS.put(2, R.id.square_indicator);
        TAB_IDS.put(4, R.id.btn_login_qq);
        TAB_IDS.put(6, R.id.btn_facebook_login);
        TAB_IDS.put(5, R.id.btn_login_wechat);
        TAB_IDS.put(3, R.id.btn_login_weibo);
    }

    @BindView(R.id.coach)
    public CoachTextView mCoach;

    @BindView(R.id.btn_facebook_login)
    public FacebookLoginButton mFacebookLogin;
    @BindView(R.id.tab_container)
    public ViewGroup mTabs;
    @BindView(R.id.square_indicator)
    public ButterUnderlinePageIndicator mIndicator;
    @BindView(R.id.square_viewpager)
    public ViewPager mViewPager;
    @BindView(R.id.root)
    public TouchSensableFrameLayout mRoot;

    /**
     * Pixel offset added to the coach's Y position only when the saved login type is mobile or
     * email.
     */
    @BindDimen(R.dimen.pin_email_and_mobile_login_view_offset_y)
    public int mEmailAndMobileOffsetY;

    /**
     * Reassigned on every showLoading call, so initTitleBar can only cancel the dialog created
     * most recently.
     */
    public Dialog loadingDialog;

    /**
     * onActivityResult forwards results here, and this manager dispatches them to the Facebook
     * callback registered in initLoginSdks.
     */
    public CallbackManager facebookCallbackManager = CallbackManager.Factory.create();

    public QqLoginHelper qqLoginHelper;
    public NBSTraceUnit traceUnit;

    /**
     * doOnSubscribe adds every login subscription here, so onDestroy can cancel requests still in
     * flight before their callbacks reach a destroyed activity.
     */
    private final CompositeDisposable loginDisposables = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Starts a trace that the exitMethod call at the end of onCreate closes.
        NBSTraceEngine.startTracing(LoginActivity.class.getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Binding must come before initLoginSdks and the touch listener, because both read the
        // bound view fields.
        ButterKnife.bind(this);

        // Registration lets onEventMainThread receive WeChat auth results. onDestroy undoes it.
        EventBusHelper.register(this);

        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setDebugMode(false);
        initLoginSdks();
        // Any touch that the root layout intercepts hides the coach hint.
        mRoot.setOnInterceptTouchListener(new TouchEvents.InterceptListener() {
            @Override
            public void onIntercept(MotionEvent motionEvent) {
                mCoach.setCoachVisible(false, true);
            }
        });
        // Runs last because it needs the pager adapter and the tab views already built, and it
        // looks its anchor up by view ID.
        selectInitialTab();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any pending login request. The doFinally step may then run
        // initTitleBar while the activity is still registered.
        loginDisposables.dispose();
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * Cancels the loading dialog only if one exists and is showing, so a second call does nothing.
     * dismissLoading reaches it from the doFinally step of every request.
     */
    private void initTitleBar() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    /**
     * Builds the tab strip, then the pager, then wires the social SDKs. A QQ token goes to
     * handleQqToken and a Facebook access token goes to handleFacebookToken.
     */
    private void initLoginSdks() {
        setupTabs();
        setupViewPager();
        mFacebookLogin.setActivity(this);
        qqLoginHelper = new QqLoginHelper(this, new QqLoginHelper.TokenCallback() {
            @Override
            public void onToken(String token) {
                handleQqToken(LoginActivity.this, token);
            }

            @Override
            public void onError(String errorReason) {
                ToastUtils.show(errorReason);
                PasteurLog.error(TAG, errorReason);
            }
        });
        LoginManager.getInstance().registerCallback(facebookCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        String token = loginResult.getAccessToken().getToken();
                        handleFacebookToken(LoginActivity.this, token);
                    }

                    // Left empty: a cancelled Facebook login never reached loginWithFacebook, so
                    // no loading dialog is open to dismiss.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        ToastUtils.show(error.getMessage());
                    }
                });
    }

    /**
     * Example with login_fragments {"mobile","email"}: a saved type of 2 matches index 1, so the
     * pager moves to page 1 and the coach anchors on the indicator, shifted by
     * mEmailAndMobileOffsetY. A saved type of 4 matches nothing, so the page stays, the offset
     * stays 0 and the coach anchors on the QQ button.
     */
    private void selectInitialTab() {
        int from = LoginWayRecorder.INSTANCE.getLoginType(this);
        int offset = 0;
        int target = -1;

        String tabs[] = getResources().getStringArray(R.array.login_fragments);
        for (int i = 0; i < tabs.length; i++) {
            // The && pairs bind before the ||, so each array entry is matched only against its own
            // login type.
            if (tabs[i].equals(MOBILE) && from == 1
                    || tabs[i].equals(EMAIL) && from == 2) {
                offset = mEmailAndMobileOffsetY;
                target = i;
                break;
            }
        }
        if (target != -1) {
            mViewPager.setCurrentItem(target);
        }

        showCoachAt(TAB_IDS.get(from), offset);
    }

    private static final String EMAIL = "email";
    private static final String MOBILE = "mobile";
    private static final String DIVIDER = "divider";

    /**
     * Creates one fragment per login_fragments entry, in array order, and gives each this activity
     * as its LoginListener. An unknown entry throws during onCreate. The indicator strategy is
     * given the entry count.
     */
    private void setupViewPager() {
        final String[] tabs = getResources().getStringArray(R.array.login_fragments);
        List<Fragment> fragments = new ArrayList<>();

        for (String tab : tabs) {
            switch (tab) {
                case MOBILE:
                    MobileLoginFragment mobileLoginFragment = new MobileLoginFragment();
                    mobileLoginFragment.setLoginListener(this);
                    fragments.add(mobileLoginFragment);
                    break;
                case EMAIL:
                    EmailLoginFragment emailLoginFragment = new EmailLoginFragment();
                    emailLoginFragment.setLoginListener(this);
                    fragments.add(emailLoginFragment);
                    break;
                default:
                    throw new RuntimeException("unrecognized fragment " + tab);
            }
        }


        mViewPager.setAdapter(new LoginFragmentAdapter(getSupportFragmentManager(), fragments));
        mIndicator.setViewPager(mViewPager);
        mIndicator.setIndicatorStrategy(new AnchorIndicatorStrategy(mIndicator, tabs.length));
    }

    /**
     * Adds one view per login_tabs entry. Each email or mobile tab is tagged with its index in
     * login_tabs, and that index counts divider entries too. A click passes the stored index to
     * the indicator.
     */
    private void setupTabs() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mIndicator.setCurrentItem((int) v.getTag(R.id.tab_index));
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        final String[] tabs = getResources().getStringArray(R.array.login_tabs);

        final LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (int i = 0; i < tabs.length; i++) {
            final String tab = tabs[i];
            switch (tab) {
                case DIVIDER:
                    final View divider = layoutInflater.inflate(R.layout.login_tab_divider, mTabs, false);
                    mTabs.addView(divider);
                    break;
                case EMAIL:
                    TextView login = (TextView) layoutInflater.inflate(R.layout.login_tab, mTabs, false);
                    login.setId(R.id.login_tab_email);
                    login.setText(R.string.email);
                    login.setOnClickListener(onClickListener);
                    login.setTag(R.id.tab_index, i);
                    mTabs.addView(login);
                    break;
                case MOBILE:
                    TextView register = (TextView) layoutInflater.inflate(R.layout.login_tab, mTabs, false);
                    register.setId(R.id.login_tab_mobile);
                    register.setText(R.string.mobile);
                    register.setOnClickListener(onClickListener);
                    register.setTag(R.id.tab_index, i);
                    mTabs.addView(register);
                    break;
                default:
                    throw new RuntimeException("unrecognized tab " + tab);
            }
        }
    }

    /**
     * Creates a new dialog on each call and replaces the reference to any earlier one.
     */
    private void showLoading() {
        loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading), false);
    }

    /**
     * Sends the stored Weibo token only if one exists and its session is still valid. Otherwise
     * the method returns without showing a dialog or sending a request.
     */
    private void autoLoginWeibo() {
        Oauth2AccessToken token = AuthStore.getWeiboToken(this);
        if (token != null && token.isSessionValid()) {
            showLoading();
            String weiboAccessToken = token.getToken();
            Map<String, String> params =
                    new HashMap<>();
            params.put("weiboToken", weiboAccessToken);
            requestLogin("weibo", params, 3);
        }
    }

    /**
     * Runs on the main thread because it may show a dialog or a toast. On success, event.token is
     * passed on as the WeChat code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthEvent event) {
        if (event.success) {
            loginWithWechat(event.token);
        } else {
            ToastUtils.show(R.string.authorize_failure);
        }
    }

    private void loginWithWechat(String wechatCode) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_WECHAT_APP_ID");
        params.put("wechatCode", wechatCode);
        requestLogin("wechat", params, 5);
    }

    /**
     * Every result goes to both the QQ helper and the Facebook manager. Weibo is handled here only
     * when the request code matches and the result is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        qqLoginHelper.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_WEIBO) {
            if (resultCode == RESULT_OK) {
                autoLoginWeibo();
            }
        }
    }

    /**
     * This static entry point lets the anonymous QQ callback reach the private loginWithQq.
     */
    public static void handleQqToken(LoginActivity activity, String token) {
        activity.loginWithQq(token);
    }

    private void loginWithQq(String qqToken) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("qqToken", qqToken);
        requestLogin("qq", params, 4);
    }

    /**
     * This static entry point lets the anonymous Facebook callback reach the private
     * loginWithFacebook.
     */
    public static void handleFacebookToken(LoginActivity activity, String token) {
        activity.loginWithFacebook(token);
    }

    private void loginWithFacebook(String token) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("facebookToken", token);
        requestLogin("facebook", params, 6);
    }

    /**
     * Delegates to initTitleBar, which cancels the loading dialog if it is showing.
     */
    public static void dismissLoading(LoginActivity activity) {
        activity.initTitleBar();
    }

    private void loginWithMobile(String mobile, String zone, String password) {
        showLoading();
        // The password is run through ByteEncoder before it is put in the request; the raw text is
        // never added to params.
        String encodedPassword = ByteEncoder.INSTANCE.encode(password);
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("zone", zone);
        params.put("password", encodedPassword);
        requestLogin("mobile", params, 1);
    }

    private void loginWithEmail(String email, String password) {
        showLoading();
        // Encodes the password the same way as the mobile path before it goes into params.
        String encodedPassword = ByteEncoder.INSTANCE.encode(password);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", encodedPassword);
        requestLogin("email", params, 2);
    }


    /**
     * isFastDoubleClick drops rapid repeat taps so that the QQ login is not started twice.
     */
    @OnClick(R.id.btn_login_qq)
    public void onLoginQq() {
        if (!AppUtils.isFastDoubleClick()) {
            qqLoginHelper.login();
        }
    }

    @OnClick(R.id.btn_login_weibo)
    public void onLoginWeibo() {
        // The Weibo result arrives in onActivityResult under REQUEST_CODE_WEIBO.
        if (!AppUtils.isFastDoubleClick()) {
            startActivityForResult(new Intent(this, WeiboAuthActivity.class), REQUEST_CODE_WEIBO);
        }
    }

    @OnClick(R.id.btn_login_wechat)
    public void onLoginWechat() {
        if (!AppUtils.isFastDoubleClick()) {
            // The result comes back later as an AuthEvent in onEventMainThread.
            WechatLogin.start(this);
        }
    }

    @Override
    public void onMobileLogin(String mobile, String zone, String password) {
        loginWithMobile(mobile, zone, password);
    }

    @Override
    public void onEmailLogin(String email, String password) {
        loginWithEmail(email, password);
    }

    /**
     * Returns early if the anchor view is missing or not visible. The layout math is posted so
     * that it runs once the views have been measured. Example: anchor at x=100 with width 60 and
     * coach at x=20 with width 40 gives 80 + 30 - 20 = 90. Anchor at y=500, coach at y=300 and
     * coach height 50 gives 150, plus the offset, so the hint sits just above the anchor.
     */
    private void showCoachAt(final Integer resId, final int offset) {
        if (resId == null) {
            return;
        }
        final View anchor = findViewById(resId);
        if (anchor == null || anchor.getVisibility() != View.VISIBLE) {
            return;
        }
        anchor.post(new Runnable() {
            @Override
            public void run() {
                mCoach.setVisibility(View.VISIBLE);
                final int[] anchorLocation = new int[2];
                anchor.getLocationOnScreen(anchorLocation);
                final int[] coachLocation = new int[2];
                mCoach.getLocationOnScreen(coachLocation);
                final int relativeTranslationX = anchorLocation[0] - coachLocation[0];
                final int centeredTranslationX = relativeTranslationX + anchor.getWidth() / 2 - mCoach.getWidth() / 2;
                final int relativeTranslationY = anchorLocation[1] - coachLocation[1] - mCoach.getHeight();
                mCoach.setTranslationX(centeredTranslationX);
                mCoach.setTranslationY(relativeTranslationY + offset);
                mCoach.showCoach(true, true, false);
            }
        });
    }

    /**
     * Builds the login request: the network call runs on the IO scheduler and results are observed
     * on the main thread.
     */
    private void requestLogin(String type, Map<String, String> params, final int loginType) {
        final AuthApi authApi = AuthApi.INSTANCE;
        authApi.login(type, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        dismissLoading(LoginActivity.this);
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        loginDisposables.add(disposable);
                    }
                })
                .subscribe(new LoginResponseCallback(this) {
                    @Override
                    public void handleLogin(LoginInfo loginInfo) {
                        LoginWayRecorder.INSTANCE.record(LoginActivity.this, loginType);
                        super.handleLogin(loginInfo);
                    }
                });
    }

    /**
     * This lifecycle override, and those below it, report lifecycle events to the tracing agent
     * around the super call.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(LoginActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(LoginActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginActivity.class.getName());
        super.onStop();
    }

    /**
     * Each pager page is a fragment's root view, not the fragment itself. The adapter adds the
     * fragments to the fragment manager on its own, so isViewFromObject can use an identity check.
     */
    public class LoginFragmentAdapter extends PagerAdapter {

        public FragmentManager fragmentManager;
        public List<Fragment> fragments;

        public LoginFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            this.fragmentManager = fragmentManager;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view. The fragment stays added, so the next instantiateItem just
            // reattaches its existing view.
            container.removeView(fragments.get(position).getView());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = fragments.get(position);

            // Attach the fragment synchronously so that its view exists before it is added
            if (!fragment.isAdded()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Tags the fragment with its class name plus the page position.
                fragmentTransaction.add(fragment, fragment.getClass().getSimpleName() + position);
                fragmentTransaction.commit();
                fragmentManager.executePendingTransactions();
            }

            // The parent check stops a view that is already attached from being added a second
            // time.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }

            return fragment.getView();
        }
    }


}
