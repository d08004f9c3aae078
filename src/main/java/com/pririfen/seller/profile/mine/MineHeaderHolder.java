/*
 * Drives the header of the "mine" page. It finds the header views, resizes the background image to
 * the screen width, reports the size change and status bar padding to the host, and routes clicks
 * to host actions. As the StickScrollListener, it receives scroll callbacks from the stick layout.
 * Scrolling one way scales the background and hides the pull-down header elements. Scrolling the
 * other way fades in the entrance background and status bar and swaps the icon sets. In both
 * directions, StickScrollState areas set the alpha of the entrance, name and rank blocks. The rest
 * of its methods are called by MineFragmentView to set text, images, counts and the logged-in or
 * logged-out layout.
 */
package com.pririfen.seller.profile.mine;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.dvdimageloader.ILImageView;
import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.view.stick.StickScrollState;
import com.pririfen.seller.ui.view.stick.StickScrollListener;

/**
 * The stick areas are built lazily on the first scroll callback, because they depend on view
 * positions that are only known after layout.
 */
class MineHeaderHolder implements StickScrollListener {
    private MineFragmentHost presenter;

    private ILImageView headerBgView;
    private View loginView;
    private LinearLayout nameLayout;
    private LinearLayout rankLayout;
    private RelativeLayout entranceLayout;
    private LinearLayout infoLayout;

    private ILImageView headImgView;
    private ImageView wxIcon;
    private TextView nameText;
    private ImageView rankIcon;
    private TextView rankText;
    private TextView accountText;
    private TextView messageCountText;

    private View entranceBgView;
    private View statusBarView;
    private View titleView;
    private ImageView messageIcon;
    private ImageView messageSelectedIcon;
    private View settingIcon;
    private View settingSelectedIcon;
    //黏贴头
    private StickScrollState entranceStickArea;
    private StickScrollState infoStickArea;
    private StickScrollState nameStickArea;
    private StickScrollState rankStickArea;

    private ImageView rightRedDot;

