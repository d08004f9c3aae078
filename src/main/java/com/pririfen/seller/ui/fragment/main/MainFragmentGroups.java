/*
 * Switches between four tab groups built in the constructor at fixed indexes: 0 home, 1 course, 2
 * micro-journal and 3 mine. changeTo reads a FragmentWater whose to picks the group and whose next
 * is forwarded into that group. It then installs the group's title view on MainActivity, records
 * the new index, notifies the listener and resumes the group. Resume and activity results go only
 * to the current group, while destroy goes to every group.
 */
package com.pririfen.seller.ui.fragment.main;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.fragment.FragmentWater;
import com.pririfen.seller.ui.fragment.IFragmentGroups;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.video.model.exception.IsNoTimeCallException;

public class MainFragmentGroups implements IFragmentGroups {

    private SimpleTitleFragmentGroups[] fragmentGroupses;

    private MainActivity mainActivity;
    /**
     * -1 means no group has been selected yet, so onResume and onActivityResult do nothing until
     * the first changeTo.
     */
    private int curIndex = -1;

    private IOnGroupChangeListener onGroupChangeListener;

    public MainFragmentGroups(MainActivity mainActivity){
        this.mainActivity = mainActivity;
        this.fragmentGroupses = new SimpleTitleFragmentGroups[4];
        fragmentGroupses [0] = new IndexFragmentGroupsSimple(mainActivity);
        fragmentGroupses[1] = new LiveCourseFragmentGroups(mainActivity);
        fragmentGroupses[2] = new LiveLessonFragmentGroups(mainActivity);
        fragmentGroupses[3] = new MineFragmentGroups(mainActivity);
    }

    public void setOnGroupChangeListener(IOnGroupChangeListener onGroupChangeListener) {
        this.onGroupChangeListener = onGroupChangeListener;
    }

    @Override
    public int count() {
        return fragmentGroupses.length;
    }

    /**
     * Wraps changeTo and silently drops the IsNoTimeCallException it throws when the target is
     * already current.
     */
    public void tryChangeTo(@NonNull FragmentWater next){
        try {
            changeTo(next);
        }catch (IsNoTimeCallException e){

        }
    }

    @Override
    public void changeTo(@NonNull FragmentWater next) {
        int to = next.to;
        // The equality check runs before the negative fallback. With curIndex still -1, a target
        // of -1 also throws here.
        if (to == curIndex){
            throw  new IsNoTimeCallException("changeTo",null);
        }
        // A negative target keeps the current group and only forwards next inside it. For example,
        // with curIndex 2 and to -3, group 2 receives next. A group must already be selected,
        // otherwise to stays negative when indexing the array.
        if ( to < 0){
            to = curIndex;
        }
        SimpleTitleFragmentGroups newGroups = fragmentGroupses[to];
        FragmentWater nxxt = next.next;
        // When there is no inner target, newWater(-1) is passed down so the group stays on its own
        // current page choice.
        if (nxxt == null){
            nxxt = FragmentWater.newWater(-1);
        }
        newGroups.changeTo(nxxt);
        if (mainActivity!=null){
            mainActivity.changeTitleBar(newGroups.getCommentTitle());
        }
        // The old index is captured before curIndex changes, so the listener receives (new, old),
        // for example (1, 0) when moving from home to course.
        int old = curIndex;
        curIndex = to;
        if (onGroupChangeListener!=null){
            onGroupChangeListener.onGroupChanged(to,old);
        }
        // Resume runs last, after the title bar, index and listener have all been updated.
        newGroups.onResume();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        if (curIndex != -1) fragmentGroupses[curIndex].onResume();
    }

    @Override
    public void onDestory() {
        int len = fragmentGroupses.length;
        for (int i =0 ; i < len; i++){
            IFragmentGroups fragmentGroups = fragmentGroupses[i];
            if( fragmentGroups  != null ){
                fragmentGroups.onDestory();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Guards against the initial -1 and any index outside the four groups.
        if (curIndex < 0 || curIndex >= fragmentGroupses.length){
            return;
        }
        SimpleTitleFragmentGroups fragmentGroups = fragmentGroupses[curIndex];
        if (fragmentGroups != null){
            fragmentGroups.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface IOnGroupChangeListener{
        void onGroupChanged(int now, int old);
    }
}
