/*
 * Connects EmailRegisterActivity's six view fields to the views in its layout. The constructor
 * looks each one up by id and fails if it is missing or has the wrong type, and unbind clears
 * them. The one-argument constructor searches the window's decor view, so the layout must already
 * be set.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.register.FacebookLoginButton;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import butterknife.internal.Utils;

public class EmailRegisterActivity_ViewBinding implements Unbinder {
  public EmailRegisterActivity target;

  @UiThread
  public EmailRegisterActivity_ViewBinding(EmailRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailRegisterActivity_ViewBinding(EmailRegisterActivity target, View source) {
    this.target = target;

    target.mLogin = Utils.findRequiredView(source, R.id.login, "field 'mLogin'");
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", EditText.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ButterDraweeView.class);
    target.mFacebookLogin = Utils.findRequiredViewAsType(source, R.id.facebook_login, "field 'mFacebookLogin'", FacebookLoginButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailRegisterActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again, and drops this
    // binding's reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogin = null;
    target.mNickname = null;
    target.mPassword = null;
    target.mEmail = null;
    target.mAvatar = null;
    target.mFacebookLogin = null;
  }
}
