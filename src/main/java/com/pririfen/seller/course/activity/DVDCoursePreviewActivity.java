/*
 * Shows a full-screen, swipeable preview of the course images passed in the launching intent,
 * opening on the image whose position matches a requested one. onCreate reads the list, the IM
 * flag and the target position and finds the start index. initView then wires the pager, the page
 * counter and the back button. The pager adapter builds one preview fragment per image, each given
 * its chosen URL, the whole list and the IM flag.
 */
package com.pririfen.seller.course.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.message.DVDCourseImageShowMessage;
import com.pririfen.seller.course.constants.CourseExtras;
import com.pririfen.seller.course.fragment.DVDCoursePreViewFragment;
import com.pririfen.seller.im.base.layout.IMBaseImageLayout;
import com.pririfen.seller.ui.view.viewPager.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class DVDCoursePreviewActivity extends FragmentActivity implements View.OnClickListener {

    /**图片翻页*/
    private HackyViewPager viewPager;
    /**返回按钮*/
    private ImageView backButton;
    /**页码显示*/
    private TextView countView;
    /**当前要显示的位置*/
    private int currentIndex;
    /**传给预览Fragment的标志*/
    private boolean fromIm;
    /**展示数据*/
    private ArrayList<DVDCourseImageShowMessage> messages;
    /**进入的时候展示的图片*/
    private int targetPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_img_priview);
        // The list arrives as a Serializable extra; if it is missing, messages stays null and
        // initView leaves the pager without an adapter.
        messages = (ArrayList<DVDCourseImageShowMessage>) getIntent().getSerializableExtra(CourseExtras.courseImageListKey);
        // fromIm is false when the launcher omits the save-all extra.
        fromIm = getIntent().getBooleanExtra(IMBaseImageLayout.SHOW_SAVE_ALL_EXTRA, false);
        targetPosition = getIntent().getIntExtra(CourseExtras.courseImageListPositionKey, 0);
        // currentIndex becomes the last list index whose item position equals targetPosition, and
        // stays 0 if none match. For example, positions [3, 5, 7] with target 5 give index 1.
        if(messages!=null&&!messages.isEmpty()){
            for(int i=0; i<messages.size(); i++){
                if (targetPosition == messages.get(i).getPosition()) {
                    currentIndex = i;
                }
            }
        }
        initView();
    }

    /** 初始化CourseView */
    private void initView() {
        backButton = findViewById(R.id.iv_preview_title_back);
        backButton.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager_course_preview);
        countView = findViewById(R.id.tv_course_preview_count);
        if(messages!=null){
            ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager(), messages);
            viewPager.setAdapter(adapter);
            // The counter starts at page 1 of the adapter count and is rewritten by
            // onPageSelected, which turns the zero-based index into a one-based number; index 2
            // shows as 3.
            String ind = this.getString(R.string.viewpager_indicator, 1, viewPager.getAdapter().getCount());
            countView.setText(ind);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int arg0) {
                }
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                @Override
                public void onPageSelected(int arg0) {
                    String text = DVDCoursePreviewActivity.this.getString(R.string.viewpager_indicator, arg0+1, viewPager.getAdapter()
                            .getCount());
                    countView.setText(text);
                }
            });
            // Jumps to the index found in onCreate once the adapter and listener are in place.
            viewPager.setCurrentItem(currentIndex);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks from any other view do nothing.
        switch (v.getId()){
            case R.id.iv_preview_title_back:
                finish();
                break;
        }
    }

    /**
     * A fragment state pager that builds preview fragments on demand from the shared message list.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<DVDCourseImageShowMessage> messages;

        public ImagePagerAdapter(FragmentManager fm, List<DVDCourseImageShowMessage> messages) {
            super(fm);
            this.messages = messages;
        }

        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }
        @Override
        public Fragment getItem(int position) {
            DVDCourseImageShowMessage message = messages.get(position);
            String url = "";
            String courseId = "";
            String uuid = "";
            // The URL is the first non-null of the source, remote and thumb URIs; a null message
            // leaves url, courseId and uuid as empty strings.
            if (message != null){
                if (message.getSourceUri() != null){
                    url = message.getSourceUri();
                }else if (message.getRemoteUri() != null){
                    url = message.getRemoteUri();
                }else {
                    url = message.getThumbUri();
                }
                courseId = message.getCourseID();
                uuid = message.getUuID();
            }
            // Every fragment gets the full list and the activity's fromIm flag, not only its own
            // message.
            return DVDCoursePreViewFragment.newInstance(url, messages, fromIm, courseId, uuid);
        }
    }



}
