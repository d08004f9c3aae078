/*
 * Runs the shake-for-red-envelope screen on the page states of BaseWithTitleFragment.
 * HNYRedPackageContent loads timeline data and reports back through onStateInit and onStateUpdate,
 * which refresh the adapter and the header. Shake events reach dosome through UpdateContent under
 * BONUS_CODE. sendShake then posts the location and the current timeline id, and on the reply
 * either opens the result screen or shows the server message. The sensor is enabled only while the
 * fragment is visible and the content holds at least one timeline entry.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.NormalResultBean;
import com.pririfen.seller.bean.ShakeTransBean;
import com.pririfen.seller.bean.shake.HNYRedPackageShakeBean;
import com.pririfen.seller.bean.shake.TimelineEntity;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.interfaces.IModuleSign;
import com.pririfen.seller.interfaces.IRegistTitleBar;
import com.pririfen.seller.ui.activity.ExpositionActivity;
import com.pririfen.seller.ui.activity.HNYRedpackageHistoryActivity;
import com.pririfen.seller.ui.activity.HNYRedpackageResultActivity;
import com.pririfen.seller.ui.activity.HappyNewYearActivity;
import com.pririfen.seller.ui.adapter.HNYRedPackageAdapter;
import com.pririfen.seller.ui.content.HNYRedPackageContent;
import com.pririfen.seller.ui.content.IUpdateListener;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.part.HappyNewYearTitleBar;
import com.pririfen.seller.ui.view.LinearLayoutForListView;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.CommonUtil;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.SensorManagerUtils;
import com.pririfen.seller.util.ToastCommom;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HNYRedPackageFragment extends BaseWithTitleFragment implements View.OnClickListener, IModuleSign<HappyNewYearActivity>, IRegistTitleBar<HappyNewYearTitleBar>, HNYRedPackageContent.IOnStateUpdateListener, IUpdateListener {


    /**
     * Created in createSuccessView; onResume, onPause, onDestroyView and onHiddenChanged
     * dereference it, so they rely on the success view having been built.
     */
    private HNYRedPackageContent content;
    private HNYRedPackageAdapter adapter;

    /**
     * Set in sign and used to inflate every page view, so sign must run before any create*View
     * call.
     */
    private Context mApplicationContext;
    private SensorManagerUtils sensorManagerUtils;

    /**
     * May be null; onStateInit calls dosome on it whenever confirmOpenShop is true.
     */
    @Nullable
    private HappyNewYearActivity happyNewYearActivity;
    private TextView tv_time;
    private TextView tv_redpackage_mode;
    private TextView tv_redpackage_needing;
    HappyNewYearTitleBar titleBar;

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment neither refreshes nor enables shaking on resume.
        if (this.isHidden() == false) {
            content.freshData();
            openShake();
        }
    }

    @Override
    public void onPause() {
        // The sensor is switched off before refreshing stops, so no shake is handled against data
        // that has stopped updating.
        closeShake();
        content.stopFreshing();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Content and the UpdateContent binding are released with the view, so no state callbacks
        // or shake events reach a fragment without views.
        content.onDestory();
        sensorManagerUtils.unregister();
        UpdateContent.getUpdateContent().unBind(this);
        super.onDestroyView();
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        setPageState(9);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any PostHttpRequest is built in sendShake.
        PostHttpRequest.init(getActivity());
        sensorManagerUtils = new SensorManagerUtils();
        sensorManagerUtils.register(getActivity(), SensorManagerUtils.BONUS);
        UpdateContent.getUpdateContent().bind(UpdateContent.BONUS_CODE, this);
        // The sensor is registered here but closed at once, so shakes are ignored until openShake
        // runs after data has loaded.
        closeShake();
    }

    public void closeShake() {
        BLog.log("关闭摇一摇");
        sensorManagerUtils.setEnd(true);
    }

    public void openShake() {
        // Both conditions are required: a visible fragment with 0 timeline entries keeps shaking
        // disabled.
        if ((this.isHidden() == false) && content.getTimelineCount() > 0) {
            sensorManagerUtils.setEnd(false);
        }
    }
    public void closeDialog(){
        if (sensorManagerUtils!=null){
            sensorManagerUtils.imagedismiss();
        }
    }

    @Override
    public void onStateInit(String msg, boolean isOK) {
        BLog.log("msg:" + msg + "|success:" + isOK);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (isOK) {
            openShake();
            TimelineEntity userExpectline = content.getUserExpectline();
            if (userExpectline != null) {
                // startTime is in seconds and multiplying by 1000L gives long milliseconds; for
                // example 3600 becomes 3600000 ms, shown as 01:00:00 when the default zone is UTC.
                long myTime = userExpectline.getStartTime() * 1000L;
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                String get_time = timeFormat.format(new Date(myTime));
                tv_time.setText(get_time);
                // Only statuses 1 and 2 change this text; any other status leaves the previous
                // text in place.
                if (userExpectline.getStatus() == 1) {
                    tv_redpackage_needing.setText("抢下一个红包");
                } else if (userExpectline.getStatus() == 2) {
                    tv_redpackage_needing.setText("摇一摇领取红包");
                }
                tv_redpackage_mode.setText(userExpectline.getTitle());
                // The time is shown selected only when the status is 2.
                tv_time.setSelected(userExpectline.getStatus() == 2 ? true : false);
            } else {
                // With no expected timeline the time view shows fixed text and is marked selected.
                tv_time.setText("明天继续");
                tv_time.setSelected(true);
            }
            setPageState(2);
            // When confirmOpenShop is true, happyNewYearActivity must be non-null here.
            if (content.confirmOpenShop()) {
                happyNewYearActivity.dosome(HappyNewYearActivity.ACTION_JUMP_SHOWBOTTOM, null);
            }
        } else {
            setPageState(4);
        }
    }

    @Override
    public void sign(@Nullable HappyNewYearActivity out) {
        happyNewYearActivity = out;
        // When out is null, the fragment's own activity supplies the application context.
        mApplicationContext = out == null ? getActivity().getApplicationContext() : out.getApplicationContext();
    }

    @Override
    public void onStateUpdate() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createErrorView() {
        View View = LayoutInflater.from(mApplicationContext).inflate(R.layout.view_hny_error, null);
        // The refresh button routes to onClick, which reloads the data.
        ViewUtil.findChildView(View, R.id.sdv_refresh).setOnClickListener(this);
        return View;
    }

    @Override
    protected View createEmptyView() {
        return LayoutInflater.from(mApplicationContext).inflate(R.layout.view_hny_empty, null);
    }

    @Override
    protected View createSuccessView() {
        View View = LayoutInflater.from(mApplicationContext).inflate(R.layout.frag_hny_redpackage, null);
        ViewUtil.findChildView(View, R.id.tv_redpackage_explain).setOnClickListener(this);
        // Content and adapter are built together with the success view, passing this fragment as
        // the state listener.
        content = new HNYRedPackageContent(getActivity(), this);
        adapter = new HNYRedPackageAdapter(content, getActivity());
        ((LinearLayoutForListView) ViewUtil.findChildView(View, R.id.llfl_hny_redpackage)).setAdapter(adapter);
        tv_time = (TextView) ViewUtil.findChildView(View, R.id.tv_time);
        tv_redpackage_mode = (TextView) ViewUtil.findChildView(View, R.id.tv_redpackage_mode);
        tv_redpackage_needing = (TextView) ViewUtil.findChildView(View, R.id.tv_redpackage_needing);
        return View;
    }

    @NonNull
    @Override
    public String getSign() {
        return "HNYRedPackageFragment";
    }

    @Override
    public void regist(HappyNewYearTitleBar happyNewYearTitleBar) {
        titleBar = happyNewYearTitleBar;
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar.getTv_title().setText("摇一摇红包");
        titleBar.getTv_right().setText("历史");
        titleBar.getTv_right().setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden == false) {
            initTitleBar();
            // openShake checks the timeline count again, so this test only skips the call.
            if (content.getTimelineCount() > 0) {
                openShake();
            }
        } else {
            closeShake();
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        // Handles three click sources: the title bar's history view, the explain text and the
        // error view's refresh button.
        if (v == titleBar.getTv_right()) {
            startActivity(new Intent(getActivity(), HNYRedpackageHistoryActivity.class));
        } else if (v.getId() == R.id.tv_redpackage_explain) {
            Intent mIntent = new Intent(mApplicationContext, ExpositionActivity.class);
            mIntent.putExtra("cururl", "http://help.shop.example/t-639.html");
            startActivity(mIntent);
        } else if (v.getId() == R.id.sdv_refresh) {
            // Shows page state 5 while reloading; the outcome comes back through onStateInit.
            setPageState(5);
            content.freshData();
        }
    }

    @Override
    public void dosome(String ect, Object object) {
        BLog.log("action:" + ect + "|data:" + object);
        // ect is ignored; only a ShakeTransBean of type 1 triggers a request.
        if (object instanceof ShakeTransBean) {
            ShakeTransBean bean = (ShakeTransBean) object;
            if (bean.getType() == 1) {
                sendShake(bean.getBdLocation());
            }
        }
    }

    public void sendShake(@NonNull BDLocation bdLocation) {
        // Without timeline data no request is sent; the user gets a toast and the shake image is
        // dismissed.
        if (content.getTimelineCount() == 0) {
            CommonUtil.toastSingle(getActivity(), "等待数据刷新");
            closeDialog();
            return;
        }
        BLog.log("latitude:" + bdLocation.getLatitude());
        BLog.log("longitude:" + bdLocation.getLongitude());
        PostHttpRequest shake = new PostHttpRequest("http://app.shop.example/api/shake/bonus?format=json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                BLog.log("shake:" + s);
                // Replies that arrive after the fragment is removed are dropped before any UI or
                // activity call.
                if (!isAdded()) {
                    return;
                }
                HNYRedPackageShakeBean fromJson = JsonUtil.fromJson(s, HNYRedPackageShakeBean.class);
                // The dialog is closed on every response before branching, so it never stays open
                // after a reply (a removed fragment's dialog was closed with its view).
                closeDialog();
                // Success needs a valid bean with status 1. Any other reply is parsed again as
                // NormalResultBean, and its message is shown only if the data and the message are
                // both present; otherwise nothing is shown.
                if (JsonUtil.isCorrectBean(fromJson) && fromJson.getData().getStatus() == 1) {
                    Intent intent = new Intent(getActivity(), HNYRedpackageResultActivity.class);
                    intent.putExtra("result", true);
                    intent.putExtra("friendlyConfirm", content.friendlyConfirm());
                    startActivityForResult(intent, 10900);
                } else {
                    NormalResultBean normalResultBean = JsonUtil.fromJson(s, NormalResultBean.class);
                    if (normalResultBean != null && normalResultBean.data != null && normalResultBean.data.msg != null) {
                        final String msg = normalResultBean.data.msg;
                        showDialog(msg);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isAdded()) {
                    return;
                }
                // Any network error dismisses the shake image and shows one fixed retry message.
                closeDialog();
                showDialog("摇红包失败,请重试");
            }
        });
        // Coordinates and the current timeline id are sent as strings built by concatenation.
        shake.put("longitude", bdLocation.getLongitude() + "");
        shake.put("latitude", bdLocation.getLatitude() + "");
        shake.put("timelineId", content.getNowTimelineId() + "");
        shake.commitWithShorWait();
    }
    public void showDialog(String msg){
        ToastCommom.createToastConfig().ToastShow(getActivity(),msg);
    }

    @Override
    public void post(long tagValue, long currentTime, Bundle args) {
    }

    @Override
    public boolean canDo(String ect, Object object) {
        // Unlike the open-shop screen, visibility alone decides, so events are still accepted
        // while paused.
        return this.isHidden() == false;
    }

    public boolean confirmOpenShop(){
        // Returns false until createSuccessView has created the content.
        return content==null?false:content.confirmOpenShop();
    }
}
