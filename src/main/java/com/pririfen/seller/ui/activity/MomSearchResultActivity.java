/*
 * Shows live search results in pages for the query passed in "textName", and can send the user
 * back to MomSearchActivity to change it. getSearchData posts q, offset = count * limit and limit.
 * Each page that parses with a list is appended to the adapter and increments count, and every
 * response or error posts message 333 to end the pull animation. Pulling up loads the next page,
 * while the scroll listener turns pulling off once count * limit exceeds the server's total. The
 * activity registers with UpdateContent under live_search_update in onCreate and unregisters in
 * onDestroy; an update through dosome starts again from the first page.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.LiveSearchBean;
import com.pririfen.seller.bean.MomSearchTransBean;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.interfaces.live.livestatus.ILiveCharartorCode;
import com.pririfen.seller.ui.adapter.MomSearchAdapter;
import com.pririfen.seller.ui.content.IUpdateListener;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.Intent传值
 */

public class MomSearchResultActivity extends BaseActivity implements View.OnClickListener, ILiveCharartorCode, IUpdateListener {
    private List<MomSearchTransBean> mlist;
    //返回图标
    private ImageView imageViewReturn;
    //回到搜索界面
    private RelativeLayout relativeLayoutSearch;
    private TextView textViewText;
    private TextView textViewSearch;
    private Intent mIntent;
    /**
     * Pages loaded so far, which is also the index of the next page: with limit 20, two loaded
     * pages give offset 40.
     */
    private int count;
    private int limit = 20;
    /**
     * Handed to MomSearchAdapter at construction; the empty-view, item-click and logging checks
     * read its size.
     */
    private List<LiveSearchBean.DataEntity.ListEntity> list;
    private MomSearchAdapter momSearchAdapter;
    private PullToRefreshListView listView;
    /**
     * Last parsed response; the scroll listener compares its total against count * limit to detect
     * the end.
     */
    private LiveSearchBean liveSearchBean;
    private RelativeLayout relativeLayoutNo;
    @NonNull
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 333) {
                momSearchAdapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            } else if (msg.what == 444) {
                momSearchAdapter.notifyDataSetChanged();
                listView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_search_result);
        // Called before getSearchData sends the first request through PostHttpRequest.
        PostHttpRequest.init(this);
        // initData must run before getExtraValues, which reads mIntent, and getExtraValues before
        // getSearchData, which takes the query from textViewText.
        initView();
        initData();
        getExtraValues();
        getSearchData();
        setListener();
        UpdateContent.getUpdateContent().bind(UpdateContent.live_search_update, this);
        // The adapter is attached after the first request is sent; the response arrives later
        // through the listener.
        listView.setAdapter(momSearchAdapter);
    }

    protected void getExtraValues() {
        if (mIntent.getStringExtra("textName") != null) {
            textViewText.setText(mIntent.getStringExtra("textName"));
        }
    }

    private void initView() {
        listView = ((PullToRefreshListView) findViewById(R.id.mom_search_list));
        imageViewReturn = ((ImageView) findViewById(R.id.search_left_image));
        relativeLayoutSearch = ((RelativeLayout) findViewById(R.id.search_result_goback));
        textViewText = ((TextView) findViewById(R.id.search_edittext));
        textViewSearch = ((TextView) findViewById(R.id.search_right_tosearch));
        relativeLayoutNo = ((RelativeLayout) findViewById(R.id.mom_search_no));
    }

    private void initData() {
        list = new ArrayList<>();
        mIntent = getIntent();
        // Only pull-from-end is enabled, so pulling always means loading more.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        momSearchAdapter = new MomSearchAdapter(this, list);
    }

    protected void setListener() {
        relativeLayoutSearch.setOnClickListener(this);
        imageViewReturn.setOnClickListener(this);
        textViewSearch.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row positions run one ahead of list indexes, hence i - 1; the check allows i up
                // to list.size(), so with 20 items a click at 20 opens index 19.
                if (list != null && list.size() >= i) {
                    LiveRoomDispatcher.open(MomSearchResultActivity.this, (LiveEntity) list.get(i - 1));
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                if (liveSearchBean != null && liveSearchBean.getData() != null) {
                    // Example with total 45 and limit 20: after 2 pages 40 > 45 is false, and
                    // after 3 pages 60 > 45 turns loading off.
                    if ((count * limit) > (liveSearchBean.getData().getTotal())) {
                        // The adapter's end flag makes 444 go out only once, even though onScroll
                        // fires repeatedly.
                        if (!momSearchAdapter.isEnd()) {
                            momSearchAdapter.setEnd(true);
                            handler.sendEmptyMessage(444);
                        }
                    }
                }
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Pull-up requests the next page; 333 is posted when the request finishes.
                getSearchData();
            }
        });
    }

    @Override
    public void onClick(@NonNull View v) {
        // The query area and the search button both reopen the search screen with the current
        // query and then close this one; the back icon only closes it.
        switch (v.getId()) {
            case R.id.search_result_goback:
                toNewSearch();
                finish();
                break;
            case R.id.search_left_image:
                finish();
                break;
            case R.id.search_right_tosearch:
                toNewSearch();
                finish();
                break;
            default:
                break;
        }
    }

    /***
     * 重新搜索
     */

    protected void toNewSearch() {
        Intent intent;
        intent = new Intent(this, MomSearchActivity.class);
        // Sent as "resultName" so MomSearchActivity shows the current query in its input box.
        if (textViewText.getText() != null) {
            intent.putExtra("resultName", textViewText.getText().toString());
        }
        startActivity(intent);
    }

    /**
     * 搜索
     */
    protected void getSearchData() {
        // A new request object each time; offset is computed from count when the request is built
        // below.
        PostHttpRequest postHttpRequest = new PostHttpRequest("http://api.seller.example/api/live/search?format=json", new Response.Listener<String>() {
            @Override
            public void onResponse(@Nullable String s_) {
                BLog.log("requestStr", s_);
                if (s_ != null) {
                    // If parsing fails or the list is absent, count is not incremented, so the
                    // next pull asks for the same offset again.
                    liveSearchBean = JsonUtil.fromJson(s_, LiveSearchBean.class);
                    if (liveSearchBean != null) {
                        if (liveSearchBean.getData() != null && liveSearchBean.getData().getList() != null) {
                            momSearchAdapter.addList(liveSearchBean.getData().getList());
                            momSearchAdapter.setLiveSearchBean(liveSearchBean);
                            momSearchAdapter.notifyDataSetChanged();
                            if (list.size() > 0) {
                                BLog.log("requestStr", list.get(0).getImageUrl() + "");
                            }
                            count++;

                        }
                        // The "no results" view appears only when nothing has been loaded at all.
                        if (list.size() > 0) {
                            relativeLayoutNo.setVisibility(View.GONE);
                        } else {
                            relativeLayoutNo.setVisibility(View.VISIBLE);

                        }
                    }
                }
                // Sent in every case handled here, so the refresh indicator stops after empty or
                // unparsable responses too.
                handler.sendEmptyMessage(333);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error, any results already shown are kept; the empty view appears only when
                // there are none.
                if (list.size() == 0) {
                    relativeLayoutNo.setVisibility(View.VISIBLE);
                }
                handler.sendEmptyMessage(333);
            }
        });
        if (textViewText.getText() != null) {
            postHttpRequest.put("q", textViewText.getText().toString());
        }
        // Example: count 2 and limit 20 give offset "40".
        postHttpRequest.put("offset", count * limit + "");
        postHttpRequest.put("limit", limit + "");
        postHttpRequest.commit();
    }

    @Override
    public void dosome(String s, Object o) {
        // Rebuilds the list and adapter, and initData also resets pulling to PULL_FROM_END, which
        // undoes the DISABLED mode set by message 444 before count restarts at 0.
        initData();
        listView.setAdapter(momSearchAdapter);
        count = 0;
        getSearchData();
    }

    @Override
    public boolean canDo(@NonNull String s, Object o) {
        // For live_can_update it returns the payload cast to boolean; for any other key it returns
        // false.
        if (s.equals(UpdateContent.live_can_update)) {
            return (boolean) o;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bind in onCreate, so a finished activity no longer receives updates.
        UpdateContent.getUpdateContent().unBind(UpdateContent.live_search_update, this);
    }
}
