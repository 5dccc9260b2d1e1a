/*
 * Links a MainFollowFragment to its layout. The constructor stores the top navigation, pager, span
 * count setter and messages dot in the fragment, and makes the messages layout call
 * onClickMessages when tapped. unbind clears those four fields and the listener. The target field
 * doubles as a once-only guard.
 */
package com.by.butter.camera.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.SpanCountSetter;
import com.by.butter.camera.widget.navigation.ButterTopNavigationLayout;

public final class MainFollowFragment_ViewBinding implements Unbinder {
  public MainFollowFragment target;

  /**
   * Only this binding holds the messages layout, so that unbind can remove its listener.
   */
  public View messagesLayoutView;

  @UiThread
  public MainFollowFragment_ViewBinding(final MainFollowFragment target, View source) {
    this.target = target;

    target.topNavigationLayout = Utils.findRequiredViewAsType(source, R.id.main_follow_top_navigation, "field 'topNavigationLayout'", ButterTopNavigationLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.follow_viewpager, "field 'viewPager'", ViewPager.class);
    target.spanCountSetter = Utils.findRequiredViewAsType(source, R.id.span_count_setter, "field 'spanCountSetter'", SpanCountSetter.class);
    // The dot is stored as a plain View, without a type check.
    target.dotView = Utils.findRequiredView(source, R.id.follow_messages_dot, "field 'dotView'");
    View view;
    view = Utils.findRequiredView(source, R.id.follow_messages_layout, "method 'onClickMessages'");
    messagesLayoutView = view;
    // Debounced, so quick repeat taps on the messages area are filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMessages();
      }
    });
  }

  @Override
  public void unbind() {
    MainFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topNavigationLayout = null;
    target.viewPager = null;
    target.spanCountSetter = null;
    target.dotView = null;

    messagesLayoutView.setOnClickListener(null);
    messagesLayoutView = null;
  }
}
