/*
 * Attaches ProfileSettingFragment's profile widgets to its layout. The constructor looks up the
 * avatar uploader, three editable text rows, the icon selector and two text rows by id, checking
 * each one's type. It then hooks the bind-account view to the fragment's click handler. unbind
 * clears these fields and the listener and can succeed only once.
 */
package com.by.butter.camera.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.UploadableAvatarLayout;
import com.by.butter.camera.widget.profile.ProfileSettingEditText;
import com.by.butter.camera.widget.profile.ProfileSettingTextView;
import com.by.butter.camera.widget.profile.UserIconSelector;

public final class ProfileSettingFragment_ViewBinding implements Unbinder {
  public ProfileSettingFragment target;

  public View bindAccountView;

  @UiThread
  public ProfileSettingFragment_ViewBinding(final ProfileSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different class, so the
    // layout and field types must agree.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar_uploader, "field 'avatar'", UploadableAvatarLayout.class);
    target.screenNameView = Utils.findRequiredViewAsType(source, R.id.screen_name, "field 'screenNameView'", ProfileSettingEditText.class);
    target.webSiteView = Utils.findRequiredViewAsType(source, R.id.web_site, "field 'webSiteView'", ProfileSettingEditText.class);
    target.introductionView = Utils.findRequiredViewAsType(source, R.id.introduction, "field 'introductionView'", ProfileSettingEditText.class);
    target.userIconSelector = Utils.findRequiredViewAsType(source, R.id.icons, "field 'userIconSelector'", UserIconSelector.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.gender, "field 'genderView'", ProfileSettingTextView.class);
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthdayView'", ProfileSettingTextView.class);
    view = Utils.findRequiredView(source, R.id.bind_account, "method 'onClickBindingAccount'");
    // The view is kept here so unbind can remove its listener, since the fragment holds no field
    // for it.
    bindAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBindingAccount();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileSettingFragment target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.screenNameView = null;
    target.webSiteView = null;
    target.introductionView = null;
    target.userIconSelector = null;
    target.genderView = null;
    target.birthdayView = null;

    // Detaching the listener drops its reference to the fragment, which would otherwise stay
    // reachable from the view.
    bindAccountView.setOnClickListener(null);
    bindAccountView = null;
  }
}
