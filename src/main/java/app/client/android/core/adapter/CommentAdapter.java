/*
 * Shows a list of comments as rows and reports taps to a listener. The list is handed over by
 * setComments and kept as given, and getView binds one comment per row. Each bind sets every view
 * in the row and both click handlers again, so a recycled row keeps nothing from the comment it
 * showed before. Whether a comment can be deleted is worked out on each bind from the signed-in
 * user's id, compared with the writer's id and the artwork author's id.
 */
package app.client.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.by.butter.camera.R;
import com.by.butter.camera.entity.Comment;
import com.by.butter.camera.entity.user.User;
import com.by.butter.camera.widget.Avatar;

import java.util.ArrayList;
import java.util.List;

import app.model.AccountManager;

/**
 * The rows of an artwork's comments: the writer's avatar and name, the text, and a delete button
 * on the comments the signed-in user may delete (their own, or any on their own artwork). Tapping
 * a writer's name mentions them.
 */
public class CommentAdapter extends BaseAdapter {

    public interface Listener {
        void onDeleteClick(Comment comment);

        void onCommentRemoved(Comment comment);

        void onMentionClick(String username);
    }

    private final Context context;
    private final User author;
    /**
     * Starts empty, so getCount is 0 until setComments is called. The list is kept by reference,
     * so later changes to it show only after notifyDataSetChanged.
     */
    private List<Comment> comments = new ArrayList<>();
    private Listener listener;

    public CommentAdapter(Context context, User author) {
        this.context = context;
        this.author = author;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Comment getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a different comment once the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; everything in it is set again below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        final Comment comment = getItem(position);
        final User writer = comment.getUser();
        Avatar avatar = row.findViewById(R.id.comment_avatar);
        TextView name = row.findViewById(R.id.comment_name);
        TextView content = row.findViewById(R.id.comment_content);
        View delete = row.findViewById(R.id.comment_delete);
        // With no writer or no avatar, null is passed for both the url and the id instead of
        // failing.
        avatar.setAvatar(writer != null && writer.getAvatar() != null ? writer.getAvatar().getLowUrl() : null,
                writer != null ? writer.getId() : null);
        name.setText(writer != null ? writer.getName() : null);
        content.setText(comment.getContent());
        name.setOnClickListener(v -> {
            if (listener != null && writer != null) listener.onMentionClick(writer.getName());
        });
        // Deletable example: me "u1", writer "u2", author "u1" gives VISIBLE; with me null the
        // button is always GONE.
        String me = AccountManager.CurrentRegion.getUid();
        boolean deletable = me != null && ((writer != null && me.equals(writer.getId()))
                || (author != null && me.equals(author.getId())));
        delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            // The listener is read when the tap happens, so setListener can be called after rows
            // are bound.
            if (listener != null) listener.onDeleteClick(comment);
        });
        return row;
    }
}
