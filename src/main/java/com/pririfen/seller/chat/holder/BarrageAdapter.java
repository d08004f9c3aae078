/*
 * Shows barrage rows in a RecyclerView, where each item of type T becomes a text line and an
 * avatar URL through the BarrageFormatter given at construction. Rows of view type 1 inflate the
 * barrage item layout and are bound from the item at their position. Any other type gets an empty
 * 35dp spacer view with nothing bound. Callers fill the list returned by getItems and then notify
 * the adapter themselves.
 */
package com.pririfen.seller.chat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;

import java.util.ArrayList;
import java.util.List;

public class BarrageAdapter<T> extends RecyclerView.Adapter<BarrageAdapter.BarrageHolder> {

    /**
     * This is the backing list that getItems hands out, and both the row count and binding read it
     * directly.
     */
    private List<T> items = new ArrayList<>();
    private BarrageFormatter<T> formatter;

    public BarrageAdapter(BarrageFormatter<T> formatter) {
        this.formatter = formatter;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(BarrageHolder holder, int position) {
        int viewType = holder.getItemViewType();
        // Spacer holders have null text and avatar fields because their plain view holds neither
        // id, so only type 1 rows are bound.
        if (viewType == 1) {
            T model = items.get(position);
            holder.textView.setText(formatter.getText(model));
            holder.avatar.loadCircleUrl(formatter.getImageUrl(model));
        }
    }

    @Override
    public BarrageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The spacer and the item row share the same 35dp height.
        if (viewType != 1){
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(35.0F)));
            return new BarrageHolder(view);
        }else {
            // The view is inflated without a parent, so layout params from the XML root are
            // dropped and the next line sets the width and height explicitly.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_group_chat_barrage_item, null);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(35.0F)));
            return new BarrageHolder(root);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    static class BarrageHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ILImageView avatar;

        public BarrageHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_group_chat_barrage_item_content);
            avatar = itemView.findViewById(R.id.ilv_group_chat_barrage_item_head);
        }
    }
}
