/*
 * Shows a grid of the default "more" chat-room items and reports a tapped item to an
 * IOnPlanktonClickListener. The listener comes from newInstance; if none was given, onAttach takes
 * it from the parent fragment, or failing that from the activity. The grid is built on the first
 * onCreateView and the view is reused afterwards. Taps reach the listener two ways: a grid item
 * click by position, and a click on an item's image view, whose index is read from that view's
 * tag.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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
import com.pririfen.seller.bean.chatRoom.PlanktonGenerator;
import com.pririfen.seller.bean.chatRoom.reafloor.IOnPlanktonClickListener;
import com.pririfen.seller.bean.chatRoom.reafloor.MorePlankton;

import java.util.List;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * 聊天室的更多 格子界面
 */
public class MorePlanktonFragment extends Fragment {
    private Context mContext;

    /**
     * The listener is held in a field rather than the Bundle. A fragment recreated by the system
     * therefore starts without it and relies on the onAttach fallback.
     */
    @NonNull
    public static MorePlanktonFragment newInstance(IOnPlanktonClickListener clickListener) {
        Bundle bundle = new Bundle();
        MorePlanktonFragment fragment = new MorePlanktonFragment();
        fragment.setArguments(bundle);
        fragment.listener = clickListener;
        return fragment;
    }

    private View view;
    private IOnPlanktonClickListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view is passed to ViewUtil.release and returned, so the grid and adapter are
        // created only once.
        if (view != null) {
            ViewUtil.release(view);
        } else {
            view = inflater.inflate(R.layout.more_plankton_girdview, null);
            produceViewPager();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        // Runs only when newInstance gave no listener. The parent fragment is preferred over the
        // activity; if neither implements the interface, the listener stays null and both click
        // paths ignore taps.
        if (listener == null) {
            Fragment parent = getParentFragment();
            if (parent instanceof IOnPlanktonClickListener) {
                listener = (IOnPlanktonClickListener) parent;
            } else if (activity instanceof IOnPlanktonClickListener) {
                listener = (IOnPlanktonClickListener) activity;
            }
        }
    }

    private void produceViewPager() {
        GridView grideView = (GridView) ViewUtil.findChildView(view,R.id.grid);
        // The adapter receives the listener as it is now. Image clicks keep that one, while grid
        // clicks read the fragment field at tap time.
        final MorePlanktonAdapter morePlanktonAdapter = new MorePlanktonAdapter(mContext,listener);
        grideView.setAdapter(morePlanktonAdapter);
        grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                listener.onPlanktonClick(morePlanktonAdapter.getListItem(position));
            }
        });
    }

    /**
     * 更多中的网格view的adapter
     */
    public static class MorePlanktonAdapter extends ClickableItemAdapter {
        /**
         * Filled once from PlanktonGenerator's default list in the constructor. getCount,
         * getListItem and the image click all index into it.
         */
        private final List<MorePlankton> morePlanktonList;
        private final IOnPlanktonClickListener iOnPlanktonClickListener;

        public MorePlanktonAdapter(Context mContext,IOnPlanktonClickListener iOnPlanktonClickListener) {
            super(mContext);
            this.iOnPlanktonClickListener = iOnPlanktonClickListener;
            this.morePlanktonList = PlanktonGenerator.getDefaultMoreList();
        }
        @Override protected void bindItem(View view, @NonNull ItemViewHolder holder, int position) {
            MorePlankton morePlankton = getListItem(position);
            MorePlankton.General general = morePlankton.getGeneral();
            ViewUtil.setSimpleDraweeViewUri(view,R.id.moreplankton_sdv,Uri.parse("res:///" + general.getIc_resID()));
            ViewUtil.setTextViewText(view, R.id.cname_more, general.getDesc());
            // The position is passed for the image view; the click handler in createItemView reads its
            // index from that view's tag.
            holder.setViewTag(view,R.id.moreplankton_sdv,Integer.valueOf(position));
        }

        @Override protected View createItemView(int position) {
            View view = View.inflate(context, R.layout.moreplankton_gird_item,null);
            ViewUtil.setChildViewOnClickListener(view, R.id.moreplankton_sdv, new View.OnClickListener() {
                @Override public void onClick(@NonNull View v) {
                    // The tag is read at click time, so the index comes from the latest bindItem
                    // for this view. Clicks are ignored when no listener was given.
                    int index = (int) v.getTag();
                    if (iOnPlanktonClickListener == null) return;
                    iOnPlanktonClickListener.onPlanktonClick(morePlanktonList.get(index));
                }
            });
            return view;
        }

        @Override public int getCount() {
            return morePlanktonList.size();
        }

        public MorePlankton getListItem(int position) {
            return morePlanktonList.get(position);
        }
    }
}
