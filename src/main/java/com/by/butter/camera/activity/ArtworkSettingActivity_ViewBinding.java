package com.by.butter.camera.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.preference.SwitchPreference;

public final class ArtworkSettingActivity_ViewBinding implements Unbinder {
    public ArtworkSettingActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    public View membershipEntranceView;

    @UiThread
    public ArtworkSettingActivity_ViewBinding(ArtworkSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArtworkSettingActivity_ViewBinding(final ArtworkSettingActivity target, View source) {
        this.target = target;

        // Each required lookup throws when the id is missing from the layout or the view has the
        // wrong type, naming the field in the message.
        target.savingSwitch = Utils.findRequiredViewAsType(source, R.id.save_picture_switch, "field 'savingSwitch'", SwitchPreference.class);
        target.watermarkSwitch = Utils.findRequiredViewAsType(source, R.id.saving_video_watermark_switch, "field 'watermarkSwitch'", SwitchPreference.class);
        target.copyrightText = Utils.findRequiredView(source, R.id.copyright_text, "field 'copyrightText'");
        target.copyrightImage = Utils.findRequiredView(source, R.id.copyright_image, "field 'copyrightImage'");
        View view = Utils.findRequiredView(source, R.id.member_entrance, "field 'membershipEntrance' and method 'onClickMemberEntrance'");
        target.membershipEntrance = view;
        membershipEntranceView = view;
        // Repeated taps in quick succession trigger onClickMemberEntrance only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMemberEntrance();
            }
        });
    }

    /**
     * May be called once. A second call throws because target has already been set to null.
     */
    @Override
    public void unbind() {
        ArtworkSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.savingSwitch = null;
        target.watermarkSwitch = null;
        target.copyrightText = null;
        target.copyrightImage = null;
        target.membershipEntrance = null;

        membershipEntranceView.setOnClickListener(null);
        membershipEntranceView = null;
    }
}
