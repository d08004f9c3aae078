/*
 * Binds recommended goods to list rows that show an image, a title, a price and an optional
 * share-income line, and sends taps to a browser purchase page, an image preview, the open-shop
 * flow or a goods type screen opened for a result. setGoodsList supplies the list and asks the
 * list to rebind. getView chooses which action controls to show from the live room's user role and
 * the item's open-goods flag. It then re-attaches every click listener on each bind, because rows
 * are recycled and the old closures would point at the previous item. The activity passed in is
 * used both to inflate rows and to start every screen.
 */
package com.pririfen.seller.live.goods;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsListItemData;
import com.pririfen.seller.interfaces.Marker;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.video.shopping.RecommendGoodsListActivity;
import com.pririfen.seller.video.shopping.ShopGoodsTypeActivity;
import com.pririfen.seller.video.shopping.ShoppingGoodsPriView;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.service.dvdaccount.AccountManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {
    private Activity activity;
    private Marker callback;
    private List<GoodsListItemData> goods;
    /**
     * May be null; null is handled like any role other than 2, so the action controls then follow
     * the item's open-goods flag.
     */
    private DVDVLiveCreateData liveRoomInfo;
    /**
     * Sent unchanged as the "shopCount" extra to the goods type screen.
     */
    private int shopCount;


    public RecommendGoodsAdapter(Activity activity, DVDVLiveCreateData liveRoomInfo, Marker callback) {
        this.activity = activity;
        this.liveRoomInfo = liveRoomInfo;
        this.callback = callback;
    }

    /**
     * Keeps the caller's list by reference rather than a copy; a null list makes getCount return
     * 0, so no row is bound.
     */
    public void setGoodsList(List<GoodsListItemData> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (goods == null) {
            return 0;
        }
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount, which implies goods is non-null.
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            // With a null parent, the layout_ attributes on the XML root are not applied, and the
            // list view supplies default layout params instead.
            view = LayoutInflater.from(activity).inflate(R.layout.v6_recommend_goods_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.goodsImage = (ILImageView) view.findViewById(R.id.spv_v6_goods_list_title);
            viewHolder.buyButton = (TextView) view.findViewById(R.id.bnl_v6_goods_list_buy);
            viewHolder.findButton = (BnRoundLayout) view.findViewById(R.id.bnl_v6_goods_list_find);
            viewHolder.openLayout = (LinearLayout) view.findViewById(R.id.bnl_v6_goods_list_open);
            viewHolder.moneyText = (TextView) view.findViewById(R.id.tv_v6_goods_list_money);
            viewHolder.incomeText = (TextView) view.findViewById(R.id.tv_hyf);
            viewHolder.titleText = (TextView) view.findViewById(R.id.tv_v6_goods_list_title);
            // The holder is stored as the tag so recycled rows skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final GoodsListItemData data = goods.get(position);
        //设置控件显示
        viewHolder.moneyText.setVisibility(View.VISIBLE);
        // Role 2 hides all three action controls, leaving only the image tap and the row tap.
        if (liveRoomInfo != null && liveRoomInfo.getUserRole() == 2) {
            viewHolder.buyButton.setVisibility(View.GONE);
            viewHolder.openLayout.setVisibility(View.GONE);
            viewHolder.findButton.setVisibility(View.GONE);
        } else {
            //1:达播商品
            String isOpenGoods = goods.get(position).getIsOpenGoods();
            // Only the exact string "1" marks an open-goods item; null, empty or any other value
            // goes to the buy branch.
            if (!TextUtils.isEmpty(isOpenGoods) && isOpenGoods.equals("1")) {
                //只有达播商品才会有开通达播的入口
                viewHolder.moneyText.setVisibility(View.GONE);
                viewHolder.openLayout.setVisibility(View.VISIBLE);
                viewHolder.buyButton.setVisibility(View.GONE);
                viewHolder.findButton.setVisibility(View.GONE);
            } else {
                viewHolder.openLayout.setVisibility(View.GONE);
                viewHolder.buyButton.setVisibility(View.VISIBLE);
                // findButton is set GONE in every branch, so it never shows.
                viewHolder.findButton.setVisibility(View.GONE);
            }
        }
        //商品购买点击
        viewHolder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goods is read at click time, so if setGoodsList has replaced the list, the
                // captured position indexes the new list.
                if (goods.get(position) != null) {
                    Intent intentToProductList = new Intent(activity, H5BrowserActivity.class);
                    // The URL is shopUrl + "/" + goodsId + ".html"; for example, shop URL S and
                    // goods id 42 give S/42.html.
                    intentToProductList.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + goods.get(position).getGoodsId() + ".html");
                    activity.startActivity(intentToProductList);
                }
            }
        });
        //商品详情
        viewHolder.goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    return;
                }
                // Preview opens only when there is at least one slide image; the cast needs
                // getSlideImgs to return an ArrayList at runtime.
                if (data.getSlideImgs() != null && data.getSlideImgs().size() > 0) {
                    Intent intentToPriView = new Intent(activity, ShoppingGoodsPriView.class);
                    intentToPriView.putStringArrayListExtra("SlideImgs", (ArrayList<String>) data.getSlideImgs());
                    activity.startActivity(intentToPriView);
                }
            }
        });
        //设置信息
        viewHolder.goodsImage.loadUrl(data.getGoodsImg());
        viewHolder.titleText.setText(data.getGoodsName());
        String isOpenGoods = goods.get(position).getIsOpenGoods();
        String shopPrice = data.getShopPrice();
        // The price is shown as given; an empty or null price clears the text so the row does not
        // keep an earlier item's price.
        if (!TextUtils.isEmpty(shopPrice)) {
            viewHolder.moneyText.setText(String.format("%s", shopPrice));
        } else {
            viewHolder.moneyText.setText("");
        }
        //显示利益点
        if (!TextUtils.equals(isOpenGoods, "1") && !TextUtils.isEmpty(data.getSellerIncome())
                && TextUtils.equals(AccountManager.getInstance().getUserModel().getVisitorStatus(), "3")) {
            // Shown only for items not flagged "1" that have a non-empty seller income, when the
            // account's visitor status is "3"; otherwise the line is hidden so recycled rows do
            // not keep it.
            viewHolder.incomeText.setVisibility(View.VISIBLE);
            viewHolder.incomeText.setText("分享赚:¥" + data.getSellerIncome());
        } else {
            viewHolder.incomeText.setVisibility(View.GONE);
        }
        //点击每项，进入商品详情
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点开通达播
                if (!TextUtils.isEmpty(data.getIsOpenGoods()) && data.getIsOpenGoods().equals("1")) {
                    // A row tap on an open-goods item does the same as the open layout tap, and
                    // returning here skips the goods type and preview branches.
                    LiveNavigator.openShop(activity, -1);
                    return;
                }
                // Items with a non-empty goods type list go to a role-specific screen; the rest
                // fall through to the plain image preview.
                if (data.getGoodsTypeList() != null && data.getGoodsTypeList().size() > 0) {
                    //进入预览界面
                    if (liveRoomInfo != null && liveRoomInfo.getUserRole() == 2) {
                        // For role 2 this shows the same slide preview as the image tap, and does
                        // nothing when there are no slide images.
                        if (data.getSlideImgs() != null && data.getSlideImgs().size() > 0) {
                            Intent intentToPriView = new Intent(activity, ShoppingGoodsPriView.class);
                            intentToPriView.putStringArrayListExtra("SlideImgs", (ArrayList<String>) data.getSlideImgs());
                            activity.startActivity(intentToPriView);
                        }
                    } else {
                        //进入商品确认页面
                        Intent shopTypeIntent = new Intent(activity, ShopGoodsTypeActivity.class);
                        // The hosting activity gets the outcome in onActivityResult under
                        // RecommendGoodsListActivity.REQUEST_CODE; the Serializable cast throws
                        // ClassCastException if the item class does not implement Serializable.
                        shopTypeIntent.putExtra("VLiveRoomInfoData", liveRoomInfo);
                        shopTypeIntent.putExtra("GoodsBean", (Serializable) goods.get(position));
                        shopTypeIntent.putExtra("shopCount", shopCount);
                        activity.startActivityForResult(shopTypeIntent, RecommendGoodsListActivity.REQUEST_CODE);
                        // Must follow startActivityForResult so the custom enter and exit
                        // animations apply to this transition.
                        activity.overridePendingTransition(R.anim.activity_start, R.anim.activity_finish);
                    }
                } else {
                    //进入商品预览界面
                    if (data.getSlideImgs() != null && data.getSlideImgs().size() > 0) {
                        Intent intentToPriView = new Intent(activity, ShoppingGoodsPriView.class);
                        intentToPriView.putStringArrayListExtra("SlideImgs", (ArrayList<String>) data.getSlideImgs());
                        activity.startActivity(intentToPriView);
                    }
                }
            }
        });
        //开通达播
        viewHolder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same entry as the row tap on an open-goods item, with the same -1 argument.
                LiveNavigator.openShop(activity,-1);
            }
        });
        return view;
    }


    /**
     * One holder per inflated row, reused through the view tag for as long as that row is
     * recycled.
     */
    class ViewHolder {
        ILImageView goodsImage;
        TextView buyButton;
        BnRoundLayout findButton;//现隐藏
        TextView moneyText;
        LinearLayout openLayout;//开通达播
        TextView incomeText;
        TextView titleText;
    }

}
