/*
 * Shows live and recorded rooms as cards with a cover, a viewer count, a title, a user name, a
 * city, a play or review icon and official marks. setItems replaces the list and appendItems adds
 * to it with a range insert. onBindViewHolder fills each card and stores the item on its holder.
 * The cover's click listener, set once when the holder is created, passes that stored room to the
 * VLiveEntryNavigator given through setListener.
 */
package com.pririfen.seller.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;

import java.util.ArrayList;
import java.util.List;

public class VLiveIndexAdapter extends RecyclerView.Adapter<VLiveIndexAdapter.VLiveSmallItemHolder> {

    private Context context;
    private List<VLiveLiveInfo> items;
    private VLiveEntryNavigator listener;

    public VLiveIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * Empty or null text counts as 0. Text that does not parse as an int is logged and also counts
     * as 0.
     */
    private int parseCount(String count) {
        if (TextUtils.isEmpty(count)) return 0;
        try {
            return Integer.parseInt(count);
        } catch (Exception ex) {
            String msg = String.valueOf(ex);
            DVDLog.i(VLiveIndexAdapter.class, "" + msg);
            return 0;
        }
    }

    /**
     * Counts below 10000 keep the original text, so "123" becomes "123人". Larger counts are shown
     * in units of 10000. Whole multiples stay integers, so 20000 gives "2万人". Other counts round
     * up to one decimal: 12345 gives 12.345, rounded up to 13, then divided by 10 to 1.3, so
     * "1.3万人".
     */
    private String formatPv(String pv) {
        final double n = parseCount(pv);
        if (n < 10000) return String.format("%s人", pv);
        final String num = n % 10000 == 0
                ? String.valueOf((int) Math.ceil(n / 10000))
                : String.valueOf((Math.ceil(n / 10000 * 10) / 10)); //1.0->1, 1.1->1.1
        return String.format("%s万人", num);
    }

    @Override
    public void onBindViewHolder(VLiveSmallItemHolder holder, int position) {
        final VLiveLiveInfo info = items.get(position);
        // Must run on every bind, because holders are reused for other rows and the click listener
        // reads the stored item.
        holder.bindInfo(info);
        if (TextUtils.isEmpty(info.getImageUrl())) {
            holder.cover.setImageBitmap(null);
        } else if (!TextUtils.equals(info.getImageUrl(), (String) holder.cover.getTag())) {
            holder.cover.loadUrl(info.getImageUrl());
        }
        holder.cover.setTag(info.getImageUrl());
        String hot = formatPv(info.getPv());
        holder.pvText.setText(hot);
        holder.titleText.setText(info.getTitle());
        holder.username.setText(info.getUserName());
        String address = info.getAddress();
        if (TextUtils.isEmpty(address)) {
            holder.locationText.setText("难道在火星?");
        } else {
            // Only the part before the first dot is shown, so "A.B" shows "A". An empty address
            // shows the fallback text.
            final String[] split = address.split("\\.");
            String newAddr = split[0];
            holder.locationText.setText(newAddr);
        }
        final int status = info.getStatus();
        // Statuses other than 1, 2 and 3 hide both icons.
        switch (status) {
            case 1:
                holder.playIcon.setVisibility(View.VISIBLE);
                holder.reviewIcon.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                holder.reviewIcon.setVisibility(View.VISIBLE);
                holder.playIcon.setVisibility(View.GONE);
                break;
            default:
                holder.reviewIcon.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                break;
        }
        final String category = info.getCategory();
        // Only category "2" shows the official badge; a null or any other value hides it.
        if (TextUtils.equals(category, "2")) { // 官方
            holder.officialBadge.setVisibility(View.VISIBLE);
        } else {
            holder.officialBadge.setVisibility(View.GONE);
        }
        if (info.getVerify() == 1) {
            holder.officialTip.setVisibility(View.VISIBLE);
        } else {
            holder.officialTip.setVisibility(View.GONE);
        }
    }

    @Override
    public VLiveSmallItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.layout_vlive_index_small_item, null);
        return new VLiveSmallItemHolder(itemView);
    }

    public void setItems(List<VLiveLiveInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Added rows are reported as inserted at the end. With 10 items and 5 added, start is 15 - 5 =
     * 10 and the count is 5. setItems keeps the caller's list, so this adds into that list. A null
     * argument notifies nothing.
     */
    public void appendItems(List<VLiveLiveInfo> moreItems) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (moreItems != null) {
            items.addAll(moreItems);
            int start = items.size() - moreItems.size();
            notifyItemRangeInserted(start, moreItems.size());
        }
    }

    public void setListener(VLiveEntryNavigator listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    protected class VLiveSmallItemHolder extends RecyclerView.ViewHolder {
        private ILImageView cover;
        private TextView pvText;
        private TextView titleText;
        private TextView username;
        private TextView locationText;
        private ImageView playIcon;
        private ImageView reviewIcon;
        private View officialBadge;
        private View officialTip;
        private VLiveLiveInfo info;

        public VLiveSmallItemHolder(View itemView) {
            super(itemView);
            {
                cover = itemView.findViewById(R.id.iv_vlive_index_small_item_img);
                username = itemView.findViewById(R.id.tv_vlive_index_small_item_username);
                pvText = itemView.findViewById(R.id.tv_vlive_index_small_item_pv);
                titleText = itemView.findViewById(R.id.tv_vlive_index_small_item_title);
                locationText = itemView.findViewById(R.id.tv_vlive_index_small_item_location);
                reviewIcon = itemView.findViewById(R.id.iv_vlive_index_small_item_status_review);
                playIcon = itemView.findViewById(R.id.iv_vlive_index_small_item_status_play);
                officialBadge = itemView.findViewById(R.id.iv_vlive_index_small_item_official);
                officialTip = itemView.findViewById(R.id.iv_vlive_index_small_item_official_tip);
            }
            // Set once per holder. It reads info when tapped, so it follows whatever bindInfo last
            // stored, and it does nothing while no navigator is set.
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (VLiveIndexAdapter.this.listener != null) VLiveIndexAdapter.this.listener.enterLive(info);
                }
            });
        }

        public void bindInfo(VLiveLiveInfo info) {
            this.info = info;
        }
    }

}
