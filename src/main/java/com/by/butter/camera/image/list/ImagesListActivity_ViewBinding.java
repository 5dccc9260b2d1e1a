/*
 * Connects the title bar back button of an ImagesListActivity to the activity's onBackPressed
 * through a debounced click listener, and undoes that connection in unbind, which may run only
 * once.
 */
package com.by.butter.camera.image.list;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ImagesListActivity_ViewBinding implements Unbinder {

  public ImagesListActivity target;
  public View backButtonView;

  @UiThread
  public ImagesListActivity_ViewBinding(ImagesListActivity target) {
    // The window's decor view is the root of the whole window, so the lookup can reach the title
    // bar anywhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesListActivity_ViewBinding(ImagesListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onBackPressed'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Removing the listener lets the button drop the listener, which holds the activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
