// Stand-in for RxGalleryFinal's BaseResultEvent: what the gallery sends back.
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
