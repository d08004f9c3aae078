/*
 * Shows two goods side by side in one feed entry; each column is a GoodsColumnHolder that renders
 * an image, a title with inline attribute tags, status and activity labels, earnings rows and one
 * of three price layouts. onContentBound takes the first two children, works out two flags shared
 * by both columns and binds each column. A missing second child leaves the right column invisible.
 * The shared flags keep the columns aligned, so a reserved price row and a selling-point line
 * appear in both columns or in neither. Each column keeps its own command and sends it to the
 * listener when tapped.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.template.bean.BdGoods1Attr;
import com.pririfen.seller.template.bean.FeedItemBodyChildData;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.util.drawable.ViewDrawable;
import com.pririfen.seller.util.text.SpannableBuilder;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.callback.FeedItemListener;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;

import java.util.List;

public class BdGoods4FeedItem extends BaseFeedItem<FeedItemBodyData> {

    private final GoodsColumnHolder leftColumn;
    private final GoodsColumnHolder rightColumn;

    public BdGoods4FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_goods_1);

        View left = findViewById(R.id.ll_bd_goods_1_left);
        View right = findViewById(R.id.ll_bd_goods_1_right);

        leftColumn = new GoodsColumnHolder(left, feedExecutor);
        rightColumn = new GoodsColumnHolder(right, feedExecutor);

        // Clears the top margin that the layout gives each column.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) left.getLayoutParams();
        layoutParams.topMargin = 0;
        left.setLayoutParams(layoutParams);
        layoutParams = (ViewGroup.MarginLayoutParams) right.getLayoutParams();
        layoutParams.topMargin = 0;
        right.setLayoutParams(layoutParams);

    }

    /**
     * A child counts as empty when it is null or has no selling point; the selling-point line is
     * hidden only when both columns are empty.
     */
    private boolean isEmptyData(FeedItemBodyChildData o) {
        return o == null || TextUtils.isEmpty(o.getSellingPoint());
    }

    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData data) {
        return FeedItemBodyChecks.INSTANCE.hasData(data);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData feed) {
        super.onContentBound(content, feed);
        List<FeedItemBodyChildData> dataList = feed.getDataList();
        FeedItemBodyChildData leftData = dataList.get(0);
        // With a single child, the right side binds null and is made invisible, so it still takes
        // its space in the row.
        FeedItemBodyChildData rightData = dataList.size() > 1 ? dataList.get(1) : null;
        // True when either column has a valid VIP price. A guest-price column then keeps its admin
        // price row invisible rather than gone, matching the other column's height.
        boolean hasVipPrice = GoodsColumnHolder.hasVipPrice(leftData) || GoodsColumnHolder.hasVipPrice(rightData);
        boolean emptySellingPoint = isEmptyData(leftData) && isEmptyData(rightData);

        leftColumn.bind(leftData, hasVipPrice, emptySellingPoint);
        rightColumn.bind(rightData, hasVipPrice, emptySellingPoint);
    }

    /*******************子view***********************/


    static class GoodsColumnHolder {
        private View root;
        private ILImageView image;
        private TextView titleText;
        private TextView sellingPointText;
        private TextView sellOutText;
        private TextView sellActText;
        /**
         * Command of the bound child, read by the root click listener at click time; it is null
         * before the first bind.
         */
        private FeedItemCommand command;
        private FeedItemListener listener;

        private LinearLayout guestPriceLayout;
        private TextView guestPriceText;

        private LinearLayout adminPriceLayout;
        private TextView vipPriceText;
        private TextView normalPriceText;

        private LinearLayout oldPriceLayout;
        private TextView oldPriceText;
        private TextView oldBackPriceText;



        private LinearLayout searchFhzLayout;
        private TextView searchFhzText;
        private TextView searchBonusText;

        private LinearLayout  newWarpLayout;
        private LinearLayout tdxsjLayout;
        private TextView tdxsjText;


        /**
         * Looks up each child view once and installs the tap handler on the whole column.
         */
        GoodsColumnHolder(View root, FeedItemListener listener) {
            this.listener = listener;
            this.root = root;
            image = ((ILImageView) root.findViewById(R.id.iv_bd_goods_1));
            sellOutText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_sell_out));
            sellActText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_sell_act));
            sellingPointText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_cry));
            titleText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_detail));

            guestPriceLayout = ((LinearLayout) root.findViewById(R.id.ll_bd_goods_1_guest_price));
            guestPriceText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_guest_price));

            adminPriceLayout = ((LinearLayout) root.findViewById(R.id.ll_bd_goods_1_admin_price));
            vipPriceText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_admin_price_vip));
            normalPriceText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_admin_price_normal));

            oldPriceLayout = ((LinearLayout) root.findViewById(R.id.ll_bd_goods_1_old));
            oldPriceText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_old_price));
            oldBackPriceText = ((TextView) root.findViewById(R.id.tv_bd_goods_1_old_back_price));

            searchFhzLayout = root.findViewById(R.id.ll_search_fhz);
            searchFhzText = root.findViewById(R.id.tv_search_fhz);
            searchBonusText = root.findViewById(R.id.tv_search_bonus);


            newWarpLayout = root.findViewById(R.id.ll_new_warp);
            tdxsjLayout = root.findViewById(R.id.ll_tdxsj);
            tdxsjText = root.findViewById(R.id.tv_tdxsj);

            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsColumnHolder.this.listener.onCommand(command);
                }
            });
        }

        /**
         * A price is valid unless it is null, empty or exactly "0"; other zero forms such as
         * "0.00" still count as valid.
         */
        static boolean isValidPrice(String price) {
            return !TextUtils.isEmpty(price) && !TextUtils.equals("0", price);
        }

        static boolean hasVipPrice(FeedItemBodyChildData data) {
            return data != null && isValidPrice(data.getVipPrice());
        }

        /**
         * Fills one column from a child, or hides the column with INVISIBLE when the child is
         * null. Each optional view is set shown or hidden on every call, because the same holder
         * is bound again with other data.
         */
        public void bind(FeedItemBodyChildData leftData, boolean hasVipPrice, boolean emptySellingPoint) {
            if (leftData == null) {
                root.setVisibility(View.INVISIBLE);
                return;
            }
            root.setVisibility(View.VISIBLE);
            image.loadUrl(leftData.getImageUrl());
            titleText.setText(leftData.getTitle());
            // The sell-out label only has its visibility toggled; its text is not set here.
            if (!TextUtils.isEmpty(leftData.getStatusInfo())) {
                ViewUtilsKt.show(sellOutText);
            } else {
                ViewUtilsKt.hide(sellOutText);
            }
            // Activity info takes priority over income info. An income of exactly "0" counts as
            // absent, so the label hides.
            if (!TextUtils.isEmpty(leftData.getActInfo())) {
                ViewUtilsKt.show(sellActText);
                sellActText.setText(leftData.getActInfo());
            } else if (!TextUtils.isEmpty(leftData.getIncomeInfo()) && !TextUtils.equals("0",leftData.getIncomeInfo())) {
                ViewUtilsKt.show(sellActText);
                sellActText.setText(leftData.getIncomeInfo());
            } else {
                ViewUtilsKt.hide(sellActText);
            }


            // Resets the badge row to hidden first. Each rule below only turns parts on, except
            // the team-income rule, which also turns the bonus text off.
            tdxsjLayout.setVisibility(View.GONE);
            newWarpLayout.setVisibility(View.GONE);
            searchFhzLayout.setVisibility(View.GONE);
            searchBonusText.setVisibility(View.GONE);


            // Any phoenixCoe other than exactly "0", null included, shows the searchFhz row with
            // the will_income amount.
            if (!TextUtils.equals(leftData.getPhoenixCoe(),"0")) {
                searchFhzLayout.setVisibility(View.VISIBLE);
                newWarpLayout.setVisibility(View.VISIBLE);
                searchFhzText.setText("凤凰赚 "+leftData.getWill_income()+"元");
            }

            // A non-empty button name shows the same row and text, so either condition alone is
            // enough.
            if(!TextUtils.isEmpty(leftData.getButtonName())){
                searchFhzLayout.setVisibility(View.VISIBLE);
                newWarpLayout.setVisibility(View.VISIBLE);
                searchFhzText.setText("凤凰赚 "+leftData.getWill_income()+"元");
            }

            if (TextUtils.equals(leftData.is_bonus_sub(),"1")) {
                newWarpLayout.setVisibility(View.VISIBLE);
                searchBonusText.setVisibility(View.VISIBLE);
            }

            // Runs after the bonus rule so that a nonzero team income replaces the bonus text with
            // the tdxsj row.
            if(!TextUtils.isEmpty(leftData.getTeam_income()) && !TextUtils.equals(leftData.getTeam_income(),"0")){
                newWarpLayout.setVisibility(View.VISIBLE);
                tdxsjLayout.setVisibility(View.VISIBLE);
                tdxsjText.setText(leftData.getTeam_income()+"元");
                searchBonusText.setVisibility(View.GONE);
            }

            /* 处理价格的显示 */
            String vipPrice = leftData.getVipPrice();
            String nowPrice = leftData.getNowPrice();
            String getAprice = leftData.getIncome();
            boolean vipAvailable = isValidPrice(vipPrice);
            boolean getAvailable = isValidPrice(getAprice);
            // Picks one of three price layouts. No valid VIP price but a valid income (vip "0",
            // income "5") shows the now price with the income. A valid VIP price shows the VIP and
            // normal prices. Otherwise only the now price shows.
            if (!vipAvailable && getAvailable) {
                //显示旧版
                ViewUtilsKt.show(oldPriceLayout);
                ViewUtilsKt.hide(adminPriceLayout);
                ViewUtilsKt.hide(guestPriceLayout);
                oldPriceText.setText(nowPrice);
                oldBackPriceText.setText(getAprice);
            } else if (vipAvailable) {
                //管理员
                ViewUtilsKt.hide(oldPriceLayout);
                ViewUtilsKt.show(adminPriceLayout);
                ViewUtilsKt.hide(guestPriceLayout);
                vipPriceText.setText(leftData.getVipPrice());
                normalPriceText.setText(leftData.getNowPrice());
            } else {
                //访客
                ViewUtilsKt.hide(oldPriceLayout);
                // INVISIBLE keeps the admin row's space when the other column shows a VIP price,
                // so the two columns line up.
                if (hasVipPrice) {
                    adminPriceLayout.setVisibility(View.INVISIBLE);
                } else {
                    ViewUtilsKt.hide(adminPriceLayout);
                }
                ViewUtilsKt.show(guestPriceLayout);
                guestPriceText.setText(leftData.getNowPrice());
            }


            // Rebuilds the title as a spannable. Each tag is a small TextView drawn as an inline
            // icon before the title text, and the result replaces the plain title set earlier.
            SpannableBuilder builder = new SpannableBuilder();
            //商品图标
            if (leftData.getAttrs() != null) {
                for (BdGoods1Attr attr : leftData.getAttrs()) {
                    TextView textView = new TextView(root.getContext());
                    textView.setTextColor(0xFF3E8CE4);
                    textView.setText(attr.getAttrInfo());
                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_bd_goods1_attr));
                    textView.setTextSize(10);//10sp
                    textView.setPadding(ScreenUtils.dpToPx(3), 0, ScreenUtils.dpToPx(3), 0);
                    ViewDrawable drawable = new ViewDrawable(textView);
                    builder.appendAlignedIcon(drawable, ScreenUtils.dpToPx(5), 2);
                }
            }
            // Activity type "16" moves the activity info from the separate label into a pink
            // inline tag placed after the attribute tags, and hides that label.
            if (TextUtils.equals(leftData.getActType(), "16")) {
                sellActText.setVisibility(View.GONE);
                TextView textView = new TextView(root.getContext());
                textView.setTextColor(0xffffffff);
                textView.setText(leftData.getActInfo());
                textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.corners_pink_search_btn_bg));
                textView.setTextSize(10);//10sp
                textView.setPadding(ScreenUtils.dpToPx(3), 0, ScreenUtils.dpToPx(3), 0);
                ViewDrawable drawable = new ViewDrawable(textView);
                builder.appendAlignedIcon(drawable, ScreenUtils.dpToPx(5), 2);
            }
            //标题
            builder.appendText(leftData.getTitle());
            //图标+标题
            titleText.setText(builder.build());
            //副标题
            sellingPointText.setText(leftData.getSellingPoint());
            // Hidden only when both columns lack a selling point, so an empty line in one column
            // still reserves its height.
            ViewUtilsKt.setVisible(sellingPointText, !emptySellingPoint);
            this.command = leftData.getCommand();
        }
    }

}
