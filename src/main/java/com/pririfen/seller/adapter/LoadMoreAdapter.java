/*
 * Adds a load-more footer after the data rows of a RecyclerView. Subclasses supply the data count,
 * view types, holders and binding. This class owns the item count, the footer row at index
 * getDataCount with view type -10000, and the footer's appearance. setLoadState inserts, changes
 * or removes that row as the state moves between zero and non-zero.
 */
package com.pririfen.seller.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.ptr.PtrDefaultFooter;

public abstract class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 0 hides the footer, any other state shows it
    private int loadState = 0;

    public final void setLoadState(int loadState) {
        // Setting the same state again posts nothing. Each branch stores the new state before
        // notifying, so getItemCount already matches the change. With ten data rows the footer is
        // row 10 in every case.
        if (loadState != this.loadState) {
            if (loadState == 0) {
                this.loadState = loadState;
                notifyItemRemoved(getDataCount());
            } else {
                if (this.loadState == 0) {
                    this.loadState = loadState;
                    notifyItemInserted(getDataCount());
                } else {
                    this.loadState = loadState;
                    notifyItemChanged(getDataCount());
                }
            }
        }
    }

    protected abstract int getDataCount();

    protected abstract int getDataItemViewType(int position);

    @Override
    public final int getItemCount() {
        return loadState == 0 ? getDataCount() : getDataCount() + 1;
    }

    // -10000 is the view type of the footer placed after the data items
    @Override
    public final int getItemViewType(int position) {
        // Index getDataCount exists only while loadState is non-zero, and data view types must not
        // use -10000.
        return position == getDataCount() ? -10000 : getDataItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == -10000) {
            PtrDefaultFooter footer = (PtrDefaultFooter) holder.itemView;
            // States 1 and 2 show the footer with status 2 and 3. Any other non-zero state keeps
            // the row but hides it.
            switch (loadState) {
                case 1:
                    footer.setVisibility(View.VISIBLE);
                    footer.setStatus((byte) 2);
                    break;
                case 2:
                    footer.setVisibility(View.VISIBLE);
                    footer.setStatus((byte) 3);
                    break;
                default:
                    footer.setVisibility(View.GONE);
                    break;
            }
        } else {
            bindDataViewHolder(holder, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case -10000:
                PtrDefaultFooter footer = new PtrDefaultFooter(parent.getContext());
                footer.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT
                ));
                return new FooterViewHolder(footer);
            default:
                return createDataViewHolder(parent, viewType);
        }
    }

    protected abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    protected static View inflateView(ViewGroup parent, @LayoutRes int resId) {
        // Uses the parent for layout params but does not attach the view, since RecyclerView adds
        // it itself.
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    protected abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
