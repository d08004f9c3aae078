/*
 * Static helpers that find a child view by id and set its text, level, image, visibility, tag or
 * click listener, plus helpers that act on direct children and detach a view.
 */
package com.pririfen.seller.util.templibrary.Common.Utils;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class ViewUtil {

    private ViewUtil() {
        // do nothing.
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildView(View target, int id) {
        // Unchecked cast: the type is inferred from the caller, so a view of another type fails
        // with ClassCastException at the caller's assignment, and a missing id returns null.
        return (T) target.findViewById(id);
    }

    public static void setTextViewText(View view, int textViewID, CharSequence text) {
        TextView textView = findChildView(view, textViewID);
        // A null text becomes an empty string, which clears the previous text.
        textView.setText(text == null ? "" : text);
    }

    public static void setImageViewLevel(View view, int imageViewID, int level) {
        ImageView imageView = findChildView(view, imageViewID);
        imageView.setImageLevel(level);
    }

    public static void setSimpleDraweeViewUri(View view, int simpleDraweeViewId, Uri uri) {
        SimpleDraweeView draweeView = findChildView(view, simpleDraweeViewId);
        draweeView.setImageURI(uri);
    }

    public static void setChildViewVisibility(View view, int id, int visibility) {
        findChildView(view, id).setVisibility(visibility);
    }

    public static void setChildViewTag(View view, int id, Object tag) {
        findChildView(view, id).setTag(tag);
    }

    public static void setChildViewOnClickListener(View view, int id, View.OnClickListener l) {
        findChildView(view, id).setOnClickListener(l);
    }

    public static void setChildsVisibility(View view, int visibility) {
        // Affects only direct children, not deeper descendants; a null view or one that is not a
        // group is ignored.
        if (view == null || !(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        for (int index = 0, count = viewGroup.getChildCount(); index < count; ++index) {
            viewGroup.getChildAt(index).setVisibility(visibility);
        }
    }

    public static void release(View view) {
        if (view == null) {
            return;
        }
        // Removes the view from its parent group so it can be attached elsewhere; a view without a
        // ViewGroup parent is left alone.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
