/*
 * Wraps a Baidu LocationClient that reports to this object, configured for high-accuracy fixes
 * every second with address data. localStart and localStop control updates, and every fix is
 * stored in bdLocation. setTransLocation(true) arms delivery of the next fix to the
 * IReturnLocation callback and, depending on flag, as a ShakeTransBean broadcast through
 * UpdateContent.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pririfen.seller.bean.ShakeTransBean;
import com.pririfen.seller.interfaces.IReturnLocation;
import com.pririfen.seller.ui.content.UpdateContent;

public class LocalLocationUtils implements BDLocationListener {

    public LocationClient locationClient;
    public BDLocation bdLocation;
    private IReturnLocation iReturnLocation;
    private int count = 0;
    private boolean transLocation = false;
    private ShakeTransBean shakeTransBean = new ShakeTransBean();
    private int flag;

    /**
     * Leaves iReturnLocation null, so armed fixes go only to UpdateContent.
     */
    public LocalLocationUtils(Context context, int flag) {
        this.flag = flag;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);//注册位置监听器
        //定位初始化
        initLocation();
    }

    /**
     * flag stays 0 here, so armed fixes are also broadcast under BONUS_CODE unless setFlag changes
     * it.
     */
    public LocalLocationUtils(Context context, IReturnLocation iReturnLocation) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);//注册位置监听器
        this.iReturnLocation = iReturnLocation;
        //定位初始化
        initLocation();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public ShakeTransBean getShakeTransBean() {
        return shakeTransBean;
    }

    public void setShakeTransBean(ShakeTransBean shakeTransBean) {
        this.shakeTransBean = shakeTransBean;
    }

    public void localStart() {
        locationClient.start();
    }

    public void localStop() {
        locationClient.stop();
    }

    private void initLocation() {
        LocationClientOption option = getLocationClientOption();
        locationClient.setLocOption(option);
    }

    public void setTransLocation(boolean transLocation) {
        this.transLocation = transLocation;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
        // Unarmed fixes only refresh bdLocation.
        if (transLocation) {
            if (iReturnLocation != null) {
                iReturnLocation.onLocationSuccess(bdLocation);
                // One delivery per arming when a callback exists.
                transLocation = false;
            }
            // The same bean object is filled on every armed fix unless replaced through
            // setShakeTransBean, and type 1 is set each time.
            shakeTransBean.setType(1);
            Log.i("sssstrans", "start" + shakeTransBean.getType());
            shakeTransBean.setBdLocation(bdLocation);
            // Flag 0 broadcasts under BONUS_CODE and 1 under OPENSHOP_CODE, both disarming; any
            // other flag broadcasts nothing and, without a callback, stays armed for the next fix.
            switch (flag) {
                case 0:
                    UpdateContent.getUpdateContent().update(UpdateContent.BONUS_CODE, shakeTransBean);
                    transLocation = false;
                    break;
                case 1:
                    UpdateContent.getUpdateContent().update(UpdateContent.OPENSHOP_CODE, shakeTransBean);
                    transLocation = false;
                    break;
                default:
                    break;
            }
        }
    }

    @NonNull
    public static LocationClientOption getLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认低功耗模式
        option.setCoorType("gcj02");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        return option;
    }

}
