/*
 * Turns a successful login response into a completed login: onSuccess parses the raw body into
 * LoginInfo, and handleLogin passes it to MobileAuthManager together with the Activity the
 * callback was built with. The Activity is held only weakly, so a pending request does not keep it
 * alive; if it has been collected or is finishing, the login result is dropped. Errors take the
 * inherited ServiceErrorHandler path.
 */
package app.net.callback;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.CallSuper;

import com.by.butter.camera.entity.account.LoginInfo;
import com.bybutter.camera.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.auth.MobileAuthManager;
import app.common.toast.ToastUtils;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class LoginResponseCallback extends SingleResultCallback<ResponseBody> {
    public final WeakReference<Context> contextRef;

    public LoginResponseCallback(@NotNull Context context) {
        contextRef = new WeakReference<>(context);
    }

    @CallSuper
    @Override
    public void onSuccess(@NotNull ResponseBody result) {
        // Stays null when reading or parsing fails, and the check below turns that into the
        // empty-value toast instead of a crash.
        LoginInfo info = null;
        try {
            // string() reads and consumes the whole body, so the body cannot be read a second time
            // afterwards.
            info = NBSGsonInstrumentation.fromJson(new Gson(), result.string(), LoginInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JsonParseException parseException) {
            parseException.printStackTrace();
        }

        // A parsed object that fails LoginInfo's own isValid check is treated the same as a failed
        // parse.
        if (info != null && info.isValid()) {
            handleLogin(info);
        } else {
            ToastUtils.show(R.string.error_value_empty);
        }
    }

    @CallSuper
    public void handleLogin(@NotNull LoginInfo loginInfo) {
        Activity activity = findActivity();
        if (activity != null) {
            MobileAuthManager.INSTANCE.onLoginSuccess(activity, loginInfo);
        }
    }

    // Returns the held context only while it is an Activity that is not finishing.
    private final Activity findActivity() {
        Context context = contextRef.get();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
