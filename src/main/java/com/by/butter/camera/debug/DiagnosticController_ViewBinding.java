/*
 * Connects a DiagnosticController to its views. The constructor finds the start button, progress
 * bar and results list under the source view, stores them in the controller's fields, and routes
 * button clicks to startDiagnostic. unbind clears those fields and removes the click listener, and
 * it throws if called a second time.
 */
package com.by.butter.camera.debug;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public final class DiagnosticController_ViewBinding implements Unbinder {
    public DiagnosticController target;

    /**
     * Held here so that unbind can still remove the listener after target.startDiagnostic has been
     * nulled.
     */
    public View startDiagnosticView;

    @UiThread
    public DiagnosticController_ViewBinding(final DiagnosticController target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler: the view is found once, then
        // cast to Button for the field.
        view = Utils.findRequiredView(source, R.id.btn_start_diagnostic, "field 'startDiagnostic' and method 'startDiagnostic'");
        target.startDiagnostic = Utils.castView(view, R.id.btn_start_diagnostic, "field 'startDiagnostic'", Button.class);
        startDiagnosticView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDiagnostic();
            }
        });
        // A missing or mistyped id throws here, so construction fails if the layout lacks either
        // view.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.resultsList = Utils.findRequiredViewAsType(source, R.id.list_result, "field 'resultsList'", ListView.class);
    }

    @Override
    public void unbind() {
        DiagnosticController target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startDiagnostic = null;
        target.progressBar = null;
        target.resultsList = null;

        startDiagnosticView.setOnClickListener(null);
        startDiagnosticView = null;
    }
}
