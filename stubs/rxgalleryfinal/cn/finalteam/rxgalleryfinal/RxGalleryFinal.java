// Stand-in for RxGalleryFinal: picks one image with the system picker, crops its centre to the aspect ratio asked,
// writes it to the cache folder and sends the subscriber an ImageRadioResultEvent (a CropErrorEvent if it can't).
// The crop screen's own settings (gestures, controls, sizes, camera) have no screen here and are taken as given.
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.CropErrorEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class RxGalleryFinal {

    private final Activity activity;
    private boolean crop;
    private float aspectX = 1, aspectY = 1;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private RxBusResultDisposable<BaseResultEvent> subscriber;

    private RxGalleryFinal(Activity activity) {
        this.activity = activity;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal((Activity) context);
    }

    public RxGalleryFinal image() {
        return this;
    }

    public RxGalleryFinal radio() {
        return this;
    }

    public RxGalleryFinal crop() {
        crop = true;
        return this;
    }

    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public RxGalleryFinal imageConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    /**
     * The loader type is ignored here, since this stub draws no gallery grid; in RxGalleryFinal it
     * chooses the image library that draws the grid's thumbnails.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal hideCamera() {
        return this;
    }

    public RxGalleryFinal cropAllowedGestures(int scale, int rotate, int all) {
        return this;
    }

    public RxGalleryFinal cropHideBottomControls(boolean hide) {
        return this;
    }

    public RxGalleryFinal cropMaxBitmapSize(int size) {
        return this;
    }

    public RxGalleryFinal maxSize(int size) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultDisposable<BaseResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        PickFragment fragment = new PickFragment();
        fragment.gallery = this;
        activity.getFragmentManager().beginTransaction().add(fragment, "rxgalleryfinal").commitAllowingStateLoss();
    }

    void deliver(Uri uri) {
        BaseResultEvent event;
        try {
            event = new ImageRadioResultEvent(new ImageCropBean(cropToFile(uri)));
        } catch (IOException e) {
            event = new CropErrorEvent();
        }
        subscriber.onNext(event);
    }

    private String cropToFile(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        Bitmap bitmap;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("not an image: " + uri);
        if (crop) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // The crop box here is always a centred box of the asked ratio, unlike RxGalleryFinal,
            // whose crop screen lets the user move and size it. For example, a 400x300 picture at
            // 1:1 gives cw = min(400, 300) = 300 and ch = min(300, 300) = 300, cut from x 50, y 0.
            int cw = Math.min(w, Math.round(h * aspectX / aspectY));
            int ch = Math.min(h, Math.round(cw * aspectY / aspectX));
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        File out = new File(activity.getCacheDir(), "rxgalleryfinal_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return out.getPath();
    }

    /** Headless: asks the system picker for one image and hands the answer back. */
    public static class PickFragment extends Fragment {
        RxGalleryFinal gallery;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && gallery != null) {
                gallery.deliver(data.getData());
            }
        }
    }
}
