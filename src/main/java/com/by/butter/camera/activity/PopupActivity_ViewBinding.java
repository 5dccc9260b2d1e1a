/*
 * Binds PopupActivity's mask, content, image, text and button row views. It also reads a line
 * colour, a divider width and two animation durations from resources. unbind clears only the five
 * views; the colour, width and durations are plain ints and are left as they are.
 */
package com.by.butter.camera.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.styled.ButterDraweeView;

/**
 * Written by hand in the form of the generated bindings: the views and values PopupActivity binds.
 */
public class PopupActivity_ViewBinding implements Unbinder {
  public PopupActivity target;

  @UiThread
  public PopupActivity_ViewBinding(PopupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PopupActivity_ViewBinding(PopupActivity target, View source) {
    this.target = target;

    // mask and content are plain Views; the image, text and buttons views are checked against
    // their types at bind time.
    target.mask = Utils.findRequiredView(source, R.id.popup_mask, "field 'mask'");
    target.content = Utils.findRequiredView(source, R.id.popup_content, "field 'content'");
    target.imageContent = Utils.findRequiredViewAsType(source, R.id.popup_image_content, "field 'imageContent'", ButterDraweeView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.popup_text_content, "field 'textContent'", HyperlinkTextView.class);
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.popup_buttons_layout, "field 'buttonsLayout'", LinearLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor returns the colour as a packed ARGB int, resolved with the context's
    // theme where the platform supports it.
    target.lineColor = ContextCompat.getColor(context, R.color.linegray);
    // The width is in whole pixels. For example, a 1dp dimension at density 3 gives 3.
    target.dividerWidth = res.getDimensionPixelSize(R.dimen.popup_divider_size);
    // Both durations are raw resource integers with no density scaling, unlike dividerWidth.
    target.defaultDuration = res.getInteger(R.integer.default_anim_duration);
    target.fastDuration = res.getInteger(R.integer.default_anim_duration_fast);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mask = null;
    target.content = null;
    target.imageContent = null;
    target.textContent = null;
    target.buttonsLayout = null;
  }
}
