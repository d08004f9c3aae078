/*
 * Holds one timed-sale reminder (item title, image, price, item id, date, time, repeat weekdays,
 * an on/off flag and a type string) and moves it between Android components as a Parcelable. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them. Boxed fields
 * (id, time, isOnce) go through writeValue/readValue so a null survives the trip, while isOpen is
 * packed into a single byte. Weekdays live in one comma-joined string that getWeekArray and
 * setWeekForArray turn into and out of arrays.
 */
package com.pririfen.seller.db.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 秒杀提醒
 */
public class AlarmTimeLimitDb implements Parcelable {
    /**
     * Boxed so it can be null; writeValue/readValue carry that null through a Parcel unchanged.
     */
    private Long id;
    //商品标题
    private String title;
    //商品图片地址
    private String imageUrl;
    //当前价格
    private String nowPrice;
    //商品ID
    private String goodsId;
    //日期
    private String date;
    //时间
    private Long time;
    private String contentAction;
    private Integer isOnce;
    /**
     * Primitive, so the no-arg constructor leaves it false; it is written to the Parcel as one
     * byte.
     */
    private boolean isOpen;
    //周，逗号分隔
    private String weeks;

    private String alarm_type;

    public AlarmTimeLimitDb(Long id, String title, String imageUrl, String nowPrice,
                            String goodsId, String date, Long time, String contentAction, Integer isOnce,
                            boolean isOpen, String weeks, String alarm_type) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
        this.nowPrice = nowPrice;
        this.goodsId = goodsId;
        this.date = date;
        this.time = time;
        this.contentAction = contentAction;
        this.isOnce = isOnce;
        this.isOpen = isOpen;
        this.weeks = weeks;
        this.alarm_type = alarm_type;
    }

    public AlarmTimeLimitDb() {
    }

    /**
     * Must read in the same order writeToParcel writes; reordering either side alone shifts every
     * later field into the wrong slot.
     */
    protected AlarmTimeLimitDb(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        title = in.readString();
        imageUrl = in.readString();
        nowPrice = in.readString();
        goodsId = in.readString();
        date = in.readString();
        time = (Long) in.readValue(Long.class.getClassLoader());
        contentAction = in.readString();
        isOnce = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads as true, though the writer only ever emits 1 or 0.
        isOpen = in.readByte() != 0;
        weeks = in.readString();
        alarm_type = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AlarmTimeLimitDb> CREATOR = new Creator<AlarmTimeLimitDb>() {
        @Override
        public AlarmTimeLimitDb createFromParcel(Parcel in) {
            return new AlarmTimeLimitDb(in);
        }

        @Override
        public AlarmTimeLimitDb[] newArray(int size) {
            return new AlarmTimeLimitDb[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNowPrice() {
        return this.nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getWeeks() {
        return this.weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public void setIsOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public String getContentAction() {
        return this.contentAction;
    }

    public void setContentAction(String contentAction) {
        this.contentAction = contentAction;
    }

    public Integer getIsOnce() {
        return this.isOnce;
    }

    public void setIsOnce(Integer isOnce) {
        this.isOnce = isOnce;
    }

    public String getAlarm_type() {
        return this.alarm_type;
    }

    public void setAlarm_type(String alarm_type) {
        this.alarm_type = alarm_type;
    }

    /**
     * With weeks null or empty this returns a 7-slot array of null entries, not an empty array;
     * otherwise it splits on commas, e.g. "1,3,5" gives ["1","3","5"], and String.split drops
     * trailing empty pieces, so "1,3," gives ["1","3"].
     */
    public String[] getWeekArray() {
        if (TextUtils.isEmpty(this.weeks)) {
            return new String[7];
        } else {
            return this.weeks.split(",");
        }
    }

    /**
     * Joins the entries with commas, e.g. ["1","3"] gives "1,3"; the first entry overwrites any
     * old value, and an empty array leaves weeks as it was.
     */
    public void setWeekForArray(String[] days) {
        for (int i = 0; i < days.length; i++) {
            if (i == 0) {
                this.weeks = days[i];
            } else {
                this.weeks += "," + days[i];
            }
        }
    }

    /**
     * Write order must stay in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeString(nowPrice);
        dest.writeString(goodsId);
        dest.writeString(date);
        dest.writeValue(time);
        dest.writeString(contentAction);
        dest.writeValue(isOnce);
        // The boolean is stored as byte 1 or 0.
        dest.writeByte((byte) (isOpen ? 1 : 0));
        dest.writeString(weeks);
        dest.writeString(alarm_type);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
