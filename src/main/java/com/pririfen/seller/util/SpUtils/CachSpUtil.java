/*
 * Records and recalls the path of a temporary photo file in a private SharedPreferences file.
 * writePhotoTemp builds a new ".jpg" file, stores its absolute path under photoTemp and returns
 * it, and getPhotoTemp later reads that same path back.
 */
package com.pririfen.seller.util.SpUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.R;
import com.pririfen.seller.util.LocalUtil;

import java.io.File;

public class CachSpUtil {

    @NonNull
    public static String photoTemp = "cache:photoTemp";

    public static final String spName = "com.pririfen.seller.cache:cache";

    public static SharedPreferences getConfigSP(@NonNull Context context){
        return context.getSharedPreferences(spName,Context.MODE_PRIVATE);
    }

    public static File writePhotoTemp(@NonNull Context context){
        Long time = System.currentTimeMillis();
        String[] shops = context.getResources().getStringArray(R.array.cache_strs);
        // The first entry of the cache_strs array is the folder argument, and the name is the
        // current milliseconds, e.g. "12345.jpg".
        File file = LocalUtil.getFilePath(context, shops[0], time + ".jpg");

        if(file != null){
            String path = file.getAbsolutePath();
            if(!TextUtils.isEmpty(path)){
                // commit writes synchronously, so the path is already stored when the file is
                // returned.
                getConfigSP(context).edit().putString(photoTemp,path).commit();
                return file;
            }
        }

        // Reached when LocalUtil gives no file or an empty path, and the earlier stored path is
        // left as it was.
        return null;
    }

    public static File getPhotoTemp(@NonNull Context context){

        String path = getConfigSP(context).getString(photoTemp, null);

        File file = null;
        if(!TextUtils.isEmpty(path)){
            // The File is only built from the stored string, and its existence is not checked.
            file = new File(path);
        }

        return file;

    }

}
