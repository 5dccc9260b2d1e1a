package com.by.butter.camera.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.styled.ButterDraweeView;

/**
 * Written by hand in the form of the generated bindings (ButterKnife finds a nested class's
 * binding by its binary name): binds a shape packet row's icon and promotion mark.
 */
public class EditShapePacketAdapter$EditShapePacketViewHolder_ViewBinding implements Unbinder {
    public EditShapePacketAdapter.EditShapePacketViewHolder target;

    @UiThread
    public EditShapePacketAdapter$EditShapePacketViewHolder_ViewBinding(EditShapePacketAdapter.EditShapePacketViewHolder target, View source) {
        this.target = target;

        target.iconView = Utils.findRequiredViewAsType(source, R.id.shape_packet_icon, "field 'iconView'", ButterDraweeView.class);
        target.promotionView = Utils.findRequiredView(source, R.id.promotion_view, "field 'promotionView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        EditShapePacketAdapter.EditShapePacketViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconView = null;
        target.promotionView = null;
    }
}
