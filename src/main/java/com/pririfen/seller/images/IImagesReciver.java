/*
 * Receives a LocalImageSet and reports through getMode() how the images should be obtained.
 * Imagesmaster handles MODE_PHOTO, MODE_SKAN and MODE_BROWS; any other value closes it.
 */
package com.pririfen.seller.images;

import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;

/**
 * 获取图片的类
 */

public interface IImagesReciver extends IReciveDataView<LocalImageSet> {
    //拍照或者选图
    int MODE_SKAN = 1000;
    int MODE_PHOTO = 2000;
    int MODE_BROWS = 3000;

    //拍照或者选图2
    int MODE_SKAN_V2 = 1100;
    int MODE_PHOTO_V2 = 2100;
    int MODE_BROWS_V2 = 3100;

    int getMode();
}
