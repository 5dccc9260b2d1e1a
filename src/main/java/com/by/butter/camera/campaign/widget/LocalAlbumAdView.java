/*
 * Displays one app ad in a local-album layout. After inflation, the child views and dimension
 * resources are bound into the fields, and bindAd then fills them from an AppAdInfo. Each optional
 * part (title, description, vendor logo, button) is hidden when the model gives no value. The
 * title's line count and text size switch depending on whether a description is shown. bindAd
 * relies on onFinishInflate having run first, because it uses the bound fields directly.
 */
package com.by.butter.camera.campaign.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import app.ad.info.AppAdInfo;
import ads.ui.AdContainerView;

public class LocalAlbumAdView extends AdContainerView<AppAdInfo> {

    @BindView(R.id.ad_icon)
    public ButterDraweeView mIconView;

    @BindView(R.id.ad_vendor_logo)
    public ImageView mVendorLogoView;

    @BindView(R.id.ad_title)
    public TextView mTitleView;

    @BindView(R.id.ad_desc)
    public TextView mDescView;

    @BindView(R.id.ad_button)
    public TextView mButton;

    /**
     * Dimensions bound here are in pixels, which is why the text sizes below are applied with
     * COMPLEX_UNIT_PX.
     */
    @BindDimen(R.dimen.ad_icon_max_dimension)
    public int mAdIconSize;

    @BindDimen(R.dimen.common_text_size_normal)
    public int mNormalTextSize;

    @BindDimen(R.dimen.common_text_size_medium)
    public int mTitleTextSize;

    @BindDimen(R.dimen.common_radius_app_icon)
    public int mLargeRadius;

    @BindDimen(R.dimen.card_radius_small)
    public int mNormalRadius;

    public LocalAlbumAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding must follow super.onFinishInflate so that the children exist; calling bindAd
        // before this point would hit null fields.
        ButterKnife.bind(this);
    }

    @Override
    public void bindAd(@NonNull AppAdInfo model) {
        String title = model.getTitle();
        if (TextUtils.isEmpty(title)) {
            mTitleView.setVisibility(GONE);
        } else {
            mTitleView.setVisibility(VISIBLE);
            mTitleView.setText(title);
        }

        String desc = model.getDesc();
        // Without a description, the title gets two lines at the normal text size to fill the
        // space; with one, it is cut to a single line at the medium size.
        if (TextUtils.isEmpty(desc)) {
            mDescView.setVisibility(GONE);
            mTitleView.setMaxLines(2);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
        } else {
            mDescView.setVisibility(VISIBLE);
            mDescView.setText(desc);
            mTitleView.setMaxLines(1);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        }

        // The model's rating value is used as the icon aspect ratio. A ratio of exactly 1 selects
        // mLargeRadius below, while any other value, such as 1.5, selects mNormalRadius.
        float ratio = model.getRating();
        mIconView.setImageUri(model.getIconUrl(), false, false, mAdIconSize);
        mIconView.setAspectRatio(ratio);
        GenericDraweeHierarchy hierarchy = mIconView.getHierarchy();
        // If the hierarchy is null, the icon keeps whatever rounding it already had.
        if (hierarchy != null) {
            // square icons use the larger app-icon corner radius
            hierarchy.setRoundingParams(ratio == 1 ? RoundingParams.fromCornersRadius(mLargeRadius) : RoundingParams.fromCornersRadius(mNormalRadius));
        }

        // A resource id of 0 means no resource, so 0 hides the logo instead of calling
        // setImageResource with an invalid id.
        if (model.getIconRes() != 0) {
            mVendorLogoView.setVisibility(VISIBLE);
            mVendorLogoView.setImageResource(model.getIconRes());
        } else {
            mVendorLogoView.setVisibility(GONE);
        }

        // The button text comes from a string resource id; as with the logo, 0 hides the button.
        if (model.getTitleRes() != 0) {
            mButton.setVisibility(VISIBLE);
            mButton.setText(model.getTitleRes());
        } else {
            mButton.setVisibility(GONE);
        }

    }
}
