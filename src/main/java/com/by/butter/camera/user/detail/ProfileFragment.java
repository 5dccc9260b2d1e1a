/*
 * Shows a user's profile page inside a lazily initialized pager fragment and serves as the view
 * half of a presenter contract. The presenter arrives through accept and is started once, by
 * accept or by performLazyInit, whichever runs when both the presenter and the view are ready.
 * After that the presenter calls back into the show methods to fill in counts, name, cover, follow
 * state and list footers. showProfile builds a two-tab pager of feed lists, binds each list to a
 * FeedRequestContext looked up by key, and wires the scroll, refresh and page-change listeners. An
 * app-bar offset listener fades the title bar and the status-bar overlay as the header collapses.
 * Clicks and activity results are passed on to the presenter.
 */
package com.by.butter.camera.user.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.activity.ProfileSettingActivity;
import com.by.butter.camera.activity.SettingsActivity;
import com.by.butter.camera.entity.config.app.ClientConfig;
import com.by.butter.camera.entity.config.app.ClientConfigKt;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.user.list.UserListActivity;
import com.by.butter.camera.util.dialog.ButterBottomSheetDialog;
import com.by.butter.camera.widget.IconContainer;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.RippleImageView;
import com.by.butter.camera.widget.TrackedRecyclerView;
import com.by.butter.camera.widget.edit.ButterAppBar;
import com.by.butter.camera.widget.profile.ProfileView;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.by.butter.camera.widget.viewpagerindicator.ButterUnderlinePageIndicator;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import feed.adapter.FeedAdapter;
import feed.adapter.ViewListPagerAdapter;
import app.storage.realm.RealmCache;
import app.feed.inject.session.ProfileContract;
import app.share.dialog.FollowDialog;
import app.base.shared.core.eventbus.event.ProfileEvent;
import app.feed.request.FeedRequestContext;
import app.feed.request.FeedRequestKeys;
import app.base.ViewPagerLazyInitFragment;
import app.common.AppUtils;
import app.common.PasteurLog;
import app.model.AccountManager;
import app.base.common.core.util.typeface.TypefaceUtils;
import app.util2.IntentFactory;
import f.d.a.a.q0.feed.FeedAdScrollListener;
import f.d.a.a.q0.feed.LoadMoreListener;
import app.common.activity.ActivityHelper;
import app.common.toast.ToastUtils;
import app.view.DimenUtils;
import app.view.RecyclerUtils;
import app.indicator.AnchorIndicatorStrategy;

import io.realm.RealmChangeListener;

import java.text.DecimalFormat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
public class ProfileFragment extends ViewPagerLazyInitFragment implements ProfileContract.ProfileView2 {

    /**
     * Used as the log tag, as the page name returned by getPageName, and as the fragment tag of
     * the unfollow confirmation sheet.
     */
    public static final String TAG4 = "ProfileFragment";
    /**
     * Tab indices follow the order in which showProfile adds pages to the pager: gallery first,
     * museum second. onPageSelected switches on these values.
     */
    public static final int TAB_GALLERY = 0;
    public static final int TAB_MUSEUM = 1;
    /**
     * Request codes told apart in onActivityResult. REQUEST_SETTINGS is used by both the
     * profile-edit screen and the settings screen, so a RESULT_OK from either one triggers a
     * refresh.
     */
    public static final int REQUEST_PICK_IMAGE = 0;
    public static final int REQUEST_SETTINGS = 1;
    /**
     * Groups digits with commas, so 1234567 becomes "1,234,567". Only the following and follower
     * counts use it; the artwork and favorite counts are shown as plain numbers.
     */
    public static final DecimalFormat COUNT_FORMAT = new DecimalFormat("#,###,###");

    @BindView(R.id.cover)
    public ButterDraweeView mCover;

    @BindView(R.id.profile_tab_follower_tv)
    public TextView mTabFans;

    @BindView(R.id.profile_tab_follow_tv)
    public TextView mTabLove;

    @BindView(R.id.profile_tab_gallery_tv)
    public TextView mTabGalleryTv;

    @BindView(R.id.profile_tab_museum_tv)
    public TextView mTabMuseumTv;

