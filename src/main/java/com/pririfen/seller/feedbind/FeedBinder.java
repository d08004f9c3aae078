/*
 * Binds a feed template's child entries onto a fixed set of image views, so that each view shows
 * its child's image and, when tapped, hands the child's command to the feed listener. bindTemplate
 * pairs children with views by index and leaves click wiring to bindClick, which wraps the
 * listener and command in a CommandClickListener.
 */
package com.pririfen.seller.feedbind;

import android.view.View;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplate;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemTemplateChild;
import com.pririfen.service.dvdfeedlist.callback.FeedItemCommandListener;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;

import java.util.List;

public class FeedBinder {
    public static void bindTemplate(FeedItemListener feedItemListener, ILImageView[] images, FeedItemTemplate feedItemTemplate) {
        if (feedItemTemplate == null) {
            return;
        }
        if (feedItemTemplate.getDataList() == null) {
            return;
        }
        // If the number of children differs from the number of views, nothing is bound, not even a
        // subset; for example, three children and four views leave every view untouched.
        if (feedItemTemplate.getDataList().size() != images.length) {
            return;
        }
        List<FeedItemTemplateChild> childList = feedItemTemplate.getDataList();
        // After the equality check above, this equals both sizes, so child i always pairs with
        // view i.
        int bindCount = Math.min(childList.size(), images.length);
        for (int i = 0; i < bindCount; i++) {
            FeedItemTemplateChild child = childList.get(i);
            // A null URL skips the image load, but the click listener is still set.
            if (child.getImageUrl() != null) {
                images[i].loadUrl(child.getImageUrl());
            }
            bindClick(feedItemListener, images[i], child.getCommand());
        }
    }

    @Deprecated
    public static void bindClick(FeedItemListener feedItemListener, View imageView, FeedItemCommand command) {
        imageView.setOnClickListener(new CommandClickListener(feedItemListener, command));
    }

    static class CommandClickListener implements View.OnClickListener {
        private final FeedItemListener host;
        private final FeedItemCommand command;

        private CommandClickListener(FeedItemListener host, FeedItemCommand command) {
            this.host = host;
            this.command = command;
        }

        @Override
        public void onClick(View v) {
            // This assignment compiles only because FeedItemListener is FeedItemCommandListener or
            // a subtype of it; with a null host the click does nothing.
            FeedItemCommandListener listener = this.host;
            if (listener != null) {
                listener.onCommand(this.command);
            }
        }
    }
}
