/*
 * Shows the signed-in user's bonus list. onCreate runs initView, initData and getData in that
 * order: initView finds the list and wires the detail button, initData attaches an empty
 * BonusAdapter and reads the session key, and getData posts the key and fills the adapter from the
 * JSON reply. getData depends on the adapter and key that initData sets up.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BonusListEntity;
import com.pririfen.seller.bean.MineBonusBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.ui.adapter.BonusAdapter;
import com.pririfen.seller.util.LocalUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MineBonusActivity extends BaseActivity {
    private String sessKey;
    private ListView listView;//优惠券列表
    private List<BonusListEntity> bonlist;//优惠券列表集合
    private BonusAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_bonus);
        initView();
        initData();
        getData();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.mine_bonus_list);

        TextView tv_title_usebook = (TextView) findViewById(R.id.tv_title_usebook);
        tv_title_usebook.setOnClickListener(new View.OnClickListener() {//明细按钮
            @Override
            public void onClick(View v) {
                // The detail button opens BonusUseActivity on top of this screen.
                Intent intent = new Intent(MineBonusActivity.this, BonusUseActivity.class);
                startActivity(intent);

            }
        });
    }

    private void initData() {
        bonlist = new ArrayList<BonusListEntity>();
        adapter = new BonusAdapter(MineBonusActivity.this);
        listView.setAdapter(adapter);
        // Read here so getData can send it with the request.
        sessKey = LocalUtil.getSessKey(this);
    }

    private void getData() {
        PostHttpRequest.init(this);
        PostHttpRequest request = new PostHttpRequest("https://app.shop.example/api/bonus/list?format=json",
                sessKey, new Response.Listener<String>() {
            @Override
            public void onResponse(@NonNull String arg0) {
                // The reply body is parsed into MineBonusBean with a new Gson instance.
                MineBonusBean bonusBean = new Gson().fromJson(arg0.toString(), MineBonusBean.class);
                // A missing or empty list leaves the adapter with whatever it already showed,
                // which is nothing on the first load.
                if (bonusBean != null && bonusBean.getData() != null &&
                        bonusBean.getData().getList() != null &&
                        bonusBean.getData().getList().size() > 0) {
                    bonlist = bonusBean.getData().getList();
                    adapter.setList(bonlist);
                    adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {

            // Errors are ignored, so the list stays as it was.
            @Override
            public void onErrorResponse(VolleyError arg0) {

            }
        });
        request.commit();
    }

    /**
     * The back icon finishes the activity; any other id is ignored.
     */
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ic_titlebar_backup://返回
                finish();
                break;

            default:
                break;
        }
    }
}
