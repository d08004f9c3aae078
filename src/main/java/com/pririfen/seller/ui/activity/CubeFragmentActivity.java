/*
 * Keeps a back stack of fragments in one container, with each fragment class tagged by its name. A
 * push either re-enters the fragment already on top, or hides the current one and adds or shows
 * the target in a single transaction. currentFragment tracks the top CubeFragment so that its
 * hooks are called in order. Back presses go to the fragment first, then to the subclass, then pop
 * or finish.
 */
package com.pririfen.seller.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.ui.ITranslateSetter;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.pririfen.seller.ui.fragment.FragmentParam;
import com.pririfen.seller.ui.fragment.FragmentRecord;

/**
 * Shows fragments in one container as a back stack. A class already in the container is shown
 * again instead of being created twice.
 */
public abstract class CubeFragmentActivity extends ManageableFragmentActivity {

    /**
     * This is null before any push, after popToRoot, or when the fragment on top is not a
     * CubeFragment.
     */
    private CubeFragment currentFragment;

    protected abstract int getFragmentContainerId();

    protected void initStatusBar() {
        setTransparentStatusBar();
    }

    /**
     * @param light true for a light status bar with dark icons
     */
    public void setLightStatusBar(boolean light) {
        setStatusBarTheme(light);
    }

    public CubeFragment getCurrentFragment() {
        return currentFragment;
    }

    public void pushFragmentToBackStack(Class<?> clazz, Object data, MessageCallback callback) {
        FragmentRecord record = new FragmentRecord();
        record.fragmentClass = clazz;
        record.argument = data;
        record.host = callback;
        pushFragmentToBackStack(record);
    }

    public void pushFragmentToBackStack(FragmentParam param) {
        final IRightHand rightHand = param.rightHand;
        // A null rightHand gives a null callback rather than a wrapper around nothing.
        pushFragmentToBackStack(param.cls, param.data, rightHand == null ? null : new MessageCallback() {
            @Override
            public void onHandle(Object msg, int msgWhat) {
                rightHand.onHandle(msg, msgWhat);
            }
        });
    }

    public void pushFragmentToBackStack(FragmentRecord record) {
        FragmentManager manager = getSupportFragmentManager();
        // The class name is both the fragment tag and the back stack entry name, so each class has
        // at most one instance in the container.
        String tag = record.fragmentClass.getName();
        Fragment fragment = manager.findFragmentByTag(tag);
        // Pushing the class already on top only calls onEnter again with the new argument. No
        // transaction runs and no back stack entry is added.
        if (fragment != null && fragment == currentFragment) {
            currentFragment.onEnter(record.argument);
            return;
        }
        final FragmentTransaction ft = manager.beginTransaction();
        if (currentFragment != null) {
            currentFragment.onLeave();
            // The previous fragment is hidden, not removed, so it keeps its views and state for a
            // later show.
            ft.hide(currentFragment);
        }
        if (fragment == null) {
            // Fragment.instantiate creates the fragment from its class name through reflection, so
            // the class needs a public no-argument constructor.
            fragment = Fragment.instantiate(this, tag);
            ft.add(getFragmentContainerId(), fragment, tag);
        } else {
            ft.show(fragment);
        }
        CubeFragment cube = fragment instanceof CubeFragment ? (CubeFragment) fragment : null;
        if (cube != null) {
            cube.setTag(record.argument);
            cube.setEventHandler(record.host);
            // The setter writes into this same transaction, so any transition or animation chosen
            // in beforeShow takes effect at the commit below.
            cube.beforeShow(new ITranslateSetter() {
                @Override
                public void setTransition(int transit) {
                    ft.setTransition(transit);
                }

                @Override
                public void setCustomAnimations(int animEnter, int animExit) {
                    ft.setCustomAnimations(animEnter, animExit);
                }
            });
            cube.onEnter(record.argument);
        }
        ft.addToBackStack(tag);
        // Committing with state loss allowed lets a push run even after the activity's state is
        // saved.
        ft.commitAllowingStateLoss();
        // When the target is not a CubeFragment this stores null, and later back presses skip the
        // fragment hooks.
        currentFragment = cube;
    }

    /**
     * Empties the back stack; a subclass pushes its root again.
     */
    public void popToRoot(Object data) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            if (currentFragment != null) {
                currentFragment.onDisperse(this);
            }
            // Popping inclusively to the first entry's id removes every entry, so the stack ends
            // empty.
            manager.popBackStackImmediate(manager.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        currentFragment = null;
    }

    /**
     * Pops the top fragment, or finishes when only one is left.
     */
    protected void popOrFinish() {
        FragmentManager manager = getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();
        // With one entry or none there is nothing to return to, so the screen closes.
        if (count <= 1) {
            finish();
            return;
        }
        if (currentFragment != null) {
            currentFragment.onDisperse(this);
        }
        manager.popBackStackImmediate();
        // With a count of 3, popping leaves entries 0 and 1. Index count-2, which is 1, is the new
        // top, looked up by the class-name tag it was pushed with.
        Fragment top = manager.findFragmentByTag(manager.getBackStackEntryAt(count - 2).getName());
        currentFragment = top instanceof CubeFragment ? (CubeFragment) top : null;
        if (currentFragment != null) {
            currentFragment.onBack();
        }
    }

    /**
     * @return true when the subclass has handled the back press
     */
    protected boolean handleBackPress() {
        return false;
    }

    protected boolean showExitHint() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance to handle back. Only if it declines does the
        // subclass get a chance, and only then is a fragment popped.
        if (currentFragment != null && currentFragment.processBackPressed()) {
            return;
        }
        if (!handleBackPress()) {
            popOrFinish();
        }
    }
}
