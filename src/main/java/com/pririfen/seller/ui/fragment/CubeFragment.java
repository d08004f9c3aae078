/*
 * Base fragment that forwards lifecycle moments to a LifecycleDispatcher and routes events to an
 * optional MessageCallback. The first onResume only reports visibility. Each later onResume
 * dispatches restart, and each onStop dispatches stop. onDestroy dispatches destroy, drops the
 * handler and re-arms the first-resume flag. The ICubeFragment back-stack callbacks are empty
 * hooks for subclasses, and back handling defers to shouldInterceptBack.
 */
package com.pririfen.seller.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pririfen.common.dvdutils.activityManager.LifecycleDispatcher;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.ui.ITranslateSetter;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;

/**
 * 用来处理Fragment 生命周期分发使用
 *
 */
public abstract class CubeFragment extends Fragment implements ICubeFragment {
    protected Object tag;
    private MessageCallback eventHandler;
    /**
     * True until the first onResume completes, so the initial resume is not reported as a restart.
     */
    private boolean firstResume = true;
    private LifecycleDispatcher lifecycle = new LifecycleDispatcher();

    public void setEventHandler(MessageCallback eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public CubeFragmentActivity getContext() {
        // Assumes the host is a CubeFragmentActivity; any other host makes this cast throw
        // ClassCastException.
        return (CubeFragmentActivity) getActivity();
    }

    public void resumeLifecycle() {
        lifecycle.dispatchOnRestart();
    }

    public void resumeWithData(Object data) {
        lifecycle.dispatchOnRestart();
    }

    public void removeSelf(CubeFragmentActivity context) {
        FragmentTransaction tran = context.getSupportFragmentManager().beginTransaction();//事务
        tran.remove(this);
        // Allows the removal even after the activity has saved its state, at the cost of the
        // removal not being recorded in that saved state.
        tran.commitAllowingStateLoss();//提交事务
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void pauseLifecycle() {
        lifecycle.dispatchOnStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        lifecycle.dispatchOnDestroy();//注销
        // Dropping the handler makes later dispatchToHandler calls return false.
        this.eventHandler = null;
        this.firstResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!this.firstResume) {//如果不是第一次 resume
            this.resumeLifecycle();
        }

        // A hidden fragment still resumes, but it does not get onVisible.
        if (!isHidden()) {//Fragment 未隐藏的时候
            onVisible();
        }

        if(firstResume){
            firstResume = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.pauseLifecycle();//生命周期分发器分发stop事件
    }

    /**
     * 将 target 和 type 分发给 eventHandler 处理
     * @param target
     * @param type
     * @return 是否存在 eventHandler
     */
    protected boolean dispatchToHandler(Object target, int type) {
        // The result reports only whether a handler exists, not whether the handler acted on the
        // event.
        boolean handled = eventHandler != null;//Handler不为空的时候为true
        if(handled){
            eventHandler.onHandle(target, type);//处理这个事件
        }
        return handled;
    }

    public void onVisible() {// Fragment 可见的时候调用
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    // ----- ICubeFragment: called by CubeFragmentActivity as the back stack changes -----

    @Override
    public void onEnter(Object data) {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void beforeShow(ITranslateSetter setter) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public void onBackWithData(Object data) {
    }

    @Override
    public void onDisperse(CubeFragmentActivity activity) {
    }

    @Override
    public boolean processBackPressed() {
        // Back is consumed when shouldInterceptBack returns true, so subclasses override that
        // method instead of this one.
        return shouldInterceptBack();
    }
}
