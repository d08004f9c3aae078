/*
 * Response whose data is a PraiseList of praise records, returned by getData typed as the
 * interface.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class ReceivePraiseBean extends Bean implements IContentListObject {

    public PraiseList data;

    @Override
    public IContentList getData() {
        return data;
    }
}
