/*
 * Base for pages that act as ScrollableLayout scroll containers; subclasses supply the container
 * method, and the attaching context is kept in mContext for them.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

/**
 * ScrollableFragment needs to implements ScrollableHelper.ScrollableContainer
 *
 */
public abstract class ScrollableFragment  extends Fragment implements ScrollableHelper.ScrollableContainer{

    Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
