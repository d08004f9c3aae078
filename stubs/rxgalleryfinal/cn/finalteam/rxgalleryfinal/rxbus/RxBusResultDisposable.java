// Stand-in for RxGalleryFinal's RxBusResultDisposable: receives the gallery's result event.
package cn.finalteam.rxgalleryfinal.rxbus;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T event) throws Exception;

    public void onNext(T event) {
        try {
            onEvent(event);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
