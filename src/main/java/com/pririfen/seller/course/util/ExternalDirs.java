/*
 * Chooses where saved images go: from KitKat on, the root of the app's external files dir
 * (getExternalFilesDir("")); before that, the root of shared external storage.
 */
package com.pririfen.seller.course.util;

import android.os.Build;
import android.os.Environment;

import com.pririfen.seller.global.EssentialManager;

import java.io.File;

class ExternalDirs {
  static File getImageDir(){
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
      return  EssentialManager.getContext().getExternalFilesDir("");
    }
    return Environment.getExternalStorageDirectory();
  }
}
