/*
 * Contract for a list-like container of items that also carries a name, a per-read item limit and
 * a cursor position, so a caller can page through data in chunks. Implementations decide how
 * storage, bounds and nulls are handled.
 */
package com.pririfen.seller.mvp.UtilityMVP.Data;

import java.util.List;

/**
 * 数据容器接口
 */
public interface IDataContainer<T> {

    public String getOptionName();

    public void setOptionName(String optionName);

    /**
     * 获取单次读取数据最大限制
     *
     * @return
     */
    public int limit();

    public void setLimit(int limit);

    public int size();

    public void add(T t);

    public void remove(T t);

    public boolean contains(T t);

    public void clear();

    public T get(int index);

    public List<T> toList();

    /**
     * 设置游标
     *
     * @param curIndex
     */
    public void setCurIndex(int curIndex);

    /**
     * 获取游标位置
     *
     * @return
     */
    public int getCurIndex();

}
