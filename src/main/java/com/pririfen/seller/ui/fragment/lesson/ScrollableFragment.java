package com.pririfen.seller.ui.fragment.lesson;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.cpoopc.scrollablelayoutlib.a_2;

/**
 * ScrollableFragment needs to implements a_2.a_3
 *
 */
public abstract class ScrollableFragment  extends Fragment implements a_2.a_3{

    Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cached for subclasses and is null before attach.
        mContext = context;
    }
}
