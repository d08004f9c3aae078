/*
 * One home-feed page: it supplies its view and menu item, and is told when it is bound.
 */
package com.pririfen.seller.index.Fragment.page;

import android.view.View;

import com.pririfen.seller.index.model.MenuItemPogo;

/**
 *
 * 首页每个分页view
 */

public interface PageContainer {

    View getView();

    MenuItemPogo getMenuItemPogo();

    //容器已绑定,考虑初始化动作执行时机
    void onBindContainer();
}
