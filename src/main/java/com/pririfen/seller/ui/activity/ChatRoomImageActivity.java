/*
 * Shows a swipeable preview of chat images passed in through the launching intent's bundle,
 * starting at the image whose stored position matches the requested one. onCreate reads the list
 * and resolves that start index, then initView attaches a pager adapter that builds one preview
 * fragment per image and keeps a "current of total" indicator text in step with page changes.
 * onClick finishes the activity for the title-bar back view.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.ImageUrlBean;
import com.pririfen.seller.ui.fragment.lesson.ChatImagePreViewFragment;
import com.pririfen.seller.ui.view.viewPager.HackyViewPager;

import java.util.List;

public class ChatRoomImageActivity extends FragmentActivity implements View.OnClickListener{
    @Nullable
    private List<ImageUrlBean> imageUrlBeanList;
    /**
     * Index into imageUrlBeanList of the image to open first; stays 0 when no entry matches.
     */
    private int currentPosition;
    private HackyViewPager mHackyViewPager;
    private TextView mTabTextView;
    private boolean isShow = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_priview);

        Bundle bundle = getIntent().getBundleExtra("imgeBundle");
        int position = bundle.getInt("position");
        imageUrlBeanList = (List<ImageUrlBean>) bundle.getSerializable("imageInfors");
        // Scans every entry, so if several share the requested position the last one wins; e.g.
        // position 5 with stored positions [3, 5, 7] gives index 1.
        for(int i = 0;i < imageUrlBeanList.size();i++){
            if(position == imageUrlBeanList.get(i).getPosition()){
                currentPosition = i;
            }
        }
        initView();
    }


    private void initView() {
        mHackyViewPager = findViewById(R.id.id_chat_image_preview_viewpager);
        mTabTextView = findViewById(R.id.id_chat_preview_tab);
        if(imageUrlBeanList != null){
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrlBeanList);
            mHackyViewPager.setAdapter(mAdapter);
            // Starts at 1; the listener below corrects it if the pager opens on another page.
            String text = getString(R.string.viewpager_indicator, 1, mHackyViewPager.getAdapter().getCount());
            mTabTextView.setText(text);
            mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // nothing
                }

                @Override
                public void onPageSelected(int position) {
                    // Pager positions are zero-based, so page 0 of 3 reads as 1 of 3.
                    String text = getString(R.string.viewpager_indicator, position + 1, mHackyViewPager.getAdapter().getCount());
                    mTabTextView.setText(text);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // nothing
                }
            });
            // Called after the listener is set, so a non-zero start index fires onPageSelected and
            // updates the indicator.
            mHackyViewPager.setCurrentItem(currentPosition);
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.id_img_preview_titlebar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Creates preview fragments on demand; fragments for pages far from the current one are
     * destroyed with their state saved.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<ImageUrlBean> imageUrlBeanList;

        public ImagePagerAdapter(FragmentManager fm, List<ImageUrlBean> fileList) {
            super(fm);
            this.imageUrlBeanList = fileList;
        }

        @Override
        public int getCount() {
            return imageUrlBeanList == null ? 0 : imageUrlBeanList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Uses rUrl when non-null and non-empty, otherwise tUrl under the same test, otherwise
            // an empty string; the full list is passed along too.
            return ChatImagePreViewFragment.newInstance(imageUrlBeanList.get(position).getrUrl() != null
                    && !imageUrlBeanList.get(position).getrUrl().equals("") ? imageUrlBeanList.get(position).getrUrl() : (
                    imageUrlBeanList.get(position).gettUrl() != null && !imageUrlBeanList.get(position).gettUrl().equals("") ?
                    imageUrlBeanList.get(position).gettUrl() : ""),imageUrlBeanList);
        }
    }
}
