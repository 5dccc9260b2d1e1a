/*
 * Binds WebActivity's containers, progress bar, share row and title bar views. It also sets
 * debounced click listeners that call onClickShare and onClickClose. The two clicked views are
 * kept in this binding's own fields as well, because unbind needs them to remove the listeners
 * after the activity's fields have been nulled.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.RippleImageView;
import com.by.butter.camera.widget.web.WebViewContainer;

/**
 * Written by hand in the form of the generated bindings: assigns WebActivity's views and wires
 * its close and share clicks, and clears them again on unbind.
 */
public class WebActivity_ViewBinding implements Unbinder {
  public WebActivity target;

  /**
   * Kept here as well as in target.closeView, because unbind nulls target's fields before it
   * detaches the listeners.
   */
  public View view_title_bar_close;

  public View view_web_share_btn;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    // One local is reused for both clickable views. Each view is found, cast into its field, saved
    // in this binding, and then given a listener.
    View view;
    target.rootView = Utils.findRequiredViewAsType(source, R.id.web_layout_root, "field 'rootView'", ViewGroup.class);
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", WebViewContainer.class);
    target.fullscreenContainer = Utils.findRequiredViewAsType(source, R.id.web_fullscreen_container, "field 'fullscreenContainer'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progressbar, "field 'progressBar'", ProgressBar.class);
    target.shareRoot = Utils.findRequiredViewAsType(source, R.id.web_share_root, "field 'shareRoot'", ViewGroup.class);
    // The message names both the field and the method, since this one view serves both. castView
    // then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.web_share_btn, "field 'shareView' and method 'onClickShare'");
    target.shareView = Utils.castView(view, R.id.web_share_btn, "field 'shareView'", ImageView.class);
    view_web_share_btn = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // has run, so a quick double tap does not call onClickShare twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the listener can reach it; the listener keeps the activity reachable
        // until unbind removes it.
        target.onClickShare();
      }
    });
    target.titleBarRoot = Utils.findRequiredViewAsType(source, R.id.title_bar_root, "field 'titleBarRoot'", ViewGroup.class);
    // backView is only assigned here; this binding sets no listener on it, unlike closeView.
    target.backView = Utils.findRequiredViewAsType(source, R.id.title_bar_back, "field 'backView'", RippleImageView.class);
    view = Utils.findRequiredView(source, R.id.title_bar_close, "field 'closeView' and method 'onClickClose'");
    target.closeView = Utils.castView(view, R.id.title_bar_close, "field 'closeView'", RippleImageView.class);
    view_title_bar_close = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    target.placeholder = Utils.findRequiredView(source, R.id.title_bar_placeholder, "field 'placeholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.webViewContainer = null;
    target.fullscreenContainer = null;
    target.progressBar = null;
    target.shareRoot = null;
    target.shareView = null;
    target.titleBarRoot = null;
    target.backView = null;
    target.closeView = null;
    target.placeholder = null;

    // Removing the listeners drops their hold on the activity. Only then are the saved views
    // released.
    view_web_share_btn.setOnClickListener(null);
    view_web_share_btn = null;
    view_title_bar_close.setOnClickListener(null);
    view_title_bar_close = null;
  }
}
