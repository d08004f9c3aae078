/*
 * Binds a list of note entries to rows showing a name, avatar, content and a relative timestamp.
 * Rows reuse their inflated views through a ViewHolder stored in the view's tag. The name comes
 * from the entry only when the assistant flag is set. The time label depends on how far the
 * entry's second-based timestamp is from now.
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
import com.pririfen.seller.bean.MyNotesBean;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.DVDDateUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 微课记事本adapter
 */
public class ListMomNotesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list that addList appends to. setList replaces it with the caller's own
     * list object.
     */
    private List<MyNotesBean.LiveScripData.LiveScripEntiry> myNotesBeanList;
    /**
     * When true, each row shows the entry's user name; when false, every row shows the fixed label
     * "我".
     */
    private boolean isassistant = false;

    public boolean isassistant() {
        return isassistant;
    }

    public void setIsassistant(boolean isassistant) {
        this.isassistant = isassistant;
    }

    public ListMomNotesAdapter(Context context) {
        this.context = context;
        myNotesBeanList = new ArrayList<>();
    }

    /**
     * Only appends to the current list. It does not refresh any attached view.
     */
    public void addList(@NonNull List<MyNotesBean.LiveScripData.LiveScripEntiry> list) {
        myNotesBeanList.addAll(list);
    }

    /**
     * Stores the given reference as is. A null list makes getCount report 0.
     */
    public void setList(List<MyNotesBean.LiveScripData.LiveScripEntiry> myNotesBeanList) {
        this.myNotesBeanList = myNotesBeanList;
    }

    @Override
    public int getCount() {
        return myNotesBeanList != null ? myNotesBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return myNotesBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        BLog.log("listsize", "" + myNotesBeanList.size());
        ViewHolder viewHolder;

        // A recycled row already carries its ViewHolder in its tag, so the layout is inflated and
        // the child views are looked up only for new rows.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {//避免重复加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mom_notes, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewName = (TextView) convertView.findViewById(R.id.mom_notes_nickname);
            viewHolder.simpleDraweeView = (SimpleDraweeView) convertView.findViewById(R.id.mom_notes_headurl);
            viewHolder.textViewContent = (TextView) convertView.findViewById(R.id.mom_notes_content);
            viewHolder.textViewTime = (TextView) convertView.findViewById(R.id.mom_notes_time);
            convertView.setTag(viewHolder);
        }

        //用户名
        if(isassistant){
            viewHolder.textViewName.setText(myNotesBeanList.get(position).getUserName());
        }else {
            viewHolder.textViewName.setText("我");
        }

        // The stored time is in seconds. It is multiplied by 1000 below because Date expects
        // milliseconds, so 1500 becomes 1500000.
        long notetime = myNotesBeanList.get(position).getDatetime();

        // The leading space separates the clock time from the "今天" or "昨天" prefix, giving "今天
        // HH:mm".
        String stringtime = new SimpleDateFormat(" HH:mm").format(new Date(notetime * 1000));

        // The switch treats a result of 0 as today and 1 as yesterday. Any other value falls back
        // to a full date, using the year result y to decide whether the year is printed.
        int i = DVDDateUtil.defToday(notetime, (System.currentTimeMillis() / 1000));
        int y=DVDDateUtil.defYear(notetime, (System.currentTimeMillis() / 1000));

        switch (i) {
            case 0://当天
                viewHolder.textViewTime.setText("今天" + stringtime);

                break;
            case 1://昨天
                viewHolder.textViewTime.setText("昨天" + stringtime);
                break;
            default:
                // When y is 0 the year is left out (MM-dd HH:mm). Any other y adds the year
                // (yyyy-MM-dd HH:mm).
                if (y==0) {
                    String l = new SimpleDateFormat("MM-dd HH:mm").format(new Date(notetime * 1000));
                    viewHolder.textViewTime.setText(l);
                } else {
                    String l = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(notetime * 1000));
                    viewHolder.textViewTime.setText(l);
                }
                break;
        }
        //消息内容
        viewHolder.textViewContent.setText(myNotesBeanList.get(position).getContent());
        //头像
        viewHolder.simpleDraweeView.setImageURI(Uri.parse(myNotesBeanList.get(position).getHeadImage()));


        return convertView;

    }

    /**
     * Caches the four child views of one row so getView can fill them without calling findViewById
     * again.
     */
    class ViewHolder {
        SimpleDraweeView simpleDraweeView;
        TextView textViewName,
                textViewContent,
                textViewTime;
    }
}
