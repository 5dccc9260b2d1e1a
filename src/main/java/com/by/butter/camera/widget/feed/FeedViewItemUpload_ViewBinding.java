/*
 * Binds FeedViewItemUpload's progress, hint, poster and retry views, plus its optional name and
 * portrait views, to its fields. It wires the retry and cancel views to onClickRetry and
 * onClickCancel. Portrait and name are looked up as optional, so layouts without them still bind
 * and leave those fields null. unbind reverses every assignment and may run only once.
 */
package com.by.butter.camera.widget.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.MembershipAvatar;
import com.by.butter.camera.widget.RingProgressView;
import com.by.butter.camera.widget.styled.ButterDraweeView;

public class FeedViewItemUpload_ViewBinding implements Unbinder {

    public FeedViewItemUpload target;

    /**
     * The cancel view has no field on the target, so this is its only reference.
     */
    public View viewCancel;

    public View viewRetry;

    @UiThread
    public FeedViewItemUpload_ViewBinding(FeedViewItemUpload target) {
        // Searches the item's own view tree for every id.
        this(target, target);
    }

    @UiThread
    public FeedViewItemUpload_ViewBinding(final FeedViewItemUpload target, View source) {
        this.target = target;

        target.mUploadText = Utils.findRequiredViewAsType(source, R.id.item_upload_text, "field 'mUploadText'", TextView.class);
        // Retry is both a field and a click target, so the untyped view is kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.retry_upload_image,
                "field 'mRetryUpload' and method 'onClickRetry'");
        target.mRetryUpload = Utils.castView(view, R.id.retry_upload_image, "field 'mRetryUpload'", ImageView.class);
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRetry();
            }
        });
        target.mUploadHint = Utils.findRequiredViewAsType(source, R.id.upload_hint, "field 'mUploadHint'", TextView.class);
        target.mRingProgressView = Utils.findRequiredViewAsType(source, R.id.item_upload_progressbar, "field 'mRingProgressView'", RingProgressView.class);
        target.mPoster = Utils.findRequiredViewAsType(source, R.id.item_poster, "field 'mPoster'", ButterDraweeView.class);
        // Returns null instead of throwing when the id is absent from the source tree.
        target.mPortrait = Utils.findOptionalViewAsType(source, R.id.item_portrait, "field 'mPortrait'", MembershipAvatar.class);
        target.mName = Utils.findOptionalViewAsType(source, R.id.item_screen_name, "field 'mName'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.cancel_upload, "method 'onClickCancel'");
        viewCancel = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Marked CallSuper because the class is not final; an overriding subclass must still call
        // this to clear the target and the listeners.
        FeedViewItemUpload target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the field first makes a second call fail at the check above.
        this.target = null;
        target.mUploadText = null;
        target.mRetryUpload = null;
        target.mUploadHint = null;
        target.mRingProgressView = null;
        target.mPoster = null;
        target.mPortrait = null;
        target.mName = null;

        // Removing the listeners drops their hold on the target.
        viewRetry.setOnClickListener(null);
        viewRetry = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
