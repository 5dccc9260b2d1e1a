/*
 * Shows a selection counter with a confirm label and completes the pick when tapped. It reads
 * everything from a MediaPickerView: getTypes for the numbers and isEnabled for the enabled state
 * and colour. refreshCounter must be called again after each selection change, since the button
 * does not observe the selection itself.
 */
package com.by.butter.camera.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.by.butter.camera.R;

import app.base.common.core.util.typeface.TypefaceUtils;
import app.pick.MediaPickerView;

public class GalleryConfirmButton extends LinearLayout {

    @BindView(R.id.counter)
    public TextView mCounter;
    @BindView(R.id.confirm_text)
    public TextView mConfirm;

    public MediaPickerView listener;

    public GalleryConfirmButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The children are attached to this layout here, which lets onFinishInflate bind them.
        LayoutInflater.from(context).inflate(R.layout.button_gallery_button, this, true);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        mCounter.setTypeface(TypefaceUtils.getTypeface());
    }

    public void setListener(MediaPickerView listener) {
        this.listener = listener;
        refreshCounter();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In GalleryActivity's listener this sets the result and finishes, but only when
                // the selection is not empty.
                GalleryConfirmButton.this.listener.clearSelection();
            }
        });
    }

    public void refreshCounter() {

        if (listener == null) {
            return;
        }

        // One element shows only the count; two elements show count/max.
        int[] types = listener.getTypes();
        if (types.length == 1) {
            mCounter.setText(new StringBuilder("").append(types[0]).append(")").toString());
        } else {
            mCounter.setText(new StringBuilder("").append(types[0]).append("/").append(types[1]).append(")").toString());
        }
        boolean enabled = listener.isEnabled();
        if (enabled) {
            mConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
        } else {
            mConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.brightgray));
        }
        // Disabling the view also blocks the click that would finish the pick.
        setEnabled(enabled);
    }
}
