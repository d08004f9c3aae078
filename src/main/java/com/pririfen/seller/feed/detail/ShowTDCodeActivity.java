/*
 * Shows an image whose URL comes from the launching Intent, with buttons to close the screen or
 * save the image. initData loads the URL into a Fresco view and hides the loading overlay once the
 * image is set or fails. Save first shows a popup; choosing its item starts a DownloadTask that
 * writes the image to the cache and adds it to the gallery. imgUrl, read in getExtraValues, is
 * used both for display and for the download.
 */
package com.pririfen.seller.feed.detail;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.BranchNormalActivity;
import com.pririfen.seller.ui.view.DVDPopupWindow;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ShowTDCodeActivity extends BranchNormalActivity implements DVDPopupWindow.IOnItemClickedListener {
    private SimpleDraweeView iv_feeddetail_tdcode;
    private View loading_page;
    private String imgUrl;
    /**
     * Created on the first save and reused afterwards; it has no listener, so a success shows only
     * DownloadTask's own toast and a failure shows nothing.
     */
    DownloadTask downloadTask;
    private DVDPopupWindow dvdPopupWindow;

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save:
                savePic(v);
                break;
        }
    }

    @Override
    public boolean onItemClicked(int index, String tag) {
        savePic();
        return true;
    }

    protected void savePic() {
        if (downloadTask == null) {
            downloadTask = new DownloadTask(getApplicationContext(), null);
        }
        downloadTask.downloadFile(imgUrl);
    }

    /**
     * The popup is built once, with this activity as its item listener, and reused on later taps.
     */
    private void savePic(View v) {
        if (dvdPopupWindow == null) {
            dvdPopupWindow = new DVDPopupWindow(this, this, "保存图片");
        }
        dvdPopupWindow.showPopupWindow(v);
    }

    @Override
    public void getExtraValues() {
        // Reads the image URL from the launching Intent's url extra.
        imgUrl = LocalSettingsUtil.getInstance().getStringPostFromIntent(getIntent(), "url");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.popupwindow_details);
        iv_feeddetail_tdcode = findChildView(R.id.iv_feeddetail_tdcode);
        loading_page = findViewById(R.id.loading_page);
        View btn_save = findViewById(R.id.btn_save);
        View btn_cancel = findViewById(R.id.btn_cancel);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initData() {
        loading_page.setVisibility(View.VISIBLE);//显示loading图片
        //加载图片
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(iv_feeddetail_tdcode.getController())
                .setUri(Uri.parse(imgUrl))
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {

                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // The overlay is hidden on failure too, so a broken URL leaves an empty
                        // image view rather than a lasting spinner.
                        loading_page.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        loading_page.setVisibility(View.GONE);
                    }
                }).build();


        iv_feeddetail_tdcode.setController(controller);
    }

    @NonNull
    @Override
    public <T extends View> T findChildView(int id) {
        // Unchecked cast: the view type the caller expects must match the layout.
        return (T) findViewById(id);
    }
}
