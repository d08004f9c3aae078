/*
 * Static helpers for a feed item's praise, collect, delete and share actions, each taking a
 * FreshDataUpdate that wraps the item's FreshBody. Each action builds a news_id parameter set and
 * sends it to a JSON endpoint through a_2.a with a FilterCodeDispatcherImp callback. On a
 * successful result the callback updates the FreshBody counters and posts the same FreshDataUpdate
 * on the default EventBus so subscribers can redraw. Praise and collect first call needReLogin and
 * show the login view when it reports true. Sharing builds its share data locally or fetches it,
 * cached per news id, and then calls recordOnNet, which opens the share panel only after the share
 * endpoint answers.
 */
package com.pririfen.seller.mvp.UtilityMVP.Community;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.lanvovio.templibrary.c.a_2;
import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.bean.community.Article;
import com.pririfen.seller.bean.community.FreshBody;
import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.bean.community.ShareDataBean;
import com.pririfen.seller.bean.h5.ShareInfoBean;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.DVDDebugToggle;
import com.pririfen.seller.util.ToastCommom;
import com.pririfen.seller.util.WebUtil.UrlUtil;

import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;

public class FeedV2Presenter {

    /**
     * Share data per news id, filled by toShare's callback and checked before any fetch; as a
     * WeakHashMap, an entry can drop out once nothing else strongly references its newsId key.
     */
    @NonNull
    static WeakHashMap<String, ShareDataBean> shareCache = new WeakHashMap<>();

    /**
     * Returns false only when the debug toggle is off and the stored user has visitor_status 3;
     * with the toggle on, or with no stored user, it returns true.
     */
    private static boolean needReLogin(@NonNull Context context) {
        if (!DVDDebugToggle.debugContext) {
            UserContent userContent = UserContent.getUserContent(context);
            return !(userContent != null && userContent.getVisitor_status() == 3);
        }
        return true;
    }



    /**
     * Sends a praise or un-praise request and changes local state only after the server accepts
     * it; the callback is built without pageBn, so its finish step finds no page and only logs an
     * error.
     */
    public static void toPraise(@NonNull Context curC, @NonNull FreshDataUpdate freshDataUpdate, b_2.a_2 pageBn) {

        if (!needReLogin(curC)) {
            FilterCodeDispatcherImp<Bean> callBack = new FilterCodeDispatcherImp<Bean>(curC, Bean.class) {
                @Override
                public boolean interceptCorrect(@NonNull IFilterCodeCotainer<Bean> object) {
                    // Result codes 11004 and 11005 are consumed here, so afterCorrect is skipped
                    // for them and the local praise state stays as it was; other codes go on to
                    // the base check, including 10009.
                    switch (object.resultCode()) {
                        case 11004:
                        case 11005:
                            return true;
                    }
                    return super.interceptCorrect(object);
                }
                @Override
                public void afterCorrect(IFilterCodeCotainer<Bean> object) {

                    FreshBody body = freshDataUpdate.getBody();
                    // Toggles against the state from before the request: praised 0 with praiseNum
                    // 5 becomes praised 1 with 6, and from 1 with 6 it goes back to 0 with 5.
                    if (body.currentPraised == 0) {
                        body.currentPraised = 1;
                        body.praiseNum++;
                    } else {
                        body.currentPraised = 0;
                        body.praiseNum--;
                    }
                    //通知刷新
                    EventBus.getDefault().post(freshDataUpdate);
                }
            };
            // cancel is 0 when the item is not yet praised (add a praise) and 1 when it already
            // is; it is read before afterCorrect changes the body.
            int op = freshDataUpdate.getBody().currentPraised == 0 ? 0 : 1;
            com.lanvovio.templibrary.c.a.b_2<String> params = f.c().a("news_id", freshDataUpdate.getNewsId())
                    .a("cancel", String.valueOf(op))
                    .a();
            a_2.a("https://app.shop.example/api/fresh/praise?format=json", callBack, params, curC.getApplicationContext());
        } else {
            LoginView.showView(null, "才能点赞");
        }
    }

