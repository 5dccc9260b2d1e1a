/*
 * Binds UserListFragment's swipe-refresh layout and recycler view from its root view and clears
 * both on unbind, which may be called only once.
 */
package com.by.butter.camera.user.list;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.Utils;

public final class UserListFragment_ViewBinding implements Unbinder {
  public UserListFragment fragment;

  @UiThread
  public UserListFragment_ViewBinding(UserListFragment fragment, View source) {
    this.fragment = fragment;
    fragment.srLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'srLayout'", SwipeRefreshLayout.class);
    // A layout without this id fails binding at once with the field's name in the error message.
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.liked_list_pull_refresh_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserListFragment fragment = this.fragment;
    // A second unbind finds the fragment already cleared and throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    fragment.srLayout = null;
    fragment.recyclerView = null;
  }
}
