/*
 * Response wrapper that hands its nested actions body out through getData, which returns null when
 * no body was set.
 */
package com.pririfen.seller.bean.shake;

import android.support.annotation.Nullable;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class HNYRedPackageActionsBean extends Bean implements IContentListObject {
    HNYRedPackageActionsBody data;

    @Override
    @Nullable
    public HNYRedPackageActionsBody getData() {
        if (data == null) {
            return null;
        }
        return data;
    }
}
