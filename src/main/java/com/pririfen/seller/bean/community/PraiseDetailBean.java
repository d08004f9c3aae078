/*
 * Response whose data is a PraiseBody page, returned by getData typed only as the content-list
 * interface.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class PraiseDetailBean extends Bean implements IContentListObject {

    public PraiseBody data;

    @Override
    public IContentList getData() {
        return data;
    }
}
