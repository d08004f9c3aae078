/*
 * Pages through a list of image URLs and lets the user pick up to a limit of them, then hands the
 * picks back to the caller. The URL list, the current picks and the limit come from intent extras
 * in getExtraValues. The other base-class hooks build the root and pager views and wire the
 * clicks. onPageSelected sets the select mark from whether the shown URL is in selectedImages. The
 * select button adds or removes that URL, and updateSelectCount shows or hides the count badge.
 * The complete button returns the list with result code 100.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.adapter.PhotoPagerAdapter;
import com.pririfen.seller.ui.view.AutoCircleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowsV2Activity extends BranchWithTitleActivity implements ViewPager.OnPageChangeListener {
    /**
     * Extra keys a caller uses to pass in the URLs, the limit, the current picks and the start
     * page; IMAGE_SELECTED also carries the result back.
     */
    public static String IMAGE_BROWSE = "image_browse";
    public static String IMAGE_MAX_SELECT = "image_max_select";
    public static String IMAGE_SELECTED = "image_selected";

    public static String IMAGE_POSITION = "image_position";

    private View backupView;
    private View selectView;
    private List<String> imageUrls;
    private ViewPager viewPager;
    private AutoCircleTextView countView;
    private View completeView;
    private ArrayList<String> selectedImages;
    private int maxSelect;

    @Override
    public void getExtraValues() {
        super.getExtraValues();
        imageUrls = getIntent().getStringArrayListExtra(IMAGE_BROWSE);
        selectedImages = getIntent().getStringArrayListExtra(IMAGE_SELECTED);
        maxSelect = getIntent().getIntExtra(IMAGE_MAX_SELECT, 0);
    }

    @Override
    protected ViewGroup createRootLayout() {
        LinearLayout rootLayout = (LinearLayout) View.inflate(getBaseContext(), R.layout.activity_skan_imagebrows, null);
        backupView = findChildView(rootLayout, R.id.fl_backup);
        selectView = findChildView(rootLayout, R.id.fl_select);
        // The mark starts checked; the first onPageSelected call sets it to match the shown image.
        selectView.setSelected(true);
        return rootLayout;
    }

    PhotoPagerAdapter adapter;

    @Override
    protected View createSuccessView() {
        View successRootView = View.inflate(this, R.layout.layout_skan_imagebrows, null);
        viewPager = (ViewPager) findChildView(successRootView, R.id.vp_images);
        countView = (AutoCircleTextView) findChildView(successRootView, R.id.tv_complete_count);
        completeView = findChildView(successRootView, R.id.tv_complete);
        // The adapter gets the same list that onClick and onPageSelected index with the pager
        // position, so a position maps straight to a URL.
        adapter = new PhotoPagerAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        updateSelectCount();
        return successRootView;
    }

    private void updateSelectCount() {
        // The badge is hidden when the pick list is null or empty and otherwise shows its size,
        // for example "2" after two picks.
        if (selectedImages != null && selectedImages.size() > 0) {
            countView.setVisibility(View.VISIBLE);
            int count = selectedImages.size();
            countView.setText(String.valueOf(count));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        backupView.setOnClickListener(this);
        selectView.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        completeView.setOnClickListener(this);
        // The listener is registered before the jump, so a non-zero start position fires
        // onPageSelected and syncs the select mark. Position 0 does not fire it, so it is synced
        // directly.
        int position = getIntent().getIntExtra(IMAGE_POSITION, 0);
        viewPager.setCurrentItem(position);
        if (position == 0 && imageUrls != null && !imageUrls.isEmpty()) {
            onPageSelected(0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fl_backup:
                finish();
                break;
            case R.id.fl_select:
                if (viewPager != null) {
                    int currentItem = viewPager.getCurrentItem();
                    String imageUrl = imageUrls.get(currentItem);
                    // Membership and removal use String equality, so one tap on an already picked
                    // image removes its URL.
                    if (selectedImages.contains(imageUrl)) {
                        selectedImages.remove(imageUrl);
                        selectView.setSelected(false);
                    } else {
                        // An add happens only while the size is below the limit; with maxSelect 3
                        // and three picks, a fourth tap shows the toast. The limit defaults to 0
                        // when the extra is absent, so no add can happen then.
                        if (selectedImages.size() < maxSelect) {
                            selectedImages.add(imageUrl);
                            selectView.setSelected(true);
                        } else {
                            ToastUtils.showLong("最多只能选择" + maxSelect + "张");
                        }
                    }
                    updateSelectCount();
                }
                break;
            case R.id.tv_complete:
                // The launching intent is reused, so the caller also gets back the extras it sent
                // in.
                Intent intent = getIntent();
                intent.putStringArrayListExtra(IMAGE_SELECTED, selectedImages);
                setResult(100, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (imageUrls != null) {
            String url = imageUrls.get(position);
            if (selectedImages.contains(url)) {
                selectView.setSelected(true);
            } else {
                selectView.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
