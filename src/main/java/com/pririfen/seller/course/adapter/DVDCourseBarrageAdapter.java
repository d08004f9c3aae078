/*
 * Feeds a RecyclerView a fixed twelve rows, each inflated from item_course_barrage with nothing
 * bound to it; setCollectData only asks the view to redraw and does not store the list it is
 * given.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;

import java.util.List;

/**
 * 学院弹幕
 */

public class DVDCourseBarrageAdapter extends RecyclerView.Adapter<DVDCourseBarrageAdapter.CustomViewHolder> {
    private Context context;

    public DVDCourseBarrageAdapter(Context context) {
        this.context = context;
    }

    public void setCollectData(List<CollectGoodsDataListBean> dataListBeanList) {
        notifyDataSetChanged();
    }

    public void addCollectData(List<CollectGoodsDataListBean> dataList) {
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CustomViewHolder viewHolder;
        // With a null parent, the root's layout attributes are not applied, so the row takes the
        // layout manager's default layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_course_barrage, null);
        viewHolder = new CustomViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The count is constant and does not depend on any data passed to setCollectData.
        return 12;
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mHeadImageView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
