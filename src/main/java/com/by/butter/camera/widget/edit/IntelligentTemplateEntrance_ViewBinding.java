/*
 * ButterKnife binding for the template entrance. It looks up the shadow, thumbnail, icon and title
 * child views and also loads three icon drawables, an animation duration and two title strings
 * from resources into the target. unbind clears only the four view fields, so the resource values
 * stay on the target. A second unbind throws because the first one clears the stored target.
 */
package com.by.butter.camera.widget.edit;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.facebook.drawee.view.SimpleDraweeView;

import butterknife.internal.Utils;

public final class IntelligentTemplateEntrance_ViewBinding implements Unbinder {
  public IntelligentTemplateEntrance target;

  @UiThread
  public IntelligentTemplateEntrance_ViewBinding(IntelligentTemplateEntrance target) {
    // Uses the entrance itself as the root that is searched for the child views.
    this(target, target);
  }

  @UiThread
  public IntelligentTemplateEntrance_ViewBinding(IntelligentTemplateEntrance target, View source) {
    this.target = target;

    target.shadowView = Utils.findRequiredViewAsType(source, R.id.template_button_shadow, "field 'shadowView'", ShadowView.class);
    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.template_button_thumbnail, "field 'thumbnail'", SimpleDraweeView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.template_button_icon, "field 'iconView'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.template_button_title, "field 'titleView'", TextView.class);

    // Drawables resolve against the source view's context, so they pick up that context's theme.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.iconDefault = ContextCompat.getDrawable(context, R.drawable.edit_template_icon_default);
    target.iconChange = ContextCompat.getDrawable(context, R.drawable.edit_template_icon_change);
    target.iconVip = ContextCompat.getDrawable(context, R.drawable.edit_template_icon_vip);
    target.duration = res.getInteger(R.integer.default_anim_duration_fast);
    target.titleDefault = res.getString(R.string.edit_intelligent_template_title_default);
    target.titleChange = res.getString(R.string.edit_intelligent_template_title_change);
  }

  @Override
  public void unbind() {
    IntelligentTemplateEntrance target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.shadowView = null;
    target.thumbnail = null;
    target.iconView = null;
    target.titleView = null;
  }
}
