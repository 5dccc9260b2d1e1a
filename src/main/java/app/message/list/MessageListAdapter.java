/*
 * RecyclerView adapter that picks a system or normal list item view for each message, based on
 * whether the message is a SystemMessageContent, and binds each message to its view.
 */
package app.message.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import feed.adapter.BaseRecyclerAdapter;
import app.message.entity.MessageContent;
import app.message.entity.SystemMessageContent;
import app.message.view.MessageListItemView;

import com.by.butter.camera.message.view.NormalMessageListItem;
import com.by.butter.camera.message.view.SystemMessageListItem;

public class MessageListAdapter extends BaseRecyclerAdapter<MessageContent, MessageListAdapter.MessageViewHolder> {

    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SYSTEM = 2;

    public Context context;

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.listItem.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // regular item rows get the message kind added to their view type
        if (type == 4096) {
            // Example: a system message in a row whose base type is 4096 gets 4096 | 2 = 4098, and
            // a normal one gets 4097; other base types pass through unchanged.
            type |= getItem(position) instanceof SystemMessageContent ? TYPE_SYSTEM : TYPE_NORMAL;
        }
        return type;
    }

    @Override
    public long getItemId(int position) {
        if (!hasStableIds()) {
            // Without stable ids every row reports -1; with them, null items and empty ids both
            // report 0.
            return -1;
        }
        MessageContent item = getItem(position);
        if (item == null) {
            return 0;
        }
        String id = item.getId();
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        // Id strings are hashed to a 32-bit int, so distinct ids can share an item id.
        return id.hashCode();
    }

    @Override
    public MessageViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // getItemCategory maps the combined type back to a category; only TYPE_NORMAL and
        // TYPE_SYSTEM get a holder, and any other category gets null.
        switch (getItemCategory(viewType)) {
            case TYPE_NORMAL:
                return new MessageViewHolder(new NormalMessageListItem(context));
            case TYPE_SYSTEM:
                return new MessageViewHolder(new SystemMessageListItem(context));
        }
        return null;
    }

    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public MessageListItemView listItem;

        public MessageViewHolder(View itemView) {
            super(itemView);

            // The cast throws ClassCastException if the passed view does not implement
            // MessageListItemView.
            listItem = ((MessageListItemView) itemView);
        }
    }
}
