/*
 * Adds EventBus helpers and default cube back-stack behaviour on top of CubeFragment. A subclass
 * must call registerEventBus itself to register, but onDestroy always unregisters through
 * EventBusUtil. When the fragment is dispersed, it is hidden rather than removed.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.support.v4.app.FragmentTransaction;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.ITranslateSetter;
import com.pririfen.seller.ui.fragment.CubeFragment;
import com.lanvovio.templibrary.Common.b.EventBusUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseCubeFragment extends CubeFragment {

    // ----- 事件注册相关 -----

    protected final void registerEventBus() {
        EventBusUtil.register(this);
    }

    protected final <T> void postEvent(T event) {
        EventBus.getDefault().post(event);
    }

    protected final <T> void postStickEvent(T event) {
        EventBus.getDefault().postSticky(event);
    }

    protected final <T> void removeStickEvent(T event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    protected final void removeStickEvent() {
        // This clears every sticky event on the default bus, including ones posted by other
        // components.
        EventBus.getDefault().removeAllStickyEvents();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs on every destroy, whether or not registerEventBus was ever called.
        EventBusUtil.unregister(this);
    }

    // ----- Fragment Backstack 处理 -----

    @Override
    public void beforeShow(ITranslateSetter parent) {
        // 什么都不做
    }

    @Override
    public void onDisperse(CubeFragmentActivity parent) {
        // The fragment stays in the manager and is only hidden. commitAllowingStateLoss lets the
        // commit go through after the activity has saved its state, but the hide may then be lost
        // on restore.
        FragmentTransaction ft = parent.getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commitAllowingStateLoss();
    }


}
