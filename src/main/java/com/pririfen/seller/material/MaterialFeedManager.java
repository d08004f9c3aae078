/*
 * Holds a context and a feed command executor created from it; the class has no members beyond its
 * constructor.
 */
package com.pririfen.seller.material;

import android.content.Context;

import com.pririfen.seller.template.FeedCommandExecutor;

public class MaterialFeedManager {
    private Context context;

    private FeedCommandExecutor executor;




    public MaterialFeedManager(Context context) {
        executor = new FeedCommandExecutor(context);
        this.context = context;
    }



}
