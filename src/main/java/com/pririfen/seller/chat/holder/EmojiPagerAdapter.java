/*
 * Builds ViewPager pages of emoji grids. At construction, the emojis from EmojiLoader are split
 * into pages of 27, and each page is a 7-column GridView of 28 cells whose last cell is a delete
 * button. All pages are created once and kept in a list, and instantiateItem and destroyItem only
 * add or remove those cached views. Every grid adapter reports taps to one shared forwarder. The
 * forwarder passes the tapped cell's string to the listener most recently set through
 * setEmojiClickListener, so the listener can be set or replaced after the pages exist.
 */
package com.pririfen.seller.chat.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.course.util.EmojiLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * The index matches the pager position, and views are reused across instantiate and destroy
     * rather than rebuilt.
     */
    private ArrayList<View> pages = new ArrayList<>();

    private ForwardingEmojiListener forwarder = new ForwardingEmojiListener();

    public EmojiPagerAdapter(Context context) {
        loadPages(context);
    }

    private void loadPages(Context context) {
        // 一共多少个表情
        EmojiLoader emojiLoader = new EmojiLoader();
        String[] emojis = emojiLoader.loadEmojis(context);
        // With no emojis, no page is built and getCount is 0.
        if (emojis == null || emojis.length <= 0) {
            return;
        }
        // 每页27个表情，最后一格为删除
        int count = (emojis.length + 26) / 27;
        for (int i = 0; i < count; i ++) {
            GridView view = new GridView(context);
            view.setNumColumns(7);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            // The 28 cells fill four rows of seven, and cells not covered by the copy keep the
            // empty string.
            String[] data = new String[28];
            Arrays.fill(data, "");
            // Copies at most 27 entries starting at this page's offset. On the third page of 60
            // emojis that is min(27, 60 - 54) = 6, which leaves cells 6 to 26 empty.
            System.arraycopy(emojis, i * 27, data, 0, Math.min(27, emojis.length - i * 27));
            // This string is what the listener receives when the delete cell is tapped.
            data[27] = "del";
            EmojiGridAdapter adapter = new EmojiGridAdapter(context, data);
            adapter.listener = forwarder;
            view.setAdapter(adapter);
            pages.add(view);
        }
    }

    public void setEmojiClickListener(EmojiClickListener listener) {
        // Only the forwarder's target changes, so grids that are already built use the new
        // listener at once, and null silences taps.
        forwarder.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages serve as their own keys, because instantiateItem returns the view it added.
        return view == object;
    }


    public interface EmojiClickListener {

        void onEmojiClick(String name);

    }

    /**
     * Shared by every grid adapter so that none of them needs the outer listener, and it drops
     * taps while no listener is set.
     */
    private static class ForwardingEmojiListener implements EmojiClickListener {

        private EmojiClickListener listener;

        @Override
        public void onEmojiClick(String name) {
            if (listener!= null){
                listener.onEmojiClick(name);
            }
        }
    }

    private static class EmojiGridAdapter extends BaseAdapter {

        private ArrayList<String> emojis = new ArrayList<>();
        private Context context;

        private EmojiClickListener listener;

        EmojiGridAdapter(Context context, String[] data) {
            this.context = context;
            Collections.addAll(emojis, data);
        }

        @Override
        public String getItem(int position) {
            return emojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return emojis.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EmojiItemHolder holder;
            View root;
            if (convertView == null) {
                holder = new EmojiItemHolder();
                root = View.inflate(context, R.layout.item_course_emoji, null);
                holder.emojiButton = root.findViewById(R.id.btn_course_itemt_emoji);
                holder.deleteButton = root.findViewById(R.id.rl_course_itemt_emoji_delete);
                root.setTag(holder);
            } else {
                root = convertView;
                holder = (EmojiItemHolder) root.getTag();
            }

            // Position 27 is the delete cell on every page, so it shows the delete layout and
            // hides the emoji button.
            if (position == 27){
                holder.emojiButton.setVisibility(View.GONE);
                holder.deleteButton.setVisibility(View.VISIBLE);
            }else {
                holder.emojiButton.setText(getItem(position));
                holder.emojiButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setVisibility(View.GONE);
            }

            // Listeners are set again on every call because a recycled convertView may have been
            // bound to another position. A tap reports getItem(position), which is "del" for the
            // delete cell and the empty string for padding cells.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmojiClick(getItem(position));
                    }
                }
            });

            // The button consumes its own clicks, so it needs the same handler as the root to
            // report the tap.
            holder.emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmojiClick(getItem(position));
                    }
                }
            });
            return root;
        }

        static class EmojiItemHolder {
            private Button emojiButton;
            private RelativeLayout deleteButton;
        }

    }

}
