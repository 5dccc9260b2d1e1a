/*
 * Connects the dialog's annotated fields to views in the inflated layout and wires the cancel
 * button to onClickCancel through a debouncing click listener. The constructor finds each required
 * view by id and casts it, failing if one is absent. unbind clears those fields and the click
 * listener and can succeed only once.
 */
package com.by.butter.camera.util.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ButterBottomSheetDialog_ViewBinding implements Unbinder {
    public ButterBottomSheetDialog target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    public View cancelView;

    @UiThread
    public ButterBottomSheetDialog_ViewBinding(final ButterBottomSheetDialog target, View source) {
        this.target = target;

        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'mTitleTextView'",
                TextView.class);
        target.mTitleLine = Utils.findRequiredView(source, R.id.dialog_title_line, "field 'mTitleLine'");
        target.mActionsContainer = Utils.findRequiredViewAsType(source, R.id.dialog_actions, "field 'mActionsContainer'",
                ViewGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'mCancelView' and method 'onClickCancel'");
        target.mCancelView = Utils.castView(view, R.id.dialog_cancel, "field 'mCancelView'", TextView.class);
        cancelView = view;
        // Debouncing drops rapid repeat taps, so onClickCancel and its dismiss are not run twice
        // by one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ButterBottomSheetDialog target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one already cleared target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleTextView = null;
        target.mTitleLine = null;
        target.mActionsContainer = null;
        target.mCancelView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
