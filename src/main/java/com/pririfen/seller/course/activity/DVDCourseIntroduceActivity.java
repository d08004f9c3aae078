/*
 * Shows a course's introduction page in an embedded X5 web view. It first fetches course details
 * from the server and then loads the web URL they carry. requestCourseInfo is the hub: it is
 * called at startup, by the retry button when no page was loaded, after a login event with
 * reloadOnLogin set, and after a COURSE_LOCK result. The fetched introduceData is shared state
 * that gates the edit menu raised by a BrowserEvent and supplies the title and share listeners.
 * Page callbacks drive the progress bar, the error page, one-shot history clearing and a
 * finished-download notice sent to the page through JavaScript, while child-screen results and
 * edit-menu callbacks reload or refresh the page.
 */
package com.pririfen.seller.course.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BrowserEvent;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.course.bean.CourseIntroduceDataPogo;
import com.pririfen.seller.course.bean.CourseIntroduceReceive;
import com.pririfen.seller.course.bean.CourseIntroduceSend;
import com.pririfen.seller.course.cache.CourseCacheProgress;
import com.pririfen.seller.course.cache.CourseCacheUtil;
import com.pririfen.seller.course.editmenu.CourseEditMenu;
import com.pririfen.seller.dvdbusiness.login.LoginConstants;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.panel.CourseShareCardDialog;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.json.GsonUtil;
import com.pririfen.seller.video.activity.DVDCourseUserIndexActivity;
import com.pririfen.seller.web.H5BrowserActivity;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdshare.model.ShareCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程介绍页
 */
public class DVDCourseIntroduceActivity extends H5BrowserActivity implements CourseEditMenu.CourseEditListener {
    /**
     * Intent extra key for the course id; the deletion result sent back to the caller reuses it as
     * its extra key.
     */
    public static final String EXTRA_COURSE_ID = "courseId";
    /**
     * Value of the course's delete field that marks it as not deletable; the same value is also
     * written as the per-course preference flag.
     */
    public static final String CAN_NOT_DELETE = "0";
    public static final String EXTRA_COURSE_IS_CACHE = "isCache";
    /**
     * Read from the launching intent and used in the detail request, the cache progress path, the
     * preference key and the share bean.
     */
    private String courseId;
    private CourseEditMenu courseEditHelper;
    /**
     * Details from the last successful fetch, or null before that or when the response could not
     * be converted; while null, showEdit does nothing and the error page is shown.
     */
    private CourseIntroduceDataPogo introduceData;
    /**
     * Checked on each finished page load; when true, the history is cleared and the flag is reset,
     * so it affects only one load.
     */
    private boolean needClearHistory = false;
    /**
     * Set by a login event so that the next successful fetch reloads a page already shown instead
     * of loading it again; it is cleared once used.
     */
    private boolean reloadOnLogin = false;

