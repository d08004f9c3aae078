/*
 * Base for the pages shown by DVDConfigActivity, giving each a title and first refusal of the back
 * key.
 */
package com.pririfen.seller.global.config;

import android.content.Context;
import android.support.v4.app.Fragment;

public abstract class AbstractConfigFragment extends Fragment {
    DVDConfigActivity activity;

    abstract String getTitle();

    /**
     * 所有实现子类,在这里对返回按键进行拦截操作即可;
     * 如果处理了,返回true; 如果未处理,返回false
     * @return boolean
     */
    public abstract boolean handleBackPressed();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if a subclass is attached to any other activity, and
        // the field is null again after onDetach.
        this.activity = (DVDConfigActivity)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
}
