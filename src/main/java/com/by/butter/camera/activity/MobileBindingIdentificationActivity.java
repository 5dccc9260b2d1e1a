/*
 * Binds a mobile number to the account after SMS verification. onCreate reads the number, zone and
 * password from the intent and sends the first code. The view's callback can request the code
 * again and passes back a context string. Tapping submit posts the code, the encoded password and
 * that context through BindingApi. Only one request runs at a time. On success the activity shows
 * a toast and finishes, and onDestroy releases the view and cancels any pending request.
 */
package com.by.butter.camera.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.base.activity.BaseActivity;
import app.net.callback.ErrorObserver;
import app.network.BindingApi;
import app.common.ByteEncoder;
import app.artwork.DialogFactory;
import app.common.toast.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.register.MobileIdentificationView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class MobileBindingIdentificationActivity extends BaseActivity {

  public static final String TAG = "MobileBindingIdentificationActivity";

  @BindView(R.id.mobile_identification) public MobileIdentificationView mMobileIdentificationView;

  public Dialog loadingDialog;
  public String mobileZone;
  public String mobileNumber;
  /**
   * Filled by the view's onContextReceived callback. It stays null until then and is sent as the
   * "context" parameter.
   */
  public String bindingContext;
  public String verificationCode;
  public String password;
  /**
   * Non-null and not disposed while a bind request is in flight; onClickSubmit uses this to ignore
   * repeated taps.
   */
  public io.reactivex.disposables.Disposable submitDisposable;
  public NBSTraceUnit _nbs_trace;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(MobileBindingIdentificationActivity.class.getName());
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bind_identify);
    ButterKnife.bind(this);
    final Intent intent = getIntent();
    // The "mobile_number" extra must be present, because it is trimmed below when the code is
    // sent.
    mobileNumber = intent.getStringExtra("mobile_number");
    mobileZone = intent.getStringExtra("mobile_zone");
    password = intent.getStringExtra("mobile_password");
    mMobileIdentificationView.setCallback(new MobileIdentificationView.Callback() {
      @Override
      public void onRequestCode() {
        // A resend goes to the same zone and trimmed number as the first send.
        mMobileIdentificationView.sendCode(mobileZone, mobileNumber.trim());
      }

      @Override
      public void onContextReceived(String context) {
        bindingContext = context;
      }
    });
    // The first code is sent right away, before the view is started, so the user never has to ask
    // for it.
    mMobileIdentificationView.sendCode(mobileZone, mobileNumber.trim());
    mMobileIdentificationView.start();
    NBSTraceEngine.exitMethod();
  }

  @Override
  public void onDestroy() {
    mMobileIdentificationView.release();
    // Disposing stops the doFinally and onComplete callbacks from touching views after destroy.
    if (submitDisposable != null)
      submitDisposable.dispose();
    super.onDestroy();
  }

  @OnClick(R.id.submit) public void onClickSubmit() {
    final String input = mMobileIdentificationView.getText();
    // An empty code shows a hint toast and sends nothing.
    if (TextUtils.isEmpty(input)) {
      ToastUtils.show(R.string.input_verification_code);
      return;
    }
    verificationCode = input;
    if (submitDisposable == null || submitDisposable.isDisposed())
      initTitleBar();
  }

  private void initTitleBar() {
    loadingDialog = DialogFactory.createLoadingDialog(this, getString(R.string.loading), false);
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobileNumber);
    params.put("code", verificationCode);
    // The password taken from the intent is passed through ByteEncoder before it is sent. The
    // number itself is sent untrimmed here, though it was trimmed when sending the code.
    String password = ByteEncoder.INSTANCE.encode(this.password);
    params.put("password", password);
    params.put("zone", mobileZone);
    params.put("context", bindingContext);

    // The request runs on the io scheduler and its callbacks run on the main thread, where the
    // dialog and view are touched.
    submitDisposable = BindingApi.INSTANCE.bind("mobile", params)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doFinally(new io.reactivex.functions.Action() {
          @Override
          public void run() throws Exception {
            // This action closes the loading dialog, if it is showing, tells the view that the
            // submission has finished and lets the next tap submit again.
            if (loadingDialog != null && loadingDialog.isShowing()) {
              loadingDialog.cancel();
            }
            mMobileIdentificationView.onSubmitFinished();
            submitDisposable.dispose();
          }
        })
        .subscribeWith(new ErrorObserver() {
          // Runs only on success. Errors go to ErrorObserver's own handling, and doFinally runs in
          // both cases.
          @Override
          public void onComplete() {
            // The view is released before finish, and onDestroy releases it again.
            mMobileIdentificationView.release();
            ToastUtils.show(R.string.mobile_binding_identification_binding_success);
            finish();
          }
        });
  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    NBSAppInstrumentation.onPostCreateEvent(MobileBindingIdentificationActivity.class.getName());
    super.onPostCreate(savedInstanceState);
  }

  @Override
  public void onPostResume() {
    NBSAppInstrumentation.onPostResumeEvent(MobileBindingIdentificationActivity.class.getName());
    super.onPostResume();
  }

  @Override
  public void onRestart() {
    NBSAppInstrumentation.activityRestartBeginIns(MobileBindingIdentificationActivity.class.getName());
    super.onRestart();
    NBSAppInstrumentation.activityRestartEndIns();
  }

  @Override
  public void onResume() {
    NBSAppInstrumentation.activityResumeBeginIns(MobileBindingIdentificationActivity.class.getName());
    super.onResume();
  }

  @Override
  public void onStart() {
    NBSApplicationStateMonitor.getInstance().activityStarted(MobileBindingIdentificationActivity.class.getName());
    super.onStart();
  }

  @Override
  public void onStop() {
    NBSApplicationStateMonitor.getInstance().activityStopped(MobileBindingIdentificationActivity.class.getName());
    super.onStop();
  }
}
