/*
 * Binds a CameraMakeupPanel. The clear view's debounced clicks go to onClickClear, five parameter
 * views are gathered into one array on the target, and two colors plus a panel height are read
 * from resources into target fields. unbind clears only the array and the clear listener. The
 * color and size values are plain numbers and stay on the target.
 */
package com.by.butter.camera.gallery.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;

public final class CameraMakeupPanel_ViewBinding implements Unbinder {
    public CameraMakeupPanel target;

    public View clearView;

    @UiThread
    public CameraMakeupPanel_ViewBinding(CameraMakeupPanel target) {
        this(target, target);
    }

    @UiThread
    public CameraMakeupPanel_ViewBinding(final CameraMakeupPanel target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.makeup_clear_view, "method 'onClickClear'");
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickClear();
            }
        });
        // Each lookup is required and throws when its id is absent, so the null filtering never
        // drops an entry. The array always holds the five views in this order: shrink face, shrink
        // jaw, enlarge eye, smooth and whiten, redden. Any index into paramViews maps to that
        // order.
        target.paramViews = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.shrink_face_view, "field 'paramViews'", CameraMakeupParamView.class),
                Utils.findRequiredViewAsType(source, R.id.shrink_jaw_view, "field 'paramViews'", CameraMakeupParamView.class),
                Utils.findRequiredViewAsType(source, R.id.enlarge_eye_view, "field 'paramViews'", CameraMakeupParamView.class),
                Utils.findRequiredViewAsType(source, R.id.smooth_and_whiten_view, "field 'paramViews'", CameraMakeupParamView.class),
                Utils.findRequiredViewAsType(source, R.id.redden_view, "field 'paramViews'", CameraMakeupParamView.class));
        // The context comes from the source view, so colors resolve against that view's theme.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.grayTextColor = ContextCompat.getColor(context, R.color.gray);
        target.darkBackgroundColor = ContextCompat.getColor(context, R.color.camera_panel_dark_background);
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density.
        target.panelHeight = res.getDimensionPixelSize(R.dimen.camera_makeup_panel_height);
    }

    @Override
    public void unbind() {
        CameraMakeupPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.paramViews = null;

        clearView.setOnClickListener(null);
        clearView = null;
    }
}
