/*
 * Switches the home screen's ViewPager to a page, and can first require that a URL resolves to the
 * current user's stored shop URL. Code in the same package binds and unbinds the pager. It is held
 * only weakly, so page switching skips the pager once it is gone.
 */
package com.pririfen.seller.index.Fragment;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.web.util.UrlUtil;

import java.lang.ref.WeakReference;

public class SingleIndexMenu {
    private SingleIndexMenu(){}
    private static final SingleIndexMenu sSingleIndexMenu = new SingleIndexMenu();
    public static SingleIndexMenu getInstance(){return sSingleIndexMenu;}
    /**
     * Weak so this singleton does not keep the pager alive; unBindIndexMenu clears it.
     */
    private WeakReference<ViewPager> mReference;
    protected void bindIndexMenu(ViewPager menu){
        mReference = new WeakReference<>(menu);
    }
    protected void unBindIndexMenu(){
        if(null != mReference){
            mReference.clear();
        }
    }
    /**
     * True only when installShopUrl turns the argument into a string equal to the stored shop URL.
     */
    public boolean isMenuItemLink(String url){
        String currentShopUrl = UserLocalData.getInstance().getCurrentShopUrl();
        if(TextUtils.equals(currentShopUrl, UrlUtil.installShopUrl(url))){
            return true;
        }
        return false;
    }
    public void changeToMenuItem(String url){
        // Any matching URL selects page 0; an empty or null URL stops here.
        if(!TextUtils.isEmpty(url) && TextUtils.equals(UserLocalData.getInstance().getCurrentShopUrl(), UrlUtil.installShopUrl(url))){
            changeToMenuItem(0);
        }
    }
    public void changeToMenuItem(int index){
        MainActivity mainActivity = DVDActivityManager.getInstance().getMainActivity();
        if(null != mainActivity){
            mainActivity.moveToTarget(0);
        }
        // Null before any bind and after unbind or collection; the main-activity move and the
        // activity finishing still run.
        ViewPager menuItem = mReference == null ? null : mReference.get();
        if(null != menuItem){
            // With 3 pages, index 3 or higher is ignored; false turns off smooth scrolling.
            if(menuItem.getAdapter() != null && menuItem.getAdapter().getCount() > index){
                menuItem.setCurrentItem(index, false);
            }
        }
        DVDActivityManager.getInstance().finishMainTopActivities();
    }
}
