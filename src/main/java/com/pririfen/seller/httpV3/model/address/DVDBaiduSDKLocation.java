/*
 * Gets the device location through the Baidu location SDK and stores a readable place string in
 * LocalSettings. A shared static LocationClient is built when the class loads. The listener turns
 * each received fix into a string through reportAddress, writing an empty string whenever no
 * usable address exists, and then stops the client.
 */
package com.pririfen.seller.httpV3.model.address;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.LocalSettings;

public class DVDBaiduSDKLocation {
    private static String LOG_TAG = "DVDBaiduSDKLocation";
    public static LocationClient mLocationClient;
    public static CustomBDLocationListener mCustomBDLocationListener;
    public static LocationClientOption option;

    static{
        // The field option is still null while the static initializer runs, so the client is
        // created here. It uses the application context from EssentialManager, which must
        // therefore be available before this class is first loaded.
        if(null == option){
        	Context mContext=EssentialManager.getInstance().getAppContext();
			mLocationClient = new LocationClient(mContext);
        }
    }

    /**
     * A null address stores an empty string. Otherwise the non-empty parts country, province, city
     * and district are joined without separators. For example, country "A", an empty province and
     * city "B" give "AB".
     */
    private static void reportAddress(Address address) {
        if (null == address) {
            LocalSettings.getInstance().setBaiduLocation("");
        } else {
            StringBuffer str = new StringBuffer();
            if (!TextUtils.isEmpty(address.country)) {
                str.append(address.country);
            }

            if (!TextUtils.isEmpty(address.province)) {
                str.append(address.province);
            }

            if (!TextUtils.isEmpty(address.city)) {
                str.append(address.city);
            }

            if (!TextUtils.isEmpty(address.district)) {
                str.append(address.district);
            }

            LocalSettings.getInstance().setBaiduLocation(str.toString());
        }
    }

    /**
     * Only GPS and network fixes produce an address. Any other location type clears the stored
     * value and logs the type.
     */
    static class CustomBDLocationListener implements BDLocationListener{
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                reportAddress(location.getAddress());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                reportAddress(location.getAddress());
            } else {
                LocalSettings.getInstance().setBaiduLocation("");
                Log.i(LOG_TAG, "百度定位失败 LocType = " + location.getLocType());
            }

            // The client is stopped after every callback, whatever the result, so each start
            // delivers at most one handled fix.
            mLocationClient.stop();
        }
    }
}
