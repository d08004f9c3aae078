/*
 * Lifecycle callbacks a component receives; LifecycleDispatcher calls each one at its matching
 * activity step.
 */
package com.pririfen.common.dvdutils.activityManager;

/**
 * 生命周期组件，注册后接收Activity的生命周期回调
 * @see ManageableActivity#addComponent(LifecycleComponent)
 */
public interface LifecycleComponent {

    void onPause2();

    void onStop();

    void onRestart();

    void onResume3();

    void onDestroy();
}
