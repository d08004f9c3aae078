/*
 * Feeds a RecyclerView of reminder cards in one of two modes chosen by the constructor. The first
 * mode reads AlarmTimeLimitDb records and shows each one's image and title. The second, with isV2
 * true, shows only images loaded from a list of URL strings. One flag picks the item layout, the
 * holder's lookups, the item count and the binding, so the flag and its list must always match.
 */
package com.pririfen.seller.template.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.db.bean.AlarmTimeLimitDb;

import java.util.List;

public class SaleRemindAdapter extends RecyclerView.Adapter<SaleRemindAdapter.RemindViewHolder> {
    private Context context;
    private List<AlarmTimeLimitDb> alarmList;
    private List<String> stringList;
    /**
     * Fixed at construction: false means alarmList holds the data, true means stringList does.
     */
    private boolean isV2=false;

    /**
     * alarmList must not be null, because getItemCount reads its size without a check.
     */
    public SaleRemindAdapter(Context context, List<AlarmTimeLimitDb> alarmList) {
        this.context = context;
        this.alarmList = alarmList;
    }

    /**
     * A null list is allowed in this mode and shows no items.
     */
    public SaleRemindAdapter(Context context, List<String> list, boolean isV2) {
        this.context = context;
        this.stringList = list;
        this.isV2=isV2;
    }

    @Override
    public SaleRemindAdapter.RemindViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view;
        if (isV2) {
            view = LayoutInflater.from(context).inflate(R.layout.item_remind_v2, parent, false);

        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_sale_remind_rv, parent, false);

        }
        return new RemindViewHolder(view, isV2);
    }

    @Override
    public int getItemCount() {
        if (isV2) {
            if (stringList != null) {
                return stringList.size();
            }
            return 0;
        }
        return alarmList.size();
    }

    @Override
    public void onBindViewHolder(RemindViewHolder holder, int position) {

        // Views are recycled, so every branch sets its margin rather than only the special cases;
        // otherwise a view that was once first would keep its 20 dp left margin. With three items,
        // the left margins are 20, 0, 0 dp and the right margins 10, 10, 20 dp. A single item gets
        // 20 dp on both sides.
        if (position == 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = (ScreenUtils.dpToPx(20.0F));
            holder.itemView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            layoutParams.leftMargin = (ScreenUtils.dpToPx(0.0F));
            holder.itemView.setLayoutParams(layoutParams);
        }

        if (!isV2) {
            if (position == alarmList.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.rightMargin = (ScreenUtils.dpToPx(20.0F));
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.rightMargin = (ScreenUtils.dpToPx(10.0F));
                holder.itemView.setLayoutParams(layoutParams);
            }
            holder.image.loadUrl(alarmList.get(position).getImageUrl());
            holder.title.setText(alarmList.get(position).getTitle());
        }else{
            if (position == stringList.size() - 1) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.rightMargin = (ScreenUtils.dpToPx(20.0F));
                holder.itemView.setLayoutParams(layoutParams);
            } else {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                layoutParams.rightMargin = (ScreenUtils.dpToPx(10.0F));
                holder.itemView.setLayoutParams(layoutParams);
            }
            holder.image.loadUrl(stringList.get(position));
        }

    }

    /**
     * Looks up only the views the chosen layout contains: the image alone for v2, the image and
     * title otherwise.
     */
    static class RemindViewHolder extends RecyclerView.ViewHolder {
        private ILImageView image;
        private TextView title;

        RemindViewHolder(View itemView, boolean v2) {
            super(itemView);
            if (v2) {
                image = itemView.findViewById(R.id.iv_item);

            } else {
                image = itemView.findViewById(R.id.iv_sale_remind_item);
                title = itemView.findViewById(R.id.tv_sale_remind_item);
            }
        }
    }
}
