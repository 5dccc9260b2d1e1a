package com.by.butter.camera.widget.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import e.c.c_2;
import e.c.e_2;

/**
 * Binds the views of MobileIdentificationView into its fields, and a() unbinds them. a() may run
 * only once.
 */
public final class MobileIdentificationView_ViewBinding implements Unbinder {
    public MobileIdentificationView target;

    public View sendAgainView;

    @UiThread
    public MobileIdentificationView_ViewBinding(MobileIdentificationView target) {
        this(target, target);
    }

    @UiThread
    public MobileIdentificationView_ViewBinding(final MobileIdentificationView target, View source) {
        this.target = target;

        View view;
        target.editText = e_2.c(source, R.id.identification_code, "field 'editText'", EditText.class);
        // The raw view is kept in sendAgainView so a() can remove its click listener after the
        // target's fields have been nulled.
        view = e_2.a(source, R.id.send_again, "field 'sendAgainTextView' and method 'onClickSendAgain'");
        target.sendAgainTextView = e_2.a(view, R.id.send_again, "field 'sendAgainTextView'", TextView.class);
        sendAgainView = view;
        view.setOnClickListener(new c_2() {
            @Override
            public void a(View p0) {
                target.onClickSendAgain();
            }
        });
    }

    @Override
    public void a() {
        MobileIdentificationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later call to a() throws instead of unbinding twice.
        this.target = null;

        target.editText = null;
        target.sendAgainTextView = null;

        sendAgainView.setOnClickListener(null);
        sendAgainView = null;
    }
}
