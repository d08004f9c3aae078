/*
 * Shows a full-screen, focusable popup that lists course comments through DVDCourseCommentAdapter
 * and closes from its close button. The constructor inflates the layout, configures the window,
 * then wires the views and measures the screen; showCommendPopWindow anchors the popup at the
 * bottom of a given view. A layout-change listener on the root view compares the old and new
 * bottom edges against a third of the screen height, and when the root shrinks by more than that
 * it scrolls the list to its end a moment later.
 */
package com.pririfen.seller.course.component.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pririfen.seller.R;
import com.pririfen.seller.course.adapter.DVDCourseCommentAdapter;
import com.pririfen.seller.util.ResourcesUtil;

/**
 * 课程评论的弹窗
 *
 */
public class DVDCourseCommentPopWindow extends PopupWindow implements View.OnClickListener,View.OnLayoutChangeListener {
    private View                         mParentView;
    private View                         mCloseView;
    private ListView                     mListView;
    private Activity mActivity;
    private int          screenHeight=0;
    /**
     * Shrink threshold for the keyboard check: with a 1920-pixel screen it is 640.
     */
    private int          keyHeight=0;

    private DVDCourseCommentAdapter mDVDCourseCommentAdapter;

    public DVDCourseCommentPopWindow(@NonNull Activity activity) {
        mActivity = activity;
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        mParentView = inflater.inflate(R.layout.window_course_comment, null);
        setContentView(mParentView);
        // -1 is the MATCH_PARENT value, so the popup covers the whole window in both directions.
        setWidth(-1);
        setHeight(-1);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(ResourcesUtil.getColor(android.R.color.transparent));
        setBackgroundDrawable(dw);
        initView();
        initData();
    }

    private void initData() {
        screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        keyHeight =screenHeight/3;
    }
    private void initView(){
        mParentView.addOnLayoutChangeListener(this);
        mListView = mParentView.findViewById(R.id.rcy_course_comment);
        mDVDCourseCommentAdapter = new DVDCourseCommentAdapter(mActivity);
        mListView.setAdapter(mDVDCourseCommentAdapter);
        mCloseView = mParentView.findViewById(R.id.bn_course_comment_close);
        mCloseView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.bn_course_comment_close:
                //关闭
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,int oldBottom) {
        // 高度缩小超过屏幕三分之一时视为软键盘弹出，滚动到列表末尾
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // The delay lets the list finish laying out in the smaller space before the selection
            // is moved.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDVDCourseCommentAdapter != null && mDVDCourseCommentAdapter.getCount() > 0)
                    {
                        mListView.setSelection(mDVDCourseCommentAdapter.getCount());
                    }
                }
            }, 100);
        }
    }

    public void showCommendPopWindow(View parent) {
        // A null anchor leaves the popup hidden.
        if (parent != null)
        {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
