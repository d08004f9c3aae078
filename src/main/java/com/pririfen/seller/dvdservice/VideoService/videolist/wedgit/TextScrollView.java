/*
 * A ScrollView subclass that adds no behaviour of its own; each of its three constructors only
 * forwards its arguments to the matching ScrollView constructor.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TextScrollView extends ScrollView {
    public TextScrollView(Context context) {
        super(context);
    }

    public TextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
