/*
 * Shows the bottom bar of a fresh detail screen from the module states held by a BottomBuilder.
 * setBottomBuilder registers this view as the builder's reset target, so the builder can call
 * resetView to apply the emoji, send and edit states to the inflated children. Child lookups are
 * cached by id in a SparseArray. resetView dereferences bottomBuilder, so it only works after
 * setBottomBuilder.
 */
package com.pririfen.seller.ui.fragment.Feed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBean;
import com.pririfen.seller.bean.chatRoom.reafloor.BottomBuilder;

public class FreshDetailBottomView extends FrameLayout implements BottomBuilder.IResetAble {

    /**
     * Stays null until setBottomBuilder is called.
     */
    BottomBuilder bottomBuilder;

    public FreshDetailBottomView(Context context) {
        this(context, null);
    }

    public FreshDetailBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FreshDetailBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.freshdetail_bottom_layout, this);
        // getView reads this cache, so it must exist before any lookup.
        viewSparseArray = new SparseArray<>();
    }


    public void setBottomBuilder(@NonNull BottomBuilder bottomBuilder) {
        // Registers this view as the reset target before storing the builder.
        bottomBuilder.setIResetAble(this);
        this.bottomBuilder = bottomBuilder;
    }

    SparseArray<View> viewSparseArray;


    @Override
    public void resetView() {
        influencing(bottomBuilder.getBuilder().getBottomBean().getControllerBean().getEmoji_control(),
                getView(R.id.emoji_control_btn));
        BottomBean.DisplayBean displayBean = bottomBuilder.getBuilder().getBottomBean().getDisplayBean();
        influencing(displayBean.getSend_display(), getView(R.id.send_display_btn));
        BottomBean.ModuleState edit_display = displayBean.getEdit_display();
        EditText editView = getView(R.id.edit_display_et);
        // A showable edit field stays visible, and isShow only enables or disables it, unlike the
        // buttons, which are hidden. The hint is replaced only when the builder's default hint is
        // non-empty.
        if (edit_display.isShowable()) {
            editView.setVisibility(VISIBLE);
            editView.setEnabled(edit_display.isShow());
            if (!TextUtils.isEmpty(bottomBuilder.getDefaultEditHint())) {
                editView.setHint(bottomBuilder.getDefaultEditHint());
            }
        } else {
            editView.setVisibility(GONE);
        }
    }

    /**
     * 按 id 查找子 View，并缓存查找结果
     */
    @NonNull
    protected <T extends View> T getView(int resId) {
        View view = viewSparseArray.get(resId);
        if (view == null) {
            view = findViewById(resId);
            viewSparseArray.put(resId, view);
        }
        // Unchecked cast: the caller's type must match the actual view for that id.
        return (T) view;
    }

    private void influencing(@NonNull BottomBean.ModuleState moduleState, @NonNull View targetView) {
        // A view is visible only when both isShowable and isShow are true; any other combination
        // hides it with GONE.
        if (moduleState.isShowable()) {
            if (moduleState.isShow()) {
                targetView.setVisibility(VISIBLE);
            } else {
                targetView.setVisibility(GONE);
            }
        } else {
            targetView.setVisibility(GONE);
        }
    }


}
