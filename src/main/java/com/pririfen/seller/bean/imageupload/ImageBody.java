/*
 * Public-field holder for an image's width, height, URL and user id.
 */
package com.pririfen.seller.bean.imageupload;

public class ImageBody{
    public int width;
    public int height;
    public String url;
    public String userId;
}
