/*
 * Runs the shake-to-invite screen. initView registers the shake sensor and binds this fragment to
 * UpdateContent under OPENSHOP_CODE. dosome stores the reported location, and 3 seconds later the
 * handler opens DisposeShakeActivity for a result. An OK result swaps the loading views for the
 * limit views and sets isActivityResult, which stops onResume from turning the sensor back on.
 * Showing, hiding, resuming, pausing and stopping toggle the sensor's end flag and
 * isActivityOnTop, and canDo reports that flag.
 */
package com.pririfen.seller.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ShakeTransBean;
import com.pririfen.seller.interfaces.IModuleSign;
import com.pririfen.seller.interfaces.IRegistTitleBar;
import com.pririfen.seller.ui.activity.DisposeShakeActivity;
import com.pririfen.seller.ui.activity.ExpositionActivity;
import com.pririfen.seller.ui.activity.ShakeOpenShopHistoryList;
import com.pririfen.seller.ui.content.IUpdateListener;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.part.HappyNewYearTitleBar;
import com.pririfen.seller.util.SensorManagerUtils;

import java.util.Timer;

public class HNYOpenShopFragment extends Fragment implements View.OnClickListener, IModuleSign,IRegistTitleBar<HappyNewYearTitleBar>,IUpdateListener {


