/*
 * Sets up the mine tab group, which has a single MineFragment page and no custom title view. Its
 * tab label and icon come from resources, and MainFragmentGroups places it at index 3.
 */
package com.pririfen.seller.ui.fragment.main;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.profile.mine.MineFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.util.ResourcesUtil;

/**
 *
 * 我的Fragment组
 *
 */

public class MineFragmentGroups extends SimpleTitleFragmentGroups  {

    public MineFragmentGroups(CubeFragmentActivity mActivity) {
        super(mActivity);
    }

    @NonNull
    @Override
    protected Class[] getFragmentClazzs() {
        return new Class[]{MineFragment.class };
    }

    @Nullable
    @Override
    public View getCommentTitle() {
        // Returns null, so switching to this tab passes null to MainActivity.changeTitleBar.
        return null;
    }

    @NonNull
    @Override
    public String getTabStr() {
        return ResourcesUtil.getString(R.string.main_tab_index_mine);
    }

    @Override
    public int getTabIcoId() {
        return R.drawable.selector_tabhost_mine;
    }
}
