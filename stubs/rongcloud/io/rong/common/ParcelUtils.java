// Stand-in for RongCloud IMLib's ParcelUtils: nullable values written to and read back from a Parcel in order.
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {
    public static void writeToParcel(Parcel out, Object value) {
        out.writeValue(value);
    }

    public static String readFromParcel(Parcel in) {
        return (String) in.readValue(null);
    }

    public static <T> T readFromParcel(Parcel in, Class<T> type) {
        return type.cast(in.readValue(type.getClassLoader()));
    }

    public static int readIntFromParcel(Parcel in) {
        Integer value = (Integer) in.readValue(null);
        return value == null ? 0 : value;
    }

    public static long readLongFromParcel(Parcel in) {
        Long value = (Long) in.readValue(null);
        return value == null ? 0 : value;
    }
}
