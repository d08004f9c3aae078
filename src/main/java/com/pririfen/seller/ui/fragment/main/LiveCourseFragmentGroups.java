/*
 * Sets up the course tab group, which has one DVDCourseHomeFragment page and a title bar that is
 * built once and cached. The bar's more button opens DVDCourseTypeActivity and its search area
 * opens CourseSearchActivity. Both start from whichever activity DVDActivityManager reports on top
 * at click time, not from the activity passed to the constructor. Each click is logged through
 * LogUtil.
 */
package com.pririfen.seller.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.CourseSearchActivity;
import com.pririfen.seller.course.activity.DVDCourseTypeActivity;
import com.pririfen.seller.course.fragment.DVDCourseHomeFragment;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;

class LiveCourseFragmentGroups extends SimpleTitleFragmentGroups {
    /**
     * Holds the cached title view. It is filled on the first getCommentTitle call, so later calls
     * return the same view with its listeners already set.
     */
    private View mTitle;

    LiveCourseFragmentGroups(CubeFragmentActivity mActivity) {
        super(mActivity);
    }

    @NonNull
    @Override
    protected Class[] getFragmentClazzs() {
        return new Class[]{DVDCourseHomeFragment.class, };
    }

    @Nullable
    @Override
    public View getCommentTitle() {
        // Returning early keeps the bar from being inflated again and its listeners from being
        // attached twice.
        if(mTitle!=null){
            return mTitle;
        }
        // Inflates from the application context with a null parent, so the layout root's own
        // layout params are not applied here.
        mTitle= LayoutInflater.from(DVDApplicationContext.getInstance().getApplicationContext()).inflate(R.layout.layout_course_titlebar ,null);
        ImageView create_course= mTitle.findViewById(R.id.course_more);

        create_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top activity is looked up when the click happens. If it is null, no screen
                // opens, but the create event below is still logged.
                Activity activity= DVDActivityManager.getInstance().getTopActivity();
                if(activity!=null){
                    Intent intent=new Intent(activity, DVDCourseTypeActivity.class);
                    activity.startActivity(intent);
                }
                LogUtil.logCourseCreate();
            }
        });
        mTitle.findViewById(R.id.ll_course_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the create button: no activity on top means no navigation, while
                // the search click is still logged.
                Activity activity= DVDActivityManager.getInstance().getTopActivity();
                if(activity!=null){
                    Intent intent=new Intent(activity, CourseSearchActivity.class);
                    activity.startActivity(intent);
                }
                LogUtil.logCourseSearchClick();
            }
        });
        return mTitle;

    }

    @Override
    public int getTabIcoId() {
        return R.drawable.selector_tabhost_course;
    }

    @NonNull
    @Override
    public String getTabStr() {
        return ResourcesUtil.getString(R.string.main_tab_index_course);
    }
}