    /**
     * Reads the id again on every call, so calling this after a result refetches details for the
     * intent's course.
     */
    private void loadCourseIdFromIntent(Intent intent) {
        courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        requestCourseInfo();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is guarded because EventBus refuses to register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 开启全屏播放
        if (webView.getX5WebViewExtension() != null) {
            // The X5 video parameters are sent only when getX5WebViewExtension returns an
            // extension object.
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", true);
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
        // 处理重试点击
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.start();
                // Reload only if a page was already loaded. Otherwise the URL was never obtained,
                // so the detail request is repeated, and it loads the page when it succeeds.
                if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                    webView.reload();
                } else {
                    DVDCourseIntroduceActivity.this.requestCourseInfo();
                }
            }
        });
        titleLocked = true;
        // The title starts empty and is filled with the course detail text after a successful
        // fetch.
        titleText.setText("");
        backButton.setVisibility(View.VISIBLE);

        // The client is installed before the first detail request is sent, so the first page load
        // reports its start, finish and errors here.
        webViewHelper.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.finish();
                showContent();
                if (needClearHistory) {
                    needClearHistory = false;
                    DVDCourseIntroduceActivity.this.webView.clearHistory();
                }
                // Runs after every finished load, so a reloaded page is told again that the course
                // download is complete.
                executeCacheJS();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                resetLoadState();
                showHead();
            }


            // The older error overload, with a code and a URL, and the newer one, with request
            // objects, both end the progress bar and show the error page.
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
        // Starts the asynchronous detail request; its callback sets url and loads the page.
        loadCourseIdFromIntent(getIntent());

        webViewHelper.setH5HeadListener(new WebViewHelper.H5HeadListener() {
            @Override
            public void onInitHead(H5InitHeadBean bean) {
                DVDCourseIntroduceActivity.this.onInitHead(bean);
            }

            @Override
            public void onGoBack() {
                // A back request from the page follows the same path as the hardware back key.
                goBackOrFinish();
            }

            @Override
            public void onSetHead(H5SetHeadBean bean) {
                applyHeadSettings(bean);
            }
        });

        ImageView iv = findViewById(R.id.iv_share_title_bar);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (courseEditHelper != null) {
            // Detaches this activity so the menu stops calling into a destroyed screen.
            courseEditHelper.setListener(null);
        }
        // 清除课程Delete标志位
        PreferenceUtil.putUserString(this, PreferenceUtil.courseDeleteKey + courseId, "");

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求课程详情，成功后加载课程页面
     */
    public void requestCourseInfo() {
        CourseIntroduceSend api = new CourseIntroduceSend("/mg/content/course/detail");
        api.setCourseId(courseId);
        ApiHttpManager.sendAsync(api, CourseIntroduceReceive.class, new ApiHttpManager.ApiCallback<CourseIntroduceReceive>() {
            @Override
            public void onFailure(ApiResponse api) {
                showErrorPage();
                progressBar.finish();
            }

            @Override
            public void onSuccess(CourseIntroduceReceive data) {
                // Code 0 is the normal path. fromData may return null, which leaves introduceData
                // null and leads to the error page below.
                if (data.getCode() == 0) {
                    CourseIntroduceDataPogo data2 = CourseIntroduceDataPogo.fromData(data.getData());
                    if (data2 != null) {
                        introduceData = data2;
                    } else {
                        introduceData = null;
                    }
                } else {
                    // On a non-zero code that still carries a web URL, that page is loaded and the
                    // method returns early, without setting the title or the share listeners. With
                    // no URL, introduceData is cleared. If getData is null, introduceData keeps
                    // whatever an earlier fetch stored.
                    if (data.getData() != null) {
                        if (!TextUtils.isEmpty(data.getData().getWebUrl())) {
                            url = data.getData().getWebUrl();
                            // With reloadOnLogin set, a page already shown is reloaded in place
                            // rather than loaded again, and the flag is cleared either way.
                            if (reloadOnLogin) {
                                if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                                    webView.reload();
                                } else {
                                    loadUrlSafely(url);
                                }
                                reloadOnLogin = false;
                            } else {
                                loadUrlSafely(url);
                            }
                            return;
                        } else introduceData = null;
                    }
                }
                // A missing course id from the intent also fails here. When DVDDebugToggle.DEBUGD
                // is set, this throws instead of showing the error page.
                if (StringUtils.isEmpty(courseId) || introduceData == null) {
                    if (DVDDebugToggle.DEBUGD) {
                        throw new IllegalArgumentException("mCourseId or mIntroduceDataPogo is empty!!!");
                    }
                    showErrorPage();
                    progressBar.finish();
                    return;
                }
                url = introduceData.getWebUrl();
                if (reloadOnLogin) {
                    if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                        webView.reload();
                    } else {
                        loadUrlSafely(url);
                    }
                    reloadOnLogin = false;
                } else {
                    loadUrlSafely(url);
                }

                // One listener serves both the title-bar share button and the goods share layout.
                // It opens the share card for this course with fromPage 1 and logs the click.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseShareBean bean = new CourseShareBean(courseId);
                        bean.setFromPage((byte) 1);
                        new CourseShareCardDialog(DVDCourseIntroduceActivity.this, bean, null, new ShareCallback()).show();
                        LogUtil.logIntroduceShareClick(courseId);
                    }
                };
                titleText.setText(introduceData.getDetail());
                shareButton.setOnClickListener(listener);
                goodsShareLayout.setOnClickListener(listener);
            }
        });
    }


    /**
     * 显示课程的编辑菜单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showEdit(BrowserEvent event) {
        // Events arriving before a successful detail fetch are ignored.
        if (introduceData != null) {

            // The menu is built and configured once, and later events only show it again. A
            // COURSE_LOCK result drops it, so it is rebuilt from fresh details.
            if (courseEditHelper == null) {

                courseEditHelper = new CourseEditMenu(this);
                courseEditHelper.setEditable(introduceData.getFromEc());
                courseEditHelper.setListener(this);
                courseEditHelper.bindData(courseId, null);
                // 关闭内部评论
                courseEditHelper.hideCommentLayout();
                // 处理结束后不可编辑的情况
                Integer end = StringUtilsKt.parseIntOrNull(introduceData.getEndTimestamp());
                Integer start = StringUtilsKt.parseIntOrNull(introduceData.getStartTimestamp());
                // Timestamps are compared in seconds. The finish option is hidden when the start
                // lies in the future, for example start 1,800,000,000 against now 1,700,000,000,
                // or when any positive end value is present. A null or non-numeric value skips its
                // check.
                if (start != null && start > 0 && start > System.currentTimeMillis() / 1000L) {
                    courseEditHelper.hideFinishLayout();
                }
                if (end != null && end > 0) {
                    courseEditHelper.hideFinishLayout();
                }
                // The preference flag written in this branch is reset to an empty string in
                // onDestroy.
                if (CAN_NOT_DELETE.equals(introduceData.getDelete())) {// 不能删除
                    courseEditHelper.hideDeleteLayout();
                    // 标志课程
                    PreferenceUtil.putUserString(this, PreferenceUtil.courseDeleteKey + courseId, CAN_NOT_DELETE);
                }
                courseEditHelper.setDeleteType(introduceData.getType());
            }

            // 创建右上角的锚点view并显示编辑菜单
            TextView view = new TextView(this);
            // The anchor view passed to show carries a fixed 44dp top margin and, when given, the
            // event's right margin converted from dp.
            int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wrap, wrap);
            lp.topMargin = ScreenUtils.dpToPx(44.0f);
            // A non-numeric marginRight is caught and printed, which leaves the right margin at 0.
            if (!TextUtils.isEmpty(event.getMarginRight())) {
                try {
                    lp.rightMargin = ScreenUtils.dpToPx(Integer.parseInt(event.getMarginRight()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            view.setLayoutParams(lp);

            view.setGravity(Gravity.RIGHT | Gravity.TOP);

            courseEditHelper.show(view);
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are handled; a matching result code with null data is
        // ignored.
        if (data != null)
            switch (resultCode) {
            // Dropping the menu makes the next BrowserEvent rebuild it from the details that are
            // about to be refetched.
            case DVDCourseEditActivity.COURSE_LOCK:
                if (courseEditHelper != null) {
                    courseEditHelper = null;
                }
                loadCourseIdFromIntent(getIntent());
                break;
            // FOLLOW_TEACHER, EDIT_USER and EDIT_COURSE all ask the page to refresh its data
            // through JavaScript instead of reloading it.
            case DVDCourseUserIndexActivity.FOLLOW_TEACHER:
                if (webView != null) {
                    webView.loadUrl("javascript:iosInterface.refreshPreviousPageData()");
                }
                break;
            case DVDCourseGuestListActivity.EDIT_USER:
                if (webView != null) {
                    webView.loadUrl("javascript:iosInterface.refreshPreviousPageData()");
                }

                break;
            case DVDCourseEditActivity.EDIT_COURSE:
                if (webView != null) {
                    webView.loadUrl("javascript:iosInterface.refreshPreviousPageData()");
                }

                break;
            // A 1001 result is passed on to this activity's caller with the same data. The page is
            // reloaded and the share controls are hidden.
            case 1001:
                if (webView != null) {
                    setResult(1001, data);
                    webView.reload();
                    if (shareButton != null)
                        shareButton.setVisibility(View.GONE);
                    if (goodsShareLayout != null)
                        goodsShareLayout.setVisibility(View.GONE);
                    if (goodsShareTipText != null)
                        goodsShareTipText.setVisibility(View.GONE);
                }
                break;

        }
    }
    /**
     * Reads the course's cache progress file and parses only its first JSON line. A download
     * counts as complete when max equals progress and max is non-zero (500 of 500 passes, 0 of 0
     * does not), or when status is 8. A missing file, an empty list or a null parse does nothing.
     */
    public void executeCacheJS() {
        try {
            String path = CourseCacheUtil.getProgressPath(this, courseId);
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                List<String> list = CourseCacheUtil.readLocalJson(this, file);
                if (list != null && !list.isEmpty()) {
                    CourseCacheProgress p = GsonUtil.fromJson(list.get(0), CourseCacheProgress.class);
                    if (p != null) {
                        // 已下载完成时执行alreadyCached方法
                        if ((p.getMax() == p.getProgress() && p.getMax() != 0) || p.getStatus() == 8) {
                            if (webView != null) {
                                webView.loadUrl("javascript:window.iosInterface.alreadyCached()");
                            }
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCourseCommentToggleChanged(String mCourseId, String flag) {
        // Reloads the page so that it reflects the changed comment setting.
        webView.reload();
    }

    @Override
    public void onCourseDeleted(String delecourseId) {
        // After a deletion, the id is returned to the caller with result 1001 and the screen
        // closes.
        webView.reload();
        if (courseEditHelper != null) {
            courseEditHelper.hideDeleteLayout();
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_COURSE_ID, delecourseId);
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onCourseEditActivityStart(String courseId) {

    }

    @Override
    public void onCourseGuestActivityStart(String courseId) {

    }

    @Override
    public void onCourseFinished(String courseId) {
        // Reloads the page and removes the finish option, so it cannot be chosen again.
        webView.reload();
        if (courseEditHelper != null) {
            courseEditHelper.hideFinishLayout();
        }
    }

    public String getCourseId() {
        return courseId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginResult(LoginConstants result) {
        // A login event when the user is still logged out does nothing; otherwise the details are
        // refetched and the current page is reloaded.
        if (AccountManager.getInstance().isLoggedIn()) {
            reloadOnLogin = true;
            requestCourseInfo();
        }
    }

}
