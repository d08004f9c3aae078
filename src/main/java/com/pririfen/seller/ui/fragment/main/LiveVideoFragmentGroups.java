/*
 * Sets up the live video tab group, which has three pages (chosen, follow and hot) switched from a
 * custom title bar with three tabs. Tapping a tab sets that page fragment's static
 * isTitleTabRefresh flag, switches to the page by index, recolors the three labels and shows only
 * that tab's underline. The bar also has a search icon that requires a visitor status of at least
 * 1 and an add icon that hands off to DVDZBLiveVideoPermissionManager. IRightHand messages arrive
 * through onHandle, which only acts on flag 100.
 */
package com.pririfen.seller.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.FragmentWater;
import com.pririfen.seller.ui.fragment.SimpleTitleFragmentGroups;
import com.pririfen.seller.util.ResourcesUtil;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.video.activity.DVDZBVideoLiveAnchorSearchActivity;
import com.pririfen.seller.video.fragment.DVDZBChosenFragment;
import com.pririfen.seller.video.fragment.DVDZBFollowLiveFragment;
import com.pririfen.seller.video.fragment.DVDZBHotLiveFragment;
import com.pririfen.seller.video.model.DVDZBLiveVideoPermissionManager;

public class LiveVideoFragmentGroups extends SimpleTitleFragmentGroups implements View.OnClickListener, IRightHand {
    /**
     * Set from the constructor argument. Used as the context for inflating the bar, starting
     * search and building the permission manager.
     */
    Activity mActivity;
    public static long refreshTime;
    /**
     * Filled in getCommentTitle using keys taken from size() at insert time. The keys 0, 1 and 2
     * hold the live, follow and chosen containers in that order, which differs from the page order
     * in getFragmentClazzs.
     */
    @NonNull SparseArray<View> titleButtons=new SparseArray<>();
    /**
     * Underlines below the three tabs. They are found in getCommentTitle and toggled so only the
     * selected tab's line is visible.
     */
    View followLine;
    View  chosenLine;
    View  hotLine;
    View titleView;

    @NonNull
    @Override
    protected Class[] getFragmentClazzs() {
        // The array order fixes the page indexes used with FragmentWater.newWater: 0 is chosen, 1
        // is follow and 2 is hot.
        return new Class[]{DVDZBChosenFragment.class, DVDZBFollowLiveFragment.class , DVDZBHotLiveFragment.class};
    }

    public LiveVideoFragmentGroups(@NonNull CubeFragmentActivity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
    }

