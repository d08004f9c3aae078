/*
 * Full-screen pager of images passed in by intent, with one ZoomableImageFragment per URL and an
 * "n/total" counter. When a TOP_ACTIVITY extra is present a delete button appears. Deleting
 * removes the current index from this screen's lists and from the static uploadResult, pImages and
 * imgUrls lists and the imgIndex counter of DVDCourseInfoActivity when the extra equals
 * "DVDCourseInfoActivity", or of DVDCourseEditActivity for any other value. Those static lists
 * must be index-aligned with the passed image list, since every lookup and removal uses the same
 * position. onCreate binds viewPager before loadImages uses it.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.activity.DVDCourseEditActivity;
import com.pririfen.seller.course.activity.DVDCourseInfoActivity;
import com.pririfen.seller.ui.dialog.ConfirmDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.fragment.ZoomableImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看界面.
 */
public class ZoomableImageActivity extends AppCompatActivity {

    /**
     * Intent extra keys: IMAGES is a string list, INDEX the starting page, TOP_ACTIVITY the name
     * that enables deletion and picks which course activity's static lists are edited, and the two
     * boolean flags are forwarded to every fragment.
     */
    public static final String IMAGES = "images";
    
    public static final String ISLONGCLICKSAVE = "isLongClickSave";

    public static final String INDEX = "index";
    public static final String TOP_ACTIVITY = "topActivity";
	public static final String ISALLSAVEIMG = "isAllSaveImg";

    private int currentIndex = 0;

    private ViewPager viewPager;
    
    private ZoomableImageAdapter pagerAdapter;
    
    private TextView pageNumText;
    
    /**
     * Filled with the same URLs as imageList, and this list object is handed to each fragment;
     * deletions keep it in step with imageList.
     */
    private List<String> imageUrlList = new ArrayList<String>();

    /**
     * The same list object the adapter holds, so removing from it changes the pager's count
     * directly.
     */
    private List<ZoomableImageFragment> fragments = new ArrayList<ZoomableImageFragment>();
    
    private ArrayList<String> imageList;

    private String sourceActivity;

    /**
     * Reset to the size before removal in deleteCurrentImage to tell whether the last page was the
     * one deleted.
     */
    private int imageCount;//图片总数

    private boolean longClickSave = false;
    
    private boolean saveAllImages =  false;

    /**
     * Removes the entry at the current page from imageList and the matching static lists before
     * touching the pager, and decrements imgIndex once per deletion. If nothing remains the screen
     * closes, leaving fragments and imageUrlList as they were.
     */
    private void deleteCurrentImage()
    {
        int index = viewPager.getCurrentItem();

        imageCount = imageList.size();//保存已删除前图片总数

        imageList.remove(index);
        if(sourceActivity.equals("DVDCourseInfoActivity"))
        {
            DVDCourseInfoActivity.uploadResult.remove(index);
            DVDCourseInfoActivity.pImages.remove(index);
            DVDCourseInfoActivity.imgIndex --;
            DVDCourseInfoActivity.imgUrls.remove(index);
        }
        else
        {
            DVDCourseEditActivity.uploadResult.remove(index);
            DVDCourseEditActivity.pImages.remove(index);
            DVDCourseEditActivity.imgIndex --;
            DVDCourseEditActivity.imgUrls.remove(index);
        }        
        if(imageList.size() == 0)
        {
            finish();
        }
        else
        {
            fragments.remove(index);
            imageUrlList.remove(index);
            // Takes effect because getItemPosition returns POSITION_NONE, which makes the pager
            // rebuild every page against the shortened list.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(index);
            // 删除图片后范围
            if (index == imageCount - 1) {
            	pageNumText.setText((index) + "/" + imageList.size());
            } else {
            	pageNumText.setText((index + 1) + "/" + imageList.size());
            }
        }
    }    
    
    /**
     * Deletion runs only from the OK button; cancel just closes the dialog.
     */
    private void confirmDelete(String content)
    {
        final ContentDialogParams contentDialogParams = new ContentDialogParams();
        contentDialogParams.setContent(content);
        contentDialogParams.setLeftText("取消");
        contentDialogParams.setRightText("确定");
        
        new ConfirmDialog(this, contentDialogParams) 
        {

            @Override
            public void cancelClickCallBack() 
            {
                this.dismiss();
            }

            @Override
            public void okClickCallBack() 
            {
                deleteCurrentImage();
                this.dismiss();
            }
            
        }.show();
    }

