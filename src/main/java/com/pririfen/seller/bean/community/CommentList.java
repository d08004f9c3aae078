/*
 * Bare list of comment bodies with no refresh times, returned by getList as a wildcard list.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class CommentList implements IContentListObject.IContentList {

    public List<CommentBody> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