    public static void toCollect(@NonNull Context curC, @NonNull FreshDataUpdate freshDataUpdate, @Nullable b_2.a_2 pageBn) {
        if (!needReLogin(curC)) {
            FilterCodeDispatcherImp<Bean> callBack = new FilterCodeDispatcherImp<Bean>(curC, pageBn, Bean.class) {
                @Override
                public void afterCorrect(IFilterCodeCotainer<Bean> object) {
                    FreshBody body = freshDataUpdate.getBody();
                    if (body.collect) {
                        body.collect = false;
                        // The decrement is clamped, so a count of 0 stays 0 instead of becoming
                        // -1.
                        body.collectNum = body.collectNum > 0 ? body.collectNum - 1 : 0;
                    } else {
                        body.collect = true;
                        body.collectNum++;
                    }
                    //通知刷新
                    EventBus.getDefault().post(freshDataUpdate);
                }
            };

            // Same cancel convention as praise: 1 when the item is already collected, 0 otherwise.
            int op = freshDataUpdate.getBody().collect ? 1 : 0;
            com.lanvovio.templibrary.c.a.b_2<String> params = f.c().a("news_id", freshDataUpdate.getNewsId())
                    .a("cancel", String.valueOf(op))
                    .a();
            // The loading view shown here is hidden again by the base dispatcher's onCallFinish.
            if (pageBn != null) pageBn.showLoading();
            a_2.a("https://app.shop.example/api/fresh/collect?format=json", callBack, params, curC.getApplicationContext());
        } else {
            LoginView.showView(null, "才能收藏");
        }
    }

    /**
     * Runs without the needReLogin step; on success the body is left untouched and the update is
     * posted exactly as the caller built it.
     */
    public static void toDelete(@NonNull Context curC, @NonNull FreshDataUpdate freshDataUpdate, @Nullable b_2.a_2 pageBn) {
        FilterCodeDispatcherImp<Bean> callBack = new FilterCodeDispatcherImp<Bean>(curC, pageBn, Bean.class) {

            @Override
            public void afterCorrect(IFilterCodeCotainer<Bean> object) {
                //通知刷新
                EventBus.getDefault().post(freshDataUpdate);
            }
        };

        com.lanvovio.templibrary.c.a.b_2<String> params = f.c().a("news_id", freshDataUpdate.getNewsId())
                .a();
        if (pageBn != null) {
            pageBn.showLoading();
        }
        a_2.a("https://app.shop.example/api/fresh/delete?format=json", callBack, params, curC.getApplicationContext());

    }


    public static void toShareDirect(@NonNull Context curC, @NonNull FreshDataUpdate freshDataUpdate, @Nullable b_2.a_2 pageBn) {
        if (pageBn != null) pageBn.showLoading();

        boolean noShareInfo = false;

        FreshBody body = freshDataUpdate.getBody();
        ShareInfoBean shareInfoBean = new ShareInfoBean();
        //手机商店访问地址
        UserContent userContent = UserContent.getUserContent(curC);
        // Without stored user content there is no shop URL to build a link from, so loading is
        // hidden and a toast shown before returning.
        if (userContent == null) {
            if (pageBn != null) pageBn.hiddenloading();
            ToastCommom.createToastConfig().ToastShow(curC, "没有链接可以分享");
            return;
        }
        String shopUrl = userContent.getShopUrl();
        // Goods take priority over articles, and only the first entry of either list is shared; a
        // goods link is the shop URL plus the goods id and ".html", an article link the shop URL
        // plus the article's url.
        if (body.goods != null && body.goods.size() > 0) {
            GoodsBody goodsBody = body.goods.get(0);
            shareInfoBean.title = goodsBody.shortName;
            shareInfoBean.imgUrl = goodsBody.goodsImage;
            shareInfoBean.desc = goodsBody.goodsName;
            shareInfoBean.link = UrlUtil.installUrl(shopUrl, goodsBody.goodsId + ".html");
        } else if (body.article != null && body.article.size() > 0) {
            Article articleBody = body.article.get(0);
            shareInfoBean.title = articleBody.getShortName();
            shareInfoBean.imgUrl = articleBody.getArticleImage();
            shareInfoBean.desc = articleBody.getArticleName();
            shareInfoBean.link = UrlUtil.installUrl(shopUrl, articleBody.getUrl());
        } else {
            noShareInfo = true;
        }

        // Loading stays visible here until recordOnNet's request finishes; the share panel opens
        // only if that request succeeds.
        if (!noShareInfo) {
            OnekeyShare onekeyShare = OnekeyShare.getOnekeyShare(curC, shareInfoBean);
            recordOnNet(curC, freshDataUpdate, onekeyShare, pageBn);
        } else {
            if (pageBn != null) pageBn.hiddenloading();
            ToastCommom.createToastConfig().ToastShow(curC, "没有链接可以分享");
        }

    }

