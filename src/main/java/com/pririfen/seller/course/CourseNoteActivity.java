/*
 * Screen for writing, scoring and submitting a course note with up to nine images, with per-user
 * drafts kept in preferences. onCreate reads the course id, restores any saved draft through
 * loadDraft, then shows the edit fragment. Fragments call back into the public methods to change
 * text, score and image selection. Picked images are uploaded one at a time by
 * uploadCourseImageToServer and tracked by status in imgStatusMap, while an uploadToken generation
 * counter stops stale upload chains. commit validates the note and submits only uploaded image
 * keys; finish offers to save a draft instead of dropping input.
 */
package com.pririfen.seller.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.comment.CommentSend;
import com.pririfen.seller.course.bean.comment.CommentSpBean;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.SimpleHttpFileManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.FinalApiResponse;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.SkanV2Activity;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 课程笔记 view
 *
 * @see CourseNoteEditFrag 课程笔记 编辑器 view
 * @see CourseNoteImgFrag 课程笔记 图片 view
 */
public class CourseNoteActivity extends AppCompatActivity {

    /**
     * Request code for the image picker; onActivityResult only reads results carrying it.
     */
    public final static int REQUEST_CODE_GET_IMG = 10086;
    public static final String COURSE_ID = "courseId";
    /**
     * Cap on selected images; addImg passes what is left, so 4 selected gives the picker a limit
     * of 5.
     */
    public final static int MAX_IMG_SIZE = 9;

    /**
     * Only the edit fragment is refreshed here; the image fragment is refreshed through start or
     * removeImg.
     */
    private void refreshFragment() {
        if (currentFragment instanceof CourseNoteEditFrag) {
            ((CourseNoteEditFrag) currentFragment).refreshViews();
        }
    }

    /**
     * Generation counter for upload chains. Each chain carries the value current when it started,
     * and raising it makes every older chain stop at its next step. For example, a chain started
     * at 3 finishes its in-flight upload after a new pick raises the token to 4, then returns at
     * the token check.
     */
    private int uploadToken;

    private void incrementUploadToken() {
        ++uploadToken;
    }

