/*
 * Text view with two public fields, a HotCommand and a label string, that callers set and read;
 * each constructor only forwards its arguments to AppCompatTextView.
 */
package com.pririfen.seller.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.pririfen.seller.bean.HotCommand;

public class SimpleTextView extends AppCompatTextView {
    public HotCommand hotCommand;
    public String label;

    public SimpleTextView(Context context) {
        super(context);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
