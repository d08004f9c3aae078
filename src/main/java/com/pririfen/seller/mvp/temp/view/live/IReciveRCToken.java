/*
 * Fixes IReciveDataView to RCTokenBean results without adding any methods.
 */
package com.pririfen.seller.mvp.temp.view.live;

import com.pririfen.seller.bean.live.RCTokenBean;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;

public interface IReciveRCToken extends IReciveDataView<RCTokenBean>{
}
