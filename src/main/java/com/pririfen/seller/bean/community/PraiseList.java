/*
 * Bare list of praise records without refresh times, returned by getList as a wildcard list.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class PraiseList implements IContentListObject.IContentList {

    public List<PraiseInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
