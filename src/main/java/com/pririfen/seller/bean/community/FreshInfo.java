/*
 * A page of feed entries bracketed by begin and end refresh times; getList returns the stored
 * FreshBody list unchanged.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

/**
 * 新鲜事对象
 */
public class FreshInfo implements IContentListObject.IContentList {
    public long beginFreshTime;
    public List<FreshBody> list;
    public long endFreshTime;

    @Override
    public List<FreshBody> getList() {
        return list;
    }
}
