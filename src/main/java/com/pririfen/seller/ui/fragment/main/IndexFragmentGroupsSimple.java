/*
 * Sets up the home tab group, which shows a single HomePageFragment page, has no custom title
 * view, and takes its tab icon and label from resources. The click handler and the visibility and
 * destroy callbacks do nothing. onResume only clears the first-resume flag.
 */
package com.pririfen.seller.ui.fragment.main;

import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.index.Fragment.HomePageFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.templibrary.Common.lifecycle.LifeCycleComponent;

/**
 * 首页
 */

public class IndexFragmentGroupsSimple extends SimpleTitleFragmentGroups implements View.OnClickListener ,LifeCycleComponent{

    /**
     * Starts true and is cleared by the first onResume call. Later resumes leave it false.
     */
    boolean  firstResume=true;

    public IndexFragmentGroupsSimple(CubeFragmentActivity mActivity) {
        super(mActivity);
    }

    @NonNull
    @Override
    protected Class[] getFragmentClazzs() {
        // A single page, so index 0 of this group is always HomePageFragment.
        return new Class[]{ HomePageFragment.class };
    }

    @Override
    public View getCommentTitle() {
        // Returns null, so MainFragmentGroups passes null to MainActivity.changeTitleBar whenever
        // this tab becomes current.
        return null;
    }

    @Override
    public int getTabIcoId() {
        return R.drawable.selector_tabhost_index;
    }

    @NonNull
    @Override
    public String getTabStr() {
        return ResourcesUtil.getString(R.string.main_tab_index_home);
    }

    @Override
    public void onResume( ) {
        // Only the first resume changes state. Every later call falls through with no effect.
        if(firstResume){
            firstResume=false;
        }
    }

    @Override
    public void onClick(@NonNull View v) {

    }

    @Override
    public void onBecomesPartiallyInvisible() {

    }

    @Override
    public void onBecomesVisible() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onBecomesTotallyInvisible() {

    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {

    }
}
