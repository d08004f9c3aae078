/*
 * Supplies an AdapterView with emoji strings from an array given at construction, one button per
 * entry, except the cell at index 27, which shows a delete layout instead. Taps on a cell or on
 * its button report the array entry at that position to the listener set through
 * setOnEmojiClickListener.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

/**
 * 表情适配器
 *
 */

public class DVDCourseEmojiAdapter extends BaseAdapter{

    private String[] mEmojis;
    private OnEmojiClickListener mEmojiClickListener;
    private Context mContext;

    public DVDCourseEmojiAdapter(Context context,String[] emojis){
        this.mContext = context;
        this.mEmojis = emojis;
    }

    @Override
    public int getCount() {
        return mEmojis == null ? 0 :mEmojis.length;
    }

    @Override
    public String getItem(int i) {
        // The null check pairs with getCount returning zero, so no cell is requested for a null
        // array.
        return mEmojis == null ? "" :mEmojis[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView =View.inflate(mContext, R.layout.item_course_emoji,null);
            viewHolder.mEmojiButton = (Button) convertView.findViewById(R.id.btn_course_itemt_emoji);
            viewHolder.mDeleteImageView = (RelativeLayout) convertView.findViewById(R.id.rl_course_itemt_emoji_delete);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The cell at index 27 hides the button and shows the delete layout, yet a tap there still
        // passes the array entry at 27 to the listener.
        if(position ==27){
            viewHolder.mEmojiButton.setVisibility(View.GONE);
            viewHolder.mDeleteImageView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mEmojiButton.setText(getItem(position));
            viewHolder.mEmojiButton.setVisibility(View.VISIBLE);
            viewHolder.mDeleteImageView.setVisibility(View.GONE);
        }


        // Listeners are reassigned on every bind because they capture position; a recycled view
        // would otherwise report the position it was first bound to.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEmojiClickListener != null){
                    mEmojiClickListener.onEmojiClick(getItem(position));
                }
            }
        });

        // The Button handles its own clicks, so a tap on it does not reach the row listener; it
        // therefore gets its own listener with the same effect.
        viewHolder.mEmojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mEmojiClickListener != null){
                    mEmojiClickListener.onEmojiClick(getItem(position));
                }
            }
        });

        return convertView;
    }


    public static class ViewHolder{

        private Button mEmojiButton;

        private RelativeLayout mDeleteImageView;
    }

    public void setOnEmojiClickListener(OnEmojiClickListener emojiClickListener) {
        this.mEmojiClickListener = emojiClickListener;
    }

    public interface OnEmojiClickListener{
        void onEmojiClick(String message);
    }

}
