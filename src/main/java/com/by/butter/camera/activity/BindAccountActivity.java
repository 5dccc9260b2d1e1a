/*
 * Shows which Weibo, QQ, mobile, Facebook, email and WeChat accounts are linked to the user, and
 * lets each row be bound or unbound by tapping it. onCreate attaches one click listener to every
 * child of mAccounts. That listener looks up an AccountBindingAction by the row's view id, then
 * either confirms an unbind or starts that provider's bind flow. Every flow except mobile ends by
 * passing a token, code or credentials to postBinding, arriving through the Facebook and QQ
 * callbacks, onActivityResult, or a WeChat AuthEvent. postBinding and unbindAccount share
 * progressDialog, cancel it when the request ends, and refresh the rows through loadBindings,
 * which onResume also calls.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.Binding;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.preference.AccountBindingItem;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import app.event.EventBusHelper;
import com.app.client.core.eventbus.event.AuthEvent;
import app.net.callback.ErrorObserver;
import app.net.callback.SingleResultCallback;
import app.network.BindingApi;
import app.base.activity.BaseActivity;
import app.common.auth.AuthStore;
import com.app.client.core.util.social.QqLoginHelper;
import com.app.client.core.util.social.WechatLogin;
import app.common.ByteEncoder;
import app.artwork.DialogFactory;
import app.common.toast.ToastUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class BindAccountActivity extends BaseActivity {

    /**
     * Fragment tag under which confirmUnbind shows its bottom sheet.
     */
    public static final String TAG = "BindAccountActivity";

    /**
     * Request codes told apart in onActivityResult; results with any other code still reach the
     * Facebook and QQ handlers there.
     */
    public static final int REQUEST_EMAIL_BIND = 0;
    public static final int REQUEST_WEIBO_BIND = 1;

    /**
     * Container of the account rows; showBindings and the click listener cast every direct child
     * to AccountBindingItem, so each child must be one.
     */
    @BindView(R.id.accounts)
    public ViewGroup mAccounts;

    /**
     * Set to this activity in onCreate; the binding actions build intents and dialogs with it, so
     * they must not run before onCreate.
     */
    public Context context;
    public QqLoginHelper authHelper;
    /**
     * Created at field initialization so it exists before onCreate registers the Facebook callback
     * on it; onActivityResult feeds it every result.
     */
    public com.facebook.CallbackManager callbackManager = com.facebook.CallbackManager.Factory.create();
    /**
     * Holds the loading dialog of the latest bind or unbind; each start replaces it, and the
     * request's doFinally cancels it if it is still showing.
     */
    public Dialog progressDialog;
    public NBSTraceUnit traceUnit;

    /**
     * Maps a row's view id to its action; every row in mAccounts needs an entry, because the click
     * listener calls the looked-up action without a null check.
     */
    public Map<Integer, AccountBindingAction> bindActions = new HashMap<>();

    {
        // Runs at construction, before onCreate, so the actions exist early but may only use
        // context once onCreate has set it.
        bindActions.put(R.id.weibo, new WeiboBindingAction());
        bindActions.put(R.id.qq, new QqBindingAction());
        bindActions.put(R.id.mobile, new MobileBindingAction());
        bindActions.put(R.id.facebook, new FacebookBindingAction());
        bindActions.put(R.id.email, new EmailBindingAction());
        bindActions.put(R.id.wechat, new WechatBindingAction());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook and QQ login screens report back through this activity, so their handlers get
        // every result first, whatever the request code; only then are the two codes started here
        // handled.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        authHelper.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EMAIL_BIND:
                if (resultCode == RESULT_OK) {
                    // BindEmailActivity returns the trimmed email and the raw password under these
                    // keys; a cancelled screen is not RESULT_OK and binds nothing.
                    String email = data.getStringExtra("email");
                    String password = data.getStringExtra("password");
                    bindEmail(email, password);
                }
                break;
            case REQUEST_WEIBO_BIND:
                if (resultCode == RESULT_OK) {
                    // After Weibo auth succeeds, initTitleBar posts the Weibo token held in
                    // AuthStore.
                    initTitleBar();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts here and ends with exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(BindAccountActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        // Paired with unregister in onDestroy, so WeChat AuthEvents reach this screen only while
        // it exists.
        EventBusHelper.register(this);
        // Must run before mAccounts is read below.
        ButterKnife.bind(this);
        context = this;

        // Facebook results reach this callback through callbackManager; success posts the access
        // token string, an error shows its message, and cancel does nothing.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
            new com.facebook.FacebookCallback<com.facebook.login.LoginResult>() {
                @Override
                public void onSuccess(com.facebook.login.LoginResult loginResult) {
                    String accessToken = loginResult.getAccessToken().getToken();
                    bindFacebookToken(accessToken);
                }

                @Override
                public void onError(com.facebook.FacebookException error) {
                    error.printStackTrace();
                    ToastUtils.show(error.getMessage());
                }

                @Override
                public void onCancel() {
                }
            });

        // QqBindingAction calls authHelper.login(); the token it reports is posted as qqToken, and
        // an error message is shown as a toast.
        authHelper = new QqLoginHelper(this, new QqLoginHelper.TokenCallback() {
            @Override
            public void onToken(String accessToken) {
                bindQqToken(accessToken);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }
        });

        // Shared by every row: a bound row asks to unbind, passing its own account type string to
        // the server, while an unbound row starts its provider's bind flow.
        View.OnClickListener accountClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                AccountBindingItem item = (AccountBindingItem) v;
                AccountBindingAction action = bindActions.get(v.getId());
                String accountType = item.getAccountType();
                if (item.isBound()) {
                    action.confirmUnbind(accountType);
                } else {
                    action.execute();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        // Only direct children get the listener, so a row nested deeper would not respond to taps.
        final int childCount = mAccounts.getChildCount();
        for (int i = 0; i < childCount; i++) {
            mAccounts.getChildAt(i).setOnClickListener(accountClickListener);
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * WeChat authorization comes back as an AuthEvent on the main thread; on success its token
     * field holds the code posted as wechatCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AuthEvent event) {
        if (event.success) {
            bindWechatCode(event.token);
        } else {
            ToastUtils.show(R.string.authorize_failure);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BindAccountActivity.class.getName());
        super.onResume();
        // Reloading on every resume also refreshes the list after BindMobileActivity, which is
        // started without a result.
        loadBindings();
    }

    /**
     * Posts the Weibo token from AuthStore as weiboToken; a null token or one whose session is no
     * longer valid sends nothing and creates no dialog.
     */
    private void initTitleBar() {
        Oauth2AccessToken accessToken = AuthStore.getWeiboToken(this);
        if (accessToken != null && accessToken.isSessionValid()) {
            progressDialog = DialogFactory.createLoadingDialog(this, getResources().getString(R.string.loading), false);
            Map<String, String> params = new HashMap<>();
            params.put("weiboToken", accessToken.getToken());
            postBinding("weibo", params);
        }
    }

    private void loadBindings() {
        // Fetches bindings on an io thread and renders them on the main thread; only onSuccess is
        // overridden, so on failure the rows keep their previous state.
        BindingApi.INSTANCE.getBindings()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SingleResultCallback<List<Binding>>() {
                @Override
                public void onSuccess(List<Binding> bindings) {
                    showBindings(bindings);
                }
            });
    }

    private void showBindings(List<Binding> bindings) {
        // 先全部恢复展示为"未绑定"
        int childCount = mAccounts.getChildCount();
        // Resetting first makes an account missing from the new list revert to not bound. For
        // example, a list holding only a "qq" entry leaves five rows showing not_bound and the QQ
        // row showing that entry's user name.
        for (int i = 0; i < childCount; i++) {
            ((AccountBindingItem) mAccounts.getChildAt(i)).setContent(R.string.not_bound);
            ((AccountBindingItem) mAccounts.getChildAt(i)).setBound(false);
        }
        for (Binding binding : bindings) {
            // Each type string is paired with one view id; unknown types are skipped.
            switch (binding.getType()) {
                case "weibo":
                    ((AccountBindingItem) findViewById(R.id.weibo)).setContent(binding.getUserName());
                    ((AccountBindingItem) findViewById(R.id.weibo)).setBound(true);
                    break;
                case "qq":
                    ((AccountBindingItem) findViewById(R.id.qq)).setContent(binding.getUserName());
                    ((AccountBindingItem) findViewById(R.id.qq)).setBound(true);
                    break;
                case "email":
                    ((AccountBindingItem) findViewById(R.id.email)).setContent(binding.getUserName());
                    ((AccountBindingItem) findViewById(R.id.email)).setBound(true);
                    break;
                case "mobile":
                    ((AccountBindingItem) findViewById(R.id.mobile)).setContent(binding.getUserName());
                    ((AccountBindingItem) findViewById(R.id.mobile)).setBound(true);
                    break;
                case "facebook":
                    ((AccountBindingItem) findViewById(R.id.facebook)).setContent(binding.getUserName());
                    ((AccountBindingItem) findViewById(R.id.facebook)).setBound(true);
                    break;
                case "wechat":
                    ((AccountBindingItem) findViewById(R.id.wechat)).setContent(binding.getUserName());
                    ((AccountBindingItem) findViewById(R.id.wechat)).setBound(true);
                    break;
            }
        }
    }

    private void bindEmail(String email, String password) {

        // Only the password goes through ByteEncoder before sending; the email is sent as
        // BindEmailActivity returned it.
        progressDialog = DialogFactory.createLoadingDialog(BindAccountActivity.this, getResources().getString(R.string.loading), false);
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", ByteEncoder.INSTANCE.encode(password));
        postBinding("email", params);
    }

    private void bindQqToken(String accessToken) {
        // Posts the QQ access token under the qqToken key.
        progressDialog = DialogFactory.createLoadingDialog(BindAccountActivity.this, getResources().getString(R.string.loading), false);
        Map<String, String> params = new HashMap<>();
        params.put("qqToken", accessToken);
        postBinding("qq", params);
    }

    private void bindFacebookToken(String accessToken) {
        // Posts the Facebook access token under the facebookToken key.
        progressDialog = DialogFactory.createLoadingDialog(BindAccountActivity.this, getResources().getString(R.string.loading), false);
        Map<String, String> params = new HashMap<>();
        params.put("facebookToken", accessToken);
        postBinding("facebook", params);
    }

    private void bindWechatCode(String code) {
        // Sends the WeChat authorization code together with the app id the server needs to redeem
        // it.
        progressDialog = DialogFactory.createLoadingDialog(BindAccountActivity.this, getResources().getString(R.string.loading), false);
        Map<String, String> params = new HashMap<>();
        params.put("wechatCode", code);
        params.put("appId", "YOUR_WECHAT_APP_ID");
        postBinding("wechat", params);
    }

    private void unbindAccount(String accountType) {
        // The loading dialog comes from confirmUnbind. On completion the list is reloaded and a
        // success toast shown; errors are left to ErrorObserver.
        BindingApi.INSTANCE.unbind(accountType)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    // doFinally runs after both completion and error, so the dialog closes either
                    // way.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            })
            .subscribe(new ErrorObserver() {
                @Override
                public void onComplete() {
                    loadBindings();
                    ToastUtils.show(R.string.bind_account_activity_unbinding_success);
                }
            });
    }

    /**
     * Shared sender for every bind flow: type names the provider and params carry that provider's
     * credential keys. Callers set progressDialog just before calling.
     */
    private void postBinding(String type, Map<String, String> params) {
        BindingApi.INSTANCE.bind(type, params)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.cancel();
                    }
                }
            })
            .subscribe(new ErrorObserver() {
                @Override
                public void onComplete() {
                    // Reloading rather than updating the row locally means the shown name comes
                    // from the server.
                    loadBindings();
                    ToastUtils.show(R.string.bind_account_activity_binding_success);
                }
            });
    }

    /**
     * This override and the lifecycle overrides below only report to the tracing monitors around
     * the super call.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(BindAccountActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(BindAccountActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BindAccountActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BindAccountActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BindAccountActivity.class.getName());
        super.onStop();
    }

    /**
     * Per-row strategy: each subclass supplies bind(), execute() starts it, and confirmUnbind is
     * shared by all. As an inner class it uses the activity's fields and methods directly.
     */
    public abstract class AccountBindingAction {
        public void execute() {
            bind();
        }

        /**
         * Shows a bottom sheet with one confirm action; choosing it creates the loading dialog,
         * then unbinds the given type, and dismissing the sheet sends nothing.
         */
        public void confirmUnbind(final String accountType) {
            new ButterBottomSheetDialog.Builder(context)
                .title(R.string.unbind_dialog_content)
                .addAction(R.string.dialog_confirm)
                .listener(new ButterBottomSheetDialog.EmptyActionListener() {
                    @Override
                    public void onAction(int i) {
                        progressDialog = DialogFactory.createLoadingDialog(BindAccountActivity.this.context,
                            getResources().getString(R.string.loading), false);
                        unbindAccount(accountType);
                    }
                })
                .build()
                .show(getSupportFragmentManager(), TAG);
        }

        public abstract void bind();
    }

    public class WechatBindingAction extends AccountBindingAction {

        @Override
        public void bind() {
            // The result returns as an AuthEvent handled in onEventMainThread.
            WechatLogin.start(BindAccountActivity.this);
        }
    }

    public class WeiboBindingAction extends AccountBindingAction {

        @Override
        public void bind() {
            Intent intent = new Intent(BindAccountActivity.this, WeiboAuthActivity.class);
            // Handled under REQUEST_WEIBO_BIND in onActivityResult.
            startActivityForResult(intent, REQUEST_WEIBO_BIND);
        }
    }

    public class QqBindingAction extends AccountBindingAction {

        @Override
        public void bind() {
            // The token arrives in the QqLoginHelper callback set up in onCreate.
            authHelper.login();
        }
    }

    public class FacebookBindingAction extends AccountBindingAction {

        @Override
        public void bind() {
            // Clears any current Facebook session first, so the token posted comes from this new
            // login; only public_profile is requested.
            com.facebook.login.LoginManager.getInstance().logOut();
            com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(BindAccountActivity.this, Collections.singleton("public_profile"));
        }
    }

    public class MobileBindingAction extends AccountBindingAction {

        @Override
        public void bind() {
            // Started without a result; onResume refreshes the list when the user comes back.
            Intent intent = new Intent(context, BindMobileActivity.class);
            startActivity(intent);
        }
    }

    public class EmailBindingAction extends AccountBindingAction {

        @Override
        public void bind() {
            Intent intent = new Intent(context, BindEmailActivity.class);
            // The entered email and password come back under REQUEST_EMAIL_BIND.
            startActivityForResult(intent, REQUEST_EMAIL_BIND);
        }
    }
}
