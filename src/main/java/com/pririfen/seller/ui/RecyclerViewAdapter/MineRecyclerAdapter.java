/*
 * Shows entry tiles, each with a title and an optional icon. The adapter itself is the click
 * listener for every tile. Each tile's layout carries its `EntryListItem` as a tag. A click
 * creates a `DVDCommandManage` the first time, then runs the entry's command if the manager can
 * handle it. After running it, a usage count is recorded according to the last character of the
 * entry's position code.
 */
package com.pririfen.seller.ui.RecyclerViewAdapter;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommandManage;
import com.pririfen.seller.httpV3.model.profile.EntryListItem;
import com.pririfen.seller.util.UmUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 我的里的常用、资源的站点
 */
public class MineRecyclerAdapter extends RecyclerView.Adapter<MineRecyclerAdapter.CustomViewHolder> implements View.OnClickListener {
    private Activity context;
    private List<EntryListItem> entryList;
    /**
     * Created on the first click and reused for later clicks.
     */
    private DVDCommandManage dvdCommandManage;
    public MineRecyclerAdapter(Activity context) {
        this.context = context;
    }

    public void setData(List<EntryListItem> entryList) {
        this.entryList = entryList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_recycler_item, null);

        CustomViewHolder customViewHolder = new CustomViewHolder(view);
        return customViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        EntryListItem item = entryList.get(position);
        holder.mTextView.setText(item.getTitle());
        // No image call is made when the icon is empty.
        if (!TextUtils.isEmpty(item.getIcon())) {
            Uri uri = Uri.parse(item.getIcon());
            holder.simpleDraweeView.setImageURI(uri);
        }
        // The tag tells the single shared listener which entry a tapped tile belongs to.
        holder.mParentLayout.setTag(item);
        holder.mParentLayout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return entryList == null ? 0 : entryList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView simpleDraweeView;
        private TextView mTextView;
        private LinearLayout mParentLayout;

        public CustomViewHolder(@NonNull View view) {
            super(view);
            simpleDraweeView = view.findViewById(R.id.id_station_iv);
            mTextView = view.findViewById(R.id.id_station_tv);
            mParentLayout = view.findViewById(R.id.id_station_ll);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (null==dvdCommandManage){
            dvdCommandManage=new DVDCommandManage(context);
        }

        if (v.getTag()!=null){
            EntryListItem tag=(EntryListItem)v.getTag();
            String code = tag.getPositionCode();
            // An empty position code skips both the command and the count.
            if (!TextUtils.isEmpty(code)){
                String mCmd=tag.getCmd();
                if (dvdCommandManage.canHandleUrl(mCmd)){
                    dvdCommandManage.handleUrlWithBundle(mCmd,null);
                    // The count is recorded only after a handled command. The last character
                    // decides which one: "A2" counts order management, "x3" goods management, "4"
                    // inventory, and any other ending records nothing.
                    if (code.endsWith("2")) {
                        UmUtil.UsedCount(context, R.string.um_order_manage);
                    } else if (code.endsWith("3")) {
                        UmUtil.UsedCount(context, R.string.um_goods_manage);
                    } else if (code.endsWith("4")) {
                        UmUtil.UsedCount(context, R.string.um_invent_manage);
                    }
                }
            }
        }
    }
}
