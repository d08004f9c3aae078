/*
 * Drives a list of goods option types, one row per type with a tag per option, and works out which
 * goods match the chosen options. setTypes stores the caller's type list and rates every option
 * against goodsItem's goods keys. A tap on a tag changes check values in that list in place,
 * re-rates the options of the other types, redraws the rows and calls updateGoodsState.
 * updateGoodsState collects the goods whose keys hold every selected option key, totals their
 * counts, and reports them to the state listener along with whether each type has a selection.
 */
package com.pririfen.seller.live.goods;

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
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.view.GoodsTypeAutoView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Option check states: 1 selected, 3 unavailable (disabled, grey), anything else selectable. An
 * option is available when some goods key holds its key as a whole part. goodsItem must be
 * non-null once types are set.
 */
public class GoodsTypeAdapter extends BaseAdapter
{

    /**
     * The caller's list, held by reference: setTypes and every tag tap change the check values of
     * its options in place.
     */
    private List<GoodsTypeListData> typeList;
    private Context context;
    /**
     * May be null, in which case updateGoodsState returns its list without notifying.
     */
    private GoodsStateListener stateListener;
    /**
     * Options are rated against its goods detail list, and its goods number is the total reported
     * when nothing is selected.
     */
    private GoodsListItemData goodsItem;

    public GoodsTypeAdapter(Context context, GoodsListItemData goodsItem)
    {
        this.context = context;
        this.goodsItem = goodsItem;
    }

    /**
     * Resets every option from the full goods list, discarding any selection: 0 if some goods key
     * holds the option key, else 3.
     */
    private void syncCheckStates()
    {
        if(typeList == null || typeList.size() <= 0)
        {
            return;
        }
        // Every type's detail list and goodsItem's goods list must be non-null here.
        for(GoodsTypeListData typeListData : typeList)
        {
            List<GoodsTypeSubDetailData> subDetailDatas = typeListData.getDetailList();
            for(GoodsTypeSubDetailData subData : subDetailDatas)
            {
                // Rated against the whole goods list, so an option at 1 drops back to 0 when it is
                // available.
                if(containsGoodsKey(subData, goodsItem.getGoodsDetailList()))
                {
                    subData.setCheck(0);
                }
                else
                {
                    subData.setCheck(3);
                }
            }

        }
    }

    /**
     * Re-rates options of every type except typeId against goods whose key holds key (all goods
     * when key is null).
     */
    private void updateCheckStates(String key, String typeId)
    {
        if(goodsItem == null)
        {
            return;
        }
        // Tapping "red" with goods "red_L" and "blue_XL" keeps only "red_L", so in the other types
        // "L" stays selectable and "XL" becomes 3.
        List<GoodsDetailListData> goodsListItemDatas = key == null
                ? goodsItem.getGoodsDetailList()
                : filterGoodsByKey(key, goodsItem.getGoodsDetailList());
        if(goodsListItemDatas == null)
        {
            return;
        }
        if(typeList == null || typeList.size() <= 0)
        {
            return;
        }
        for(GoodsTypeListData typeListData : typeList)
        {
            // The tapped type is skipped so that onClick can set its own options; getId must be
            // non-null.
            if(typeListData.getId().equals(typeId))
            {
                continue;
            }
            List<GoodsTypeSubDetailData> subDetailDatas = typeListData.getDetailList();
            if(subDetailDatas == null)
            {
                continue;
            }
            for(GoodsTypeSubDetailData subData : subDetailDatas)
            {
                // An option still held by a remaining goods key keeps its selection; one that is
                // not loses the selection and turns grey.
                if(containsGoodsKey(subData, goodsListItemDatas))
                {
                    if(subData.getCheck() == 1)
                    {
                        subData.setCheck(1);
                    }
                    else
                    {
                        subData.setCheck(0);
                    }
                }
                else
                {
                    subData.setCheck(3);
                }
            }
        }
    }

