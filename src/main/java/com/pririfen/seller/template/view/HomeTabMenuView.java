/*
 * Inflates a fixed top-menu layout into this LinearLayout and stretches its frame to the screen
 * width. All three constructors run initView, so the view behaves the same when built from code or
 * from XML.
 */
package com.pririfen.seller.template.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.seller.R;

import java.util.HashMap;
import java.util.Map;

public class HomeTabMenuView extends LinearLayout {
    private Context context;
    private Map<String, Integer> imgIdMap = new HashMap<>();
    private FrameLayout frameView;
    private View bottomLine;

    public HomeTabMenuView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HomeTabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HomeTabMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View rootView = View.inflate(context, R.layout.view_home_tab_menu_top_layout, null);
        frameView = rootView.findViewById(R.id.v_view);
        // The cast assumes v_view's parent in the inflated layout is a LinearLayout. The width is
        // written into the existing params object before any measure pass, so it takes effect
        // without a setLayoutParams call.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) frameView.getLayoutParams();
        layoutParams.width = ScreenUtils.getWidthPixels();
        bottomLine = rootView.findViewById(R.id.v_index_menu_bottom_line);
        addView(rootView);
    }

}