    @BindView(R.id.profile_viewpager)
    public ViewPager mViewpager;

    @BindView(R.id.profile_indicator)
    public ButterUnderlinePageIndicator mIndicator;

    @BindView(R.id.progress_bar)
    public MaterialProgressBar mProgressBar;

    @BindView(R.id.user_name)
    public TextView mUserName;

    @BindView(R.id.user_stats)
    public View mUserStats;

    @BindView(R.id.user_icons)
    public IconContainer mUserIcons;

    @BindView(R.id.more)
    public RippleImageView mMore;

    @BindView(R.id.profile_scrollview)
    public ProfileView mProfileView;

    @BindView(R.id.profile_portrait_iv)
    public MembershipAvatar mPortrait;

    @BindView(R.id.profile_left_top_icon)
    public RippleImageView mLeftTopView;

    @BindView(R.id.profile_title_bar)
    public ViewGroup mTitleBar;

    @BindView(R.id.appbar)
    public ButterAppBar mAppBar;

    @BindView(R.id.profile_follow_btn)
    public ViewGroup mFollowButton;

    @BindView(R.id.profile_follow_icon)
    public ImageView mFollowStatusView;

    @BindView(R.id.profile_follow_text)
    public TextView mFollowText;

    @BindView(R.id.profile_edit_btn)
    public View mEditButton;

    @BindView(R.id.introduction)
    public TextView mIntroduction;

    @BindView(R.id.website)
    public TextView mWebsite;

    /**
     * Card corner radius in pixels. The offset listener adds it to the computed cover height, so
     * the cover reaches that much further down.
     */
    @BindDimen(R.dimen.card_radius_large)
    public int mCornerSize;

    /**
     * Tint for the collapsed (dark) title style. mLightColor below is the tint for the expanded
     * (light) style.
     */
    @BindColor(R.color.middle_gray)
    public int mDarkColor;

    @BindColor(R.color.white)
    public int mLightColor;

    /**
     * Set by accept and null until then. Click handlers and presenter callbacks use it without a
     * null check.
     */
    public ProfileContract.ProfilePresenter presenter;
    /**
     * Ensures presenter.start runs once, whether accept or performLazyInit reaches it first.
     */
    public boolean initialized;
    public int currentTab = TAB_GALLERY;
    /**
     * Title style currently applied; true means light content over the cover. updateTitleStyle
     * compares against it to skip repeated work. It starts true to match the fully expanded
     * header.
     */
    public boolean lightMode = true;
    public TrackedRecyclerView galleryRecycler;
    public FeedAdapter galleryAdapter;
    public LoadMoreListener galleryLoadMoreListener;
    public TrackedRecyclerView museumRecycler;
    public FeedAdapter museumAdapter;
    public LoadMoreListener museumLoadMoreListener;
    /**
     * Overlay created in tryLazyInit. It is null before then, and setOverlayAlpha ignores the
     * null.
     */
    public View overlayView;
    public ActivityHelper statusBarHelper;
    /**
     * The gallery context and listener currently registered. They are kept so
     * removeGalleryListener can detach exactly this pair before a rebind and in onDestroy.
     */
    private FeedRequestContext galleryFeedContext;
    private RealmChangeListener<FeedRequestContext> galleryFeedListener;

    @Override
    public void performLazyInit() {
        PasteurLog.info(TAG4, "initLazy, activity: " + getActivity());
        super.performLazyInit();
        // Adds the status-bar overlay first. If accept has already delivered the presenter, it is
        // then started here; otherwise accept starts it later.
        tryLazyInit();
        if (presenter != null && !initialized) {
            presenter.start();
            initialized = true;
        }
    }

    @Override
    public boolean shouldBlockNavigationTap() {
        // A tap on the navigation item first scrolls back to the top, and only refreshes when the
        // page is already at the top. Returning true always consumes the tap.
        if (mProfileView.getPositionToTop() != 0) {
            mProfileView.scrollToTop();
        } else {
            presenter.refreshData();
        }
        return true;
    }

