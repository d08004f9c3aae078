/*
 * Sets up the micro-journal tab group, which has one MaterialFragmentV2 page and a cached title
 * bar holding a search entry. Tapping the entry records a usage count through UmUtil and opens
 * VSearchActivity from the activity currently on top. The application context used for inflating
 * and counting is fetched lazily through getApplicationConext and kept in a field.
 */
package com.pririfen.seller.ui.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.seller.R;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.material.MaterialFragmentV2;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.activity.VSearchActivity;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;

/**
 * 微日志Fragment
 */

public class LiveLessonFragmentGroups extends SimpleTitleFragmentGroups  {
    /**
     * Holds the cached title bar, created on the first getCommentTitle call and reused afterwards.
     */
    private View mTitle;
    public LiveLessonFragmentGroups(CubeFragmentActivity mActivity) {
        super(mActivity);
    }

    @NonNull
    @Override
    protected Class[] getFragmentClazzs() {
        return new Class[]{MaterialFragmentV2.class, };
    }

    @Override
    public View getCommentTitle() {
       // Later calls return the cached view, so the search listener is attached only once.
       if( mTitle!=null ){
            return mTitle;
        }
        mTitle= LayoutInflater.from(getApplicationConext()).inflate(R.layout.layout_live_lesson_titlebar ,null);
        // Inflating with a null parent drops the root's layout params, so full width and a 45dp
        // height are set explicitly here.
        mTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dipToPx(45f)));
        mTitle.findViewById(R.id.ll_lesson_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The usage count is recorded before the activity check, so it still counts when
                // no activity is on top and nothing opens.
                UmUtil.UsedCount(getApplicationConext(), R.string.um_live_search);
                Activity mActivity= DVDActivityManager.getInstance().getTopActivity();
                if(mActivity!=null){
                    Intent intent=new Intent(mActivity,VSearchActivity.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        return mTitle;
    }

    @Override
    public int getTabIcoId() {
        return R.drawable.selector_tabhost_lesson;
    }

    @NonNull
    @Override
    public String getTabStr() {
        return ResourcesUtil.getString(R.string.main_tab_index_microJournal);
    }

    /**
     * Cached application context. It stays null until getApplicationConext first runs.
     */
    Context applicationConext;

    /**
     * On the first call this reads the context from the DVDApplicationContext singleton. Each
     * later call returns the stored value.
     */
    public Context getApplicationConext() {
        if(applicationConext==null){
            applicationConext= DVDApplicationContext.getInstance().getApplicationContext();
        }
        return applicationConext;
    }

}
