/*
 * Shows a player control row: a central play button with round and loading indicators, back and
 * come buttons, and time and list entries in two layout variants. The host feeds state in through
 * updatePlayState, setPlayBtnGray, setLeftLast, setRightNext, showLoading and the layout switches,
 * and receives taps through PlayerStatusListener. The playing flag is shared by those setters and
 * by the play button's own toggle in onViewClick, so the state the listener hears depends on calls
 * made before the tap. When comeFrom is 1, a play tap first checks the account and may show a
 * dialog instead of toggling.
 */
package com.pririfen.seller.dvdbusiness.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.common.dvdutils.animation.AnimationUtils2;
import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.ui.dialog.ContentDialog;
import com.pririfen.seller.ui.dialog.ContentDialogParams;
import com.pririfen.seller.web.BrowserActivity;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.service.dvdaccount.AccountManager;
import com.pririfen.service.dvdaccount.UserModel;

/**
 * 现在就做播放状态的
 */

public class AudioStatusView extends FrameLayout {

    private View layoutView;
    @Bind(R.id.iv_audio_time)
    ImageView ivAudioTime;//时间

    @Bind(R.id.iv_audio_back)
    ImageView ivAudioBack;

    @Bind(R.id.iv_audio_player)
    ImageView ivAudioPlayer;//播放

    @Bind(R.id.iv_audio_come)
    ImageView ivAudioCome;

    @Bind(R.id.iv_audio_list)
    ImageView ivAudioList;//音频列表

    @Bind(R.id.iv_player_round)
    ImageView ivPlayerRound;//播放圆圈

    @Bind(R.id.iv_player_loading)
    ImageView ivPlayerLoading;//播放加载

    @Bind(R.id.ll_course_time)
    LinearLayout llCourseTime;// 左边课程表和时间

    @Bind(R.id.ll_course_list)
    LinearLayout llCourseList;// 右边课程表和时间

    @Bind(R.id.fl_play)
    FrameLayout flPlay;//播放主列表

    private PlayerStatusListener statusListener; //状态改变监听

    private boolean playBtnGray; // 是否灰化

    /**
     * Starts true, so a play tap made before any updatePlayState or setPlaying call reports false
     * to the listener.
     */
    private boolean playing = true;//是否正在播放

    /**
     * Only the value 1 is tested, in onViewClick, where it turns on the account check for the play
     * button.
     */
    private int comeFrom;// 来源

    public AudioStatusView(Context context) {
        super(context);
        initView();
    }

    public AudioStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AudioStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //一堆监听事件的回调
    public interface PlayerStatusListener {
        void playerPlay(boolean status);//播放状态
        void playerTime();//时间
        void playerList();//列表
        void playerBack();//左边
        void playerCome();//右边
    }

    /**
     * 初始化参数
     */
    private void initView() {
        layoutView = View.inflate(getContext(), R.layout.view_audio_status_layout, null);
        // Views are found in the inflated layout but stored on this view, so every bound field is
        // set once the constructor returns.
        ButterKnife.bind(this, layoutView);
        addView(layoutView);
    }

