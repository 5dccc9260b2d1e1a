/*
 * Binds InputActivity's text field and InputRoot container by id and sends clicks on the confirm
 * button to onClickConfirm through a debouncing listener. The confirm view is kept so unbind can
 * detach its listener; unbind clears the fields and throws if called a second time.
 */
package com.by.butter.camera.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.InputRoot;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class InputActivity_ViewBinding implements Unbinder {
    public InputActivity target;

    public View confirmView;

    @UiThread
    public InputActivity_ViewBinding(InputActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InputActivity_ViewBinding(final InputActivity target, View source) {
        this.target = target;

        View view;
        target.inputText = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputText'", EditText.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", InputRoot.class);
        // The confirm view has no field in the activity. It is looked up only to attach the click
        // handler, and the description string names that method in the missing-view error.
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onClickConfirm'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        InputActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.inputText = null;
        target.root = null;

        // The anonymous listener captures target, so detaching it keeps the activity from staying
        // reachable through the confirm view.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