    @Override
    public View getCommentTitle() {
        // Because the cached view is returned here, titleButtons is filled and listeners are
        // attached only on the first build.
        if (titleView!=null) {
            return titleView;
        }
        titleView= View.inflate(mActivity, R.layout.layout_live_video_titlebar,null);
        // The parent is null when inflating, so the 45dp full-width params are applied by hand.
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensUtils.dipToPx(45f)));
        hotLine=titleView.findViewById(R.id.line_hotlive);
        // The follow tab's underline uses the line_xxxlive id.
        followLine=titleView.findViewById(R.id.line_xxxlive);
        chosenLine=titleView.findViewById(R.id.line_chosen);



        titleView.findViewById(R.id.iv_lesson_video_search).setOnClickListener(this);
        titleView.findViewById(R.id.iv_video_live_add).setOnClickListener(this);

        final TextView hotliveButton=(TextView) titleView.findViewById(R.id.btn_live_video_hotlive);
        final TextView xxxButton=(TextView) titleView.findViewById(R.id.btn_live_video_xxx);
        final TextView chosenButton=(TextView)titleView.findViewById(R.id.btn_live_video_chosen);

        RelativeLayout rlyChosen=(RelativeLayout)titleView.findViewById(R.id.rly_live_v6_chosen);
        RelativeLayout rlyFollow=(RelativeLayout)titleView.findViewById(R.id.rly_live_v6_follow);
        RelativeLayout rlyLive=(RelativeLayout)titleView.findViewById(R.id.rly_live_v6_live);


        // Worked through, the size is 0 then 1 then 2, so rlyLive gets key 0, rlyFollow key 1 and
        // rlyChosen key 2.
        titleButtons.put(titleButtons.size(),rlyLive);
        titleButtons.put(titleButtons.size(),rlyFollow);
        titleButtons.put(titleButtons.size(),rlyChosen);


        // One listener serves all three containers and tells them apart by view id. The label
        // TextViews are captured as final locals for it.
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                switch (v.getId()){

                    // Each case sets the matching fragment's static refresh flag, switches to that
                    // page index, colors the active label #FFD73C6B and the other two #FF333333,
                    // and shows only its own underline.
                    case R.id.rly_live_v6_chosen:
                        DVDZBChosenFragment.isTitleTabRefresh=true;
                        changeTo(FragmentWater.newWater(0));
                        xxxButton.setTextColor(Color.parseColor("#FF333333"));
                        hotliveButton.setTextColor(Color.parseColor("#FF333333"));
                        chosenButton.setTextColor(Color.parseColor("#FFD73C6B"));
                        hotLine.setVisibility(View.INVISIBLE);
                        followLine.setVisibility(View.INVISIBLE);
                        chosenLine.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rly_live_v6_follow:
                        DVDZBFollowLiveFragment.isTitleTabRefresh=true;
                        xxxButton.setTextColor(Color.parseColor("#FFD73C6B"));
                        hotliveButton.setTextColor(Color.parseColor("#FF333333"));
                        chosenButton.setTextColor(Color.parseColor("#FF333333"));
                        // In this case the labels are recolored before the page changes, unlike
                        // the chosen case, where changeTo runs first.
                        changeTo(FragmentWater.newWater(1));
                        hotLine.setVisibility(View.INVISIBLE);
                        followLine.setVisibility(View.VISIBLE);
                        chosenLine.setVisibility(View.INVISIBLE);
                        break;

                    case R.id.rly_live_v6_live:
                        DVDZBHotLiveFragment.isTitleTabRefresh=true;
                        hotliveButton.setTextColor(Color.parseColor("#FFD73C6B"));
                        xxxButton.setTextColor(Color.parseColor("#FF333333"));
                        chosenButton.setTextColor(Color.parseColor("#FF333333"));
                        changeTo(FragmentWater.newWater(2));
                        hotLine.setVisibility(View.VISIBLE);
                        followLine.setVisibility(View.INVISIBLE);
                        chosenLine.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        };


        rlyLive.setOnClickListener(clickListener);
        rlyFollow.setOnClickListener(clickListener);
        rlyChosen.setOnClickListener(clickListener);
        return titleView;
    }

    @Override
    public int getTabIcoId() {
        return R.drawable.selector_tabhost_video;
    }

    @NonNull
    @Override
    public String getTabStr() {
        return ResourcesUtil.getString(R.string.main_tab_index_lesson);
    }

    @Override
    public void onHandle(Object param, int flag) {
        // Only flag 100 is handled. Any other flag is ignored.
        switch (flag){
            case 100:
                tryScrollTitleBar(param);
                break;
        }
    }

    private void tryScrollTitleBar(Object param) {
        // Returns early unless the param is a float array and the title bar has already been
        // built.
        if(!(param instanceof float[])||titleView==null){
            return;
        }
    }

    /**
     * Created lazily on the first add click and reused for later clicks.
     */
    private DVDZBLiveVideoPermissionManager permissionManager;

    @Override
    public void onClick(@NonNull final View v) {
        switch (v.getId()){
            case R.id.iv_lesson_video_search:
                // A visitor status below 1 shows the login prompt and stops before the search
                // screen opens.
                if (UserLocalData.getInstance().getCurrentVisitorStatus() < 1) {
                    LoginView.showView(null, "才能继续操作哟");
                    return;
                }
                Intent intent = new Intent(mActivity, DVDZBVideoLiveAnchorSearchActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.iv_video_live_add:
                if(mActivity!=null){
                    // The icon stays unclickable until the permission manager calls onPost, which
                    // blocks repeat taps while a request is pending. If onPost never fires, the
                    // icon stays disabled.
                    v.setClickable(false);
                    if(permissionManager==null){
                        permissionManager=new DVDZBLiveVideoPermissionManager(mActivity);
                    }
                    permissionManager.toOpenLiveVideo(new DVDZBLiveVideoPermissionManager.OnPostListener() {
                        @Override
                        public void onPost() {

                            v.setClickable(true);

                        }
                    });
                }
                break;

        }
    }
}
