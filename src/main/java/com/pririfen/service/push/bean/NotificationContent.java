/*
 * Holds a push notification's category details, storage flag, click actions and the Message it
 * carries, and moves them across a Parcel. The Parcel constructor and writeToParcel handle the
 * fields in one shared order, with the nested Message written as a Parcelable inside this one.
 * Fields are public and have setters; intro is the only one with a getter.
 */
package com.pririfen.service.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送通知的内容：所属的消息类别（cid、名称、图标、简介、时间），是否存入消息列表（store 为 1），
 * 点击时执行的 direct、cmd 或 url，以及消息本身（data）
 */
public class NotificationContent implements Parcelable {
    /**
     * cid and time are boxed so they can be absent, and the parcel code keeps that null through
     * writeValue and readValue.
     */
    public Integer cid;
    public String cname;
    public String icon;
    public String intro;
    public Long time;
    public int store;
    public String direct;
    public String cmd;
    public String url;
    public Message data;

    public NotificationContent() {
    }

    public String getIntro() {
        return intro;
    }

    protected NotificationContent(Parcel in) {
        // readValue returns null when writeValue was given null, which a plain readInt could not
        // express for cid.
        cid = (Integer) in.readValue(Integer.class.getClassLoader());
        cname = in.readString();
        icon = in.readString();
        intro = in.readString();
        time = (Long) in.readValue(Long.class.getClassLoader());
        store = in.readInt();
        direct = in.readString();
        cmd = in.readString();
        url = in.readString();
        // Message's class loader lets the Parcel find Message.CREATOR; a null data written by
        // writeParcelable comes back as null.
        data = in.readParcelable(Message.class.getClassLoader());
    }

    /**
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(cid);
        dest.writeString(cname);
        dest.writeString(icon);
        dest.writeString(intro);
        dest.writeValue(time);
        dest.writeInt(store);
        dest.writeString(direct);
        dest.writeString(cmd);
        dest.writeString(url);
        // Writes the Message class name followed by its fields; it stays last here because it is
        // read last in the constructor.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationContent> CREATOR = new Creator<NotificationContent>() {
        @Override
        public NotificationContent createFromParcel(Parcel source) {
            return new NotificationContent(source);
        }

        @Override
        public NotificationContent[] newArray(int size) {
            return new NotificationContent[size];
        }
    };

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setData(Message data) {
        this.data = data;
    }
}
