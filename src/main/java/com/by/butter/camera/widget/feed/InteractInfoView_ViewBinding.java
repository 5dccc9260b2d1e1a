/*
 * Binds an InteractInfoView's left and right texts, separator dot, end text, footer, comment
 * layout and three comment text views, and routes clicks to five handler methods. Each of the
 * three comment views is found twice. The first lookup attaches a listener that calls the shared
 * comments handler; the second fills target.commentViews in the order comment0, comment1,
 * comment2. Two pixel sizes are also read from resources into padding fields. unbind clears the
 * bound fields and the six listeners but leaves the padding values.
 */
package com.by.butter.camera.widget.feed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.HyperlinkTextView;

public class InteractInfoView_ViewBinding implements Unbinder {

    public InteractInfoView target;

    /**
     * These View fields keep the six clicked views so unbind can remove their listeners.
     */
    public View viewLeft;

    public View viewRight;

    public View viewAllComment;

    /**
     * All three comment views send their clicks to one handler method, which receives no argument
     * saying which comment was tapped.
     */
    public View viewComment0;

    public View viewComment1;

    public View viewComment2;

    @UiThread
    public InteractInfoView_ViewBinding(InteractInfoView target) {
        // Searches the view's own tree for every id.
        this(target, target);
    }

    @UiThread
    public InteractInfoView_ViewBinding(final InteractInfoView target, View source) {
        this.target = target;

        // left is both a field and a click target, so it is found untyped, cast for the field, and
        // kept here for unbind.
        View view = Utils.findRequiredView(source, R.id.interact_info_left_text,
                "field 'left' and method 'onClickLeft$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.left = Utils.castView(view, R.id.interact_info_left_text, "field 'left'", TextView.class);
        viewLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickLeft$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        // dot and leftAndRight are stored as untyped Views, so no class check applies to them.
        target.dot = Utils.findRequiredView(source, R.id.image_likes_text_dot, "field 'dot'");
        View view1 = Utils.findRequiredView(source, R.id.interact_info_right_text,
                "field 'right' and method 'onClickRight$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.right = Utils.castView(view1, R.id.interact_info_right_text, "field 'right'", TextView.class);
        viewRight = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRight$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", TextView.class);
        target.leftAndRight = Utils.findRequiredView(source, R.id.left_right_layout, "field 'leftAndRight'");
        target.footerContent = Utils.findRequiredViewAsType(source, R.id.picture_footer_content, "field 'footerContent'", HyperlinkTextView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.picture_details_comment_layout, "field 'commentLayout'", LinearLayout.class);
        // The same view is stored on the target as viewAllCommentView and here as viewAllComment.
        View view2 = Utils.findRequiredView(source, R.id.btn_all_comment_layout,
                "field 'viewAllCommentView' and method 'onClickAllComment$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        target.viewAllCommentView = view2;
        viewAllComment = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAllComment$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        // Only a listener is attached here; the typed reference reaches the target later through
        // commentViews.
        View view3 = Utils.findRequiredView(source, R.id.picture_details_comment0,
                "method 'onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        viewComment0 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.picture_details_comment1,
                "method 'onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        viewComment1 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.picture_details_comment2,
                "method 'onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release'");
        viewComment2 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickComments$ButterCam_6_2_0_1469_newAppIdMinSdkVersion19Release();
            }
        });
        // findRequiredViewAsType never returns null, so the filtered list always holds the three
        // views, at indexes 0 to 2 in this order.
        target.commentViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, R.id.picture_details_comment0, "field 'commentViews'", HyperlinkTextView.class),
                Utils.findRequiredViewAsType(source, R.id.picture_details_comment1, "field 'commentViews'", HyperlinkTextView.class),
                Utils.findRequiredViewAsType(source, R.id.picture_details_comment2, "field 'commentViews'", HyperlinkTextView.class));

        // Resources come from the source view's context. getDimensionPixelSize turns each
        // dimension into whole pixels, rounding and keeping at least one pixel for a non-zero
        // size.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.horizontalPadding = res.getDimensionPixelSize(R.dimen.picdetails_item_margin);
        target.verticalPadding = res.getDimensionPixelSize(R.dimen.feed_item_small_divider);
    }

    @Override
    @CallSuper
    public void unbind() {
        InteractInfoView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // horizontalPadding and verticalPadding are not reset here; only view references are
        // cleared.
        this.target = null;
        target.left = null;
        target.dot = null;
        target.right = null;
        target.end = null;
        target.leftAndRight = null;
        target.footerContent = null;
        target.commentLayout = null;
        target.viewAllCommentView = null;
        target.commentViews = null;

        viewLeft.setOnClickListener(null);
        viewLeft = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewAllComment.setOnClickListener(null);
        viewAllComment = null;
        // Each comment view has its own listener instance, so each one is cleared separately.
        viewComment0.setOnClickListener(null);
        viewComment0 = null;
        viewComment1.setOnClickListener(null);
        viewComment1 = null;
        viewComment2.setOnClickListener(null);
        viewComment2 = null;
    }
}
