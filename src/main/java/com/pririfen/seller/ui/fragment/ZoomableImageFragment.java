/*
 * Full-screen image viewer fragment: it inflates its layout once, loads the image at imageUrl
 * through ImageLoader, and on success sets the zoom limits of the view from the screen width. A
 * single tap finishes the host activity. When long press is enabled, a popup offers saving the
 * current image and, if showExtraMenu is set, saving every URL in imageUrls, with a loading dialog
 * shown while downloads run. All settings come from newInstance, which writes them into fields, so
 * they must be set before the view is created.
 */
package com.pririfen.seller.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririfen.common.dvduikit.ProgressDesign;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ImageLoader;
import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.download.DownloadHelper;
import com.pririfen.seller.httpV3.download.DownloadException;
import com.pririfen.seller.httpV3.download.DownloadTask;
import com.pririfen.seller.httpV3.download.DownloadTask2;
import com.pririfen.seller.httpV3.download.ImageDownloadListener;
import com.pririfen.seller.httpV3.download.TaskCallback;
import com.pririfen.seller.material.SharePopupWindow;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.ui.view.subscaleview.ImageSource;
import com.pririfen.seller.ui.view.subscaleview.ImageViewState;
import com.pririfen.seller.ui.view.subscaleview.SubsamplingScaleImageView;

import java.util.List;

public class ZoomableImageFragment extends Fragment {
    private SubsamplingScaleImageView imageView;
    private ProgressDesign progressBar;
    private View rootView;
    private String imageUrl = "";
    private LoadingDialog loadingDialog;
    /**
     * Filled by loadImage before the load starts and read by applyBitmapScale; zero until then.
     */
    private int screenWidth = 0;
    private boolean showExtraMenu = false;
    private List<String> imageUrls;
    private boolean longPressEnabled = true;

    public ZoomableImageFragment() {
    }

