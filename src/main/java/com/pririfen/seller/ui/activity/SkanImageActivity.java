/*
 * Lets the user pick up to a given number of local images from a grid and returns them to the
 * caller. The limit and any preselected urls come from the intent. The image set loads
 * asynchronously, and the grid adapter is created only when it arrives. One selection list drives
 * the grid's check marks, the count badge and the preview label, and the browser screen can
 * replace it through its result. Completing with a selection returns result code 100 with the
 * list, while finish() returns 101.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.images.imageloader.LocalImageLoader;
import com.pririfen.seller.images.imageloader.LocalImageSet;
import com.pririfen.seller.images.imageloader.image.LocalImage;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.ui.adapter.SkanImageAdapter;
import com.pririfen.seller.ui.view.AutoCircleTextView;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.ToastCommom;

import java.util.ArrayList;
import java.util.List;
import com.pririfen.seller.adapter.ClickableItemAdapter;
import com.pririfen.seller.adapter.ItemViewHolder;

/**
 * 选择本地图片
 */
public class SkanImageActivity extends BranchWithTitleActivity {
    /**
     * Selection limit, replaced in initData from the IMAGE_COUNT extra with a default of 1.
     */
    public int imageCount = 1;
    /**
     * Current selection, read by the adapter callbacks, sent to the browser, and returned to the
     * caller.
     */
    @NonNull
    private ArrayList<LocalImage> selectedPaths = new ArrayList<>();
    private GridView imageGridView;
    private View tv_cancel;
    private View tv_preview;
    private View tv_complete;
    private AutoCircleTextView tv_complete_count;
    @Nullable
    private SkanImageAdapter skanImageAdapter;
    private LocalImageSet localImageSet;
    private ToastCommom toastCommom;

