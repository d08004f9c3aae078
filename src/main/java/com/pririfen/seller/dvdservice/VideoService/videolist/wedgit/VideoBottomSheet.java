/*
 * Fills a bottom-sheet dialog with either article cards or goods cards. Each kind has its own
 * RecyclerView, and only one of the two is visible at a time. The constructor inflates the layout
 * and wires each adapter to its backing list, articles or goods. showArticles and showGoods refill
 * that list in place, notify the adapter and set a count title. Tapping a row opens
 * H5BrowserActivity with a URL built from the account's shop URL and the row's id. An input list
 * that CollectionUtils reports empty dismisses the dialog instead.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.delegate.CommonViewHolder;
import com.pririfen.seller.adapter.delegate.MultiTypeAdapter;
import com.pririfen.seller.adapter.delegate.SingleLayoutAdapter;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;
import com.pririfen.seller.ui.view.AutoView;
import com.pririfen.seller.view.SimpleTextView;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.service.dvdaccount.AccountManager;
import com.sxu.shadowdrawable.ShadowDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoBottomSheet
        extends BottomSheetDialog {
    private ImageView closeButton;
    /**
     * The same list object is passed to articleAdapter and is only cleared and refilled, never
     * reassigned, so click positions index it directly.
     */
    private List<CardDetailBean.DataBean.ArticleBean> articles = new ArrayList();
    private RecyclerView articleList;
    private SingleLayoutAdapter articleAdapter;
    /**
     * Backing list for goodsAdapter, kept as one instance in the same way as articles.
     */
    private List<CardDetailBean.DataBean.InfoBean> goods = new ArrayList();
    private RecyclerView goodsList;
    private SingleLayoutAdapter goodsAdapter;
    /**
     * Holds the count of the list currently shown plus a unit suffix, written by showArticles or
     * showGoods.
     */
    private TextView titleView;

    /**
     * Every view and both adapters are built here, so showArticles or showGoods can be called
     * straight after construction.
     */
    public VideoBottomSheet(Context context) {
        super(context);
        initView();
    }

    /**
     * Must run after initView has looked up articleList, since it dereferences that field.
     */
    private void initArticleList() {
        this.articleAdapter = new SingleLayoutAdapter<CardDetailBean.DataBean.ArticleBean>(getContext(), R.layout.item_video_article, this.articles) {
            @Override
            protected void convertItem(CommonViewHolder holder, CardDetailBean.DataBean.ArticleBean article, int position) {
                // The card container gets a white shadowed background, with the two dp sizes
                // converted to pixels for the screen density.
                ShadowDrawable.setShadowDrawable(holder.findView(R.id.ll_warp), Color.parseColor("#FFFFFF"), ScreenUtils.dpToPx(8.0F), Color.parseColor("#14000000"), ScreenUtils.dpToPx(10.0F), 0, 0);
                holder.setText(2131299004, article.getTitle());
                holder.setText(R.id.tv_tag, article.getShareInfo());
                ((ILImageView) holder.findView(R.id.ilv_course)).loadUrl(article.getImg());
            }
        };
        this.articleList.setAdapter(this.articleAdapter);
        this.articleList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.articleAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(getContext(), H5BrowserActivity.class);
                // The URL is the shop URL plus the class_detail page, with the tapped article's id
                // as pageId.
                intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/class_detail.html?pageId=" + articles.get(position).getId() + "&rp=video_detail&rl=class_list");
                getContext().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
    }

    private void initGoodsList() {
        // Must run after goodsList has been looked up; each row's price labels, course line and
        // tag strip are set again on every bind.
        this.goodsAdapter = new SingleLayoutAdapter<CardDetailBean.DataBean.InfoBean>(getContext(), R.layout.itme_video_info_shop, this.goods) {
            @Override
            protected void convertItem(CommonViewHolder holder, CardDetailBean.DataBean.InfoBean item, int position) {
                ShadowDrawable.setShadowDrawable(holder.findView(R.id.ll_warp_shop), Color.parseColor("#FFFFFF"), ScreenUtils.dpToPx(8.0F), Color.parseColor("#14000000"), ScreenUtils.dpToPx(10.0F), 0, 0);
                holder.setText(2131299359, item.getTitle());
                // The buy-back amount is prefixed with a yuan sign, so a value of 9.9 is shown as
                // ¥9.9.
                holder.setText(R.id.tv_buy_back, "¥" + item.getReturnX());
                holder.setText(R.id.tv_money, item.getPrice());
                // These views are made visible first because holders are reused, and an earlier
                // free item may have hidden them.
                holder.setVisible(R.id.tv_hyf, true);
                holder.setVisible(R.id.tv_buy_back, true);
                holder.setVisible(R.id.tv_money_rmb, true);
                // Only a price string of exactly "0" counts as free; it shows 免费 and hides the
                // currency mark, buy-back and label views, while "0.00" would not match.
                if (TextUtils.equals(item.getPrice(), "0")) {
                    holder.setText(R.id.tv_money, "免费");
                    holder.setVisible(R.id.tv_money_rmb, false);
                    holder.setVisible(R.id.tv_hyf, false);
                    holder.setVisible(R.id.tv_buy_back, false);
                }
                ((ILImageView) holder.findView(R.id.ilv_info_shop)).loadUrl(item.getImg());
                // Rows with a non-zero type show a lesson and popularity line; for example, times
                // 12 and pv 300 give 共12节 | 人气：300.
                if (item.getType() != 0) {
                    holder.setText(R.id.tv_course_tag, "共" + item.getTimes() + "节 | 人气：" + item.getPv());
                    holder.setVisible(R.id.tv_course_tag, true);
                    holder.setVisible(R.id.av_history_search, false);
                } else {
                    holder.setVisible(R.id.tv_course_tag, false);
                    holder.setVisible(R.id.av_history_search, false);
                    if (!CollectionUtils.isEmpty(item.getActive())) {
                        holder.setVisible(R.id.av_history_search, true);
                        AutoView tagsView = (AutoView) holder.findView(R.id.av_history_search);
                        // Old tag views are removed before adding new ones, since a reused holder
                        // may still carry another item's tags.
                        tagsView.removeAllViews();
                        tagsView.setDrawable(R.drawable.corner_gray_pink_v);
                        Iterator iterator = item.getActive().iterator();
                        // Each tag becomes a single-line SimpleTextView at size 11, capped at 8
                        // ems and ellipsised at the end.
                        for (; ; ) {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            String tag = (String) iterator.next();
                            SimpleTextView tagView = new SimpleTextView(VideoBottomSheet.this.getContext());
                            tagView.setTextColor(-46467);
                            tagView.setText(tag);
                            tagView.setClickable(true);
                            tagView.setTextSize(11.0F);
                            tagView.setMaxEms(8);
                            tagView.setEllipsize(TextUtils.TruncateAt.END);
                            tagView.setMaxLines(1);
                            tagsView.addView(tagView);
                        }
                    }
                }
            }
        };
        this.goodsList.setAdapter(this.goodsAdapter);
        this.goodsList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.goodsAdapter.setItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(getContext(), H5BrowserActivity.class);
                // For example, id 42 gives the shop URL followed by
                // /42.html?rp=video_detail&rl=goods_list.
                intent.putExtra("cururl", AccountManager.getInstance().getUserModel().getShopUrl() + "/" + goods.get(position).getId() + ".html?rp=video_detail&rl=goods_list");
                getContext().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }
        });
    }

    /**
     * The view lookups must come before initGoodsList and initArticleList, which use goodsList and
     * articleList.
     */
    private void initView() {
        View contentView = getLayoutInflater().inflate(R.layout.video_bottom_layout, null);
        // The content view only gains a parent once it is set on the dialog, so the background
        // change below depends on this call coming first.
        setContentView(contentView);
        this.titleView = ((TextView) contentView.findViewById(2131299359));
        this.closeButton = ((ImageView) contentView.findViewById(R.id.iv_close));
        this.goodsList = ((RecyclerView) contentView.findViewById(R.id.rv_video_add_info));
        this.articleList = ((RecyclerView) contentView.findViewById(R.id.rv_video_add_course));
        // If the parent is absent or is not a ViewGroup, the exception is printed and setup
        // continues with the default background.
        try {
            // android.R.color.transparent
            ((ViewGroup) contentView.getParent()).setBackgroundResource(17170445);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initGoodsList();
        initArticleList();
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoBottomSheet.this.dismiss();
            }
        });
    }

    /**
     * Switches the sheet to article mode: shows articleList, hides goodsList, replaces the
     * contents of articles and sets the title, so 3 items give 3篇文章.
     */
    public void showArticles(List<CardDetailBean.DataBean.ArticleBean> list) {
        // An empty input closes the sheet rather than showing a blank list, and the previous
        // contents are left as they were.
        if (CollectionUtils.isEmpty(list)) {
            dismiss();
            return;
        }
        this.articleList.setVisibility(View.VISIBLE);
        this.goodsList.setVisibility(View.GONE);
        this.articles.clear();
        this.articles.addAll(list);
        this.articleAdapter.notifyDataSetChanged();
        this.titleView.setText(this.articles.size() + "篇文章");
    }

    /**
     * Goods-mode twin of showArticles: shows goodsList, hides articleList and refills goods in
     * place.
     */
    public void showGoods(List<CardDetailBean.DataBean.InfoBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            dismiss();
            return;
        }

        goodsList.setVisibility(View.VISIBLE);
        articleList.setVisibility(View.GONE);
        goods.clear();
        goods.addAll(list);
        goodsAdapter.notifyDataSetChanged();
        // list.size() equals goods.size() after the refill, so 5 items give 5件商品.
        titleView.setText(list.size() + "件商品");
    }
}
