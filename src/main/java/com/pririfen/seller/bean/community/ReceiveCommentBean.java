/*
 * Response whose data is a CommentList of comment bodies, returned by getData typed as the
 * interface.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class ReceiveCommentBean extends Bean implements IContentListObject {

    public CommentList data;

    @Override
    public IContentList getData() {
        return data;
    }
}
