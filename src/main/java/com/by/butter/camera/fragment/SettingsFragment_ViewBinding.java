/*
 * Fills SettingsFragment's view fields from its layout in the constructor and nulls them in
 * unbind. Each lookup goes through Utils.findRequiredView or findRequiredViewAsType with the
 * field's name in the message. A missing id or a view of the wrong class therefore fails at
 * binding time and names the field, rather than failing later at first use.
 */
package com.by.butter.camera.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.UploadableAvatarLayout;
import com.by.butter.camera.widget.preference.UriPreference;
import com.by.butter.camera.widget.styled.ButterTextView;

/**
 * Binds the views of SettingsFragment's layout into its fields; it binds no click handlers (the
 * fragment sets its listeners itself). unbind() clears the fields and may run only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only between construction and unbind; its null afterwards is how a repeated
   * unbind is detected.
   */
  public SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each row is cast to its declared class here, so a layout change of class breaks binding, not
    // a later call.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar_uploader, "field 'mAvatar'", UploadableAvatarLayout.class);
    target.mClearCacheItem = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'mClearCacheItem'", UriPreference.class);
    target.mMembership = Utils.findRequiredViewAsType(source, R.id.membership_center, "field 'mMembership'", UriPreference.class);
    target.mCredit = Utils.findRequiredViewAsType(source, R.id.credit, "field 'mCredit'", ButterTextView.class);
    target.mCheckUpdateItem = Utils.findRequiredViewAsType(source, R.id.check_update, "field 'mCheckUpdateItem'", UriPreference.class);
    // The only view bound as a plain View, with no class check.
    target.mLogoView = Utils.findRequiredView(source, R.id.logo, "field 'mLogoView'");
    target.mModifyScreenNameItem = Utils.findRequiredViewAsType(source, R.id.modify_screen_name, "field 'mModifyScreenNameItem'", UriPreference.class);
    target.mLogoutItem = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogoutItem'", UriPreference.class);
    target.mVersionView = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'mVersionView'", ButterTextView.class);
    // Any ViewGroup fits; the fragment can add further setting rows into it.
    target.mAdditionalSettingContainer = Utils.findRequiredViewAsType(source, R.id.additional_setting_container, "field 'mAdditionalSettingContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before touching the fields, so it no longer keeps the
    // fragment alive.
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment holds no views after unbind.
    target.mAvatar = null;
    target.mClearCacheItem = null;
    target.mMembership = null;
    target.mCredit = null;
    target.mCheckUpdateItem = null;
    target.mLogoView = null;
    target.mModifyScreenNameItem = null;
    target.mLogoutItem = null;
    target.mVersionView = null;
    target.mAdditionalSettingContainer = null;
  }
}
