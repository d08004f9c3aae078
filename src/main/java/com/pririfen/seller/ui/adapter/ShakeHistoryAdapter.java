/*
 * Shows shake history entries in a RecyclerView, each row giving the user's nickname, or the user
 * name when the nickname is null or empty, and the shake time formatted as month, day and clock
 * time. The constructor keeps the list it is given, or an empty list when that argument is null,
 * so getItemCount and onBindViewHolder never see a null list.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.shake.ShakeHistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ShakeHistoryAdapter extends RecyclerView.Adapter<ShakeHistoryAdapter.CustomViewHolder> {


    private Context context;
    @Nullable
    private ArrayList<ShakeHistoryBean.DataEntity.ListEntity> users;

    public ShakeHistoryAdapter(@Nullable ArrayList<ShakeHistoryBean.DataEntity.ListEntity> users, Context context) {
        this.context = context;
        if (users != null) {
            this.users = users;
        } else {
            this.users = new ArrayList<ShakeHistoryBean.DataEntity.ListEntity>();
        }
    }

    @Override
    @NonNull
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_histoty_item, null);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        ShakeHistoryBean.DataEntity.ListEntity current = users.get(position);
        String nick = current.getNickname();
        if (nick != null && !nick.equals("")) {
            holder.mUserShopTextView.setText(nick);
        } else {
            holder.mUserShopTextView.setText(current.getUserName());
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        // shakeTime holds seconds and is widened to long before multiplying by 1000; as an int,
        // 1500000000 times 1000 would overflow, while as a long it gives 1500000000000
        // milliseconds.
        int shakeTime = current.getShakeTime();
        Date date = new Date();
        date.setTime(((long) shakeTime) * 1000);
        String dataShow = simpleDateFormat.format(date);
        holder.mTimeTextView.setText(dataShow);
    }

    @Override
    public int getItemCount() {


        return users.size();
    }

    /**
     * Holds the two text views, looked up once per inflated row so that binding does not search
     * the layout again.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        TextView mUserShopTextView;
        TextView mTimeTextView;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);
            mUserShopTextView = itemView.findViewById(R.id.id_history_shop_tv);
            mTimeTextView = itemView.findViewById(R.id.id_history_time_tv);
        }
    }
}
