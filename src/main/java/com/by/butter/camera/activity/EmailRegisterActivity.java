/*
 * Lets a user create an account with email, password, nickname and an optional avatar picked from
 * the gallery, or sign in with Facebook instead. A login click validates the fields, posts them to
 * the register endpoint, stores the returned uid and token, starts the avatar upload in the
 * background, and passes the login to MobileAuthManager. Picking an avatar stores its file path in
 * avatarPath and previews it, so the pick must finish before registering for the avatar to be
 * uploaded. Both network paths share loadingDialog: showLoading opens it on subscribe, and
 * initTitleBar cancels it when the request ends or the activity is destroyed.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import app.artwork.DialogFactory;
import app.auth.MobileAuthManager;
import app.base.activity.BaseActivity;
import app.common.AppUtils;
import app.common.ByteEncoder;
import app.common.PasteurLog;
import app.common.ThreadPools;
import app.common.login.LoginWayRecorder;
import app.common.toast.ToastUtils;
import app.model.AccountManager;
import app.net.callback.LoginResponseCallback;
import app.net.callback.SingleResultCallback;
import app.network.AccountApi;
import app.network.UserApi;
import app.net.error.ArtworkApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.account.LoginInfo;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.entity.user.UserChangesPatch;
import com.by.butter.camera.widget.register.FacebookLoginButton;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import com.facebook.login.LoginResult;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

@NBSInstrumented
public class EmailRegisterActivity extends BaseActivity {

    public static final String TAG = "EmailRegisterActivity";
    /**
     * Request code for the gallery pick started by the avatar click; onActivityResult matches
     * results on this value and sends every other code to the superclass.
     */
    public static final int REQUEST_PICK_AVATAR = 1;

    @BindView(R.id.login)
    public View mLogin;
    @BindView(R.id.nickname)
    public EditText mNickname;
    @BindView(R.id.password)
    public EditText mPassword;
    @BindView(R.id.email)
    public EditText mEmail;
    @BindView(R.id.avatar)
    public ButterDraweeView mAvatar;
    @BindView(R.id.facebook_login)
    public FacebookLoginButton mFacebookLogin;

    /**
     * Path of the picked avatar, set on a pool thread by startResolvedIntent and read after the
     * account is created; it stays null until a pick succeeds, and uploadAvatarFile then skips the
     * upload.
     */
    public String avatarPath;
    public Dialog loadingDialog;

    /**
     * Created with the activity, so the same instance is registered with the Facebook login
     * manager in onCreate and fed every activity result in onActivityResult.
     */
    public CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Cancels the loading dialog only if one exists and is still showing, so calling it again
     * after the dialog is gone does nothing; request completion and onDestroy both call it.
     */
    private void initTitleBar() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
            }
        }

    }

    /**
     * The request chain changes thread at each observeOn. The response is parsed and the account
     * stored on the main thread, the avatar upload is started on an io thread, and the dialog and
     * callbacks run on the main thread. A body that Gson cannot parse, or that parses to null,
     * becomes an IllegalArgumentException, so no account is stored and the error goes to the
     * subscriber instead of onSuccess.
     */
    private void registerAccount() {
        if (!validateInput()) return;

        String nickname = mNickname.getText().toString();
        String password = mPassword.getText().toString();
        String email = mEmail.getText().toString();

        Map<String, String> map = new HashMap<>();
        map.put("email", email);
        // Only the password goes through ByteEncoder before sending; the email is sent untrimmed
        // even though validateInput checks the trimmed text.
        map.put("password", ByteEncoder.INSTANCE.encode(password));
        map.put("screenName", nickname);

        AccountApi.INSTANCE.register("email", map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, LoginInfo>() {
                    @NonNull
                    @Override
                    public LoginInfo apply(ResponseBody responseBody) throws Exception {
                        String bodyString = responseBody.string();
                        LoginInfo loginResponse = null;
                        try {
                            loginResponse = NBSGsonInstrumentation.fromJson(new com.google.gson.Gson(), bodyString, LoginInfo.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (loginResponse == null) {
                            throw new IllegalArgumentException("failed to parse login info");
                        }

                        AccountManager.CurrentRegion.setAccount(loginResponse.getUid(), loginResponse.getAccessToken());

                        return loginResponse;
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess(new Consumer<LoginInfo>() {
                    @Override
                    public void accept(LoginInfo login) {
                        uploadAvatarFile(avatarPath);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        if (isAlive()) {
                            initTitleBar();
                        }
                    }
                })
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        showLoading();
                    }
                })
                .subscribe(new SingleResultCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo data) {
                        super.onSuccess(data);
                        saveLoginInfo(data);
                    }

                    @Override
                    public void onUnknownError(@Nullable Throwable t) {
                        ToastUtils.show(R.string.error_value_empty);
                    }
                });
    }

    /**
     * Checks email, then password, then password format, then nickname, and stops at the first
     * failure, so at most one toast appears per click. Only the email is trimmed before its
     * emptiness check, so a nickname made only of spaces passes.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mEmail.getText().toString().trim())) {
            ToastUtils.show(R.string.login_input_email);
            return false;
        }
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(R.string.login_input_password);
            return false;
        }
        if (!AppUtils.isValidPassword(password)) {
            ToastUtils.show(R.string.password_format_error);
            return false;
        }
        if (TextUtils.isEmpty(mNickname.getText().toString())) {
            ToastUtils.show(R.string.login_input_nickname);
            return false;
        }
        return true;

    }

    /**
     * While the activity is alive, this opens a new dialog only when none is showing, so the
     * showing dialog is the one cancelled later.
     */
    private void showLoading() {
        if ((loadingDialog == null || !loadingDialog.isShowing()) && isAlive()) {
            loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading), false);
        }
    }

    /**
     * Every result goes to the Facebook callbackManager first, whatever its request code, because
     * the Facebook login flow's result also arrives here. A pick is used only when it is RESULT_OK
     * and carries a URI, so a cancelled pick leaves the avatar unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PICK_AVATAR:
                if (resultCode == RESULT_OK && null != data.getData()) {
                    startResolvedIntent(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(EmailRegisterActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        // Binding must follow setContentView because the binding searches the window's decor view,
        // and the listeners below use the bound fields.
        ButterKnife.bind(this);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                registerAccount();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, REQUEST_PICK_AVATAR);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mFacebookLogin.setActivity(this);
        // Registered on the shared callbackManager: a token goes to loginWithFacebookToken, a
        // cancel does nothing, and an error shows its message as a toast.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult crsultLogin) {
                String accessToken = crsultLogin.getAccessToken().getToken();

                loginWithFacebookToken(accessToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                ToastUtils.show(error.getMessage());
            }
        });
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onDestroy() {
        // Cancels a dialog that may still be showing from an unfinished request before the
        // activity is torn down.
        initTitleBar();
        super.onDestroy();
    }

    /**
     * Records login way 2 for the email register path before handing off the login; the Facebook
     * path records 6 in its own callback.
     */
    private void saveLoginInfo(LoginInfo loginInfo) {
        LoginWayRecorder.INSTANCE.record(this, 2);
        MobileAuthManager.INSTANCE.onLoginSuccess(this, loginInfo);
    }

    // Uploads the picked avatar, then points the user's profile at the uploaded image.
    private void uploadAvatarFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            PasteurLog.info(TAG, "empty file path, skip uploading");
            return;
        }

        PasteurLog.info(TAG, "about to upload avatar");

        // The upload stream can emit several results, and each is logged; lastOrError keeps only
        // the last one, or fails if the stream ends empty.
        ArtworkApi
                .upload(new ArtworkApi.ArtworkRequest(new File(filePath)))
                .doOnNext(new Consumer<ArtworkApi.ArtworkResult>() {
                    @Override
                    public void accept(ArtworkApi.ArtworkResult artWorkUploadResult) {

                        PasteurLog.info(TAG, "uploading status: " + artWorkUploadResult.isCompleted());
                    }
                })
                .lastOrError()
                .doOnSuccess(new Consumer<ArtworkApi.ArtworkResult>() {
                    @Override
                    public void accept(ArtworkApi.ArtworkResult artWorkUploadResult) {
                        // A last result that is not completed becomes an error, so the profile
                        // gets only a finished upload's URL.
                        if (!artWorkUploadResult.isCompleted()) {
                            throw new IllegalArgumentException("uploadStatus is not completed");
                        }
                    }
                })
                .flatMap(new Function<ArtworkApi.ArtworkResult, Single<User>>() {
                    @Override
                    public Single<User> apply(ArtworkApi.ArtworkResult object) {
                        UserChangesPatch.Builder builder = new UserChangesPatch.Builder().setAvatarUrl(object.resultUrl());
                        return UserApi.INSTANCE.updateUser(builder.build());
                    }
                })
                .ignoreElement()
                .onErrorComplete()
                .subscribe();
    }

    /**
     * Exchanges a Facebook access token for a login. Unlike registerAccount, its doFinally cancels
     * the dialog without checking isAlive, and LoginResponseCallback handles the login after login
     * way 6 is recorded.
     */
    private void loginWithFacebookToken(String facebookToken) {
        Map<String, String> map = new HashMap<>();
        map.put("facebookToken", facebookToken);

        AccountApi.INSTANCE.login("facebook", map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        initTitleBar();
                    }
                })
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                        showLoading();
                    }
                })
                .subscribe(new LoginResponseCallback(this) {
                    @Override
                    public void handleLogin(LoginInfo loginInfo) {
                        LoginWayRecorder.INSTANCE.record(EmailRegisterActivity.this, 6);
                        super.handleLogin(loginInfo);
                    }
                });
    }

    /**
     * The path is resolved and the preview request built on a pool thread; only setController is
     * posted back to the UI thread, where view changes must happen.
     */
    private void startResolvedIntent(final Intent intent) {
        ThreadPools.executeOnPool(new Runnable() {
            @Override
            public void run() {
                String imagePath = AppUtils.getPathFromUri(EmailRegisterActivity.this, intent.getData());
                avatarPath = imagePath;
                Uri uri = Uri.fromFile(new File(imagePath));
                int width = mAvatar.getMeasuredWidth();
                int height = mAvatar.getMeasuredHeight();

                // Decoding is resized to the avatar view's measured size, so a large photo is not
                // decoded at full size, and setOldController lets Fresco reuse the view's current
                // controller.
                final com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(width, height)).build();
                final com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setOldController(mAvatar.getController()).
                        setImageRequest(imageRequest).build();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAvatar.setController(controller);
                    }
                });
            }
        });
    }

    /**
     * Each lifecycle hook from here down reports its event to the tracing instrumentation around
     * the super call; only onRestart reports both a begin and an end.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(EmailRegisterActivity.class.getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(EmailRegisterActivity.class.getName());
        super.onPostResume();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(EmailRegisterActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(EmailRegisterActivity.class.getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(EmailRegisterActivity.class.getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(EmailRegisterActivity.class.getName());
        super.onStop();
    }
}
