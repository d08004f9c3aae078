/*
 * Pages through a list of images and lets the user mark or unmark the shown one within a limit,
 * then returns the marks. The list, current selection, start position and limit come from the
 * intent in getExtraValues. That must run before createSuccessView builds the pager adapter from
 * the list. A select marker follows the current page through onPageSelected, and a badge shows how
 * many are marked. Completing returns the selection with result 100 under the key it arrived with.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.pririfen.seller.ui.adapter.SkanNormalImagesAdapter;
import com.pririfen.seller.ui.view.AutoCircleTextView;
import com.pririfen.seller.util.ToastCommom;

import java.util.ArrayList;

public class SkanNormalImageActivity extends BranchWithTitleActivity implements ViewPager.OnPageChangeListener {
    private ViewPager vp_images;
    /**
     * Images to page through, as given by the caller; the pager adapter and the select toggle
     * index into it.
     */
    @Nullable
    private ArrayList<LocalImage> showList;
    /**
     * Marked images, edited in place and sent back on completion.
     */
    @Nullable
    private ArrayList<LocalImage> selectList;
    private AutoCircleTextView tv_complete_count;
    private View tv_complete;
    public int imageCount = 1;
    @Nullable
    private SkanNormalImagesAdapter skanNormalImagesAdapter;
    /**
     * Extra keys shared with SkanImageActivity, which fills them when it starts this screen and
     * reads IMAGE_SELECTED back from the result.
     */
    @NonNull
    public static String IMAGE_BROWSE = "image_browse";
    @NonNull
    public static String IMAGE_SELECTED = "image_selected";
    @NonNull
    public static String IMAGE_POSITION = "image_position";
    private View fl_select;
    private View fl_backup;

    @Override
    protected void setListener() {
        fl_backup.setOnClickListener(this);
        fl_select.setOnClickListener(this);
        vp_images.addOnPageChangeListener(this);
        tv_complete.setOnClickListener(this);

        // The page listener is added before the jump to the requested page, and the shown page
        // is then synced directly, since a jump to the page already shown fires no callback.
        // The default position is 0.
        int intExtra = getIntent().getIntExtra(IMAGE_POSITION, 0);
        vp_images.setCurrentItem(intExtra);
        // The sync is skipped for an empty list, since onPageSelected would index into it.
        if (showList != null && !showList.isEmpty()) {
            onPageSelected(vp_images.getCurrentItem());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The marker shows as set when the newly shown image is already selected.
        if (showList != null) {
            LocalImage localImage = showList.get(position);
            if (selectList.contains(localImage)) {
                fl_select.setSelected(true);
            } else {
                fl_select.setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void getExtraValues() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showList = extras.getParcelableArrayList(IMAGE_BROWSE);
            selectList = extras.getParcelableArrayList(IMAGE_SELECTED);
            // A missing selection becomes an empty list, so later contains, add and size calls
            // have a list to use.
            if (selectList == null) selectList = new ArrayList<>();
            // Uses the same literal key as SkanImageActivity; the default limit is 1.
            imageCount = extras.getInt("IMAGE_COUNT", 1);
        }
    }

    @Override
    protected void initData() {

    }

    @NonNull
    @Override
    protected ViewGroup createRootLayout() {
        LinearLayout rootView = (LinearLayout) View.inflate(getBaseContext(), R.layout.activity_skan_imagebrows, null);
        fl_select = findChildView(rootView, R.id.fl_select);
        fl_backup = findChildView(rootView, R.id.fl_backup);
        return rootView;
    }

    @Override
    protected View createSuccessView() {
        View imageView = View.inflate(this, R.layout.layout_skan_imagebrows, null);
        vp_images = (ViewPager) findChildView(imageView, R.id.vp_images);
        tv_complete_count = (AutoCircleTextView) findChildView(imageView, R.id.tv_complete_count);
        tv_complete = findChildView(imageView, R.id.tv_complete);
        skanNormalImagesAdapter = new SkanNormalImagesAdapter(this, showList);
        vp_images.setAdapter(skanNormalImagesAdapter);
        showSelectedCount();
        return imageView;
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fl_backup:
                // Back closes without setting a result here.
                finish();
                break;
            case R.id.fl_select:
                if (vp_images != null) {
                    int currentItem = vp_images.getCurrentItem();
                    // Toggles the image on the current page. An unmarked image is added only while
                    // below the limit: with a limit of 1 and one already marked, a second mark
                    // shows the toast instead.
                    LocalImage localImage = showList.get(currentItem);
                    if (selectList.contains(localImage)) {
                        selectList.remove(localImage);
                        fl_select.setSelected(false);
                    } else {
                        if (selectList.size() < imageCount) {
                            selectList.add(localImage);
                            fl_select.setSelected(true);
                        } else {
                            ToastCommom.createToastConfig().ToastShow(SkanNormalImageActivity.this, null, "最多只能选择" + imageCount + "张");
                        }
                    }
                    // Runs after either branch, so the badge also updates after a removal.
                    showSelectedCount();
                }
                break;
            case R.id.tv_complete:
                // Reuses the incoming intent as the result, so IMAGE_SELECTED is overwritten with
                // the edited list.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra(IMAGE_SELECTED, selectList);
                setResult(100, intent);
                finish();
                break;
        }
    }

    private void showSelectedCount() {
        // The badge is hidden at zero and otherwise shows the count.
        if (selectList != null && selectList.size() > 0) {
            tv_complete_count.setVisibility(View.VISIBLE);
            int size = selectList.size();
            tv_complete_count.setText(String.valueOf(size));
        } else {
            tv_complete_count.setVisibility(View.GONE);
        }
    }
}
