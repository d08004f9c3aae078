/*
 * Shows the details of one live session identified by the liveID string extra. onCreate builds the
 * views, a hidden retry view and two dialogs, then loadLiveDetail requests the detail. On success
 * it stores the result in liveDetail and refreshes the teacher, assistant, applicant, role and
 * favourite sections from it. That stored detail is shared state: the click handler, the
 * role-based buttons and the analytics callback all read it, and the three links saved from it
 * open web pages. The collect icon sends a second request, and its result flips isCollected. The
 * user role value (1, 2 or 3) decides labels, clickability and which dialog the end button opens.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.LiveEndBean;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.live.LiveCollectSend;
import com.pririfen.seller.httpV3.model.live.LiveDetailReceive;
import com.pririfen.seller.httpV3.model.live.LiveDetailSend;
import com.pririfen.seller.interfaces.listener.ChoiceListener;
import com.pririfen.seller.adapter.LiveApplyAdapter;
import com.pririfen.seller.ui.view.LiveInfoDialog;
import com.pririfen.seller.ui.view.LiveStudentDialog;
import com.pririfen.seller.util.UmengUtil;
import com.pririfen.seller.web.IndexDetailActivity;
import com.pririfen.seller.web.util.WebUrlUtil;

/**
 * 直播详情
 */
public class LiveInfoActivity extends BaseActivity implements View.OnClickListener, ChoiceListener {
    /**
     * Links saved by saveUrls from a successful detail response; each stays null until a response
     * carries it, and onClick opens a page only for a non-null link.
     */
    private String liveInfoUrl;
    private String teacherUrl;
    protected ImageView returnButton;
    protected ILImageView teacherHeadImage;
    protected TextView teacherNameText;
    protected TextView teacherIntroText;
    protected TextView momCountText;
    protected TextView assistantNameText;
    protected TextView scripCountText;
    protected TextView notesText;
    protected TextView endButton;
    protected RelativeLayout noteCountLayout;
    protected RelativeLayout teacherLayout;
    protected RelativeLayout assistantLayout;
    protected RelativeLayout introduceLayout;
    protected RelativeLayout endLayout;
    protected RelativeLayout listenerLayout;
    public static String roomId;
    /**
     * The launching intent, stored by initData; loadLiveDetail, toggleCollect and onClick read the
     * liveID extra from it, so initData must run before any of them.
     */
    private Intent intent;
    private String assistantUrl;
    /**
     * Replaced by the server response on each successful load; until then it is the empty instance
     * created in initData, which is why several methods check getData() for null.
     */
    protected LiveDetailReceive liveDetail;
    protected RecyclerView recyclerView;
    protected LiveApplyAdapter adapter;
    private LiveInfoDialog tipDialog;
    private LiveStudentDialog guideDialog;
    private LinearLayout contentLayout;
    private View retryView;
    private ImageView collectionIcon;
    /**
     * Mirrors the favourite state shown by collectionIcon: set from the detail by
     * updateCollectIcon and flipped by toggleCollect after a successful request; image level 2
     * means collected, level 1 not collected.
     */
    private boolean isCollected;

    /**
     * 打开直播详情内的图文链接
     */
    private void openWebPage(String cururl) {
        // Null links are ignored; otherwise the link is passed through WebUrlUtil.buildShopUrl and
        // opened in IndexDetailActivity with live_h5_flag set to true.
        if (cururl == null) {
            return;
        }
        Intent intent = new Intent(this, IndexDetailActivity.class);
        intent.putExtra("cururl", WebUrlUtil.buildShopUrl(cururl));
        intent.putExtra("live_h5_flag", true);
        this.startActivity(intent);
    }

    /**
     * 显示老师的头像和名字和介绍
     */
    private void showTeacherInfo() {
        // Only called from the success path after data was checked non-null; the name and intro
        // keep their previous text when the server leaves them out.
        teacherHeadImage.loadUrl(liveDetail.getData().getTeacherHeadImage());
        if (liveDetail.getData().getTeacherNickName() != null) {
            teacherNameText.setText(liveDetail.getData().getTeacherNickName());
        }
        if (liveDetail.getData().getTeacherIntro() != null) {
            teacherIntroText.setText(liveDetail.getData().getTeacherIntro());
        }
    }

