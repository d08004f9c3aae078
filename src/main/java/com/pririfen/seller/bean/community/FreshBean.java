/*
 * Response wrapping a FreshInfo page of feed entries, returned by getData with its concrete type.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

public class FreshBean extends Bean implements IContentListObject {
    public FreshInfo data;

    @Override
    public FreshInfo getData() {
        return data;
    }
}
