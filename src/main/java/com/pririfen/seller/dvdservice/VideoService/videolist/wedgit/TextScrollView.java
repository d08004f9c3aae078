package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Plain ScrollView subclass adding no behaviour of its own; each constructor only forwards to its
 * superclass counterpart.
 */
public class TextScrollView extends ScrollView {
    public TextScrollView(Context paramContext) {
        super(paramContext);
    }

    public TextScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public TextScrollView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }
}
