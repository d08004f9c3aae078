/*
 * Routes a live entry to the right screen and then finishes itself. open stores the LiveEntity in
 * a static weak reference and starts this activity, and onCreate reads it back. Role 1 first
 * checks whether an apply step is needed; roles 2 and 3 go straight to the status switch. Status 2
 * picks the detail or live room from the start time against the GlobalTimeRegistrar clock, and
 * statuses 3 and 4 open the review page in LiveH5Activity. An apply result of 100 re-runs the
 * status switch.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.pririfen.seller.bean.GlobalTimeRegistrar;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LiveRoomDispatcher extends BaseActivity {
    /**
     * Request code for the apply screen, matched in onActivityResult.
     */
    public final static int APPLY_CODE = 3344334;
    private GlobalTimeRegistrar globalTimeRegistrar;
    // 传给分发页面的直播对象（弱引用）
    @Nullable
    static Reference<LiveEntity> reference;

    /**
     * A null argument is ignored and leaves the reference as it was.
     */
    protected static <T extends LiveEntity> void attach( @Nullable T t) {
        if (t != null) {
            reference = new WeakReference<>(t);
        }
    }
    /**
     * The cast to the caller's T is unchecked. Returns null when nothing was attached or the
     * entity was collected.
     */
    protected static<T extends LiveEntity> T getAttachments(){
        return reference != null ? (T) reference.get() : null;
    }

    /**
     * Clears the referent but keeps the reference object, so isAttached reports false afterwards.
     */
    protected static void detach() {
        if (reference != null) {
            reference.clear();
        }
    }

    protected static boolean isAttached() {
        return reference != null && reference.get() != null;
    }

    public static void open(@NonNull Context context,LiveEntity liveEntity) {

        // Clearing first means a null liveEntity leaves nothing attached instead of a stale
        // entity.
        detach();
        attach(liveEntity);
        Intent intent = new Intent(context,LiveRoomDispatcher.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalTimeRegistrar = GlobalTimeRegistrar.getSingleGlobalTimeRegistrar();
        //将我分发到其它页面
        if (!isAttached()) {
            getIntent().getStringExtra("liveId");
        } else {
            dispatchUsers();
        }
    }

    private void dispatchUsers() {
        BLog.log("onsrrrr", "执行");
        LiveEntity liveEntity = getAttachments();
        if (liveEntity == null) {
            finish();
        }else{
            // Role 1 must pass the apply check; roles 2 and 3 are dispatched by status directly.
            switch (liveEntity.getUserRole()) {
                case 1:
                    doApplyed();
                    break;
                case 2:
                case 3:
                    dispatchRooms();
                    break;
            }
        }

    }

    private void dispatchRooms() {//dispathers to the others by this status of live
        toDefrientResult();
        out();
    }

    private void out() {
        finish();
    }

    /**
     * Started for a result, so this dispatcher stays open until onActivityResult sees APPLY_CODE,
     * unlike the detail and live paths that finish at once.
     */
    private void startApply(int liveid, @NonNull LiveEntity liveEntity) {
        BLog.log("towhere", "apply");
        Intent applyIntent = new Intent(this, ChatApplyActivity.class);
        applyIntent.putExtra("liveID", liveid);
        // The share URL is passed through UrlUtil.generateUrl, and only when the entity has one.
        if (liveEntity.getShareUrl() != null) {
            applyIntent.putExtra("shareUrl", UrlUtil.generateUrl(this, liveEntity.getShareUrl()));
        }
        startActivityForResult(applyIntent, APPLY_CODE);
    }



    private void startDetail(int liveid, @NonNull LiveEntity liveEntity) {
        BLog.log("towhere", "detail");
        BLog.log("detailLiveId", liveid + "");
        Intent intent = new Intent(this, ChatRoomDetailActivity.class);
        intent.putExtra("liveID", liveid);
        if (liveEntity.getShareUrl() != null) {
            intent.putExtra("shareUrl", UrlUtil.generateUrl(this, liveEntity.getShareUrl()));
        }
        startActivity(intent);
        out();
    }

    private void startLive(final int liveid, @NonNull final LiveEntity liveEntity) {
        BLog.log("towhere", "live");
        Intent intent = new Intent(this, ChatRoomLiveActivity.class);
        intent.putExtra("liveID", liveid);
        if (liveEntity.getShareUrl() != null) {
            intent.putExtra("shareUrl", UrlUtil.generateUrl(this, liveEntity.getShareUrl()));
        }
        startActivity(intent);
        out();
    }

    private void doApplyed() {
        LiveEntity liveEntity = getAttachments();
        if (liveEntity == null) {
            finish();
        } else {
            BLog.log("mmstatus", liveEntity.getStatus() + "");
            // An entity already applied for, or with status 3 or 4, skips the apply screen.
            if (liveEntity.isIsApply() || liveEntity.getStatus() == 3 || liveEntity.getStatus() == 4) {
                toDefrientResult();
            } else {
                startApply(liveEntity.getLiveId(), liveEntity);
            }
        }
    }

    private void toDefrientResult() {
        LiveEntity liveEntity = getAttachments();
        if (liveEntity == null) {
            finish();
        } else {
            BLog.log("newStatus", liveEntity.getStatus() + "");
            switch (liveEntity.getStatus()) {
                case 2://正在直播

                    BLog.log("mmDate", liveEntity.getDatetime() + "");
                    // Example: start 1000 and clock 600 give 400, more than 300, so the detail
                    // screen opens; with clock 800 the gap is 200 and the live room opens.
                    if (liveEntity.getStartTime() - globalTimeRegistrar.getDateSecond() > 300) {
                        startDetail(liveEntity.getLiveId(), liveEntity);
                    } else {
                        startLive(liveEntity.getLiveId(), liveEntity);
                    }
                    break;
                case 3://历史直播
                    BLog.log("reserveUrl", liveEntity.getReviewUrl());
                    // Without a review URL and title no page opens, but out still finishes the
                    // dispatcher.
                    if (liveEntity.getReviewUrl() != null && liveEntity.getTitle() != null) {
                        startH5(liveEntity);
                    }

                    out();
                    break;
                case 4://回顾中
                    BLog.log("reserveUrl", liveEntity.getReviewUrl());
                    if (liveEntity.getReviewUrl() != null && liveEntity.getTitle() != null) {
                        startH5(liveEntity);
                    }

                    out();

                    break;
                default:
                    out();
                    break;
            }
        }
    }

    /**
     * Builds the extras that LiveH5Activity reads: cururl, liveID as a string, live_h5_flag true,
     * title, and intro, headimg and shareUrl when present.
     */
    private void startH5(@NonNull LiveEntity liveEntity) {
        final Intent h5Intent = new Intent(this, LiveH5Activity.class);
        BLog.log("myTIME",liveEntity.toString());
        h5Intent.putExtra("cururl", UrlUtil.generateUrl(this, liveEntity.getReviewUrl()));
        h5Intent.putExtra("liveID", liveEntity.getLiveId() + "");
        h5Intent.putExtra("live_h5_flag", true);
        h5Intent.putExtra("title", liveEntity.getTitle());

        if (liveEntity.getIntro() != null) {
            h5Intent.putExtra("intro",liveEntity.getIntro());
        }

        if (liveEntity.getSmallImageUrl() != null ) {
            h5Intent.putExtra("headimg",liveEntity.getSmallImageUrl());
        }

        if (liveEntity.getShareUrl() != null) {
            h5Intent.putExtra("shareUrl", UrlUtil.generateUrl(this, liveEntity.getShareUrl()));
        }
        startActivity(h5Intent);
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == APPLY_CODE) {
            BLog.log("applyCODE", resultCode + "");
            // On success the status switch runs first, then the entity is marked as applied.
            if (resultCode == 100) {
                //成功
                toDefrientResult();
                LiveEntity liveEntity = getAttachments();
                if(liveEntity != null){
                    liveEntity.setIsApply(true);
                }
            } else if (resultCode == 101) {
                //登录
                out();
            } else if (resultCode == 102) {
                //取消
                out();
            }
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Any touch-down on this activity's window finishes it, and the event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
