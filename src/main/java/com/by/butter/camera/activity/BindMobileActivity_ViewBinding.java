/*
 * Connects a BindMobileActivity to its views with ButterKnife. The constructor finds the
 * phone-number field, the password field and the country-code text, and stores them on the
 * activity. Clicks on the country-code view go to onClickCountry, and clicks on the submit button
 * go to onClickSubmit. unbind reverses all of this, and it may run only once per binding.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public class BindMobileActivity_ViewBinding implements Unbinder {
  public BindMobileActivity target;

  public View viewCountryNum;

  public View viewSubmit;

  @UiThread
  public BindMobileActivity_ViewBinding(BindMobileActivity target) {
    // With no explicit root, lookups start from the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindMobileActivity_ViewBinding(final BindMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mPhoneNumEditText =
        Utils.findRequiredViewAsType(source, R.id.mobile_number, "field \'mPhoneNumEditText\'", EditText.class);
    target.mPhonePasswordEditText =
        Utils.findRequiredViewAsType(source, R.id.password, "field \'mPhonePasswordEditText\'", EditText.class);
    // The country-code view is both a bound field and a click target. It is fetched once untyped
    // and then cast, and the description names both uses for the error message if the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.country_num, "field \'mCountryNumberTextView\' and method "
        + "\'onClickCountry\'");
    target.mCountryNumberTextView = Utils.castView(view, R.id.country_num, "field \'mCountryNumberTextView\'",
        TextView.class);
    viewCountryNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCountry();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method \'onClickSubmit\'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mPhoneNumEditText = null;
    target.mPhonePasswordEditText = null;
    target.mCountryNumberTextView = null;

    viewCountryNum.setOnClickListener(null);
    viewCountryNum = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
