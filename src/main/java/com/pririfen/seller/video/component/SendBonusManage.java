/*
 * Runs the flow for sending a paid bonus in a live room. It loads the bonus goods list, shows it
 * in a popup, creates an order for the picked item and hands that order to an Alipay or WeChat
 * payment. The popup reports the chosen item and channel through mICommonPayView. The channel code
 * is kept in pay_type and the item in mVLiveBonusGoodsInfo until sendBonusCallBack receives the
 * order, which is then kept for mPayResultListener. After a payment succeeds, paySuccesss posts a
 * bonus message to the IRightHand handler. Each step reads fields stored by the step before it, so
 * they only work in this order.
 */
package com.pririfen.seller.video.component;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.pay.Pay;
import com.pririfen.seller.ui.IRightHand;
import com.pririfen.seller.video.model.DVDZBNetManager;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsData;
import com.pririfen.seller.video.model.bean.VLiveBonusGoodsInfo;
import com.pririfen.seller.video.model.bean.VLiveBonusOrderData;
import com.pririfen.seller.video.model.message.DVDZBBonusMessage;

import java.util.List;

public class SendBonusManage {

    private Activity mContext;
/** 当前房间的信息 */
    private DVDVLiveCreateData vLiveRoomInfoData;
    private IRightHand rightHand;

    public void setRightHand(IRightHand rightHand) {
        this.rightHand = rightHand;
    }


    private DVDZBRedBonusPopupWindow dvdzbRedBonusPopupWindow;

    public SendBonusManage(@NonNull Activity context, DVDVLiveCreateData vLiveRoomInfoData) {
        this.mContext = context;
        dvdzbRedBonusPopupWindow = new DVDZBRedBonusPopupWindow(context);
        // mICommonPayView and callBack are field initializers, so they are already set when the
        // constructor body uses them.
        dvdzbRedBonusPopupWindow.setICommonPayView(mICommonPayView);
        this.vLiveRoomInfoData = vLiveRoomInfoData;
        // Starts loading the list at once, so a later showPopupWindow can usually show it without
        // waiting.
        getBonusList();
    }

    public void showPopupWindow(View parent) {
        // Without a list yet, only the latest parent is remembered and another fetch is started.
        // The callback shows the popup when the data arrives.
        if (mVLiveBonusGoodsInfoList == null) {
            mPendingParent = parent;
            getBonusList();
            return;
        }
        dvdzbRedBonusPopupWindow.showPopupWindow(parent, mVLiveBonusGoodsInfoList);
    }


    private List<VLiveBonusGoodsInfo> mVLiveBonusGoodsInfoList;
    /** Parent the popup waits to be shown on until the list arrives. */
    private View mPendingParent;

    @NonNull
    IOnResultView<VLiveBonusGoodsData> callBack = new IOnResultView<VLiveBonusGoodsData>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(@NonNull VLiveBonusGoodsData vLiveBonusGoodsInfo) {
            // The list is replaced on every answer. A pending parent is consumed once, so a later
            // answer only updates the list.
            mVLiveBonusGoodsInfoList = vLiveBonusGoodsInfo.getList();
            if (mPendingParent != null) {
                View parent = mPendingParent;
                mPendingParent = null;
                // Skips showing the popup when the activity is finishing.
                if (!mContext.isFinishing())
                    dvdzbRedBonusPopupWindow.showPopupWindow(parent, mVLiveBonusGoodsInfoList);
            }
        }

        @Override
        public void onFinish(boolean isSuccess) {

        }
    };

    public void getBonusList() {
        DVDZBNetManager.newInstance().vLiveBonusGoodsList(0, 20, callBack);
    }

    /**
     * Channel codes kept between order creation and payment. pay_type stays 0 until a channel is
     * picked.
     */
    private static final byte ALIPAY = 1;
    private static final byte WXPAY = 2;
    private byte pay_type;
    @Nullable
    private VLiveBonusGoodsInfo mVLiveBonusGoodsInfo;

    @Nullable
    ICommonPayView<VLiveBonusGoodsInfo> mICommonPayView = new ICommonPayView<VLiveBonusGoodsInfo>() {
        @Override
        public void onPayCallBack(int type, @Nullable VLiveBonusGoodsInfo vLiveBonusGoodsInfo) {
            // The item is stored before the checks, so a later payment success uses whatever item
            // was passed last.
            mVLiveBonusGoodsInfo = vLiveBonusGoodsInfo;
            int liveId = -1;
            // -1 is sent as the live id when room info is missing.
            if (vLiveRoomInfoData != null)
                liveId = vLiveRoomInfoData.getLiveId();
            // Nothing is ordered unless an item is given and marked as checked.
            if (vLiveBonusGoodsInfo == null || !vLiveBonusGoodsInfo.isCheck())
                return;
            int goodId = vLiveBonusGoodsInfo.getGoodsId();
            // Both channels create the same order and differ only in pay_type. Other view ids do
            // nothing.
            switch (type) {
                case R.id.dvdzb_alipay_rly:
                    pay_type = ALIPAY;
                    DVDZBNetManager.newInstance().vLiveSendBonus(goodId, liveId, sendBonusCallBack);
                    break;
                case R.id.dvdzb_weixin_rly:
                    pay_type = WXPAY;
                    DVDZBNetManager.newInstance().vLiveSendBonus(goodId, liveId, sendBonusCallBack);
                    break;
            }
        }
    };

    @NonNull
    IOnResultView<VLiveBonusOrderData> sendBonusCallBack = new IOnResultView<VLiveBonusOrderData>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(@NonNull VLiveBonusOrderData vLiveBonusOrderData) {
            mVLiveBonusOrderData = vLiveBonusOrderData;
            // The channel comes from the last pay click. With pay_type still 0, no payment starts.
            switch (pay_type) {
                case ALIPAY:
                    // The order's pay id is passed to the payment as a string, and the outcome
                    // comes back to mPayResultListener.
                    Pay.toAliPay(mContext, String.valueOf(vLiveBonusOrderData.getPayId()), mPayResultListener);
                    break;
                case WXPAY:
                    Pay.toWxPay(mContext, String.valueOf(vLiveBonusOrderData.getPayId()), mPayResultListener);
                    break;
            }
        }


        @Override
        public void onFinish(boolean isSuccess) {
        }
    };

    private VLiveBonusOrderData mVLiveBonusOrderData;
    private Pay.PayResultListener mPayResultListener = new Pay.PayResultListener() {
        @Override
        public void onPaySuccess() {
            // Needs both the chosen item and the order; the order's seller income becomes the
            // bonus price.
            if (mVLiveBonusGoodsInfo == null  || mVLiveBonusOrderData == null)
                return;
            paySuccesss(mVLiveBonusGoodsInfo.getGoodsId(), mVLiveBonusOrderData.getSellerIncome());
        }

        @Override
        public void onPayFailure() {

        }

        @Override
        public void onPayCancel() {

        }
    };


    /**
     * Builds a bonus message tagged "RC_BONUS" with the goods id and price and passes it to the
     * handler with type 0. Nothing is sent if no handler is set.
     */
    private void paySuccesss(int id, double price) {
        BLog.nLog(getClass(),"发送没问题");
       DVDZBBonusMessage message = new DVDZBBonusMessage("RC_BONUS");
        DVDZBBonusMessage.BonusBean bonusBean = new DVDZBBonusMessage.BonusBean();
        bonusBean.setId(id);
        bonusBean.setPrice(price);
        message.setBonusBean(bonusBean);
        if (rightHand != null) {
            rightHand.onHandle(message, 0);
        }
    }

}
