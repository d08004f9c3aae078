/*
 * Response carrying a single FreshBody as data, returned by getData with its concrete type.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class FreshDetailBean extends Bean implements IContentListObject{

    public FreshBody data;

    @Override
    public FreshBody getData() {
        return data;
    }
}
