/*
 * Lists the user's own lives with a selection mark on each row. Tapping a cover toggles that row
 * in isSelected, keyed by position, and in selectId, the selected live ids as strings, then
 * reports the whole selectId list to the SelectLive listener. setSelectAll marks or clears every
 * row, setLiveList resets all selection, and addLiveList adds false entries for new positions.
 * isSelected is static, so every instance shares one map and each new adapter replaces it.
 */
package com.pririfen.seller.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DVDZBMineLiveVideoAdapter extends BaseAdapter {
    @Nullable
    private List<VLiveUserInfo> mLiveList;
    private SelectLive selectLive;
    /**
     * Static and keyed by position, so bindData needs an entry for every bound position or
     * unboxing throws.
     */
    public static Map<Integer, Boolean> isSelected;
    boolean allSelect;
    private List<String> selectId;
    private LayoutInflater inflater;

    public DVDZBMineLiveVideoAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        if (selectId == null) {
            selectId = new ArrayList<String>();
        }
        isSelected = new HashMap<Integer, Boolean>();
    }

    @Nullable
    public List<VLiveUserInfo> getmLiveList() {
        return mLiveList;
    }

    /**
     * Needs mLiveList set. Example: three lives with true leaves three ids in selectId; with false
     * selectId ends empty. The listener is not told.
     */
    public void setSelectAll(boolean b) {
        allSelect = b;
        selectId.clear();
        for (int i = 0; i < mLiveList.size(); i++) {
            isSelected.put(i, b);
            if (isSelected.get(i)) {
                selectId.add(String.valueOf(mLiveList.get(i).getLiveId()));
            } else {
                selectId.remove(String.valueOf(mLiveList.get(i).getLiveId()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears both the position map and the selected ids, then marks each new position false. It
     * does not call notifyDataSetChanged itself.
     */
    public void setLiveList(@NonNull List<VLiveUserInfo> list) {
        try {
            BLog.log("mLiveList:" + list.get(0).getTitle());
        } catch (Exception e) {
        }
        mLiveList = list;
        selectId.clear();
        isSelected.clear();
        if (mLiveList != null) {
            for (int i = 0; i < mLiveList.size(); i++) {
                isSelected.put(i, false);
            }
        }
    }

    public void addLiveList(@Nullable List<VLiveUserInfo> list) {
        if (mLiveList == null) {
            mLiveList = list;
        } else if (null != list && list.size() > 0) {
            mLiveList.addAll(list);
        }
        if (mLiveList != null) {
            if (isSelected == null) {
                for (int i = 0; i < mLiveList.size(); i++) {
                    isSelected.put(i, false);
                }
            } else {
                // Existing positions keep their state and only new ones start false. Example: a
                // map of 10 and a list grown to 15 adds positions 10 to 14.
                for (int i = isSelected.size(); i < mLiveList.size(); i++) {
                    isSelected.put(i, false);
                }
            }

        }
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mine_live, null);
            holder = new ViewHolder();
            holder.visitorNumView = (TextView) convertView.findViewById(R.id.tv_visitor_num);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.iv_cover);
            holder.selectView = (ImageView) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, mLiveList.get(position), position);
        return convertView;
    }

    public void bindData(@NonNull final ViewHolder holder, @NonNull final VLiveUserInfo vLive, final int position) {
        holder.visitorNumView.setText(String.valueOf(vLive.getPv()));
        holder.topicView.setText(vLive.getIntro());
        String imgUrl = vLive.getImageUrl();
        // The cover's tag holds the last loaded URL, so rebinding the same URL skips a reload, and
        // an empty URL clears both the image and the tag.
        String url = (String) holder.coverView.getTag();
        if (TextUtils.isEmpty(imgUrl)) {
            holder.coverView.setImageURI((Uri) null);
            holder.coverView.setTag(null);
        } else if (!imgUrl.equals(url)) {
            holder.coverView.setImageURI(Uri.parse(imgUrl));
            holder.coverView.setTag(imgUrl);
        }

        holder.selectView.setSelected(isSelected.get(position));
        // A new listener is set on each bind so it captures this row's position and live.
        // selectLive must be set before any tap, as it is called without a null check.
        holder.coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the mark, the map and selectId in step, then sends the full current id
                // list, not just the one that changed.
                if (isSelected.get(position)) {
                    holder.selectView.setSelected(false);
                    isSelected.put(position, false);
                    selectId.remove(String.valueOf(vLive.getLiveId()));
                    selectLive.selectLive(selectId);
                } else {
                    holder.selectView.setSelected(true);
                    isSelected.put(position, true);
                    selectId.add(String.valueOf(vLive.getLiveId()));
                    selectLive.selectLive(selectId);
                }
            }
        });
    }

    public void setSelectLiveListener(SelectLive selectLiveListener) {
        this.selectLive = selectLiveListener;
    }

    public interface SelectLive {
        void selectLive(List<String> liveId);
    }

    public class ViewHolder {
        SimpleDraweeView coverView;
        TextView visitorNumView;
        TextView topicView;
        ImageView selectView;
    }

    @Override
    public int getCount() {
        return mLiveList == null ? 0 : mLiveList.size();
    }

    @Nullable
    @Override
    public Object getItem(int position) {
        return mLiveList == null ? null : mLiveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
