/*
 * A page of praise records bracketed by begin and end refresh times; getList returns the list as a
 * wildcard list.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class PraiseBody implements IContentListObject.IContentList{

    public long beginFreshTime;
    public long endFreshTime;
    public List<PraiseInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
