/*
 * Envelope for one tracking event. The no-argument constructor reads the current context: IP,
 * channel, app channel, user id, session key, visitor status, device id, OS release, screen size,
 * location and app version. It turns each null it reads (status excepted) into an empty string,
 * and it sets neutral defaults for the event codes. Callers then set production, action,
 * action_type, object_id and a production_data object of any type T before LogHttpUtil serializes
 * the whole object.
 */
package com.pririfen.seller.log;

import android.graphics.Point;
import android.os.Build;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;

/**
 * T has no bound, so production_data can be LogJsonProductionData, PreShareProductionData or any
 * other bean. LogUtil uses the raw type throughout.
 */
public class LogJsonData<T> {

    /**
     * nxtime has no setter; the constructor sets it to "" and nothing here changes it.
     */
    private String nxtime;
    private String timestamp;         //时间
    private String production;        //业务Id
    private String action;            //功能类型Id
    private String action_type;       //功能子类型Id
    private String object_id;         //对象唯一标识Id（如商品ID、素材Id）
    private String log_source;        //网络访问类型
    /**
     * ip and the fields after it, down to app_version, have no setter, except location. They keep
     * the values the constructor read.
     */
    private String ip;                //公网IP
    private String market;            //渠道
    private String user_agent;        //app信息
    private String uid;               //用户Id
    private String session;
    private String status;            //用户登录状态
    private String device_id;         //设备信息
    private String device;            //设备信息
    private String sys_version;       //系统版本
    private String resolution;        //分辨率
    private String location;          //地理位置经纬度
    private String app_version;       //app版本名

    /**
     * Stays null unless a caller sets it; buildLog, for example, never does.
     */
    private T production_data;

    public String getAction() {
        return action;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getDevice() {
        return device;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getIp() {
        return ip;
    }

    public String getLocation() {
        return location;
    }

    public String getLog_source() {
        return log_source;
    }

    public String getMarket() {
        return market;
    }

    public String getNxtime() {
        return nxtime;
    }

    public String getObject_id() {
        return object_id;
    }

    public String getProduction() {
        return production;
    }

    public T getProduction_data() {
        return production_data;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSession() {
        return session;
    }

    public String getStatus() {
        return status;
    }

    public String getSys_version() {
        return sys_version;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setProduction_data(T production_data) {
        this.production_data = production_data;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public LogJsonData(){
        String current_ip = StatusBarUtil.getIpAddress(EssentialManager.getInstance().getAppContext());
        // The timestamp is in seconds, not milliseconds. Integer division drops the remainder, so
        // 1234567 ms becomes "1234".
        String time_stamp = String.valueOf(System.currentTimeMillis()/1000);
        String market_channel = StatusBarUtil.getUmengChannel();
        String user_agent_ua = LocalSettings.getInstance().getAppChannel();
        String user_id_uid = UserSession.getInstance().getUserId();
        String session_id_session = LocalSettings.getInstance().getSessionKey();
        String status_st = String.valueOf(UserSession.getInstance().getVisitorStatus());
        String device_id_di = LocalSettings.getInstance().getDeviceIdentifier();
        String system_version = Build.VERSION.RELEASE;
        // Each value is read once, here. A LogJsonData that is kept and sent later still carries
        // the session, location and other context from when it was created.
        String device_resolution = getDeviceResolution();
        String current_location = LocalSettings.getInstance().getBaiduLocation();
        String current_app_version = LocalSettings.getInstance().getVersionName();

        this.ip = (current_ip == null) ? "" : current_ip;
        this.nxtime = "";
        this.timestamp = time_stamp;
        // The event codes start at neutral values: production "", action "0", action_type "0",
        // object_id "" and log_source "0".
        this.production = LogConstant.PRODUCTION_DEFAULT;
        this.action = LogConstant.ACTION_DEFAULT;
        this.action_type = LogConstant.ACTION_TYPE_DEFAULT;
        this.object_id = LogConstant.DEFAULT_STRING;
        this.log_source = LogConstant.DEFAULT_NUMBER;
        this.market = (market_channel == null) ? "" : market_channel;
        this.user_agent = (user_agent_ua == null) ? "" : user_agent_ua;
        this.uid = (user_id_uid == null) ? "" : user_id_uid;
        this.session = (session_id_session == null) ? "" : session_id_session;
        this.status = status_st;
        this.device_id = (device_id_di == null) ? "" : device_id_di;
        this.device = "Android";
        // sys_version is filled from Build.VERSION.RELEASE, while device is always "Android".
        this.sys_version = (system_version == null) ? "" : system_version;
        this.resolution = (device_resolution == null) ? "" : device_resolution;
        this.location = (current_location == null) ? "" : current_location;
        this.app_version = (current_app_version == null) ? "" : current_app_version;

    }

    /**
     * Formats the screen size as x_y from the Point; for example, x 1080 and y 1920 give
     * "1080_1920". If getScreenSize returns null, it calls getRealScreenSize instead.
     */
    private static String getDeviceResolution(){
        Point point = StatusBarUtil.getScreenSize(EssentialManager.getInstance().getAppContext());
        if(point==null){
            point = StatusBarUtil.getRealScreenSize(EssentialManager.getInstance().getAppContext());
        }
        StringBuilder temp = new StringBuilder();
        temp.append(point.x);
        temp.append("_");
        temp.append(point.y);
        return temp.toString();
    }

    /**
     * Runs the no-argument constructor first so the context and defaults exist, then overrides the
     * three event codes. LogUtil.buildLog does the same in separate steps.
     */
    public LogJsonData(String production,String action,String action_type){
        this();
        setProduction(production);
        setAction(action);
        setAction_type(action_type);
    }
}
