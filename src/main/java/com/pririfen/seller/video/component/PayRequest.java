/*
 * Fetches payment details for Alipay and WeChat from the shop server through a lazily created
 * single instance. Each request builds a dispatcher that turns a zero result code with no parsed
 * body or no data into -1 before the parent's check. The dispatcher passes the parsed bean to
 * onResult and forwards the finish flag to onFinish. Both URLs are the user's shop URL with the
 * path suffix, the script name and the pay id, and the session key is sent alongside. The
 * UserContent behind the shop URL and session key is looked up once and then reused.
 */
package com.pririfen.seller.video.component;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvovio.templibrary.c.a.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.lanvovio.templibrary.c.a_2;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.AlipayDetail;
import com.pririfen.seller.bean.WxpayDetail;
import com.pririfen.seller.mvc.view.IOnResultView;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;

public class PayRequest {
    /**
     * getInstantce is synchronized, so concurrent first calls still create only one instance.
     */
    public static PayRequest payRequest;

    public static synchronized PayRequest getInstantce() {
        if (payRequest == null)
            payRequest = new PayRequest();
        return payRequest;
    }

    /**
     * Filled on the first getShopUrl or getSessKey call and reused afterwards, even if a later
     * call passes another context.
     */
    private UserContent userContent;

    private PayRequest() {
    }

    public void vAlipayDetail(@NonNull Context context, String payId, @NonNull
            final IOnResultView<AlipayDetail> callBack) {
        FilterCodeDispatcherImp<AlipayDetail> dispatcherImp = new FilterCodeDispatcherImp<AlipayDetail>(context, AlipayDetail.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<AlipayDetail> iFilterCodeCotainer) {
                BLog.log("mineRequest","url resultCode: "+iFilterCodeCotainer.resultCode());
                // E.g. code 0 with a null bean or null data becomes -1, so the parent check sees a
                // failure instead of a success.
                if (iFilterCodeCotainer.resultCode() == 0 && (null == iFilterCodeCotainer.getParsedBean() || null == iFilterCodeCotainer.getParsedBean().data)) {
                    iFilterCodeCotainer.setResultCode(-1);
                }
                BLog.log("/vLive/myLiveList?format=json....code:"+iFilterCodeCotainer.resultCode());
                return super.interceptCorrect(iFilterCodeCotainer);
            }
            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<AlipayDetail> iFilterCodeCotainer) {
                AlipayDetail returnLV = iFilterCodeCotainer.getParsedBean();
                callBack.onResult(returnLV);
            }
            @Override
            public void onCallFinish(boolean callSecceed) {
                // Parent handling runs first, then the caller's onFinish gets the same flag.
                super.onCallFinish(callSecceed);
                    callBack.onFinish(callSecceed);
            }
        };
        String suffixPath = context.getString(R.string.path);
        String shopUrl = getShopUrl(context);
        String sessKey = getSessKey(context);
        // Adds the suffix only when it is missing; e.g. suffix api/ turns shop/ into shop/api/ and
        // leaves shop/api/ unchanged.
        if (!shopUrl.endsWith(suffixPath))
            shopUrl += suffixPath;
        String path = shopUrl + "alipay/alipay_app.php";
        // pay_id goes both into the query string and into the request entity built below.
        String url = path+"?pay_id="+payId;
        b_2.a_2<String> requestEntity = f.c().a("sess_key", sessKey).a("pay_id", payId);
        BLog.log("mineRequest", "url : " + url);
        // onStart runs synchronously before the request is handed to a_2.a.
        callBack.onStart();
        a_2.a(url, dispatcherImp, requestEntity.a(), Integer.valueOf(hashCode()));
    }

    public void vWXPayDetail(@NonNull Context context,String payId,@NonNull final IOnResultView<WxpayDetail> callBack) {
        FilterCodeDispatcherImp<WxpayDetail> dispatcherImp = new FilterCodeDispatcherImp<WxpayDetail>(context, WxpayDetail.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<WxpayDetail> iFilterCodeCotainer) {
                // Same rule as the Alipay request: 0 with no bean or no data becomes -1.
                if (iFilterCodeCotainer.resultCode() == 0 && (null == iFilterCodeCotainer.getParsedBean() || null == iFilterCodeCotainer.getParsedBean().data)) {
                    iFilterCodeCotainer.setResultCode(-1);
                }
                BLog.log("/vLive/myLiveList?format=json....code:"+iFilterCodeCotainer.resultCode());
                return super.interceptCorrect(iFilterCodeCotainer);
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<WxpayDetail> iFilterCodeCotainer) {
                WxpayDetail returnLV = iFilterCodeCotainer.getParsedBean();
                callBack.onResult(returnLV);
            }
            @Override
            public void onCallFinish(boolean callSecceed) {
                super.onCallFinish(callSecceed);
                callBack.onFinish(callSecceed);
            }
        };
        String suffixPath = context.getString(R.string.path);
        String shopUrl = getShopUrl(context);
        String sessKey = getSessKey(context);
        if (!shopUrl.endsWith(suffixPath))
            shopUrl += suffixPath;
        // Same base as the Alipay request, with the WeChat script.
        String path = shopUrl + "wxpay/wxpay_app.php";
        String url = path+"?pay_id="+payId;
        b_2.a_2<String> requestEntity = f.c().a("sess_key", sessKey).a("pay_id", payId);
        BLog.log("mineRequest", "url : " + url);
        callBack.onStart();
        a_2.a(url, dispatcherImp, requestEntity.a(), Integer.valueOf(hashCode()));

    }

    /**
     * 获取shopurl
     *
     * @param context
     * @return shopurl
     */
    public String getShopUrl(@NonNull Context context) {
        if (null == userContent) {
            userContent = UserContent.getUserContent(context);
        }
        String shopUrl = userContent.getShopUrl();
        return shopUrl;
    }

    /**
     * 获取sesskey
     *
     * @param context
     * @return sesskey
     */
    public String getSessKey(@NonNull Context context) {
        // Shares the cache with getShopUrl, so whichever runs first creates it.
        if (null == userContent) {
            userContent = UserContent.getUserContent(context);
        }
        String sesskey = userContent.getSessKey();
        return sesskey;
    }
}
