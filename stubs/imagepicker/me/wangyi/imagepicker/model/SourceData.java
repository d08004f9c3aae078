// Stand-in for the imagepicker's SourceData: one image or video from the device's media store.
package me.wangyi.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SourceData implements Parcelable {

    private final String path;
    private final boolean video;
    private final long duration;
    private final int width, height;

    public SourceData(String path, boolean video, long duration, int width, int height) {
        this.path = path;
        this.video = video;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public long getDuration() {
        return duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(video ? 1 : 0);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public static final Creator<SourceData> CREATOR = new Creator<SourceData>() {
        @Override
        public SourceData createFromParcel(Parcel in) {
            return new SourceData(in.readString(), in.readInt() == 1, in.readLong(), in.readInt(), in.readInt());
        }

        @Override
        public SourceData[] newArray(int size) {
            return new SourceData[size];
        }
    };
}
