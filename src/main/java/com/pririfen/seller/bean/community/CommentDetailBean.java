/*
 * Response whose data payload is a CommentInfo page, returned by getData with its concrete type.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class CommentDetailBean extends Bean implements IContentListObject {

    public CommentInfo data;

    @Override
    public CommentInfo getData() {
        return data;
    }
}
