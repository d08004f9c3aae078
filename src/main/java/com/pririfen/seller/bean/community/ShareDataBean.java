/*
 * Response whose data holds a ShareInfo; it adds no list interface.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;

public class ShareDataBean extends Bean {

    public ShareInfo data;

}