    /**
     * Reads every extra, blanks marked uploads, builds the fragments and pager, and installs the
     * counter and delete listeners; it finishes early when the list is null or empty.
     */
    protected void loadImages() {
        List<String> imgs = new ArrayList<String>();

        imageList = getIntent().getStringArrayListExtra(IMAGES);
        currentIndex = getIntent().getIntExtra(INDEX, 0);
        sourceActivity = getIntent().getStringExtra(TOP_ACTIVITY);
        longClickSave = getIntent().getBooleanExtra(ISLONGCLICKSAVE ,false);
        saveAllImages = getIntent().getBooleanExtra(ISALLSAVEIMG ,false);
        
        if(sourceActivity != null)
        {
            findViewById(R.id.iv_course_image_preview_delete).setVisibility(View.VISIBLE);

            // Reads uploadResult at each index of imageList, so uploadResult needs at least as
            // many entries. Remove then add at i keeps size and order, e.g. [a,b,c] with
            // uploadResult[1] == 5 becomes [a,"",c].
            for(int i = 0;i<imageList.size();i++)
            {
                //uploadResult为5时以空地址替换该图片
                if(sourceActivity.equals("DVDCourseInfoActivity"))
                {
                    if(DVDCourseInfoActivity.uploadResult.get(i) == 5)
                    {
                        imageList.remove(i);
                        imageList.add(i,"");
                    }
                }
                else
                {
                    if(DVDCourseEditActivity.uploadResult.get(i)==5)
                    {
                        imageList.remove(i);
                        imageList.add(i,"");
                    }
                }
            }
        }
        else
        {
            findViewById(R.id.iv_course_image_preview_delete).setVisibility(View.GONE);
        }
        if (CollectionUtils.isEmpty(imageList)) {
            this.finish();
            return;
        }

        imageCount = imageList.size();
        imageUrlList.addAll(imageList);
        for (String url : imageUrlList) {
            imgs.add(url);
            fragments.add(ZoomableImageFragment.newInstance(url,
            		longClickSave,saveAllImages,imageUrlList));
        }

        pagerAdapter = new ZoomableImageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();
        // Keeps every page alive off-screen, so swiping never recreates a fragment.
        viewPager.setOffscreenPageLimit(imageList.size());
        pageNumText = findViewById(R.id.tv_course_image_preview_num);
        // The counter is 1-based: INDEX 0 with 4 images shows "1/4".
        pageNumText.setText((currentIndex + 1) + "/" + imageList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                pageNumText.setText((position + 1) + "/" + imageList.size());
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
            
            
            @Override
            public void onPageScrollStateChanged(int arg0) { }
            
        });
        
        findViewById(R.id.iv_course_image_preview_delete).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v)
            {
                // Reads uploadResult at the current page; value 2 selects the still-uploading
                // warning text, and any other value selects the plain confirmation.
                if(sourceActivity.equals("DVDCourseInfoActivity"))
                {
                    if(DVDCourseInfoActivity.uploadResult.get(viewPager.getCurrentItem()) == 2)
                    {
                        confirmDelete("图片上传中，确定要删除吗？");
                    }
                    else
                    {
                        confirmDelete("确认删除图片吗？");
                    }
                }
                else
                {
                    if(DVDCourseEditActivity.uploadResult.get(viewPager.getCurrentItem()) == 2)
                    {
                        confirmDelete("图片上传中，确定要删除吗？");
                    }
                    else
                    {
                        confirmDelete("确认删除图片吗？");
                    }
                }
            }
        });
        // Jumps only when INDEX is below the fragment count; otherwise the pager stays on page 0
        // while the counter still shows INDEX+1.
        if(currentIndex<fragments.size())viewPager.setCurrentItem(currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_larger_image);
        viewPager = findViewById(R.id.vp_main);
        findViewById(R.id.tv_course_image_preview_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        loadImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages over the activity's own fragments list, passed in by reference.
     */
    private class ZoomableImageAdapter extends FragmentPagerAdapter {
        List<ZoomableImageFragment> fragments;

        public ZoomableImageAdapter(FragmentManager fm, List<ZoomableImageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Ids come from fragment identity rather than position, so after a deletion a shifted
         * fragment is not mistaken for the one that used to sit at that position.
         */
        @Override
        public long getItemId(int position) {
            return ZoomableImageActivity.this.fragments.get(position).hashCode();
        }
    }
}
