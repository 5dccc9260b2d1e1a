/*
 * Wraps one row view and exposes it as a FeedItemView when it is one, returning null for headers,
 * the footer and placeholders.
 */
package feed.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.inject.FeedItemView;

public class FeedViewHolder extends RecyclerView.ViewHolder {
    public View itemContainer;

    public FeedViewHolder(View itemView) {
        super(itemView);
        itemContainer = itemView;
    }

    @Nullable
    public FeedItemView getFeedItemView() {
        return itemContainer instanceof FeedItemView ? (FeedItemView) itemContainer : null;
    }
}
