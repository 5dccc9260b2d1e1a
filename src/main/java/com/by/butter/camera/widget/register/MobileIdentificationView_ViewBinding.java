/*
 * Binds a MobileIdentificationView to its layout. It looks up the code input and the send-again
 * text by id in a source view and stores them in the target's fields. Debounced clicks on the
 * send-again view are routed to the target's onClickSendAgain. unbind reverses this exactly once:
 * it clears the target's fields and the click listener, and any later call throws.
 */
package com.by.butter.camera.widget.register;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.by.butter.camera.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class MobileIdentificationView_ViewBinding implements Unbinder {
    public MobileIdentificationView target;

    /**
     * Kept so unbind can still remove the click listener after the target's own field has been
     * nulled.
     */
    public View sendAgainView;

    @UiThread
    public MobileIdentificationView_ViewBinding(MobileIdentificationView target) {
        // The target itself serves as the view tree that is searched.
        this(target, target);
    }

    @UiThread
    public MobileIdentificationView_ViewBinding(final MobileIdentificationView target, View source) {
        this.target = target;

        View view;
        target.editText = Utils.findRequiredViewAsType(source, R.id.identification_code, "field 'editText'", EditText.class);
        // One lookup serves both the field and the click binding, so the same view gets the
        // listener.
        view = Utils.findRequiredView(source, R.id.send_again, "field 'sendAgainTextView' and method 'onClickSendAgain'");
        target.sendAgainTextView = Utils.castView(view, R.id.send_again, "field 'sendAgainTextView'", TextView.class);
        sendAgainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSendAgain();
            }
        });
    }

    @Override
    public void unbind() {
        MobileIdentificationView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any second unbind fail fast with the exception above.
        this.target = null;

        target.editText = null;
        target.sendAgainTextView = null;

        sendAgainView.setOnClickListener(null);
        sendAgainView = null;
    }
}