    /**
     * 修改当前的播放状态
     */
    public void updatePlayState(boolean playState) {
        this.playing = playState;
        if (playing) {//播放状态
            ivPlayerRound.setVisibility(View.VISIBLE);
            ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_audio_timeout));
        } else {//暂停状态
            // hideLoading makes the round visible, so the gray branch below has to run after it to
            // hide the round again.
            hideLoading();
            if(playBtnGray){
                ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_playbtn_gray));
                ivPlayerRound.setVisibility(View.GONE);
                ivPlayerLoading.setVisibility(View.GONE);
            }else {
                ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_playbtn));
            }

        }
    }

    /**
     * 显示课程相关控制
     */
    public void showCourseControls() {
        // Course layouts replace the time and list icons, and both variants call the same listener
        // methods. Back and come are not re-enabled here.
        llCourseTime.setVisibility(View.VISIBLE);
        llCourseList.setVisibility(View.VISIBLE);
        ivAudioTime.setVisibility(View.GONE);
        ivAudioList.setVisibility(View.GONE);
    }

    /**
     * 隐藏课程控制并禁用左右按钮
     */
    public void disableControls() {
        // INVISIBLE keeps the layouts' space, unlike the GONE used for the icons, so the row keeps
        // its spacing while showing nothing there.
        llCourseTime.setVisibility(View.INVISIBLE);
        llCourseList.setVisibility(View.INVISIBLE);
        ivAudioTime.setVisibility(View.GONE);
        ivAudioList.setVisibility(View.GONE);

        //左右按钮不可点
        ivAudioBack.setEnabled(false);
        // This is the same state that setLeftLast(false) and setRightNext(false) produce, so those
        // methods can later re-enable the buttons.
        ivAudioBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.combined_gary_left));
        ivAudioCome.setEnabled(false);
        ivAudioCome.setImageDrawable(ResourceUtils.getDrawable(R.drawable.combined_gary_right));
    }

    /**
     * 显示加载
     */
    public void showLoading() {
        // The round and the spinner swap places; hideLoading reverses this.
        ivPlayerRound.setVisibility(View.GONE);
        ivPlayerLoading.setVisibility(View.VISIBLE);
        AnimationUtils2.startRotation(ivPlayerLoading, 600L);
    }

    /**
     * 隐藏加载
     */
    public void hideLoading() {
        ivPlayerRound.setVisibility(View.VISIBLE);
        // Clearing the animation before hiding stops the rotation started by showLoading.
        ivPlayerLoading.clearAnimation();
        ivPlayerLoading.setVisibility(View.GONE);
    }

    /**
     * 解除视图绑定
     */
    public void release() {
        ButterKnife.unbind(layoutView);
    }

    @OnClick({R.id.iv_audio_time, R.id.iv_audio_back, R.id.iv_audio_player, R.id.iv_audio_come, R.id.iv_audio_list, R.id.ll_course_time, R.id.ll_course_list})
    public void onViewClick(View v) {
        // Time and course-time share one case, as do list and course-list, so both layout variants
        // behave alike.
        switch (v.getId()) {
            case R.id.iv_audio_time: // 时间
            case R.id.ll_course_time:
                if (statusListener != null) {
                    statusListener.playerTime();
                }
                break;
            case R.id.iv_audio_back: // 回退
                if (statusListener != null) {
                    statusListener.playerBack();
                }
                break;
            case R.id.iv_audio_player: // 播放
                // With comeFrom 1, a user who is not a long-term member of type "1" and whose book
                // stack is null or "0" gets the dialog, and the method returns. In that case
                // playing is not flipped and the listener is not called.
                UserModel model = AccountManager.getInstance().getUserModel();
                boolean isMember = model.getMembership() != null && BooleanPogo.isTruePogo(model.getMembership().getIsLongUser()) && TextUtils.equals(model.getMembership().getType(), "1"); // 是否是长期的小书库会员
                boolean isNoBookStack = model.getBookStack() == null || TextUtils.equals(model.getBookStack(), "0");
                if (comeFrom == 1 && !isMember && isNoBookStack) {//不是会员，来源为1，没有书库
                    ContentDialogParams params = new ContentDialogParams();
                    params.setAlignment(2);
                    params.setContent("只有小书库会员才能听呀");
                    params.setLeftTextRes(R.string.default_cancel);
                    params.setRightTextRes(R.string.buy_book_store_tip);
                    // The dialog opens on the top activity from ActivityTracker. Its right button
                    // uses the same activity to start BrowserActivity with the URL from WebUrlUtil
                    // in the "cururl" extra.
                    final Activity activity = ActivityTracker.getInstance().getTopActivity();
                    ContentDialog dialog = new ContentDialog(activity, params);
                    dialog.setRightClickListener(new ContentDialog.OnRightClickListener() {
                        @Override
                        public void onClick2(View view) {
                            // 跳转到购买页面
                            Intent intent = new Intent(activity, BrowserActivity.class);
                            intent.putExtra("cururl", WebUrlUtil.buildFullUrl("/index.php?c=ShopGoods&a=index&id=623534"));
                            activity.startActivity(intent);
                        }
                    });
                    dialog.show();
                    return;
                }

                // The icons change before the listener runs, and playerPlay receives the new
                // value. For example, from true the tap hides the spinner, shows the round and the
                // play icon, then reports false.
                if (playing) {//播放状态
                    playing = false;
                    ivPlayerLoading.clearAnimation();
                    ivPlayerLoading.setVisibility(View.GONE);
                    ivPlayerRound.setVisibility(View.VISIBLE);
                    ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_playbtn));
                }else {
                    playing = true;
                    ivPlayerRound.setVisibility(View.VISIBLE);
                    ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_audio_timeout));
                }
                if (statusListener != null) {
                    statusListener.playerPlay(playing);
                }
                break;
            case R.id.iv_audio_come: // 快进
                if (statusListener != null) {
                    statusListener.playerCome();
                }
                break;
            case R.id.iv_audio_list: // 列表
            case R.id.ll_course_list:
                if (statusListener != null) {
                    statusListener.playerList();
                }
                break;
        }
    }

    /**
     * 设置来源
     *
     * @param comeFrom 来源
     */
    public void setComeFrom(int comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * 是否左边按钮生效
     *
     * @param flag 是否
     */
    public void setLeftLast(boolean flag) {
        // The enabled state and the icon change together; disabling uses the same gray icon as
        // disableControls.
        if (flag) {//可点击
            ivAudioBack.setEnabled(true);
            ivAudioBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_combinedshapebackwards));
        } else {
            ivAudioBack.setEnabled(false);
            ivAudioBack.setImageDrawable(ResourceUtils.getDrawable(R.drawable.combined_gary_left));
        }
    }

    /**
     * 设置播放状态监听
     *
     * @param listener 播放监听
     */
    public void setOnPlayerStatusListener(PlayerStatusListener listener) {
        this.statusListener = listener;
    }

    /**
     * 播放器按钮置灰
     */
    public void setPlayBtnGray(boolean grey) {
        // Going gray first calls hideLoading, then hides the round that hideLoading just showed,
        // and disables the button so its clicks never reach onViewClick. Turning gray off sets the
        // play icon and re-enables the button whatever playing holds, and leaves the round's
        // visibility as it was. updatePlayState also reads the flag in its paused branch.
        this.playBtnGray = grey;
        if (playBtnGray) {
            hideLoading();
            ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_playbtn_gray));
            ivAudioPlayer.setEnabled(false);//不可点击
            ivPlayerRound.setVisibility(View.GONE);
            ivPlayerLoading.setVisibility(View.GONE);
        }else {
            ivAudioPlayer.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_playbtn));
            ivAudioPlayer.setEnabled(true);
        }
    }

    /**
     * 是否播放
     */
    public void setPlaying(boolean playing){
        // Only stores the flag and leaves the icons alone, so the next play tap toggles from this
        // value.
        this.playing = playing;
    }

    /**
     * 是否右边按钮生效
     *
     * @param flag 是否
     */
    public void setRightNext(boolean flag) {
        // Works like setLeftLast, but for the come button.
        if (flag) {//可点击
            ivAudioCome.setEnabled(true);
            ivAudioCome.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_combined_shapeg_oahead));
        } else {
            ivAudioCome.setEnabled(false);
            ivAudioCome.setImageDrawable(ResourceUtils.getDrawable(R.drawable.combined_gary_right));
        }
    }
}
