/*
 * Builds two objects from the barrage package: a CourseItemHolder that wraps a given view, and a
 * CommentPanel tied to an activity and a view; each call makes a new one.
 */
package com.pririfen.seller.course.message;

import android.app.Activity;
import android.view.View;

import com.pririfen.seller.course.barrage.CommentPanel;
import com.pririfen.seller.course.barrage.CourseItemHolder;

public class CourseViewFactory {

    public CourseItemHolder createHolder(View view) {
        return new CourseItemHolder(view);
    }

    public CommentPanel createPresenter(Activity activity, View view) {
        return new CommentPanel(activity, view);
    }
}
