/*
 * Shows an upload in progress as a feed item: a poster image from a local file, a ring progress
 * view with a percentage text, and retry and cancel controls. ButterKnife binds the views in
 * onFinishInflate. After that, updateContent redraws everything from the current FeedUpload, which
 * it reads through getFeedObject on each call. Retry and cancel pass the upload's managed id to
 * UploadManager. When poster is set, onMeasure makes the item square.
 */
package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.feed.FeedUpload;
import com.by.butter.camera.entity.upload.UploadMetaInfo;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.RingProgressView;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import app.model.AccountManager;
import app.feed.inject.FeedItemView;
import app.shared.base.core.upload.UploadManager;

public class FeedViewItemUpload extends FeedItemView<FeedUpload> {

    @BindView(R.id.item_upload_text)
    public TextView mUploadText;

    @BindView(R.id.retry_upload_image)
    public ImageView mRetryUpload;

    @BindView(R.id.upload_hint)
    public TextView mUploadHint;

    @BindView(R.id.item_upload_progressbar)
    public RingProgressView mRingProgressView;

    @BindView(R.id.item_poster)
    public ButterDraweeView mPoster;

    /**
     * This binding is optional: the field is null when the inflated layout lacks the id, so
     * updateContent checks it before use.
     */
    @BindView(R.id.item_portrait)
    @Nullable
    public MembershipAvatar mPortrait;

    @BindView(R.id.item_screen_name)
    @Nullable
    public TextView mName;

    /**
     * Last URI handed to mPoster; updateContent compares against it to avoid reloading the same
     * image.
     */
    public String placeholderUri;

    /**
     * Read only in onMeasure.
     */
    public boolean poster;

    public FeedViewItemUpload(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prefers the placeholder image file URI and falls back to the image file URI when the
     * placeholder is null.
     */
    private String getPlaceholderImageFileUri() {
        return getFeedObject().getPlaceholderImageFileUri() == null ? getFeedObject().getImageFileUri()
                : getFeedObject().getPlaceholderImageFileUri();
    }

    @Override
    public void updateContent() {
        String uri = getPlaceholderImageFileUri();
        // A null URI never matches, so it is passed on every call. A non-null URI is passed only
        // when it differs from the last one.
        if (uri == null || !uri.equals(placeholderUri)) {
            placeholderUri = uri;
            // The five-argument call is used when the URI came from the image-file fallback rather
            // than from the placeholder.
            if (getFeedObject().getPlaceholderImageFileUri() == null) {
                mPoster.setImageUri(placeholderUri, false, true, null, true);
            } else {
                mPoster.setImageUri(placeholderUri, false, true);
            }
        }

        UploadMetaInfo meta = getFeedObject().getUploadMetaInfo();
        // Without upload metadata the poster is shown square.
        float aspect = meta != null ? meta.getAspectRatio() : 1f;
        mPoster.setAspectRatio(aspect);

        // Each handled state sets every view it shows. State 1 and unknown states change nothing,
        // so the views keep what the previous call set.
        switch (getFeedObject().getState()) {
            case 0:
                // uploading
                mRetryUpload.setVisibility(View.GONE);
                mUploadHint.setText(getContext().getText(R.string.uploading));
                mUploadText.setVisibility(View.VISIBLE);
                // Progress is a fraction scaled to a whole percent by truncation; for example,
                // 0.456 gives 45.
                final int paress = (int) (getFeedObject().getProgress() * 100f);
                mRingProgressView.setProgress(paress, true);
                mUploadText.setText(getContext().getString(R.string.upload_uping_text, paress));
                break;
            case 3:
                // upload done, creating the post
                mRetryUpload.setVisibility(View.GONE);
                mUploadHint.setText(getContext().getText(R.string.creating));
                mUploadText.setVisibility(View.VISIBLE);
                // The upload itself is finished in this state, so the ring and the text are pinned
                // at 100 whatever the stored progress says.
                mRingProgressView.setProgress(100, true);
                mUploadText.setText(getContext().getString(R.string.upload_uping_text, 100));
                break;
            case 2:
                // failed, retry is offered
                mRetryUpload.setVisibility(View.VISIBLE);
                mUploadText.setVisibility(View.GONE);
                mUploadHint.setText(getContext().getString(R.string.upload_failure_text));
                // Resets the ring to empty without animation.
                mRingProgressView.setProgress(0, false);
                break;
            case 1:
            default:
        }
        // Name and avatar come from the current account, not from the upload object.
        if (mName != null) {
            mName.setText(AccountManager.CurrentRegion.getCurrentUser().getName());
        }
        if (mPortrait != null) {
            mPortrait.setUser(AccountManager.CurrentRegion.getCurrentUser());
        }
    }

    public boolean isPoster() {
        return poster;
    }

    public void setPoster(boolean poster) {
        this.poster = poster;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here because the children exist only after inflation. A call to
        // updateContent before this point would hit null fields.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.retry_upload_image)
    public void onClickRetry() {
        // Acts only in the failed state, which is also the only state in which the retry image is
        // made visible.
        if (2 == getFeedObject().getState()) {
            UploadManager.instance.retry(getFeedObject().getManagedId(), null);
        }
    }

    @OnClick(R.id.cancel_upload)
    public void onClickCancel() {
        // Returns without cancelling when the feed object reports itself invalid, so a cancel tap
        // on such an item does nothing.
        if (!getFeedObject().isValid()) {
            return;
        }
        UploadManager.instance.cancel(getFeedObject().getManagedId(), true);
    }

    // As a poster the item is measured square, its height taken from the width spec.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, poster ? widthMeasureSpec : heightMeasureSpec);
    }
}
