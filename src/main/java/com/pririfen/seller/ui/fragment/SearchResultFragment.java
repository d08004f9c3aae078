/*
 * Shows community search results. newInstance stores the search type and query as arguments.
 * getParams turns them into request parameters, and onNetPost sends those parameters to the search
 * endpoint together with the caller's callback.
 */
package com.pririfen.seller.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvovio.templibrary.c.a.a.a_2;
import com.lanvovio.templibrary.c.a.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.community.FreshBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.ui.fragment.Feed.BaseCommunityFragment;
import com.pririfen.seller.util.BLog;

public class SearchResultFragment extends BaseCommunityFragment {
    @Nullable
    private String type, searchName;

    // 新建一个SearchResultFragment 同时把type和名称传递过来
    @NonNull
    public static SearchResultFragment newInstance(String type, String searchName) {
        BLog.log("search", "type--" + type);
        BLog.log("search", "searchName--" + searchName);
        Bundle bundle = new Bundle();
        SearchResultFragment fragment = new SearchResultFragment();
        bundle.putString("type", type);
        bundle.putString("searchName", searchName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onNetPost(b_2<String> params, a_2<IFilterCodeCotainer<FreshBean>> netbackImp) {
       // The same value, this fragment's hashCode, is passed to both calls below.
       Integer hashCode= this.hashCode();
        com.lanvovio.templibrary.c.a_2.a(hashCode);
        com.lanvovio.templibrary.c.a_2.a("http://app.example/api/fresh/search?format=json", netbackImp, params, hashCode);
    }

    @Override
    protected b_2<String> getParams() {
        // getArguments() is only non-null for an instance built through newInstance. Both fields
        // are read again on every call.
        type = getArguments().getString("type");
        searchName = getArguments().getString("searchName");
        // The offset is always 0 and the limit 20, so every request asks for the first 20 results
        // under type and q.
        return f.c().a("type", type).a("q", searchName).a("offset", "0").a("limit", "20").a();
    }
}
