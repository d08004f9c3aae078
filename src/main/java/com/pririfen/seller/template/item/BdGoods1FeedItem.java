/*
 * Two goods cards side by side, each driven by an ItemViewHolder. onContentBound takes the first
 * two entries of the body and works out two flags across both of them: whether to show the
 * selling-point row and whether any VIP price exists. Passing the same flags to both holders keeps
 * the rows of the two cards aligned. Each holder then picks one of three price layouts and builds
 * the title with inline attribute chips.
 */
package com.pririfen.seller.template.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class BdGoods1FeedItem extends BaseFeedItem<FeedItemBodyData> {

    /**
     * The holders are created once and rebound on every bind.
     */
    private final ItemViewHolder leftHolder;
    private final ItemViewHolder rightHolder;

    public BdGoods1FeedItem(Context context) {
        super(context);
        setContentView(R.layout.template_bd_goods_1);
        final View leftItem = findViewById(R.id.ll_bd_goods_1_left);
        View rightItem = findViewById(R.id.ll_bd_goods_1_right);

        // Each holder keeps the listener value it was given here and uses it for all later clicks.
        leftHolder = new ItemViewHolder(leftItem, feedExecutor);
        rightHolder = new ItemViewHolder(rightItem, feedExecutor);
    }


    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData body) {
        return FeedItemBodyChecks.INSTANCE.hasData(body);
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData body) {
        super.onContentBound(content, body);
        List<FeedItemBodyChildData> items = body.getDataList();
        FeedItemBodyChildData left = items.get(0);
        // A missing second entry becomes null, which makes the right card invisible.
        FeedItemBodyChildData right = items.size() > 1 ? items.get(1) : null;
        // If either card has a selling point, both show the row, so the two cards keep matching
        // heights.
        boolean showSellingPoint = !isSellingPointEmpty(left) || !isSellingPointEmpty(right);
        boolean hasVipPrice = ItemViewHolder.hasVipPrice(left) || ItemViewHolder.hasVipPrice(right);

        leftHolder.bind(left, hasVipPrice, showSellingPoint);
        rightHolder.bind(right, hasVipPrice, showSellingPoint);
    }

    /**
     * null data counts as empty, so a missing right card never forces the row on.
     */
    private boolean isSellingPointEmpty(FeedItemBodyChildData data) {
        return data == null || TextUtils.isEmpty(data.getSellingPoint());
    }

    static class ItemViewHolder {
        private View rootView;
        private ILImageView imageView;
        private TextView sellOutText;
        private TextView actText;
        private TextView detailText;
        private TextView cryText;
        private LinearLayout oldPriceLayout;
        private TextView oldPriceText;
        private TextView oldBackPriceText;
        private LinearLayout guestPriceLayout;
        private TextView guestPriceText;
        private LinearLayout adminPriceLayout;
        private TextView adminVipPriceText;
        private TextView adminNormalPriceText;
        /**
         * Replaced on every bind and read when the card is clicked, so a click always sends the
         * latest content's command.
         */
        private FeedItemCommand command;
        private FeedItemListener feedExecutor;

        ItemViewHolder(View rootView, FeedItemListener feedExecutor) {
            this.feedExecutor = feedExecutor;
            this.rootView = rootView;
            imageView = rootView.findViewById(R.id.iv_bd_goods_1);
            sellOutText = rootView.findViewById(R.id.tv_bd_goods_1_sell_out);
            actText = rootView.findViewById(R.id.tv_bd_goods_1_sell_act);
            cryText = rootView.findViewById(R.id.tv_bd_goods_1_cry);
            detailText = rootView.findViewById(R.id.tv_bd_goods_1_detail);
            guestPriceLayout = rootView.findViewById(R.id.ll_bd_goods_1_guest_price);
            guestPriceText = rootView.findViewById(R.id.tv_bd_goods_1_guest_price);
            adminPriceLayout = rootView.findViewById(R.id.ll_bd_goods_1_admin_price);
            adminVipPriceText = rootView.findViewById(R.id.tv_bd_goods_1_admin_price_vip);
            adminNormalPriceText = rootView.findViewById(R.id.tv_bd_goods_1_admin_price_normal);
            oldPriceLayout = rootView.findViewById(R.id.ll_bd_goods_1_old);
            oldPriceText = rootView.findViewById(R.id.tv_bd_goods_1_old_price);
            oldBackPriceText = rootView.findViewById(R.id.tv_bd_goods_1_old_back_price);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemViewHolder.this.feedExecutor.onCommand(command);
                }
            });
        }

        /**
         * Only an empty string or exactly "0" counts as no price; "0.00" counts as a price because
         * the comparison is on the text.
         */
        static boolean hasPrice(String price) {
            return !TextUtils.isEmpty(price) && !TextUtils.equals("0", price);
        }

        static boolean hasVipPrice(FeedItemBodyChildData data) {
            return data != null && hasPrice(data.getVipPrice());
        }

        public void bind(FeedItemBodyChildData data, boolean hasVipPrice, boolean showSellingPoint) {
            if (data == null) {
                // INVISIBLE rather than GONE keeps the card's slot, so a lone left card stays in
                // its position.
                rootView.setVisibility(View.INVISIBLE);
                return;
            }
            rootView.setVisibility(View.VISIBLE);
            imageView.loadUrl(data.getImageUrl());
            detailText.setText(data.getTitle());

            if (!TextUtils.isEmpty(data.getStatusInfo())) {
                sellOutText.setText(data.getStatusInfo());
                ViewUtilsKt.show(sellOutText);
            } else {
                ViewUtilsKt.hide(sellOutText);
            }

            // Activity info takes priority; income info is shown only when there is no activity
            // text and it is neither empty nor "0".
            if (!TextUtils.isEmpty(data.getActInfo())) {
                ViewUtilsKt.show(actText);
                actText.setText(data.getActInfo());
            } else {
                if (!TextUtils.isEmpty(data.getIncomeInfo())
                        && !TextUtils.equals("0", data.getIncomeInfo())) {
                    ViewUtilsKt.show(actText);
                    actText.setText(data.getIncomeInfo());
                } else {
                    ViewUtilsKt.hide(actText);
                }
            }


            String vipPrice = data.getVipPrice();
            String nowPrice = data.getNowPrice();
            String incomeInfo = data.getTimeshopIncome();
            boolean hasVipPrice0 = hasPrice(vipPrice);
            boolean hasIncomerInfo = hasPrice(incomeInfo);
            // Equivalent to hasVipPrice0 || hasIncomerInfo, giving three layouts: a VIP price uses
            // the admin layout, a timeshop income with no VIP price uses the old layout, and
            // neither uses the guest layout; for example, vip "" with income "5" shows nowPrice
            // beside "5" in the old layout.
            boolean vipUser = hasVipPrice0 || (!hasVipPrice0 && hasIncomerInfo);
            if (vipUser) {
                if (!hasVipPrice0 && hasIncomerInfo) {
                    ViewUtilsKt.show(oldPriceLayout);
                    ViewUtilsKt.hide(adminPriceLayout);
                    ViewUtilsKt.hide(guestPriceLayout);
                    oldPriceText.setText(nowPrice);
                    oldBackPriceText.setText(incomeInfo);
                } else {
                    ViewUtilsKt.hide(oldPriceLayout);
                    ViewUtilsKt.show(adminPriceLayout);
                    ViewUtilsKt.hide(guestPriceLayout);
                    adminVipPriceText.setText(data.getVipPrice());
                    adminNormalPriceText.setText(data.getNowPrice());
                }
            } else {
                ViewUtilsKt.hide(oldPriceLayout);
                // When the other card has a VIP price, this card's admin row goes INVISIBLE
                // instead of GONE and keeps its space, so the price rows of both cards line up.
                if (hasVipPrice) {
                    adminPriceLayout.setVisibility(View.INVISIBLE);
                } else {
                    ViewUtilsKt.hide(adminPriceLayout);
                }
                ViewUtilsKt.show(guestPriceLayout);
                guestPriceText.setText(data.getNowPrice());
            }

            // Each attribute becomes a small styled TextView, wrapped as a drawable and placed as
            // an inline icon in front of the title; this replaces the plain title set earlier in
            // bind.
            SpannableBuilder builder = new SpannableBuilder();
            if (data.getAttrs() != null) {
                for (BdGoods1Attr attr : data.getAttrs()) {
                    TextView textView = new TextView(rootView.getContext());
                    textView.setTextColor(0xff3e8ce4);
                    textView.setText(attr.getAttrInfo());
                    textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_bd_goods1_attr));
                    textView.setTextSize(10f);
                    textView.setPadding(ScreenUtils.dpToPx(3.0F), 0, ScreenUtils.dpToPx(3.0F), 0);
                    builder.appendAlignedIcon(new ViewDrawable(textView), ScreenUtils.dpToPx(5.0F), 2);
                }
            }
            builder.appendText(data.getTitle());
            detailText.setText(builder.build());
            cryText.setText(data.getSellingPoint());
            // Uses the flag shared by both cards rather than this card's own selling point, so an
            // empty selling point can still leave a visible, empty row.
            ViewUtilsKt.setVisible(cryText, showSellingPoint);
            command = data.getCommand();
        }
    }
}
