/*
 * Course note screen where the user writes a text note and gives a star score. The note can be
 * posted to the server, or kept locally as a draft when leaving without submitting. Drafts for all
 * courses sit in one JSON array in SharedPreferences, keyed per user. On open, the entry for this
 * course ID is restored into the editor and star bar, and isHasCache and cacheIndex record where
 * it sits. A successful submit deletes that entry, sets a result and closes the screen.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.course.bean.comment.CommentSend;
import com.pririfen.seller.course.bean.comment.CommentSpBean;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.dialog.ContentOptions;
import com.pririfen.seller.ui.dialog.DefaultDialog;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.SharePreferenceUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.common.dvduikit.StarBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

/**
 * description: course note
 */

public class DVDCourseNoteActivity extends BaseActivity {
    /**
     * Drives the remaining-count display and the limit toast, which fires only when the raw text
     * length equals this value exactly.
     */
    public static final int COMMENT_MAX_LENGTH = 500;
    /**
     * Upper bound on cached drafts per user; once exceeded, saveComment drops the oldest half (50
     * entries).
     */
    public static final int COMMENT_MAX_NUM = 100;
    /**
     * 课程ID
     */
    private String courseId;
    private TextView tvNum;
    private EditText etComment;
    private TextView tvSubmit;
    private StarBar starBar;
    /**
     * 评论文字
     */
    private String strComment = "";
    /**
     * 评分
     */
    private int score = 0;
    private String mUserId;
    /**
     * The current user ID is appended, so each user has a separate draft array.
     */
    public static final String PREF_KEY = "course_note_comment";
    /**
     * 是否已有缓存
     */
    private boolean isHasCache = false;
    /**
     * Index of this course's entry in the stored array; meaningful only while isHasCache is true.
     */
    private int cacheIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_note);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        courseId = getIntent().getStringExtra("courseId");
        mUserId = UserLocalData.getInstance().getCurrentUserId();
        starBar = (StarBar) findViewById(R.id.star_course_note);
        tvSubmit = (TextView) findViewById(R.id.tv_course_note_submit);
        etComment = (EditText) findViewById(R.id.et_course_note_comment);
        // The editor is still empty here; restored text reaches strComment later through the text
        // watcher when getCourseComment calls setText.
        strComment = etComment.getText().toString().trim();
        tvNum = (TextView) findViewById(R.id.tv_course_note_num);
        starBar.setIntegerMark(true);
        // 设置星级变化
        starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float starMark) {
                // Integer marks are turned on just above, so truncating to int keeps the whole
                // star count.
                score = (int) starMark;
            }
        });
        // 提交评论
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkInput()) {
                    submitComment();
                }
            }
        });
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the trimmed length and how much of the limit remains; for example, 20
                // trimmed characters display as "20/480".
                tvNum.setText(s.toString().trim().length() + "/" + (COMMENT_MAX_LENGTH - s.toString().trim().length()));
                strComment = s.toString().trim();
                if (s.length() == COMMENT_MAX_LENGTH) {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_max_limit));
                }
                // The colour uses the untrimmed length, so whitespace-only text still shows the
                // active colour even though checkInput rejects it.
                if (s.length() == 0) {
                    tvSubmit.setTextColor(ResourcesUtil.getColor(R.color.group_chat_gray));
                } else {
                    tvSubmit.setTextColor(ResourcesUtil.getColor(R.color.course_text_color));
                }
            }
        });
        // Runs after the watcher is attached, so a restored draft updates both the counter and
        // strComment.
        getCourseComment();
        findViewById(R.id.iv_course_note_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once only when there is no trimmed text and no score; otherwise a
                // dialog asks, confirming saves the draft and finishes, and cancelling stays on
                // the screen.
                if (strComment.length() <= 0 && score == 0) {
                    finish();
                } else {
                    ContentOptions options = new ContentOptions();
                    options.setContent(ResourcesUtil.getString(R.string.course_note_not_submit));
                    options.setLeftBtn("取消");
                    options.setRightBtn("确定");
                    new DefaultDialog(DVDCourseNoteActivity.this, options) {
                        @Override
                        public void okClickCallBack() {
                            saveComment();
                        }

                        @Override
                        public void cancelClickCallBack() {
                            this.dismiss();
                        }
                    }.show();
                }
            }
        });
    }

    /**
     * 获取缓存中的json array
     */
    private JsonArray getJsonArray() {
        String jsonstr = SharePreferenceUtil.getString(this, PREF_KEY + mUserId, "");
        // A missing or empty stored string gives a fresh empty array, so callers can always add to
        // or remove from the result.
        if (!TextUtils.isEmpty(jsonstr)) {
            JsonParser parser = new JsonParser();
            return parser.parse(jsonstr).getAsJsonArray();
        } else {
            return new JsonArray();
        }
    }

    /**
     * 加载本地存储的笔记和评分
     */
    private void getCourseComment() {
        Gson gson = new Gson();
        JsonArray array = getJsonArray();
        if (array != null && array.size() > 0) {
            // The loop does not stop at the first match; if several entries share this course ID,
            // the last one's text, score and index are kept.
            for (int i = 0; i < array.size(); i++) {
                CommentSpBean bean = gson.fromJson(array.get(i), CommentSpBean.class);
                if (!TextUtils.isEmpty(bean.getCourseId()) && bean.getCourseId().equals(courseId)) {
                    etComment.setText(bean.getComment());
                    etComment.setSelection(etComment.getText().toString().trim().length());
                    isHasCache = true;
                    cacheIndex = i;
                    // The score is stored as a decimal string by saveComment, so parsing it back
                    // gives the same star count.
                    starBar.setStarMark(Integer.parseInt(bean.getScore()));
                    score = Integer.parseInt(bean.getScore());
                }
            }
        }
    }

    /**
     * 保存笔记和评分至本地
     */
    private void saveComment() {
        Gson gson = new Gson();
        JsonArray array = getJsonArray();
        // The old entry for this course is removed first, so the course appears at most once and
        // its new entry goes to the end, keeping the array ordered oldest first.
        if (isHasCache) {
            array.remove(cacheIndex);
        }
        // 列表中加入当前课程的笔记
        CommentSpBean spBean = new CommentSpBean();
        spBean.setComment(strComment);
        spBean.setScore(String.valueOf(score));
        spBean.setCourseId(courseId);
        array.add(gson.toJsonTree(spBean));
        // Example: with 100 entries stored, adding one makes 101, and removing 50 from the front
        // leaves 51, including the entry just added.
        if (array.size() > COMMENT_MAX_NUM) {
            // 缓存数量大于最大值时，删除前50条笔记
            for (int i = 0; i < COMMENT_MAX_NUM / 2; i++) {
                array.remove(0);
            }
        }
        // The whole array is written back under the per-user key before the screen closes.
        SharePreferenceUtil.putString(this, PREF_KEY + mUserId, array.toString());
        DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_storage_success));
        finish();
    }

    /**
     * 检验输入
     */
    private boolean checkInput() {
        // All checks use the trimmed text: empty is rejected first, then anything under 12
        // characters (an 11-character note fails), then a zero score.
        if (strComment.length() == 0) {
            DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_null));
            return false;
        } else if (strComment.length() < 12) {
            DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_min_limit));
            return false;
        } else if (score == 0) {
            DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_no_score));
            return false;
        }
        return true;
    }

    /**
     * 提交课程笔记
     */
    private void submitComment() {
        CommentSend courseSend = new CommentSend("/mg/content/course/lectureNotes");
        courseSend.setScore(String.valueOf(score));
        courseSend.setCourseId(courseId);
        courseSend.setUserId(mUserId);
        courseSend.setContent(strComment);
        HttpApiManager.sendPostRequest(courseSend, ApiResponse.class, new HttpApiManager.HttpApiListener<ApiResponse>() {
            @Override
            public void onApiRequestSuccess(ApiResponse response) {
                // Only code 0 is success; any other code is passed to the failure handler, so the
                // user sees the server message or the default failure text.
                if (response.getCode() == 0) {
                    if (response.getData() != null && !TextUtils.isEmpty(response.getData().getMsg())) {
                        DVDToastUtil.toastShort(response.getData().getMsg());
                    } else {
                        DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_submit_success));
                    }
                    // The stored array is read again and the entry at the index recorded on load
                    // is removed, so a submitted note does not come back as a draft.
                    if (isHasCache) {
                        JsonArray array = getJsonArray();
                        array.remove(cacheIndex);
                        SharePreferenceUtil.putString(DVDCourseNoteActivity.this, PREF_KEY + mUserId, array.toString());
                        isHasCache = false;
                    }
                    Intent intent = new Intent();
                    // The result is set before finishing so a caller that started this screen for
                    // result receives it.
                    setResult(1001101, intent);
                    finish();
                } else {
                    onApiRequestFailed(response);
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                // A non-empty server message is preferred; otherwise the default failure string is
                // shown.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getMsg())) {
                    DVDToastUtil.toastShort(response.getData().getMsg());
                } else {
                    DVDToastUtil.toastShort(ResourcesUtil.getString(R.string.course_note_submit_failed));
                }
            }
        });
    }

}
