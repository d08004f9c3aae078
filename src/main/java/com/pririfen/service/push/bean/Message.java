/*
 * Carries a pushed message's ids, flags, timestamp, text fields and a list of KeySet rows, and
 * moves it across a Parcel. The Parcel constructor and writeToParcel handle the same fields in the
 * same order: four ints, then the long time, then seven strings, then the body list. Fields are
 * public and can also be set through setters.
 */
package com.pririfen.service.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 推送通知带的消息，与消息表（MessageTable）同一结构：标题、简介、图片、跳转地址、时间与正文各行
 */
public class Message implements Parcelable {
    public int msgid;
    public int cid;
    public int fid;
    /** 是否跳转到h5 **/
    public int land;
    public long time;
    public String title;
    public String detail;
    public String img;
    public String url;
    public String start;
    public String end;
    public List<KeySet> body;

    public Message() {
    }

    /**
     * Reads must mirror writeToParcel exactly; adding a field on one side only misreads every
     * field after it.
     */
    protected Message(Parcel in) {
        msgid = in.readInt();
        cid = in.readInt();
        fid = in.readInt();
        land = in.readInt();
        time = in.readLong();
        title = in.readString();
        detail = in.readString();
        img = in.readString();
        url = in.readString();
        start = in.readString();
        end = in.readString();
        // Pairs with writeTypedList: a null body is written as a -1 length and read back as null,
        // while an empty list stays empty.
        body = in.createTypedArrayList(KeySet.CREATOR);
    }

    /**
     * The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgid);
        dest.writeInt(cid);
        dest.writeInt(fid);
        dest.writeInt(land);
        dest.writeLong(time);
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeString(start);
        dest.writeString(end);
        // Each KeySet is written through its own writeToParcel, so a change to KeySet's layout
        // changes this one too.
        dest.writeTypedList(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel reads of a Message, such as NotificationContent's readParcelable of its data field,
     * rebuild it through this creator.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setLand(int land) {
        this.land = land;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setBody(List<KeySet> body) {
        this.body = body;
    }
}
