/*
 * Maps tab slots 0 to 6 to navigators that are built once in the constructor, and tracks which
 * slot is current. switchTo moves to a node's slot and passes the node's child, or a -1 node, on
 * to that navigator. It then tells the listener the new and old slot and resumes the navigator.
 * Activity results and resume calls reach only the current navigator, and destroyAll detaches
 * every stored navigator.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.content.Intent;
import android.util.SparseArray;
import android.view.View;

import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;
import com.pririfen.seller.ui.fragment.DynamicWebNavigator;
import com.pririfen.seller.ui.fragment.NavigationNode;

/**
 * 将mainactivity要跳转的各种fragment或者是其他Activity的api进行封装
 */
public class FragmentSwitcher {
    /**
     * Keyed by slot index; SparseArray maps int keys without boxing them.
     */
    private SparseArray<BaseFragmentNavigator> fragments = new SparseArray();

    /**
     * -1 means no tab has been shown yet; with it, onActivityResult finds no navigator and
     * resumeCurrent skips the lookup, so both do nothing before the first switch.
     */
    private int currentId = -1;

    private OnSwitchListener listener;

    public FragmentSwitcher(MainActivity activity) {
        fragments.put(0, new HomePageTab(activity));
        fragments.put(1, new CourseTab(activity));
        fragments.put(2, new MaterialTab(activity));
        fragments.put(3, new MineTab(activity));
        fragments.put(4, new ActivityTab(activity));
        fragments.put(5, new BookStoreTab(activity));
        fragments.put(6, new DynamicWebNavigator(activity));
    }

    public void switchTo(NavigationNode node) {
        int index = node.index;
        // Reselecting the current slot is treated as a caller error, so callers must compare with
        // getCurrentId first.
        if (index == currentId) {
            throw new IllegalStateException("It's already there");
        }
        BaseFragmentNavigator navigator = fragments.get(index);
        if (navigator == null) {
            throw new IllegalArgumentException("unknown id " + index);
        }
        // 跳转到下一级节点，没有时使用 -1 节点
        navigator.navigate(node.next == null ? NavigationNode.obtain(-1) : node.next);
        // currentId changes only after navigate returns, so if navigate throws, the old slot stays
        // current and the listener is not called.
        int oldId = currentId;
        currentId = index;
        if (listener != null) {
            listener.onSwitched(currentId, oldId);
        }
        navigator.onResume2();
    }

    public int getCurrentId() {
        return currentId;
    }

    /**
     * 这里要建立起framelayout里面的view，由对应navigator的createView()创建
     */
    public View getFragmentView(int index) {
        BaseFragmentNavigator navigator = fragments.get(index);
        if (navigator == null) {
            return null;
        }
        return navigator.createView();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseFragmentNavigator navigator = fragments.get(currentId);
        if (navigator != null) {
            navigator.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void destroyAll() {
        for (int i = 0, size = fragments.size(); i < size; ++i) {
            // The lookup goes through keyAt because i is a position in the array, not a slot
            // number; with keys 0 to 6 the two happen to match.
            BaseFragmentNavigator navigator = fragments.get(fragments.keyAt(i));
            if (navigator != null) {
                navigator.detachActivity();
            }
        }
    }

    public void resumeCurrent() {
        if (currentId != -1) {
            // No null check is done here: currentId only takes values that switchTo has already
            // found in the map.
            fragments.get(currentId).onResume2();
        }
    }

    public void setListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    public interface OnSwitchListener {
        void onSwitched(int newId, int oldId);
    }
}
