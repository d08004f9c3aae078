/*
 * Shows configuration pages as a stack of fragments in a single container. Each page is tagged and
 * named on the back stack by its class name, so a class appears at most once. Pushing hides the
 * previous page. Popping keeps the root entry, then syncTopFragment restores currentFragment and
 * the title from the top entry. The back key goes to the current page first, then pops, and
 * finishes the activity at the root.
 */
package com.pririfen.seller.global.config;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.pririfen.seller.R;
import com.pririfen.seller.dvdbusiness.base.AbstractHeadActivity;
import com.pririfen.seller.log.DVDDebugToggle;

public class DVDConfigActivity extends AbstractHeadActivity {
    private AbstractConfigFragment currentFragment;

    private void syncTopFragment(FragmentManager fragmentManager) {
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // Works because pushFragment uses the class name both as the fragment tag and as the
            // back-stack entry name.
            AbstractConfigFragment target = (AbstractConfigFragment) fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(count - 1).getName());
            FragmentTransaction tran = fragmentManager.beginTransaction();
            tran.show(target);
            tran.commitAllowingStateLoss();
            currentFragment = target;
            updateTitle(currentFragment);
        } else {
            // With an empty stack the current page is cleared but the header title is left as it
            // was.
            currentFragment = null;
        }
    }

    private void updateTitle(AbstractConfigFragment fragment) {
        String title = null;
        if (fragment != null) {
            title = fragment.getTitle();
        }
        setHeadTitleText(title);
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
          if (currentFragment.handleBackPressed()) {
              return;
          }
        }
        // One entry means only the root page remains, so back closes the activity instead of
        // emptying the container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popTop();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_config);
        pushFragment(DVDConfigIndexFragment.class);
    }

    void popToRoot() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        while (fragmentManager.getBackStackEntryCount() > 1) {
            // Immediate pops update the count synchronously, so the loop condition sees each pop;
            // the root entry always survives.
            fragmentManager.popBackStackImmediate();
        }
        syncTopFragment(fragmentManager);
    }

    void popTop() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStackImmediate();
        }
        syncTopFragment(fragmentManager);
    }

    void pushFragment(Class<? extends AbstractConfigFragment> fragmentClass) {
        try {
            String clsName = fragmentClass.getName();
            FragmentManager fragmentManager = getSupportFragmentManager();
            AbstractConfigFragment temp = (AbstractConfigFragment) fragmentManager.findFragmentByTag(clsName);
            // A page already on the stack is brought back by popping the pages above it rather
            // than being added twice. If no entry name matches, the loop empties the stack and
            // syncTopFragment clears currentFragment.
            if (temp != null) {
                // 弹出栈顶直到目标页面位于栈顶
                while (fragmentManager.getBackStackEntryCount() > 0) {
                    if (TextUtils.equals(clsName, fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName())) {
                        break;
                    } else {
                        fragmentManager.popBackStackImmediate();
                    }
                }
                syncTopFragment(fragmentManager);
            } else {
                // Needs a public no-argument constructor; any failure here or below is caught and
                // only logged when DVDDebugToggle.DEBUGD is set.
                AbstractConfigFragment target = fragmentClass.newInstance();
                AbstractConfigFragment currentFragment = this.currentFragment;
                FragmentTransaction tran = fragmentManager.beginTransaction();
                int count = fragmentManager.getBackStackEntryCount();
                // The first page is added without animation; later pushes slide in from the right,
                // and the pop animations reverse this.
                if (count > 0) {
                    tran.setCustomAnimations(R.anim.anim_in_from_right_300ms, R.anim.anim_out_to_left_300ms,
                            R.anim.anim_in_from_left_300ms, R.anim.anim_out_to_right_300ms);
                }
                if (target.isAdded()) {
                    tran.show(target);
                } else {
                    tran.add(R.id.rl_global_config, target, clsName);
                }
                // The previous page is hidden rather than removed, so it keeps its state and
                // popping this transaction shows it again.
                if (currentFragment != null && currentFragment != target) {
                    tran.hide(currentFragment);
                }
                // The entry name must equal the tag used above; syncTopFragment and the duplicate
                // check both find pages by it.
                tran.addToBackStack(clsName);
                tran.commitAllowingStateLoss();
                this.currentFragment = target;
            }
            // Outside the else block this is the field again, already updated by whichever branch
            // ran.
            updateTitle(currentFragment);
        } catch (Exception e) {
            if (DVDDebugToggle.DEBUGD)
                Log.e("DVDConfigActivity", "pushFragment: ", e);
        }
    }
}
