// Stand-in for RongCloud IMLib's ImageMessage: thumbnail, local and remote image uris and an extra string;
// JSON on the wire.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:ImgMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;
    private boolean full;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri, boolean isFull) {
        ImageMessage message = obtain(thumUri, localUri);
        message.full = isFull;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data));
            thumUri = uri(json, "thumUri");
            localUri = uri(json, "localPath");
            remoteUri = uri(json, "imageUri");
            extra = json.optString("extra", null);
            full = json.optBoolean("isFull");
            readUser(json);
        } catch (JSONException ignored) {
        }
    }

    private static Uri uri(JSONObject json, String key) {
        String value = json.optString(key, null);
        return value == null ? null : Uri.parse(value);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("thumUri", thumUri);
            json.putOpt("localPath", localUri);
            json.putOpt("imageUri", remoteUri);
            json.putOpt("extra", extra);
            json.put("isFull", full);
        } catch (JSONException ignored) {
        }
        return withUser(json);
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
