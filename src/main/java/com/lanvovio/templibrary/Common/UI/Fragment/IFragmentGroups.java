/*
 * Contract for a set of fragment groups that follows the host's resume, pause, destroy and
 * activity-result events, switches groups using a FragmentWater, and reports a count.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.content.Intent;

public interface IFragmentGroups {

    void onResume();

    void onPause();

    void onDestory();

    void changeTo(FragmentWater water);

    int count();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
