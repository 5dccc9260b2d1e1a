/*
 * Connects a MessagesFragment to its inflated layout. The constructor looks up the view pager and
 * top navigation layout by id and stores them in the fragment. It then attaches debounced click
 * listeners to the push-setting icon and the back button, which forward to the fragment's handler
 * methods. unbind reverses this and can succeed only once; the two clicked views are kept in
 * fields so their listeners can be removed later.
 */
package com.by.butter.camera.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.navigation.ButterTopNavigationLayout;

public final class MessagesFragment_ViewBinding implements Unbinder {
  public MessagesFragment target;

  public View pushSettingIconView;

  public View titleBarBackView;

  @UiThread
  public MessagesFragment_ViewBinding(final MessagesFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_viewpager, "field 'viewPager'", ViewPager.class);
    target.navigationLayout = Utils.findRequiredViewAsType(source, R.id.message_top_navigation_layout, "field 'navigationLayout'", ButterTopNavigationLayout.class);
    // The description string is used only in the error raised when this id is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.push_setting_icon, "method 'onClickedPushSettings'");
    pushSettingIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedPushSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onClickBack'");
    titleBarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.navigationLayout = null;

    pushSettingIconView.setOnClickListener(null);
    pushSettingIconView = null;
    titleBarBackView.setOnClickListener(null);
    titleBarBackView = null;
  }
}