    /**
     * 根据用户角色设置小纸条入口和退出直播按钮
     */
    private void updateRoleButtons() {
        // Role 3 gets the all-notes label, the end-live label, its own text colour and a visible
        // note count, e.g. scripNum 5 shows as 5条. Role 1 gets the personal-notes label and a
        // clickable exit label. Role 2 gets the same labels greyed out and not clickable, and
        // endLayout is hidden. Any other role leaves the views unchanged.
        if (liveDetail != null) {
            if (liveDetail.getData().getUserRole() == 3) {
                notesText.setText("全部小纸条");
                endButton.setText("结束直播");
                endButton.setTextColor(0xffd73c6b);
                scripCountText.setVisibility(View.VISIBLE);
                scripCountText.setText(liveDetail.getData().getScripNum() + "条");
            } else if (liveDetail.getData().getUserRole() == 1) {
                notesText.setText("我的小纸条");
                endButton.setText("退出直播");
                endButton.setTextColor(0xff333333);
                endButton.setClickable(true);
                scripCountText.setVisibility(View.GONE);
            } else if (liveDetail.getData().getUserRole() == 2) {
                notesText.setText("我的小纸条");
                endButton.setText("退出直播");
                endButton.setTextColor(0xff999999);
                endButton.setClickable(false);
                scripCountText.setVisibility(View.GONE);
                // In onSuccess this runs after updateEndLayout, so this hide overrides whatever
                // updateEndLayout left for role 2.
                endLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示有几位妈妈在参与
     */
    private void showApplyNum() {
        if (liveDetail != null) {
            // The applicant count is prefixed to the participation text, e.g. applyNum 12 gives
            // 12位妈妈正在参与.
            momCountText.setText(liveDetail.getData().getApplyNum() + "位妈妈正在参与");
        }
    }

    /**
     * 显示导播的名字
     */
    private void showAssistantName() {
        if (liveDetail.getData().getAssistantNickName() != null) {
            assistantNameText.setText(liveDetail.getData().getAssistantNickName());
        }
    }

    /**
     * 保存三个link，以便外链
     */
    private void saveUrls() {
        // Only non-null links overwrite the fields, so a reload that omits a link keeps the one
        // saved from an earlier response.
        if (liveDetail != null && liveDetail.getData() != null) {
            if (liveDetail.getData().getLiveInfoUrl() != null) {
                liveInfoUrl = liveDetail.getData().getLiveInfoUrl();
            }
            if (liveDetail.getData().getTeacherUrl() != null) {
                teacherUrl = liveDetail.getData().getTeacherUrl();
            }
            if (liveDetail.getData().getAssistantUrl() != null) {
                assistantUrl = liveDetail.getData().getAssistantUrl();
            }
        }
    }

    /**
     * 生成网络不可用时显示的重试页面
     */
    private View createRetryView() {
        // Inflated without a parent, so MATCH_PARENT params are set explicitly before onCreate
        // adds it to the root layout; it starts hidden and its retry button just reruns
        // loadLiveDetail.
        View view = LayoutInflater.from(this).inflate(R.layout.view_live_update, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.GONE);
        view.findViewById(R.id.live_update_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLiveDetail();
            }
        });
        return view;
    }


    /**
     * 加载网络，请求liveinfo详情
     */
    private void loadLiveDetail() {
        // Nothing is requested when liveID is missing or empty; otherwise it must be a decimal
        // integer string, because it is parsed with Integer.parseInt.
        String liveId = intent.getStringExtra("liveID");
        if (liveId == null || "".equals(liveId)) {
            return;
        }
        // The retry view is shown or hidden from the network state before sending, and the request
        // is sent either way.
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            retryView.setVisibility(View.GONE);
        } else {
            retryView.setVisibility(View.VISIBLE);
        }
        LiveDetailSend liveDetailSend = new LiveDetailSend("/live/detail");
        liveDetailSend.setLiveId(Integer.parseInt(liveId));
        ApiHttpManager.sendAsync(liveDetailSend, LiveDetailReceive.class, new ApiHttpManager.ApiCallback<LiveDetailReceive>() {
            @Override
            public void onFailure(ApiResponse response) {
                // A failure only shows the server message when it arrives as ApiResponseMsgData;
                // content and retry views are left as they were.
                if (response.getData() != null && response.getData() instanceof ApiResponseMsgData) {
                    ToastUtils.showLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }

            @Override
            public void onSuccess(LiveDetailReceive response) {
                // Code 0 reveals the content even when data is null, and in that case the previous
                // detail and views stay unchanged; any other code hides the content.
                if (response.getCode() == 0) {
                    contentLayout.setVisibility(View.VISIBLE);
                    if (response.getData() != null) {
                        liveDetail = response;
                        // updateEndLayout must run before updateRoleButtons so the role 2 hide in
                        // updateRoleButtons has the last word.
                        updateEndLayout();
                        showTeacherInfo();//老师信息
                        showAssistantName();//导购
                        showApplyNum();//几个妈妈参与
                        updateRoleButtons();//退出直播按钮的状态
                        saveUrls();//三种链接整理保存
                        updateCollectIcon();
                        if (liveDetail.getData().getApplyList() != null) {
                            adapter.setApplyList(liveDetail.getData().getApplyList());
                        }
                        // The applicant grid is hidden when nobody has applied (applyNum 0) and
                        // shown for any other count.
                        if (liveDetail.getData().getApplyNum() == 0) {
                            listenerLayout.setVisibility(View.GONE);
                        } else {
                            listenerLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();//刷新adapter
                    }
                } else {
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Both dialogs report back through this activity's onChoose; onCreate creates them before any
     * click can call show().
     */
    private void initTipDialog() {
        tipDialog = new LiveInfoDialog(this);
        tipDialog.setChooseListener(this);
    }

    private void initGuideDialog() {
        guideDialog = new LiveStudentDialog(this);
        guideDialog.setChooseListener(this);
    }

    /**
     * 收藏或取消收藏当前直播
     */
    private void toggleCollect() {
        // Sends type 1 with the live id as detailId. Cancel is 0 to add a favourite when
        // isCollected is false, and 1 to remove it when isCollected is true, read at call time.
        String liveid = intent.getStringExtra("liveID");
        if (liveid == null || "".equals(liveid)) {
            return;
        }
        LiveCollectSend liveCollectSend = new LiveCollectSend("/common/collect");
        liveCollectSend.setType(1);
        liveCollectSend.setDetailId(liveid);
        if (!isCollected) {
            liveCollectSend.setCancel(0);
        } else {
            liveCollectSend.setCancel(1);//取消收藏
        }
        ApiHttpManager.sendAsync(liveCollectSend, LiveEndBean.class, new ApiHttpManager.ApiCallback<LiveEndBean>() {
            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null && response.getData() instanceof ApiResponseMsgData) {
                    ToastUtils.showLong(((ApiResponseMsgData) response.getData()).getMsg());
                }
            }

            @Override
            public void onSuccess(LiveEndBean response) {
                // Only value 0 counts as success. It flips isCollected and the icon level based on
                // the state before the request. Value 1 shows a failure toast. Any other value,
                // null data or a non-zero code changes nothing.
                if (response.getCode() == 0) {
                    LiveEndBean.LiveCollectData liveCollectData = response.getData();
                    if (liveCollectData != null) {
                        int value = liveCollectData.getValue();
                        switch (value) {
                            case 0:
                                if (!isCollected) {
                                    ToastUtils.showLong("收藏成功");
                                    isCollected = true;
                                    collectionIcon.setImageLevel(2);
                                } else {
                                    ToastUtils.showLong("取消成功");
                                    isCollected = false;
                                    collectionIcon.setImageLevel(1);
                                }
                                break;
                            case 1:
                                ToastUtils.showLong("操作失败");
                                break;
                        }

                    }
                }
            }
        });
    }

    /**
     * Runs after each successful load so the icon and isCollected follow the server's isCollect
     * flag; the icon is hidden when there is no detail data.
     */
    private void updateCollectIcon() {
        if (liveDetail != null && liveDetail.getData() != null) {
            collectionIcon.setVisibility(View.VISIBLE);
            if (liveDetail.getData().getIsCollect()) {
                isCollected = true;
                collectionIcon.setImageLevel(2);
            } else {
                isCollected = false;
                collectionIcon.setImageLevel(1);
            }
        } else {
            collectionIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 修改控制结束直播的layout
     */
    private void updateEndLayout() {
        // Status 2 shows endLayout for role 3, and for role 1 only when getIsApply() is true.
        // Other roles under status 2 keep the current visibility, and every other status hides it.
        if (liveDetail != null && liveDetail.getData() != null && !"".equals(liveDetail.getData().getStatus() + "")) {
            int flag = liveDetail.getData().getStatus();
            switch (flag) {
                case 1:
                    endLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    if (liveDetail.getData().getUserRole() == 1) {
                        if (liveDetail.getData().getIsApply()) {
                            endLayout.setVisibility(View.VISIBLE);
                        } else {
                            endLayout.setVisibility(View.GONE);
                        }
                    } else if (liveDetail.getData().getUserRole() == 3) {
                        endLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    endLayout.setVisibility(View.GONE);
                    break;
                case 4:
                    endLayout.setVisibility(View.GONE);
                    break;
                case 5:
                    endLayout.setVisibility(View.GONE);
                    break;
                default:
                    endLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    protected void initData() {
        // Stores the launching intent and creates an empty detail for the applicant adapter;
        // onCreate attaches that adapter to the list right after this.
        intent = getIntent();
        if (intent.getStringExtra("liveID") != null) {
            intent.getStringExtra("liveID");
        }
        liveDetail = new LiveDetailReceive();
        adapter = new LiveApplyAdapter(this, liveDetail);

    }

    /**
     * Looks up every view from activity_live_info and must run before setListener. The applicant
     * list is laid out as a five-column grid.
     */
    protected void initView() {
        collectionIcon = findViewById(R.id.live_collection_no);
        returnButton = findViewById(R.id.live_info_return);
        recyclerView = findViewById(R.id.live_info_recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        momCountText = findViewById(R.id.live_info_momcount);
        assistantNameText = findViewById(R.id.live_info_tutorname);
        scripCountText = findViewById(R.id.liva_info_showcount);
        notesText = findViewById(R.id.live_info_notes);
        teacherHeadImage = findViewById(R.id.live_info_liverhead);//头像
        teacherNameText = findViewById(R.id.live_info_name);//右姓名
        teacherIntroText = findViewById(R.id.live_info_details);//介绍
        endButton = findViewById(R.id.live_info_endshow);//最后退出按钮
        assistantNameText = findViewById(R.id.live_info_tutorname);//导购名字
        momCountText = findViewById(R.id.live_info_momcount);//几位妈妈正在参与
        noteCountLayout = findViewById(R.id.live_info_notecount);
        teacherLayout = findViewById(R.id.live_info_teacher);
        assistantLayout = findViewById(R.id.live_info_tutor);
        introduceLayout = findViewById(R.id.live_info_introduce);
        endLayout = findViewById(R.id.live_info_end);
        listenerLayout = findViewById(R.id.live_info_listenershow);
    }

    /**
     * 普通用户选择时统计退出直播间事件
     */
    @Override
    public void onChoose() {
        // The quit-room analytics event is recorded only when the loaded role is 1; other roles
        // and an unloaded detail record nothing.
        if (liveDetail != null && liveDetail.getData() != null && liveDetail.getData().getUserRole() == 1) {
            UmengUtil.onEventByResId(getApplicationContext(), R.string.um_quit_room);
        }
    }

    @Override
    public void onClick(View v) {
        Intent moreTutorIntent;
        switch (v.getId()) {
            case R.id.live_info_return:
                this.finish();
                break;
            case R.id.live_info_notecount:
                // Passes liveID and the role as a string such as 3; MomNotesActivity compares that
                // string with 3 to decide whether note authors' names are shown. Each extra is
                // left out when its source is missing.
                moreTutorIntent = new Intent(this, MomNotesActivity.class);
                if (intent.getStringExtra("liveID") != null) {
                    moreTutorIntent.putExtra("liveID", intent.getStringExtra("liveID"));
                }
                if (liveDetail != null && liveDetail.getData() != null) {
                    moreTutorIntent.putExtra("userRole", liveDetail.getData().getUserRole() + "");
                }
                startActivity(moreTutorIntent);
                break;
            case R.id.live_info_teacher:
                if (teacherUrl != null) {
                    openWebPage(teacherUrl);
                }
                break;
            case R.id.live_info_introduce:
                if (liveInfoUrl != null) {
                    openWebPage(liveInfoUrl);
                }
                break;
            case R.id.live_info_tutor:
                if (assistantUrl != null) {
                    openWebPage(assistantUrl);
                }
                break;
            case R.id.live_collection_no:
                toggleCollect();
                break;
            case R.id.live_info_endshow:
                if (liveDetail != null && liveDetail.getData() != null) {
                    // Role 3 opens the tip dialog and role 1 the guide dialog; role 2 and an
                    // unloaded detail do nothing here.
                    if (liveDetail.getData().getUserRole() == 3) {
                        tipDialog.show();
                    } else if (liveDetail.getData().getUserRole() == 1) {
                        guideDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_info);
        // The retry view is added to the root before the rest is set up. initView must precede
        // setListener, and initData creates the adapter before it is attached. loadLiveDetail runs
        // last because it needs the stored intent, the retry view and contentLayout.
        RelativeLayout root = findViewById(R.id.live_info_rel);
        contentLayout = findViewById(R.id.live_info_llcontent);
        retryView = createRetryView();
        root.addView(retryView);
        initView();
        initData();
        setListener();
        initTipDialog();
        initGuideDialog();
        recyclerView.setAdapter(adapter);
        loadLiveDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void setListener() {
        // Every clickable view routes to onClick, which switches on the view id.
        returnButton.setOnClickListener(this);
        noteCountLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        assistantLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        endButton.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
    }
}
