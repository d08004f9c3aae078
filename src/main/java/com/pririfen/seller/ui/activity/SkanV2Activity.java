/*
 * Shows a grid of device images and lets the user tick up to the limit given in IMAGE_MAX_SELECT,
 * starting from any paths passed in IMAGE_SELECTED. Once storage permission is granted, loadImages
 * builds the selection container and scans images in the background into the grid adapter. Ticks
 * edit the shared container and the count badge. Tapping an image or Preview opens
 * ImageBrowsV2Activity, whose result code 100 replaces the selection. Complete finishes with
 * result 100 and the chosen paths, while back, cancel or a refused permission finish with 101.
 */
package com.pririfen.seller.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.ValueCallback2;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ImageGridAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.media.ImagePathList;
import com.pririfen.seller.media.ImageScanTask;
import com.pririfen.seller.data.container.DataContainer;
import com.pririfen.seller.data.container.SimpleDataContainer;
import com.pririfen.seller.ui.view.AutoCircleTextView;
import com.pririfen.seller.util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 图片选择页;
 */
public class SkanV2Activity extends BnAbovePageActivity implements View.OnClickListener {

    public static final String IMAGE_MAX_SELECT = "image_max_select";
    public static final String IMAGE_SELECTED = "image_selected";

    /**
     * Created in loadImages, so it stays null until storage permission is granted; its getType()
     * value serves as the maximum number of selections.
     */
    private DataContainer<String> selectedImages;
    private ImageGridAdapter imageAdapter;
    private PermissionHelper permissionHelper = new PermissionHelper();
    private AutoCircleTextView selectedCountView;
    private View previewView;

    private void loadImages() {
        // Without the limit extra the limit is 0, so no new image can be ticked.
        selectedImages = SimpleDataContainer.of(
                getIntent().getStringArrayListExtra(IMAGE_SELECTED),
                getIntent().getIntExtra(IMAGE_MAX_SELECT, 0)
        );
        new ImageScanTask(getContentResolver(), new ValueCallback2<ImagePathList>() {
            @Override
            public void onValue(ImagePathList imagePathList) {
                DVDLog.logInfo("onReceive(ImageSet imageSet):" + imagePathList);
                // An empty or null scan result leaves the grid unchanged.
                if (imageAdapter != null && imagePathList != null && imagePathList.getCount() > 0) {
                    imageAdapter.setImagePaths(imagePathList.getPaths());
                    imageAdapter.notifyDataSetChanged();
                }
            }
        }).execute();
        // Runs straight away so preselected images appear in the badge before the scan finishes.
        updateSelectedCount();
    }

