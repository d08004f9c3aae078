/*
 * Drives the profile page header as the page scrolls. The constructor sizes the background and
 * status-bar strip, and it wires every header button to a presenter action. The scroll callbacks
 * then change several things. Scrolling up zooms the background and resets the top bar to
 * transparent. Scrolling down fades a top bar in with a cosine ease and swaps the plain icons for
 * the "selected" ones. Both directions fade the avatar, name and rank as they cross the stuck bar;
 * scanning areas built lazily on the first scroll event handle this.
 */
package com.pririfen.seller.profile.mine;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.view.stick.ScanningArea;
import com.pririfen.seller.ui.view.stick.StickScrollListener;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.view.ILImageView;

/**
 * 我的页面Header的View处理，负责滚动时的缩放与透明度变化。
 */
class MineHeader implements StickScrollListener
{
    private static final String LOG_TAG = "MineHeader";
    /**
     * Width-to-height ratio of the header background; height = screen width / ratio.
     */
    private static final float ASPECT_HEAD = 2.5899f;
    /**
     * Cap on the top bar's alpha, so even a full scroll leaves it slightly translucent.
     */
    private static final float MAX_HEADER_TITLE_ALPHA = 0.95f;
    private View mTvHeaderTitle;
    private TextView mTvHeaderName;
    private TextView mTvHeaderMsgCount;
    private ImageView mIvHeaderRank;
    private ILImageView mIvHeaderBg;
    private ILImageView mIvHeaderHeadImg;

    private RelativeLayout mRlHeaderHeadBg;
    private LinearLayout mLlHeaderInfo;
    private LinearLayout mLlHeaderName;

    private View mHeaderEntranceBg;
    private View mVStatusBar;

    private ImageView mIvHeaderMessageSelected;
    private ImageView mIvHeaderMessage;
    private View mIvHeaderSetting;
    private View mIvHeaderSettingSelected;

    private MineContactInterface.PresenterInterface mPresenter;
    /**
     * These areas are built lazily on the first scroll callback and then reused, because view tops
     * are valid only after layout and the stick height arrives with the callback.
     */
    private ScanningArea mHeadScanningArea;
    private ScanningArea mInfoScanningArea;
    private ScanningArea mInfoNameScanningArea;
    private ScanningArea mRankScanningArea;

