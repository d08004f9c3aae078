/*
 * Shows the invite card row of a course: up to three crown entries from the share top list, or a
 * tip when that list is empty, plus a clickable invite card and a clickable share text. setData
 * stores the course data and page name and fills in the crowns. Both click actions use those
 * stored values, so setData should run first. The invite card opens a share card dialog tagged
 * with the page name and logs the click. The share text builds a command from the share info and
 * runs it once its update check passes. hideNoMore and showNoMore toggle the share text.
 */
package com.pririfen.seller.course.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvduikit.roundLayout.BnRoundLayout;
import com.pririfen.seller.R;
import com.pririfen.seller.command.DVDCommand;
import com.pririfen.seller.command.DVDCommandFactory;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoData;
import com.pririfen.seller.course.bean.live.DVDCourseLiveBaseInfoShareTop;
import com.pririfen.seller.course.bean.live.DVDCourseShareInfo;
import com.pririfen.seller.dvdbusiness.share.bean.CourseShareBean;
import com.pririfen.seller.dvdbusiness.share.panel.CourseShareCardDialog;
import com.pririfen.seller.log.LogUtil;
import com.pririfen.service.dvdshare.model.ShareCallback;

import java.util.List;

/**
 * 课程邀请卡组件
 */

public class DVDCourseShareItem extends RelativeLayout implements View.OnClickListener {
    /**
     * Kept for creating the dialog and the command in onClick.
     */
    private Context context;
    /**
     * 第一皇冠布局
     */
    private RelativeLayout crownFirstLayout;
    /**
     * 第二皇冠布局
     */
    private RelativeLayout crownSecondLayout;
    /**
     * 第三皇冠布局
     */
    private RelativeLayout crownThirdLayout;
    /**
     * 第一皇冠内容
     */
    private TextView crownFirstText;
    /**
     * 第二皇冠内容
     */
    private TextView crownSecondText;
    /**
     * 第三皇冠内容
     */
    private TextView crownThirdText;
    /**
     * 邀请卡
     */
    private BnRoundLayout inviteCard;
    /**
     * 引导提示
     */
    private TextView tipView;
    /**
     * 皇冠下面的分享文本
     */
    private LinearLayout shareContent;
    /**
     * 课程信息
     */
    private DVDCourseLiveBaseInfoData courseData;
    /**
     * 页面name
     */
    private String pageName;

    /**
     * Each constructor inflates the row layout into this view and binds its children;
     * onFinishInflate binds again after XML inflation.
     */
    public DVDCourseShareItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_rank_share, this);
        bindViews();
    }

    public DVDCourseShareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_rank_share, this);
        bindViews();
    }

    public DVDCourseShareItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_course_rank_share, this);
        bindViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        crownFirstLayout = findViewById(R.id.rl_course_crown_first);
        crownSecondLayout = findViewById(R.id.rl_course_crown_second);
        crownThirdLayout = findViewById(R.id.rl_course_crown_third);
        crownFirstText = findViewById(R.id.tv_course_crown_first_content);
        crownSecondText = findViewById(R.id.tv_course_crown_second_content);
        crownThirdText = findViewById(R.id.tv_course_crown_third_content);
        inviteCard = findViewById(R.id.bnl_course_invite_card);
        inviteCard.setOnClickListener(this);
        tipView = findViewById(R.id.tv_course_share_tip);
        shareContent = findViewById(R.id.ll_course_share_content);
        // The invite card and the share text both send their clicks to onClick, which tells them
        // apart by view id.
        shareContent.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData(DVDCourseLiveBaseInfoData courseData, String pageName) {
        // Both fields are stored before the null checks, so clicks use the latest values. With
        // null data or null share info, the crown and tip visibility stays as it was.
        this.pageName = pageName;
        this.courseData = courseData;
        if (courseData == null) {
            return;
        }
        //皇冠
        DVDCourseShareInfo shareInfo = courseData.getShareInfo();
        if (shareInfo == null) {
            return;
        }
        List<DVDCourseLiveBaseInfoShareTop> topList = shareInfo.getShareTopList();
        // A missing or empty list hides all crowns and shows the tip instead.
        if (topList == null || topList.isEmpty()) {
            crownFirstLayout.setVisibility(GONE);
            crownSecondLayout.setVisibility(GONE);
            crownThirdLayout.setVisibility(GONE);
            tipView.setVisibility(VISIBLE);
        } else {
            // Entries past the third are ignored. A non-empty list hides the tip and any crowns
            // it has no entry for.
            crownFirstLayout.setVisibility(GONE);
            crownSecondLayout.setVisibility(GONE);
            crownThirdLayout.setVisibility(GONE);
            tipView.setVisibility(GONE);
            // For a list of two entries, the first two crowns show their content and the third
            // stays hidden.
            for (int i = 0; i < topList.size(); i++) {
                DVDCourseLiveBaseInfoShareTop top = topList.get(i);
                if (i == 0) {
                    crownFirstLayout.setVisibility(VISIBLE);
                    crownFirstText.setText(top.getContent());
                } else if (i == 1) {
                    crownSecondLayout.setVisibility(VISIBLE);
                    crownSecondText.setText(top.getContent());
                } else if (i == 2) {
                    crownThirdLayout.setVisibility(VISIBLE);
                    crownThirdText.setText(top.getContent());
                }
            }
        }
    }


    /**
     * 隐藏皇冠下面的分享文本
     */
    public void hideNoMore() {
        if (shareContent != null) {
            shareContent.setVisibility(GONE);
        }
    }

    /**
     * 显示下面的分享文本
     */
    public void showNoMore() {
        if (shareContent != null) {
            shareContent.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnl_course_invite_card:
                //打开邀请卡片
                CourseShareBean shareBean = new CourseShareBean(pageName);
                // fromPage is set to 2 before the dialog is built from the bean.
                shareBean.setFromPage((byte) 2);
                CourseShareCardDialog dialog = new CourseShareCardDialog(context, shareBean, null, new ShareCallback());
                dialog.show();
                //记录事件
                LogUtil.logInviteCardClick(pageName);
                break;
            case R.id.ll_course_share_content:
                //执行分享信息中的命令
                if (courseData == null || courseData.getShareInfo() == null
                        || courseData.getShareInfo().getCommand() == null) {
                    return;
                }
                String command = courseData.getShareInfo().getCommand().getContent();
                if (!TextUtils.isEmpty(command)) {
                    DVDCommand dvdCommand = DVDCommandFactory.createCommand(context, command);
                    // The command runs only if the factory returns one and checkAppUpdate(true)
                    // returns true.
                    if (dvdCommand != null && dvdCommand.checkAppUpdate(true)) {
                        dvdCommand.executeCommand();
                    }
                }
                break;
        }
    }
}
