/*
 * Request codes for screens that return images. Each is an offset from baseCode 20000, so camera
 * is 20101, images is 20102, clip is 20103 and gallery is 20104.
 */
package com.pririfen.seller.constant;

public interface ActivityRequestCode {

    int baseCode = 20000;

    int code_images_from_camera = baseCode + 101;

    int code_images_from_images = baseCode + 102;

    int code_images_from_clip = baseCode + 103;

    int IMAGES_FROM_GALLERY = baseCode + 104;
}
