/*
 * Binds views from the window's decor view, or from a given source view, into SearchActivity's
 * fields. Each required lookup fails with its quoted description if the id is missing. The three
 * clickable views are also kept in this object's own fields, so unbind can strip their listeners.
 * target being null marks the bindings as cleared.
 */
package com.by.butter.camera.search.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterEditText;
import com.by.butter.camera.widget.web.WebViewContainer;

/**
 * Written by hand in the form of the generated bindings: assigns SearchActivity's views and wires
 * its clear, back and search clicks, and clears them again on unbind.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  public SearchActivity target;

  public View view_search_clear;

  public View view_title_back;

  public View view_search_go;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The whole window serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.webViewContainer = Utils.findRequiredViewAsType(source, R.id.web_view_container, "field 'webViewContainer'", WebViewContainer.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", ButterEditText.class);
    // The view is looked up uncast first, so it can be stored untyped for unbind and also cast to
    // ImageView for the activity's field.
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'clearText'");
    target.searchClear = Utils.castView(view, R.id.search_clear, "field 'searchClear'", ImageView.class);
    view_search_clear = view;
    // The debouncing listener drops a click that follows too quickly after the previous one, so a
    // double tap does not run clearText twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    // title_back only gets a click handler and has no field on the activity.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onBackPressed'");
    view_title_back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_go, "method 'search'");
    view_search_go = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and nulled first, so a second unbind throws instead of clearing twice.
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the listeners and this object's view references are cleared. The activity's own view
    // fields are left set.
    view_search_clear.setOnClickListener(null);
    view_search_clear = null;
    view_title_back.setOnClickListener(null);
    view_title_back = null;
    view_search_go.setOnClickListener(null);
    view_search_go = null;
  }
}
