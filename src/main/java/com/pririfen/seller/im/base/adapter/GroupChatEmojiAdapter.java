/*
 * ViewPager adapter that splits the emoji strings from EmojiLoader into pages of 27. Each page is
 * a seven-column GridView with a 28th cell that acts as delete. All pages are built once in the
 * constructor and reused: instantiateItem attaches the stored page and destroyItem detaches it.
 * Clicks in every grid go through one shared wrapper to the listener from setOnEmojiClickListener,
 * so that listener can be set or replaced after the pages exist.
 */
package com.pririfen.seller.im.base.adapter;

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
import java.util.Collections;

public class GroupChatEmojiAdapter extends PagerAdapter {

    private ArrayList<View> mPagerList = new ArrayList<>();
    private OnEmojiClickListenerWrapper mListenerWrapper = new OnEmojiClickListenerWrapper();

    public GroupChatEmojiAdapter(Context context){
        initPagers(context);
    }

    public void setOnEmojiClickListener(OnEmojiClickListener listener){
        mListenerWrapper.mOnEmojiClickListener = listener;
    }

    private void initPagers(Context context) {
        // A null or empty result builds no pages, so getCount returns 0.
        String[] emojis = new EmojiLoader().loadEmojis(context);
        if (emojis != null && emojis.length > 0) {
            // Only full pages are made. With 60 emojis, count is 60 / 27 = 2, and the pages copy
            // indexes 0 to 26 and 27 to 53. Fewer than 27 emojis give no page.
            int count = emojis.length / 27;
            for (int i = 0; i < count; i++) {
                GridView gridView = new GridView(context);
                // Seven columns by four rows fits exactly the 28 cells of one page.
                gridView.setNumColumns(7);
                gridView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                gridView.setGravity(Gravity.CENTER);

                String[] eachEmojis = new String[28];
                // Page i copies 27 strings starting at i * 27; page 1, for example, takes indexes
                // 27 to 53. Slot 27 is left for the delete marker.
                System.arraycopy(emojis, i * 27, eachEmojis, 0, 27);
                // "del" is what the listener receives when the delete cell is clicked, because
                // clicks report getItem(position).
                eachEmojis[27] = "del";
                EmojiAdapter adapter = new EmojiAdapter(context, eachEmojis);
                adapter.mEmojiClickListener = mListenerWrapper;
                gridView.setAdapter(adapter);
                mPagerList.add(gridView);
            }
        }
    }

    @Override
    public int getCount() {
        return mPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page without discarding it, so instantiateItem can add the same instance
        // again later.
        container.removeView(mPagerList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPagerList.get(position);
        container.addView(view);
        return view;

    }

    private static class EmojiAdapter extends BaseAdapter {
        private ArrayList<String> mEmojiList = new ArrayList<>();
        private Context mContext;
        private OnEmojiClickListener mEmojiClickListener;

        EmojiAdapter(Context context, String[] emojis) {
            mContext = context;
            Collections.addAll(mEmojiList, emojis);
        }


        @Override
        public int getCount() {
            return mEmojiList.size();
        }


        @Override
        public String getItem(int position) {
            return mEmojiList.get(position);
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
                convertView = View.inflate(mContext, R.layout.item_course_emoji, null);
                holder.mEmojiButton = (Button) convertView.findViewById(R.id.btn_course_itemt_emoji);
                holder.mDeleteImageView = (RelativeLayout) convertView.findViewById(R.id.rl_course_itemt_emoji_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Slot 27 is the delete cell set in initPagers. Its emoji button is hidden, so only
            // the cell's own click listener can fire for it.
            if (position == 27) {//最后一个item设置为删除按钮
                holder.mEmojiButton.setVisibility(View.GONE);
                holder.mDeleteImageView.setVisibility(View.VISIBLE);
            } else {
                holder.mEmojiButton.setText(getItem(position));
                holder.mEmojiButton.setVisibility(View.VISIBLE);
                holder.mDeleteImageView.setVisibility(View.GONE);
            }
            // Listeners are reattached on every getView because a recycled cell may now show
            // another position. The cell and its button report the same string, so a tap anywhere
            // in the cell gives one result.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEmojiClickListener != null) {
                        mEmojiClickListener.onEmojiClick(getItem(position));
                    }
                }
            });

            holder.mEmojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEmojiClickListener != null) {
                        mEmojiClickListener.onEmojiClick(getItem(position));
                    }
                }
            });
            return convertView;
        }

        static class ViewHolder {
            private Button mEmojiButton;
            private RelativeLayout mDeleteImageView;
        }

    }

    /**
     * Gives grids built in the constructor one fixed listener reference while the real listener is
     * set later. Clicks before it is set are ignored.
     */
    private static class OnEmojiClickListenerWrapper implements OnEmojiClickListener{
        private OnEmojiClickListener mOnEmojiClickListener;
        @Override
        public void onEmojiClick(String emoji) {
            if (mOnEmojiClickListener!=null){
                mOnEmojiClickListener.onEmojiClick(emoji);
            }
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }
}
