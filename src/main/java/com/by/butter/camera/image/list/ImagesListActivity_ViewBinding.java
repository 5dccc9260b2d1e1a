package com.by.butter.camera.image.list;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import e.c.c_2;
import e.c.e_2;

public final class ImagesListActivity_ViewBinding implements Unbinder {

  public ImagesListActivity target;
  public View backButtonView;

  @UiThread
  public ImagesListActivity_ViewBinding(ImagesListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesListActivity_ViewBinding(ImagesListActivity target, View source) {
    this.target = target;

    View view;
    // The lookup names both the view and the handler it will drive, for the back button.
    view = e_2.a(source, R.id.title_bar_back, "method 'onBackPressed'");
    backButtonView = view;
    view.setOnClickListener(new c_2() {
      @Override
      public void a(View clickView) {
        target.onBackPressed();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding is allowed only once; a second call throws instead of doing nothing.
    if (this.target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // The listener captures target, so it is removed before the view reference is dropped.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
