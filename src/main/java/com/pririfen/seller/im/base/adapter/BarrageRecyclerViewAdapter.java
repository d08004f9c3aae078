/*
 * RecyclerView adapter that shows barrage rows, each a round avatar and a line of text, for any
 * bean type T. The caller fills the list returned by getBarrageBeanList and notifies the adapter
 * itself. At bind time, the BarrageDataAdapter passed in supplies each row's text and image URL.
 */
package com.pririfen.seller.im.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.view.ILImageView;

import java.util.ArrayList;
import java.util.List;

public class BarrageRecyclerViewAdapter<T> extends RecyclerView.Adapter<BarrageRecyclerViewAdapter.ViewHolder> {

    /**
     * TYPE_EMPTY is handled by the default branch, which builds a blank 35dp row. getItemViewType
     * here always returns TYPE_DEFAULT, so that branch is not reached.
     */
    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_EMPTY = 2;


    private List<T> mBarrageBeanList = new ArrayList<>();

    /**
     * Used on every bind without a null check, so it must be non-null.
     */
    private BarrageDataAdapter<T> mDataAdapter;

    public BarrageRecyclerViewAdapter(BarrageDataAdapter<T> adapter) {
        mDataAdapter = adapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        View v;
        switch (viewType) {
            case TYPE_DEFAULT:
                // Inflating with a null root drops the layout's own params. The explicit params
                // give each row full width and a fixed 35dp height.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_chat_barrage_item, null);
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        DimensUtils.dp2px(35)));
                holder = new ViewHolder(v);
                break;

            // A bare View has no content or image child, so both holder fields are null. The
            // default branch in onBindViewHolder therefore binds nothing.
            default:
                v = new View(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        DimensUtils.dp2px(35)));
                holder = new ViewHolder(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_DEFAULT:
                T bean = mBarrageBeanList.get(position);
                holder.mTvContent.setText(mDataAdapter.getContent(bean));
                holder.mIlImageView.loadCircleImageUrl(mDataAdapter.getHeaderImageUrl(bean));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mBarrageBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DEFAULT;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvContent;
        private ILImageView mIlImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvContent = itemView.findViewById(R.id.tv_group_chat_barrage_item_content);
            mIlImageView = itemView.findViewById(R.id.ilv_group_chat_barrage_item_head);
        }
    }

    /**
     * Returns the live backing list, not a copy. Changes appear only after the caller notifies the
     * adapter.
     */
    public List<T> getBarrageBeanList() {
        return mBarrageBeanList;
    }


}
