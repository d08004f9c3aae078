/*
 * Shares one RecyclerView.RecycledViewPool among the RecyclerViews bound while it is alive, held
 * through a static weak reference so it can be reclaimed once no list uses it. bindRecycledPool
 * reuses the live pool or builds a new one capped per numbered template. clearRecycledPool and
 * trimRecycledPool empty whichever pool is still reachable.
 */
package com.pririfen.seller.feed.command;

import android.content.ComponentCallbacks2;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pririfen.service.dvdfeedlist.factory.TemplateProvider.TemplateInfo;
import com.pririfen.service.dvdfeedlist.factory.TemplateRegistry;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 复用Item池
 */

public class RecycledPoolHolder {

    /**
     * The reference is weak, so the pool lives only as long as some RecyclerView holds it, and
     * get() may return null.
     */
    private static WeakReference<RecyclerView.RecycledViewPool> sharedPool;

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static void bindRecycledPool(RecyclerView recyclerView) {
        RecyclerView.RecycledViewPool recycledPool = sharedPool == null ? null : sharedPool.get();
        if (recycledPool == null) {
            recycledPool = new RecyclerView.RecycledViewPool();
            Iterator<TemplateInfo> iterator = TemplateRegistry.iterateInfos();
            while (iterator.hasNext()) {
                TemplateInfo info =  iterator.next();
                Integer number = info.number;
                if (number != null) {
                    // The template number serves as the view type, so each numbered template keeps
                    // at most two spare views in the pool.
                    recycledPool.setMaxRecycledViews(number, 2);
                }
            }
        }
        // With no per-list view cache, scrolled-off views go straight into the shared pool, where
        // other lists can reuse them.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setRecycledViewPool(recycledPool);
        // The pool is stored only when no live pool is held, so an existing shared pool is not
        // replaced.
        if (sharedPool == null || sharedPool.get() == null) {
            sharedPool = new WeakReference<>(recycledPool);
        }
    }

    public static void clearRecycledPool() {
        RecyclerView.RecycledViewPool recycledPool = sharedPool == null ? null : sharedPool.get();
        if (recycledPool != null) {
            recycledPool.clear();
        }
    }

    public static void trimRecycledPool(int level) {
        // The pool is cleared only at TRIM_MEMORY_BACKGROUND or higher levels such as MODERATE and
        // COMPLETE. The running levels and UI_HIDDEN leave it as is.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            RecycledPoolHolder.clearRecycledPool();
        }
    }

}
