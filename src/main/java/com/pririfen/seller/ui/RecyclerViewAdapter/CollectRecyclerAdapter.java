/*
 * Lists collected goods, one row each, showing the image, name, price, an optional sale-status
 * label and a tag icon. The delete button posts a cancel-collect request. On success the item is
 * removed from the list and the remaining list is passed to the registered `IOnCollectChange`
 * listener. Tapping the image opens the goods page in `MineSubActivity`. Each row's position is
 * stored in its view tags on every bind. Click handlers check that position against the current
 * list size before using it, because the list can shrink between binding and clicking.
 */
package com.pririfen.seller.ui.RecyclerViewAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.goods.GoodsCollectReceive;
import com.pririfen.seller.httpV3.model.goods.GoodsCollectSend;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.ui.RecyclerViewAdapter.Interface.IOnCollectChange;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.web.MineSubActivity;
import com.pririfen.seller.web.util.StartActivityUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 收藏商品适配器
 */
public class CollectRecyclerAdapter extends RecyclerView.Adapter<CollectRecyclerAdapter.CustomViewHolder> {

    private Context context;

    public CollectRecyclerAdapter(Context context) {
        this.context = context;
    }

    private List<CollectGoodsDataListBean> list;

    public void setCollectData(List<CollectGoodsDataListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * When no list is held yet, the given list is adopted as-is, and a null argument then leaves
     * zero rows. Otherwise the items are appended to the held list, and a null argument is
     * ignored.
     */
    public void addCollectData(List<CollectGoodsDataListBean> list) {
        if (this.list == null) {
            this.list = list;
            notifyDataSetChanged();
        } else {
            if (list != null) {
                this.list.addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.collect_recycller_item, null);

        CustomViewHolder customViewHolder = new CustomViewHolder(view);

        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // A null entry skips the whole binding, so no listener is attached for that row.
        final CollectGoodsDataListBean bean = list.get(position);

        if (bean == null) {
            return;
        }

        //设置图片
        if (!TextUtils.isEmpty(bean.getGoodsImage())) {
            Uri uri = Uri.parse(bean.getGoodsImage());
            holder.simpleDraweeView.setImageURI(uri);
        } else {
            // Text and image are set explicitly even when empty, so a recycled holder does not
            // keep the previous row's values.
            holder.simpleDraweeView.setImageURI((Uri) null);
        }

        //设置文字
        if (!TextUtils.isEmpty(bean.getGoodsName())) {
            holder.mExplainTextView.setText(bean.getGoodsName());
        } else {
            holder.mExplainTextView.setText("");
        }

        //设置价格
        if (!TextUtils.isEmpty(bean.getPriceDesc())) {
            holder.mMoneyTextView.setText(bean.getPriceDesc());
        } else {
            holder.mMoneyTextView.setText("");
        }

        //设置售罄提示
        if (bean.getSaleStatus() <= 0 || TextUtils.isEmpty(bean.getSalesStatusText())) {
            holder.mSaleTextView.setVisibility(View.GONE);
        } else {
            holder.mSaleTextView.setVisibility(View.VISIBLE);
            holder.mSaleTextView.setText(bean.getSalesStatusText());
        }

        //取消收藏
        holder.mDeleteTextView.setTag(position);
        holder.mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }

                int pos = (int) v.getTag();

                // Guards against a list that has shrunk since binding, for instance after a
                // removal.
                if (pos >= list.size()) {
                    return;
                }

                CollectGoodsDataListBean coll = list.get(pos);

                if(coll==null){
                    return;
                }

                // The goods id is sent as a string.
                String goodsId = String.valueOf(coll.getGoodsId());

                cancleCollect(goodsId, pos);
            }
        });

        //设置热卖 其他等其他图标
        String tagText = bean.getTagText();
        // Only these six labels map to icons. Any other text hides the icon.
        if (!TextUtils.isEmpty(tagText)) {
            if (tagText.equals("畅销")) {
                holder.mTipImageView.setVisibility(View.VISIBLE);
                holder.mTipImageView.setImageResource(R.drawable.img_changxiao);
            } else if (tagText.equals("新品")) {
                holder.mTipImageView.setVisibility(View.VISIBLE);
                holder.mTipImageView.setImageResource(R.drawable.img_xinpin);
            } else if (tagText.equals("团购")) {
                holder.mTipImageView.setVisibility(View.VISIBLE);
                holder.mTipImageView.setImageResource(R.drawable.img_tuangou);
            } else if (tagText.equals("首发")) {
                holder.mTipImageView.setVisibility(View.VISIBLE);
                holder.mTipImageView.setImageResource(R.drawable.img_shoufa);
            } else if (tagText.equals("预售")) {
                holder.mTipImageView.setVisibility(View.VISIBLE);
                holder.mTipImageView.setImageResource(R.drawable.img_yushou);
            } else if (tagText.equals("限购")) {
                holder.mTipImageView.setVisibility(View.VISIBLE);
                holder.mTipImageView.setImageResource(R.drawable.img_xiangou);
            } else {
                holder.mTipImageView.setVisibility(View.GONE);
            }
        } else {
            holder.mTipImageView.setVisibility(View.GONE);
        }

        //跳转
        holder.simpleDraweeView.setTag(position);
        holder.simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null) {
                    return;
                }

                int pos = (int) v.getTag();

                if (pos >= list.size()) {
                    return;
                }

                CollectGoodsDataListBean coll = list.get(pos);

                if(coll==null){
                    return;
                }

                // The page name is the goods id followed by ".html", so id 42 becomes "42.html".
                StartActivityUtil.selectStartActivity(MineSubActivity.class, coll.getGoodsId() + ".html", context);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView mExplainTextView;
        private TextView mMoneyTextView;
        private TextView mDeleteTextView;
        private ImageView mTipImageView;
        private TextView mSaleTextView;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            mMoneyTextView = view.findViewById(R.id.id_collect_mommodity_money_tv);
            mExplainTextView = view.findViewById(R.id.id_collect_mommodity_explain_tv);
            mDeleteTextView = view.findViewById(R.id.id_collect_mommodity_delet_tv);
            simpleDraweeView = view.findViewById(R.id.id_collect_mommodity_iv);
            mTipImageView = view.findViewById(R.id.id_collect_mommodity_tip_iv);
            mSaleTextView= view.findViewById(R.id.id_collect_sale_tv);
        }
    }

    //取消收藏
    private void cancleCollect(String goodsID, final int position) {

        // The item is captured before the request. On success it is found again with `indexOf`,
        // which compares with `equals`, because rows may have moved while the request was pending.
        final CollectGoodsDataListBean item = list.get(position);

        GoodsCollectSend goodsCollectSend = new GoodsCollectSend("/goods/collect");
        // Cancel flag 1 together with the goods id forms the cancel-collect request to
        // "/goods/collect".
        goodsCollectSend.setCancel(1);
        goodsCollectSend.setGoods_id(goodsID);

        HttpApiManager.sendPostRequest(goodsCollectSend, GoodsCollectReceive.class, new HttpApiManager.HttpApiListener() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                GoodsCollectReceive goodsCollectReceive = (GoodsCollectReceive) response;
                // Only code 0 counts as success. Any other code shows a failure toast and keeps
                // the row.
                if (goodsCollectReceive.getCode() == 0) {
                    int current = list.indexOf(item);
                    // `indexOf` returns -1 if the item is already gone, and then nothing is
                    // removed.
                    if (current >= 0) {
                        delet(current);
                    }
                } else {
                    DVDToastUtil.toastLong("取消失败!");
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // The failure message is shown only when response data exists. That data is cast
                // to `ApiResponseMsgData` to read its message.
                if (response.getData() != null) {
                    DVDToastUtil.toastLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }
        });
    }

    //监听改变
    private IOnCollectChange mIOnCollectChange;

    public void setIOnCollectChange(IOnCollectChange ioc) {
        this.mIOnCollectChange = ioc;
    }

    /**
     * Checks the index again, shows the success toast, removes the row and refreshes the whole
     * list. The listener then receives the same, already shortened list object.
     */
    private void delet(int position) {

        if (position >= list.size()) {
            return;
        }

        DVDToastUtil.toastLong("取消成功!");

        list.remove(position);
        notifyDataSetChanged();

        if (mIOnCollectChange != null) {
            mIOnCollectChange.onCollectChange(list);
        }
    }

}
