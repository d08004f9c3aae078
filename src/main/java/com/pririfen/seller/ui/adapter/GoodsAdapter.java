/*
 * Shows goods as checkable rows and lets at most one goods item be selected, checked against a
 * shared ConnectGoodsListContent singleton. setData appends incoming beans to the adapter's own
 * list and redraws. getView reuses a per-row ViewHolder stored as the view's tag and fills it from
 * the bean at that position. Each bind attaches a fresh OnClick carrying the current bean and
 * position. A click consults the singleton's selected goods, may veto the check with a toast, then
 * writes the checkbox state into the bean and reports it through IGoodsOnChange.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.GoodsListBean;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;
import com.pririfen.seller.interfaces.connectgoods.IGoodsOnChange;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.util.ToastCommom;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    private Context mContext;
    private ConnectGoodsListContent connectGoodsListContent;
    @NonNull
    private List<GoodsListBean> data;
    private IGoodsOnChange mIGoodsOnChange;

    public GoodsAdapter(Context context, IGoodsOnChange iGoodsOnChange) {
        // Starts empty so that getView and getCount can index it before any setData call.
        data = new ArrayList<>();
        connectGoodsListContent = ConnectGoodsListContent.getInstance();
        mContext = context;
        mIGoodsOnChange = iGoodsOnChange;
    }

    /**
     * Appends rather than replaces: two calls with two items each leave four rows. A null list
     * adds nothing but still triggers a redraw.
     */
    public void setData(@Nullable List<GoodsListBean> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        GoodsListBean bean = data.get(position);
        // The child views are looked up once, for each newly inflated row; a reused view brings
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_my_recomment_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.id_connect_goods_list_ic);
            viewHolder.mPriceTextView = (TextView) convertView.findViewById(R.id.id_connect_goods_price_text);
            viewHolder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.id_connect_goods_list_simpleDraweeView);
            viewHolder.mDetailTextView = (TextView) convertView.findViewById(R.id.id_connect_goods_detail_list_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The checkbox state is taken from the bean on every bind, so the selection lives in the
        // bean rather than in the reused view.
        viewHolder.mCheckBox.setChecked(bean.isCheck());
        CollectGoodsDataListBean listEntity = bean.getCollectGoodsDataListBean();
        // Without a collect-goods entry, the price, name and image views are not touched.
        if (listEntity != null) {
            viewHolder.mPriceTextView.setText("" + listEntity.getShopPrice());
            viewHolder.mDetailTextView.setText("" + listEntity.getShortName());
            viewHolder.simpleDraweeView.setImageURI(Uri.parse("" + listEntity.getGoodsImage()));
        }

        // A new listener is made on every bind so that the click acts on the bean this row now
        // shows, not on one from an earlier binding of the same view.
        viewHolder.mCheckBox.setOnClickListener(new OnClick(viewHolder.mCheckBox, bean, position));
        return convertView;
    }

    class ViewHolder {
        private CheckBox mCheckBox;
        private TextView mPriceTextView;
        private TextView mDetailTextView;
        private SimpleDraweeView simpleDraweeView;
    }

    class OnClick implements View.OnClickListener {
        CheckBox mCheckBox;
        GoodsListBean bean;
        int position;

        public OnClick(CheckBox mCheckBox, GoodsListBean bean, int position) {
            this.mCheckBox = mCheckBox;
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The limit is read from the singleton, not from this adapter. If the singleton
            // already holds one goods item, the click shows the limit toast and forces the box
            // unchecked, so the bean below is stored as unchecked.
            List<GoodsListBean> listBeen = connectGoodsListContent.getGoodsListBeans();
            if (listBeen != null && listBeen.size() >= 1) {
                ToastCommom.createToastConfig().ToastShow(mContext, "最多只能选择1个");
                mCheckBox.setChecked(false);
            }

            // The checkbox has already toggled itself when onClick runs, so its state is the
            // user's new choice, or false after the veto above.
            bean.setIsCheck(mCheckBox.isChecked());
            if (mIGoodsOnChange != null) {
                mIGoodsOnChange.goodsOnChange(bean);
            }
        }
    }
}
