/*
 * ButterKnife binding for the templates list. It looks up the recycler view and the loading view
 * and reads two pixel dimensions, the template padding and the expanded loading footer height.
 * unbind clears only the two view fields, so the dimensions remain on the target. The class is not
 * final and unbind is marked CallSuper, so a subclass binding that overrides unbind must call this
 * one.
 */
package com.by.butter.camera.widget.edit;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.LoadingView;

import butterknife.internal.Utils;

public class TemplatesListLayout_ViewBinding implements Unbinder {
  public TemplatesListLayout target;

  @UiThread
  public TemplatesListLayout_ViewBinding(TemplatesListLayout target) {
    this(target, target);
  }

  @UiThread
  public TemplatesListLayout_ViewBinding(TemplatesListLayout target, View source) {
    this.target = target;

    target.templateRecyclerView = Utils.findRequiredViewAsType(source, R.id.templates, "field 'templateRecyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LoadingView.class);

    // getDimensionPixelSize rounds to whole pixels and keeps any nonzero size at one pixel or
    // more.
    Resources res = source.getContext().getResources();
    target.templatePadding = res.getDimensionPixelSize(R.dimen.template_collections_template_padding);
    target.expandLoadingFooterHeight = res.getDimensionPixelSize(R.dimen.loading_footer_height_expand);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatesListLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templateRecyclerView = null;
    target.loadingView = null;
  }
}