    MineHeaderHolder(View headerView, MineFragmentHost presenter) {
        this.presenter = presenter;

        headerBgView = headerView.findViewById(R.id.iv_mine_header_bg);
        // The background height is set from the screen width, and the difference from the layout's
        // height is passed to the host. For example, a width of 1080 px gives (int)(1080 /
        // 2.5899F) = 417, so a layout height of 300 reports an offset of 117.
        int oldHeight = headerBgView.getLayoutParams().height;
        ViewGroup.LayoutParams params = headerBgView.getLayoutParams();
        params.height = (int) ((ScreenUtils.getWidthPixels() / 2.5899F));
        int newHeight = params.height;
        presenter.setTopOffset(newHeight -oldHeight);
        headerBgView.setLayoutParams(params);
        headImgView = headerView.findViewById(R.id.iv_mine_header_head_img);

        nameText = headerView.findViewById(R.id.tv_mine_header_name);
        accountText = headerView.findViewById(R.id.tv_account);
        rankLayout = headerView.findViewById(R.id.ll_mine_header_rank);
        rankText = headerView.findViewById(R.id.tv_mine_header_text);
        rankIcon = headerView.findViewById(R.id.iv_mine_header_rank);
        wxIcon = headerView.findViewById(R.id.iv_wx_img);

        loginView = headerView.findViewById(R.id.tv_mine_header_login);

        messageCountText = headerView.findViewById(R.id.tv_mine_header_msg_count);
        ILImageView memberLevelIcon = headerView.findViewById(R.id.iv_member_level);

        entranceLayout = headerView.findViewById(R.id.rl_mine_header_head_bg);
        infoLayout = headerView.findViewById(R.id.ll_mine_header_info);
        nameLayout = headerView.findViewById(R.id.ll_mine_header_name);

        entranceBgView = headerView.findViewById(R.id.v_mine_header_entrance_bg);
        statusBarView = headerView.findViewById(R.id.v_mine_status_bar);
        //状态栏占位高度
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        // The status bar placeholder view takes exactly the height the host reports.
        layoutParams.height = presenter.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        titleView = headerView.findViewById(R.id.tv_mine_header_title);
        View entranceView = headerView.findViewById(R.id.rl_mine_header_entrance);
        ViewGroup.LayoutParams entranceParams = entranceView.getLayoutParams();
        //如果之前有高度那么才加上状态栏高度
        int normalHeight = entranceParams.height;
        // Android's MATCH_PARENT and WRAP_CONTENT heights are negative, so the status bar height
        // is added only to a fixed pixel height. For example, 48 px becomes 48 + status bar
        // height.
        if (normalHeight > 0) {
            entranceParams.height = normalHeight + presenter.getStatusBarHeight();
            entranceView.setLayoutParams(entranceParams);
        }
        messageIcon = headerView.findViewById(R.id.iv_mine_header_message);
        rightRedDot = headerView.findViewById(R.id.iv_right_red);
        messageSelectedIcon = headerView.findViewById(R.id.iv_mine_header_message_selected);
        // The normal and "selected" message icons share one listener, so both open messages. The
        // setting icons below share one listener in the same way. Only one icon of each pair is
        // visible at a time (see setHeaderVisibility).
        View.OnClickListener openMessageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineHeaderHolder.this.presenter.openMessages();
            }
        };
        messageIcon.setOnClickListener(openMessageListener);
        messageSelectedIcon.setOnClickListener(openMessageListener);

        settingIcon = headerView.findViewById(R.id.iv_mine_header_setting);
        settingSelectedIcon = headerView.findViewById(R.id.iv_mine_header_setting_selected);
        View.OnClickListener openSettingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineHeaderHolder.this.presenter.openSettings();
            }
        };
        settingIcon.setOnClickListener(openSettingListener);
        settingSelectedIcon.setOnClickListener(openSettingListener);

        headImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineHeaderHolder.this.presenter.onIdle();
            }
        });
        rankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineHeaderHolder.this.presenter.openRankPage();
            }
        });
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineHeaderHolder.this.presenter.openSwitchUrl();
            }
        });
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineHeaderHolder.this.presenter.openLogin();
            }
        });
    }

    /**
     * Builds a stick area from the view's padded content box, which is measured from its parent's
     * top. For example, top 200, paddingTop 10, bottom 300, paddingBottom 10, base 50 and status
     * bar 24 give stack 136, max 216 and min 90. Position values are read at call time, so this
     * must run after layout.
     */
    private StickScrollState createStickArea(View view, int pBasicStickTop) {
        StickScrollState area = new StickScrollState();
        int sidePaddingTop = view.getTop() + view.getPaddingTop();
        int sidePaddingBottom = view.getBottom() - view.getPaddingBottom();
        //黏贴高度,使Item在滑动路程中可以黏贴
        area.setStackHeight(sidePaddingTop
                - pBasicStickTop
                - presenter.getStatusBarHeight());
        //位移的最大值
        area.setMaxOffset(sidePaddingBottom
                - pBasicStickTop
                - presenter.getStatusBarHeight());
        //位移的最小值
        area.setMinOffset(view.getBottom() - sidePaddingTop);
        return area;
    }

    /**
     * Moves the area by the scroll change, then recomputes the view's alpha from the area's new
     * state. setAlpha is called only when the value actually changes.
     */
    private void applyStickOffset(View view, StickScrollState pStickArea, int pOffset) {
        pStickArea.shiftOffset(pOffset);
        //应用Alpha值
        float oldAlpha = view.getAlpha();
        float newAlpha = computeStickAlpha(pStickArea);
        if (oldAlpha != newAlpha) {
            if (oldAlpha != newAlpha) {
                view.setAlpha(newAlpha);
            }
        }
    }

    private float computeStickAlpha(StickScrollState pStickArea) {
        float alpha;
        // The alpha is 0 once the area is past its maximum and 1 while it is collapsed. In
        // between, the alpha is -overflow / minOffset, rounded to two decimals. For example, an
        // overflow of -30 with minOffset 60 gives 0.5.
        if (pStickArea.isOverMax()) {
            alpha = 0f;
        } else if (pStickArea.isCollapsed()) {
            alpha = 1.0f;
        } else {
            int overflow = pStickArea.getOverflow();
            alpha = (float) -overflow / pStickArea.getMinOffset();
            //取小数点两位
            alpha = Math.round(alpha * 100) / 100.0f;
        }
        return alpha;
    }

    /**
     * Maps progress onto a half cosine wave: cos(π(p + 1)) / 2 + 0.5. This gives 0 at p = 0, 0.5
     * at p = 0.5 and 1 at p = 1, easing in and out.
     */
    private float computeCurveProgress(float pProgress) {
        float delayFromStart = 1.0f;
        double x = Math.PI * (pProgress + delayFromStart);
        float curveProgress = (float) (Math.cos(x) / 2) + 0.5f;
        return curveProgress;
    }

    /**
     * The offsetY of the first call fixes every area's base for good, because the areas are
     * created only while still null.
     */
    private void updateStickAreas(int inflateHeight, int offsetY) {
        //entrance黏贴区域
        if (entranceStickArea == null) {
            entranceStickArea = createStickArea(entranceLayout, offsetY);
        }
        //info黏贴区域
        if (infoStickArea == null) {
            infoStickArea = createStickArea(infoLayout, offsetY);

            //name黏贴区域
            nameStickArea = new StickScrollState();
            // The name and rank areas are derived from the info area's stack height plus their own
            // padded top and bottom. Their minimum offset is max minus stack, that is, their
            // padded content height.
            nameStickArea.setStackHeight(infoStickArea.getStackHeight()
                    + nameLayout.getTop()
                    + nameLayout.getPaddingTop());
            nameStickArea.setMaxOffset(infoStickArea.getStackHeight()
                    + nameLayout.getBottom()
                    - nameLayout.getPaddingBottom());
            nameStickArea.setMinOffset(nameStickArea.getMaxOffset() - nameStickArea.getStackHeight());
            //rank黏贴区域
            rankStickArea = new StickScrollState();
            rankStickArea.setStackHeight(infoStickArea.getStackHeight()
                    + rankLayout.getTop()
                    + rankLayout.getPaddingTop());
            rankStickArea.setMaxOffset(infoStickArea.getStackHeight()
                    + rankLayout.getBottom()
                    - rankLayout.getPaddingBottom());
            rankStickArea.setMinOffset(rankStickArea.getMaxOffset() - rankStickArea.getStackHeight());
        }
        // The info area is computed but its view is never faded. Only entrance, name and rank get
        // alpha updates.
        applyStickOffset(entranceLayout, entranceStickArea, inflateHeight);
        applyStickOffset(nameLayout, nameStickArea, inflateHeight);
        applyStickOffset(rankLayout, rankStickArea, inflateHeight);
    }

    private void scaleHeaderBg(int inflateHeight) {
        // The scale factor is inflateHeight / measuredHeight + 1. For example, 100 over 400 gives
        // 1.25, and the view is shifted up by half the inflate height (-50) to offset the growth.
        // A factor of zero or less, from a large negative inflate height, is ignored.
        int headerHeight = headerBgView.getMeasuredHeight();
        float factor = inflateHeight * 1f / headerHeight + 1;
        //加保护
        if (factor > 0) {
            headerBgView.setScaleY(factor);
            headerBgView.setScaleX(factor);
            float delta = -inflateHeight / 2f;
            headerBgView.setTranslationY(delta);
        }
    }

    private void updateHeaderAlpha(float pAbs) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineHeader", "onHeaderTitleChange() called with: pAbs = [" + pAbs + "]");
        }
        // The curve value drives both the entrance background and the status bar alpha, capped at
        // 0.95. The normal icons stay visible while the curve is below 0.5. Otherwise the title
        // and the selected icons take their place.
        float curveProgress = computeCurveProgress(pAbs);
        final float MAX_ALPHA = 0.95f;
        float curveProgressRemMax = Math.min(curveProgress, MAX_ALPHA);
        if (entranceBgView.getAlpha() != curveProgressRemMax)
            entranceBgView.setAlpha(curveProgressRemMax);
        if (statusBarView.getAlpha() != curveProgressRemMax)
            statusBarView.setAlpha(curveProgressRemMax);
        setHeaderVisibility(curveProgress < 0.5f);
    }

    /**
     * Resets both backgrounds to fully transparent and brings back the normal icon set. This is
     * the state onScrollUp always leaves the header in.
     */
    private void hideHeaderElements() {
        if (entranceBgView.getAlpha() != 0)
            entranceBgView.setAlpha(0);
        if (statusBarView.getAlpha() != 0)
            statusBarView.setAlpha(0);
        setHeaderVisibility(true);
    }

    private void setHeaderVisibility(boolean pVisible) {
        // The two icon sets are always in opposite states: the normal setting and message icons
        // versus the selected icons plus title. Each set is skipped when the view already has the
        // target state.
        int headerViewVisibility = pVisible ? View.VISIBLE : View.GONE;
        int titleViewVisibility = pVisible ? View.GONE : View.VISIBLE;
        if (settingIcon.getVisibility() != headerViewVisibility)
            settingIcon.setVisibility(headerViewVisibility);
        if (messageIcon.getVisibility() != headerViewVisibility)
            messageIcon.setVisibility(headerViewVisibility);
        if (settingSelectedIcon.getVisibility() != titleViewVisibility)
            settingSelectedIcon.setVisibility(titleViewVisibility);
        if (messageSelectedIcon.getVisibility() != titleViewVisibility)
            messageSelectedIcon.setVisibility(titleViewVisibility);
        if (titleView.getVisibility() != titleViewVisibility)
            titleView.setVisibility(titleViewVisibility);
    }

    @Override
    public void onScrollUp(int pChange, int offset, int nDistance, int avaiableDistance) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineHeader", "onStickAreaChange() called with: pChange = [" + pChange + "], offset = [" + offset + "], normalHeight = [" + nDistance + "], stickHeight = [" + avaiableDistance + "]");
        }
        //背景放大
        scaleHeaderBg(offset);
        //黏贴效果
        updateStickAreas(pChange, avaiableDistance);
        //下拉头隐藏
        hideHeaderElements();
    }

    @Override
    public void onScrollDown(int pChange, int offset, int nDistance, int avaiableDistance) {
        if (DVDDebugToggle.DEBUGD) {
            Log.i("MineHeader", "onNormalAreaChange() called with: pChange = [" + pChange + "], offset = [" + offset + "], normalHeight = [" + nDistance + "], stickHeight = [" + avaiableDistance + "]");
        }
        //黏贴效果
        updateStickAreas(pChange, avaiableDistance);
        //下拉头显示
        updateHeaderAlpha(Math.abs(offset * 1.0f / nDistance));
    }

    /****************************
     * Presenter需要操作
     ***************************/
    void showNameLayout() {
        nameLayout.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
    }

    /**
     * Logging out also hides the rank icon. setRank relies on that GONE state to decide whether an
     * empty value hides the whole rank row.
     */
    void showLoginView() {
        nameLayout.setVisibility(View.GONE);
        rankIcon.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
    }

    void setHeaderBg(String pHeaderBg) {
        headerBgView.loadUrl(pHeaderBg);
    }

    void setHeadImg(String pHeadImg) {
        // A non-empty URL is loaded as a circle and shows the small icon. Otherwise the loader
        // gets an empty string, and the icon is made INVISIBLE, so it keeps its layout space.
        if(!TextUtils.isEmpty(pHeadImg)){
            headImgView.loadCircleUrl(pHeadImg);
            wxIcon.setVisibility(View.VISIBLE);
        }else{
            headImgView.loadCircleUrl("");
            wxIcon.setVisibility(View.INVISIBLE);
        }
    }

    void setUserName(CharSequence pUserName) {
        nameText.setText(pUserName);
    }

    void setHeaderTitle(String pHeaderTitle) {

    }

    void setRank(String pMobile) {
        // The rank row and the account label are hidden only when the value is empty and the rank
        // icon is already GONE. In every other case the value is shown with ">" appended and
        // underlined.
        if(TextUtils.isEmpty(pMobile)&&rankIcon.getVisibility()==View.GONE){
            rankLayout.setVisibility(View.GONE);
            accountText.setVisibility(View.GONE);
        }else{
            rankText.setText(pMobile+">");
            rankText.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);
            rankText.getPaint().setAntiAlias(true);
            accountText.setVisibility(View.VISIBLE);
            rankLayout.setVisibility(View.VISIBLE);
        }
    }

    void setRankLevel(String pLevel) {
    }

    void setMessageCount(int pMessageCount) {
        // Counts above 99 are capped as "99+", counts of 1 to 99 are shown as they are, and zero
        // or negative counts hide the badge. For example, 150 shows "99+" and 7 shows "7".
        if (pMessageCount > 99) {
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText("99+");
        } else if (pMessageCount > 0) {
            messageCountText.setVisibility(View.VISIBLE);
            messageCountText.setText(String.valueOf(pMessageCount));
        } else {
            messageCountText.setVisibility(View.GONE);
        }
    }

    void setRedDotVisible(boolean vis) {
        if (vis) {
            rightRedDot.setVisibility(View.VISIBLE);
        } else {
            rightRedDot.setVisibility(View.GONE);
        }
    }
}