    /**
     * Shows a toast and returns false for a null bean or empty text, for text under 12 characters
     * (11 fails, 12 passes), and for a score that parseIntOrDefault with default 0 turns into 0.
     */
    private boolean isCommentValid(CommentSpBean comment) {
        if (comment == null || TextUtils.isEmpty(comment.getComment())) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_null));
            return false;
        } else if (comment.getComment().length() < 12) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_min_limit));
            return false;
        } else if (StringUtilsKt.parseIntOrDefault(comment.getScore(), 0) == 0) {
            ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_no_score));
            return false;
        }
        return true;
    }

    /**
     * 移除已提交的笔记草稿
     */
    private void removeCachedComment() {
        Gson gson = new Gson();
        // Drafts live in one JSON array under a key ending in the user id; only the first entry
        // with this course id is removed, then the whole array is written back.
        JsonArray spArray = loadCommentArray();
        if (spArray != null && spArray.size() > 0) {
            for (int i = 0; i < spArray.size(); i++) {
                CommentSpBean temp = gson.fromJson(spArray.get(i), CommentSpBean.class);
                if (null != temp && !TextUtils.isEmpty(temp.getCourseId())) {
                    if (temp.getCourseId().equals(courseId)) {
                        spArray.remove(i);
                        break;
                    }
                }
            }
            PreferenceUtil.putUserString(CourseNoteActivity.this, "course_note_comment" + UserSession.getInstance().getUserId(), spArray.toString());
        }
    }

    /**
     * Last confirmation before sending; only the right button leads to submitComment.
     */
    private void confirmCommit(ArrayList<String> uploadedImgs) {
        ContentDialogParams params = new ContentDialogParams();
        params.setAlignment(2);
        params.setContentRes(R.string.course_note_commit_tip3);
        params.setLeftTextRes(R.string.default_cancel);
        params.setRightTextRes(R.string.default_confirm);
        ContentDialog contentDialog = new ContentDialog(this, params);
        contentDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
            @Override
            public void onClick2(View vParam) {
                submitComment(uploadedImgs);
            }
        });
        contentDialog.show();
    }

    /**
     * The loading dialog is dismissed on both outcomes; commentBean is non-null here because
     * commit validated it before any dialog led to this call.
     */
    private void submitComment(ArrayList<String> uploadedImgs) {
        final LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.showDelayed();
        CommentSend commentSend = new CommentSend("/mg/content/course/lectureNotes");
        commentSend.setScore((commentBean.getScore()));
        commentSend.setCourseId(courseId);
        commentSend.setContent(commentBean.getComment());
        // Null when no image finished uploading, otherwise a JSON string array of image keys.
        commentSend.setImgList(buildImgListJson(uploadedImgs));
        ApiHttpManager.sendAsync(commentSend, FinalApiResponse.class, new ApiHttpManager.ApiCallback<FinalApiResponse>() {
            @Override
            public void onFailure(ApiResponse response) {
                loadingDialog.dismiss();
                ToastUtils.showShort(ApiErrorHelper.getErrorMessage(response));
            }

            @Override
            public void onSuccess(FinalApiResponse commentApiResponse) {
                loadingDialog.dismiss();
                // Code 0 is success; any other code is shown as an error through onFailure, and
                // the draft is kept.
                if (commentApiResponse.getCode() == 0) {
                    if (null != commentApiResponse.getData() && !TextUtils.isEmpty(commentApiResponse.getData().getMsg())) {
                        ToastUtils.showShort(commentApiResponse.getData().getMsg());
                    } else {
                        ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_submit_success));
                    }
                    // The draft for this course is deleted only after the server accepted the
                    // note.
                    removeCachedComment();
                    Intent intent = new Intent();
                    setResult(1001101, intent);
                    Intent localIntent = new Intent();
                    localIntent.addCategory(CourseIntentKeys.categoryKey);
                    localIntent.setAction(CourseIntentKeys.refreshMyNoteListAction);
                    // Sent on the application context with the shared category and refresh action,
                    // for receivers registered for them.
                    CourseNoteActivity.this.getApplicationContext().sendBroadcast(localIntent);
                    if (!isFinishing()) {
                        closeActivity();
                    }
                } else {
                    onFailure(commentApiResponse);
                }
            }
        });
    }

    /**
     * Calls the framework finish directly, skipping this class's finish override and its
     * save-draft prompt.
     */
    private void closeActivity() {
        super.finish();
    }

    /**
     * Restores the draft for courseId, if any. editIndex takes its array position so a later save
     * replaces it, the bean is adopted, and its saved images are re-added as uploaded (status 8).
     * Saved entries are image keys, so each one serves as both the map key and imgKey.
     */
    private void loadDraft() {
        Gson gson = new Gson();
        JsonArray spArray = loadCommentArray();
        if (spArray != null && spArray.size() > 0) {
            for (int i = 0; i < spArray.size(); i++) {
                CommentSpBean temp = gson.fromJson(spArray.get(i), CommentSpBean.class);
                if (null != temp && !TextUtils.isEmpty(temp.getCourseId())) {
                    if (temp.getCourseId().equals(courseId)) {
                        editIndex = i;
                        commentBean = temp;
                        List<String> imgListTemp = temp.getImgList();
                        if (null != imgListTemp && !imgListTemp.isEmpty()) {
                            for (String img : imgListTemp) {
                                ImageUploadState localStatus = new ImageUploadState();
                                localStatus.setImgKey(img);
                                localStatus.setStatus(8);
                                imgStatusMap.put(img, localStatus);
                                imgSelectList.add(img);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    private JsonArray loadCommentArray() {
        String sp = PreferenceUtil.getUserString(this, "course_note_comment" + UserSession.getInstance().getUserId(), "");
        JsonArray spArray;
        // With nothing stored it returns a new empty array, so callers can read and append without
        // a null check.
        if (!TextUtils.isEmpty(sp)) {
            spArray = new JsonParser().parse(sp).getAsJsonArray();
        } else spArray = new JsonArray();
        return spArray;
    }

    /**
     * Collects the server keys, not the local paths, of selected images with status 8, in
     * selection order; every selected path needs an entry in imgStatusMap. For example, a
     * uploaded, b failed and c uploaded give keyA and keyC.
     */
    private ArrayList<String> collectUploadedImages() {
        ArrayList<String> uploadedImgs = new ArrayList<>();
        for (String img : imgSelectList) {
            if (imgStatusMap.get(img).getStatus() == 8)
                uploadedImgs.add(imgStatusMap.get(img).getImgKey());
        }
        return uploadedImgs;
    }

    /**
     * Returns null for no keys; otherwise keys k1 and k2 become the text ["k1","k2"].
     */
    private static String buildImgListJson(List<String> uploadedImgs) {
        if (uploadedImgs == null || uploadedImgs.isEmpty())
            return null;
        return "[\"" + TextUtils.join("\",\"", uploadedImgs) + "\"]";
    }

    /*fragment transaction start*/
    private Fragment currentFragment;

    /**
     * Shows a fragment by class, reusing the instance tagged with its class name if one exists. It
     * hides the current fragment and records the step on the back stack under the same name.
     * Exceptions, for example from newInstance, are swallowed and logged only when
     * DVDDebugToggle.DEBUGD is set.
     */
    private void pushFragment(Class<? extends Fragment> fragmentClass) {
        try {
            String name = fragmentClass.getName();
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(name);
            if (null == fragment) {
                fragment = fragmentClass.newInstance();
            }
            final Fragment hideFragment = currentFragment;
            FragmentTransaction transition = fm.beginTransaction();
            //fragment 切换动画
            if (fm.getBackStackEntryCount() > 0) {
                // The first fragment gets no animation, since the back stack is still empty then.
                transition.setCustomAnimations(R.anim.fragment_default_in, R.anim.fragment_default_out, R.anim.fragment_default_in, R.anim.fragment_default_out);
            }
            // An instance that is already added is shown rather than added a second time under the
            // same tag.
            if (fragment.isAdded()) {
                transition.show(fragment);
            } else {
                transition.add(R.id.rl_course_note, fragment, name);
            }
            //添加加hide
            if (hideFragment != null && hideFragment != fragment) {
                transition.hide(hideFragment);
            }
            transition.addToBackStack(name);
            // State-loss-tolerant commit, so a push after onSaveInstanceState does not throw.
            transition.commitAllowingStateLoss();
            // Set right away, while the commit runs later, so refreshFragment and start already
            // target the new fragment.
            currentFragment = fragment;
        } catch (Exception ex) {
            if (DVDDebugToggle.DEBUGD) {
                Log.e("CourseNoteActivity", "pushFragment: ", ex);
            }
        }
    }
    /*fragment transaction end*/

    private void confirmSaveDraft(CommentSpBean commentBean) {
        // Same check for unuploaded images as commit. On confirm the draft keeps only uploaded
        // keys, and raising the token stops running chains. For example, 5 selected and 3 uploaded
        // shows a count of 2.
        ArrayList<String> uploadedImgs = collectUploadedImages();
        if (uploadedImgs.size() < imgSelectList.size()) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent(ResourceUtils.getFormattedString(R.string.course_note_commit_tip2, imgSelectList.size() - uploadedImgs.size()));
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog contentDialog = new ContentDialog(CourseNoteActivity.this, params);
            contentDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View vParam) {
                    commentBean.setImgList(uploadedImgs);
                    saveCommentLocally(commentBean);
                    incrementUploadToken();
                }
            });
            contentDialog.show();
        } else {
            commentBean.setImgList(uploadedImgs);
            saveCommentLocally(commentBean);
        }
    }

    /**
     * Replaces this draft's previous copy at editIndex, appends the new one at the end, then
     * closes the screen.
     */
    private void saveCommentLocally(CommentSpBean commentBean) {
        Gson gson = new Gson();
        JsonArray spArray = loadCommentArray();
        if (editIndex >= 0)
            spArray.remove(editIndex);
        spArray.add(gson.toJsonTree(commentBean));
        // New drafts go at the end, so index 0 is the oldest; at 101 entries the loop leaves 51.
        if (spArray.size() > 100) {
            // 超过上限时移除最早的 50 条草稿
            for (int i = 0; i < 50; i++) {
                spArray.remove(0);
            }
        }
        PreferenceUtil.putUserString(CourseNoteActivity.this, "course_note_comment" + UserSession.getInstance().getUserId(), spArray.toString());
        ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_storage_success));
        closeActivity();
    }

    /************************************************************************view click method start****************************************************************************/
    public void addImg() {
        Intent intent = new Intent(CourseNoteActivity.this, SkanV2Activity.class);
        intent.putExtra("image_max_select", MAX_IMG_SIZE - imgSelectList.size());
        startActivityForResult(intent, REQUEST_CODE_GET_IMG);
    }

    /**
     * Validates text and score, then asks whether to continue without images that are not
     * uploaded; either way confirmCommit asks once more before sending.
     */
    public void commit() {
        // 过滤 条件不满足 1文字，2评分
        if (!isCommentValid(commentBean)) {
            return;
        }
        // 检查图片选中内容 是否上传成功
        final ArrayList<String> uploadedImgs = collectUploadedImages();
        if (uploadedImgs.size() < imgSelectList.size()) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent(ResourceUtils.getFormattedString(R.string.course_note_commit_tip2, imgSelectList.size() - uploadedImgs.size()));
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog contentDialog = new ContentDialog(CourseNoteActivity.this, params);
            contentDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View vParam) {
                    confirmCommit(uploadedImgs);
                }
            });
            contentDialog.show();
        } else {
            confirmCommit(uploadedImgs);
        }
    }

    /**
     * Back also comes here. With an image page above the root it returns to the edit page; with a
     * draft or any input (text, score above 0, images) it asks to save a draft; only with nothing
     * to keep does it close directly.
     */
    @Override
    public void finish() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            popToRoot();
        } else if (editIndex >= 0 || !TextUtils.isEmpty(getComment()) || getStarBar() > 0 || imgSelectList.size() > 0) {
            ContentDialogParams params = new ContentDialogParams();
            params.setAlignment(2);
            params.setContent(ResourceUtils.getString(R.string.course_note_not_submit));
            params.setLeftTextRes(R.string.default_cancel);
            params.setRightTextRes(R.string.default_confirm);
            ContentDialog contentDialog = new ContentDialog(CourseNoteActivity.this, params);
            contentDialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                @Override
                public void onClick2(View vParam) {
                    // 只选了图片时草稿尚未创建
                    if (commentBean == null) {
                        // Covers input that never created a bean, such as images only, so the
                        // saved draft still carries the course id.
                        commentBean = new CommentSpBean();
                        commentBean.setCourseId(courseId);
                    }
                    confirmSaveDraft(commentBean);
                }
            });
            contentDialog.show();
        } else {
            closeActivity();
        }
    }

    public String getComment() {
        return commentBean == null ? null : commentBean.getComment();
    }

    public int getImgCurrentIndex() {
        return imgIndex;
    }

    public List<String> getImgSelectList() {
        return imgSelectList;
    }

    public ImageUploadState getImgStatus(String img) {
        return imgStatusMap.get(img);
    }

    /**
     * Score as an int: 0 when there is no bean or the score parses to 0.
     */
    public int getStarBar() {
        return StringUtilsKt.parseIntOrDefault(commentBean == null ? null : commentBean.getScore(), 0);
    }

    /**
     * Position of the image shown by the preview fragment, set before that fragment is pushed.
     */
    private int imgIndex;

    /**
     * Acts on the tapped image's status: uploaded (8) opens the preview at that position, failed
     * (4) starts a retry, and pending (1) and uploading (2) are ignored.
     */
    public void imgPreview(int position) {
        String img = imgSelectList.get(position);
        ImageUploadState status = imgStatusMap.get(img);
        if (status == null) return;
        switch (status.getStatus()) {
            case 8:
                imgIndex = position;
                pushFragment(CourseNoteImgFrag.class);
                break;
            case 4:
                // Raising the token first stops earlier chains, and resetting to 1 lets the new
                // chain upload this image. The chain walks the whole selection and skips finished
                // and in-flight images, so other failed ones are retried as well.
                incrementUploadToken();
                status.setStatus(1);
                // A copy, because the chain consumes its queue with poll.
                LinkedList<String> imgQueue = new LinkedList<>(imgSelectList);
                uploadCourseImageToServer(imgQueue, uploadToken);
                refreshFragment();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_GET_IMG) {
            if (data != null) {
                // Picked paths are appended; a path already uploaded (status 8) keeps that state,
                // and every other path starts as pending (1).
                ArrayList<String> temps = data.getStringArrayListExtra("com.pririfen.seller.OUTPUT_IMAGES");
                if (null != temps && temps.size() > 0) {
                    for (String img : temps) {
                        imgSelectList.add(img);
                        ImageUploadState oldStatus = imgStatusMap.get(img);
                        if (oldStatus == null || oldStatus.getStatus() != 8) {
                            ImageUploadState status = new ImageUploadState();
                            status.setStatus(1);
                            imgStatusMap.put(img, status);
                        }
                    }
                    // A new generation over the full selection, so one chain covers both new
                    // images and still unfinished ones.
                    incrementUploadToken();
                    uploadCourseImageToServer(new LinkedList<>(imgSelectList), uploadToken);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /* activity 生命周期 start*/
    private int editIndex = -1;
    private String courseId;
    /**
     * Note text and score; stays null until a draft is restored or the user first edits, so
     * readers check for null.
     */
    private CommentSpBean commentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_note_v2);
        // Read before loadDraft, which matches drafts by this id.
        courseId = getIntent().getStringExtra(COURSE_ID);
        loadDraft();
        pushFragment(CourseNoteEditFrag.class);
    }

    // 图片上传状态: 1 待上传, 2 上传中, 4 上传失败, 8 上传成功
    private final Map<String, ImageUploadState> imgStatusMap = new HashMap<>();
    /**
     * Selected images in display order; entries are local paths, or server keys for images
     * restored from a draft.
     */
    private final List<String> imgSelectList = new ArrayList<>();

    /**
     * Pops down to the single root entry, then shows the root fragment that pushFragment had
     * hidden and refreshes it through start.
     */
    public void popToRoot() {
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount() > 1) {
            fm.popBackStackImmediate();
        }
        if (fm.getBackStackEntryCount() > 0) {
            // The entry name doubles as the fragment tag, because pushFragment uses the class name
            // for both.
            String name = fm.getBackStackEntryAt(0).getName();
            Fragment fragment = fm.findFragmentByTag(name);
            FragmentTransaction transition = fm.beginTransaction();
            transition.show(fragment);
            transition.commitAllowingStateLoss();
            currentFragment = fragment;
            start();
        } else {
            // An empty back stack leaves no fragment tracked.
            currentFragment = null;
        }
    }

    public void removeImg(String img) {
        // Only the selection changes; the status entry stays, so re-picking an uploaded path keeps
        // status 8.
        imgSelectList.remove(img);
        if (currentFragment instanceof CourseNoteImgFrag) {
            // With no images left the preview has nothing to show, so it returns to the edit page.
            if (CollectionUtils.isEmpty(imgSelectList)) {
                popToRoot();
            } else {
                ((CourseNoteImgFrag) currentFragment).refreshImages();
            }
        }
    }

    public void setComment(String temp) {
        // Creates the bean lazily with the course id, as setStarBar does.
        if (commentBean == null) {
            commentBean = new CommentSpBean();
            commentBean.setCourseId(courseId);
        }
        commentBean.setComment(temp);
    }

    public void setImgCurrentIndex(int index) {
        imgIndex = index;
        // Keeps the preview page in step with the index when that fragment is current.
        if (currentFragment instanceof CourseNoteImgFrag) {
            ((CourseNoteImgFrag) currentFragment).showPage(index);
        }
    }

    public void setStarBar(int starBar) {
        if (commentBean == null) {
            commentBean = new CommentSpBean();
            commentBean.setCourseId(courseId);
        }
        commentBean.setScore(String.valueOf(starBar));
    }


    /**
     * Refreshes whichever of the two fragment types is current.
     */
    public void start() {
        if (currentFragment instanceof CourseNoteEditFrag) {
            ((CourseNoteEditFrag) currentFragment).refreshViews();
        }
        if (currentFragment instanceof CourseNoteImgFrag) {
            ((CourseNoteImgFrag) currentFragment).refreshImages();
        }
    }

    public int getImgMaxLength() {
        return MAX_IMG_SIZE;
    }

    /**
     * 循环上传图片
     */
    public void uploadCourseImageToServer(final LinkedList<String> imgQueue, final int uploadToken) {
        // A stale generation ends this chain.
        if (this.uploadToken != uploadToken) return;
        if (!CollectionUtils.isEmpty(imgQueue)) {
            // Takes one path per step, so a chain has at most one upload in flight and moves on
            // only after a callback or a skip.
            final String imgPath = imgQueue.poll();
            final ImageUploadState status = imgStatusMap.get(imgPath);
            if (status == null) {
                uploadCourseImageToServer(imgQueue, uploadToken);
                return;
            }
            int localStatus = status.getStatus();
            // Already uploaded, so skip it; failed (4) and pending (1) fall through and are
            // uploaded.
            if (localStatus == 8) {
                uploadCourseImageToServer(imgQueue, uploadToken);
                refreshFragment();
                return;
            }
            // This path is already being uploaded, so this chain moves on to the next path.
            if (localStatus == 2) {
                uploadCourseImageToServer(imgQueue, uploadToken);
                refreshFragment();
                return;
            }
            // Marked as uploading before the request, so other chains skip it and the refreshed
            // edit page sees the new state.
            status.setStatus(2);
            refreshFragment();
            SimpleHttpFileManager.uploadImage(new File(imgPath), new SimpleHttpFileManager.UploadCallback() {

                @Override
                public void onSuccess(final String compessImgKey, final String compessImgUrl) {
                    ImageUploadState status = imgStatusMap.get(imgPath);
                    if (null != status) {
                        // A success without a key is treated as failed (4), so a later chain or
                        // tap can retry it.
                        if (TextUtils.isEmpty(compessImgKey)) {
                            status.setStatus(4);
                        } else {
                            status.setImgKey(compessImgKey);
                            status.setStatus(8);
                        }
                    }
                    // Continues with the same token; if the token moved on meanwhile, the next
                    // call ends the chain after the status update above.
                    uploadCourseImageToServer(imgQueue, uploadToken);
                    refreshFragment();
                }

                @Override
                public void onProgress(long currentProgress, long totalLength, boolean finished) {

                }

                @Override
                public void onFailure() {
                    // Failure marks the image as 4 and still continues the chain, so one bad image
                    // does not block the rest.
                    ImageUploadState status = imgStatusMap.get(imgPath);
                    if (null != status) {
                        status.setStatus(4);
                    }
                    uploadCourseImageToServer(imgQueue, uploadToken);
                    refreshFragment();
                }
            });

        }
    }

}
