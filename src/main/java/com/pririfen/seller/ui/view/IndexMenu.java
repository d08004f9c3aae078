/*
 * A LinearLayout subclass that adds no behaviour. Its three constructors pass straight to
 * LinearLayout, so it can be built in code or inflated from XML.
 */
package com.pririfen.seller.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndexMenu extends LinearLayout {
    public IndexMenu(Context context) {
        super(context);
    }

    public IndexMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
