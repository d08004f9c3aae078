/*
 * Shows the clipboard search result in one of two layouts. The keyword layout shows the copied
 * text and a button that opens the shop's search results page for it. The goods layout shows
 * image, title, coupon, prices and estimated income, with a button that opens the goods link.
 * setKeyword and setGoods each store their value and rerun bindViews, which picks the keyword
 * layout whenever keyword is non-empty. dismiss is overridden to clear the status bar text, so
 * each button path that closes the dialog clears it.
 */
package com.pririfen.seller.dvdbusiness.szy.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.szy.bean.SzyGoodsBean;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.ui.dialog.BaseDialog;
import com.pririfen.service.dvdaccount.AccountManager;

public class SzySearchDialog extends BaseDialog {

    /**
     * goods and keyword decide which layout bindViews shows, and a non-empty keyword wins when
     * both are set.
     */
    private SzyGoodsBean goods;
    private String keyword;

    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;
    private TextView contentText;

    private ILImageView goodsImage;
    private TextView titleText;
    private TextView couponText;
    private TextView qhText;
    private TextView qhMoneyText;
    private TextView qqMoneyText;
    private TextView incomeText;
    private ImageView couponIcon;

    public SzySearchDialog(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Inflated in the constructor so the views exist before either setter calls bindViews, which
     * happens before show.
     */
    private void initLayout(){
        setContentView(R.layout.szy_search_dialog);
    }

    /**
     * Runs on each setter call. It reattaches the four click listeners and switches which layout
     * is visible.
     */
    private void bindViews() {

        findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, H5BrowserActivity.class);
                // The goods link is the shop URL followed by the command content, so goods and its
                // command must be non-null when this button is tapped.
                intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl()+goods.getCommand().getContent());
                context.startActivity(intent);
                StatusBarUtil.setText(context,"");
                dismiss();
            }
        });

        findViewById(R.id.go_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, H5BrowserActivity.class);
                // The keyword is URI-encoded. For example, copied text "a b" gives a URL ending in
                // searchResult.html?key=a%20b.
                String url = AccountManager.getInstance().getUserModel().getShopUrl()+"/champion/searchResult.html?key="+Uri.encode(keyword);
                intent.putExtra("cururl", url);
                context.startActivity(intent);
                StatusBarUtil.setText(context,"");
                dismiss();
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StatusBarUtil.setText(context,"");
            }
        });

        findViewById(R.id.tv_cancel_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                StatusBarUtil.setText(context,"");
            }
        });

        noDataLayout = findViewById(R.id.ll_no_server_data);
        dataLayout = findViewById(R.id.ll_server_data);

        contentText = findViewById(R.id.tv_content);

        // A non-empty keyword always selects the no-data layout, even if goods was set earlier.
        if (!TextUtils.isEmpty(keyword)) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);

            contentText.setText(keyword);
        } else {
            bindGoods();
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

        }

    }

    private void bindGoods(){
        // With no goods, the dialog dismisses itself and none of the goods views are filled.
        if (goods == null) {
            dismiss();
            return;
        }
        goodsImage = findViewById(R.id.iv_left_img);
        titleText = findViewById(R.id.tv_search_title);
        couponText = findViewById(R.id.tv_quan);
        qhText = findViewById(R.id.tv_qh);
        qhMoneyText = findViewById(R.id.tv_qh_money);
        qqMoneyText = findViewById(R.id.tv_qq_money);
        couponIcon = findViewById(R.id.iv_quan);
        incomeText = findViewById(R.id.tv_yg);

        goodsImage.loadUrl(goods.getGoodsImage());
        titleText.setText(goods.getTitle());

        // The coupon label and icon appear only for a positive amount. For 5.0 the label reads
        // ¥5.0, because the double is concatenated as is.
        if(goods.getCouponAmount()>0.0){
            couponText.setText("¥" + goods.getCouponAmount());
            couponText.setVisibility(View.VISIBLE);
            couponIcon.setVisibility(View.VISIBLE);
        }else{
            couponText.setVisibility(View.GONE);
            couponIcon.setVisibility(View.GONE);
        }
        if(goods.getIncomeAmount()>0.0){
            incomeText.setText("预估收益" + goods.getIncomeAmount());
            incomeText.setVisibility(View.VISIBLE);
        }else{
            incomeText.setVisibility(View.GONE);
        }
        // The after-coupon row is keyed on the coupon amount, not on couponPrice. Its price text
        // gets no currency sign.
        if(goods.getCouponAmount()>0.0){
            qhText.setVisibility(View.VISIBLE);
            qhMoneyText.setText("" + goods.getCouponPrice());
        }else{
            qhText.setVisibility(View.GONE);
        }

        // The original price is struck through. When it is zero or less, the view keeps whatever
        // text the layout gave it.
        if(goods.getGoodsPrice()>0.0){
            qqMoneyText.setText("¥" + goods.getGoodsPrice());
            qqMoneyText.setPaintFlags(qqMoneyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        StatusBarUtil.setText(context,"");
    }

    /**
     * Stores the copied text and rebinds, which switches to the keyword layout.
     */
    public void setKeyword(String password) {
        this.keyword = password;
        bindViews();
    }

    /**
     * Stores the result and rebinds. The goods layout appears only if keyword is still empty.
     */
    public void setGoods(SzyGoodsBean goods) {
        this.goods = goods;
        bindViews();
    }
}
