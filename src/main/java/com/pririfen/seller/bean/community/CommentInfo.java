/*
 * A page of comment bodies bracketed by begin and end refresh times; getList hands back the stored
 * list as is, possibly null.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

/**
 * 通用评论类
 */
public class CommentInfo implements IContentListObject.IContentList {
    public long beginFreshTime;
    public List<CommentBody> list;
    public long endFreshTime;

    @Override
    public List<CommentBody> getList() {
        return list;
    }
}
