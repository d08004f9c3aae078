/*
 * Requests a single Baidu location fix and stores the result. The constructor configures a
 * LocationClient and registers a listener on it. start() begins a request, and the listener stops
 * the client on the first reply, so each further fix needs another start(). A GPS, network or
 * cache fix writes a plain address text and a JSON address to LocalSettings and then calls the
 * optional callback. Any other result type only triggers onFailure.
 */
package com.pririfen.seller.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pririfen.seller.util.LocalSettings;
import com.google.gson.Gson;

public class LocationHelper {

    private LocationClient client;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        initClient(context);
    }

    private void initClient(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        client.setLocOption(option);
        // locationListener is already non-null here, because Java runs field initializers before
        // the constructor body that calls initClient.
        client.registerLocationListener(locationListener);
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The client is stopped before anything else, so it makes no further requests; start()
            // must be called again for a new fix.
            client.stop();

            int errorCode = bdLocation.getLocType();
            if(errorCode == BDLocation.TypeGpsLocation
                    || errorCode == BDLocation.TypeNetWorkLocation
                    || errorCode == BDLocation.TypeCacheLocation) {

                final double latitude = bdLocation.getLatitude();
                final double longitude = bdLocation.getLongitude();
                saveAddressText(bdLocation.getAddress());
                saveAddressJson(bdLocation.getAddress(), latitude, longitude);
                // The callback is read at delivery time, so setCallback should be called before
                // start() to receive the first result.
                if (callback != null) {
                    callback.onLocationReceived(latitude, longitude);
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }

        }
    };

    private static void saveAddressText(Address address) {
        // A missing address sets the stored text to an empty string rather than keeping an older
        // value.
        if (address == null) {
            LocalSettings.getInstance().setBaiduLocation("");
            return;
        }
        // Non-empty parts are joined with no separator. For example, country A, province B, an
        // empty city and district D give "ABD".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(address.country)) {
            builder.append(address.country);
        }
        if (!TextUtils.isEmpty(address.province)) {
            builder.append(address.province);
        }
        if (!TextUtils.isEmpty(address.city)) {
            builder.append(address.city);
        }
        if (!TextUtils.isEmpty(address.district)) {
            builder.append(address.district);
        }
        LocalSettings.getInstance().setBaiduLocation(builder.toString());
    }

    private static void saveAddressJson(Address address, double latitude, double longitude) {
        AddressBean addressBean = new AddressBean();
        // The code is always "1" here, and the location is stored even when the address is null.
        addressBean.setCode("1");
        if (address != null) {
            addressBean.setCountry(address.country);
            addressBean.setState(address.province);
            addressBean.setCity(address.city);
            addressBean.setDistrict(address.district);
            addressBean.setAddress(address.address);
            addressBean.setStreet(address.street + address.streetNumber);
        }
        // Latitude comes first, separated by a comma; for example, 31.2 and 121.5 become
        // "31.2,121.5".
        addressBean.setLocation(latitude + "," + longitude);
        Gson gson = new Gson();
        String json = gson.toJson(addressBean);
        LocalSettings.getInstance().setBaiduLocationH5(json);
    }


    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // A client that is already running is not started again, so repeated calls during one
        // request do nothing.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public interface LocationCallback {
        void onLocationReceived(double latitude, double longitude);
        void onFailure();
    }
}
