/*
 * An image button that, on each click, ends any current Facebook login session and then starts a
 * new login that asks only for the public_profile read permission, using the activity stored
 * through setActivity.
 */
package com.by.butter.camera.widget.register;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import com.facebook.login.LoginManager;

import java.util.Collections;

public class FacebookLoginButton extends AppCompatImageButton {
    public Activity activity;

    public FacebookLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logging out first means each click starts from no current session rather than
                // continuing an earlier one.
                LoginManager.getInstance().logOut();
                // The activity passed here is whatever setActivity last stored, so setActivity
                // must be called before the user can click.
                LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singleton("public_profile"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
