/*
 * Connects a ProfileFragment to the views in its inflated layout. It assigns each required view to
 * a fragment field and casts it to the field's type. For the clickable views it installs debounced
 * listeners that call the matching fragment handlers. It also reads two colors and a corner size
 * from resources into the fragment. The constructor does all the binding; unbind reverses it once,
 * clearing the fragment fields and the listeners, and a second call throws.
 */
package com.by.butter.camera.user.detail;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.RippleImageView;
import com.by.butter.camera.widget.edit.ButterAppBar;
import com.by.butter.camera.widget.profile.ProfileView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.viewpagerindicator.ButterUnderlinePageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards, which is how a repeated unbind is
   * detected.
   */
  public ProfileFragment fragment;

  /**
   * Each clickable view is kept here, not only on the fragment, so unbind can remove its listener
   * even for views the fragment has no field for.
   */
  public View viewFollowButton;

  public View viewTabGallery;

  public View viewTabMuseum;

  public View viewFollowing;

  public View viewFollowed;

  public View viewWebsite;

  public View viewCover;

  public View viewEditButton;

  public View viewLeftTop;

  public View viewMore;

  /**
   * Every lookup is required, so a layout without one of these ids fails at bind time with an
   * exception whose message includes the field or method description given alongside the id.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment fragment, View view) {
    this.fragment = fragment;
    fragment.mAppBar = Utils.findRequiredViewAsType(view, R.id.appbar, "field 'mAppBar'", ButterAppBar.class);
    fragment.mUserStats = Utils.findRequiredView(view, R.id.user_stats, "field 'mUserStats'");
    fragment.mPortrait = Utils.findRequiredViewAsType(view, R.id.profile_portrait_iv, "field 'mPortrait'", MembershipAvatar.class);
    fragment.mFollowText = Utils.findRequiredViewAsType(view, R.id.profile_follow_text, "field 'mFollowText'", TextView.class);
    fragment.mFollowStatusView = Utils.findRequiredViewAsType(view, R.id.profile_follow_icon, "field 'mFollowStatusView'", ImageView.class);
    // Found first as a plain View so the same instance can be cast for the field, stored for
    // unbind and given the click listener.
    View followButtonView = Utils.findRequiredView(view, R.id.profile_follow_btn, "field 'mFollowButton' and method 'onClickFollow'");
    fragment.mFollowButton = Utils.castView(followButtonView, R.id.profile_follow_btn, "field 'mFollowButton'", ViewGroup.class);
    viewFollowButton = followButtonView;
    // DebouncingOnClickListener lets only one of several rapid clicks through, so onClickFollow is
    // not run twice for one double tap.
    followButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickFollow();
      }
    });
    fragment.mTabGalleryTv = Utils.findRequiredViewAsType(view, R.id.profile_tab_gallery_tv, "field 'mTabGalleryTv'", TextView.class);
    fragment.mTabMuseumTv = Utils.findRequiredViewAsType(view, R.id.profile_tab_museum_tv, "field 'mTabMuseumTv'", TextView.class);
    fragment.mTabLove = Utils.findRequiredViewAsType(view, R.id.profile_tab_follow_tv, "field 'mTabLove'", TextView.class);
    fragment.mTabFans = Utils.findRequiredViewAsType(view, R.id.profile_tab_follower_tv, "field 'mTabFans'", TextView.class);
    fragment.mIndicator = Utils.findRequiredViewAsType(view, R.id.profile_indicator, "field 'mIndicator'", ButterUnderlinePageIndicator.class);
    fragment.mViewpager = Utils.findRequiredViewAsType(view, R.id.profile_viewpager, "field 'mViewpager'", ViewPager.class);
    fragment.mIntroduction = Utils.findRequiredViewAsType(view, R.id.introduction, "field 'mIntroduction'", TextView.class);
    View websiteView = Utils.findRequiredView(view, R.id.website, "field 'mWebsite' and method 'onClickWebsite'");
    fragment.mWebsite = Utils.castView(websiteView, R.id.website, "field 'mWebsite'", TextView.class);
    viewWebsite = websiteView;
    websiteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickWebsite();
      }
    });
    fragment.mUserIcons = Utils.findRequiredViewAsType(view, R.id.user_icons, "field 'mUserIcons'", IconContainer.class);
    View coverView = Utils.findRequiredView(view, R.id.cover, "field 'mCover' and method 'onClickCover'");
    fragment.mCover = Utils.castView(coverView, R.id.cover, "field 'mCover'", ButterDraweeView.class);
    viewCover = coverView;
    coverView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickCover();
      }
    });
    fragment.mUserName = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'mUserName'", TextView.class);
    View editButtonView = Utils.findRequiredView(view, R.id.profile_edit_btn, "field 'mEditButton' and method 'onClickEdit'");
    // Stored without a cast, since the fragment field takes any View.
    fragment.mEditButton = editButtonView;
    viewEditButton = editButtonView;
    editButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickEdit();
      }
    });
    fragment.mTitleBar = Utils.findRequiredViewAsType(view, R.id.profile_title_bar, "field 'mTitleBar'", ViewGroup.class);
    View moreView = Utils.findRequiredView(view, R.id.more, "field 'mMore' and method 'onClickMore'");
    fragment.mMore = Utils.castView(moreView, R.id.more, "field 'mMore'", RippleImageView.class);
    viewMore = moreView;
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickMore();
      }
    });
    fragment.mProfileView = Utils.findRequiredViewAsType(view, R.id.profile_scrollview, "field 'mProfileView'", ProfileView.class);
    fragment.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progress_bar, "field 'mProgressBar'", MaterialProgressBar.class);
    View leftTopView = Utils.findRequiredView(view, R.id.profile_left_top_icon, "field 'mLeftTopView' and method 'onClickLeftTopView'");
    fragment.mLeftTopView = Utils.castView(leftTopView, R.id.profile_left_top_icon, "field 'mLeftTopView'", RippleImageView.class);
    viewLeftTop = leftTopView;
    leftTopView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickLeftTopView();
      }
    });
    // The tab and follow-count views have only click handlers and no fragment field; the
    // references kept here are their only hold for unbind.
    View tabGalleryView = Utils.findRequiredView(view, R.id.profile_tab_gallery, "method 'onClickTabGallery'");
    viewTabGallery = tabGalleryView;
    tabGalleryView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickTabGallery();
      }
    });
    View tabMuseumView = Utils.findRequiredView(view, R.id.profile_tab_museum, "method 'onClickTabMuseum'");
    viewTabMuseum = tabMuseumView;
    tabMuseumView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickTabMuseum();
      }
    });
    View followingView = Utils.findRequiredView(view, R.id.following, "method 'onClickFollowing'");
    viewFollowing = followingView;
    followingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickFollowing();
      }
    });
    View followedView = Utils.findRequiredView(view, R.id.followed, "method 'onClickFollowed'");
    viewFollowed = followedView;
    followedView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClickFollowed();
      }
    });
    // Resource values are read once at bind time from the view's context, so they reflect the
    // configuration in place when the layout was inflated.
    Context context = view.getContext();
    Resources res = context.getResources();
    fragment.mLightColor = ContextCompat.getColor(context, R.color.white);
    fragment.mDarkColor = ContextCompat.getColor(context, R.color.middle_gray);
    // getDimensionPixelSize rounds the dimension to whole pixels, so the fragment gets an int and
    // not the exact float value.
    fragment.mCornerSize = res.getDimensionPixelSize(R.dimen.card_radius_large);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local before the null check lets the field be cleared first while the fields
    // below are still reset through the local.
    ProfileFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
    // Clearing the fragment's view fields lets the views be released while the fragment object
    // itself lives on, for example with its view destroyed.
    fragment.mAppBar = null;
    fragment.mUserStats = null;
    fragment.mPortrait = null;
    fragment.mFollowText = null;
    fragment.mFollowStatusView = null;
    fragment.mFollowButton = null;
    fragment.mTabGalleryTv = null;
    fragment.mTabMuseumTv = null;
    fragment.mTabLove = null;
    fragment.mTabFans = null;
    fragment.mIndicator = null;
    fragment.mViewpager = null;
    fragment.mIntroduction = null;
    fragment.mWebsite = null;
    fragment.mUserIcons = null;
    fragment.mCover = null;
    fragment.mUserName = null;
    fragment.mEditButton = null;
    fragment.mTitleBar = null;
    fragment.mMore = null;
    fragment.mProfileView = null;
    fragment.mProgressBar = null;
    fragment.mLeftTopView = null;

    // The listeners capture the fragment, so each one is removed before its view reference is
    // dropped; otherwise the views would still reach the fragment.
    viewFollowButton.setOnClickListener(null);
    viewFollowButton = null;
    viewWebsite.setOnClickListener(null);
    viewWebsite = null;
    viewCover.setOnClickListener(null);
    viewCover = null;
    viewEditButton.setOnClickListener(null);
    viewEditButton = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewLeftTop.setOnClickListener(null);
    viewLeftTop = null;
    viewTabGallery.setOnClickListener(null);
    viewTabGallery = null;
    viewTabMuseum.setOnClickListener(null);
    viewTabMuseum = null;
    viewFollowing.setOnClickListener(null);
    viewFollowing = null;
    viewFollowed.setOnClickListener(null);
    viewFollowed = null;
  }
}