    @Override
    protected void setListener() {
        tv_cancel.setOnClickListener(this);
        tv_preview.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                onCancel();
                break;
            case R.id.tv_preview:
                // Preview browses only the selected images, starting from the first.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    showImageBrowse(0, selectedPaths);
                }
                break;
            case R.id.tv_complete:
                // Completing with nothing selected behaves like cancel and returns 101.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    onSelectsAndResult();
                } else {
                    onCancel();
                }
                break;
        }
    }

    private void onSelectsAndResult() {
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("IMAGE_SELECTED", selectedPaths);
        setResult(100, intent);
        // Calls super.finish() directly because this class's finish() would replace result 100
        // with 101.
        super.finish();
    }

    private void onCancel() {
        finish();
    }

    @Override
    public void finish() {
        // Any exit through this method reports cancellation with 101; only onSelectsAndResult
        // bypasses it.
        setResult(101);
        super.finish();
    }

    /**
     * Grid adapter callbacks. They read localImageSet and selectedPaths at call time, so they rely
     * on the image set having loaded before items appear.
     */
    @NonNull
    private ClickableItemAdapter.ItemListener adapterViewObserver = new ClickableItemAdapter.ItemListener() {
        @Override
        public boolean onItemAppear(ClickableItemAdapter adapter, @NonNull ItemViewHolder holder, int position) {
            LocalImage localImage = localImageSet.getLocalImage(position);
            View fl_checked = holder.findView(null, R.id.fl_checked);
            // Grid item views are reused, so each appearing item resets its check mark from the
            // selection. setSelected runs only when the mark differs.
            if (selectedPaths.contains(localImage)) {
                if (!fl_checked.isSelected()) fl_checked.setSelected(true);
            } else {
                if (fl_checked.isSelected()) fl_checked.setSelected(false);
            }
            return true;
        }

        @Override
        public void onItemChildClicked(@NonNull View view, ClickableItemAdapter adapter, int position) {
            switch (view.getId()) {
                case R.id.fl_checked:
                    LocalImage localImage = localImageSet.getLocalImage(position);
                    if (view.isSelected()) {
                        selectedPaths.remove(localImage);
                        showSelectedCount();
                        view.setSelected(false);
                    } else {
                        // Adding stops at the limit: with imageCount 3 and three selected, a
                        // fourth tap only shows the limit toast and leaves the item unchecked.
                        if (selectedPaths.size() < imageCount) {
                            selectedPaths.add(localImage);
                            showSelectedCount();
                            view.setSelected(true);
                        } else {
                            toastCommom.ToastShow(SkanImageActivity.this, "只能选择" + imageCount + "个");
                        }
                    }
                    // The preview label is dark while anything is selected and grey otherwise.
                    if (selectedPaths.size() > 0) {
                        ((TextView) tv_preview).setTextColor(0xff333333);
                    } else {
                        ((TextView) tv_preview).setTextColor(0xff999999);
                    }
                    break;
            }
        }

        @Override
        public void onItemClicked(ClickableItemAdapter adapter, ItemViewHolder holder, int position) {
            // Tapping an image opens the browser over the whole loaded set at that position.
            // Nothing happens while the set is missing or empty.
            List<LocalImage> localImagesOfAll = null;
            if (localImageSet != null) localImagesOfAll = localImageSet.getLocalImagesOfAll();
            if (localImagesOfAll != null && localImagesOfAll.size() > 0) {
                showImageBrowse(position, new ArrayList<LocalImage>(localImagesOfAll));
            }
        }
    };

    /**
     * 展示图片浏览页
     */
    public void showImageBrowse(int position, ArrayList<LocalImage> arrayList) {
        BLog.log("showImageBrowse...position:" + position);
        // The browser gets the list to page through, the start position, the current selection and
        // the limit, and returns its selection with result 100.
        Intent intent = new Intent(this, SkanNormalImageActivity.class);
        intent.putExtra(SkanNormalImageActivity.IMAGE_POSITION, position);
        intent.putParcelableArrayListExtra(SkanNormalImageActivity.IMAGE_BROWSE, arrayList);
        intent.putParcelableArrayListExtra(SkanNormalImageActivity.IMAGE_SELECTED, selectedPaths);
        intent.putExtra("IMAGE_COUNT", imageCount);
        // onActivityResult checks only the result code, not this request code.
        startActivityForResult(intent, 1000);
    }

    @NonNull
    @Override
    protected ViewGroup createRootLayout() {
        LinearLayout rootView = (LinearLayout) View.inflate(getBaseContext(), R.layout.activity_skan, null);
        View rl_titlebar = rootView.findViewById(R.id.rl_titlebar);
        // The cancel view lives in the root layout's title bar, so it is looked up there rather
        // than in the success view.
        tv_cancel = findChildView(rl_titlebar, R.id.tv_cancel);
        return rootView;
    }

    @Override
    protected View createSuccessView() {
        View imageView = View.inflate(getBaseContext(), R.layout.show_image_activity, null);
        imageGridView = imageView.findViewById(R.id.gv_goods);
        tv_complete_count = (AutoCircleTextView) findChildView(imageView, R.id.tv_complete_count);
        // setListener attaches listeners to these views, so it relies on this method having run
        // first.
        tv_complete = findChildView(imageView, R.id.tv_complete);
        tv_preview = findChildView(imageView, R.id.tv_preview);
        // Runs after tv_complete_count is bound, because showSelectedCount uses it.
        showSelectedCount();
        return imageView;
    }

    private void showSelectedCount() {
        if (selectedPaths != null && selectedPaths.size() > 0) {
            tv_complete_count.setVisibility(View.VISIBLE);
            int size = selectedPaths.size();
            tv_complete_count.setText(String.valueOf(size));
        } else {
            tv_complete_count.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        imageCount = getIntent().getIntExtra("IMAGE_COUNT", 1);
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("IMAGE_SELECTED");
        if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
            // Preselected urls become placeholder images with -1 in their other fields. They match
            // loaded images only through LocalImage equality, which contains and remove use.
            for (String url : stringArrayListExtra) {
                selectedPaths.add(new LocalImage(url, -1L, -1, -1, -1));
            }
        }
        final LocalImageLoader localImageLoader = LocalImageLoader.getSingleInstance(this);
        localImageLoader.load(new IReciveDataView<LocalImageSet>() {
            @Override
            public void onRecive(LocalImageSet data, int state) {
                // Arrives asynchronously. Until then there is no adapter and the grid stays empty.
                localImageSet = data;
                skanImageAdapter = new SkanImageAdapter(localImageLoader, localImageSet, adapterViewObserver, SkanImageActivity.this);
                imageGridView.setAdapter(skanImageAdapter);
            }
        });

        toastCommom = ToastCommom.createToastConfig();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        BLog.log("requestCode:" + requestCode + "||resultCode:" + resultCode);

        if (resultCode == 100) {//选择了图片,在浏览图片页回传回来了
            ArrayList<LocalImage> parcelableArrayListExtra = data.getParcelableArrayListExtra(SkanNormalImageActivity.IMAGE_SELECTED);
            // The browser's list replaces the selection rather than merging with it, so unmarks
            // made there carry back.
            selectedPaths.clear();
            if (parcelableArrayListExtra != null) {
                selectedPaths.addAll(parcelableArrayListExtra);
                // Refreshes the grid so visible check marks are redrawn from the new selection.
                skanImageAdapter.notifyDataSetChanged();
                showSelectedCount();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
