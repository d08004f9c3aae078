/*
 * Base for a tab whose pages are a fixed array of fragment classes supplied by the subclass, and a
 * null or empty array is rejected at construction. changeTo picks the class to show from the next
 * step's parameter class, else from the requested index, else from the page last shown. It then
 * pushes a FragmentParam onto the activity's back stack and records the index. getTabView builds
 * the tab's icon-and-text view, and onDestory drops the activity so later changeTo calls do
 * nothing.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;

public abstract class SimpleTitleFragmentGroups implements IFragmentGroups {
    @NonNull
    private final Class[] fragmentClazzs;
    @Nullable
    private CubeFragmentActivity mActivity;
    /**
     * Index of the class last pushed by changeTo. It starts at 0.
     */
    int currentIndext;

    public SimpleTitleFragmentGroups(CubeFragmentActivity activity){
        mActivity = activity;
        // getFragmentClazzs is called from this constructor, so a subclass implementation runs
        // before that subclass's own fields are initialised.
        fragmentClazzs = getFragmentClazzs();
        if (fragmentClazzs == null || fragmentClazzs.length == 0) {
            throw new IllegalArgumentException("so crazy!!!");
        }
    }

    @Override
    public int count() {
        return fragmentClazzs.length;
    }

    @Override
    public void changeTo(@Nullable FragmentWater to) {
        CubeFragmentActivity activity = mActivity;
        if (activity != null) {
            if (to == null) {
                // A null target becomes index -1, which means showing the current page again.
                to = FragmentWater.newWater(-1);
            }
            FragmentParam param = null;
            if (to.next != null) {
                // Parameters are read from the following step, to.next.
                param = to.next.param;
            }
            if (param == null) {
                param = new FragmentParam();
            }
            int index = -1;
            int length = fragmentClazzs.length;
            // Example: if param.cls is fragmentClazzs[2], index becomes 2 and the class is kept.
            // With an unlisted class, index stays -1 and param.cls is overwritten below.
            if(param.cls != null) {
                for (int i = 0; i < length; i++) {
                    if (param.cls == fragmentClazzs[i]) {
                        index = i;
                        break;
                    }
                }
            }
            if (index < 0) {
                // Example with three classes: to.to = -1 reuses currentIndext, to.to = 1 picks
                // fragmentClazzs[1], and to.to = 5 throws IndexOutOfBoundsException.
                if (to.to < 0) {
                    index = currentIndext;
                }else{
                    index = to.to;
                }
                if(index > length - 1) {
                    throw new IndexOutOfBoundsException("where do you want to go?");
                }
                param.cls = fragmentClazzs[index];
            }
            // A group that itself implements IRightHand becomes the default handler when the
            // parameters carry none.
            if (param.rightHand == null && (this instanceof IRightHand)) {
                param.rightHand = (IRightHand)this;
            }
            activity.pushFragmentToBackStack(param);
            currentIndext = index;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestory() {
        mActivity = null;
    }

    public View getTabView() {
        // Inflates view_tabhost and fills its icon and label from getTabIcoId and getTabStr.
        View item = View.inflate(mActivity, R.layout.view_tabhost, null);
        String text = getTabStr();
        int icoId = getTabIcoId();
        ImageView icoTabhost = item.findViewById(R.id.ico_tabhost);
        TextView tv_tabhost = item.findViewById(R.id.tv_tabhost);
        icoTabhost.setImageResource(icoId);
        tv_tabhost.setText(text);
        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @NonNull
    protected abstract Class[] getFragmentClazzs();

    @NonNull
    public abstract String getTabStr();

    @Nullable
    public abstract View getCommentTitle();

    public abstract int getTabIcoId();

}
