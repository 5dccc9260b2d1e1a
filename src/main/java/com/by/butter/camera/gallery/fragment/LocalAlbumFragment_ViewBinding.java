/*
 * Connects LocalAlbumFragment to its layout with ButterKnife: the constructor finds the required
 * views by id and stores them in the fragment's fields, sends debounced title clicks to
 * onClickTitle, and reads the footer height and video duration bounds from resources. unbind
 * undoes this in reverse and hands off to the base binding.
 */
package com.by.butter.camera.gallery.fragment;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.by.butter.camera.R;
import com.by.butter.camera.permission.PermissionHintLayout;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocalAlbumFragment_ViewBinding extends AlbumFragment_ViewBinding {
  public LocalAlbumFragment target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  public View view2131297361;

  @UiThread
  public LocalAlbumFragment_ViewBinding(final LocalAlbumFragment target, View source) {
    // The base binding fills the inherited fields first.
    super(target, source);

    this.target = target;

    View view;
    target.mSecondAdView = Utils.findRequiredViewAsType(source, R.id.second_ad, "field 'mSecondAdView'", ButterDraweeView.class);
    target.mPermissionLayout = Utils.findRequiredViewAsType(source, R.id.permission_hint_layout, "field 'mPermissionLayout'", PermissionHintLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.title_container, "method 'onClickTitle'");
    view2131297361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTitle();
      }
    });
    Resources res = source.getContext().getResources();
    // getDimensionPixelSize converts the dimension to whole pixels for layout heights.
    target.mLoadingFooterHeight = res.getDimensionPixelSize(R.dimen.loading_footer_height);
    target.mMaximalImportVideoMillis = res.getInteger(R.integer.maximal_import_video_millis);
    target.mMinimalImportVideoMillis = res.getInteger(R.integer.minimal_import_video_millis);
  }

  @Override
  public void unbind() {
    LocalAlbumFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSecondAdView = null;
    target.mPermissionLayout = null;
    target.mContentContainer = null;

    view2131297361.setOnClickListener(null);
    view2131297361 = null;

    super.unbind();
  }
}
