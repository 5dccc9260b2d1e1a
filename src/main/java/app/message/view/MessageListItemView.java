package app.message.view;

import app.message.entity.MessageContent;

/**
 * A row of the message list: shows the message it is bound to.
 */
public interface MessageListItemView {
    void bind(MessageContent content);
}
