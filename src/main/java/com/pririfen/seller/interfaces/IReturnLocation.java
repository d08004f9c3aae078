/*
 * Is a callback that receives a BDLocation when a location lookup succeeds.
 */
package com.pririfen.seller.interfaces;

import com.baidu.location.BDLocation;

public interface IReturnLocation {
    void onLocationSuccess(BDLocation location);
}
