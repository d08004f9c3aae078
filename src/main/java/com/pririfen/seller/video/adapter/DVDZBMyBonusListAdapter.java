/*
 * Lists the owner's bonus records, each showing the user name, the amount followed by 元, and the
 * day as month-day. setData always appends to the held list, so repeated calls add rows rather
 * than replace them.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.video.model.bean.VLiveOwnerBonusInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DVDZBMyBonusListAdapter extends BaseAdapter {

    private Context mContext;

    @NonNull
    private List<VLiveOwnerBonusInfo> list = new ArrayList<>();

    public DVDZBMyBonusListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Appends only; a null argument just triggers a refresh.
     */
    public void setData(@Nullable List<VLiveOwnerBonusInfo> newList) {
        if (newList != null) {
            list.addAll(newList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dvdzb_my_bonus_list_item, null);
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.dvdzb_my_bonus_name);
            holder.mMoneyTextView = (TextView) convertView.findViewById(R.id.dvdzb_my_bonus_money);
            holder.mTimeTextView = (TextView) convertView.findViewById(R.id.dvdzb_my_bonus_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // setText
        VLiveOwnerBonusInfo info = list.get(position);
        // Concatenating with "" turns any name value into a String for setText.
        holder.mNameTextView.setText(info.getUserName() + "");
        holder.mMoneyTextView.setText(info.getBonusMoney() + "元");
        // 时间
        long time = info.getDatetime();
        // The datetime is in seconds and is scaled to milliseconds; for example, 86400 becomes
        // 86400000. SimpleDateFormat uses the default locale and time zone, and a new one is made
        // on each bind.
        SimpleDateFormat formet = new SimpleDateFormat("MM-dd");
        String timeString = formet.format(time * 1000);
        holder.mTimeTextView.setText(timeString);
        return convertView;
    }

    class ViewHolder {
        TextView mNameTextView;
        TextView mMoneyTextView;
        TextView mTimeTextView;
    }
}
