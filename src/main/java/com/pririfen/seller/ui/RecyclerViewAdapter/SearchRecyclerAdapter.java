/*
 * Shows goods that can be linked, each with a checkbox, image, price and short name. Rows are only
 * ever appended with `addData` or removed all at once with `clearListData`. A checkbox click first
 * consults the singleton `ConnectGoodsListContent` selection. If that selection already holds at
 * least one item, the box is unchecked and a toast explains that only one may be chosen. The
 * resulting check state is then written to the row's bean and passed to the `IGoodsOnChange`
 * callback. Bind restores each checkbox from its bean, so the state survives view recycling.
 */
package com.pririfen.seller.ui.RecyclerViewAdapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.interfaces.connectgoods.IGoodsOnChange;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.util.DVDToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联商品adapter
 */
public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerAdapter.CustomViewHolder> {
    @NonNull
    private List<GoodsListBean> goodsBodies = new ArrayList<>();
    private Context context;

    private IGoodsOnChange mIGoodsOnChange;
    private ConnectGoodsListContent connectGoodsListContent = ConnectGoodsListContent.getInstance();

    public SearchRecyclerAdapter(Context context, IGoodsOnChange iGoodsOnChange) {
        this.context = context;
        this.mIGoodsOnChange = iGoodsOnChange;
    }

    /**
     * A null argument adds nothing but still triggers a full refresh.
     */
    public void addData(@Nullable List<GoodsListBean> data) {
        if (data != null) {
            goodsBodies.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_goods_search_item, null);
        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        GoodsListBean bean = goodsBodies.get(position);
        CollectGoodsDataListBean collectGoodsDataListBean = bean.getCollectGoodsDataListBean();
        // The check state comes from the bean, not the view, because recycled checkboxes still
        // hold an old row's state.
        holder.mCheckBox.setChecked(bean.isCheck());
        if (collectGoodsDataListBean != null) {
            // Concatenating with "" always passes a non-null String to the parser and the text
            // views.
            holder.simpleDraweeView.setImageURI(Uri.parse("" + collectGoodsDataListBean.getGoodsImage()));
            holder.mPriceTextView.setText("" + collectGoodsDataListBean.getPriceDesc());
            holder.mDetailTextView.setText("" + collectGoodsDataListBean.getShortName());
        }
        holder.mCheckBox.setTag(position);

        // A new listener is attached on each bind, bound to this row's bean and checkbox.
        holder.mCheckBox.setOnClickListener(new OnClick(holder.mCheckBox, bean, position));

    }

    @Override
    public int getItemCount() {
        return goodsBodies == null ? 0 : goodsBodies.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBox;
        private TextView mPriceTextView;
        private TextView mDetailTextView;
        private SimpleDraweeView simpleDraweeView;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            mCheckBox = (CheckBox) view.findViewById(R.id.id_connect_goods_list_ic);
            mPriceTextView = view.findViewById(R.id.id_connect_goods_price_text);
            simpleDraweeView = view.findViewById(R.id.id_connect_goods_list_simpleDraweeView);
            mDetailTextView = view.findViewById(R.id.id_connect_goods_detail_list_text);

        }
    }

    /**
     * Keeps the checkbox and bean of the row it was bound for, so a click updates that bean
     * directly.
     */
    class OnClick implements View.OnClickListener {
        CheckBox mCheckBox;
        int position;
        GoodsListBean bean;

        public OnClick(CheckBox checkBox, GoodsListBean bean, int position) {
            mCheckBox = checkBox;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The shared selection list from the singleton, read at click time.
            List<GoodsListBean> goodsListBeen = connectGoodsListContent.getGoodsListBeans();

            // The limit is one: with size 1 or more the box is forced off and the bean ends up
            // false. With size 0 the state set by the tap is kept.
            if (goodsListBeen != null && goodsListBeen.size() >= 1) {
                DVDToastUtil.toastLong("最多只能选择1个");
                mCheckBox.setChecked(false);
            }
            // Written after the possible reset, so the bean matches what the checkbox shows.
            bean.setIsCheck(mCheckBox.isChecked());
            if (mIGoodsOnChange != null) {
                mIGoodsOnChange.goodsOnChange(bean);
            }
        }

    }

    /**
     * Clears the rows and notifies the view, so it shows an empty list until the next addData.
     */
    public void clearListData() {
        goodsBodies.clear();
        notifyDataSetChanged();
    }
}
