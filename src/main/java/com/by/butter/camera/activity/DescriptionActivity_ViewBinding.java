/*
 * Fills DescriptionActivity's view fields by id and clears them again on unbind. The one-argument
 * constructor uses the window's decor view as the lookup root. Every lookup is a required one, so
 * a missing id or a view of the wrong type fails during binding rather than later.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.AtSuggestionView;
import com.by.butter.camera.widget.InputRoot;

public class DescriptionActivity_ViewBinding implements Unbinder {
  public DescriptionActivity target;

  @UiThread
  public DescriptionActivity_ViewBinding(DescriptionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DescriptionActivity_ViewBinding(DescriptionActivity target, View source) {
    this.target = target;

    // The AsType variant also casts the view, here to EditText. The quoted string names the field
    // in the error message.
    target.mInput = Utils.findRequiredViewAsType(source, R.id.input, "field 'mInput'", EditText.class);
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", InputRoot.class);
    target.mConfirm = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
    target.mCancel = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel'");
    target.mAt = Utils.findRequiredView(source, R.id.at, "field 'mAt'");
    target.mTag = Utils.findRequiredView(source, R.id.tag, "field 'mTag'");
    target.mAtSuggestionView = Utils.findRequiredViewAsType(source, R.id.at_suggestion, "field 'mAtSuggestionView'", AtSuggestionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInput = null;
    target.mRoot = null;
    target.mConfirm = null;
    target.mCancel = null;
    target.mAt = null;
    target.mTag = null;
    target.mAtSuggestionView = null;
  }
}
