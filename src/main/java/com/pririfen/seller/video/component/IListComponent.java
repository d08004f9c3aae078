/*
 * Contract for a component that holds a list of T items, with replace, read, add and remove, and
 * that exposes its view.
 */
package com.pririfen.seller.video.component;

import android.view.View;

import java.util.List;

public interface IListComponent<T> {

    public void setList(List<T> list);

    List<T> getList();

    public void add(T threadMessage);

    void remove(T threadMessage);

    /**把返回view抽象为接口，其实现类实现该接口 */
    public View getListView();
}
