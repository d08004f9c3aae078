/*
 * Hosts two tabbed fragments, a red package page and an open-shop page, in one frame layout. It
 * switches between them by showing and hiding rather than replacing. Tab clicks go through
 * tabListener, which clears selected sibling tabs, selects the clicked tab and calls
 * trunToFragment. Fragments are looked up by the tags their getSign returns, which is how a
 * restored activity reuses the copies the FragmentManager kept. While the activity lives it is
 * bound in UpdateContent to two action strings, so other screens can switch it to the open-shop
 * tab or reveal the bottom bar through dosome.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IModuleSign;
import com.pririfen.seller.interfaces.IRegistTitleBar;
import com.pririfen.seller.ui.content.IUpdateListener;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.fragment.HNYOpenShopFragment;
import com.pririfen.seller.ui.fragment.HNYRedPackageFragment;
import com.pririfen.seller.ui.part.HappyNewYearTitleBar;
import com.pririfen.seller.util.BLog;

public class HappyNewYearActivity extends ManageableFragmentActivity implements IUpdateListener {

    @NonNull
    public static String ACTION_JUMP_OPENSHOP = "com.pririfen.seller.ui.activity.HappyNewYearActivity.JUMP_OPENSHOP";
    @NonNull
    public static String ACTION_JUMP_SHOWBOTTOM = "com.pririfen.seller.ui.activity.HappyNewYearActivity.SHOW_BOTTOM";

    private LinearLayout ll_tab_redpackage;
    private LinearLayout ll_tab_openshop;

    private HappyNewYearTitleBar titleBar;

    private HNYRedPackageFragment redPackageFragment;

    private HNYOpenShopFragment openShopFragment;

    private View rg_happynewyear;



    /**
     * True from onCreate until onDestroy, matching the UpdateContent binding; canDo returns it.
     */
    private boolean activityOnTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here and unbinding in onDestroy keep the two UpdateContent calls paired over the
        // activity's lifetime.
        setActivityOnTop(true);
        initView();
        setListener();
        // Fresh instances are made every time. On a restore they are swapped for the ones the
        // FragmentManager already holds under the same tags, so a second copy is not added.
        redPackageFragment = new HNYRedPackageFragment();
        openShopFragment = new HNYOpenShopFragment();
        if (savedInstanceState != null) {
            // Rebuilt by the system: reuse the fragments it restored under their tags.
            FragmentManager fxnFragmentManager = getSupportFragmentManager();
            Fragment restored = fxnFragmentManager.findFragmentByTag(redPackageFragment.getSign());
            if (restored != null) redPackageFragment = (HNYRedPackageFragment) restored;
            restored = fxnFragmentManager.findFragmentByTag(openShopFragment.getSign());
            if (restored != null) openShopFragment = (HNYOpenShopFragment) restored;
        }
        // Only the red package fragment receives sign(this); the open-shop fragment is not signed
        // here.
        redPackageFragment.sign(this);
        setSelected(ll_tab_redpackage, true);
        // A first launch adds the red package fragment. A restore instead shows that fragment and
        // hides the open-shop one, matching the tab selected just above.
        if (savedInstanceState == null) setDefaultFragment(redPackageFragment);
        else trunToFragment(openShopFragment, redPackageFragment, null);
    }

    @Override
    protected void onDestroy() {
        setActivityOnTop(false);
        super.onDestroy();
    }

    /**
     * When true, binds both actions to this listener. When false, makes a single unBind(this) call
     * rather than unbinding each action.
     */
    public void setActivityOnTop(boolean activityOnTop) {
        if (activityOnTop) {
            BLog.log("setActivityOnTop...activityOnTop:" + activityOnTop);
            UpdateContent.getUpdateContent().bind(ACTION_JUMP_OPENSHOP, this);
            UpdateContent.getUpdateContent().bind(ACTION_JUMP_SHOWBOTTOM, this);
        } else {
            UpdateContent.getUpdateContent().unBind(this);
        }
        this.activityOnTop = activityOnTop;
    }

    public boolean isActivityOnTop() {
        return activityOnTop;
    }

    public void setDefaultFragment(Fragment fragment) {
        // The transaction tag comes from IModuleSign, so a fragment without it is rejected before
        // any transaction begins.
        if (!(fragment instanceof IModuleSign)) throw new RuntimeException("Fragment must implement IModuleSign in method setDefaultFragment in class HappyNewYearActivity");
        if (fragment instanceof IRegistTitleBar) ((IRegistTitleBar) fragment).regist(titleBar);
        String tag = ((IModuleSign) fragment).getSign();
        FragmentTransaction fxnFragmentManager = getSupportFragmentManager().beginTransaction();
        fxnFragmentManager.add(R.id.framelayout_happynewyear, fragment, tag);
        // Uses plain commit, unlike trunToFragment. It is only reached from onCreate when there is
        // no saved state.
        fxnFragmentManager.commit();
    }

    private void initView() {
        setContentView(R.layout.activity_happynewyear);
        View framelayout_titlebar = findChildView(R.id.framelayout_titlebar);
        rg_happynewyear = findChildView(R.id.rg_happynewyear);
        titleBar = new HappyNewYearTitleBar(framelayout_titlebar);
        ll_tab_redpackage = findChildView(R.id.ll_tab_redpackage);
        ll_tab_openshop = findChildView(R.id.ll_tab_openshop);
    }

    private void setListener() {
        ll_tab_redpackage.setOnClickListener(tabListener);
        ll_tab_openshop.setOnClickListener(tabListener);
        titleBar.getIc_backup().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private <T extends View> T findChildView(int id) {

        return (T) findViewById(id);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    private <T extends View> T findChildView(@NonNull View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * Applies one selected state to the group and to each direct child, but not to deeper
     * descendants.
     */
    public void setSelected(@NonNull ViewGroup parentView, boolean selected) {
        int childCount = parentView.getChildCount();
        parentView.setSelected(selected);
        BLog.log(parentView.getId() + " set selected " + selected);
        for (int index = 0; index < childCount; index ++) {
            View childView = parentView.getChildAt(index);
            if (childView != null) {
                BLog.log(childView.getId() + " set selected " + selected);
                childView.setSelected(selected);
            }
        }
    }

    /**
     * Walks all children of the tab's parent, the tab itself included. Any selected child that is
     * a ViewGroup is deselected together with its children; selected children that are not groups
     * are left as they are.
     */
    private void removeSisterSelected(@NonNull View view) {
        ViewParent parentView = view.getParent();
        if (parentView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) parentView;
            for (int index = 0; index < parent.getChildCount(); index ++) {
                View childView = parent.getChildAt(index);
                BLog.log(""+childView.getId());
                if (childView.isSelected()) {
                    BLog.log(childView.getId() + " is selected..");
                    if(childView instanceof ViewGroup) {
                        setSelected(((ViewGroup) childView), false);
                    }
                }
            }
        }

    }

    @NonNull
    private View.OnClickListener tabListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {
            // A click on the tab that is already selected does nothing, so its fragment is not
            // shown again.
            if(!v.isSelected()) {
                removeSisterSelected(v);
                // Each case selects the clicked tab and hides the other fragment, keeping the
                // selected tab and the visible fragment in step.
                switch (v.getId()) {
                    case R.id.ll_tab_redpackage:
                        setSelected(((ViewGroup) v), true);
                        trunToFragment(openShopFragment, redPackageFragment, null);
                        break;
                    case R.id.ll_tab_openshop:
                        setSelected(((ViewGroup) v), true);
                        trunToFragment(redPackageFragment, openShopFragment, null);
                        break;
                }
            }
        }
    };


    /**
     * Adds the target under its sign tag the first time and only shows it after that, then hides
     * the source if the manager already holds it. For example, the first switch to open-shop adds
     * openShopFragment and hides redPackageFragment; later switches just flip show and hide.
     */
    private void trunToFragment(@Nullable Fragment from, @Nullable Fragment to, @Nullable
            Bundle bundle) {
        FragmentManager fxnFragmentManager = getSupportFragmentManager();
        FragmentTransaction fxnFragmentTransaction = fxnFragmentManager.beginTransaction();
        if (from == null || to == null) throw new NullPointerException();
        // Rejected only when both fragments lack IModuleSign. If just one lacks it, the cast on
        // the following lines throws ClassCastException.
        if (!(from instanceof IModuleSign) && !(to instanceof IModuleSign)) throw new
                RuntimeException("Fragment must implement IModuleSign in method trunToFragment in class HappyNewYearActivity");
        String fSign = ((IModuleSign) from).getSign();
        String tSign = ((IModuleSign) to).getSign();
        if (fxnFragmentManager.findFragmentByTag(tSign) == null) {
            fxnFragmentTransaction.add(R.id.framelayout_happynewyear, to, tSign);
        } else {
            fxnFragmentTransaction.show(to);
        }
        // Non-empty extras are merged into the target's existing arguments, so the target must
        // already have an arguments Bundle. Every call in this class passes null.
        if (bundle != null && !bundle.isEmpty()) to.getArguments().putAll(bundle);
        if (fxnFragmentManager.findFragmentByTag(fSign) != null) {
            fxnFragmentTransaction.hide(from);
        }
        if (to instanceof IRegistTitleBar) ((IRegistTitleBar) to).regist(titleBar);
        // commitAllowingStateLoss lets the switch proceed even after the activity's state has been
        // saved; in that case the switch may not survive a restore.
        fxnFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void dosome(String action, Object data) {
        BLog.log("dosome...action:" + action);
        // Reuses the tab click path, so the jump does nothing when the open-shop tab is already
        // selected.
        if (ACTION_JUMP_OPENSHOP.equals(action)) tabListener.onClick(ll_tab_openshop);
        else if(ACTION_JUMP_SHOWBOTTOM.equals(action)){
            // Only ever shows the bottom bar; nothing here hides it again.
            if (rg_happynewyear.getVisibility() != View.VISIBLE) {
                BLog.log(ACTION_JUMP_SHOWBOTTOM);
                rg_happynewyear.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean canDo(String action, Object data) {
        BLog.log("dosome...action:" + action);
        // Returns the flag that onCreate sets and onDestroy clears.
        return isActivityOnTop();
    }
}
