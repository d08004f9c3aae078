/*
 * Contract for a fragment's navigation lifecycle: entered with data, prepared before showing,
 * left, returned to with or without data, and asked whether it handles back itself.
 */
package com.pririfen.seller.ui.fragment;

import com.pririfen.seller.ui.ITranslateSetter;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;

public interface ICubeFragment {
    void onEnter(Object data);

    void onDisperse(CubeFragmentActivity activity);

    void beforeShow(ITranslateSetter setter);

    void onBackWithData(Object data);

    void onLeave();

    boolean processBackPressed();

    void onBack();
}
