/*
 * Defines a custom RongIM message for a video: a URL, a duration and optional extra text, tagged
 * with the persisted and counted flags. The byte-array constructor reads the JSON that encode
 * writes, using the keys content, duration, extra and user. The Parcel constructor reads the
 * fields in the same order that writeToParcel writes them. registerRc hands the class to
 * RongIMClient.
 */
package com.pririfen.seller.course;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "DAV:VideoMsg", flag = MessageTag.ISPERSISTED|MessageTag.ISCOUNTED)
public class DVDVideoMessage extends MessageContent {
    private String videoURL;
    private int mDuration;
    protected String extra;

    /**
     * Factory for outgoing messages; its two-field constructor is private.
     */
    public static DVDVideoMessage obtain(String videoURL, int duration) {
        return new DVDVideoMessage(videoURL, duration);
    }

    private DVDVideoMessage(String videoURL, int mDuration) {
        this.videoURL = videoURL;
        this.mDuration = mDuration;
    }

    public DVDVideoMessage(byte[] data) {

        // Uses the platform default charset, the same one getBytes uses in encode.
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // A missing key leaves its field at null or 0. Invalid JSON is logged and leaves all
            // fields unset, and a non-object user value stops decoding after the earlier keys.
            if (jsonObj.has("duration")) {
                setDuration(jsonObj.optInt("duration"));
            }
            if (jsonObj.has("content")) {
                setVideoURL(jsonObj.optString("content"));
            }
            if (jsonObj.has("extra")) {
                setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();

        try {
            // A null URL is dropped by Android's JSONObject.put, so the key is absent and decoding
            // leaves the URL null.
            jsonObj.put("content", this.videoURL);
            jsonObj.put("duration", mDuration);
            // Null or empty extra is omitted, so after decoding it is null, not empty.
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", this.extra);
            }
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        return jsonObj.toString().getBytes();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: extra, URL, duration, then user info.
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.videoURL);
        // Boxed on write and read back as an int by readIntFromParcel.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(mDuration));
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<DVDVideoMessage> CREATOR = new Creator<DVDVideoMessage>() {
        @Override
        public DVDVideoMessage createFromParcel(Parcel source) {
            return new DVDVideoMessage(source);
        }

        @Override
        public DVDVideoMessage[] newArray(int size) {
            return new DVDVideoMessage[size];
        }
    };

    public DVDVideoMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        this.videoURL = ParcelUtils.readFromParcel(in);
        this.mDuration = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static void registerRc() {
        try {
            RongIMClient.registerMessageType(DVDVideoMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
