package com.pririfen.seller.adapter.delegate;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Hands row layout and binding to the ItemViewDelegates registered in its manager. getItemViewType
 * asks the manager for a type, onCreateViewHolder inflates that delegate's layout and attaches
 * click listeners, and onBindViewHolder has the manager bind the item. Delegates must be added
 * before the RecyclerView first asks for view types.
 */
public class MultiTypeAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * 条目点击事件接口
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context context;
    protected List<T> data;

    /**
     * Raw type, so the manager is not checked against T at compile time.
     */
    protected ItemViewDelegateManager delegateManager;
    protected OnItemClickListener itemClickListener;

    /**
     * 若要进入本构造函数，那么调用者就要自行addItemViewDelegate!!
     */
    public MultiTypeAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;

        delegateManager = new ItemViewDelegateManager();
    }

    public MultiTypeAdapter addItemViewDelegate(ItemViewDelegate<T> itemViewDelegate) {
        delegateManager.addDelegate(itemViewDelegate);
        return this;
    }

    public void convert(CommonViewHolder holder, T t) {
        // The position passed on comes from the holder's adapter position, not from the
        // onBindViewHolder argument.
        delegateManager.convert(holder, t, holder.getAdapterPosition());
    }

    @Override
    public int getItemViewType(int position) {
        // With no delegates the base type 0 is returned, but onCreateViewHolder still needs a
        // delegate registered under 0.
        if (!hasDelegates()) {
            return super.getItemViewType(position);
        }

        return delegateManager.getItemViewType(data.get(position), position);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type must be one that getItemViewType produced; otherwise getDelegate returns
        // null.
        int layoutId = delegateManager.getDelegate(viewType).getItemViewLayoutId();
        CommonViewHolder viewHolder = CommonViewHolder.create(context, parent, layoutId);

        onViewHolderCreated(viewHolder, viewHolder.getItemView());

        setItemListeners(parent, viewHolder, viewType);

        return viewHolder;
    }

    /**
     * Subclass hook that runs once for each new holder, before its listeners are attached.
     */
    public void onViewHolderCreated(CommonViewHolder holder, View itemView) {

    }

    /**
     * Listeners are attached once per holder when it is created. They read getAdapterPosition when
     * the event fires, so moved rows report their current position; a row already removed reports
     * RecyclerView.NO_POSITION (-1).
     */
    protected void setItemListeners(ViewGroup parent, final CommonViewHolder holder, int viewType) {

        if (!isEnabledViewType(viewType)) {
            return;
        }

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    itemClickListener.onItemClick(v, holder, position);
                }
            }
        });

        holder.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getAdapterPosition();
                    return itemClickListener.onItemLongClick(v, holder, position);
                }
                return false;
            }
        });
    }

    /**
     * A subclass can return false to leave a view type without click and long-click listeners.
     */
    protected boolean isEnabledViewType(int viewType) {
        return true;
    }

    protected boolean hasDelegates() {
        return delegateManager.getDelegateCount() > 0;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // data must not be null, because its size is read here without a check.
        return data.size();
    }
}
