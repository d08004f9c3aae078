/*
 * Collects the chat room's bottom-bar settings through chained bind calls: permission list, live
 * state, edit hint, room data, content view and message receiver. build then turns them into a
 * BottomBuilder and hands it to the one ChartRoomReafloorFragment this object owns, adding that
 * fragment to the activity's container the first time. The same fragment is exposed as the
 * key-down listener, so back presses reach it. Call order matters: bindRoominfo with non-null data
 * overwrites any list from bindperMissionList, and an empty hint makes build derive one from the
 * room data.
 */
package com.pririfen.seller.ui.fragment.lesson;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.seller.bean.GlobalTimeRegistrar;
import com.pririfen.seller.bean.chatRoom.LocalMessage.DVDMessage;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBuilder;
import com.pririfen.seller.bean.live.LiveRoomData;
import com.pririfen.seller.interfaces.IOnKeyDownListener;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.util.BLog;

import java.util.List;

public class ChartRoomBottomBuilder {
    String defaultEditHint;
    /**
     * True means build computes the hint from the room data. A non-empty bindDefaultEditHint
     * clears it for one build only.
     */
    boolean defaultEditHintNeedProduce = true;
    boolean isLiving;
    List<Integer> pList;
    ChartRoomReafloorFragment chartRoomReafloorFragment = new ChartRoomReafloorFragment();
    /**
     * The fragment itself, so key events sent to this listener are handled by the fragment.
     */
    IOnKeyDownListener onKeyDownListener = chartRoomReafloorFragment;
    @Nullable
    LiveRoomData liveRoomData;

    public IOnKeyDownListener getOnKeyDownListener() {
        return onKeyDownListener;
    }

    @NonNull
    public ChartRoomBottomBuilder bindContentView(View contentView) {
        chartRoomReafloorFragment.setContentView(contentView);
        return this;
    }

    @NonNull
    public ChartRoomBottomBuilder bindDVDMessageReciver(IReciveDataView<DVDMessage> dvdMessageReciver) {
        chartRoomReafloorFragment.setDvdMessageReciver(dvdMessageReciver);
        return this;
    }

    @NonNull
    public ChartRoomBottomBuilder bindperMissionList(List<Integer> p) {
        pList = p;
        BLog.log("myPermission", pList + "|");
        return this;
    }

    @NonNull
    public ChartRoomBottomBuilder bindLiveState(boolean isLiving) {
        this.isLiving = isLiving;
        return this;
    }

    @NonNull
    public ChartRoomBottomBuilder bindDefaultEditHint(String defaultEditHint) {
        // Null or empty text means the hint is generated in build; any other text is used as
        // given.
        this.defaultEditHintNeedProduce = TextUtils.isEmpty(defaultEditHint);
        this.defaultEditHint = defaultEditHint;
        return this;
    }

    @NonNull
    public ChartRoomBottomBuilder bindRoominfo(@Nullable LiveRoomData liveRoomData) {
        this.liveRoomData = liveRoomData;
        if (null != liveRoomData) {
            // Replaces whatever bindperMissionList stored; null room data keeps the earlier list.
            pList = liveRoomData.getPermissions();
        }
        return this;
    }


    @NonNull
    public ChartRoomBottomBuilder build(@NonNull FragmentActivity activity, int containerId) {
        boolean isScrip = false;
        // Scrip mode only when room data exists and reports a positive scrip count; with null room
        // data it stays false.
        if (null != liveRoomData && liveRoomData.getScripCount() > 0) {
            isScrip = true;
        }
        if (defaultEditHintNeedProduce) {
            produceDefaultHint(isScrip);
        } else {
            // Resetting here makes a custom hint last for this build only. The next build
            // regenerates it unless bindDefaultEditHint is called again with text.
            defaultEditHintNeedProduce = true;
        }

        BottomBuilder builder = new BottomBuilder.Builder()
                .bindPermissionList(pList)
                .bindLiveState(isLiving)
                .bindDefaultEditHint(defaultEditHint)
                .bindIsScrip(isScrip)
                .build();
        // While the activity is finishing, the new BottomBuilder is built but never handed to the
        // fragment.
        if (!activity.isFinishing()) {
            chartRoomReafloorFragment.setBottomBuilder(builder);
            // Repeated builds only swap the fragment's builder; the add transaction runs just
            // once, while the fragment is not yet added.
            if (!chartRoomReafloorFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(containerId, chartRoomReafloorFragment);
                fragmentTransaction.commit();
            }
        }
        return this;
    }

    private void produceDefaultHint(boolean isScrip) {
        // mDef below is the start time minus this value, so it is positive before the live starts.
        long now = GlobalTimeRegistrar.getSingleGlobalTimeRegistrar().getDateSecond();

        if (null != liveRoomData) {
            // seconds left until the live starts
            long mDef = liveRoomData.getStartTime() - now;
            BLog.log("mDef:" +mDef );
            // Only roles 1, 2 and 3 set a hint; any other role or null room data leaves
            // defaultEditHint as it was, possibly null. Example: role 2 with mDef 600 is above
            // 310, so the hint asks the teacher to start on time.
            switch(liveRoomData.getUserRole()) {
                case 1:
                    // More than 310 ahead of the start, a student sees how many questions they may
                    // still ask, from getScripCount.
                    if (mDef > 310L) {
                        //认为只有学生，有了提问机会时显示相关提示
                        defaultEditHint = new StringBuilder("直播开始前，您有" + liveRoomData.getScripCount() + "次机会提问").toString();
                    } else if (mDef > 0) {
                        // Within 310 of the start and after it, students get the same
                        // do-not-interrupt hint.
                        defaultEditHint = "不要打断老师教课呦~";
                    }else{
                        defaultEditHint = "不要打断老师教课呦~";
                    }
                    break;
                case 2:
                    // Teachers get three stages: a reminder to start on time, then a note that
                    // public messages open at the start, then the plain public-message hint.
                    if (mDef > 310L) {
                        defaultEditHint = "老师您好，请您准时开始哟";
                    } else if (mDef > 0){
                        defaultEditHint = "直播开始时，此处可发布公开消息";
                    }else{
                        defaultEditHint = "此处可发布公开消息";
                    }
                    break;
                case 3:
                    // Role 3 gets the public-message hint regardless of time.
                    defaultEditHint = "此处可发布公开消息";
                    break;
            }
        }
    }

}
