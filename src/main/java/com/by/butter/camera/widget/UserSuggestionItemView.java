/*
 * Shows one user row in a suggestion list, with an avatar, a divider and a screen name whose
 * matching part is coloured. Layout inflation fills the child views, and then bind fills them for
 * a given user and search text.
 */
package com.by.butter.camera.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.user.User;

import app.common.util.UrlParser;

/**
 * 搜索结果的列表项控件
 */

public class UserSuggestionItemView extends LinearLayout {

    public Avatar avatar;
    public TextView screenName;
    public View divider;

    /**
     * Read once in the constructor from the textYellow_on_white resource and reused for every
     * highlight span.
     */
    public int highlightColor;

    public UserSuggestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightColor = ContextCompat.getColor(context, R.color.textYellow_on_white);
    }

    /**
     * 设置@用户的列表项
     */
    public void bind(String text, User user, boolean hideDivider) {
        String userScreenName = user.getName();
        avatar.setAvatar(user.getAvatar().getLowUrl(), user.getId());
        // The avatar and divider are set before the null check, so they still update for a user
        // without a name.
        divider.setVisibility(hideDivider ? View.INVISIBLE : View.VISIBLE);
        // With a null name the method returns before setText, so the name view keeps whatever text
        // it showed before.
        if (userScreenName == null)
            return;
        Spannable span = new SpannableString(user.getName());
        // Only the index that UrlParser.indexOf returns is coloured, spanning text.length()
        // characters from it; the rest of the name keeps the view's colour.
        if (UrlParser.contains(userScreenName, text)) {
            int index = UrlParser.indexOf(userScreenName, text);
            span.setSpan(new ForegroundColorSpan(highlightColor), index, index + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        screenName.setText(span);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up only after inflation, so bind relies on this having run
        // first.
        screenName = (TextView) findViewById(R.id.screen_name);
        avatar = (Avatar) findViewById(R.id.avatar);
        divider = findViewById(R.id.divider);
    }
}
