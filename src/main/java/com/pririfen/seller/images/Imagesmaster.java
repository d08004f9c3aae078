/*
 * Invisible activity that obtains images for the receiver attached by the static getImages
 * helpers. It reads the receiver's mode and either starts camera capture into a temp file or opens
 * one of two picker activities, passing any extras on. onActivityResult dispatches on the request
 * code. A camera result goes to LocalImageLoader with the receiver. A picker result with code 100
 * is loaded and then delivered as a LocalImageSet. The 10210 path instead posts a sticky EventBus
 * container. The request codes set when launching must match the cases there.
 */
package com.pririfen.seller.images;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.LocalImageLoader;
import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.SimpleDataContainer;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.ui.activity.SkanImageActivity;
import com.pririfen.seller.ui.activity.SkanNormalImageActivity;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.SpUtils.CachSpUtil;
import com.pririfen.seller.util.ToastCommom;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class Imagesmaster extends BaseAttachedReciver {
    private ToastCommom toastCommom;

    public static final String IMAGE_SELECTED = "IMAGE_SELECTED";
    public static final String IMAGE_COUNT = "IMAGE_COUNT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty View is the whole UI; the activity only forwards to other screens.
        setContentView(new View(this));
        toastCommom = ToastCommom.createToastConfig();
        // Runs only on first creation. A recreated activity does not launch a second picker and
        // still gets results through onActivityResult.
        if (savedInstanceState == null) {
            getImages();
        }
    }

    /**
     * Closes the activity when no receiver is attached. Modes other than the three handled close the
     * activity.
     */
    protected void getImages() {
        IImagesReciver reciver = getAttachments();
        if (reciver != null) {
            int mode = reciver.getMode();
            switch (mode) {
                case IImagesReciver.MODE_PHOTO:
                    photo();
                    break;
                case IImagesReciver.MODE_SKAN:
                    skan();
                    break;
                case IImagesReciver.MODE_BROWS: {
                    //多选  跳转到相册选择
                    Intent intent = new Intent(this, SkanNormalImageActivity.class);
                    Bundle b = getIntent().getExtras();
                    if (b != null)
                        intent.putExtras(b);
                    // 10710 routes the picker's result to its case in onActivityResult.
                    startActivityForResult(intent, 10710);
                    break;
                }
                default:
                    finish();
                    return;
            }
        } else {
            finish();
        }
    }

    /**
     * Same as photo(), but its request code 10210 sends the result to EventBus rather than to the
     * attached receiver.
     */
    private void photoV2() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null file means no temp path is available, so a toast is shown and the activity
        // closes. onActivityResult later looks up the same file with getPhotoTemp.
        File imageFile = CachSpUtil.writePhotoTemp(getApplicationContext());
        if (imageFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            startActivityForResult(intent, 10210);
        } else {
            toastCommom.ToastShow(this, R.string.dialog_nosupport_getpicture);
            finish();
        }
    }

    protected void skan() {
        Intent intent = new Intent(getBaseContext(), SkanImageActivity.class);
        Bundle b = getIntent().getExtras();
        if (b != null)
            intent.putExtras(b);
        // 10720 routes this picker's result to its case in onActivityResult.
        startActivityForResult(intent, 10720);
    }

    protected void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageFile = CachSpUtil.writePhotoTemp(getApplicationContext());
        if (imageFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            // 10209 hands the captured file to the attached receiver in onActivityResult.
            startActivityForResult(intent, 10209);
        } else {
            toastCommom.ToastShow(this, R.string.dialog_nosupport_getpicture);
            finish();
        }
    }

    ///////////////////////////////////////////////////Imagesmaster的回调&页面的跳转////////////////////////////////////////////

    /**
     * 浏览图片
     */
    public static void showImageBrowse(@NonNull Context context, IImagesReciver reciver, int position, ArrayList<LocalImage> browseList, ArrayList<LocalImage> selectedList, int count) {
        // The bundle reaches a picker only through the mode handlers, for example the MODE_BROWS
        // branch, which copies these extras into its Intent.
        Bundle b = new Bundle();
        b.putInt(SkanNormalImageActivity.IMAGE_POSITION, position);
        b.putParcelableArrayList(SkanNormalImageActivity.IMAGE_BROWSE, browseList);
        b.putParcelableArrayList(SkanNormalImageActivity.IMAGE_SELECTED, selectedList);
        b.putInt(IMAGE_COUNT, count);
        getImages(context, reciver, b);
    }

    public static void getImages(@NonNull Context context, IImagesReciver reciver, @Nullable Bundle b) {
        // Attaches before starting, so onCreate finds the receiver. Any earlier receiver is
        // replaced.
        attach(reciver);
        Intent intent = new Intent(context, Imagesmaster.class);
        if (b != null) {
            intent.putExtras(b);
        }
        context.startActivity(intent);
    }

    public static void getImages(@NonNull Context context, IImagesReciver reciver) {
        getImages(context, reciver, null);
    }

    /**
     * 因为不知道什么时候回调 所以不用startActivityForResult方法
     */
    public static void getImagesV2(@NonNull Context context) {
        // Attaches nothing, so onCreate closes at once unless an earlier receiver is still
        // attached.
        Intent intent = new Intent(context, Imagesmaster.class);
        context.startActivity(intent);

    }

    //*************************************数据回调************************************************
    private void postImages(LocalImage image) {
        postImages(new ArrayList<String>());
    }

    /**
     * Status 1 goes with a null or empty list and 0 with a filled one. The activity finishes in
     * both cases.
     */
    private void postImages(@Nullable ArrayList<String> images) {
        IReciveDataView<ArrayList<String>> view = getAttachments();
        if (view != null) {
            if (images == null || images.size() == 0) {
                view.onRecive(images, 1);
            } else {
                view.onRecive(images, 0);
            }
        }
        finish();
    }

    private void onCancel() {
        BLog.log("onCancel:");
        finish();
    }

    /**
     * Delete failures are printed and otherwise ignored.
     */
    private void deleteFile(@Nullable File file) {
        if (file != null && file.exists()) {
            try {
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        switch (requestCode) {
            case 10209: {
                //拍照的回调
                final File file = CachSpUtil.getPhotoTemp(getApplicationContext());
                if (resultCode == RESULT_OK && file != null) {
                    // The camera can report success without having written the file, which counts
                    // as a cancel.
                    if (!file.exists()) {
                        onCancel();
                        break;
                    }
                    IReciveDataView reciver = getAttachments();
                    if (reciver != null) {
                        LocalImageLoader loader = LocalImageLoader.getSingleInstance(this);
                        // The receiver goes to the loader, and the activity finishes without
                        // waiting for it.
                        loader.produceImage(reciver, true, true, file.getAbsolutePath());
                    }
                    finish();
                } else {
                    // On cancel or failure, the temp file is removed before closing.
                    deleteFile(file);
                    onCancel();
                }
                break;
            }
            case 10210: {
                //发送粘性事件
                File file = CachSpUtil.getPhotoTemp(getApplicationContext());
                if (resultCode == RESULT_OK && file != null) {
                    if (!file.exists()) {
                        onCancel();
                        break;
                    }
                    IDataContainer container = new SimpleDataContainer<>();
                    container.add(file.getAbsolutePath());
                    container.setOptionName("photo");
                    // Sticky, so a subscriber that registers after this activity closes still
                    // receives the photo path.
                    EventBus.getDefault().postSticky(container);
                    finish();
                } else {
                    deleteFile(file);
                    onCancel();
                }
                break;
            }
            case 10720: {
                //SkanImageActivity的回调
                if (resultCode == 100) {
                    ArrayList<LocalImage> localImageList = data.getParcelableArrayListExtra(IMAGE_SELECTED);
                    if (localImageList != null && localImageList.size() > 0) {
                        // Held in a local final variable, so the Runnable keeps the receiver
                        // strongly until the loader runs it.
                        final IReciveDataView<LocalImageSet> imageSetReciver = getAttachments();
                        LocalImage[] images = new LocalImage[localImageList.size()];
                        localImageList.toArray(images);
                        LocalImageLoader imageLoader = LocalImageLoader.getSingleInstance(this);
                        // The loader processes the images first. The Runnable then wraps the
                        // original list in a LocalImageSet and delivers it with status 0.
                        imageLoader.produceImage(new Runnable() {
                            @Override
                            public void run() {
                                LocalImageSet imageSet = new LocalImageSet(localImageList);
                                if (imageSetReciver != null) {
                                    imageSetReciver.onRecive(imageSet, 0);
                                }
                            }
                        }, true, true, images);
                    }
                    finish();
                } else {
                    onCancel();
                }
                break;
            }
            case 10710: {
                //SkanNormalImageActivity的回调
                if (resultCode == 100) {
                    // Reads with the picker's IMAGE_SELECTED key, not this class's key, which the
                    // 10720 case uses.
                    ArrayList<LocalImage> localImageList = data.getParcelableArrayListExtra(SkanNormalImageActivity.IMAGE_SELECTED);
                    if (localImageList != null && localImageList.size() > 0) {
                        final IReciveDataView<LocalImageSet> imageSetReciver = getAttachments();
                        LocalImage[] images = new LocalImage[localImageList.size()];
                        localImageList.toArray(images);
                        LocalImageLoader imageLoader = LocalImageLoader.getSingleInstance(this);
                        imageLoader.produceImage(new Runnable() {
                            @Override
                            public void run() {
                                LocalImageSet imageSet = new LocalImageSet(localImageList);
                                if (imageSetReciver != null) {
                                    imageSetReciver.onRecive(imageSet, 0);
                                }
                            }
                        }, true, true, images);
                    }
                    finish();
                } else {
                    onCancel();
                }
                break;
            }
            // Unknown request codes just close the activity.
            default:
                onCancel();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
