/*
 * Contract for one banner page: createView builds the page's view, and UpdateUI fills it with the
 * data item for a position.
 */
package com.pririfen.seller.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * 具体ViewHolder
 *
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