    private void updateSelectedCount() {
        // The badge is hidden when nothing is selected, and the Complete handler uses that
        // visibility as its check that something is selected.
        if (selectedImages != null && selectedImages.size() > 0) {
            selectedCountView.setVisibility(View.VISIBLE);
            selectedCountView.setText(String.valueOf(selectedImages.size()));
        } else {
            selectedCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createAboveView() {
        View view = inflateView(R.layout.layout_skan_titlebar);
        View titleBarView = view.findViewById(R.id.rl_titlebar);
        findView(titleBarView, R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public View createSuccessView() {
        View contentView = inflateView(R.layout.show_image_activity);
        GridView gridView = contentView.findViewById(R.id.gv_goods);
        selectedCountView = (AutoCircleTextView) findView(contentView, R.id.tv_complete_count);
        View completeView = findView(contentView, R.id.tv_complete);
        previewView = findView(contentView, R.id.tv_preview);
        completeView.setOnClickListener(this);
        previewView.setOnClickListener(this);

        imageAdapter = new ImageGridAdapter(this, new ImageClickListener());
        gridView.setAdapter(imageAdapter);
        return contentView;
    }

    @Override
    protected void initData() {
        if (permissionHelper.hasStoragePermission(this)) {
            loadImages();
        } else {
            // The rationale dialog appears only when the system says one should be shown; the
            // request with code 100 is made either way, and the answer arrives in
            // onRequestPermissionsResult.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionHelper.showConfirmDialog(getString(R.string.external_storage_permission_tip), this);
            }
            permissionHelper.requestStoragePermission(this, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DVDLog.logInfo("requestCode:" + requestCode + "||resultCode:" + resultCode);
        // Only the result code is checked, not the request code; an empty or missing returned list
        // keeps the current selection.
        if (resultCode == 100) {
            ArrayList<String> temp = data.getStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED);
            if ((temp != null) && (temp.size() > 0)) {
                // The returned list replaces the selection rather than being merged into it.
                selectedImages.clear();
                for (String imagePath : temp) {
                    selectedImages.add(imagePath);
                }
                imageAdapter.notifyDataSetChanged();
                updateSelectedCount();

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Result 101 tells the caller the picker was left without a choice.
        setResult(101);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_complete:
                if (selectedCountView.getVisibility() == View.VISIBLE) {
                    // 防止重复点击
                    v.setClickable(false);
                    Intent intent = new Intent();
                    if (selectedImages.size() > 0) {
                        // Copied into a new list so the result does not share the container's
                        // list.
                        intent.putExtra("com.pririfen.seller.OUTPUT_IMAGES", new ArrayList<>(selectedImages.getItems()));
                    }
                    setResult(100, intent);
                    finish();
                } else {
                    ToastUtils.showLong("请选择图片");
                }
                break;
            case R.id.tv_preview:
                // Preview browses only the selected images, starting at the first one.
                if (selectedImages != null && selectedImages.size() > 0) {
                    showImageBrowse(0, new ArrayList<>(selectedImages.getItems()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied permission counts as a refusal; an empty grant array, as happens when the
        // request is interrupted, is ignored.
        if (requestCode == 100 && grantResults.length > 0) {
            boolean allGrated = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGrated = false;
                    break;
                }
            }
            if (allGrated) {
                loadImages();
            } else {
                permissionHelper.showConfirmDialog(getString(R.string.external_storage_permission_forbidden_tip), this);
                // Confirming the refusal dialog leaves the page with result 101.
                permissionHelper.setConfirmListener(new PermissionHelper.ConfirmListener() {
                    @Override
                    public void onClick() {
                        SkanV2Activity.this.setResult(101);
                        SkanV2Activity.this.finish();
                    }
                });
            }
        }
    }

    public void showImageBrowse(int position, ArrayList<String> images) {
        DVDLog.logInfo("showImageBrowse...position:" + position);
        Intent intent = new Intent(this, ImageBrowsV2Activity.class);
        // Sends the limit and a copy of the current selection along with the browse list, so the
        // browser can change the selection; the request code is 1000.
        intent.putExtra(ImageBrowsV2Activity.IMAGE_MAX_SELECT, selectedImages.getType());
        intent.putExtra(ImageBrowsV2Activity.IMAGE_POSITION, position);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_BROWSE, images);
        intent.putStringArrayListExtra(ImageBrowsV2Activity.IMAGE_SELECTED, new ArrayList<>(selectedImages.getItems()));
        startActivityForResult(intent, 1000);
    }

    private class ImageClickListener implements ClickableItemAdapter.ItemListener {

        ImageClickListener() {
        }

        /**
         * Each time a cell appears, its tick mark is synced with the selection so a reused cell
         * does not show another image's state.
         */
        @Override
        public boolean onItemAppear(ClickableItemAdapter clickableItemAdapter, ItemViewHolder itemViewHolder, int i) {
            String content = imageAdapter.getImagePaths().get(i);
            View checked = itemViewHolder.findView(null, R.id.fl_checked);
            if (selectedImages.contains(content)) {
                if (!checked.isSelected()) {
                    checked.setSelected(true);
                }
            } else {
                if (checked.isSelected()) {
                    checked.setSelected(false);
                }
            }
            return false;
        }

        @Override
        public void onItemChildClicked(View itemView, ClickableItemAdapter clickableItemAdapter, int position) {
            // Only taps on the tick area change the selection.
            if (itemView.getId() == R.id.fl_checked) {
                String imagePath = imageAdapter.getImagePaths().get(position);
                if (itemView.isSelected()) {
                    // 取消选择
                    selectedImages.remove(imagePath);
                    updateSelectedCount();
                    itemView.setSelected(false);
                } else {
                    // Once the count reaches the limit, adding is refused with a toast; with a
                    // limit of 9, the tenth tick is rejected.
                    if (selectedImages.size() < selectedImages.getType()) {
                        selectedImages.add(imagePath);
                        updateSelectedCount();
                        itemView.setSelected(true);
                    } else {
                        ToastUtils.showLong("最多只能选择" + selectedImages.getType() + "张");
                    }
                }
                // The Preview text turns dark while anything is selected and grey otherwise; it is
                // updated only here, not after the browser returns.
                if (selectedImages.size() > 0) {
                    ((TextView) previewView).setTextColor(0xff333333);
                } else {
                    ((TextView) previewView).setTextColor(0xff999999);
                }
            }
        }

        /**
         * Tapping an image opens the browser over all scanned images, starting at that position.
         */
        @Override
        public void onItemClicked(ClickableItemAdapter clickableItemAdapter, ItemViewHolder holder, int pos) {
            List<String> imagePathList = imageAdapter.getImagePaths();
            if (imagePathList != null && imagePathList.size() > 0) {
                showImageBrowse(pos, new ArrayList<>(imagePathList));
            }
        }
    }

}
