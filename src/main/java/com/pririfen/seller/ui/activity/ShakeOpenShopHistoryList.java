/*
 * Loads the user's shake-invite history once, as the screen is created, and lists it in a vertical
 * RecyclerView with dividers. A loading dialog is shown before the request and dismissed in both
 * the response and error callbacks. The tip text is hidden only when the response yields a
 * non-null list. A missing body, bad bean, missing data or null list shows the tip instead.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.shake.ShakeHistoryBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.ui.adapter.DividerItemDecoration;
import com.pririfen.seller.ui.adapter.ShakeHistoryAdapter;
import com.pririfen.seller.ui.view.SendDialog;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;

import java.util.ArrayList;

public class ShakeOpenShopHistoryList extends BaseActivity implements View.OnClickListener {

    private RecyclerView mHistoryRecyclerView;
    private SendDialog mHistorySenDialog;
    private TextView mHistoryListTipTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inivite_opshop_history);
        // Initialises PostHttpRequest before initView, because initView fires the request.
        PostHttpRequest.init(this);
        initView();
    }

    private void initView() {
        mHistoryListTipTextView = findViewById(R.id.id_history_list);
        ((ImageView) findViewById(R.id.id_shake_history_back_iv)).setOnClickListener(this);
        mHistoryRecyclerView = findViewById(R.id.id_history_recycler);

        LinearLayoutManager mLinearLayoutManage = new LinearLayoutManager(this);
        mLinearLayoutManage.setOrientation(LinearLayoutManager.VERTICAL);
        mHistoryRecyclerView.setLayoutManager(mLinearLayoutManage);
        mHistoryRecyclerView.addItemDecoration(new DividerItemDecoration(this, mLinearLayoutManage.getOrientation()));

        mHistorySenDialog = new SendDialog(this, "正在加载...");

        // Called after the dialog is created, because achieveHistoryList shows it.
        achieveHistoryList();

    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.id_shake_history_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    private void achieveHistoryList() {
        if (mHistorySenDialog != null && !mHistorySenDialog.isShowing()) {
            mHistorySenDialog.show();
        }

        // Authenticates with the stored session key from LocalUtil.
        PostHttpRequest postHttpRequest = new PostHttpRequest("https://app.shop.example/api/shake/invitehistory?format=json", LocalUtil.getSessKey(this), new Response.Listener<String>() {
            @Override
            public void onResponse(@Nullable String s) {
                if (mHistorySenDialog != null && mHistorySenDialog.isShowing()) {
                    mHistorySenDialog.dismiss();
                }
                if (s != null) {
                    BLog.log("history", s);
                    ShakeHistoryBean shakeHistoryBean = JsonUtil.fromJson(s, ShakeHistoryBean.class);
                    if (JsonUtil.isCorrectBean(shakeHistoryBean)) {
                        if (shakeHistoryBean != null) {
                            ShakeHistoryBean.DataEntity data = shakeHistoryBean.getData();
                            if (data != null) {
                                // An empty but non-null list still hides the tip and sets an
                                // adapter with no rows.
                                ArrayList<ShakeHistoryBean.DataEntity.ListEntity> list = (ArrayList<ShakeHistoryBean.DataEntity.ListEntity>) data.getList();
                                if (list != null) {
                                    mHistoryListTipTextView.setVisibility(View.GONE);
                                    mHistoryRecyclerView.setAdapter(new ShakeHistoryAdapter(list, ShakeOpenShopHistoryList.this));

                                } else {
                                    mHistoryListTipTextView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mHistoryListTipTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mHistoryListTipTextView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mHistoryListTipTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHistoryListTipTextView.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            // Errors only dismiss the dialog; the tip keeps whatever visibility it had.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mHistorySenDialog != null && mHistorySenDialog.isShowing()) {
                    mHistorySenDialog.dismiss();
                }
            }
        });
        postHttpRequest.commit();
    }
}
