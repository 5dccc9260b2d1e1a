/*
 * Shows a promotion's title as tappable text and opens the promotion's URI when tapped. Each call
 * replaces the text, the visibility and the click listener, and the listener reads the info passed
 * to that call. The info must not be null, because its title is read at once.
 */
package com.by.butter.camera.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.by.butter.camera.entity.PromotionInfo;
import com.by.butter.camera.widget.styled.ButterTextView;

import app.util2.IntentFactory;
import app.view.IntentLauncher;

/**
 * The promotion an artwork carries: its title, opening its link when tapped. Hidden until an
 * artwork with a promotion is bound.
 */
public class PromotionInfoView extends ButterTextView {

    public PromotionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPromotionInfo(final PromotionInfo info) {
        setText(info.getTitle());
        // An empty or null title hides the view entirely.
        setVisibility(TextUtils.isEmpty(info.getTitle()) ? View.GONE : View.VISIBLE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a URI the tap does nothing. Otherwise the URI is turned into an Intent
                // and launched from this view's context.
                if (TextUtils.isEmpty(info.getUri())) {
                    return;
                }
                Intent intent = IntentFactory.create(Uri.parse(info.getUri()));
                IntentLauncher.launch(getContext(), intent);
            }
        });
    }
}
