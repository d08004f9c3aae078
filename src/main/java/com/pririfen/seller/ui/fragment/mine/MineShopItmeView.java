/*
 * Drives the shop block of the "mine" page: invite count, total income, order count, shop name, a
 * share entry and a four-column grid of menu entries. The constructor binds the views and fills
 * the grid once from the MineShopMenu constants. refreshSummary stores the promotion entity and
 * its share URL for later share clicks and fills the three statistics. refreshMineShopName sets
 * the shop title separately from a shop-info object, with fallbacks for a blank name.
 */
package com.pririfen.seller.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.SummaryBean;
import com.pririfen.seller.bean.shop.ShopDetail;
import com.pririfen.seller.manager.FullyGridLayoutManager;
import com.pririfen.seller.ui.RecyclerViewAdapter.MineRecyclerAdapter;
import com.pririfen.seller.ui.activity.MineSubActicity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.part.MineShopMenu;
import com.pririfen.seller.util.StartActivityUtils;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import java.text.DecimalFormat;

public class MineShopItmeView implements View.OnClickListener {


    /**
     * Replaced on each refreshSummary, even with null, and sent with the share screen as the
     * "promotion" extra.
     */
    SummaryBean.DataBean.PromotionNoticeEntity promotionNoticeEntity;
    /**
     * Updated only when the summary carries a promotion entity, so it can keep an earlier value
     * after the entity becomes null.
     */
    String shareUrl;
    private TextView mInviteTextView;
    private TextView mIncomeTextView;
    private TextView mOrderTextView;
    private TextView mShopNameTextView;
    private Activity mActivity;
    private View parentView;

    public MineShopItmeView(View parentView, Activity mActivity) {
        this.parentView = parentView;
        this.mActivity = mActivity;
        initView();
    }

    private void initView() {
        // A null parentView binds nothing, and every TextView field stays null.
        if (parentView != null) {
            mInviteTextView = (TextView) parentView.findViewById(R.id.tv_mine_invite);
            mIncomeTextView = (TextView) parentView.findViewById(R.id.tv_mine_income);
            LinearLayout LinShare = ((LinearLayout) parentView.findViewById(R.id.mine_share_lny));
            LinShare.setOnClickListener(this);

            RelativeLayout shopManager = (RelativeLayout) parentView.findViewById(R.id.rl_mine_shop_manage);
            shopManager.setOnClickListener(this);
            mOrderTextView = (TextView) parentView.findViewById(R.id.tv_mine_order);
            RelativeLayout income = (RelativeLayout) parentView.findViewById(R.id.rl_mine_income);
            income.setOnClickListener(this);
            RelativeLayout invite = (RelativeLayout) parentView.findViewById(R.id.rl_mine_invite);
            invite.setOnClickListener(this);
            mShopNameTextView = (TextView) parentView.findViewById(R.id.tv_mine_shop_name);
            RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.id_mine_recycler);
            // The adapter gets every MineShopMenu constant in declaration order, and the manager
            // lays them out four per row.
            MineShopMenu[] menus = MineShopMenu.values();
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            MineRecyclerAdapter mineRecyclerAdapter = new MineRecyclerAdapter(mActivity, menus);
            recyclerView.setAdapter(mineRecyclerAdapter);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // No visitor-status check is made here; every entry opens its screen directly.
        switch (v.getId()) {
            case R.id.rl_mine_income: {
                UmUtil.UsedCount(mActivity, R.string.um_takein_manage);
                // Income, invite and shop-manage clicks go through selectStartActivityNext with a
                // relative path, and the first two also record a usage count.
                StartActivityUtils.selectStartActivityNext(MineSubActicity.class, "index.php?m=admin&c=newIncome&a=index", mActivity);
                break;
            }
            case R.id.rl_mine_invite: {
                UmUtil.UsedCount(mActivity, R.string.um_invent_manage);

                StartActivityUtils.selectStartActivityNext(MineSubActicity.class, "index.php?m=admin&c=invite&a=index", mActivity);

                break;
            }
            case R.id.mine_share_lny: {
                // Without a share URL from an earlier summary, the share entry only shows a
                // failure toast.
                if (shareUrl != null) {
                    // The stored relative share path is joined onto the current user's shop URL by
                    // UrlUtil.generateUrl.
                    String generateUrl = UrlUtil.generateUrl(UserContent.getUserContent(mActivity).getShopUrl(), shareUrl);
                    Intent intent = new Intent(mActivity, MineSubActicity.class);
                    intent.putExtra("cururl", generateUrl);
                    intent.putExtra("promotion", promotionNoticeEntity);
                    mActivity.startActivity(intent);

                } else {
                    ToastCommom.createToastConfig().ToastShow(mActivity, "分享失败!");
                }
                break;
            }

            case R.id.rl_mine_shop_manage: {

                StartActivityUtils.selectStartActivityNext(MineSubActicity.class, "order_list.html", mActivity);

                break;
            }

        }
    }


    /**
     * The shop name is shown when it is not exactly "" or " ". Otherwise the user name plus a
     * fixed suffix is shown, and if that is blank too, a fixed default title. For example, a
     * shopName of " " with userName "Ann" shows "Ann" followed by the suffix.
     */
    public void refreshMineShopName(@Nullable ShopDetail.ShopInfo shopInfo) {
        if (shopInfo != null) {
            // Only an empty string or a single space counts as blank; a name of two spaces is
            // shown as is.
            if (shopInfo.shopName.contentEquals("") || shopInfo.shopName.contentEquals(" ")) {
                if (shopInfo.userName.contentEquals("") || shopInfo.userName.contentEquals(" ")) {
                    mShopNameTextView.setText("大V店铺");
                } else {
                    mShopNameTextView.setText(shopInfo.userName + "的店铺");
                }

            } else {
                mShopNameTextView.setText("" + shopInfo.shopName);
            }

        }


    }

    /**
     * A null data changes nothing. Otherwise the promotion state is stored first, and then the
     * statistics are filled.
     */
    public void refreshSummary(@Nullable SummaryBean.DataBean data) {
        if (data != null) {

            promotionNoticeEntity = data.getPromotionNoticeEntity();
            if (promotionNoticeEntity != null) {
                shareUrl = promotionNoticeEntity.getUrl();
            }

            refreshMineShopItemView(data.getIncome());
        }
    }

    /**
     * A null income leaves the three statistics showing their previous text.
     */
    private void refreshMineShopItemView(@Nullable SummaryBean.DataBean.IncomeBean income) {
        if (income != null) {

            mInviteTextView.setText("" + income.getInviteSeller());

            // The pattern groups digits in threes and always shows two decimals, with at least one
            // integer digit. For example, 1234567.5 formats as "1,234,567.50" and 0.5 as "0.50".
            DecimalFormat df = new DecimalFormat(",###,###,##0.00");

            mIncomeTextView.setText("" + df.format(income.getTotalIncome()));

            mOrderTextView.setText("" + income.getTotalOrderCount());
        }
    }
}
