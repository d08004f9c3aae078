/*
 * Fragment that can attach only to DVDLoginActivity, because onAttach casts its context to that
 * type and throws otherwise.
 */
package com.pririfen.seller.dvdbusiness.login;

import android.content.Context;
import android.support.v4.app.Fragment;

public class DVDOpenShopFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        DVDLoginActivity activity = (DVDLoginActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
