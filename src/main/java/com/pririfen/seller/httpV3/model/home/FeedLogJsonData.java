/*
 * Builds one log record for JSON upload. The caller supplies action, object_id, action_type and
 * production_data through setters. Most other fields are filled in field initializers when the
 * object is created: device IP, model and screen size, plus values read from the shared settings,
 * session and channel helpers. getFeedLogJsonDataJson then turns the whole object into JSON with
 * Gson. Because the initializers run on every new instance, the app context and those helpers must
 * be ready before construction. Later changes to session, user or location do not reach an
 * existing instance unless its setters are called.
 */
package com.pririfen.seller.httpV3.model.home;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.util.LocalSettings;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UserSession;
import com.google.gson.Gson;

public class FeedLogJsonData {
    private String action;
    private String object_id;
    private String action_type;
    private FeedLogJsonProductionData production_data;
    /**
     * Computed once per instance at creation. It is null when there is no app context or Wi-Fi is
     * off, and Gson's default settings then leave ip out of the JSON entirely.
     */
    private String ip = getDeviceIP();
    /**
     * nxtime and timestamp start as empty strings rather than null, so they still appear in the
     * JSON even if never set.
     */
    private String nxtime = "";
    private String timestamp = "";
    private String production = "0";
    private String log_source = "0";
    /**
     * From here down, each value is a snapshot taken when the object is built, not a live read at
     * serialization time.
     */
    private String market = StatusBarUtil.getUmengChannel();
    private String user_agent = LocalSettings.getInstance().getAppChannel();
    private String uid = UserSession.getInstance().getUserId();
    private String session = LocalSettings.getInstance().getSessionKey();
    private String status = String.valueOf(UserSession.getInstance().getVisitorStatus());
    private String device_id = StatusBarUtil.getDeviceId(EssentialManager.getInstance().getAppContext());
    private String device = "Android";
    private String sys_version = getBuildType();
    private String resolution = getDeviceResolution();
    private String location = LocalSettings.getInstance().getBaiduLocation();
    private String app_version = LocalSettings.getInstance().getVersionName();

    // Converts a little-endian int IPv4 address to dotted form
    private String intToIp(int ip) {
        // The lowest byte becomes the first octet. For example, 0x0100A8C0 has bytes C0, A8, 00,
        // 01 from low to high and gives 192.168.0.1. The mask on the top byte matters because >>
        // is arithmetic: without it a negative int would produce a negative octet.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Returns the device model string. Build.MODEL is static, so the new Build instance only
     * serves as the access path.
     */
    private String getBuildType() {
        Build build = new Build();
        return build.MODEL;
    }

    /**
     * Returns null without an app context or when Wi-Fi is switched off. Otherwise it returns the
     * Wi-Fi interface address in dotted form.
     */
    private String getDeviceIP() {
        Context context = EssentialManager.getInstance().getAppContext();
        if (context == null) {
            return null;
        }
        String deviceIP = null;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // This checks only whether Wi-Fi is switched on, not whether it is connected. A connection
        // address of 0 would come out as 0.0.0.0.
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        deviceIP = intToIp(ipAddress);
        return deviceIP;
    }

    /**
     * Joins the first two entries of the stored screen size with an underscore, so {1080, 1920}
     * gives "1080_1920". The array must hold at least two elements or indexing throws.
     */
    private String getDeviceResolution() {
        int[] deviceMetrics = LocalSettings.getInstance().getScreenSize();
        return deviceMetrics[0] + "_" + deviceMetrics[1];
    }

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

    /**
     * A new Gson instance serializes every non-transient field, including the nested
     * production_data. Null fields are skipped under Gson's defaults. Any exception is swallowed
     * and null is returned, so callers must handle a null result.
     */
    public String getFeedLogJsonDataJson() {
        try {
            Gson gson = new Gson();
            return gson.toJson(this);
        } catch (Exception e) {

        }

        return null;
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

    public FeedLogJsonProductionData getProduction_data() {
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

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLog_source(String log_source) {
        this.log_source = log_source;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNxtime(String nxtime) {
        this.nxtime = nxtime;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setProduction_data(FeedLogJsonProductionData production_data) {
        this.production_data = production_data;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSys_version(String sys_version) {
        this.sys_version = sys_version;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }
}
