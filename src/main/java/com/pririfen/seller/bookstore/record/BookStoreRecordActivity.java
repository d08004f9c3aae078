/*
 * Lets a user write a record for a bookstore activity, with text and up to 9 images, and then
 * publish it or keep it as a per-user draft. An ImageUploadPresenter owns the image path list and
 * upload states, and ImageGridAdapter shows that list as a grid with an add tile. The publish
 * button is enabled only when there is text and an activity is selected. Submitting sends only the
 * URLs already uploaded, and asks first if some are missing. Leaving with unsaved input offers to
 * save a draft, which restoreDraft reloads on the next onCreate.
 */
package com.pririfen.seller.bookstore.record;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdacp.PermissionCallback;
import com.pririfen.common.dvdacp.PermissionManager;
import com.pririfen.common.dvdacp.PermissionRequest;
import com.pririfen.common.dvdutils.KeyboardUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.common.dvdutils.ViewUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bookstore.bean.BookStoreActData;
import com.pririfen.seller.bookstore.bean.BookStoreRecordSend;
import com.pririfen.seller.dvdbusiness.base.AbstractHeadActivity;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.imageloader.ImagePickerLoader;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.CrazyGridView;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.text.SpannableBuilder;
import com.pririfen.seller.view.ShadowButton;
import com.pririfen.seller.view.SimpleTextWatcher;
import com.pririfen.service.dvdaccount.AccountManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.wangyi.imagepicker.ImagePickerBuilder;
import me.wangyi.imagepicker.model.SourceData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookStoreRecordActivity extends AbstractHeadActivity implements View.OnClickListener {

    public static final String EXTRA_ACT_DATA_LIST = "extra_act_data_list";
    /**
     * Passed to TextLimitFilter together with the 300-character limit and the remainder counter
     * view.
     */
    public static final int MIN_REMAINED = 15;
    private LinearLayout imageContainer;
    private ShadowButton publishButton;
    private ImageGridAdapter imageAdapter;
    private EditText contentEdit;
    private ArrayList<BookStoreActData> actDataList;
    /**
     * Holds an index into actDataList, or NO_POSITION until an activity is picked; refreshActView
     * picks index 0 on its own when the list has exactly one entry.
     */
    private int selectedActPosition = -1;
    public static final int NO_POSITION = -1;
    private ActSelectDialog actDialog;
    /**
     * Created in onCreate before ImageGridAdapter, because the adapter reads its path list in a
     * field initializer.
     */
    private ImageUploadPresenter imageManager;
    ImagePickerLoader imagePickerListener = new ImagePickerLoader();

    private void updatePublishState() {
        // The text is trimmed here, so whitespace alone keeps the button disabled even though
        // submitRecord sends the untrimmed text.
        String content = contentEdit.getText().toString().trim();
        if (!content.isEmpty() && selectedActPosition != NO_POSITION) {
            publishButton.setEnabled(true);
        } else {
            publishButton.setEnabled(false);
        }
    }

    public void addImg() {
        // The picker may only add what fits under the limit of 9: with 4 images already chosen, at
        // most 5 more can be picked. The result comes back to onActivityResult under the same
        // request code.
        int maxCount = 9 - imageManager.getImagePaths().size();
        ImagePickerBuilder imagePickerBuilder = new ImagePickerBuilder();
        imagePickerBuilder.setSelectMode(1);
        imagePickerBuilder.setImageLoader(imagePickerListener);
        imagePickerBuilder.setMaxCount(maxCount);
        imagePickerBuilder.setRequestCode(10086);
        imagePickerBuilder.start(this);
    }

    public void commit() {
        // The dialog's confirm handler uses this list as it was captured here, so uploads that
        // finish while the dialog is open are not included.
        final List<String> uploadedUrls = imageManager.getUploadedUrls();
        // Some images have not finished uploading, for example 5 paths but 3 URLs, so the user
        // confirms before only the 3 are sent.
        if (uploadedUrls.size() < imageManager.getImagePaths().size()) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            String content = ResourceUtils.getFormattedString(R.string.course_note_commit_tip2, uploadedUrls.size());
            params.setContent(content);
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog dialog = new ContentDialog(this, params);
            dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View v) {
                    submitRecord(uploadedUrls);
                }
            });
            dialog.show();
        } else {
            submitRecord(uploadedUrls);
        }
    }

    private void clearRecordHistory() {
        try {
            String userId = AccountManager.getInstance().getUserModel().getUserId();
            // An empty value counts as "no draft", because restoreDraft skips anything
            // TextUtils.isEmpty accepts. Any failure, such as a missing user model, is only
            // logged.
            PreferenceUtil.putString(this, "com.pririfen.seller.bookstore.record:userId=" + userId, "");
        } catch (Exception e) {
            Log.e("BookStoreRecordActivity", "clearRecordHistory: ", e);
        }
    }

    private void submitRecord(List<String> imageUris) {
        ArrayList<BookStoreActData> actDataList = this.actDataList;
        // Returns without sending if no activity is selected or the index falls outside the list.
        if (actDataList == null || selectedActPosition < 0 || selectedActPosition >= actDataList.size()) {
            return;
        }
        String content = contentEdit.getText().toString();

        BookStoreRecordSend send = new BookStoreRecordSend("/mg/content/bookstore/signCommit");

        final String actId = this.actDataList.get(this.selectedActPosition).getActId();
        send.setActId(actId);
        send.setContent(content);
        // Images go out as a JSON array string, for example ["u1","u2"]; with no uploaded URLs the
        // field is left unset.
        if (imageUris != null && imageUris.size() > 0) {
            JSONArray uriArray = new JSONArray();
            for (String uri : imageUris) {
                uriArray.put(uri);
            }
            send.setImgUri(uriArray.toString());
        }
        ApiHttpManager.sendAsync(send, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse error) {
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(error));
            }

            @Override
            public void onSuccess(FinalApiResponse response) {
                // A response that arrives but reports a non-OK result is passed to the same
                // failure path, so it shows the server's error message.
                if (response.isResultOk()) {
                    // After a successful publish the stored draft is cleared and an event carrying
                    // the activity id is posted for other screens. The screen is closed only if it
                    // is not already finishing.
                    clearRecordHistory();
                    BookStoreRecordEvent event = new BookStoreRecordEvent();
                    event.setActId(actId);
                    event.setEventType(100);
                    EventBus.getDefault().post(event);
                    if (!isFinishing()) {
                        ToastUtils.showShortResource(R.string.default_commit_success);
                        finish();
                    }
                } else {
                    onFailure(response);
                }
            }
        });
    }

    private void refreshActView() {
        ArrayList<BookStoreActData> actDataList = this.actDataList;
        if (actDataList != null && actDataList.size() > 0) {

            // With a single activity there is nothing to choose, so it is selected at once and no
            // "change" link is shown.
            if (this.actDataList.size() == 1) {
                selectedActPosition = 0;
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            // The container is rebuilt on each call, so re-selecting an activity replaces the old
            // row instead of adding another.
            imageContainer.removeAllViews();
            final View.OnClickListener actClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActDialog();
                }
            };
            // No selection yet: a placeholder row opens the selection dialog. Otherwise the chosen
            // title is shown on one line, cut off with an ellipsis.
            if (selectedActPosition == NO_POSITION) {
                View view = inflater.inflate(R.layout.item_book_store_record_act_default, this.imageContainer, false);
                view.setSelected(true);
                view.setOnClickListener(actClickListener);
                imageContainer.addView(view);
            } else {
                BookStoreActData actData = this.actDataList.get(selectedActPosition);
                View view = inflater.inflate(R.layout.item_book_store_record_act, this.imageContainer, false);
                view.setSelected(true);
                TextView actTitle = view.findViewById(R.id.tv_book_store_record_act_title);
                actTitle.setMaxLines(1);
                actTitle.setEllipsize(TextUtils.TruncateAt.END);
                actTitle.setText(actData.getTitle());

                TextView tvChangeAct = view.findViewById(R.id.tv_book_store_action_record_act_change);
                if (this.actDataList.size() > 1) {
                    SpannableBuilder builder = new SpannableBuilder();
                    builder.appendUnderlinedText(tvChangeAct.getText().toString());
                    tvChangeAct.setText(builder.build());

                    tvChangeAct.setOnClickListener(actClickListener);
                    tvChangeAct.setVisibility(View.VISIBLE);
                } else {
                    tvChangeAct.setVisibility(View.GONE);
                }
                imageContainer.addView(view);
            }
        }
        // Runs even when the list is null or empty, which keeps the publish button disabled
        // because nothing can be selected.
        updatePublishState();
    }

    private void restoreDraft() {
        try {
            String userId = AccountManager.getInstance().getUserModel().getUserId();
            // The draft is stored under a key that includes the user id, so each account has its
            // own draft.
            String recordJson = PreferenceUtil.getString(this, "com.pririfen.seller.bookstore.record:userId=" + userId, null);
            if (!TextUtils.isEmpty(recordJson)) {
                JSONObject jsonObject = new JSONObject(recordJson);
                String content = jsonObject.getString("key_content");
                if (content != null) {
                    contentEdit.setText(content);
                    contentEdit.setSelection(content.length());
                }
                // saveDraft leaves out "key_images" when no URL was uploaded. In that case
                // getJSONArray throws and the catch ends the restore after the text has already
                // been set.
                JSONArray images = jsonObject.getJSONArray("key_images");
                int length = images.length();
                // Running uploads are stopped before the saved images are added, and then every
                // image is uploaded again.
                imageManager.cancelUpload();
                for (int i = 0; i < length; i++) {
                    String uri = images.getString(i);
                    imageManager.addImage(uri);
                }
                imageManager.uploadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        String content = contentEdit.getText().toString();
        // With no images and only whitespace text, leaving also deletes any old draft. Otherwise
        // the user is asked whether to save.
        if (imageManager.getImagePaths().isEmpty() && content.trim().isEmpty()) {
            clearRecordHistory();
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        ContentDialogParams params = new ContentDialogParams();
        params.setAlignment(2);
        params.setContentRes(R.string.book_store_record_save_tip);
        params.setLeftTextRes(R.string.default_cancel);
        params.setRightTextRes(R.string.default_confirm);
        params.setRightListener(new ContentDialog.OnRightClickListener() {
            @Override
            public void onClick2(View view) {
                checkMissingImagesThenSave();
            }
        });
        params.setLeftListener(new ContentDialog.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the screen without writing, so an earlier stored draft stays as it
                // was.
                finish();
            }
        });
        params.create(this).show();
    }

    private void checkMissingImagesThenSave() {
        final List<String> uploadedUrls = imageManager.getUploadedUrls();
        // Follows the same check as commit: only uploaded URLs can be saved, so the user confirms
        // first when some are missing.
        if (uploadedUrls.size() < imageManager.getImagePaths().size()) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            String content = ResourceUtils.getFormattedString(R.string.book_store_record_save_tip2, uploadedUrls.size());
            params.setContent(content);
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            params.setRightListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View view) {
                    // Uploads are cancelled before saving so that no further state callbacks
                    // arrive while the screen closes.
                    imageManager.cancelUpload();
                    saveDraft(uploadedUrls);
                }
            });

            params.create(this).show();
        } else {
            imageManager.cancelUpload();
            saveDraft(uploadedUrls);
        }
    }

    private void saveDraft(List<String> uploadedUrls) {
        JsonObject obj = new JsonObject();
        obj.addProperty("key_content", contentEdit.getText().toString());
        // Only remote URLs go into the draft; local file paths that were not uploaded are dropped.
        if (uploadedUrls != null && !uploadedUrls.isEmpty()) {
            JsonArray array = new JsonArray();
            for (String url : uploadedUrls) {
                array.add(url);
            }
            obj.add("key_images", array);
        }
        try {
            String userId = AccountManager.getInstance().getUserModel().getUserId();
            String jsonStr = obj.toString();
            PreferenceUtil.putString(this, "com.pririfen.seller.bookstore.record:userId=" + userId, jsonStr);
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_storage_success));
        } catch (Exception e) {
            Log.e("BookStoreRecordActivity", "saveRecord2: ", e);
        }
        // The screen closes even if writing the draft failed.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops uploads and detaches the listener as soon as finishing starts; onDestroy repeats
        // this, so both calls must be harmless when done twice.
        imageManager.cancelUpload();
        imageManager.setUploadListener(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            if (data != null) {
                // Each picked image's path is appended to the presenter's list, after which all
                // images are uploaded again.
                ArrayList<SourceData> datasource = data.getParcelableArrayListExtra("extra_image_list");
                if (datasource != null && datasource.size() > 0) {
                    //停止所有的上传
                    imageManager.cancelUpload();
                    for (SourceData object : datasource) {
                        imageManager.addImage(object.getPath());
                    }
                    imageManager.uploadAll();
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 10010) {
            if (data != null) {
                ArrayList<String> resultList = data.getStringArrayListExtra("extra_image_list");
                if (resultList != null) {
                    imageManager.cancelUpload();
                    // The editor returns the paths that remain, in its own order. Only paths still
                    // in the current list are kept: current [a,b,c] and result [c,a] give [c,a],
                    // so c becomes the cover at index 0.
                    List<String> keptPaths = new ArrayList<>();
                    List<String> adapterList = imageManager.getImagePaths();
                    for (String path : resultList) {
                        if (adapterList.contains(path)) {
                            keptPaths.add(path);
                        }
                    }
                    // The list returned by getImagePaths is changed in place rather than replaced.
                    adapterList.clear();
                    adapterList.addAll(keptPaths);
                    imageManager.uploadAll();
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_book_store_record_publish) {
            String content = contentEdit.getText().toString().trim();
            // The publish button is enabled only when updatePublishState allows it; this check
            // repeats the text part of that rule.
            if (!content.isEmpty()) {
                commit();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before refreshActView, which depends on it; the list is null when openRecord was
        // given an empty list.
        this.actDataList = getIntent().getParcelableArrayListExtra(EXTRA_ACT_DATA_LIST);
        setContentView(R.layout.activity_book_store_record);
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95FFFFFF, true);
        KeyboardUtils.installViewTouchHandler(findViewById(R.id.sv_book_store_record_act), this);
        setHeadTitle(R.string.book_store_record_title);
        this.imageManager = new ImageUploadPresenter();
        // Every upload state change redraws the grid, so the progress, failed and waiting overlays
        // follow the presenter.
        imageManager.setUploadListener(new ImageUploadPresenter.UploadListener() {
            @Override
            public void onUploadStateChanged(ImageUploadPresenter presenter, UploadState state) {
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            }
        });
        imageContainer = findViewById(R.id.ll_book_store_record_act);
        contentEdit = findViewById(R.id.et_book_store_record_content);
        CrazyGridView gridView = findViewById(R.id.cgv_book_store_record_img);
        imageAdapter = new ImageGridAdapter();
        gridView.setAdapter(imageAdapter);
        publishButton = findViewById(R.id.btn_book_store_record_publish);
        publishButton.setOnClickListener(this);
        contentEdit.setMaxLines(300);
        TextView countText = findViewById(R.id.tv_book_store_record_content_remainder);
        TextLimitFilter filter = new TextLimitFilter(300, MIN_REMAINED, countText);
        // setFilters replaces any filters the EditText already had, so the limit filter is the
        // only one.
        contentEdit.setFilters(new InputFilter[]{filter});
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                updatePublishState();
            }
        });
        // The activity row is built before restoreDraft, and with more than one activity the
        // selection dialog opens right away.
        refreshActView();
        if (actDataList != null && actDataList.size() > 1) {
            showActDialog();
        }
        restoreDraft();
        // From Android Q on, no storage permission is requested. On older versions, denying the
        // request closes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }
        PermissionRequest.PermissionRequestBuilder builder = new PermissionRequest.PermissionRequestBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            builder.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        PermissionRequest request = builder.build();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                finish();
            }
        };
        PermissionManager permissionManager = PermissionManager.from(CommonApplication.getApp().getApplicationContext());
        permissionManager.request(request, callback);
    }

    private void openImageEditor(int index) {
        // The editor returns its result to onActivityResult, starting from the tapped index.
        BookStoreImageScanActivity.openActivityForEditable(this, 10010, imageManager.getImagePaths(), index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        imageManager.cancelUpload();
        imageManager.setUploadListener(null);
    }

    public static void openRecord(BookStoreActData actData) {
        if (actData != null) {
            // A single activity is wrapped in a list. A null argument throws only when the debug
            // toggle is on and is otherwise ignored.
            ArrayList<BookStoreActData> actDataList = new ArrayList<>();
            actDataList.add(actData);
            openRecord(actDataList);
        } else {
            if (DVDDebugToggle.DEBUGD) {
                throw new RuntimeException("actData is null!!");
            }
        }
    }

    public static void openRecord(List<BookStoreActData> actDataList) {
        if (actDataList == null) {
            if (DVDDebugToggle.DEBUGD) {
                throw new RuntimeException("actDataList is null!!");
            }
            return;
        }
        Bundle bundle = new Bundle();
        // An empty list puts no extra in the bundle, so the screen opens with no activity and
        // cannot publish.
        if (!actDataList.isEmpty()) {
            if (actDataList instanceof ArrayList) {
                bundle.putParcelableArrayList(EXTRA_ACT_DATA_LIST, (ArrayList<? extends Parcelable>) actDataList);
            } else {
                bundle.putParcelableArrayList(EXTRA_ACT_DATA_LIST, new ArrayList<>(actDataList));
            }
        }
        EssentialManager.launchActivity(BookStoreRecordActivity.class, bundle);
    }

    private void showActDialog() {
        // The dialog is built once: the list and starting selection are given only on first
        // creation, and later calls show the same dialog again.
        if (actDialog == null) {
            actDialog = new ActSelectDialog(this);
            actDialog.setActs(actDataList);
            actDialog.setSelectedPosition(selectedActPosition);
            actDialog.setListener(new ActSelectDialog.ActSelectListener() {
                @Override
                public void onActSelected(Dialog dialog, int position, BookStoreActData actData) {
                    // Storing the position and rebuilding the row also updates the publish button
                    // through refreshActView.
                    selectedActPosition = position;
                    refreshActView();
                    dialog.dismiss();
                }
            });
        }
        if (!isFinishing()) {
            actDialog.show();
        }
    }

    private class ImageGridAdapter extends BaseAdapter {

        private View.OnClickListener previewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each clickable child stores its grid position as a tag under its own view id,
                // and the listeners read it back from there.
                Integer position = (Integer) view.getTag(R.id.iv_book_store_img);
                openImageEditor(position.intValue());
            }
        };

        private View.OnClickListener retryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.ll_book_store_recover_image_state);
                String path = selectedImages.get(position);
                UploadState state = imageManager.getUploadState(path);
                // 4: upload failed, can be retried
                if (state.getStatus() == 4) {
                    // A retry stops all uploads, resets only the failed path and then restarts
                    // uploading for the whole list.
                    imageManager.cancelUpload();
                    imageManager.resetState(path);
                    imageManager.uploadAll();
                    notifyDataSetChanged();
                }
            }
        };

        private View.OnClickListener deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag(R.id.iv_book_store_clear);
                imageManager.removeImage(position);
                notifyDataSetChanged();
            }
        };

        /**
         * Taken once, when the adapter is created, from the presenter's path list.
         */
        final List<String> selectedImages = imageManager.getImagePaths();

        private View.OnClickListener addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImg();
            }
        };


        @Override
        public int getCount() {
            int count;
            // The extra cell is the add tile: 3 images give 4 cells. At 9 images the tile is
            // dropped and only the 9 images are shown.
            if (selectedImages.size() < 9) {
                count = selectedImages.size() + 1;
            } else {
                count = 9;
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            Object obj;
            if (position > selectedImages.size()) {
                obj = "";
            } else {
                obj = selectedImages.get(position);
            }
            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            int viewType;
            // Only the position just after the last image, which is the add tile, gets type 1;
            // image cells get type 2.
            if (selectedImages.size() == position) {
                viewType = 1;
            } else {
                viewType = 2;
            }
            return viewType;
        }


        private void bindImageItem(View view, int position) {
            String path = selectedImages.get(position);
            ILImageView imageView = view.findViewById(R.id.iv_book_store_img);
            imageView.setTag(R.id.iv_book_store_img, position);
            imageView.setOnClickListener(previewClickListener);
            // Remote URLs, such as those restored from a draft, are loaded from the network;
            // anything else is read as a local file path.
            if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
                imageView.loadUrl(path);
            } else {
                imageView.loadBitmap(Uri.fromFile(new File(path)));
            }
            ImageView clearView = view.findViewById(R.id.iv_book_store_clear);
            clearView.setTag(R.id.iv_book_store_clear, position);
            clearView.setOnClickListener(deleteClickListener);
            TextView coverView = view.findViewById(R.id.tv_book_store_cover);
            // Only the first image shows the cover label.
            if (position > 0) {
                ViewUtilsKt.hide(coverView);
            } else {
                ViewUtilsKt.show(coverView);
            }
            LinearLayout uploadFailedView = view.findViewById(R.id.ll_book_store_recover_image_state);
            uploadFailedView.setTag(R.id.ll_book_store_recover_image_state, position);
            uploadFailedView.setOnClickListener(retryClickListener);
            UploadState state = imageManager.getUploadState(path);
            RelativeLayout uploadingView = view.findViewById(R.id.ll_book_store_recover_image_updating);
            // 8: uploaded, 4: failed, 2: uploading, 1: waiting
            if (state.getStatus() == 8) {
                ViewUtilsKt.hide(uploadFailedView);
                ViewUtilsKt.hide(uploadingView);
            } else {
                switch (state.getStatus()) {
                    case 4:
                        ViewUtilsKt.show(uploadFailedView);
                        ViewUtilsKt.hide(uploadingView);
                        ImageView tvUploadFailed = uploadFailedView.findViewById(R.id.iv_book_store_recover_image_state);
                        TextView textView = uploadFailedView.findViewById(R.id.tv_book_store_recover_image_state);
                        textView.setText(ResourceUtils.getString(R.string.course_img_state_re_upload));
                        tvUploadFailed.setImageResource(R.drawable.course_img_reup);
                        break;
                    case 2:
                        ViewUtilsKt.hide(uploadFailedView);
                        ViewUtilsKt.show(uploadingView);
                        ImageView ivUploading = uploadingView.findViewById(R.id.iv_book_store_recover_image_updating);
                        Object tag = ivUploading.getTag();
                        // The "running" tag stops the uploading animation from being restarted
                        // each time the grid redraws the cell.
                        if (tag == null || !(tag instanceof String) || !TextUtils.equals("running", (String) tag)) {
                            Drawable drawable = ivUploading.getDrawable();
                            if (drawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) drawable).start();
                                ivUploading.setTag("running");
                            }
                        }
                        break;
                    case 1:
                        ViewUtilsKt.show(uploadFailedView);
                        ViewUtilsKt.hide(uploadingView);
                        ImageView tvWait = uploadFailedView.findViewById(R.id.iv_book_store_recover_image_state);
                        TextView tvWaitPlatform = uploadFailedView.findViewById(R.id.tv_book_store_recover_image_state);
                        tvWaitPlatform.setText(ResourceUtils.getString(R.string.course_img_state_wait));
                        tvWait.setImageResource(R.drawable.course_img_up_wait);
                        break;
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // The view type is kept as the root view's tag, so a recycled view is reused only for
            // the same kind of cell and inflated again otherwise.
            if (convertView == null || viewType != (Integer) convertView.getTag()) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                if (viewType == 2) {
                    convertView = inflater.inflate(R.layout.item_book_store_record_img, parent, false);
                } else {
                    convertView = inflater.inflate(R.layout.item_book_store_record_img_add, parent, false);
                }
                convertView.setTag(viewType);
            }
            if (viewType == 2) {
                bindImageItem(convertView, position);
            } else {
                bindAddButton(convertView);
            }
            return convertView;
        }

        private void bindAddButton(View view) {
            view.setOnClickListener(addClickListener);
            TextView tvAdd = view.findViewById(R.id.tv_book_store_img_add);
            if (selectedImages.isEmpty()) {
                tvAdd.setText(view.getResources().getString(R.string.book_store_record_add_image));
            } else {
                // Shows progress toward the limit, for example "3/9".
                tvAdd.setText(String.format(Locale.getDefault(), "%d/%d", selectedImages.size(), 9));
            }
        }
    }
}
