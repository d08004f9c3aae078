/*
 * Shows paged search results for live lessons: image, start time, title, participant count and a
 * status label. The status label depends on each item's status code and apply flag. For status 2
 * it also compares the item's start time with the datetime of the stored LiveSearchBean. The end
 * flag makes the last row show a "no more" footer.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.LiveSearchBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 搜索Lesson adapter
 */
public class MomSearchAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shares the list passed to the constructor. addList appends into that same object.
     */
    private List<LiveSearchBean.DataEntity.ListEntity> list;
    /**
     * Set once no further pages exist. Only then does the last row show its footer.
     */
    private boolean isEnd;
    /**
     * Its data datetime is the reference time against which status-2 start times are compared.
     */
    private LiveSearchBean liveSearchBean;

    public LiveSearchBean getLiveSearchBean() {
        return liveSearchBean;
    }

    public void setLiveSearchBean(LiveSearchBean liveSearchBean) {
        this.liveSearchBean = liveSearchBean;
    }

    public MomSearchAdapter(Context context, List<LiveSearchBean.DataEntity.ListEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public boolean isEnd() {
        return isEnd;
    }

    /**
     * Appends a new page into the shared list. It does not refresh any attached view.
     */
    public void addList(@NonNull List<LiveSearchBean.DataEntity.ListEntity> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        ViewHolder viewHolder;

        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {//避免重复加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mom_search, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.mom_search_img);
            viewHolder.textViewNum = (TextView) convertView.findViewById(R.id.mom_search_num);
            viewHolder.textViewState = (TextView) convertView.findViewById(R.id.mom_search_status);
            viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.mom_search_time);
            viewHolder.textViewtitle = (TextView) convertView.findViewById(R.id.mom_search_title);

            convertView.setTag(viewHolder);
        }

        viewHolder.imageView.setImageURI(Uri.parse(list.get(position)
                .getSmallImageUrl()));



        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long time = list.get(position)
                .getStartTime();
        // startTime is in seconds, so it is multiplied by 1000L to get the milliseconds that Date
        // expects.
        Date date = new Date(time * 1000L);//时间戳的长度为10位数，这里我们取到毫秒最低为13位数字才能显示正确的时间
        viewHolder.textViewTime.setText(sdf.format(date));
        viewHolder.textViewtitle.setText(list.get(position).getTitle());
        // Counts of 10000 or more are shown in units of 万 with integer division. For example,
        // 25000 shows "2万" and 9999 shows "9999".
        int snum = list.get(position).getApplyNum();
        String num="";
        if(snum>=10000){
            num=snum/10000+"万";
         }else{
            num=""+snum;
        }
        viewHolder.textViewNum.setText(num+"位妈妈参与");
        // Statuses other than 2, 3 and 4 show no state text.
        viewHolder.textViewState.setText("");
        switch (list.get(position).getStatus()) {
            case 2://直播中（开始之后 )
                // Needs liveSearchBean set before a status-2 row is bound. A server time of 0, or
                // a start time equal to it, shows no state text.
                if (liveSearchBean.getData().getDatetime() != 0) {
                    // A start time later than the reference datetime means the lesson has not
                    // started. Such a row shows "我参与过" only if the user applied. An earlier start
                    // time shows "正在进行".
                    if (list.get(position)
                            .getStartTime() > liveSearchBean.getData()
                            .getDatetime()) {//判定是否开始直播
                       if (list.get(position).isIsApply())
                           viewHolder.textViewState.setText("我参与过");
                        else
                            viewHolder.textViewState.setText("");
                     } else if (list.get(position)
                            .getStartTime() < liveSearchBean.getData()
                            .getDatetime()) {
                        viewHolder.textViewState.setText("正在进行");
                    }
                }
                break;

            case 3://节目整理
                // Status 3 shows "我参与过" for applied items and otherwise "直播整理中".
                if (list.get(position).isIsApply())
                    viewHolder.textViewState.setText("我参与过");

                else
                    viewHolder.textViewState.setText("直播整理中");//仅限直播整理中

                break;
            case 4://直播回顾
                // Status 4 shows "我参与过" for applied items and otherwise "直播回顾".
                if (list.get(position).isIsApply())
                    viewHolder.textViewState.setText("我参与过");

                else
                    viewHolder.textViewState.setText("直播回顾");

                break;
        }

      // The footer is hidden explicitly on every other row because recycled rows may still have it
      // visible from an earlier last position.
      if (position==getCount()-1&&isEnd()){
          convertView.findViewById(R.id.mom_search_nomore).setVisibility(View.VISIBLE);
      }else {
          convertView.findViewById(R.id.mom_search_nomore).setVisibility(View.GONE);
      }



        return convertView;

    }

    class ViewHolder {
        SimpleDraweeView imageView;
        TextView textViewNum,
                textViewState,
                textViewTime, textViewtitle;
    }
}
