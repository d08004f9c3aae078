package com.pririfen.seller.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;

/**
 * Resolves navigation requests to one of a fixed list of fragment classes and pushes them onto the
 * activity's back stack.
 */
public abstract class BaseFragmentNavigator {
    private int currentIndex;
    private final Class[] fragmentClasses;
    private CubeFragmentActivity activity;

    public BaseFragmentNavigator(CubeFragmentActivity activity) {
        this.activity = activity;
        // Called from the constructor before subclass fields are initialised, so implementations
        // must not depend on subclass state. A null or empty list fails construction.
        this.fragmentClasses = getFragmentClasses();
        if (fragmentClasses == null || fragmentClasses.length == 0) {
            throw new IllegalArgumentException("so crazy!!!");
        }
    }

    public abstract View createView();

    /**
     * Resolution order: the class in next.record, then param.index, then, for a negative index,
     * the last destination used. Example: a null param becomes index -1 and maps to currentIndex,
     * which is 0 on the first call.
     */
    public void navigate(NavigationNode param) {
        // After detachActivity every navigate call is ignored.
        if (this.activity == null) {
            return;
        }
        CubeFragmentActivity activity = this.activity;
        if (param == null) {
            param = NavigationNode.obtain(-1);
        }
        FragmentRecord record = null;
        if(param.next != null){
          record=  param.next.record;
        }
        if (record == null) {
            record = new FragmentRecord();
        }
        int length = fragmentClasses.length;
        int fragmentIndex = -1;
        // Matched by class identity; a class not in the list falls back to the index rules.
        if (record.fragmentClass != null) {
            for (int i = 0; i < length; i++) {
                if (record.fragmentClass == fragmentClasses[i]) {
                    fragmentIndex = i;
                    break;
                }
            }
        }
        if (fragmentIndex < 0) {
            fragmentIndex = param.index < 0 ? currentIndex : param.index;
            if (fragmentIndex > length - 1) {
                throw new IndexOutOfBoundsException("where do you want to go?");
            } else {
                record.fragmentClass = fragmentClasses[fragmentIndex];
            }
        }
        // A record without a host is answered by this navigator when it implements
        // MessageCallback.
        if ((record.host == null) && (this instanceof MessageCallback)) {
            record.host = (MessageCallback) this;
        }
        activity.pushFragmentToBackStack(record);
        // Updated after the push, so the next negative-index request repeats this destination.
        currentIndex = fragmentIndex;
    }

    public void detachActivity() {
        activity = null;
    }

    public void onResume2() {

    }

    protected abstract Class[] getFragmentClasses();

    /**
     * Receive the result from a previous call to
     * {@link Fragment#startActivityForResult(Intent, int)}.  This follows the
     * related Activity API as described there in
     * {@link Activity#onActivityResult(int, int, Intent)}.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
