/*
 * Shows a bottom sheet of text action rows with an optional title and a cancel button, and reports
 * taps to one listener. A Builder collects the title, cancel text, actions and the cancelable and
 * hideable flags, then copies them into a new fragment. The fragment reads those fields when its
 * view is created. onCreateView inflates the layout, binds views, adds one row per action and
 * computes a peek height, which onActivityCreated then applies to the sheet's behavior. Row taps
 * report their position; the cancel button and framework cancels report onCancel, and dismissals
 * report onDismiss.
 */
package com.by.butter.camera.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import app.shared.common.core.util.measure.MeasureUtils;

import com.by.butter.camera.ButterApplication;
import com.by.butter.camera.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ButterBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Each pair is a label and whether it is drawn in red. The order here fixes the index passed
     * to onAction, and the list must be filled before onCreateView reads it.
     */
    public List<Pair<String, Boolean>> actions = new LinkedList<>();
    public String cancelText;
    public String title;
    public ActionListener listener;
    public boolean hideable = true;
    /**
     * Written by onCreateView and read in onActivityCreated, so it stays zero until the view
     * exists.
     */
    public int peekHeight;

    private void applyCancelText() {
        if (cancelText != null) {
            mCancelView.setText(cancelText);
        }
    }

    private void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    private void applyTitle() {
        // A null title hides both the title text and its separator line.
        if (title == null) {
            mTitleTextView.setVisibility(View.GONE);
            mTitleLine.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(title);
        }
    }

    private void setCancelText(@NonNull String cancelText) {
        this.cancelText = cancelText;
    }

    private void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back-press and outside-touch cancelling both follow the fragment's cancelable flag,
        // which the Builder sets before the dialog is created.
        dialog.setCanceledOnTouchOutside(isCancelable());
        dialog.setCancelable(isCancelable());
        Window window = dialog.getWindow();
        if (window != null) {
            // Lets the dialog window draw under a translucent status bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return dialog;
    }

    private void addAction(@NonNull String action, boolean red) {
        actions.add(new Pair<>(action, red));
    }

    private void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reached for framework cancels such as back press or an outside tap; the cancel button
        // reports onCancel itself, since its dismiss() call does not come through here.
        if (listener != null) {
            listener.onCancel();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.dialog_cancel)
    public void onClickCancel() {
        if (listener != null) {
            listener.onCancel();
        }
        // The listener hears onCancel before dismissing starts, so onCancel precedes onDismiss for
        // this button.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Runs after onCreateView, so dialogView and peekHeight are already set. The sheet
            // container is the inflated view's parent, and its background is cleared so only the
            // layout's own background shows.
            ViewParent parent = dialogView.getParent();
            if (parent != null && parent instanceof View) {
                View view = (View) parent;
                view.setBackground(null);
                // from() throws IllegalArgumentException when the parent has no
                // BottomSheetBehavior; the catch then leaves peek height and hideable at their
                // defaults and the dialog still shows.
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view);
                behavior.setPeekHeight(peekHeight);
                behavior.setHideable(hideable);
            }
        } catch (IllegalArgumentException ignore) {
            // Ignore
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        dialogView = inflater.inflate(R.layout.dialog_bottom_layout, container, false);
        ButterKnife.bind(this, dialogView);
        addActionButtons(inflater);
        applyTitle();
        applyCancelText();

        // Removes the last child view inside the last action row. With no actions the container is
        // empty and nothing is removed; each row is inflated as a ViewGroup, so the cast holds.
        if (mActionsContainer.getChildCount() > 0) {
            ViewGroup last = (ViewGroup) mActionsContainer
                    .getChildAt(mActionsContainer.getChildCount() - 1);
            if (last.getChildCount() > 0) {
                last.removeViewAt(last.getChildCount() - 1);
            }
        }
        // Calculate peek height
        mTitleTextView.measure(MeasureUtils.UNSPECIFIED_SPEC, MeasureUtils.UNSPECIFIED_SPEC);
        // Both views are measured with an unspecified size, so each reports its natural height.
        // Example: content 400 px and title 60 px give a peek height of 460 px.
        dialogView.measure(MeasureUtils.UNSPECIFIED_SPEC, MeasureUtils.UNSPECIFIED_SPEC);
        int dialogHeightInContentArea = dialogView.getMeasuredHeight();
        int titleHeight = mTitleTextView.getMeasuredHeight();
        peekHeight = dialogHeightInContentArea + titleHeight;

        return dialogView;
    }

    private void addActionButtons(LayoutInflater inflater) {
        for (Pair<String, Boolean> action : actions) {
            View button = createActionButton(inflater, action.first, action.second);
            // Rows are added in list order, so a row's child index equals its position in actions.
            mActionsContainer.addView(button);
        }
    }

    private View createActionButton(LayoutInflater inflater, String text, boolean red) {
        ViewGroup parent = (ViewGroup) inflater
                .inflate(R.layout.dialog_sheet_button, null, false);
        TextView textView = parent.findViewById(R.id.content_text);
        textView.setText(text);
        if (red) {
            // The red color is resolved through the application instance rather than the
            // fragment's context.
            textView.setTextColor(ContextCompat.getColor(ButterApplication.getInstance(),
                    R.color.important_red));
        }
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instrumentation enter and exit calls bracket the whole click handler.
                NBSActionInstrumentation.onClickEventEnter(view, this);

                // The sheet is dismissed before the listener hears of the tap. The index is the
                // row's position in the container, so the third action added reports 2.
                dismiss();

                if (listener != null) {
                    listener.onAction(mActionsContainer.indexOfChild(view));
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return parent;
    }

    /**
     * onAction gets a zero-based row index; onCancel covers the cancel button and framework
     * cancels; onDismiss covers dismissals.
     */
    public interface ActionListener {
        void onAction(int index);

        void onCancel();

        void onDismiss();
    }

    /**
     * No-op implementation, so callers can override only the callbacks they need.
     */
    public static class EmptyActionListener implements ActionListener {
        @Override
        public void onAction(int index) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Set by ButterKnife.bind in onCreateView and null before it, as are the other bound views.
     */
    @BindView(R.id.dialog_title)
    public TextView mTitleTextView;

    @BindView(R.id.dialog_title_line)
    public View mTitleLine;

    @BindView(R.id.dialog_actions)
    public ViewGroup mActionsContainer;

    @BindView(R.id.dialog_cancel)
    public TextView mCancelView;

    /**
     * Root of the inflated layout, kept so onActivityCreated can reach the sheet container through
     * its parent.
     */
    public View dialogView;

    public static class Builder {
        /**
         * Collected in call order. Labels given as resource ids are resolved at once with the
         * builder's context.
         */
        public List<Pair<String, Boolean>> actions = new ArrayList<>();
        public boolean cancelable = true;
        public boolean hideable = true;
        /**
         * Used only to resolve string resources; build() returns null when it is null.
         */
        public Context context;
        public ActionListener listener;
        public String cancelText;
        public String title;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder listener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder cancelText(@NonNull String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder title(@Nullable String title) {
            this.title = title;
            return this;
        }

        public Builder addAction(@NonNull String action) {
            // Actions added without a flag use the normal text color.
            return addAction(action, false);
        }

        public Builder cancelText(@StringRes int cancelText) {
            this.cancelText = context.getString(cancelText);
            return this;
        }

        public Builder title(@StringRes int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder addAction(@StringRes int action) {
            return addAction(action, false);
        }

        public Builder hideable(boolean hideable) {
            this.hideable = hideable;
            return this;
        }

        public Builder addAction(@NonNull String action, boolean red) {
            actions.add(new Pair<>(action, red));
            return this;
        }

        public Builder addAction(@StringRes int action, boolean red) {
            actions.add(new Pair<>(context.getString(action), red));
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ButterBottomSheetDialog build() {
            // Callers must check for null, since no dialog is made without a context.
            if (context == null) {
                return null;
            }

            ButterBottomSheetDialog dialog = new ButterBottomSheetDialog();
            dialog.setCancelable(cancelable);

            dialog.setTitle(this.title);
            dialog.setHideable(this.hideable);

            // When no cancel text was given, the layout's own cancel label is kept.
            if (cancelText != null) {
                dialog.setCancelText(this.cancelText);
            }

            // Actions are copied into the dialog's own list, so later builder changes do not reach
            // an already built dialog.
            for (int i = 0; i < actions.size(); i++) {
                dialog.addAction(actions.get(i).first, actions.get(i).second);
            }

            dialog.setListener(this.listener);

            return dialog;
        }
    }
}
