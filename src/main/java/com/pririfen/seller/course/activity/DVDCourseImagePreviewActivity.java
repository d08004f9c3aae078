/*
 * Shows a course's images in a full-screen pager, and deleting an image also changes the static
 * image state of whichever screen launched it. loadImages reads the URLs, the start index and the
 * launcher name from the intent, blanks entries whose upload state is 5, and builds the adapter
 * that initView then attaches to the pager. Deleting removes the same position from this list and
 * from the launcher's uploadResult, pImages and imgUrls lists and decrements its imgIndex, keeping
 * all of them index-aligned. The pager is then rebuilt, or the screen closes when no image is
 * left.
 */
package com.pririfen.seller.course.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.adapter.PhotoPagerAdapter;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;

import java.util.ArrayList;

public class DVDCourseImagePreviewActivity extends BaseActivity {

    public static final String INDEX = "index";
    public static final String IMAGES = "images";
    /**
     * Launcher name: exactly "DVDCourseInfoActivity" selects that class's static lists, and any
     * other value selects DVDCourseEditActivity's.
     */
    public static final String TOP_ACTIVITY = "topActivity";
    private ViewPager viewPager;
    private TextView pageNumText;
    private PhotoPagerAdapter pagerAdapter;
    private int currentIndex;
    private int imageCount;
    private ArrayList<String> imageUrls;
    private String topActivityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_img_preview);
        // Order matters: loadImages must fill imageUrls, currentIndex and pagerAdapter before
        // initView reads them.
        loadImages();
        initView();
    }

    private void initView() {
        pageNumText = findViewById(R.id.tv_course_image_preview_num);
        // The page label counts from one, so index 0 of 3 images shows 1/3.
        pageNumText.setText((currentIndex + 1) + "/" + imageUrls.size());
        findViewById(R.id.iv_course_image_preview_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // upload state 2: the image is still being uploaded
                if (topActivityName.equals("DVDCourseInfoActivity")) {
                    // Uses the page now on screen, not currentIndex, because the user may have
                    // swiped.
                    if (DVDCourseInfoActivity.uploadResult.get(viewPager.getCurrentItem()) == 2) {
                        showDeleteConfirm("图片上传中，确定要删除吗？");
                    } else {
                        showDeleteConfirm("确认删除图片吗？");
                    }
                } else {
                    if (DVDCourseEditActivity.uploadResult.get(viewPager.getCurrentItem()) == 2) {
                        showDeleteConfirm("图片上传中，确定要删除吗？");
                    } else {
                        showDeleteConfirm("确认删除图片吗？");
                    }
                }
            }
        });
        findViewById(R.id.tv_course_image_preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager = findViewById(R.id.vp_course_image_preview);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        // ViewPager raises a limit below 1 to 1, so the neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageNumText.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void deleteCurrentImage() {
        int index = viewPager.getCurrentItem();
        // Size before removal, used below to detect that the last page was deleted.
        imageCount = imageUrls.size();
        imageUrls.remove(index);
        if (topActivityName.equals("DVDCourseInfoActivity")) {
            DVDCourseInfoActivity.uploadResult.remove(index);
            DVDCourseInfoActivity.pImages.remove(index);
            DVDCourseInfoActivity.imgIndex--;
            DVDCourseInfoActivity.imgUrls.remove(index);
        } else {
            DVDCourseEditActivity.uploadResult.remove(index);
            DVDCourseEditActivity.pImages.remove(index);
            DVDCourseEditActivity.imgIndex--;
            DVDCourseEditActivity.imgUrls.remove(index);
        }

        // Deleting the only image closes the preview.
        if (imageUrls.size() == 0) {
            finish();
        } else {
            // A fresh adapter replaces the old one so that the pager drops the removed page.
            pagerAdapter = new PhotoPagerAdapter(DVDCourseImagePreviewActivity.this, imageUrls);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(index);
            // After the last page is deleted the pager settles on the new last item: with 3
            // images, deleting index 2 shows 2/2, and deleting index 0 shows 1/2.
            if (index == imageCount - 1) {
                pageNumText.setText(index + "/" + imageUrls.size() );
            } else {
                pageNumText.setText((index + 1) + "/" + imageUrls.size() );
            }
        }
    }

    private void loadImages() {
        imageUrls = getIntent().getStringArrayListExtra(IMAGES);
        imageCount = imageUrls.size();
        currentIndex = getIntent().getIntExtra(INDEX, 0);
        topActivityName = getIntent().getStringExtra(TOP_ACTIVITY);
        // upload state 5: the image is replaced by an empty entry
        for (int i = 0; i < imageUrls.size(); i++) {
            if (topActivityName.equals("DVDCourseInfoActivity")) {
                if (DVDCourseInfoActivity.uploadResult.get(i) == 5) {
                    imageUrls.remove(i);
                    // Removing and reinserting at i keeps the list size, so positions still match
                    // the launcher's uploadResult.
                    imageUrls.add(i, "");
                }
            } else {
                if (DVDCourseEditActivity.uploadResult.get(i) == 5) {
                    imageUrls.remove(i);
                    imageUrls.add(i, "");
                }
            }
        }
        if (imageUrls.size() > 0) {
            pagerAdapter = new PhotoPagerAdapter(DVDCourseImagePreviewActivity.this, imageUrls);
        } else {
            // With an empty list the screen finishes, but initView still runs after this method
            // returns.
            finish();
        }
    }

    private void showDeleteConfirm(String content) {
        ContentDialogParams contentDialogParams = new ContentDialogParams();
        contentDialogParams.setContent(content);
        contentDialogParams.setLeftText("取消");
        contentDialogParams.setRightText("确定");
        new ConfirmDialog(DVDCourseImagePreviewActivity.this, contentDialogParams) {
            @Override
            public void cancelClickCallBack() {
                dismiss();
            }

            @Override
            public void okClickCallBack() {
                // The delete runs before dismiss and may finish the activity when the last image
                // is removed.
                deleteCurrentImage();
                dismiss();
            }
        }.show();
    }
}
