/*
 * Binds TemplatePanel's template list, more-button, its icon and its title to the panel's fields,
 * and reads the item offset dimension into mItemOffset. Unlike the final binders, this class is
 * open and its unbind is marked CallSuper, so a subclass that overrides unbind must call this one.
 */
package com.by.butter.camera.widget.control;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import butterknife.internal.Utils;

public class TemplatePanel_ViewBinding implements Unbinder {
  public TemplatePanel target;

  @UiThread
  public TemplatePanel_ViewBinding(TemplatePanel target) {
    this(target, target);
  }

  @UiThread
  public TemplatePanel_ViewBinding(TemplatePanel target, View source) {
    this.target = target;

    // Each required lookup fails at construction if the id is missing or holds a view of another
    // type.
    target.mTemplates = Utils.findRequiredViewAsType(source, R.id.templates, "field 'mTemplates'", RecyclerView.class);
    target.mMore = Utils.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMoreTemplateIcon = Utils.findRequiredViewAsType(source, R.id.more_template, "field 'mMoreTemplateIcon'", ButterDraweeView.class);
    target.mMoreTemplateTitle = Utils.findRequiredViewAsType(source, R.id.more_template_title, "field 'mMoreTemplateTitle'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    target.mItemOffset = res.getDimensionPixelSize(R.dimen.filter_item_offset);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplatePanel target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields twice;
    // mItemOffset is an int and stays set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTemplates = null;
    target.mMore = null;
    target.mMoreTemplateIcon = null;
    target.mMoreTemplateTitle = null;
  }
}