    private void tryLazyInit() {
        // The overlay goes into the activity's main container rather than this fragment's view. It
        // starts fully transparent, and the offset listener fades it in.
        View mainView = requireActivity().findViewById(R.id.main);
        overlayView = statusBarHelper.addStatusBarOverlay((ViewGroup) mainView, false);
        setOverlayAlpha(0f);
    }

    @Override
    public void onLazyLoad() {
        // The helper is created here on first load and reused by tryLazyInit and updateTitleStyle.
        if (statusBarHelper == null) {
            statusBarHelper = new ActivityHelper(getActivity());
        }
        // Inverted like in updateTitleStyle: a light title style over the cover turns status-bar
        // light mode off.
        statusBarHelper.setLightMode(!lightMode);
    }

    @Override
    public void onDestroy() {
        PasteurLog.info(TAG4, "onDestroy");
        super.onDestroy();
        removeGalleryListener();
        if (presenter != null) {
            presenter.stop();
        }
    }

    private void removeGalleryListener() {
        // Only detaches while the Realm object is still valid. Both fields are cleared either way,
        // so a second call does nothing.
        if (galleryFeedContext != null && galleryFeedListener != null && galleryFeedContext.isValid()) {
            galleryFeedContext.removeChangeListener(galleryFeedListener);
        }
        galleryFeedContext = null;
        galleryFeedListener = null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void showFollowError() {
        // Shows the gallery list footer. showFollowUpdate hides it again. showPrivateImageError
        // does the same for the museum list.
        galleryAdapter.showFooter();
    }

    @Override
    public void showPrivateImageError() {
        museumAdapter.showFooter();
    }

    @OnClick(R.id.profile_left_top_icon)
    public void onClickLeftTopView() {
        presenter.checkFollowState();
    }

    @OnClick(R.id.more)
    public void onClickMore() {
        presenter.onMenuClick();
    }

    @OnClick(2131296696)
    public void onClickFollowed() {
        presenter.loadUser();
    }

    @OnClick(2131296697)
    public void onClickFollowing() {
        presenter.showFullPicture();
    }

    @OnClick(R.id.profile_tab_gallery_tv)
    public void onClickTabGallery() {
        mIndicator.setCurrentItem(TAB_GALLERY);
    }

    @OnClick(R.id.profile_tab_museum_tv)
    public void onClickTabMuseum() {
        mIndicator.setCurrentItem(TAB_MUSEUM);
    }

    @OnClick(R.id.website)
    public void onClickWebsite() {
        presenter.openWebsite();
    }

    @OnClick(R.id.cover)
    public void onClickCover() {
        presenter.showUnfollowed();
    }

    @OnClick(R.id.profile_follow_btn)
    public void onClickFollow() {
        // 若当前网络不可用，则提示用户
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(R.string.network_not_connected);
            return;
        }
        presenter.onFollowClick();
    }

    @OnClick(R.id.profile_edit_btn)
    public void onClickEdit() {
        // Opened for a result under REQUEST_SETTINGS, so saving the profile and returning
        // RESULT_OK refreshes the page.
        startActivityForResult(new Intent(getContext(), ProfileSettingActivity.class), REQUEST_SETTINGS);
    }

    @Override
    public void showAlreadyFollowed() {
        // Bottom sheet with one confirm action. The listener ignores the action id and calls
        // onUnfollow for any action.
        new ButterBottomSheetDialog.Builder(getContext())
                .title(R.string.cancel_follow_title)
                .addAction(R.string.dialog_confirm)
                .listener(
                        new ButterBottomSheetDialog.EmptyActionListener() {
                            @Override
                            public void onAction(int id) {
                                presenter.onUnfollow();
                            }
                        }
                ).build().show(getFragmentManager(), TAG4);
    }

    @Override
    public void showNotFollowing() {
        // Opens settings under REQUEST_SETTINGS, so a RESULT_OK return leads to
        // presenter.refreshData.
        startActivityForResult(new Intent(getActivity(), SettingsActivity.class), REQUEST_SETTINGS);
    }

    @Override
    public void showUnfollowError() {
        markUserVisible();
    }

