/*
 * Hosts the attached-shop screens in one fragment container, opening on AttachedStoryFragment.
 */
package com.pririfen.seller.profile.activity;

import android.os.Bundle;

import com.pririfen.seller.R;
import com.pririfen.seller.profile.fragment.AttachedStoryFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;

public class AttachedStoryActivity extends CubeFragmentActivity {

    @Override
    protected int getFragmentContainerId() {
        return R.id.fl_attached_story_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_setting);
        pushFragmentToBackStack(AttachedStoryFragment.class, null, null);
    }
    @Override
    public void popToRoot(Object obj) {
        super.popToRoot(obj);
        // After the base class unwinds the stack, a fresh AttachedStoryFragment is pushed, which
        // inflates again and requests the shop detail anew.
        pushFragmentToBackStack(AttachedStoryFragment.class, null, null);
    }
}
