/*
 * Shows a grid of items backed by EmojiPlanktonAdapter and passes a tapped item to the listener
 * given to newInstance. The view is inflated once and kept in a field. Later onCreateView calls
 * run it through ViewUtil.release and return the same view. The adapter is built with the context
 * saved in onAttach, which Android calls before onCreateView.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.reafloor.IOnPlanktonClickListener;
import com.pririfen.seller.ui.adapter.EmojiPlanktonAdapter;

public class EmojiPlanktonFragment extends Fragment {
    /**
     * The listener is held in a field, not in the arguments bundle, so an instance the system
     * recreates has it null; the click handler checks for that.
     */
    private IOnPlanktonClickListener listener;

    private View view;
    private Context mContext;

    @NonNull
    public static EmojiPlanktonFragment newInstance(IOnPlanktonClickListener listener) {
        Bundle args = new Bundle();
        EmojiPlanktonFragment emojiPlanktonFragment = new EmojiPlanktonFragment();
        emojiPlanktonFragment.setArguments(args);
        emojiPlanktonFragment.listener = listener;
        return emojiPlanktonFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned again instead of inflating a new one, after ViewUtil.release
        // is applied to it.
        View removeView = view;
        if (removeView != null) {
            ViewUtil.release(removeView);
            return removeView;
        } else {
            view = inflater.inflate(R.layout.reafloor_girdview, null);
            // This runs once per instance, right after the first inflate, because it needs the
            // view field set.
            produceViewPager();
            return view;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * 初始化表情
     */
    private void produceViewPager() {
        GridView gridView = (GridView) ViewUtil.findChildView(view, R.id.grid);
        // 生成动态数组，并且转载数据
        final EmojiPlanktonAdapter planktonAdapter = new EmojiPlanktonAdapter(mContext, listener);
        gridView.setAdapter(planktonAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // The grid position is turned into the adapter's item through getListItem
                    // before it is passed on.
                    listener.onPlanktonClick(planktonAdapter.getListItem(position));
                }
            }
        });
    }
}
