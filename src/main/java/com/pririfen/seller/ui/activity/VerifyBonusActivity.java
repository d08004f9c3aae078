/*
 * Shows the bonuses available for an order and returns the user's choice to the screen that opened
 * it. The order arrives as the serializable extra "de", and its bonus list feeds a BonusAdapter,
 * along with the current bonus id, the selected bonus and the order price. Tapping a row whose
 * minimum goods amount is within "theprice" sends that bonus back. Tapping the "no bonus" row
 * sends a placeholder bonus instead. Either way the result goes under "newbonus" on the launching
 * intent with RESULT_CODE, and the screen finishes.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.BonusListEntity;
import com.pririfen.seller.bean.VerifyOrderBean;
import com.pririfen.seller.ui.adapter.BonusAdapter;
import com.pririfen.seller.ui.view.VerifyOrderListView;
import com.pririfen.seller.util.DVDToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单使用红包页
 */
public class VerifyBonusActivity extends BaseActivity {

    /**
     * Result code sent by both selection paths, so the caller can tell a bonus choice apart from
     * other results.
     */
    public static final int RESULT_CODE = 2;
    private ImageView imageViewchoose;
    private VerifyOrderListView listView;
    private ScrollView scrollView;
    /**
     * Kept from initData because the click handlers read "theprice" from it again and reuse it as
     * the result intent, so the result carries the original extras plus "newbonus".
     */
    private Intent intent;
    /**
     * Starts as an empty list and is replaced only by a non-empty order bonus list; the adapter
     * gets this same list, so click positions index into it directly.
     */
    private List<BonusListEntity> bonlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        initView();
        initData();
        setClick();
        scrollView.smoothScrollTo(0, 0);
    }

    private void initView() {
        scrollView = findViewById(R.id.bon_sv);
        imageViewchoose = findViewById(R.id.bon_img_firstchoose);
        listView = findViewById(R.id.bon_listview);
    }

    private void initData() {
        bonlist = new ArrayList<>();
        BonusAdapter adapter = new BonusAdapter(this);
        intent = getIntent();
        // Expects the launching intent to carry extras with the order under "de".
        VerifyOrderBean verifyOrderBean = (VerifyOrderBean) (intent.getExtras().getSerializable("de"));
        if (verifyOrderBean.getData().getBonusList() != null && verifyOrderBean.getData().getBonusList().size() > 0) {
            bonlist = verifyOrderBean.getData().getBonusList();
        }
        BonusListEntity bonusListEntity = (BonusListEntity) intent.getExtras().getSerializable("bonus");
        // The "nouse" flag shows the check mark on the "no bonus" row when no bonus is currently
        // applied.
        if (intent.getBooleanExtra("nouse", false)) {
            imageViewchoose.setVisibility(View.VISIBLE);
        } else {
            imageViewchoose.setVisibility(View.GONE);
        }
        adapter.setBonusId(intent.getStringExtra("bonusid"));
        adapter.setThePrice(intent.getExtras().getDouble("theprice"));
        adapter.setList(bonlist);
        adapter.setVerifyOrderBean(verifyOrderBean);
        adapter.setBonusListEntity(bonusListEntity);
        listView.setAdapter(adapter);
    }

    private void setClick() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
                ImageView imageView = view.findViewById(R.id.bon_img_on);
                // The minimum amount is a string, so a non-numeric value makes parseDouble throw.
                double minprice = Double.parseDouble(bonlist.get(position).getMinGoodsAmount());
                double theprice = intent.getExtras().getDouble("theprice");
                // With a minimum of 100, a price of 120 passes and the bonus is returned, while a
                // price of 80 only shows a toast and keeps the screen open.
                if (minprice <= theprice) {
                    // Only the rows currently laid out are children of the list, so this clears
                    // the check mark on visible rows before marking the tapped one.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        parent.getChildAt(i).findViewById(R.id.bon_img_on).setVisibility(View.GONE);//FIXME:可能有异常
                    }
                    imageViewchoose.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.invalidate();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newbonus", bonlist.get(position));
                    // Merges the chosen bonus into the launching intent's extras rather than
                    // building a new intent.
                    intent.putExtras(bundle);
                    setResult(RESULT_CODE, intent);
                    finish();
                } else {
                    DVDToastUtil.toastShort("未达到使用标准");
                }

            }
        });
    }

    /**
     * Handles the title back button and the "no bonus" row; other view ids are ignored.
     */
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.ic_titlebar_backup:
                finish();
                break;
            case R.id.bon_rl_first:
                imageViewchoose.setVisibility(View.VISIBLE);
                imageViewchoose.invalidate();
                // Builds a placeholder bonus with a money value of "0.00", so the caller always
                // reads a bonus from "newbonus", even when none is used.
                BonusListEntity bonus = new BonusListEntity();
                bonus.setBonusName("不使用红包");
                bonus.setBonusMoney("0.00");
                Bundle bundle = new Bundle();
                bundle.putSerializable("newbonus", bonus);
                intent.putExtras(bundle);
                setResult(RESULT_CODE, intent);
                finish();
                break;
        }
    }


}