    /**
     * Null, empty or non-numeric text counts as 0, and a parse failure is logged.
     */
    private int parseCount(String count)
    {
        if(TextUtils.isEmpty(count))
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(count);
        }
        catch(Exception e)
        {
            DVDLog.logWithClass(GoodsTypeAdapter.class, e + "");
            return 0;
        }
    }

    /**
     * True when each type has at least one option at 1, and also when there are no types. Each
     * type appends true or false to a buffer, so two types giving "truefalse" return false.
     */
    public boolean isAllTypesSelected()
    {
        boolean isAllCheck = true;
        StringBuffer buffer = new StringBuffer();
        if(typeList != null && typeList.size() > 0)
        {
            for(GoodsTypeListData typeListData : typeList)
            {
                List<GoodsTypeSubDetailData> subDetailDatas = typeListData.getDetailList();
                boolean check = false;
                for(GoodsTypeSubDetailData subData : subDetailDatas)
                {
                    if(subData.getCheck() == 1)
                    {
                        check = true;
                    }
                }
                buffer.append(check);
            }
            return !buffer.toString().contains("false");
        }
        return isAllCheck;
    }

    public void setTypes(List<GoodsTypeListData> typeList)
    {
        this.typeList = typeList;
        // States are reset before the redraw, so selections from an earlier list are dropped.
        syncCheckStates();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return typeList == null ? 0 : typeList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Rows reuse convertView through the holder kept in its tag, and the option tags are
        // rebuilt on each bind.
        GoodsItemViewHolder holder = null;
        if(convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.v6_goods_type_item, null);
            holder = new GoodsItemViewHolder();
            holder.titleView = (TextView)convertView.findViewById(
                    R.id.tv_v6_goods_type_item_title);
            holder.tagsView = (GoodsTypeAutoView)convertView.findViewById(
                    R.id.atv_v6_goods_type_item_list);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GoodsItemViewHolder)convertView.getTag();
        }
        final GoodsTypeListData type = typeList.get(position);
        holder.titleView.setText(type.getTitle());
        if(type.getDetailList() != null && type.getDetailList().size() > 0)
        {
            // Cleared first so that a recycled row does not keep the tags of its earlier type.
            holder.tagsView.removeAllViews();
            for(int i = 0; i < type.getDetailList().size(); i++)
            {
                final GoodsTypeSubDetailData subDetail = type.getDetailList().get(
                        i);
                TextView child = new TextView(context);
                child.setText(subDetail.getValue() == null ? "" : subDetail.getValue());
                child.setEllipsize(TextUtils.TruncateAt.END);
                child.setSingleLine();
                // State 1 draws white text on the selected background; state 3 draws a grey,
                // disabled tag that takes no taps; any other value draws dark text on the default
                // background.
                if(subDetail.getCheck() == 1)
                {
                    child.setClickable(true);
                    child.setEnabled(true);
                    child.setTextColor(Color.WHITE);
                    child.setBackgroundResource(R.drawable.v6_goods_type_cheke);
                }
                else if(subDetail.getCheck() == 3)
                {
                    child.setClickable(false);
                    child.setEnabled(false);
                    child.setTextColor(0xffaaaaaa);
                    child.setBackgroundResource(R.drawable.v6_goods_type_not);
                }
                else
                {
                    child.setClickable(true);
                    child.setEnabled(true);
                    child.setTextColor(0xff333333);
                    child.setBackgroundResource(R.drawable.v6_goods_type_defaul);
                }

                // Within a type only one option ends at 1: the tapped one toggles, and the other
                // options not at 3 are reset to 0. The captured type and subDetail tie the
                // listener to this row's data rather than to the view.
                child.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        for(int j = 0; j < type.getDetailList().size(); j++)
                        {
                            // Options are matched by key, so any option sharing the tapped key is
                            // toggled the same way.
                            if(subDetail.getKey().equals(
                                    type.getDetailList().get(j).getKey()))
                            {
                                if(subDetail.getCheck() != 1)
                                {
                                    // Selecting narrows the other types to goods holding this key;
                                    // deselecting rates them against all goods again.
                                    updateCheckStates(
                                            subDetail.getKey(), type.getId());
                                    type.getDetailList().get(j).setCheck(1);

                                }
                                else
                                {
                                    updateCheckStates(null, type.getId());
                                    type.getDetailList().get(j).setCheck(0);
                                }
                            }
                            else
                            {
                                if(type.getDetailList().get(
                                        j).getCheck() != 3)
                                {
                                    type.getDetailList().get(j).setCheck(0);
                                }
                            }

                        }
                        // updateGoodsState runs after the redraw request and reads the check
                        // values just set.
                        GoodsTypeAdapter.this.notifyDataSetChanged();
                        updateGoodsState(goodsItem.getGoodsDetailList());
                    }
                });

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.tagsView.addView(child, params);
            }
        }

        return convertView;
    }

    /**
     * Returns null only for a null list or key; otherwise a new list of goods whose key holds
     * key, possibly empty.
     */
    public List<GoodsDetailListData> filterGoodsByKey(String key,
            List<GoodsDetailListData> goodsList)
    {
        if(goodsList == null || key == null)
        {
            return null;
        }
        List<GoodsDetailListData> tmpList = new ArrayList<GoodsDetailListData>();
        for(GoodsDetailListData data : goodsList)
        {
            // Goods with a null key never match.
            if(data.getKey() != null && hasKey(data.getKey(), key))
            {
                tmpList.add(data);
            }
        }

        return tmpList;
    }

    /**
     * Whole-part match: an option key "red" is held in a goods key "red_L", but "L" is not held in
     * "red_XL". goodsList must be non-null.
     */
    public boolean containsGoodsKey(GoodsTypeSubDetailData subTypeData,
            List<GoodsDetailListData> goodsList)
    {
        boolean flag = false;
        for(GoodsDetailListData data : goodsList)
        {
            // A null key on either side never counts as a match, and the loop runs over all goods
            // even after a match.
            if(data.getKey() != null && subTypeData.getKey() != null)
            {
                if(hasKey(data.getKey(), subTypeData.getKey()))
                {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * True when the option key stands in the goods key as a whole part, not inside a longer key.
     */
    private static boolean hasKey(String goodsKey, String key)
    {
        // Pattern.quote makes characters such as '.' or '+' in the key literal. The lookarounds
        // reject a letter or digit on either side, while '_' or '-' still separate parts: "L"
        // fails in "red_XL" because 'X' precedes it.
        return Pattern.compile("(?<!\\p{Alnum})" + Pattern.quote(key) + "(?!\\p{Alnum})").matcher(goodsKey).find();
    }

    /**
     * Keeps goods whose key holds every selected option key and reports the total count. For
     * selections "red" and "L", goods "red_L" (5) and "red_M" (3) give one match and count 5.
     * Returns null, without notifying, for a null list.
     */
    public List<GoodsDetailListData> updateGoodsState(List<GoodsDetailListData> goodsList)
    {
        if(goodsList == null)
        {
            return null;
        }
        List<GoodsDetailListData> currentGoodsList = new ArrayList<GoodsDetailListData>();
        // Set when any option of any type is at 1, even if no goods match.
        boolean isCheck = false;
        int count = 0;
        for(GoodsDetailListData data : goodsList)
        {
            // Holds one true or false for each selected option where both its key and the goods
            // key are non-null.
            StringBuffer buffer = new StringBuffer();
            if(typeList != null && typeList.size() > 0)
            {
                for(GoodsTypeListData typeListData : typeList)
                {
                    List<GoodsTypeSubDetailData> subDetailDatas = typeListData.getDetailList();
                    for(GoodsTypeSubDetailData subData : subDetailDatas)
                    {
                        if(subData.getCheck() == 1)
                        {
                            isCheck = true;
                            if(data.getKey() != null && subData.getKey() != null)
                            {
                                if(hasKey(data.getKey(), subData.getKey()))
                                {
                                    buffer.append(true);
                                }
                                else
                                {
                                    buffer.append(false);
                                }
                            }
                        }
                    }

                }
            }
            // With no selection the buffer stays empty, so no goods are kept and the list passed
            // on is empty.
            if(buffer.length() > 0 && !buffer.toString().contains("false"))
            {
                currentGoodsList.add(data);
            }
        }
        // With a selection the count is the sum of the matched goods' numbers, so no match gives
        // 0; without a selection it is goodsItem's own number.
        if(isCheck)
        {
            for(GoodsDetailListData data : currentGoodsList)
            {
                count += parseCount(data.getGoodsNumber());
            }
        }
        else
        {
            if(goodsItem != null)
            {
                count = parseCount(goodsItem.getGoodsNumber());
            }
        }
        if(stateListener != null)
        {
            // isAllTypesSelected is evaluated at notify time against the current states.
            stateListener.onGoodsStateChange(count,
                    isAllTypesSelected(), currentGoodsList);
        }
        return currentGoodsList;
    }

    public void setStateListener(GoodsStateListener stateListener)
    {
        this.stateListener = stateListener;
    }

    public interface GoodsStateListener
    {
        void onGoodsStateChange(int totalNumber,
                boolean allTypesSelected, List<GoodsDetailListData> currentGoodsList);
    }

    class GoodsItemViewHolder
    {
        TextView titleView;
        GoodsTypeAutoView tagsView;
    }
}
