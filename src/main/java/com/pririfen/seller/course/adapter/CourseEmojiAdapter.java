/*
 * Feeds a grid of emoji strings, with one cell per array entry. The cell at position 27 hides its
 * button and shows a delete layout instead. Taps on any cell or button send getItem(position) to
 * the registered listener; no listener means taps do nothing.
 */
package com.pririfen.seller.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;

public class CourseEmojiAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; click handlers check it at tap time, so setting it after binding still works.
     */
    private EmojiClickListener listener;
    private String[] emojis;

    public CourseEmojiAdapter(Context context, String[] emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis == null ? 0 : emojis.length;
    }

    @Override
    public String getItem(int position) {
        // Unreachable with a null array, since getCount is then 0; with an array, a position past
        // its end throws.
        return emojis == null ? "" : emojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_course_emoji, null);
            viewHolder.button = (Button) convertView.findViewById(R.id.btn_course_itemt_emoji);
            viewHolder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.rl_course_itemt_emoji_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 第27格显示删除按钮
        if (position == 27) {
            viewHolder.button.setVisibility(View.GONE);
            viewHolder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.button.setText(getItem(position));
            viewHolder.button.setVisibility(View.VISIBLE);
            viewHolder.deleteLayout.setVisibility(View.GONE);
        }
        // Listeners are replaced on every bind, so a recycled cell reports its current position,
        // not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(getItem(position));

                }
            }
        });
        // The button gets its own listener since it takes the tap before the cell does; both
        // report the same string.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmojiClick(getItem(position));
                }
            }
        });
        return convertView;
    }

    public void setListener(EmojiClickListener listener) {
        this.listener = listener;
    }

    public interface EmojiClickListener {
        void onEmojiClick(String emoji);
    }

    public static class ViewHolder {
        private Button button;
        private RelativeLayout deleteLayout;
    }
}
