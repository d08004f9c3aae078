// Stand-in for RxGalleryFinal's crop failure event: the picked item could not be read or cropped as an image.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class CropErrorEvent extends BaseResultEvent {
}
