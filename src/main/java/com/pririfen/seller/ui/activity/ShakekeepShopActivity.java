/*
 * Waits for a phone shake to keep a shop. It registers a shake sensor listener and binds to
 * UpdateContent under OPENSHOP_CODE. When a shake result with a location arrives, it stores the
 * coordinates and three seconds later opens DisposeShakeActivity with action 1001. Shake listening
 * is paused in onStop, resumed in onResume, and unregistered in onDestroy, where pending messages
 * are also cleared. The keep-shop link starts OpenShopActivity for a result; result 100 is passed
 * up to this screen's caller and the screen closes.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ShakeTransBean;
import com.pririfen.seller.ui.content.IUpdateListener;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.seller.util.SensorManagerUtils;

public class ShakekeepShopActivity extends BaseActivity implements View.OnClickListener, IUpdateListener {
    private SensorManagerUtils sensorManagerUtils;
    private double invitebleLongitude;
    private double invitebleLatitude;
    @NonNull
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(ShakekeepShopActivity.this, DisposeShakeActivity.class);
            intent.putExtra("shake_action", 1001);
            intent.putExtra("invitebleLongitude", invitebleLongitude);
            intent.putExtra("invitebleLatitude", invitebleLatitude);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_keepshop);
        sensorManagerUtils = new SensorManagerUtils();
        // Makes this activity the OPENSHOP_CODE listener, so dosome receives shake results.
        UpdateContent.getUpdateContent().bind(UpdateContent.OPENSHOP_CODE, this);
        sensorManagerUtils.register(this, SensorManagerUtils.OPENSHOP);
        initView();

    }

    private void initView() {
        ((ImageView) findViewById(R.id.id_shake_keepshop_back_iv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_tokeepshop_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.id_shake_explain)).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 恢复当前页面摇一摇监听
        sensorManagerUtils.setEnd(false);
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.id_shake_keepshop_back_iv:
                finish();
                break;
            case R.id.id_tokeepshop_tv:
                Intent intent = new Intent(this, OpenShopActivity.class);
                intent.putExtra("cururl", "http://store.shop.example/index.php?c=ShopGoods&a=index&id=348");
                intent.putExtra("SESSKEY", LocalUtil.getNewUserSessKey(this, ""));
                intent.putExtra("shop_domain", LocalUtil.getShopUrl(this));
                intent.putExtra("defaulturl", "");
                // Request code 10610 is matched in onActivityResult.
                startActivityForResult(intent, 10610);
                break;
            case R.id.id_shake_explain:
                intent = new Intent(this, ExpositionActivity.class);
                intent.putExtra("cururl", "http://help.shop.example/t-670.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void dosome(@NonNull String code, @Nullable Object o) {
        if (code.equals(UpdateContent.OPENSHOP_CODE)) {
            if (o != null) {
                ShakeTransBean shakeTransBean = (ShakeTransBean) o;
                if (shakeTransBean != null) {
                    final BDLocation bdLocation = shakeTransBean.getBdLocation();
                    if (bdLocation != null) {
                        invitebleLongitude = bdLocation.getLongitude();
                        invitebleLatitude = bdLocation.getLatitude();
                        // Message what is 1 and is never checked; the delay is 3000 ms.
                        handler.sendEmptyMessageDelayed(1, 3000);
                    }
                }
            }
        }
    }

    @Override
    public boolean canDo(String code, Object o) {
        // Updates are accepted only while BaseActivity reports this activity on top.
        return isActivityOnTop;
    }

    @Override
    protected void onStop() {
        if (sensorManagerUtils != null) {
            sensorManagerUtils.setEnd(true);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorManagerUtils != null) {
            sensorManagerUtils.unregister();
        }
        // Drops a pending delayed message, so DisposeShakeActivity is not started after this
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 100 for request 10610 is forwarded to the caller and closes this screen;
        // other results leave it open.
        if (requestCode == 10610 && resultCode == 100) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
