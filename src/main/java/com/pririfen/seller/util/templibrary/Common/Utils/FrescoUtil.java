/*
 * Loads images into SimpleDraweeView through the Fresco pipeline. Each instance holds one
 * ResizeOptions that it applies to every local or network load, so the pipeline can decode images
 * down to that size; the static loadHttpImage skips resizing. A null or empty source clears the
 * view by setting an empty URI.
 */
package com.pririfen.seller.util.templibrary.Common.Utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoUtil {


    // 预加载图片的大小
    private ResizeOptions resizeOptions;

    /**
     * Width and height here are in dp and are converted with the cached screen density; the other
     * constructor takes pixels.
     */
    public FrescoUtil(Context context, int width, int height) {
        resizeOptions = new ResizeOptions(DimensUtils.dipToPx(context, width), DimensUtils.dipToPx(context, height));
    }

    public FrescoUtil(int width, int height) {
        resizeOptions = new ResizeOptions(width, height);
    }

    public void loadLocalImage(SimpleDraweeView mSimpleDraweeView, String pathUrl) {
        Uri uri = Uri.parse("file://" + pathUrl);
        loadImage(mSimpleDraweeView, uri, resizeOptions);
    }

    /**
     * 加载网络图片
     */
    public void loadNetImage(SimpleDraweeView mSimpleDraweeView, String imageUrl) {
        Uri uri = TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl);
        loadImage(mSimpleDraweeView, uri, resizeOptions);
    }

    private void loadImage(SimpleDraweeView mSimpleDraweeView, Uri uri, ResizeOptions resizeOptions) {
        if (uri == null) {
            mSimpleDraweeView.setImageURI("");
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(resizeOptions)
                .build();
        // Passing in the view's current controller lets the builder reuse it instead of building a
        // new one for each load.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setOldController(mSimpleDraweeView.getController());
        controller.setImageRequest(request);
        DraweeController mDraweeController = controller.build();
        mSimpleDraweeView.setController(mDraweeController);
    }


    public static void loadHttpImage(SimpleDraweeView simpleDraweeView, String url) {
        if (!(TextUtils.isEmpty(url))) {
            // Any value starting with http, including https, is loaded; other strings, such as
            // local paths, clear the image.
            if (url.startsWith("http")) {
                simpleDraweeView.setImageURI(Uri.parse(url));
                return;
            }
        }
        simpleDraweeView.setImageURI("");
    }
}
