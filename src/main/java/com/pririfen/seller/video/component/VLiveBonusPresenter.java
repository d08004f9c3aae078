/*
 * Sends a paid bonus in a live. It loads the bonus goods list, shows it in a BonusGoodsPopup,
 * creates an order for the chosen goods and pays it through Alipay or WeChat. The steps run
 * through callbacks in a fixed order. goodsSelectListener records selectedGoods and payType, then
 * requests an order. orderCallback stores orderData and starts payment by payType. On success,
 * payCallback sends a bonus message through the handler set with setMessageHandler. When showGoods
 * is called before the list has arrived, it keeps the anchor in pendingAnchor until goodsCallback
 * can show the popup.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.live.adapter.LiveApi;
import com.pririfen.seller.callback2.StartCallback;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.pay2.PayManager;
import com.pririfen.seller.support.MessageCallback;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsData;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsInfo;
import com.pririfen.seller.video.model.bean.VLiveBonusOrderData;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;

import java.util.List;

public class VLiveBonusPresenter {

    private Activity activity;

    private MessageCallback messageHandler;

    /**
     * Goods loading starts here, so the list may be ready before the first showGoods call.
     */
    public VLiveBonusPresenter(Activity activity, DVDVLiveCreateData liveInfo) {
        this.activity = activity;
        goodsDialog = new BonusGoodsPopup(activity);
        goodsDialog.setSelectListener(goodsSelectListener);
        this.liveInfo = liveInfo;
        loadGoods();

    }

    /**
     * Wraps the id and price in an RC_BONUS message with status 0; nothing is sent if no handler
     * has been set.
     */
    private void sendBonusMessage(int id, double price){

        DVDLog.f(VLiveBonusPresenter.class,"发送没问题");
        DVDZBBonusMessage bonusMessage = new DVDZBBonusMessage("RC_BONUS");

        DVDZBBonusMessage.BonusBean bonusBean = new DVDZBBonusMessage.BonusBean();
        bonusBean.setId(id);
        bonusBean.setPrice(price);

        bonusMessage.setBonusBean(bonusBean);


        if(null != messageHandler){
            messageHandler.onHandle(bonusMessage, 0);
        }

    }

    private BonusGoodsPopup goodsDialog;
    private List<VLiveBonusGoodsInfo> goodsList;
    private VLiveBonusGoodsInfo selectedGoods;
    private View pendingAnchor;

    private DVDVLiveCreateData liveInfo;


    public void loadGoods() {
        // Every call replaces goodsList once goodsCallback receives the result.
        LiveApi.getInstance().getBonusGoods(0, 20, goodsCallback);
    }

    StartCallback<VLiveBonusGoodsData> goodsCallback = new StartCallback<VLiveBonusGoodsData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(boolean b) {

        }

        @Override
        public void onResult(VLiveBonusGoodsData data) {
            goodsList = data.getList();
            // The anchor is cleared before showing, so one deferred request shows the popup at
            // most once; a finishing activity gets no popup.
            if (pendingAnchor != null) {
                View anchor = pendingAnchor;
                pendingAnchor = null;
                if (!activity.isFinishing())
                    goodsDialog.showGoods(anchor, goodsList);
            }
        }
    };

    public void setMessageHandler(MessageCallback handler) {
        messageHandler = handler;
    }

    public void showGoods(View anchor) {
        // If this is called again before loading ends, only the latest anchor is kept and another
        // load is started.
        if (goodsList == null) {
            pendingAnchor = anchor;
            loadGoods();
            // The popup is shown from goodsCallback once the goods list has arrived.
        } else {
            goodsDialog.showGoods(anchor, goodsList);
        }

    }


    OnItemSelectListener<VLiveBonusGoodsInfo> goodsSelectListener = new OnItemSelectListener<VLiveBonusGoodsInfo>() {
        @Override
        public void onSelected(int selectId, VLiveBonusGoodsInfo goodsInfo) {

            // Without liveInfo, the order is requested with live id -1.
            int liveId = -1;
            if (liveInfo != null) {
                liveId = liveInfo.getLiveId();
            }

            VLiveBonusPresenter.this.selectedGoods = goodsInfo;
            // Only a checked item starts an order. selectId is the clicked payment row's view id,
            // and any other id does nothing.
            if (null != goodsInfo && goodsInfo.isCheck()) {
                int goodsId = goodsInfo.getGoodsId();
                switch (selectId) {

                    case R.id.dvdzb_alipay_rly:
                        payType = 1;
                        LiveApi.getInstance().sendBonus(goodsId, liveId, orderCallback);
                        break;

                    case R.id.dvdzb_weixin_rly:
                        payType = 2;
                        LiveApi.getInstance().sendBonus(goodsId, liveId, orderCallback);
                        break;
                }
            }

        }
    };


    private VLiveBonusOrderData orderData;
    // 1 = Alipay, 2 = WeChat
    private byte payType;

    StartCallback<VLiveBonusOrderData> orderCallback = new StartCallback<VLiveBonusOrderData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(boolean b) {

        }

        @Override
        public void onResult(VLiveBonusOrderData data) {
            VLiveBonusPresenter.this.orderData = data;
            // payType was set by the selection that requested this order; any value other than 1
            // or 2 starts no payment.
            switch (payType) {
                case 1:
                    String payId = String.valueOf(data.getPayId());
                    PayManager.payByAlipay(activity, payId, payCallback);
                    break;
                case 2:
                    String payId2 = String.valueOf(data.getPayId());
                    PayManager.payByWechat(activity, payId2, payCallback);
                    break;
            }
        }
    };


    private PayManager.PayCallback payCallback = new PayManager.PayCallback() {
        @Override
        public void onSuccess() {
            // Needs both the selected goods and the order; the message price is the order's seller
            // income.
            if (VLiveBonusPresenter.this.selectedGoods != null && orderData != null) {
                int goodsId = VLiveBonusPresenter.this.selectedGoods.getGoodsId();
                sendBonusMessage(goodsId, orderData.getSellerIncome());
            }


        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail() {

        }
    };


}
