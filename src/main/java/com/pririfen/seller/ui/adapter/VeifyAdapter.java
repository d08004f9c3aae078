/*
 * ListView adapter for the goods of a verify order; each row holds an image, name, price and
 * quantity from a GoodsListEntity. getView inflates a row only when no recycled view is given and
 * caches its subviews in a ViewHolder stored as the tag. It then fills the fields from the item at
 * the position.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.VerifyOrderBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VeifyAdapter extends BaseAdapter {
    private Context context;
    private List<VerifyOrderBean.DataEntity.GoodsListEntity> list;

    public VeifyAdapter(Context context) {
        this.context = context;
        // Starts with an empty list, so getCount is 0 before setList is called.
        list=new ArrayList<VerifyOrderBean.DataEntity.GoodsListEntity>();
    }

    /**
     * Swaps in the caller's list as given; passing null makes getCount return 0.
     */
    public void setList(List<VerifyOrderBean.DataEntity.GoodsListEntity> lists)
    {
        this.list=lists;
    }
    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already holds the ViewHolder that the branch below stored as its tag.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_verify_list, parent, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.list_iamge);
            holder.textname = (TextView) convertView.findViewById(R.id.list_name);
            holder.textprice = (TextView) convertView.findViewById(R.id.list_price);
            holder.textnum = (TextView) convertView.findViewById(R.id.list_num);
            convertView.setTag(holder);
        }

        holder.textname.setText(list.get(position).getGoodsName().toString());

        // Price and quantity get fixed prefixes: a price of 25 and a quantity of 3 show as ￥25 and
        // X3.
        holder.textprice.setText("￥"+list.get(position).getShopPrice());

        holder.textnum.setText("X"+list.get(position).getGoodsNumber());

        // The image is set only for a URL string that is neither null nor empty.
        if(list.get(position).getGoodsImage()!=null&&(!list.get(position).getGoodsImage().equals("")||list.get(position).getGoodsImage().length()>0))
        {
            Uri uri = Uri.parse(list.get(position).getGoodsImage());
            holder.image.setImageURI(uri);
        }



        return convertView;
    }

     /**
      * Caches the four subviews of a row so findViewById runs only once per inflated view.
      */
     class ViewHolder {
        private SimpleDraweeView image;
        private TextView textname;
        private TextView textprice;
        private TextView textnum;

    }
}
