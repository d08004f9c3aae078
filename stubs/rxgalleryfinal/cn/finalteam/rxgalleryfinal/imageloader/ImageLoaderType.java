// Stand-in for RxGalleryFinal's ImageLoaderType: which image library draws the gallery's cells.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
