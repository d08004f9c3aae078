/*
 * Wraps one NotificationContent as a Parcelable, so a push payload parsed from JSON can travel
 * inside Intents or Bundles. writeToParcel and the Parcel constructor must stay symmetric: each
 * handles only the content field.
 */
package com.pririfen.service.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationBean implements Parcelable {
    public NotificationContent content;

    public NotificationContent getContent() {
        return content;
    }

    public void setContent(NotificationContent content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.content, flags);
    }

    public NotificationBean() {
    }

    protected NotificationBean(Parcel in) {
        // Reads the content back with NotificationContent's class loader, in the order
        // writeToParcel wrote it, so adding a field means changing both places.
        this.content = in.readParcelable(NotificationContent.class.getClassLoader());
    }

    public static final Creator<NotificationBean> CREATOR = new Creator<NotificationBean>() {
        @Override
        public NotificationBean createFromParcel(Parcel source) {
            return new NotificationBean(source);
        }

        @Override
        public NotificationBean[] newArray(int size) {
            return new NotificationBean[size];
        }
    };
}
