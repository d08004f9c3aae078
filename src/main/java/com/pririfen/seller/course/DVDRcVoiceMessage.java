/*
 * Defines a custom RongIM message for a voice clip: an audio URL, a duration and optional extra
 * text, tagged with the persisted and counted flags. encode and the byte-array constructor form a
 * JSON round trip over the keys content, duration, extra and user. writeToParcel and the Parcel
 * constructor move the same fields through a Parcel in one fixed order. registerRc hands the class
 * to RongIMClient.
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

@MessageTag(value = "DAV:VcMsg", flag = MessageTag.ISPERSISTED|MessageTag.ISCOUNTED)
public class DVDRcVoiceMessage extends MessageContent {
    private String audioURL;
    private int mDuration;
    protected String extra;

    /**
     * Factory for outgoing messages; the two-field constructor is private, leaving the byte and
     * Parcel constructors for decoding.
     */
    public static DVDRcVoiceMessage obtain(String audioURL, int duration) {
        return new DVDRcVoiceMessage(audioURL, duration);
    }

    private DVDRcVoiceMessage(String audioURL, int mDuration) {
        this.audioURL = audioURL;
        this.mDuration = mDuration;
    }

    public DVDRcVoiceMessage(byte[] data) {

        // Decodes with the platform default charset, matching getBytes in encode.
        String jsonStr = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Every key is optional, and a missing one leaves its field at null or 0. Invalid JSON
            // is logged and leaves all fields unset, while a user value that is not an object
            // stops decoding after the earlier keys were set.
            if (jsonObj.has("duration")) {
                setDuration(jsonObj.optInt("duration"));
            }
            if (jsonObj.has("content")) {
                setAudioURL(jsonObj.optString("content"));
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
            // Android's JSONObject.put removes the key for a null value, so a null URL is not
            // written and decodes back as null.
            jsonObj.put("content", this.audioURL);
            jsonObj.put("duration", mDuration);
            // Null or empty extra is left out, so it decodes back as null rather than as empty
            // text.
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

    public String getAudioURL() {
        return audioURL;
    }

    public void setAudioURL(String audioURL) {
        this.audioURL = audioURL;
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
        // The Parcel constructor reads in exactly this order (extra, URL, duration, user), so
        // changing one side means changing the other.
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.audioURL);
        // Duration is written boxed and read back with readIntFromParcel.
        ParcelUtils.writeToParcel(dest, Integer.valueOf(mDuration));
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    public static final Creator<DVDRcVoiceMessage> CREATOR = new Creator<DVDRcVoiceMessage>() {
        @Override
        public DVDRcVoiceMessage createFromParcel(Parcel source) {
            return new DVDRcVoiceMessage(source);
        }

        @Override
        public DVDRcVoiceMessage[] newArray(int size) {
            return new DVDRcVoiceMessage[size];
        }
    };

    public DVDRcVoiceMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        this.audioURL = ParcelUtils.readFromParcel(in);
        this.mDuration = ParcelUtils.readIntFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public static void registerRc() {
        try {
            RongIMClient.registerMessageType(DVDRcVoiceMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
