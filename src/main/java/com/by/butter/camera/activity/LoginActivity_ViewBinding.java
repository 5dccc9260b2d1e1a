/*
 * Connects LoginActivity's annotated fields and click handlers to the inflated layout, and later
 * disconnects them. The constructor looks up six required views by ID and assigns them to the
 * activity's fields. It gives the QQ, Weibo and WeChat buttons debouncing listeners that call the
 * matching activity methods, and it reads the coach offset dimension. unbind clears the same
 * fields and listeners exactly once.
 */
package com.by.butter.camera.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.CoachTextView;
import com.by.butter.camera.widget.TouchSensableFrameLayout;
import com.by.butter.camera.widget.register.FacebookLoginButton;
import com.by.butter.camera.widget.viewpagerindicator.ButterUnderlinePageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps the three button views so that unbind can remove their click listeners.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View loginQqView;

  public View loginWeiboView;

  public View loginWechatView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the view is missing or has the wrong
    // type.
    target.mFacebookLogin = Utils.findRequiredViewAsType(source, R.id.btn_facebook_login, "field 'mFacebookLogin'", FacebookLoginButton.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tab_container, "field 'mTabs'", ViewGroup.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.square_indicator, "field 'mIndicator'", ButterUnderlinePageIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.square_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mCoach = Utils.findRequiredViewAsType(source, R.id.coach, "field 'mCoach'", CoachTextView.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", TouchSensableFrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_login_qq, "method 'onLoginQq'");
    loginQqView = view;
    // The debouncing listener ignores clicks that arrive in quick succession before passing one on
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginQq();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_weibo, "method 'onLoginWeibo'");
    loginWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_wechat, "method 'onLoginWechat'");
    loginWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginWechat();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();

    // Converted to whole pixels, in the same units the coach translation uses.
    target.mEmailAndMobileOffsetY = res.getDimensionPixelSize(R.dimen.pin_email_and_mobile_login_view_offset_y);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before anything else, so a second unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFacebookLogin = null;
    target.mTabs = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.mCoach = null;
    target.mRoot = null;

    loginQqView.setOnClickListener(null);
    loginQqView = null;
    loginWeiboView.setOnClickListener(null);
    loginWeiboView = null;
    loginWechatView.setOnClickListener(null);
    loginWechatView = null;
  }
}
