/*
 * Shows one image, loaded with Fresco from the url passed in the intent, and covers it with a
 * loading page until the image is set or the load fails. Cancel closes the screen. Save opens a
 * popup, and picking any entry in it downloads the same url. The url is read in getExtraValues and
 * used both by the image load in initData and by the download task, so both need it read first.
 */
package com.pririfen.seller.ui.activity;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.ui.view.DVDPopupWindow;
import com.pririfen.seller.util.DownloadTask;
import com.pririfen.seller.util.LocalUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ShowTDCodeActivity extends BranchNormalActivity implements DVDPopupWindow.IOnItemClickedListener {
    private SimpleDraweeView iv_feeddetail_tdcode;
    private View loading_page;
    private DVDPopupWindow dvdPopupWindow;
    private String imgUrl;
    /**
     * Created on the first save and reused afterwards; addContent runs only at creation, so the
     * task keeps the url held at that moment.
     */
    DownloadTask downloadTask;

    @Override
    protected void setListener() {
    }

    @Override
    public void onClick(@NonNull View clickView) {
        switch (clickView.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_save:
                savePic(clickView);
                break;
        }
    }

    @Override
    public boolean onItemClicked(int position, String itemTitle) {
        // Any popup entry triggers the save; position and title are not looked at.
        savePic();
        return true;
    }

    protected void savePic() {
        if (downloadTask == null) {
            downloadTask = new DownloadTask(getApplicationContext());
            downloadTask.addContent(imgUrl);
        }
        // A tap while a download is still running does nothing, so repeated saves do not start
        // parallel downloads.
        if (!downloadTask.isOnDownload()) downloadTask.exec();
    }

    /**
     * 保存图片
     */
    private void savePic(View view) {
        // The popup is built once and then shown anchored to whichever view was tapped.
        if (dvdPopupWindow == null) {
            dvdPopupWindow = new DVDPopupWindow(this, this, "保存图片");
        }
        dvdPopupWindow.showPopupWindow(view);
    }

    @Override
    public void getExtraValues() {
        imgUrl = LocalUtil.getStringPostFromIntent(getIntent(), "url");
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

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initData() {
        loading_page.setVisibility(View.VISIBLE);

        // Passing the view's old controller lets Fresco reuse it rather than build fresh state for
        // the view.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(imgUrl))
                .setOldController(iv_feeddetail_tdcode.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // Failure also hides the loading page, leaving the image area empty rather
                        // than covered.
                        loading_page.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable final ImageInfo imageInfo, @Nullable Animatable animatable) {
                        loading_page.setVisibility(View.GONE);
                    }

                })
                .build();
        iv_feeddetail_tdcode.setController(controller);
    }

    @NonNull
    @Override
    public <T extends View> T findChildView(int id) {
        // Unchecked cast: the view's type is not checked here, so a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }
}
