package com.by.butter.camera.widget.register;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.a.f.n_2;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import f.f.d1.o_2;

import java.util.Collections;

/**
 * Login button whose click handler hands the activity from setActivity to o_2 along with a
 * one-element set holding "public_profile".
 */
public class FacebookLoginButton extends n_2 {
    public Activity activity;

    public FacebookLoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                o_2.f().e();
                // activity is null until setActivity is called, so it must be set before the first
                // click.
                o_2.f().b(activity, Collections.singleton("public_profile"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
