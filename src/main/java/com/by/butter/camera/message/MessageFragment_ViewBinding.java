/*
 * Binds the message list and its refresh layout from the fragment's view and reads the loading
 * delay from an integer resource. unbind nulls both views but keeps the delay value.
 */
package com.by.butter.camera.message;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

/**
 * Binds MessageFragment's list, its refresh layout and the loading delay. Written by hand in the
 * form of the generated bindings.
 */
public class MessageFragment_ViewBinding implements Unbinder {
  public MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mRecyclerView'", RecyclerView.class);
    // The refresh layout sits at the id loading; a missing or differently typed view there throws
    // IllegalStateException.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    Resources res = source.getContext().getResources();
    target.mLoadingDisableDelay = res.getInteger(R.integer.loading_disable_delay_millis);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws at the check above.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
