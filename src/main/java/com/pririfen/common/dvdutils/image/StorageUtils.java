package com.pririfen.common.dvdutils.image;

import com.pririfen.common.dvdutils.FileUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;

import java.io.File;

class StorageUtils {

    /** The app's files directory, on external storage when it can be used. */
    static File getAppFilesDir() {
        return FileUtilsKt.getFilesDirPreferExternal(CommonApplication.getAppContext());
    }
}
