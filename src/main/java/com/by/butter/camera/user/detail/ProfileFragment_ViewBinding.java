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

import b.i.c.b_2;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.RippleImageView;
import com.by.butter.camera.widget.edit.ButterAppBar;
import com.by.butter.camera.widget.profile.ProfileView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.viewpagerindicator.ButterUnderlinePageIndicator;

import e.c.c_2;
import e.c.e_2;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds views from ProfileFragment's layout into its fields and connects clicks to its handler
 * methods. Every view given a listener is also kept in a view* field here, because unbind clears
 * listeners through those fields.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  public ProfileFragment fragment;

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
   * Every lookup uses the root view passed in. Resources come from that view's context.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment fragment, View view) {
    this.fragment = fragment;
    fragment.mAppBar = e_2.c(view, R.id.appbar, "field 'mAppBar'", ButterAppBar.class);
    fragment.mUserStats = e_2.a(view, R.id.user_stats, "field 'mUserStats'");
    fragment.mPortrait = e_2.c(view, R.id.profile_portrait_iv, "field 'mPortrait'", MembershipAvatar.class);
    fragment.mFollowText = e_2.c(view, R.id.profile_follow_text, "field 'mFollowText'", TextView.class);
    fragment.mFollowStatusView = e_2.c(view, R.id.profile_follow_icon, "field 'mFollowStatusView'", ImageView.class);
    // A view that both fills a field and takes a click is fetched once into a local. It is then
    // assigned to the fragment field, kept in its view* field and given a listener. Keep all four
    // steps together when adding such a view.
    View followButtonView = e_2.a(view, R.id.profile_follow_btn, "field 'mFollowButton' and method 'onClickFollow'");
    fragment.mFollowButton = e_2.a(followButtonView, R.id.profile_follow_btn, "field 'mFollowButton'", ViewGroup.class);
    viewFollowButton = followButtonView;
    // Each listener holds the fragment captured from the constructor parameter. That reference
    // lasts until unbind removes the listener.
    followButtonView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickFollow();
      }
    });
    fragment.mTabGalleryTv = e_2.c(view, R.id.profile_tab_gallery_tv, "field 'mTabGalleryTv'", TextView.class);
    fragment.mTabMuseumTv = e_2.c(view, R.id.profile_tab_museum_tv, "field 'mTabMuseumTv'", TextView.class);
    fragment.mTabLove = e_2.c(view, R.id.profile_tab_follow_tv, "field 'mTabLove'", TextView.class);
    fragment.mTabFans = e_2.c(view, R.id.profile_tab_follower_tv, "field 'mTabFans'", TextView.class);
    fragment.mIndicator = e_2.c(view, R.id.profile_indicator, "field 'mIndicator'", ButterUnderlinePageIndicator.class);
    fragment.mViewpager = e_2.c(view, R.id.profile_viewpager, "field 'mViewpager'", ViewPager.class);
    fragment.mIntroduction = e_2.c(view, R.id.introduction, "field 'mIntroduction'", TextView.class);
    View websiteView = e_2.a(view, R.id.website, "field 'mWebsite' and method 'onClickWebsite'");
    fragment.mWebsite = e_2.a(websiteView, R.id.website, "field 'mWebsite'", TextView.class);
    viewWebsite = websiteView;
    websiteView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickWebsite();
      }
    });
    fragment.mUserIcons = e_2.c(view, R.id.user_icons, "field 'mUserIcons'", IconContainer.class);
    View coverView = e_2.a(view, R.id.cover, "field 'mCover' and method 'onClickCover'");
    fragment.mCover = e_2.a(coverView, R.id.cover, "field 'mCover'", ButterDraweeView.class);
    viewCover = coverView;
    coverView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickCover();
      }
    });
    fragment.mUserName = e_2.c(view, R.id.user_name, "field 'mUserName'", TextView.class);
    View editButtonView = e_2.a(view, R.id.profile_edit_btn, "field 'mEditButton' and method 'onClickEdit'");
    // mEditButton is stored as a plain View, with no typed second lookup like the other clickable
    // fields get.
    fragment.mEditButton = editButtonView;
    viewEditButton = editButtonView;
    editButtonView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickEdit();
      }
    });
    fragment.mTitleBar = e_2.c(view, R.id.profile_title_bar, "field 'mTitleBar'", ViewGroup.class);
    View moreView = e_2.a(view, R.id.more, "field 'mMore' and method 'onClickMore'");
    fragment.mMore = e_2.a(moreView, R.id.more, "field 'mMore'", RippleImageView.class);
    viewMore = moreView;
    moreView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickMore();
      }
    });
    fragment.mProfileView = e_2.c(view, R.id.profile_scrollview, "field 'mProfileView'", ProfileView.class);
    fragment.mProgressBar = e_2.c(view, R.id.progress_bar, "field 'mProgressBar'", MaterialProgressBar.class);
    View leftTopView = e_2.a(view, R.id.profile_left_top_icon, "field 'mLeftTopView' and method 'onClickLeftTopView'");
    fragment.mLeftTopView = e_2.a(leftTopView, R.id.profile_left_top_icon, "field 'mLeftTopView'", RippleImageView.class);
    viewLeftTop = leftTopView;
    leftTopView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickLeftTopView();
      }
    });
    // The tabs and the following and followed views are click-only. They fill no fragment field
    // and are kept here just so unbind can clear their listeners.
    View tabGalleryView = e_2.a(view, R.id.profile_tab_gallery, "method 'onClickTabGallery'");
    viewTabGallery = tabGalleryView;
    tabGalleryView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickTabGallery();
      }
    });
    View tabMuseumView = e_2.a(view, R.id.profile_tab_museum, "method 'onClickTabMuseum'");
    viewTabMuseum = tabMuseumView;
    tabMuseumView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickTabMuseum();
      }
    });
    View followingView = e_2.a(view, R.id.following, "method 'onClickFollowing'");
    viewFollowing = followingView;
    followingView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickFollowing();
      }
    });
    View followedView = e_2.a(view, R.id.followed, "method 'onClickFollowed'");
    viewFollowed = followedView;
    followedView.setOnClickListener(new c_2() {
      @Override
      public void a(View v) {
        fragment.onClickFollowed();
      }
    });
    Context context = view.getContext();
    Resources res = context.getResources();
    // Both colours and the corner size in pixels are read once, at bind time. Being plain values,
    // they are left as is by unbind.
    fragment.mLightColor = b_2.a(context, R.color.white);
    fragment.mDarkColor = b_2.a(context, R.color.middle_gray);
    fragment.mCornerSize = res.getDimensionPixelSize(R.dimen.card_radius_large);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment fragment = this.fragment;
    // unbind may run only once. this.fragment is nulled first, so a second call throws.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;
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

    // Removing each listener drops the last reference these views hold to the fragment.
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
