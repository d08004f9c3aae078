package com.pririfen.seller.module.feed.command;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holders of the feed lists.
 */
public class FeedHolders {

    /**
     * Holds a feed item's view as it is, with no views of its own to bind.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
