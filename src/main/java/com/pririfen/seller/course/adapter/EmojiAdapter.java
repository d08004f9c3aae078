/*
 * Grid adapter that turns an array of emoji strings into cells and reports the tapped cell's
 * string to one listener. The constructor copies the array into a list, getCount and getItem read
 * that list, and getView binds each cell through a recycled ViewHolder, showing the delete layout
 * at position 27. The listener is read at click time, so it may be set before or after the grid
 * appears.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of the emoji panel: 27 emojis and, at index 27, the delete cell that reports "del".
 */
public class EmojiAdapter extends BaseAdapter {
    private ArrayList<String> emojiList = new ArrayList<>();
    private Context context;
    private EmojiClickListener onEmojiClickListener;

    public EmojiAdapter(Context context, String[] emojis) {
        this.context = context;
        // Copies the array's elements into the list, so later writes to the array do not reach the
        // adapter.
        Collections.addAll(emojiList, emojis);
    }

    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.onEmojiClickListener = listener;
    }

    @Override
    public int getCount() {
        return emojiList.size();
    }

    @Override
    public String getItem(int position) {
        return emojiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_course_emoji, null);
            holder.emojiButton = (Button) convertView.findViewById(R.id.btn_course_itemt_emoji);
            holder.deleteView = (RelativeLayout) convertView.findViewById(R.id.rl_course_itemt_emoji_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 27) {//最后一个item设置为删除按钮
            // Both visibilities are set in each branch because a recycled view may come back
            // showing either layout.
            holder.emojiButton.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.VISIBLE);
        } else {
            holder.emojiButton.setText(getItem(position));
            holder.emojiButton.setVisibility(View.VISIBLE);
            holder.deleteView.setVisibility(View.GONE);
        }
        // A new listener per bind captures the current position, so a recycled view reports its
        // new item; at position 27 it passes whatever string the array holds at index 27.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmojiClickListener != null) {
                    onEmojiClickListener.onEmojiClick(getItem(position));
                }
            }
        };
        convertView.setOnClickListener(click);
        // The Button handles its own clicks, so it needs the listener too, or taps on it would not
        // reach the row's listener.
        holder.emojiButton.setOnClickListener(click);
        return convertView;
    }

    static class ViewHolder {
        private Button emojiButton;
        private RelativeLayout deleteView;
    }

    public interface EmojiClickListener {
        void onEmojiClick(String emojiName);
    }
}
