/*
 * Feeds one page's goods grid, binding each GoodsListBean to a recycled item view with price,
 * short name, image and a check box. Toggling the box updates the bean's check flag and reports
 * the bean through IGoodsOnChange. A new check is refused when the shared ConnectGoodsListContent
 * list already holds an item, which keeps the selection to one.
 */
package com.pririfen.seller.feed.connectgoods;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.content.ConnectGoodsListContent;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ConnectGoodsAdapter extends BaseAdapter {

    /**
     * 数据list
     */
    @NonNull
    private final List<GoodsListBean> mBeanList = new ArrayList<GoodsListBean>();

    private IGoodsOnChange mIGoodsOnChange;
    private ConnectGoodsListContent connectGoodsListContent=ConnectGoodsListContent.getInstance();

    public ConnectGoodsAdapter(IGoodsOnChange mIGoodsOnChange) {
        this.mIGoodsOnChange = mIGoodsOnChange;
    }

    /**
     * Appends rather than replaces; an empty list is ignored and causes no redraw.
     */
    public void addBeanList(List<GoodsListBean> beanList) {
        if (!DVDCollections.isEmpty(beanList)) {
            this.mBeanList.addAll(beanList);
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw by itself; showGoods calls addBeanList right after, which notifies.
     */
    public void clearBeanList() {
        mBeanList.clear();
    }

    @Override
    public int getCount() {
        return mBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public
    @Nullable
    View getView(final int position, @Nullable View view, ViewGroup parent) {
        GoodsListBean bean = mBeanList.get(position);
        // Only new rows are inflated and get a holder; recycled rows reuse the holder stored in
        // the tag and are bound to the bean at this position.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_my_recomment_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            holder.bindData(bean);
            view.setTag(holder);
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.bindData(bean);
        }
        return view;
    }

    class ViewHolder implements View.OnClickListener{
        private static final String LOG_TAG = "ViewHolder";
        private GoodsListBean mBean;
        private CheckBox mCheckBox;
        private TextView mPriceTextView;
        private SimpleDraweeView simpleDraweeView;

        private TextView mDetailTextView;
        private String mGoodsImage;

        public ViewHolder(View view) {
            //CheckBox
            mCheckBox = view.findViewById(R.id.id_connect_goods_list_ic);
            //商品的价格
            mPriceTextView = view.findViewById(R.id.id_connect_goods_price_text);
            //商品的图片
            simpleDraweeView= view.findViewById(R.id.id_connect_goods_list_simpleDraweeView);
            //商品的描述
            mDetailTextView= view.findViewById(R.id.id_connect_goods_detail_list_text);

            mCheckBox.setOnClickListener(this);

        }

        public void bindData(GoodsListBean bean) {
            this.mBean = bean;
            // Beans without collect data blank every field, so a recycled row keeps nothing from
            // its previous bean.
            CollectGoodsDataListBean goodsDataListBean = this.mBean.getCollectGoodsDataListBean();
            if (goodsDataListBean != null) {
                mPriceTextView.setText(String.valueOf(goodsDataListBean.getShopPrice()));

                mDetailTextView.setText(goodsDataListBean.getShortName());

                String goodsImage = goodsDataListBean.getGoodsImage();
                // The image is reset only when its URL string changes, so binding the same goods
                // again does not reload it; TextUtils.equals treats two nulls as equal.
                if (!TextUtils.equals(mGoodsImage, goodsImage)) {
                    mGoodsImage = goodsImage;
                    Uri uri = mGoodsImage == null ? null : Uri.parse(mGoodsImage);
                    simpleDraweeView.setImageURI(uri);
                }
            } else {
                mGoodsImage = null;
                mPriceTextView.setText(null);
                mDetailTextView.setText(null);
                simpleDraweeView.setImageURI((Uri)null);
            }
            // The box follows the bean's own flag, so the check state survives row recycling.
            mCheckBox.setChecked(this.mBean.isCheck());



        }

        @Override
        public void onClick(View v) {
            if (mBean == null) {
                if (DVDDebugToggle.DEBUGD) Log.i(LOG_TAG, "onClick: mBean is null");
            } else {

                // By the time onClick runs, the box has already toggled, so isChecked gives the
                // new state.
                List<GoodsListBean> goodsListBeans=connectGoodsListContent.getGoodsListBeans();

                // 只有在选中时才限制最多选择1个
                if (mCheckBox.isChecked()&&goodsListBeans!=null&&goodsListBeans.size()>=1)
                {DVDToastUtil.toastLong("最多只能选择1个");
                    mCheckBox.setChecked(false);
                }
                // With one goods already stored, checking another shows the toast, unchecks the
                // box and records false on the bean; unchecking is never refused.
                mBean.setIsCheck(mCheckBox.isChecked());
                // The host is told even when a check was refused, and it handles that bean as an
                // uncheck by goods ID.
                if (mIGoodsOnChange != null) {
                    mIGoodsOnChange.goodsOnChange(mBean);
                }

            }
        }
    }




}
