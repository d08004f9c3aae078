/*
 * Base list adapter that holds a typed list of items and splits row creation from data binding.
 * getView reuses the convert view or asks the subclass to create a new one. It then gets a
 * BnViewHolder for that view, records the position and passes all three to the subclass's cooking
 * method. Subclasses supply only createView(int) and cooking.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class MyBaseAdapter<T extends List<O>, O> extends BaseAdapter {

    protected LayoutInflater mInflater;
    @Nullable
    protected Context mContext;
    /**
     * getCount treats a null list as empty, but getItem and getListItem index into it directly.
     */
    protected T list;
    protected View headerView;

    protected IItemObserver itemObserver;

    public void setItemObserver(IItemObserver itemObserver) {
        this.itemObserver = itemObserver;
    }

    @NonNull
    LinkedList<Integer> cookingProgress = new LinkedList<>();

    /**
     * Without a context, mContext and mInflater stay null. Subclasses using them need the
     * two-argument constructor.
     */
    public MyBaseAdapter(T list) {
        init(list, null);
    }

    public MyBaseAdapter(T list, Context context) {
        init(list, context);
    }

    /**
     * The inflater is created only when a context is given, and it is built from that context.
     */
    protected void init(T list, @Nullable Context context) {
        setList(list);
        if (context != null) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }
    }

    public void setList(T list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list.get(i);
    }

    public O getListItem(int i) {
        return list.get(i);
    }

    public T getList() {
        return list;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Creation happens before the holder lookup so that cooking always receives a non-null
        // view with its holder's position set.
        view = createView(view, i);
        BnViewHolder viewHolder = BnViewHolder.getViewHolder(view);
        viewHolder.setPosition(i);
        cooking(view, viewHolder, i);
        return view;
    }

    @Nullable
    protected View createView(@Nullable View convertView, int position) {
        if (convertView == null)
            return createView(position);
        return convertView;
    }

    protected abstract View createView(int position);

    /**
     * Subclasses fill the row's children here for the given position. This runs on every getView,
     * including for reused views.
     */
    protected abstract void cooking(View convertView, BnViewHolder viewHolder, int position);

    /**
     * Does nothing here. A subclass may override it to free resources tied to the list view.
     */
    public void release(AbsListView view) {

    }

    @NonNull
    protected <V extends View> V findChildView(@NonNull View parent, int id) {
        return (V) parent.findViewById(id);
    }

    /**
     * Callbacks for a row appearing, a child view inside a row being clicked, and a whole row
     * being clicked. Each passes the adapter, the row's holder and the position.
     */
    public interface IItemObserver {
        boolean onItemAppear(MyBaseAdapter<?, ?> baseAdapter, BnViewHolder view, int position);

        void onItemChildClicked(View view, MyBaseAdapter<?, ?> baseAdapter, BnViewHolder holder, int position);

        void onItemClicked(MyBaseAdapter<?, ?> adapter, BnViewHolder holder, int position);
    }

    private SparseArray<View> headerChilder;
}
