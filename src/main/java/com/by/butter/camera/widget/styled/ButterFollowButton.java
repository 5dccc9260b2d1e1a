package com.by.butter.camera.widget.styled;

import android.content.Context;
import android.util.AttributeSet;

import com.by.butter.camera.R;

/**
 * The follow button beside a user: "Follow" while the user can be followed, "Following" once
 * followed.
 */
public class ButterFollowButton extends ButterTextView {

    public ButterFollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFollowable(boolean followable) {
        setEnabled(followable);
        setText(followable ? R.string.follow : R.string.following);
    }
}
