/*
 * Inflates the system-message row layout into this LinearLayout, keeps its icon and text views,
 * and fills both from a SystemMessageContent on every bind.
 */
package com.by.butter.camera.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.by.butter.camera.R;
import com.by.butter.camera.widget.HyperlinkTextView;
import com.by.butter.camera.widget.styled.ButterDraweeView;

import app.message.entity.MessageContent;
import app.message.entity.SystemMessageContent;
import app.message.view.MessageListItemView;

/**
 * A system message: its icon and its text, whose pieces open their links.
 */
public class SystemMessageListItem extends LinearLayout implements MessageListItemView {
    public ButterDraweeView icon;
    public HyperlinkTextView messageTextView;

    public SystemMessageListItem(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children here, so the findViewById calls
        // below can find them; they must come after the inflate.
        LayoutInflater.from(context).inflate(R.layout.message_list_item_system, this);
        icon = findViewById(R.id.iv_item_message_icon);
        messageTextView = findViewById(R.id.tv_item_message);
    }

    @Override
    public void bind(MessageContent content) {
        // Any other MessageContent subtype fails this cast, so this row may only be bound with
        // system messages.
        SystemMessageContent message = (SystemMessageContent) content;
        icon.setImageURI(message.getIconUrl());
        messageTextView.applyContents(message.getContent(), true);
    }
}
