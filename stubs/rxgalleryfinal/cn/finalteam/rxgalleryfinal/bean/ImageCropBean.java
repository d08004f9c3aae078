// Stand-in for RxGalleryFinal's ImageCropBean: the picked image after cropping, as a file.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {

    private final String cropPath;

    public ImageCropBean(String cropPath) {
        this.cropPath = cropPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
