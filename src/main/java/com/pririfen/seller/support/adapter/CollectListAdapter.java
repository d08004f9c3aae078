/*
 * Shows a list of collected goods with cover, name, price, sale status and tag icon, and lets each
 * row be removed or opened. Items arrive through addItems. Binding stores the row position in the
 * tags of the delete button and cover image, and their click handlers read the item back from
 * items at click time. Deleting sends a cancel request; on success, removeItem drops the row
 * matching the goods id, refreshes the whole list and passes the remaining items to the
 * CollectGoodsCallback.
 */
package com.pririfen.seller.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.goods.GoodsCollectReceive;
import com.pririfen.seller.httpV3.model.goods.GoodsCollectSend;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.collect.callback.CollectGoodsCallback;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.util.WebActivityLauncher;

import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.CollectViewHolder> {

    /**
     * Null until the first addItems call; getItemCount reports 0 until then.
     */
    private List<CollectGoodsDataListBean> items;

    private Context context;

    private CollectGoodsCallback listener;

    public CollectListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Sends a cancel request (cancel=1) for one goods id. On response code 0, the row that currently
     * holds that goods id is removed.
     */
    private void cancelCollect(final String goodsId, final int position) {
        GoodsCollectSend collectSend = new GoodsCollectSend("/goods/collect");
        collectSend.setCancel(1);
        collectSend.setGoods_id(goodsId);
        ApiHttpManager.sendAsync(collectSend, GoodsCollectReceive.class, new ApiHttpManager.ApiCallback<GoodsCollectReceive>() {
            @Override
            public void onFailure(ApiResponse apiResponse) {
                // The error toast appears only when the failed response carries data; otherwise
                // the failure is silent.
                if (apiResponse.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(apiResponse));
                }
            }

            @Override
            public void onSuccess(GoodsCollectReceive response) {
                if (response.getCode() == 0) {
                    // Looking the row up by id, instead of using the clicked position, matters
                    // because earlier removals shift indices. For example, with rows A, B, C, a
                    // tap on C (position 2) then on A (position 0): if A's response arrives first,
                    // C moves to index 1, and the id lookup still finds it.
                    int current = indexOfGoods(goodsId);
                    if (current >= 0) {
                        removeItem(current);
                    }
                } else {
                    ToastUtils.showLong("取消失败!");
                }
            }
        });
    }

    /**
     * Linear search that compares goods ids as decimal text, so id 1024 matches "1024". It skips
     * null entries and returns -1 when the id is absent; items must already be non-null when it
     * runs.
     */
    private int indexOfGoods(String goodsId) {
        for (int i = 0; i < items.size(); i++) {
            CollectGoodsDataListBean bean = items.get(i);
            if (bean != null && goodsId.equals(String.valueOf(bean.getGoodsId()))) {
                return i;
            }
        }
        return -1;
    }

    private void removeItem(int position) {
        if (position < items.size()) {
            ToastUtils.showLong("取消成功!");
            items.remove(position);
            // notifyDataSetChanged rebinds every row, which rewrites the position tags so later
            // clicks read the shifted indices.
            notifyDataSetChanged();
            if (listener != null) {
                // The listener receives the adapter's own list, after the removal.
                listener.onGoodsCollected(items);
            }
        }
    }

    public void addItems(List<CollectGoodsDataListBean> t) {

        // The first call adopts the caller's list object, so later addAll and remove calls change
        // that same list; if the first call passes null, items stays null.
        if (items == null) {
            items = t;
            notifyDataSetChanged();
        } else {
            if (t != null) {
                items.addAll(t);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {

        CollectGoodsDataListBean bean = items.get(position);
        // A null entry returns before any view is touched.
        if (bean == null) {
            return;
        }
        holder.coverImage.loadUrl(bean.getGoodsImage());
        if (!TextUtils.isEmpty(bean.getGoodsName())) {
            holder.descText.setText(bean.getGoodsName());
        } else {
            holder.descText.setText("");
        }
        if (!TextUtils.isEmpty(bean.getPriceDesc())) {
            holder.priceText.setText(bean.getPriceDesc());
        } else {
            holder.priceText.setText("");
        }
        // The sale label shows only when the status is positive and its text is non-empty; for
        // example, status 1 with empty text hides it.
        if (bean.getSaleStatus() > 0 && !TextUtils.isEmpty(bean.getSalesStatusText())) {
            holder.saleText.setVisibility(View.VISIBLE);
            holder.saleText.setText(bean.getSalesStatusText());
        } else {
            holder.saleText.setVisibility(View.GONE);
        }
        // The tag holds the position at bind time; the click handler reads it and checks it
        // against the current list size before use.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    final int position = (int) view.getTag();
                    if (position < items.size()) {
                        CollectGoodsDataListBean bean = items.get(position);
                        if (bean != null) {
                            String goodsId = String.valueOf(bean.getGoodsId());
                            cancelCollect(goodsId, position);
                        }
                    }
                }
            }
        });

        String tagText = bean.getTagText();
        if (!TextUtils.isEmpty(tagText)) {
            // Only these six tag texts set the icon. Any other non-empty text hides it.
            switch (tagText) {
                case "新品":
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.img_xinpin);
                    break;
                case "首发":
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.img_shoufa);
                    break;
                case "预售":
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.img_yushou);
                    break;
                case "团购":
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.img_tuangou);
                    break;
                case "限购":
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.img_xiangou);
                    break;
                case "畅销":
                    holder.tagIcon.setVisibility(View.VISIBLE);
                    holder.tagIcon.setImageResource(R.drawable.img_changxiao);
                    break;
                default:
                    holder.tagIcon.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Every non-matching case sets GONE because holders are reused, and an icon from a
            // previous row would otherwise remain.
            holder.tagIcon.setVisibility(View.GONE);
        }

        holder.coverImage.setTag(position);
        holder.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    final int position = (int) view.getTag();
                    if (position < items.size()) {
                        CollectGoodsDataListBean bean = items.get(position);
                        if (bean == null) {
                            return;
                        }
                        int goodsId = bean.getGoodsId();
                        // The page name is the goods id plus .html; for example, id 1024 opens
                        // 1024.html in MineSubActivity.
                        WebActivityLauncher.startWebActivity(MineSubActivity.class, goodsId + ".html", context);
                    }
                }
            }
        });
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent and without attaching; the holder constructor then looks up
        // the six child views once.
        View view = LayoutInflater.from(context).inflate(R.layout.collect_recycller_item, null);
        return new CollectViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setListener(CollectGoodsCallback listener) {
        this.listener = listener;
    }

    /**
     * Keeps references to the row's views so that binding does not search the view tree each time.
     */
    public class CollectViewHolder extends RecyclerView.ViewHolder {

        private TextView priceText;

        private TextView descText;

        private TextView deleteButton;

        private ILImageView coverImage;

        private ImageView tagIcon;

        private TextView saleText;

        public CollectViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.id_collect_mommodity_money_tv);
            descText = itemView.findViewById(R.id.id_collect_mommodity_explain_tv);
            deleteButton = itemView.findViewById(R.id.id_collect_mommodity_delet_tv);
            coverImage = itemView.findViewById(R.id.id_collect_mommodity_iv);
            tagIcon = itemView.findViewById(R.id.id_collect_mommodity_tip_iv);
            saleText = itemView.findViewById(R.id.id_collect_sale_tv);
        }
    }
}
