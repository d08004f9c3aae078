/*
 * Shows a swipeable gallery of image URLs passed in as a FeedLargeImagesContainer, with a
 * "current/total" title that follows the page. createSuccessView inflates the layout and binds the
 * title text, pager and indicator. initData then reads the container from the intent extra and
 * hands it to dataToView, which depends on those views already being bound. A long press on an
 * image opens a bottom sheet that saves either the current image or all of them through
 * FileDownLoad.
 */
package com.pririfen.seller.feed;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.download.FileDownLoad;
import com.pririfen.seller.httpV3.download.ImagesDownloadListener;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.ui.activity.BnAbovePageActivity;
import com.pririfen.seller.ui.adapter.LargeImagesV2PagerAdapter;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.util.templibrary.Window.BnDialogGenerator;
import com.pririfen.seller.util.templibrary.Window.bndialog.OnBnDialogViewClickListener;

import java.util.List;

import viewpagerindicator.CirclePageIndicator;

public class FeedLargeImagesActivity extends BnAbovePageActivity {

    private TextView textView;
    private ViewPager viewPager;
    private LargeImagesV2PagerAdapter adapter;
    private CirclePageIndicator indicator;

    @Override
    public View createSuccessView() {
        View title;
        View view = View.inflate(getApplicationContext(), R.layout.layout_largeimages_browse, null);
        View backUpView;
        title = view.findViewById(R.id.title_default);
        backUpView = title.findViewById(R.id.sdv_titlebar_backup);
        textView = view.findViewById(R.id.tv_titlebar_title);
        viewPager = view.findViewById(R.id.vp_largeimages);
        indicator = view.findViewById(R.id.indicator);
        // The back button in the default title bar closes this screen.
        backUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return view;
    }

    private void showSavePicWindow(View view) {
        View popViwe = LayoutInflater.from(this).inflate(R.layout.pop_save_pic, null);
        // The "save all" label counts the adapter's pages, so three images read "保存全部3张图片".
        ViewUtil.setTextViewText(popViwe, R.id.tv_save_pic_all, "保存全部" + adapter.getCount() + "张图片");
        BnDialogGenerator.createBottomDialog(this, popViwe, new OnBnDialogViewClickListener() {
            @Override
            public boolean onClick(@NonNull View view) {
                switch (view.getId()) {
                    case R.id.fl_save_pic_single:
                        savePic(false);
                        break;
                    case R.id.fl_save_pic_all:
                        savePic(true);
                        break;
                    // Cancel takes no action of its own.
                    case R.id.fl_cancel:

                        break;

                }
                return true;
            }
        }, new int[]{R.id.fl_save_pic_all, R.id.fl_save_pic_single, R.id.fl_cancel}).show();
    }

    private void savePic(boolean isAll) {
        // The URLs come from the container the adapter was built with, returned as a list.
        List<String> list = adapter.getImagesContainer().toList();
        if (DVDCollections.isEmpty(list)) return;
        if (isAll) {
            FileDownLoad.downloadImageList(list, new ImagesDownloadListener());
        } else {
            // Saves only the visible image by indexing the URL list with the pager's current
            // position.
            FileDownLoad.downloadImage(list.get(viewPager.getCurrentItem()), new ImagesDownloadListener());
        }

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        FeedLargeImagesContainer mFeedLargeImagesContainer = (FeedLargeImagesContainer) intent.getSerializableExtra(FeedLargeImagesContainer.EXTRA_NAME);
        // Without a container in the intent, dataToView is skipped and the pager stays empty.
        if (mFeedLargeImagesContainer == null) return;
        dataToView(mFeedLargeImagesContainer);
    }

    private void dataToView(@NonNull final IDataContainer<String> container) {
        // Positions are zero-based, so the title shows curIndex + 1: index 0 of 4 images reads
        // "1/4".
        setTitle(container.getCurIndex() + 1, container.size());
        adapter = new LargeImagesV2PagerAdapter(this, container, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSavePicWindow(v);
                return true;
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(container.getCurIndex());
        // With a single image the dots are hidden with INVISIBLE rather than GONE, so the
        // indicator keeps its layout space.
        if (container.size() > 1) {
            indicator.setViewPager(viewPager);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
        // The title follows page selections reported through the indicator's listener rather than
        // one set on the pager.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTitle(position + 1, container.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setTitle(int cur, int total) {
        String title = cur + "/" + total;
        textView.setText(title);
    }


}
