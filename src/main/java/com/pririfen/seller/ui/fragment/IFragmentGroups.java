/*
 * Contract for a group of fragments that reports its size, switches between them and receives
 * activity lifecycle and result callbacks.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Intent;

public interface IFragmentGroups {
    int count();

    void changeTo(FragmentWater to);

    void onPause();

    void onResume();

    void onDestory();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
