/*
 * Carries the state of one step in the login flow between fragments: which event occurred, the
 * phone number, an attached payload, whether re-authentication is needed, the visitor status and a
 * forward target. The constructor is private, so instances come only from the two obtain
 * factories. obtain(origin) carries the flow-level fields into a fresh event and clears the
 * per-step ones. Each fragment copies the event it entered with, sets its own event or
 * forwardEvent, and posts the copy.
 */
package com.pririfen.seller.login.event;

import android.support.annotation.NonNull;

import com.pririfen.seller.mvc.DVDEvent;
import com.pririfen.seller.mvp.UtilityMVP.Login.IAuthentication;

public class DVDLoginEvent extends DVDEvent<IAuthentication> {
    /**
     * The EVENT_* codes are plain ints stored in either event or forwardEvent, grouped by
     * hundreds; for example, the three sign-in codes run from 300 to 302.
     */
    public static final int EVENT_TELEPHONE_CHECK = 100;
    public static final int EVENT_PWD_VERIFY = 201;
    public static final int EVENT_PWD_RESET = 202;
    public static final int EVENT_OPEN_SHOP = 401;
    public static final int EVENT_INTO_APP = 501;
    public static final int EVENT_RELOGIN = 502;
    public static final int EVENT_SIGIN = 300;
    public static final int EVENT_SIGIN_CAPTCHA = 301;
    public static final int EVENT_SIGIN_PWD = 302;
    private int event;
    /**
     * Per-step payload, such as the UserBean after a password check; obtain(origin) never copies
     * it.
     */
    private Object object;
    private String telephoneNo;
    private boolean sign;//是否需要重新认证
    private int visitorStatus = 0;//游客态0 ；游客到店铺1；
    private boolean directOpenShop;//由游客到店铺，无需登录
    private int forwardEvent;//由form的event跳到forward

    private DVDLoginEvent() {

    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public int getVisitorStatus() {
        return visitorStatus;
    }

    public void setVisitorStatus(int visitorStatus) {
        this.visitorStatus = visitorStatus;
    }

    public boolean isDirectOpenShop() {
        return directOpenShop;
    }

    public void setDirectOpenShop(boolean directOpenShop) {
        this.directOpenShop = directOpenShop;
    }

    public int getForwardEvent() {
        return forwardEvent;
    }

    public void setForwardEvent(int forwardEvent) {
        this.forwardEvent = forwardEvent;
    }

    public String getTelephoneNo() {
        return telephoneNo;
    }

    public void setTelephoneNo(String telephoneNo) {
        this.telephoneNo = telephoneNo;
    }

    @NonNull
    public static DVDLoginEvent obtain() {
        return new DVDLoginEvent();
    }

    @NonNull
    public static DVDLoginEvent obtain(DVDLoginEvent origin) {
        // A null origin yields all defaults. Otherwise directOpenShop, visitorStatus, telephoneNo
        // and event are copied, while object, sign and forwardEvent are reset. For example, an
        // origin with sign true and forwardEvent 202 yields a copy with false and 0, so callers
        // must set these again for the new step.
        DVDLoginEvent result;
        if (origin == null) {
            result = obtain();
        } else {
            result = new DVDLoginEvent();
            result.directOpenShop = origin.directOpenShop;
            result.visitorStatus = origin.visitorStatus;
            result.telephoneNo = origin.telephoneNo;
            result.event = origin.event;
            result.object = null;
            result.sign = false;
            result.forwardEvent = 0;
        }
        return result;
    }
}
