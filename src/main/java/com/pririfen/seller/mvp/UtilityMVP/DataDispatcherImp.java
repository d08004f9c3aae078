/*
 * Base callback for network requests that handles session-related result codes and the page's
 * loading view in one place. It keeps the context and the page controller in BnReference holders.
 * beforeCorrect opens the re-login dialog on code 10010, interceptCorrect starts re-login on
 * 10009, and onCallFinish hides loading. Subclasses supply parsing and afterCorrect; per the
 * javadocs, true from beforeCorrect skips both later hooks and true from interceptCorrect skips
 * afterCorrect.
 */
package com.pririfen.seller.mvp.UtilityMVP;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.lanvovio.templibrary.Widget.c_2;
import com.lanvovio.templibrary.c.a.a.a_2;
import com.lanvovio.templibrary.c.a.g;
import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.ui.common.ReLoginActivityDialog;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

/**
 * 一些Activity/Fragment流程处理的标准化
 */
public abstract class DataDispatcherImp<T, C extends g<T>> implements a_2<C> {

    /**当前请求的page；//检测到重复登陆做直接退出*/
    private final com.pririfen.seller.util.templibrary.Common.Data.BnReference<c_2> pageBnReference;
    /**因为检测到重复登陆需要打开dialog所以context*/
    private final com.pririfen.seller.util.templibrary.Common.Data.BnReference<Context> curContextReference;


    /**建议直接使用新的构造器*/
    @Deprecated
    public DataDispatcherImp(@NonNull DataDispatcherImp curContext) {
        // Takes the holders of another dispatcher, so both share the same context and page
        // references.
        this(curContext.getCurContextReference(), curContext.getPageBnReference());
    }

    public DataDispatcherImp(Context curContext, c_2 pageBn) {
        this.pageBnReference = new com.pririfen.seller.util.templibrary.Common.Data.BnReference<>(pageBn);
        this.curContextReference = new com.pririfen.seller.util.templibrary.Common.Data.BnReference<>(curContext);
    }

    /**
     * 在某些类中，无法重写 {@link DataDispatcherImp#afterCorrect(g)}
     * @param curContextReference 当前上下文，可以是Application/Activity/Fragment
     * @param pageBnReference 对当前页面的显示控制
     */
    @Deprecated
    public DataDispatcherImp(com.pririfen.seller.util.templibrary.Common.Data.BnReference<Context> curContextReference,
                             com.pririfen.seller.util.templibrary.Common.Data.BnReference<c_2> pageBnReference) {
        this.pageBnReference = pageBnReference;
        this.curContextReference = curContextReference;
    }

    public com.pririfen.seller.util.templibrary.Common.Data.BnReference<Context> getCurContextReference() {
        return curContextReference;
    }

    public com.pririfen.seller.util.templibrary.Common.Data.BnReference<c_2> getPageBnReference() {
        return pageBnReference;
    }

    @Override
    public void onCallFinish(boolean isUiThread) {
        // When no page controller was given, loading(false) only logs an error.
        loading(false);
    }

    @Override
    public void crashErrorMsg(String msg) {
        Context curContext = curContextReference.getObject();
        // The toast is skipped when the context holder is empty.
        if (curContext != null) {
            ToastCommom.createToastConfig().ToastShow(curContext, msg);
        }
    }

    /**
     * @return true：直接消费不回调 {@link DataDispatcherImp#interceptCorrect(g)}与{@link DataDispatcherImp#afterCorrect(g)}
     */
    @Override
    public final boolean beforeCorrect(@NonNull C object) {
        // Declared final, so subclasses cannot change how code 10010 is handled.
        switch (object.resultCode()) {
            /**检测到重复登陆*/
            case 10010:
                /**弹出重新登录对话框*/
                Context applicationContext = DVDApplicationContext.getInstance().getApplicationContext();
                // The application context is used so the dialog does not depend on the calling
                // page; starting an Activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                Intent intent=new Intent(applicationContext, ReLoginActivityDialog.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                applicationContext.startActivity(intent);
                // Returning true consumes the result, so neither interceptCorrect nor afterCorrect
                // runs.
                return true;
        }
        return false;
    }

    /**
     * @param show true:显示界面；false：隐藏界面
     */
    protected void loading(boolean show) {
        // A null page only logs an error, which happens for dispatchers built without a page
        // controller.
        c_2 page = pageBnReference.getObject();
        if (page != null) {
            if (show) {
                page.showLoading();
            } else page.hiddenloading();
        } else BLog.error("DataDispatcherImp...loading...page:null");
    }

    /**
     * @return true：直接消费不回调 {@link DataDispatcherImp#afterCorrect(g)}
     */
    @Override
    public boolean interceptCorrect(@NonNull C object) {
        // Subclasses may consume further codes, as the praise callback does; falling back to super
        // keeps the 10009 handling.
        switch (object.resultCode()) {
            /**检测到未登录*/
            case 10009:
                /**登录*/
                DVDZBActivityLauncher.reLogin(null);
                return true;
        }
        return false;
    }
}
