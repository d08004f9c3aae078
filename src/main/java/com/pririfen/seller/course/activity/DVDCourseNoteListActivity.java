/*
 * Shows a course's notes in the embedded web view. The course id from the launching intent is sent
 * to the notes-list endpoint, the returned web URL is loaded, and the returned user-write state
 * decides whether a note button is added to the title bar. The web view client ties the page
 * start, finish and error callbacks to the progress bar and to the content or error page. Tapping
 * the note button while writing is allowed opens the note editor for a result, and any returned
 * data hides the button.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.course.CourseNoteActivity;
import com.pririfen.seller.course.bean.comment.CommentListBean;
import com.pririfen.seller.course.bean.comment.CommentListSend;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebViewHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DVDCourseNoteListActivity extends H5BrowserActivity {


    /**
     * Intent extra key for the course id; the same value is passed on unchanged to the note
     * editor.
     */
    public static final String COURSE_ID = "courseId";

    /**
     * 传递请求
     */
    public static final int REQUEST_CODE = 1001101;

    /**
     * 可以评论
     */
    public static final String CAN_WRITE_COMMENT = "0";

    /**
     * 没有评论
     */
    public static final String  NOT_SET_UP = "1";

    /**
     * 不需要评论
     */
    public static final String CAN_NOT_WRITE = "2";

    /**
     * Created lazily on the first state other than CAN_NOT_WRITE and never recreated, so its icon
     * and click action stay tied to that first state.
     */
    private ImageView noteButton;

    private boolean clearHistoryOnPageFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retry reloads the current page if one was loaded; otherwise no URL was ever obtained, so
        // the notes request itself is repeated.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.start();
                if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                    webView.reload();
                } else {
                    loadCommentList(getIntent().getStringExtra(COURSE_ID));
                }
            }
        });
        webViewHelper.setH5HeadListener(null);
        titleLocked = true;
        titleText.setText(ResourceUtils.getString(R.string.course_note_title));
        backButton.setVisibility(View.VISIBLE);

        // Replaces the helper's client. Both error overloads, the code-based one and the
        // request-based one, end the progress bar and show the error page, while a finished page
        // shows the content.
        webViewHelper.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.finish();
                showContent();
                if (clearHistoryOnPageFinish) {
                    clearHistoryOnPageFinish = false;
                    webView.clearHistory();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                resetLoadState();
                showHead();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.finish();
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                progressBar.finish();
                showErrorPage();
            }
        });

        // The first request is sent only after the client is installed, so the page it loads
        // reports to the callbacks above.
        loadCommentList(getIntent().getStringExtra(COURSE_ID));

    }

    /**
     * 请求笔记数据
     */
    private void loadCommentList(String courseId){
        // Without a course id there is nothing to request, so the screen closes at once.
        if (TextUtils.isEmpty(courseId)){
            finish();
            return;
        }
        CommentListSend send=new CommentListSend("/mg/content/course/notesList");
        send.setCourseId(courseId);
        ApiHttpManager.sendAsync(send, CommentListBean.class, new ApiHttpManager.ApiCallback<CommentListBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                // The server's own message is used when the response carries data and a non-empty
                // error text; otherwise a generic notes error is shown.
                if(response.getData()!=null&&!TextUtils.isEmpty(ApiErrorHelper.getErrorMessage(response)))
                {
                    ToastUtils.showShort(ApiErrorHelper.getErrorMessage(response));
                }else {
                    ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_data_error));
                }
                progressBar.finish();
                showErrorPage();
            }

            @Override
            public void onSuccess(CommentListBean response) {
                // Only code 0 with non-null data counts as success; a non-zero code or null data
                // is routed to onFailure, which gives the same toast and error page.
                if(response.getCode()==0){
                    if(response.getData()==null){
                        onFailure(response);
                        return;
                    }

                    // An empty webUrl skips loading the page, but the note button is still set up
                    // below.
                    if(!TextUtils.isEmpty(response.getData().getWebUrl())){
                        String url=response.getData().getWebUrl();
                        webView.loadUrl(url, WebViewHelper.getHeadersWithReferer(url));
                    }

                    // Example: userWrite "0" adds the comment icon, "1" adds the not-available
                    // icon, and "" or "2" adds nothing.
                    if(!TextUtils.isEmpty(response.getData().getUserWrite())){
                        updateNoteButton(response.getData().getUserWrite());
                    }else {
                        updateNoteButton(CAN_NOT_WRITE);
                    }

                }else{
                    onFailure(response);
                }
            }
        });

    }


    /**
     * 更新笔记按钮
     */
    private void updateNoteButton(final String state){
        if(CAN_NOT_WRITE.equals(state)){
            return;
        }

        if(noteButton==null){
            noteButton=new ImageView(getApplicationContext());
            // The button is 44dp wide, spans the bar's height, and is appended to the end of the
            // title bar.
            int width= ScreenUtils.dpToPx(44.0F);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width,  ViewGroup.LayoutParams.MATCH_PARENT);
            noteButton.setLayoutParams(layoutParams);
            titleBar.addView(noteButton);
            // A state other than the three constants still adds the button, but with no image and
            // a click that does nothing.
            if(CAN_WRITE_COMMENT.equals(state)){
                noteButton.setImageResource(R.drawable.img_course_comment);
            }else if(NOT_SET_UP.equals(state)){
                noteButton.setImageResource(R.drawable.img_can_not_comment);
            }

            noteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener checks the state captured when the button was created, not any
                    // later state.
                    if(CAN_WRITE_COMMENT.equals(state)){
                        Intent intent = new Intent(DVDCourseNoteListActivity.this, CourseNoteActivity.class);
                        intent.putExtra(COURSE_ID, getIntent().getStringExtra(COURSE_ID));
                        // The editor gets the same course id extra, and its result comes back
                        // through onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE);
                        overridePendingTransition(R.anim.material_share_card_enter, R.anim.activity_default_out);
                    }else if(NOT_SET_UP.equals(state)){
                        ToastUtils.showShort(ResourceUtils.getString(R.string.course_note_set_up_comment));
                    }
                }
            });
        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result intent hides the button whatever the request or result code, so once
        // the editor returns data the button is gone from this screen.
        if(data!=null&&noteButton!=null){
            noteButton.setVisibility(View.GONE);
        }
    }
}
