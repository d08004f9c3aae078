/*
 * A base fragment that fixes the order of view creation and caches the created view, so later
 * onCreateView calls reuse it. It keeps the application context taken in onAttach. It also wraps
 * EventBus: a subclass must register itself, but onDestroy always unregisters. Subclasses hook in
 * through beforeInitView, initView, afterInitView and initData, which run in that order only the
 * first time a view is built.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 1 对EventBus 的注册进行统一管理
 */
public class BnBaseFragment extends Fragment {
    /**
     * Holds the view built the first time onCreateView runs, and is reused on every later call.
     */
    private View view;
    /**
     * The default afterInitView sets this to true. A subclass that overrides afterInitView without
     * calling super leaves it false.
     */
    boolean isPostInitView;
    boolean eventBusRegistered;
    /**
     * Stays null until onAttach runs, so getApplicationContext returns null before that.
     */
    private Context applicationContext;


    protected void setIsPostInitView(boolean isPostInitView) {
        this.isPostInitView = isPostInitView;
    }

    public boolean isPostInitView() {
        return isPostInitView;
    }

    public boolean isEventBusRegistered() {
        return eventBusRegistered;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the application context rather than the Activity, so the stored context stays
        // valid after the fragment detaches.
        this.applicationContext = activity.getApplicationContext();
    }

    /**
     * 这里设置了 view 为final 规制了子类在View 创建时的行为
     * 设置为final = 规范了初始化方法调用顺序
     * 如有需求可以在子类重写 initView，initData方法
     * 或者在子类中重写 beforeInitView初始化数据，afterInitView完成初始化后要执行的动作
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Example: the first call with view == null runs all four hooks. Later calls skip them and
        // return the same instance. A View can have only one parent, so the cached view is passed
        // to ViewUtil.release before it is returned again.
        if (view == null) {
            //在加载View之前进行的初始化动作
            beforeInitView();
            //创建view、加载View、初始化View、View内容填充数据等方法
            view = initView(inflater, container, savedInstanceState);
            //创建View以后后续的动作，比如设置首个View可见
            afterInitView();
            //View加载完成后，进行数据填充类的动作
            initData();
        } else {
            //如果已经创建过,也需要判断view 是不是有父控件
            ViewUtil.release(view);
        }
        return view;
    }

    /**
     * 在初始化任何View前进行的初始化数据类的动作
     */
    protected void beforeInitView() {
    }

    /**
     * 创建需要显示的内容View，完成初始化数据和资源加载的功能
     */
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a subclass does not override this method, view stays null, so the whole hook sequence
        // runs again on every onCreateView.
        return null;
    }


    protected void afterInitView() {
        // Overrides must call super to keep isPostInitView accurate.
        isPostInitView = true;
    }

    /*View 内容加载完成后填充动态数据的方法*/
    protected void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /*一些EventBus 封装方法*/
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
        // Clears every sticky event on the default bus, not only the ones this fragment posted.
        EventBus.getDefault().removeAllStickyEvents();

    }
}