    /**
     * Sent with DisposeShakeActivity; onActivityResult acts only when this code comes back with
     * RESULT_OK.
     */
    public static final int REQUST_CODE = 1001;
    /**
     * Set on show and resume, cleared on hide and pause; canDo returns it unchanged.
     */
    private boolean isActivityOnTop = false;
    /**
     * Written by dosome and read by the handler when its delayed message fires; both stay 0.0
     * until a location arrives.
     */
    private double invitebleLongitude;
    private double invitebleLatitude;
    /**
     * Created and registered in initView and unregistered in onDestroy; setEnd(true) stops shake
     * handling and setEnd(false) resumes it.
     */
    private SensorManagerUtils sensorManagerUtils;
    private TextView mLoadingTextView;
    private ImageView mLoadingImageView;
    private ImageView mLimitImageView;
    private LinearLayout mLinitLinearLayout;
    private HappyNewYearTitleBar titleBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(inflater);
    }

    protected View initView(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.frag_open_shop, null);
        sensorManagerUtils = new SensorManagerUtils();
        // These registrations run on every initView call, that is each time the view is created.
        sensorManagerUtils.register(getActivity(), SensorManagerUtils.OPENSHOP);
        UpdateContent.getUpdateContent().bind(UpdateContent.OPENSHOP_CODE,this);
        mLimitImageView = view.findViewById(R.id.id_shake_older_limit_iv);
        mLoadingImageView = view.findViewById(R.id.id_shake_older_loading_iv);
        mLoadingTextView = view.findViewById(R.id.id_shake_older_tip_text);
        mLinitLinearLayout = view.findViewById(R.id.id_shake_older_limit_lly);
        ((TextView)view.findViewById(R.id.id_shake_older_explain)).setOnClickListener(this);
        return view;
    }

    @NonNull
    @Override
    public String getSign() {
        return "HNYOpenShopFragment";
    }

    @Override
    public void sign( Object basFragActivity) {
    }

    @Override
    public void regist(HappyNewYearTitleBar happyNewYearTitleBar) {
        titleBar = happyNewYearTitleBar;
        // initTitleBar dereferences titleBar, so regist must run before onHiddenChanged(false) or
        // onClick.
        initTitleBar();
    }
    private void initTitleBar(){
        titleBar.getTv_title().setText("摇一摇邀请开店");
        titleBar.getTv_right().setText("历史");
        titleBar.getTv_right().setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing resets the screen to its loading state (everything hidden, then the loading
        // image and text shown) and resumes the sensor; hiding stops it.
        if (hidden==false) {
            initTitleBar();
            hideAll();
            // Needs initView to have run, since sensorManagerUtils is created there.
            sensorManagerUtils.setEnd(false);
            if (mLoadingImageView != null) {
                mLoadingImageView.setVisibility(View.VISIBLE);
            }
            if (mLoadingTextView!=null){
                mLoadingTextView.setVisibility(View.VISIBLE);
            }
            isActivityOnTop = true;
        } else {
            sensorManagerUtils.setEnd(true);
            isActivityOnTop = false;
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // The title bar's right view is matched by identity and the explain text by id.
        if (v==titleBar.getTv_right()){
            startActivity(new Intent(getActivity(), ShakeOpenShopHistoryList.class));
        }else if(v.getId()==R.id.id_shake_older_explain){
            Intent mIntent = new Intent(getActivity(), ExpositionActivity.class);
            mIntent.putExtra("cururl","http://help.shop.example/t-670.html");
            startActivity(mIntent);
        }
    }
    @Override
    public void onResume() {
        // Once an OK result has set isActivityResult, resuming leaves both the on-top flag and the
        // sensor untouched.
        if (isActivityResult == false) {
            isActivityOnTop = true;
            // A hidden fragment resumed with its activity keeps the sensor stopped.
            if (this.isHidden() == false) {
                sensorManagerUtils.setEnd(false);
            }
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clearing the flag makes canDo return false while paused.
        isActivityOnTop = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops shake handling once stopped; onResume turns it back on when the fragment is
        // visible and no OK result has arrived.
        sensorManagerUtils.setEnd(true);
    }

    @Override
    public void dosome(@NonNull String ect, @Nullable Object object) {
        // Any non-null object is cast to ShakeTransBean, so another type would throw
        // ClassCastException.
        if (ect.equals(UpdateContent.OPENSHOP_CODE)) {
            if (object != null) {
                ShakeTransBean bean = (ShakeTransBean) object;
                if (bean != null) {
                    BDLocation bdLocation = bean.getBdLocation();
                    if (bdLocation != null) {
                        invitebleLongitude = bdLocation.getLongitude();
                        invitebleLatitude = bdLocation.getLatitude();
                        // The handler reads the fields when the message fires, so a second
                        // location within the 3000 ms overwrites the values it sends.
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            }
        }
    }

    @Override
    public boolean canDo(String ect, Object object) {
        if (isActivityOnTop){
            return true;
        }
        return false;
    }
    /**
     * Null checks cover calls made before initView has found the views.
     */
    private void hideAll(){
        if (mLoadingImageView !=null){
            mLoadingImageView.setVisibility(View.GONE);
        }
        if (mLoadingTextView!=null){
            mLoadingTextView.setVisibility(View.GONE);
        }
        if (mLinitLinearLayout!=null){
            mLinitLinearLayout.setVisibility(View.GONE);
        }
        if (mLimitImageView!=null){
            mLimitImageView.setVisibility(View.GONE);
        }
    }

    // Opens the shake handling screen with the last reported location
    @NonNull
    private Handler handler = new Handler() {
        // The message's content is ignored; every message launches the screen with shake_action
        // 1002 and the stored coordinates.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(getActivity(), DisposeShakeActivity.class);
            intent.putExtra("shake_action", 1002);
            intent.putExtra("invitebleLongitude", invitebleLongitude);
            intent.putExtra("invitebleLatitude", invitebleLatitude);
            startActivityForResult(intent, REQUST_CODE);
        }
    };
    @Override
    public void onDestroy() {
        // Guarded because initView may never have run.
        if (sensorManagerUtils!=null){
            sensorManagerUtils.unregister();
        }
        if (timer!=null){
            timer.cancel();
        }
        // A null token removes every pending message, so a queued delayed launch cannot fire after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result stops the sensor and shows only the limit image and layout.
        if (requestCode == REQUST_CODE && resultCode == Activity.RESULT_OK) {
            isActivityResult = true;
            sensorManagerUtils.setEnd(true);
            hideAll();
            if (mLinitLinearLayout!=null){
                mLinitLinearLayout.setVisibility(View.VISIBLE);
            }
            if (mLimitImageView!=null){
                mLimitImageView.setVisibility(View.VISIBLE);
            }
        }

    }
    Timer timer;
    /**
     * Set only by an OK result in onActivityResult; onResume checks it.
     */
    boolean isActivityResult = false;

}