    public static void toShare(Context curC, @NonNull FreshDataUpdate freshDataUpdate, @Nullable b_2.a_2 pageBn) {
        if (pageBn != null) pageBn.showLoading();
        // A cached entry skips the fetch and goes straight to recordOnNet.
        ShareDataBean shareDataBean = shareCache.get(freshDataUpdate.getNewsId());
        if (shareDataBean != null) {
            OnekeyShare onekeyShare = OnekeyShare.getOnekeyShare(curC, shareDataBean, freshDataUpdate.getBody().content);
            recordOnNet(curC, freshDataUpdate, onekeyShare, pageBn);
        } else {
            FilterCodeDispatcherImp<ShareDataBean> callBack = new FilterCodeDispatcherImp<ShareDataBean>(curC, pageBn, ShareDataBean.class) {

                @Override
                public void afterCorrect(@NonNull IFilterCodeCotainer<ShareDataBean> object) {
                    // The parsed bean is cached before use, so later shares of the same news id
                    // skip this request while the entry survives.
                    shareCache.put(freshDataUpdate.getNewsId(), object.getParsedBean());
                    OnekeyShare onekeyShare = OnekeyShare.getOnekeyShare(curC, object.getParsedBean(), freshDataUpdate.getBody().content);
                    recordOnNet(curC, freshDataUpdate, onekeyShare, pageBn);
                }

                @Override
                public void onCallFinish(boolean isUiThread) {
                    // Only a finish reported on the UI thread hides the loading view; otherwise it
                    // stays up.
                    if (isUiThread) super.onCallFinish(isUiThread);
                }

            };
            com.lanvovio.templibrary.c.a.b_2<String> params = f.c().a("news_id", freshDataUpdate.getNewsId())
                    .a();
            a_2.a("https://app.shop.example/api/fresh/share?format=json", callBack, params, FeedV2Presenter.class);
        }
    }

    private static void recordOnNet(Context curC, @NonNull FreshDataUpdate freshDataUpdate, @NonNull OnekeyShare onekeyShare, b_2.a_2 pageBn) {
        FilterCodeDispatcherImp<Bean> callBack = new FilterCodeDispatcherImp<Bean>(curC, pageBn, Bean.class) {
            @Override
            public void afterCorrect(IFilterCodeCotainer<Bean> object) {
                final FreshBody freshBody = freshDataUpdate.getBody();
                // shareNum is bumped and the update posted each time a platform button in the
                // panel is clicked, not when the panel opens, so closing the panel leaves the
                // count unchanged.
                onekeyShare.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
                    @Override
                    public void onClick(View view, List<Object> oneKeyShareObjects) {
                        freshBody.shareNum++;
                        EventBus.getDefault().post(freshDataUpdate);
                    }
                });
                onekeyShare.show(curC);
            }
        };
        com.lanvovio.templibrary.c.a.b_2<String> params = f.c().a("news_id", freshDataUpdate.getNewsId())
                .a();
        // Uses the same share endpoint that toShare fetches share data from; only a successful
        // answer wires the click listener and shows the panel.
        a_2.a("https://app.shop.example/api/fresh/share?format=json", callBack, params, FeedV2Presenter.class);
    }


}
