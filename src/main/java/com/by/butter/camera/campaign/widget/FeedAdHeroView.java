/*
 * A card whose image, top row, vendor, button, rating and download-count views sit in public
 * fields that nothing in this class assigns; the card is inflated from XML through the
 * two-argument constructor.
 */
package com.by.butter.camera.campaign.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.by.butter.camera.widget.styled.ButterDraweeView;

/**
 * A large-picture ad card of the feed. Its close button hides the card.
 */
public class FeedAdHeroView extends ConstraintLayout {
    public ButterDraweeView adImage;
    public FeedAdTopView topView;
    public ImageView vendorLogoView;
    public TextView vendorText;
    public TextView buttonView;
    public ImageView starView;
    public TextView downloadCountTextView;

    public FeedAdHeroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes a View so it can serve as a click handler; GONE, unlike INVISIBLE, also frees the
     * card's space in its parent.
     */
    public void onClose(View view) {
        setVisibility(GONE);
    }
}
