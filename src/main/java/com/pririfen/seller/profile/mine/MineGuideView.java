/*
 * Shows a three-step, non-cancelable full-screen guide over the profile page. Each tap on either
 * button hides every panel and reveals the next one, and a third tap dismisses the dialog. A
 * spacer at the top is lengthened by the presenter's scale size, so the panels line up with the
 * header background that MineHeader stretched.
 */
package com.pririfen.seller.profile.mine;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.seller.R;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDTextUtils;
import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;

public class MineGuideView extends Dialog implements View.OnClickListener
{
    /**
     * Screen height in pixels above which the last guide step is treated as tall enough to keep
     * the main button.
     */
    public static final int MIN_SCREEN_HEIGHT = 1000;

    /**
     * Counts taps; its value before the increment in onClick selects the step to show.
     */
    private int index;

    private View rlMineGuide01;
    private View rlMineGuide02;
    private View rlMineGuide03;
    private View mIvGuide03;
    private ImageView mIvMineGuideKnown;
    /**
     * Computed once at construction from the screen height, so it decides which button the third
     * panel keeps.
     */
    private boolean heightEnouth;

    MineGuideView(@NonNull final Context context, final MineContactInterface.PresenterInterface pPresenter)
    {
        super(context, R.style.MineGuideView);

        // With cancel disabled, the back key cannot close the guide; only the button sequence in
        // onClick can dismiss it.
        setCancelable(false);
        heightEnouth = DimensUtils.getScreenHeightPixels() > MIN_SCREEN_HEIGHT;

        initView(context, pPresenter);

        StatusBarUtil.setFullScreen(getWindow());
    }

    private void initView(@NonNull final Context context, final MineContactInterface.PresenterInterface pPresenter)
    {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_mine_guide_layout, null);

        // Must run before setContentView so the spacer already has its final height when the
        // layout is attached.
        scaleTopMargin(pPresenter, inflate);

        // The layout was inflated without a parent, so explicit screen-sized params are supplied
        // here.
        setContentView(inflate, new ViewGroup.LayoutParams(DimensUtils.getScreenWidthPixels(), DimensUtils.getScreenHeightPixels()));

        rlMineGuide01 = inflate.findViewById(R.id.rl_mine_guide_01);

        ((ImageView) inflate.findViewById(R.id.iv_mine_guide_rank)).setImageLevel(DVDTextUtils.toNumber(pPresenter.getUserRank(), 0));

        rlMineGuide02 = inflate.findViewById(R.id.rl_mine_guide_02);

        rlMineGuide03 = inflate.findViewById(R.id.rl_mine_guide_03);

        mIvMineGuideKnown = inflate.findViewById(R.id.iv_mine_guide_known);
        mIvMineGuideKnown.setOnClickListener(this);

        mIvGuide03 = inflate.findViewById(R.id.iv_mine_guide_known_03);
        mIvGuide03.setOnClickListener(this);

    }

    /**
     * Grows the spacer by exactly the header's extra height. For example, if MineHeader turned a
     * 300 px background into 417 px, the spacer gets 117 px more.
     */
    private void scaleTopMargin(MineContactInterface.PresenterInterface pPresenter, View inflate)
    {
        View viewById = inflate.findViewById(R.id.v_mine_guide_top);
        final ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
        layoutParams.height += pPresenter.getScaleSize();
        viewById.setLayoutParams(layoutParams);
    }

    /**
     * Shared by both buttons, so a tap on either one advances the same sequence.
     */
    @Override
    public void onClick(View view)
    {

        rlMineGuide01.setVisibility(View.GONE);
        rlMineGuide02.setVisibility(View.GONE);
        rlMineGuide03.setVisibility(View.GONE);
        // Tap 1 (index 0) shows panel 2, tap 2 (index 1) shows panel 3, and any later tap
        // dismisses.
        switch (index++)
        {
            case 0:
                rlMineGuide02.setVisibility(View.VISIBLE);
                break;
            case 1:
                rlMineGuide03.setVisibility(View.VISIBLE);
                // On a tall screen, the third panel keeps the main button with an "enter" image
                // and hides the second button. Otherwise it hides the main button, leaving the
                // second button to finish the guide.
                if (heightEnouth)
                {
                    mIvGuide03.setVisibility(View.GONE);
                    mIvMineGuideKnown.setImageResource(R.drawable.ic_mine_guide_enter);
                }
                else
                {
                    mIvMineGuideKnown.setVisibility(View.GONE);
                }
                break;
            default:
                dismiss();
                break;
        }
    }
}
