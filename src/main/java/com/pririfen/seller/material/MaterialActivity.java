/*
 * Hosts the material screen. onCreate sets the layout, then initView tints the status bar, wires
 * the back and search buttons, and adds a MaterialFragmentV3 into the fragment container. The
 * fragment is added only when the container is empty, so on a recreated activity the instance
 * restored by the fragment manager is kept instead of a second one being stacked on top.
 * getFragmentContainerId reports the same container id to the CubeFragmentActivity base.
 */
package com.pririfen.seller.material;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pririfen.common.dvdutils.activityManager.ActivityTracker;
import com.pririfen.seller.R;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.activity.VSearchActivity;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.seller.util.UmengUtil;

public class MaterialActivity extends CubeFragmentActivity {

    private void initView() {
        StatusBarUtil.setStatusBarColor(getWindow(), 0x95FFFFFF, true);

        findViewById(R.id.iv_go_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
        findViewById(R.id.iv_search).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        UmengUtil.onEventByResId(context, R.string.um_live_search);
                        // The search screen is launched from whichever activity the tracker
                        // reports on top, which need not be this one; if the tracker reports none,
                        // the tap only logs the analytics event.
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        if (topActivity != null) {
                            Intent intent = new Intent(topActivity, VSearchActivity.class);
                            topActivity.startActivity(intent);
                        }
                    }
                }
        );

        if (getSupportFragmentManager().findFragmentById(R.id.ll_fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            MaterialFragmentV3 fragment = new MaterialFragmentV3();
            transaction.add(R.id.ll_fragment_container, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initView, because initView looks up the buttons and the
        // fragment container in this layout.
        setContentView(R.layout.activity_material);
        initView();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.ll_fragment_container;
    }

}