    @Override
    public void showUserInfo(@NonNull final User user) {
        mPortrait.setUser(user);

        // Negative counts are clamped to zero, so -1 is shown as "0". The following and follower
        // counts below are not clamped and use grouped formatting.
        int artCount = Math.max(user.getArtworksCount(), 0);
        int favoriteCount = Math.max(user.getFavoritesCount(), 0);

        mTabGalleryTv.setText(String.valueOf(artCount));
        mTabMuseumTv.setText(String.valueOf(favoriteCount));
        mTabLove.setText(COUNT_FORMAT.format(user.getFollowingCount()));
        mTabFans.setText(COUNT_FORMAT.format(user.getFollowersCount()));

        // Compares the shown user's id with the signed-in account id. The flag is false on the
        // user's own profile.
        final boolean thisIsNotMe = !TextUtils.equals(user.getId(), AccountManager.getUserId());

        mUserName.setText(user.getName());
        mUserIcons.setIcons(user.getIcons(), thisIsNotMe);

        // Only on the user's own profile do the icons open profile settings. That screen is
        // started without a result code, so returning from it does not go through
        // onActivityResult.
        if (!thisIsNotMe) {
            mUserIcons.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    startActivity(new Intent(getContext(), ProfileSettingActivity.class));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // in case that cover view is not measured
        mCover.post(new Runnable() {
            @Override
            public void run() {
                updateCover(user);
            }
        });

        String bio = user.getBio();
        // A null or empty bio hides the introduction view entirely. The website view below follows
        // the same rule.
        if (!TextUtils.isEmpty(bio)) {
            mIntroduction.setVisibility(View.VISIBLE);
            mIntroduction.setText(bio);
        } else {
            mIntroduction.setVisibility(View.GONE);
        }
        String website = user.getWebsite();
        if (!TextUtils.isEmpty(website)) {
            mWebsite.setVisibility(View.VISIBLE);
            mWebsite.setText(website);
        } else {
            mWebsite.setVisibility(View.GONE);
        }
    }

    private void updateCover(User user) {
        // With no background URL, the cover shows the bundled default drawable through a res: URI
        // built from its resource id.
        if (user == null || user.getBackground() == null || user.getBackground().getStandardUrl() == null) {
            Uri defaultCoverUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.profile_card_default_background)).build();
            mCover.setImageURI(defaultCoverUri);
            return;
        }
        final ImageRequest oldRequest;
        // The URI stored by the previous call becomes Fresco's low-res request, so the old cover
        // stays visible while the new one loads. On the first call there is no tag, and no low-res
        // image is used.
        final Object oldUri = mCover.getTag(R.id.tag_current_uri);
        if (oldUri != null && oldUri instanceof Uri) {
            oldRequest = ImageRequestBuilder.newBuilderWithSource(((Uri) oldUri))
                    .setResizeOptions(new ResizeOptions(mCover.getWidth(), mCover.getWidth())).build();
        } else {
            oldRequest = null;
        }

        // The new image is decoded at a square the size of the screen width. The old one is
        // requested at a square the size of the cover width, matching the size it was last shown
        // at.
        final int resizeWidth = DimenUtils.getScreenWidth(getActivity());

