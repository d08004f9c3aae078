/*
 * Full-screen, non-cancelable three-step guide over the profile page. Each tap on either known
 * button hides all steps, then shows the next one; the third tap dismisses the dialog. The last
 * step's buttons depend on whether the screen is taller than 1000 pixels, and the top spacer and
 * rank image come from the host fragment.
 */
package com.pririfen.seller.profile.mine;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.seller.R;
import com.pririfen.seller.util.StatusBarUtil;

/**
 * 「我的」引导
 * 使用原生 Dialog 显示
 */
public class MineGuideDialog extends Dialog implements View.OnClickListener {

    private View step1Layout;
    private View step2Layout;
    private View step3Layout;
    private ImageView knownButton;
    private View knownButton03;
    /**
     * Number of taps handled so far; it starts at 0 and picks the step shown next.
     */
    private int stepIndex;
    /**
     * Set once in the constructor from the screen height in pixels.
     */
    private boolean isLargeScreen;

    MineGuideDialog(Context context, MineFragmentHost fragment) {
        super(context, R.style.MineGuideView);
        // Back presses cannot close the guide, so the only way out is to tap through all steps.
        setCancelable(false);
        isLargeScreen = ScreenUtils.getHeightPixels() > 1000;
        initViews(context, fragment);
        StatusBarUtil.setFullScreen(getWindow());
    }

    /**
     * 初始化子页面
     */
    private void initViews(Context context, MineFragmentHost fragment) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mine_guide_layout, null);
        adjustTopPadding(fragment, view);
        // Content is sized to the full screen in pixels so the overlay covers the whole page.
        setContentView(view, new ViewGroup.LayoutParams(ScreenUtils.getWidthPixels(), ScreenUtils.getHeightPixels()));

        step1Layout = view.findViewById(R.id.rl_mine_guide_01);
        ImageView mIvRank = view.findViewById(R.id.iv_mine_guide_rank);
        // The rank string becomes the image level, with 0 as the default; "3" selects level 3.
        mIvRank.setImageLevel(StringUtilsKt.parseIntOrDefault(fragment.getStationRank(), 0));

        step2Layout = view.findViewById(R.id.rl_mine_guide_02);
        step3Layout = view.findViewById(R.id.rl_mine_guide_03);
        knownButton = view.findViewById(R.id.iv_mine_guide_known);
        knownButton.setOnClickListener(this);
        knownButton03 = view.findViewById(R.id.iv_mine_guide_known_03);
        // Both buttons share one listener, so either one advances the same counter.
        knownButton03.setOnClickListener(this);

    }

    private void adjustTopPadding(MineFragmentHost fragment, View view) {
        View topView = view.findViewById(R.id.v_mine_guide_top);
        ViewGroup.LayoutParams params = topView.getLayoutParams();
        // Extends the spacer by the host's top offset; an offset of 120 adds 120 pixels so the
        // guide clears the page header.
        params.height += fragment.getTopOffset();
        topView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // All steps are hidden first, then the switch shows at most one.
        step1Layout.setVisibility(View.GONE);
        step2Layout.setVisibility(View.GONE);
        step3Layout.setVisibility(View.GONE);
        // The switch uses the value before the increment: the first tap shows step 2, the second
        // shows step 3, and the third dismisses.
        int thisStepIndex = stepIndex;
        stepIndex++;
        switch (thisStepIndex) {
            case 0:
                step2Layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 最后一步
                step3Layout.setVisibility(View.VISIBLE);
                // Large screens keep knownButton with the enter image and hide known_03; smaller
                // screens keep only known_03.
                if (isLargeScreen) {
                    knownButton03.setVisibility(View.GONE);
                    knownButton.setImageResource(R.drawable.ic_mine_guide_enter);
                } else {
                    knownButton.setVisibility(View.GONE);
                }
                break;
            default:
                dismiss();
                break;
        }
    }
}
