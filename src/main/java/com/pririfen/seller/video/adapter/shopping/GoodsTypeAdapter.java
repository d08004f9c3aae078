/*
 * Shows each goods type as a titled row of value chips and keeps each value's check state in step
 * with which goods variants exist. refreshData grades every value against all goods, getView
 * builds chips styled by that state, and a tap updates the tapped type's values and re-grades the
 * other types. A value matches a goods variant when its key stands as a whole part of the goods
 * key. After each tap, searchCheckGoods filters the goods by all selected keys, sums their stock,
 * and reports it to the OnGoodsStateChange listener along with whether every type has a selection.
 */
package com.pririfen.seller.video.adapter.shopping;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsDetailListData;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsListItemData;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsTypeListData;
import com.pririfen.seller.httpV3.model.vlive.goods.GoodsTypeSubDetailData;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.view.GoodsTypeAutoView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GoodsTypeAdapter extends BaseAdapter{

    private Context context;
    /**
     * Types in display order; their value objects carry the check state that every method reads
     * and writes in place.
     */
    private List<GoodsTypeListData> goodsTypeList;
    /**
     * Supplies the goods variants each value is matched against, and the overall stock used when
     * nothing is selected.
     */
    private GoodsListItemData goodsBean;

    public GoodsTypeAdapter(Context context, GoodsListItemData goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
    }

    public void refreshData(List<GoodsTypeListData> goodsTypeList) {
        this.goodsTypeList = goodsTypeList;
        // Grading runs before notifyDataSetChanged so the first render already greys out values
        // that no goods carry; it also resets any earlier selection to 0.
        jugeAllList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until refreshData supplies a list, the adapter shows no rows.
        return goodsTypeList == null ? 0 : goodsTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        // Rows are recycled: a new row is inflated only when no old one is passed in, and its
        // views are kept in a ViewHolder tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.v6_goods_type_item, null);

            mViewHolder = new ViewHolder();
            mViewHolder.mTitleTextView = (TextView) convertView.findViewById(R.id.tv_v6_goods_type_item_title);
            mViewHolder.mListAutoView = (GoodsTypeAutoView) convertView.findViewById(R.id.atv_v6_goods_type_item_list);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below can read this type's values when the chip is tapped.
        final GoodsTypeListData goodsTypeListBean = goodsTypeList.get(position);

        mViewHolder.mTitleTextView.setText(goodsTypeListBean.getTitle());

        if(goodsTypeListBean.getDetailList() != null && goodsTypeListBean.getDetailList().size() > 0){
            // Clears chips left over from a recycled row before this type's values are added.
            mViewHolder.mListAutoView.removeAllViews();
            for (int i = 0; i < goodsTypeListBean.getDetailList().size(); i++) {
                final GoodsTypeSubDetailData detailListBean = goodsTypeListBean.getDetailList().get(i);

                TextView typeBtn = new TextView(context);
                // A null value shows as empty text.
                typeBtn.setText(detailListBean.getValue() == null ? "" : detailListBean.getValue());
                typeBtn.setEllipsize(TextUtils.TruncateAt.END);
                typeBtn.setSingleLine();

                // check state: 1 = selected, 3 = unavailable, otherwise selectable
                if(detailListBean.getCheck() == 1 ){
                    typeBtn.setClickable(true);
                    typeBtn.setEnabled(true);
                    typeBtn.setTextColor(Color.WHITE);
                    typeBtn.setBackgroundResource(R.drawable.v6_goods_type_cheke);
                } else if(detailListBean.getCheck() == 3) {
                    typeBtn.setClickable(false);
                    typeBtn.setEnabled(false);
                    typeBtn.setTextColor(0xffaaaaaa);
                    typeBtn.setBackgroundResource(R.drawable.v6_goods_type_not);
                } else {
                    typeBtn.setClickable(true);
                    typeBtn.setEnabled(true);
                    typeBtn.setTextColor(0xff333333);
                    typeBtn.setBackgroundResource(R.drawable.v6_goods_type_defaul);
                }
                typeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Walks every value of the tapped type: values sharing the tapped key
                        // toggle, and the rest drop back to 0.
                        for (int j = 0; j < goodsTypeListBean.getDetailList().size(); j++) {
                            if(detailListBean.getKey().equals(goodsTypeListBean.getDetailList().get(j).getKey())){
                                if(detailListBean.getCheck() != 1){
                                   // Other types are re-graded only against goods whose key
                                   // holds the newly selected key. This runs before the tapped
                                   // value is set to 1.
                                   jugeForTypeList(detailListBean.getKey(),goodsTypeListBean.getId());
                                    goodsTypeListBean.getDetailList().get(j).setCheck(1);
                                } else {
                                    // Deselecting re-grades the other types against all goods, so
                                    // values greyed out by this selection may become selectable
                                    // again.
                                    jugeForTypeList(null,goodsTypeListBean.getId());
                                    goodsTypeListBean.getDetailList().get(j).setCheck(0);
                                }

                            } else {
                                // Unavailable values stay at 3; only selected or selectable ones
                                // are cleared, which keeps at most one selection per type.
                                if(goodsTypeListBean.getDetailList().get(j).getCheck() != 3){
                                    goodsTypeListBean.getDetailList().get(j).setCheck(0);
                                }
                            }

                        }
                        // Rows are rebuilt from the new states, then the matching goods and their
                        // stock are reported to the listener.
                        notifyDataSetChanged();
                        searchCheckGoods(goodsBean.getGoodsDetailList());
                    }
                });

                ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                mViewHolder.mListAutoView.addView(typeBtn,mParams);
            }


        }

        return convertView;
    }

    class ViewHolder {
        TextView mTitleTextView;
        GoodsTypeAutoView mListAutoView;
    }

    /***
     *判断是否有不可点击的分类属性
     */
    private void jugeAllList()
    {
        // Each value becomes 0 if some goods key holds it and 3 if none does, whatever its
        // previous state.
        if(goodsTypeList != null && goodsTypeList.size() > 0){
            for (GoodsTypeListData bean : goodsTypeList){
                for (GoodsTypeSubDetailData data : bean.getDetailList() ) {
                    boolean ishas = searchCheck(data,goodsBean.getGoodsDetailList());
                    if(ishas){
                        data.setCheck(0);
                    } else {
                        data.setCheck(3);
                    }
                }
            }
        }
    }


    /**
     * Re-grades every type except the one with this id against a goods list: a null key means all
     * goods, otherwise only the goods holding that key. Only this key narrows the list; selections
     * in other types don't. Example: goods keys "12;34" and "56;78" with key "12" leave only the
     * first, so value "78" becomes 3 and "34" stays selectable.
     */
    private void jugeForTypeList(String key,String id)
    {
       List<GoodsDetailListData> list;
       if(goodsBean != null){
           if(key == null){
               list = goodsBean.getGoodsDetailList();
           } else {
               list = searchAllGoods(key,goodsBean.getGoodsDetailList());
           }
           if(list != null && goodsTypeList != null && goodsTypeList.size() > 0){
               for (GoodsTypeListData bean : goodsTypeList){
                   if(!bean.getId().equals(id)){
                       List<GoodsTypeSubDetailData> detailList = bean.getDetailList();
                       if(detailList != null){
                           for (GoodsTypeSubDetailData data : detailList ) {
                               boolean ishas = searchCheck(data,list);
                               if(ishas){
                                   // A selected value stays 1 while still matched; a selected
                                   // value that no longer matches becomes 3 and loses its
                                   // selection.
                                   if(data.getCheck() == 1){
                                       data.setCheck(1);
                                   } else {
                                       data.setCheck(0);
                                   }
                               } else {
                                   data.setCheck(3);
                               }
                           }
                       }
                   }
               }
           }
       }
    }

    /**
     * 获取所有包含该分类属性的商品集合
     */
    public List<GoodsDetailListData> searchAllGoods(String key,List<GoodsDetailListData> goodsList )
    {
        List<GoodsDetailListData> list;

        // Returns null rather than an empty list when either input is null, which makes
        // jugeForTypeList skip re-grading.
        if(goodsList == null ||key == null){
            return null;
        } else {
            list = new ArrayList<>();
            for (GoodsDetailListData bean : goodsList){
                if(bean.getKey() != null && hasKey(bean.getKey(), key)){
                    list.add(bean);
                }
            }
        }
        return list;
    }

    /**
     * 判断当前属性是不是有相关商品
     */
    public boolean searchCheck(GoodsTypeSubDetailData data,List<GoodsDetailListData> list)
    {
        // Scans the whole list without stopping at the first match; an empty list gives false.
        boolean isHas = false;
        for (GoodsDetailListData bean : list ) {
            // Matching is by whole part, so a value key inside a longer value key doesn't count:
            // "1" is in goods key "1;34" but not in "12;34".
            if(bean.getKey() != null && data.getKey() != null && hasKey(bean.getKey(), data.getKey())){
                isHas = true;
            }
        }
        return isHas;
    }

    /**
     * True when the value key stands in the goods key as a whole part, not inside a longer key.
     */
    private static boolean hasKey(String goodsKey, String key)
    {
        // The key is quoted so its characters match literally, and the lookarounds require that no
        // letter or digit touches it on either side. Example: "34" is found at the end of "12;34",
        // but "3" is not found there.
        return Pattern.compile("(?<!\\p{Alnum})" + Pattern.quote(key) + "(?!\\p{Alnum})").matcher(goodsKey).find();
    }

    /***
     * 查询符合选中属性的商品
     */
    public List<GoodsDetailListData> searchCheckGoods(List<GoodsDetailListData> goodsList)
    {
        // Returns null without calling the listener when goodsList is null; otherwise the kept
        // list is returned and also passed to the listener.
        List<GoodsDetailListData> list = null;
        int goodsNumber = 0;
        // Set once any value in any type is selected, for any goods, and it decides how the stock
        // total is computed.
        boolean ischeck = false;
        if(goodsList == null){
            return null;
        } else {
            list = new ArrayList<>();
            for (GoodsDetailListData bean : goodsList ) {
                StringBuffer buffer = new StringBuffer();
                // With no types, nothing is kept and nothing counts as selected, so the total
                // falls back to the overall goods number.
                if(goodsTypeList != null && goodsTypeList.size() > 0){
                    for (GoodsTypeListData goodstypes : goodsTypeList) {
                        List<GoodsTypeSubDetailData> detailList = goodstypes.getDetailList();
                        for (GoodsTypeSubDetailData data : detailList) {

                            if(data.getCheck() == 1){
                                ischeck = true;
                                // Goods with a null key append nothing for any selected value, so
                                // they are never kept.
                                if(bean.getKey() != null && data.getKey() != null ) {
                                    if(hasKey(bean.getKey(), data.getKey())){
                                        buffer.append(true);
                                    } else {
                                        buffer.append(false);
                                    }
                                }
                            }
                        }
                    }
                    // Goods are kept only if at least one selected value was compared and every
                    // selected key is a part of the goods key. For example, with selected
                    // keys "12" and "34", goods key "12;34" builds "truetrue" and is kept, while
                    // "12;56" builds "truefalse" and is dropped.
                    if(buffer.length() > 0 && !buffer.toString().contains("false")){
                        list.add(bean);
                    }
                }
            }

            // Example: with only "12" selected, goods "12;34" with number "5" and "12;56" with
            // number "3" are both kept, giving 8.
            if(ischeck){
                for (GoodsDetailListData bean : list) {
                    goodsNumber += parseStringNumber(bean.getGoodsNumber());
                }
            } else {
                if(goodsBean != null){
                    goodsNumber = parseStringNumber(goodsBean.getGoodsNumber());
                }
            }
        }


        if(onGoodsStateChange != null){
            onGoodsStateChange.onGoodsStateChange(goodsNumber,jugeTYpe(),list);
        }
        return list;
    }


    /**
     * Empty, null, non-numeric or out-of-range text counts as 0; a parse failure is logged, not
     * thrown.
     */
    private int parseStringNumber(String number){
        int num = 0;
        if(!TextUtils.isEmpty(number)){
            try{
                num = Integer.parseInt(number);
            }catch (Exception e){
                BLog.nLog(this.getClass(), e + "");
            }
        }
        return num;
    }


    /**
     * Optional; when it is unset, searchCheckGoods still filters and returns the list but reports
     * nothing.
     */
    private OnGoodsStateChange onGoodsStateChange;
    public void setOnGoodsStateChange(OnGoodsStateChange onGoodsStateChange)
    {
        this.onGoodsStateChange = onGoodsStateChange;
    }

    public interface OnGoodsStateChange {
        public void onGoodsStateChange(int goodsNumber,boolean isType,List<GoodsDetailListData> list);
    }

    /**
     * 判断每个分类是否都有选中的属性
     */
    public boolean jugeTYpe()
    {
        StringBuffer buffer = new StringBuffer();
        if(goodsTypeList != null && goodsTypeList.size() > 0){

            for (GoodsTypeListData bean : goodsTypeList) {
                List<GoodsTypeSubDetailData> list = bean.getDetailList();
                boolean ischeck = false;

                for (GoodsTypeSubDetailData detail : list) {
                    if(detail.getCheck() == 1){
                        ischeck = true;
                    }
                }
                buffer.append(ischeck);
            }
            if(buffer.toString().contains("false")){
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}
