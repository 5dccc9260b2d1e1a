/*
 * Binds five views from a view hierarchy into MainActivity's fields and clears them again. Each id
 * is looked up with Utils.findRequiredViewAsType, which throws if the view is absent or has
 * another type. unbind may run only once per binding.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.PagingDisableViewPager;
import com.by.butter.camera.widget.TouchSensableFrameLayout;
import com.by.butter.camera.widget.navigation.MainNavigationLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.coord_layout, "field 'mRootLayout'", TouchSensableFrameLayout.class);
    target.mBottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'mBottomNavigationView'", MainNavigationLayout.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", LinearLayout.class);
    target.mPopup = Utils.findRequiredViewAsType(source, R.id.popup, "field 'mPopup'", ButterDraweeView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mViewPager'", PagingDisableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a second unbind call hits the check above
    // and throws instead of running twice.
    this.target = null;

    target.mRootLayout = null;
    target.mBottomNavigationView = null;
    target.mContent = null;
    target.mPopup = null;
    target.mViewPager = null;
  }
}