        final Uri currentUri = Uri.parse(user.getBackground().getStandardUrl());
        final ImageRequest currentQcImageRequest = ImageRequestBuilder
                .newBuilderWithSource(currentUri).setResizeOptions(new ResizeOptions(resizeWidth, resizeWidth)).build();
        // Passing the current controller lets Fresco reuse it instead of building a new one on
        // each update.
        mCover.setController(
                Fresco.newDraweeControllerBuilder().setOldController(mCover.getController())
                        .setLowResImageRequest(oldRequest)
                        .setImageRequest(currentQcImageRequest).build()
        );
        // Remembers this URI so the next call can use it as the low-res placeholder.
        mCover.setTag(R.id.tag_current_uri, currentUri);
    }

    @Override
    public void showFollowState(boolean thisIsNotMe, boolean followed) {
        // The own profile shows the edit button. Other profiles show the follow button, with its
        // text and icon chosen by the followed state.
        if (!thisIsNotMe) {
            mFollowButton.setVisibility(View.GONE);
            mEditButton.setVisibility(View.VISIBLE);
        } else {
            mFollowButton.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.GONE);
            if (followed) {
                mFollowText.setText(R.string.following);
                mFollowStatusView.setImageResource(R.drawable.profile_btn_followed);
            } else {
                mFollowText.setText(R.string.follow);
                mFollowStatusView.setImageResource(R.drawable.profile_btn_follow_add);
            }
        }
    }

    @Override
    public void openUrl(@NonNull String url) {
        startActivity(IntentFactory.create(Uri.parse(url)));
    }

    @Override
    public void showUser(@NonNull User user) {
        // The list screen gets source code 3 with the follower count and the user id. showPicture
        // sends code 2 with the following count instead.
        Intent intent = new Intent(getActivity(), UserListActivity.class);
        intent.putExtra("src", 3);
        intent.putExtra("count", user.getFollowersCount());
        intent.putExtra("uid", user.getId());
        startActivity(intent);
    }

    @Override
    public void showPicture(@NonNull User user) {
        Intent intent = new Intent(getActivity(), UserListActivity.class);
        intent.putExtra("src", 2);
        intent.putExtra("count", user.getFollowingCount());
        intent.putExtra("uid", user.getId());
        startActivity(intent);
    }

    @Override
    public void showUrl(@NonNull String message) {
        ToastUtils.show(message);
    }

    @Override
    public void showMessage(int messageId) {
        ToastUtils.show(messageId);
    }

    @Override
    public boolean isActive() {
        return super.isActive();
    }

    @Override
    public void showProfile(@NonNull String uid, final boolean thisIsNotMe) {

        // The portrait is never viewable as a full image here. On the own profile, tapping it
        // instead opens a membership web page whose URL comes from the cached ClientConfig.
        mPortrait.setViewable(false);

        if (!thisIsNotMe) {
            mPortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    Intent intent = IntentFactory.createWebIntent(ClientConfigKt.getMembershipUrlFromProfile(RealmCache.findFirst(ClientConfig.class)), true, false);
                    startActivity(intent);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Pages are added gallery first, then museum, so pager positions match TAB_GALLERY and
        // TAB_MUSEUM.
        ViewListPagerAdapter adapter = new ViewListPagerAdapter();

        galleryRecycler = new TrackedRecyclerView(getContext(), null);
        museumRecycler = new TrackedRecyclerView(getContext(), null);

        adapter.addView(galleryRecycler);
        adapter.addView(museumRecycler);
        mViewpager.setAdapter(adapter);
        mIndicator.setViewPager(mViewpager);

        mIndicator.setIndicatorStrategy(
                new AnchorIndicatorStrategy(
                        mIndicator,
                        adapter.getCount()
                )
        );

        // The offscreen limit equals the page count, so the ViewPager keeps both lists attached
        // when switching tabs.
        mViewpager.setOffscreenPageLimit(adapter.getCount());

        // The gallery starts as the list whose scrolling ProfileView coordinates with the header.
        // onPageSelected swaps it later.
        mProfileView.setCurrentRecyclerView(galleryRecycler);

        // The cast assumes the profile view sits in a FrameLayout. Other users' profiles get a
        // bottom margin of one title-bar height; the own profile gets none.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProfileView.getLayoutParams();
        if (thisIsNotMe) {
            mFollowButton.setVisibility(View.VISIBLE);
            mEditButton.setVisibility(View.GONE);
            layoutParams.setMargins(0, 0, 0, DimenUtils.getDimensionPixelSize(getActivity(), R.dimen.title_bar_height));
        } else {
            mFollowButton.setVisibility(View.GONE);
            mEditButton.setVisibility(View.VISIBLE);
            layoutParams.setMargins(0, 0, 0, 0);
        }
        mProfileView.setLayoutParams(layoutParams);
        mAppBar.setOnOffsetListener(new ButterAppBar.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged() {
                // A negative app-bar y means the header is being scrolled up. The cover moves with
                // it and its height is kept at the app-bar height minus the stats height plus the
                // corner radius.
                float appBarY = mAppBar.getY();
                if (appBarY < 0) {
                    mCover.setY(appBarY);
                    if (mCover.getHeight() != mAppBar.getHeight() - mUserStats.getHeight()) {
                        ViewGroup.LayoutParams lp = mCover.getLayoutParams();
                        lp.height = mAppBar.getHeight() - mUserStats.getHeight() + mCornerSize;
                        mCover.setLayoutParams(lp);
                    }
                    // Collapse progress is the scrolled distance over the collapsible height.
                    // Example: app bar 800, stats 200, y = -360 gives 360/600 = 0.6, so both
                    // alphas become (0.6 - 0.4)/0.5 = 0.4.
                    float progressRate = Math.abs(appBarY) / (mAppBar.getHeight() - mUserStats.getHeight());
                    // Below 0.4 everything is transparent and light; at 0.9 or more everything is
                    // opaque and dark. In between only the alphas change, so the title keeps
                    // whichever style was set last.
                    if (progressRate < 0.4) {
                        setTitleBarAlpha(0);
                        setOverlayAlpha(0);
                        updateTitleStyle(true, thisIsNotMe);
                    } else if (0.4 <= progressRate && progressRate < 0.9) {
                        setTitleBarAlpha((progressRate - 0.4F) / 0.5F);
                        setOverlayAlpha((progressRate - 0.4F) / 0.5F);
                    } else {
                        setTitleBarAlpha(1);
                        setOverlayAlpha(1);
                        updateTitleStyle(false, thisIsNotMe);
                    }
                } else {
                    // When y is zero or positive, the cover is pinned at the top and grows by y
                    // pixels. For example, y = 50 makes it 50 px taller than at rest.
                    mCover.setY(0);
                    updateTitleStyle(true, thisIsNotMe);
                    setOverlayAlpha(0);
                    setTitleBarAlpha(0);
                    ViewGroup.LayoutParams lp = mCover.getLayoutParams();
                    lp.height = mAppBar.getHeight() - mUserStats.getHeight() + (int) appBarY + mCornerSize;
                    mCover.setLayoutParams(lp);
                }

            }
        });

        // A pull to refresh asks the presenter to reload. onLoadStart shows the spinner in place
        // of the more button.
        mProfileView.setOnRefreshListener(new ProfileView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshData();
            }

            @Override
            public void onLoadStart() {
                setLoading(true);
            }
        });

        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Any position other than the two tab indices is recorded but leaves the current
                // list unchanged.
                currentTab = position;
                switch (currentTab) {
                    case TAB_GALLERY: {
                        mProfileView.setCurrentRecyclerView(galleryRecycler);
                        break;
                    }
                    case TAB_MUSEUM: {
                        mProfileView.setCurrentRecyclerView(museumRecycler);
                        break;
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });

        // When the gallery reaches its end, the presenter gets updateFollow(false). reloadGallery
        // passes true instead.
        galleryLoadMoreListener = new LoadMoreListener(getActivity()) {
            @Override
            public void onLoadMore() {
                presenter.updateFollow(false);
            }
        };

        galleryRecycler.addOnScrollListener(galleryLoadMoreListener);
        galleryRecycler.addOnScrollListener(new FeedAdScrollListener());

        galleryAdapter = new FeedAdapter(getActivity());
        galleryAdapter.setLayoutMode(FeedAdapter.LayoutMode.DOUBLE);
        galleryRecycler.setAdapter(galleryAdapter);
        RecyclerUtils.setup(galleryRecycler);

        // Another user's gallery uses a key built from their uid with a back icon. The own profile
        // uses the default key with a settings icon.
        final String requestKey;
        if (thisIsNotMe) {
            requestKey = FeedRequestKeys.otherProfileKey(uid);
            mLeftTopView.setImageResource(R.drawable.menu_btn_back_bright);
        } else {
            requestKey = FeedRequestKeys.buildDefaultKey();
            mLeftTopView.setImageResource(R.drawable.profile_btn_settings);
        }

        final FeedRequestContext galleryContext = FeedRequestContext.findOrCreateDefault(requestKey);

        // Detaches any listener left by an earlier showProfile call, so repeated calls don't stack
        // listeners on old contexts.
        removeGalleryListener();
        galleryFeedContext = galleryContext;
        galleryFeedListener = new RealmChangeListener<FeedRequestContext>() {

            // State belongs to this listener instance. While the list stays empty the placeholder
            // background is set. The first non-empty change clears it and ends the checks, so
            // later empty changes do not bring the placeholder back.
            private boolean firstLoad = true;

            @Override
            public void onChange(FeedRequestContext context) {
                // Once the context is invalid, every listener on it is removed and the change is
                // ignored.
                if (!context.isValid()) {
                    galleryContext.removeAllChangeListeners();
                    return;
                }
                if (firstLoad) {
                    if (context.getImageList().isEmpty()) {
                        setDefaultBackground();
                    } else {
                        firstLoad = false;
                        shouldLazyInit();
                    }
                }

            }
        };
        galleryContext.addChangeListener(galleryFeedListener);

        galleryAdapter.bindFeedList(galleryContext);

        museumLoadMoreListener = new LoadMoreListener(getActivity()) {
            @Override
            public void onLoadMore() {
                presenter.setPrivateImageVisible(false);
            }
        };

        museumRecycler.addOnScrollListener(museumLoadMoreListener);
        museumRecycler.addOnScrollListener(new FeedAdScrollListener());

        museumAdapter = new FeedAdapter(getActivity());
        museumAdapter.setLayoutMode(FeedAdapter.LayoutMode.DOUBLE);
        museumRecycler.setAdapter(museumAdapter);
        RecyclerUtils.setup(museumRecycler);

        // The museum list is keyed by the user's favorites key. If bindFeedList returns false, it
        // shows the placeholder, and no listener exists to clear it later.
        final String category = FeedRequestKeys.toFavoriteKey(uid);
        FeedRequestContext museumContext = FeedRequestContext.findOrCreateDefault(category);
        if (!museumAdapter.bindFeedList(museumContext)) {
            museumRecycler.setBackgroundResource(R.drawable.mine_pic_0);
        }

        mTabLove.setTypeface(TypefaceUtils.getNumberTypeface());
        mTabFans.setTypeface(TypefaceUtils.getNumberTypeface());
        mTabGalleryTv.setTypeface(TypefaceUtils.getNumberTypeface());
        mTabMuseumTv.setTypeface(TypefaceUtils.getNumberTypeface());
        // The museum tab count starts as the context's page index. showUserInfo later replaces it
        // with the favorite count.
        mTabMuseumTv.setText(String.valueOf(museumContext.getPageIndex()));

        mWebsite.setTypeface(TypefaceUtils.getNumberTypeface());
    }

    private void shouldLazyInit() {
        //in case that galleryRecycler is not init
        if (galleryRecycler != null) {
            // Resource 0 removes the placeholder background once gallery content exists.
            galleryRecycler.setBackgroundResource(0);
        }
    }

    private void setDefaultBackground() {
        if (galleryRecycler != null) {
            galleryRecycler.setBackgroundResource(R.drawable.mine_pic_0);
        }
    }

    private void reloadGallery() {
        presenter.updateFollow(true);
    }

    @Override
    public void accept(ProfileContract.ProfilePresenter presenter) {
        PasteurLog.info(TAG4, "set presenter, activity: " + getActivity());
        this.presenter = presenter;
        // Starts the presenter only if the view already exists. Otherwise performLazyInit starts
        // it later.
        if (!initialized && getViewCreated()) {
            this.presenter.start();
            initialized = true;
        }
    }

    private void setTitleBarAlpha(float alpha) {
        int color = ContextCompat.getColor(getActivity(), R.color.yellow);

        // Scales alpha from 0..1 to 0..255 over the yellow color, so 0.4 gives an alpha of 102.
        color = Color.argb((int) (255 * alpha), Color.red(color), Color.green(color), Color.blue(color));
        mTitleBar.setBackgroundColor(color);
    }

    private void setOverlayAlpha(float alpha) {
        if (overlayView != null) {
            overlayView.setAlpha(alpha);
        }
    }

    private void updateTitleStyle(boolean lightMode, boolean thisIsNotMe) {
        // Returns early when the style is unchanged, so repeated offset callbacks don't reset
        // colors and icons.
        if (this.lightMode == lightMode) {
            return;
        }

        this.lightMode = lightMode;
        // Light style: white name, spinner and more-button tint, status-bar light mode off, and
        // the bright back or settings icon. The dark style below uses gray and the darker icons.
        if (lightMode) {
            mUserName.setTextColor(mLightColor);

            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mLightColor));
            mMore.setTintColor(mLightColor);
            statusBarHelper.setLightMode(false);
            if (thisIsNotMe) {
                mLeftTopView.setImageResource(R.drawable.menu_btn_back_bright);
            } else {
                mLeftTopView.setImageResource(R.drawable.profile_btn_settings);
            }
        } else {
            mUserName.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));

            mMore.setTintColor(mDarkColor);
            mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(mDarkColor));
            statusBarHelper.setLightMode(true);
            if (thisIsNotMe) {
                mLeftTopView.setImageResource(R.drawable.menu_btn_back);
            } else {
                mLeftTopView.setImageResource(R.drawable.profile_btn_settings_grey);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PasteurLog.info(TAG4, "onCreateView, activity: " + getActivity());
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        final Bundle arguments = getArguments();
        // When the "is_individual_activity" argument is true, the user is marked visible as soon
        // as the view is created.
        if (arguments != null && arguments.containsKey("is_individual_activity")) {
            final boolean isIndivActivity = arguments.getBoolean("is_individual_activity");
            PasteurLog.info(TAG4, "has key: is_individual_activity, value is " + isIndivActivity);
            if (isIndivActivity) {
                markUserVisible();
            }
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        PasteurLog.info(TAG4, "request code:" + requestCode);
        switch (requestCode) {
            case REQUEST_PICK_IMAGE: {
                // The picked image's URI string is uploaded as the new profile background. A
                // result without data is dropped.
                if (data != null && data.getData() != null) {
                    presenter.uploadBackground(data.getData().toString());
                }
                break;
            }
            // Last case, so it needs no break. The edit and settings screens both land here and
            // trigger a refresh.
            case REQUEST_SETTINGS: {
                presenter.refreshData();
            }
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // The spinner and the more button take turns in the same spot: exactly one of them is
        // visible.
        if (loading) {
            mProgressBar.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.GONE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFollowButton() {
        // Opens the media picker. Its result comes back under REQUEST_PICK_IMAGE and is uploaded
        // as the background.
        Intent intent = IntentFactory.getMediaPickerIntent(getActivity(), false, true, false);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    public void showFollowing() {
        getActivity().finish();
    }

    @Override
    public void showFollowUpdate(boolean isEnd) {
        // isEnd turns off further loading. reset lets the next scroll to the bottom trigger
        // onLoadMore again. showPrivateImage does the same for the museum list.
        galleryAdapter.hideFooter();
        galleryLoadMoreListener.setHasMore(!isEnd);
        galleryLoadMoreListener.reset();
    }

    @Override
    public void showPrivateImage(boolean isEnd) {
        museumAdapter.hideFooter();
        museumLoadMoreListener.setHasMore(!isEnd);
        museumLoadMoreListener.reset();
    }

    @Override
    public void showMenu(@NonNull User user) {
        FollowDialog followDialog = new FollowDialog();
        // Any change made in the dialog reloads the gallery from the start through
        // updateFollow(true).
        followDialog.setup(getActivity(), user, new FollowDialog.FollowDialogListener() {
            @Override
            public void onChanged() {
                reloadGallery();
            }
        });
        followDialog.show(getFragmentManager(), followDialog.getTag());
    }

    @Override
    public RecyclerView getRecyclerView() {
        // Always returns null.
        return null;
    }

    @Override
    public String getPageName() {
        return TAG4;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProfileEvent event) {
        // Runs on the main thread for each ProfileEvent. It always reloads the profile, and
        // refreshes data only when the event asks for a reload.
        presenter.loadProfile();
        if (event.needsReload()) {
            presenter.refreshData();
        }
    }
}
