/*
 * Backs a list of notes, and each row shows a name, an avatar, the note text and a posting time.
 * Notes only accumulate through addNotes into an internal list that starts empty, and
 * isShowUserName chooses between the entry's user name and the fixed label 我. getView reuses the
 * tagged holder when a view is recycled; otherwise it inflates the row and stores a new holder as
 * its tag.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririfen.common.dvdutils.DateUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.MyNotesBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 妈妈心得列表适配器
 */
public class MomNotesAdapter extends BaseAdapter{

    private Context context;
    private List<MyNotesBean.LiveScripData.LiveScripEntiry> notes;
    // 是否显示用户昵称,true:显示; false:不显示
    private boolean isShowUserName;

    public MomNotesAdapter(Context context) {
        this.context = context;
        this.notes=new ArrayList<>();
    }

    public void addNotes(List<MyNotesBean.LiveScripData.LiveScripEntiry> notes) {
        // The argument must be non-null, and the list widget is not told about the new items here,
        // so the caller has to notify the change.
        this.notes.addAll(notes);
    }

    public void setShowUserName(boolean isShowUserName){
        this.isShowUserName=isShowUserName;
    }

    @Override
    public int getCount() {
        return notes!=null ? notes.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return notes.get(i);
    }

    class NotesViewHolder{
        TextView nickname;
        ILImageView avatar;
        TextView content;
        TextView time;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NotesViewHolder viewHolder;
        if(view!=null){
            // A recycled view carries the holder that was set as its tag when it was inflated
            // below.
            viewHolder= (NotesViewHolder) view.getTag();
        }else {
            view= LayoutInflater.from(context).inflate(R.layout.item_mom_notes,viewGroup,false);
            viewHolder=new NotesViewHolder();
            viewHolder.nickname= (TextView) view.findViewById(R.id.mom_notes_nickname);
            viewHolder.avatar= (ILImageView) view.findViewById(R.id.mom_notes_headurl);
            viewHolder.content= (TextView) view.findViewById(R.id.mom_notes_content);
            viewHolder.time= (TextView) view.findViewById(R.id.mom_notes_time);
            view.setTag(viewHolder);
        }

        //显示用户昵称
        if(isShowUserName){
            viewHolder.nickname.setText(notes.get(i).getUserName());
        }else {
            viewHolder.nickname.setText("我");
        }

        //显示心得发表的时间
        long dateTime = notes.get(i).getDatetime();
        long millisecond = dateTime * 1000;
        // The pattern starts with a space so the time is set apart from the day word placed before
        // it.
        SimpleDateFormat sdfTime = new SimpleDateFormat(" HH:mm");
        String resultTime = sdfTime.format(new Date(millisecond));
        int dayDifference = DateUtils.dayDifference(dateTime, System.currentTimeMillis() / 1000L);
        int yearDifferent = DateUtils.yearDifference(dateTime, System.currentTimeMillis() / 1000L);
        // A day difference of 0 prefixes 今天 and 1 prefixes 昨天 to the short time; otherwise a year
        // difference of 0 drops the year, and any other difference keeps it.
        if (dayDifference == 0) {
            viewHolder.time.setText("今天" + resultTime);
        } else if (dayDifference == 1) {
            viewHolder.time.setText("昨天" + resultTime);
        } else if (yearDifferent == 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String result = sdf.format(new Date(millisecond));
            viewHolder.time.setText(result);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String result = sdf.format(new Date(millisecond));
            viewHolder.time.setText(result);
        }

        viewHolder.content.setText(notes.get(i).getContent());
        viewHolder.avatar.loadUrl(notes.get(i).getHeadImage());
        return view;
    }
}
