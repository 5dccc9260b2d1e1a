/*
 * Binds PreviewActivity's refreshable list, swipe layout, logo and login and register rows from a
 * given root, and nulls all five in unbind. There is no constructor taking only the activity, so
 * the caller must supply the source view.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/** Written by hand in the form of the given bindings: PreviewActivity has none. */
public class PreviewActivity_ViewBinding implements Unbinder {
  public PreviewActivity target;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target, View source) {
    this.target = target;

    // preview_pull_refresh_list must be a RecyclerView and sr_layout a SwipeRefreshLayout; a
    // mismatch fails at bind time with the field named in the message.
    target.mPtrRecyclerView = Utils.findRequiredViewAsType(source, R.id.preview_pull_refresh_list, "field 'mPtrRecyclerView'", RecyclerView.class);
    target.mSrLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'mSrLayout'", SwipeRefreshLayout.class);
    target.mLogo = Utils.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLoginLayout = Utils.findRequiredViewAsType(source, R.id.login_layout, "field 'mLoginLayout'", LinearLayout.class);
    target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'mRegisterLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PreviewActivity target = this.target;
    // target is nulled first, so a repeated unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPtrRecyclerView = null;
    target.mSrLayout = null;
    target.mLogo = null;
    target.mLoginLayout = null;
    target.mRegisterLayout = null;
  }
}
