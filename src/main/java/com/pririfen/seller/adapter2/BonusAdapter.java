/*
 * List adapter that shows bonus records. Each row has a name, an amount with the 元 suffix and a
 * month-day date. Records are only ever appended, and rows reuse inflated views through a holder
 * kept in the view tag.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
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

public class BonusAdapter extends BaseAdapter {
    private Context context;
    private List<VLiveOwnerBonusInfo> bonuses = new ArrayList<>();

    public BonusAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the records already shown. A null list adds nothing but still refreshes the list.
     */
    public void addBonuses(List<VLiveOwnerBonusInfo> list) {
        if (list != null) {
            this.bonuses.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bonuses == null ? 0 : bonuses.size();
    }

    @Override
    public Object getItem(int position) {
        return bonuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BonusViewHolder holder ;
        // A recycled row keeps its holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dvdzb_my_bonus_list_item, null);
            holder = new BonusViewHolder();
            holder.nameView = convertView.findViewById(R.id.dvdzb_my_bonus_name);
            holder.moneyView = convertView.findViewById(R.id.dvdzb_my_bonus_money);
            holder.timeView = convertView.findViewById(R.id.dvdzb_my_bonus_time);
            convertView.setTag(holder);
        } else {
            holder = (BonusViewHolder) convertView.getTag();
        }
        VLiveOwnerBonusInfo bonusInfo = bonuses.get(position);
        // String concatenation turns a null name into the text null instead of failing.
        holder.nameView.setText(""+bonusInfo.getUserName());

        holder.moneyView.setText(bonusInfo.getBonusMoney()+"元");

        // The stored time is in seconds, so it is scaled to milliseconds, for example 86400
        // becomes 86400000. The format uses the device's default time zone and locale and drops
        // the year.
        long datetime = bonusInfo.getDatetime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        String format = dateFormat.format(datetime * 1000);
        holder.timeView.setText(format);

        return convertView;
    }

    class BonusViewHolder {
        TextView nameView;
        TextView moneyView;
        TextView timeView;
    }

}
