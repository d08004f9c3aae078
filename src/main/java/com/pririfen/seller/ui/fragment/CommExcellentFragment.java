/*
 * Community feed list of type 1 with a search bar as its list header. Tapping the bar opens the
 * feed search screen with this type as a string extra and records a usage count. New-post updates
 * are only logged, and the base class's handling is not called.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.R;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.ui.activity.FeedSearchActivity;
import com.pririfen.seller.ui.fragment.Feed.BaseCommunityV4Fragment;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.UmUtil;

public class CommExcellentFragment extends BaseCommunityV4Fragment implements View.OnClickListener {
    @Override
    public void onClick(@NonNull View v) {
        // Only the search bar's id is handled; every other click is ignored.
        switch (v.getId()) {
            case R.id.group_seach:
                openSearch();
                break;
        }
    }

    protected void openSearch() {
        Intent intent = new Intent(getActivity(), FeedSearchActivity.class);
        // The type goes in as text, for example "1" for this feed.
        intent.putExtra("type", String.valueOf(getType()));
        startActivity(intent);
        UmUtil.UsedCount(getActivity(),R.string.um_feed_list_search);
    }

    @Override
    protected View getListHeader(CubeFragmentActivity adapter) {
        // Inflated with no parent, and this fragment is the click listener for the search bar.
        View view = View.inflate(getActivity(), R.layout.item_freshlist_seach, null);
        view.findViewById(R.id.group_seach).setOnClickListener(this);
        return view;
    }


    @Override
    protected void onNewFreshPublish(FreshDataUpdate item) {
        BLog.log("CommExcellentFragment...onNewFreshPublish");
    }


    @Override
    protected int getType() {
        return 1;
    }
}