    MineHeader(View pRoot, MineContactInterface.PresenterInterface pPresenter)
    {
        mPresenter = pPresenter;

        mIvHeaderBg = pRoot.findViewById(R.id.iv_mine_header_bg);
        // The background height is reset from the screen width, and the difference from the layout
        // height goes to the presenter. For example, width 1080 gives (int)(1080 / 2.5899) = 417.
        // With a layout height of 300, setScaleSize receives 117, which MineGuideView then reads.
        ViewGroup.LayoutParams layoutParams = mIvHeaderBg.getLayoutParams();
        int initHeight = layoutParams.height;
        layoutParams.height = (int) (DimensUtils.getScreenWidthPixels() / ASPECT_HEAD);
        pPresenter.setScaleSize(layoutParams.height - initHeight);
        mIvHeaderBg.setLayoutParams(layoutParams);

        mIvHeaderHeadImg = pRoot.findViewById(R.id.iv_mine_header_head_img);
        mTvHeaderName = pRoot.findViewById(R.id.tv_mine_header_name);
        mIvHeaderRank = pRoot.findViewById(R.id.iv_mine_header_rank);
        mTvHeaderMsgCount = pRoot.findViewById(R.id.tv_mine_header_msg_count);

        mRlHeaderHeadBg = pRoot.findViewById(R.id.rl_mine_header_head_bg);
        mLlHeaderInfo = pRoot.findViewById(R.id.ll_mine_header_info);
        mLlHeaderName = pRoot.findViewById(R.id.ll_mine_header_name);

        mHeaderEntranceBg = pRoot.findViewById(R.id.v_mine_header_entrance_bg);
        mVStatusBar = pRoot.findViewById(R.id.v_mine_status_bar);
        ViewGroup.LayoutParams layoutParams1 = mVStatusBar.getLayoutParams();
        layoutParams1.height = mPresenter.getWindowStatusBar();
        mVStatusBar.setLayoutParams(layoutParams1);
        mTvHeaderTitle = pRoot.findViewById(R.id.tv_mine_header_title);

        View viewById = pRoot.findViewById(R.id.rl_mine_header_entrance);
        ViewGroup.LayoutParams entranceParams = viewById.getLayoutParams();
        // A positive height is a fixed pixel size; MATCH_PARENT and WRAP_CONTENT are negative
        // constants and are left unchanged.
        if (entranceParams.height > 0)
        {
            entranceParams.height = entranceParams.height + mPresenter.getWindowStatusBar();
            viewById.setLayoutParams(entranceParams);
        }

        mIvHeaderMessage = pRoot.findViewById(R.id.iv_mine_header_message);
        mIvHeaderMessageSelected = pRoot.findViewById(R.id.iv_mine_header_message_selected);
        // The plain and selected icons share one listener, so whichever of the pair is visible
        // behaves the same.
        View.OnClickListener messageClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.checkPushMessages();
            }
        };
        mIvHeaderMessage.setOnClickListener(messageClickListener);
        mIvHeaderMessageSelected.setOnClickListener(messageClickListener);

        mIvHeaderSetting = pRoot.findViewById(R.id.iv_mine_header_setting);
        mIvHeaderSettingSelected = pRoot.findViewById(R.id.iv_mine_header_setting_selected);
        View.OnClickListener settingClickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.setAppSettings();
            }
        };
        mIvHeaderSetting.setOnClickListener(settingClickListener);
        mIvHeaderSettingSelected.setOnClickListener(settingClickListener);

        mIvHeaderHeadImg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.editPersonalInfoFromHeader();
            }
        });
        mIvHeaderRank.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.showStationPage();
            }
        });

        View nameLayout = pRoot.findViewById(R.id.ll_mine_header_name);
        nameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPresenter.editPersonalInfoFromNickname();
            }
        });
    }

    void setHeaderBg(String pImgUrl)
    {
        mIvHeaderBg.loadImageUrl(pImgUrl);
    }

    void setHeaderHeadImg(String pImgUrl)
    {
        mIvHeaderHeadImg.loadCircleImageUrl(pImgUrl);
    }

    void setHeaderNickName(CharSequence pName)
    {
        mTvHeaderName.setText(pName);
    }

    void setRankLevel(String pRank)
    {
        mIvHeaderRank.setImageLevel(DVDTextUtils.toNumber(pRank, 0));
    }

    /**
     * Counts above 99 show "99+", counts 1 to 99 show the number, and zero or negative counts hide
     * the badge.
     */
    void setMessageCount(int pCount)
    {
        if (pCount > 99)
        {
            mTvHeaderMsgCount.setVisibility(View.VISIBLE);
            mTvHeaderMsgCount.setText("99+");
        }
        else if (pCount > 0)
        {
            mTvHeaderMsgCount.setVisibility(View.VISIBLE);
            mTvHeaderMsgCount.setText(String.valueOf(pCount));
        }
        else
        {
            mTvHeaderMsgCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollUp(int pChange, int offset, int normalHeight, int stickHeight)
    {
        if (DVDDebugToggle.DEBUGD) Log.i(LOG_TAG, "onStickAreaChange() called with: " + "pChange = [" + pChange + "], offset = [" + offset + "], normalHeight = [" + normalHeight + "], stickHeight = [" + stickHeight + "]");

        onBackgroundScale(offset);

        onAreaChange(pChange, stickHeight);

        resetHeaderTitle();
    }

    @Override
    public void onScrollDown(int pChange, int offset, int normalHeight, int stickHeight)
    {
        if (DVDDebugToggle.DEBUGD) Log.i(LOG_TAG, "onNormalAreaChange() called with: " + "pChange = [" + pChange + "], offset = [" + offset + "], normalHeight = [" + normalHeight + "], stickHeight = [" + stickHeight + "]");

        onAreaChange(pChange, stickHeight);
        onHeaderTitleChange(Math.abs(offset * 1.0f / normalHeight));
    }

    /**
     * The bar and status strip share one alpha capped at 0.95. The icon swap happens when the
     * eased value reaches 0.5, which is at half the normal height.
     */
    private void onHeaderTitleChange(float pAbs)
    {
        if (DVDDebugToggle.DEBUGD) Log.i(LOG_TAG, "onHeaderTitleChange() called with: " + "pAbs = [" + pAbs + "]");
        float interpolation = getInterpolation(pAbs);
        float alpha = Math.min(interpolation, MAX_HEADER_TITLE_ALPHA);
        if (mHeaderEntranceBg.getAlpha() != alpha)
        {
            mHeaderEntranceBg.setAlpha(alpha);
        }
        if (mVStatusBar.getAlpha() != alpha)
        {
            mVStatusBar.setAlpha(alpha);
        }
        setHeaderSetAndMsgSelect(interpolation < 0.5f);
    }

    /**
     * This is a cosine ease-in-out. Input 0 gives 0, 0.5 gives 0.5 and 1 gives 1, rising slowly at
     * both ends and fastest in the middle.
     */
    private float getInterpolation(float pAbs)
    {
        return (float) (Math.cos(Math.PI * (pAbs + 1)) / 2) + 0.5f;
    }

    private void resetHeaderTitle()
    {
        if (mHeaderEntranceBg.getAlpha() != 0)
        {
            mHeaderEntranceBg.setAlpha(0);
        }
        if (mVStatusBar.getAlpha() != 0)
        {
            mVStatusBar.setAlpha(0);
        }
        setHeaderSetAndMsgSelect(true);
    }

    /**
     * When true, the plain setting and message icons show and their selected twins and the title
     * hide; when false, the opposite. Visibility changes only when it differs from the target.
     */
    private void setHeaderSetAndMsgSelect(boolean pDef)
    {
        int defZero = pDef ? View.VISIBLE : View.GONE;
        int defOne = pDef ? View.GONE : View.VISIBLE;

        if (mIvHeaderSetting.getVisibility() != defZero)
        {
            mIvHeaderSetting.setVisibility(defZero);
        }
        if (mIvHeaderMessage.getVisibility() != defZero)
        {
            mIvHeaderMessage.setVisibility(defZero);
        }
        if (mIvHeaderSettingSelected.getVisibility() != defOne)
        {
            mIvHeaderSettingSelected.setVisibility(defOne);
        }
        if (mIvHeaderMessageSelected.getVisibility() != defOne)
        {
            mIvHeaderMessageSelected.setVisibility(defOne);
        }

        if (mTvHeaderTitle.getVisibility() != defOne)
        {
            mTvHeaderTitle.setVisibility(defOne);
        }
    }

    private void setHeaderSetAndMsgAlpha(float pDefAlpha)
    {
        if (DVDDebugToggle.DEBUGD) Log.i(LOG_TAG, "setHeaderSetAndMsgSelect() called with: " + "pDefAlpha = [" + pDefAlpha + "]");
        float defOneAlpha = 1 - pDefAlpha;

        if (mIvHeaderSetting.getAlpha() != pDefAlpha)
        {
            mIvHeaderSetting.setAlpha(pDefAlpha);
        }
        if (mIvHeaderSettingSelected.getAlpha() != defOneAlpha)
        {
            mIvHeaderSettingSelected.setAlpha(defOneAlpha);
        }

        if (mIvHeaderMessage.getAlpha() != pDefAlpha)
        {
            mIvHeaderMessage.setAlpha(pDefAlpha);
        }
        if (mIvHeaderMessageSelected.getAlpha() != defOneAlpha)
        {
            mIvHeaderMessageSelected.setAlpha(defOneAlpha);
        }

        if (mTvHeaderTitle.getAlpha() != defOneAlpha)
        {
            mTvHeaderTitle.setAlpha(defOneAlpha);
        }
    }

    /**
     * The head area uses the head background's own position. The name and rank areas are placed by
     * adding their top and bottom, inside padding, to the info area's top, which already has the
     * stick and status-bar heights subtracted.
     */
    private void onAreaChange(int pChange, int pStickHeight)
    {
        if (mHeadScanningArea == null)
        {
            mHeadScanningArea = createScanningArea(mRlHeaderHeadBg, pStickHeight);
        }
        if (mInfoScanningArea == null)
        {
            mInfoScanningArea = createScanningArea(mLlHeaderInfo, pStickHeight);

            mInfoNameScanningArea = new ScanningArea();
            mInfoNameScanningArea.setTop(mInfoScanningArea.getTop() + mLlHeaderName.getTop() + mLlHeaderName.getPaddingTop());
            mInfoNameScanningArea.setBottom(mInfoScanningArea.getTop() + mLlHeaderName.getBottom() - mLlHeaderName.getPaddingBottom());
            mInfoNameScanningArea.setHeight(mInfoNameScanningArea.getBottom() - mInfoNameScanningArea.getTop());

            mRankScanningArea = new ScanningArea();
            mRankScanningArea.setTop(mInfoScanningArea.getTop() + mIvHeaderRank.getTop() + mIvHeaderRank.getPaddingTop());
            mRankScanningArea.setBottom(mInfoScanningArea.getTop() + mIvHeaderRank.getBottom() - mIvHeaderRank.getPaddingBottom());
            mRankScanningArea.setHeight(mRankScanningArea.getBottom() - mRankScanningArea.getTop());
        }

        doChecker(mRlHeaderHeadBg, mHeadScanningArea, pChange);
        doChecker(mLlHeaderName, mInfoNameScanningArea, pChange);
        doChecker(mIvHeaderRank, mRankScanningArea, pChange);
    }


    /**
     * Advances the area's scanner by this scroll change, then gives the view the alpha derived
     * from the scanner's new position.
     */
    private void doChecker(View pPView, ScanningArea pScanningArea, int pChange)
    {
        pScanningArea.onScannerChanged(pChange);
        float oldAlpha = pPView.getAlpha();
        float newAlpha = getAlpha(pScanningArea);

        if (oldAlpha != newAlpha)
        {
            if (oldAlpha == newAlpha)
            {
                return;
            }
            pPView.setAlpha(newAlpha);

            pPView.setAlpha(newAlpha);
        }
    }

    /**
     * Alpha is 0 when the scanner is below the area and 1 when it is above. Inside the area, it is
     * the negated distance to the bottom over the height, rounded to two decimals. For example, a
     * distance of -37 with a height of 100 gives 0.37; the float height avoids integer division.
     */
    private float getAlpha(ScanningArea pScanningArea)
    {
        if (pScanningArea.hasScannerBelowArea())
        {
            return 0.0f;
        }
        else
        {
            if (pScanningArea.hasScannerAboveArea())
            {
                return 1.0f;
            }
            else
            {
                int scannerPositionToBottom = pScanningArea.getScannerPositionToBottom();
                float height = pScanningArea.getHeight();
                return Math.round(-scannerPositionToBottom / height * 100) / 100.0f;
            }
        }
    }

    /**
     * Uses the view's content box inside padding, shifted up by the stick height plus the
     * status-bar height, while keeping the unshifted height. For example, top 200, paddingTop 10,
     * stick 120 and status bar 60 give an area top of 30.
     */
    private ScanningArea createScanningArea(View pPView, int pStickHeight)
    {
        ScanningArea headArea = new ScanningArea();
        int top = pPView.getTop() + pPView.getPaddingTop();
        int bottom = pPView.getBottom() - pPView.getPaddingBottom();
        headArea.setTop(top - pStickHeight - mPresenter.getWindowStatusBar());
        headArea.setBottom(bottom - pStickHeight - mPresenter.getWindowStatusBar());
        headArea.setHeight(bottom - top);
        return headArea;
    }

    /**
     * The scale is 1 plus the offset over the measured height, and the view moves up by half the
     * offset. For example, height 400 and offset 100 give scale 1.25 and translationY -50. The
     * check skips any offset that would make the scale zero or negative.
     */
    private void onBackgroundScale(int pOffset)
    {
        int height = mIvHeaderBg.getMeasuredHeight();
        float fraction = pOffset * 1.0f / height;
        float rate = 1.0f + fraction;
        if (rate > 0.0f)
        {
            mIvHeaderBg.setScaleY(rate);
            mIvHeaderBg.setScaleX(rate);
            mIvHeaderBg.setTranslationY(-pOffset / 2.0f);
        }
    }
}