    private boolean isValidImageUrl(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }
        ToastUtils.showShort("图片地址有误");
        return false;
    }

    /**
     * Copies the four values into fields read later by onCreateView and the long-press menu;
     * urlList is used only by the save-all action.
     */
    public static ZoomableImageFragment newInstance(String imageUrl, boolean longPressEnabled, boolean showExtraMenu, List<String> urlList) {
        ZoomableImageFragment fragment = new ZoomableImageFragment();
        fragment.imageUrl = imageUrl;
        fragment.showExtraMenu = showExtraMenu;
        fragment.longPressEnabled = longPressEnabled;
        fragment.imageUrls = urlList;
        return fragment;
    }

    /**
     * Does nothing until both the view and the bitmap exist.
     */
    private void applyBitmapScale(Bitmap bitmap) {
        if (imageView == null || bitmap == null) return;

        int bitmapW = bitmap.getWidth();
        ImageSource imageSource = ImageSource.bitmap(bitmap);

        imageView.setMinimumScaleType(3);
        // 按屏幕宽度计算缩放比例
        float scaleFactor = (float) screenWidth / bitmapW;

        // With a screen of 1080 and a bitmap of 540 the factor is 2.0, giving min 2, max 10 and
        // double-tap 5; a 100-pixel-wide bitmap gives 10.8, so the else branch sets min to 1 and
        // max to 216 and leaves double-tap zoom unchanged.
        if (scaleFactor < 5) {
            imageView.setMinScale(scaleFactor);
            imageView.setMaxScale(5 * scaleFactor);
            imageView.setDoubleTapZoomScale(2.5f * scaleFactor);
        } else {
            imageView.setMinScale(1f);
            imageView.setMaxScale(20f * scaleFactor);
        }


        imageView.setImage(imageSource, new ImageViewState(0, new PointF(0, 0), 0));

    }

    /**
     * Runs once from onCreateView; the dialog and views must exist before loadImage, which sets
     * the click handler on imageView and starts the load.
     */
    protected void initViews(View view) {
        loadingDialog = new LoadingDialog(getActivity());
        imageView = view.findViewById(R.id.iv_main);
        progressBar = view.findViewById(R.id.pb_loading);
        loadImage();

        // The long-press menu is set up only when enabled; with it off, only the single-tap close
        // applies.
        if (longPressEnabled) {
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // 长按弹出保存图片菜单
                    if (TextUtils.isEmpty(imageUrl)) {
                        // An empty URL or a fragment with no context shows no menu.
                        return false;
                    }

                    if (getContext() == null) {
                        return false;
                    }
                    SharePopupWindow popupWindow = new SharePopupWindow(getContext());
                    // The save-all button is added only when showExtraMenu was passed to
                    // newInstance.
                    if (showExtraMenu) {
                        popupWindow.showSaveAllButton();
                    }
                    popupWindow.setListener(new SharePopupWindow.PopupActionListener() {
                        @Override
                        public void onDismissed() {
                        }

                        @Override
                        public void onSavePic() {
                            // Checks imageUrl before downloading; the loading dialog is shown when
                            // the download starts and dismissed on success or failure.
                            if (!isValidImageUrl(imageUrl)) return;
                            DownloadHelper.saveImageToAlbum(imageUrl, new ImageDownloadListener() {
                                @Override
                                public void onFileDownloadStart() {
                                    super.onFileDownloadStart();
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                }

                                @Override
                                public void onFileDownloadSuccess(DownloadTask[] tasks) {
                                    super.onFileDownloadSuccess(tasks);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFileDownloadFailed(DownloadException exception) {
                                    super.onFileDownloadFailed(exception);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }

                            });
                        }

                        @Override
                        public void onSaveAll() {
                            // Only the current imageUrl is checked; the whole imageUrls list is
                            // then passed for download. The dialog closes on success through the
                            // listener and on failure through onTaskFailListener of the
                            // TaskCallback.
                            if (!isValidImageUrl(imageUrl)) return;
                            DownloadHelper.downloadFileListWithPermission(imageUrls, new ImageDownloadListener() {
                                @Override
                                public void onFileDownloadStart() {
                                    super.onFileDownloadStart();
                                    if (loadingDialog != null) {
                                        loadingDialog.show();
                                    }
                                }

                                @Override
                                public void onFileDownloadSuccess(DownloadTask[] tasks) {
                                    super.onFileDownloadSuccess(tasks);
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }

                            }, new TaskCallback() {
                                @Override
                                public void onTaskCreated(DownloadTask2 downloadTask2) {

                                }

                                @Override
                                public void onTaskFailListener() {
                                    loadingDialog.dismiss();
                                }

                            });
                        }
                    });
                    popupWindow.togglePopup(view);

                    // Every path returns false, leaving the long press unconsumed.
                    return false;
                }
            });
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and set up only on the first call; later calls reuse rootView, so
        // listeners and the load are not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_view_larger_image, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    protected void loadImage() {
        // Read here so applyBitmapScale has the screen width when the bitmap arrives.
        screenWidth = ScreenUtils.getWidthPixels();
        // 单击关闭页面
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close runs only while an activity exists and is not already finishing; any
                // exception from it is swallowed.
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }

                } catch (Exception ignore) {
                }
            }
        });
        if (TextUtils.isEmpty(imageUrl)) return;
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://") && !imageUrl.contains("://")) {
            if (imageUrl.startsWith("/")) {
                imageUrl = imageUrl.substring(1);
            }
            imageUrl = "file:///" + imageUrl;
        }
        // Loading is asynchronous; results arrive in ImageLoadCallback.
        ImageLoader.loadUri(imageView.getContext(), TextUtils.isEmpty(imageUrl) ? null : Uri.parse(imageUrl), new ImageLoadCallback());
    }

    /**
     * Shows the progress bar while loading and hands a successful bitmap to applyBitmapScale; on
     * error the bar is hidden and no image is set.
     */
    class ImageLoadCallback implements ImageLoader.LoadCallback {

        @Override
        public void onStart(String s) {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(Bitmap bitmap, String s) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            applyBitmapScale(bitmap);
        }

        @Override
        public void onError(Exception e, String s) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
