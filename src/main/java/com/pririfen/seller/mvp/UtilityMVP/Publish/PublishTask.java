/*
 * Publishes a post made of text, images, goods and an optional location. publish() shows the
 * page's loading state, then onPrePublish splits the chosen images into remote URLs and local
 * paths. Local paths are uploaded through ImagesCommit, and the returned URLs join the remote ones
 * in imageOnNetList, the state every step shares; when nothing needs uploading the flow goes
 * straight to onPostPublish. onPostPublish joins the URLs and goods ids into comma lists and sends
 * them with the text, news id and location through dispatcherImp, whose afterCorrect posts a
 * FreshDataUpdate on EventBus.
 */
package com.pririfen.seller.mvp.UtilityMVP.Publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.pririfen.seller.util.templibrary.Common.Data.BnReference;
import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.pririfen.seller.bean.community.FreshDetailBean;
import com.pririfen.seller.bean.community.GoodsBody;
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.util.BLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishTask {

    /**
     * Wraps the caller's contract via MyPublishContract.obtain; every read of images, goods, text
     * and location goes through it.
     */
    private final MyPublishContract publishContract;
    private final FilterCodeDispatcherImp<FreshDetailBean> dispatcherImp;
    /**
     * Collects remote image URLs, both those already chosen and those returned by the upload; its
     * size becomes image_num and its joined contents the images value.
     */
    private ArrayList<String> imageOnNetList;
    /**
     * The application context is kept rather than the passed one, so the task does not hold the
     * page; it is used for the upload and for toasts.
     */
    private Context context;
    /**
     * The page object may be gone by the time a step runs, so each use reads it with getObject and
     * checks for null.
     */
    private BnReference<b_2.a_2> pageBnReference;

    public PublishTask(@NonNull Context context, PublishContract publishContract, b_2.a_2 pageBn) {
        imageOnNetList = new ArrayList<>();
        this.publishContract = MyPublishContract.obtain(publishContract);
        this.context = context.getApplicationContext();
        pageBnReference = new BnReference<>(pageBn);
        // Built with the passed context and no page object; only the two hooks below are
        // overridden.
        dispatcherImp = new FilterCodeDispatcherImp<FreshDetailBean>(context, null, FreshDetailBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<FreshDetailBean> cotainer) {
                // A zero code that arrives without a parsed bean or without its data is rewritten
                // to -1 with an error message, so a success code with nothing to publish is turned
                // into a failure.
                if (cotainer.resultCode() == 0) {
                    if (cotainer.getParsedBean() == null || cotainer.getParsedBean().data == null) {
                        cotainer.setResultCode(-1);
                        cotainer.setError("发布失败");
                    }
                }
                return false;
            }

            @Override
            public void afterCorrect(@NonNull final IFilterCodeCotainer<FreshDetailBean> data) {

                // Posts the FreshDataUpdate, carrying the published data and the publish state, on
                // the main thread 500 ms after this callback rather than at once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new FreshDataUpdate(data.getParsedBean().data, FreshDataUpdate.state_pulish));
                    }
                }, 500);
            }
        };
    }

    /**
     * Shows loading if the page still exists, then starts the flow; within this class loading is
     * hidden only in onPublishFailure.
     */
    public void publish() {
        b_2.a_2 pageBn = pageBnReference.getObject();
        if (pageBn != null) {
            pageBn.showLoading();
        }
        onPrePublish();
    }


    /**
     * Routes by image source. For example, a container holding one path that begins with http and
     * one local file path puts the first into imageOnNetList and sends only the second to
     * ImagesCommit. With no local paths but at least one remote URL the upload is skipped; with no
     * images at all the publish fails at once.
     */
    private void onPrePublish() {

        ArrayList<String> images = new ArrayList<>();
        IDataContainer<String> container = publishContract.getImagesContainer();

        // remote images are used as they are, local ones are uploaded first
        for (int index = 0, len = container.size(); index < len; index++) {
            String imepath = container.get(index);
            // The check is a plain prefix test, so https URLs count as remote too.
            if (imepath.startsWith("http")) {
                imageOnNetList.add(imepath);
            } else {
                images.add(imepath);
            }
        }
        if (images.size() > 0) {
            ImagesCommit imagesCommit = new ImagesCommit(context, new IReciver<String[]>() {
                @Override
                public void onRecive(@Nullable String[] urls) {
                    // A null or empty answer from the upload counts as failure, even when remote
                    // images were already collected.
                    if (urls == null || urls.length == 0) {
                        onPublishFailure("图片上传失败");
                        return;
                    }
                    for (String url : urls) {
                        imageOnNetList.add(url);
                    }
                    // The uploaded URLs are appended after the remote ones, so remote images come
                    // first in the joined list, whatever their order in the container.
                    onPostPublish();
                }
            }, null);
            imagesCommit.execute(images.toArray(new String[images.size()]));
        } else if (imageOnNetList.size() > 0) {
            onPostPublish();
        } else {
            onPublishFailure("发布失败");
        }
    }

    /**
     * Sends only when at least one URL exists. The location fields are added only when a country
     * is set, and then province, city and area go with it.
     */
    private void onPostPublish() {
        String images = getImageUrl();
        BLog.log("PublishFeedActivity..images:" + images);
        if (!TextUtils.isEmpty(images)) {



            // image_num is the size of imageOnNetList as text, so two URLs give "2" next to the
            // joined "a,b"; goods_ids is null when no goods were chosen.
            com.lanvovio.templibrary.c.a.b_2.a_2<String> body = f.c()
                    .a("image_num", String.valueOf(imageOnNetList.size()))
                    .a("images", images)
                    .a("content", publishContract.getPublishContent().getTextContent())
                    .a("newsId", publishContract.getPublishContent().getNewsId())
                    .a("goods_ids", getGoodsIds());
            if(!TextUtils.isEmpty(publishContract.getPublishContent().getCountry())){
                body.a("country", publishContract.getPublishContent().getCountry())
                        .a("province",publishContract.getPublishContent().getProvince())
                        .a("city", publishContract.getPublishContent().getCity())
                        .a("area", publishContract.getPublishContent().getArea());
            }
            com.lanvovio.templibrary.c.a_2.a("https://app.shop.example/api/fresh/edit?format=json", dispatcherImp, body.a(), hashCode());

                }
    }


    /**
     * Hides loading if the page still exists and shows the message as a short toast on the
     * application context.
     */
    private void onPublishFailure(String msg) {
        b_2.a_2 pageBn = pageBnReference.getObject();
        if (pageBn != null) {
            pageBn.hiddenloading();
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Joins imageOnNetList with commas by prefixing each URL with one and dropping the leading
     * comma: [a, b] builds ",a,b" and returns "a,b". An empty list returns null, and onPostPublish
     * then sends nothing.
     */
    @Nullable
    protected String getImageUrl() {
        StringBuffer buffer = new StringBuffer();
        List<String> urls = imageOnNetList;
        for (int index = 0, len = urls.size(); index < len; index++) {
            String url = urls.get(index);
            buffer.append(",").append(url);
        }
        if (buffer.length() > 0) {
            buffer.deleteCharAt(0);
            BLog.log("getImageUrl:", buffer.toString());
            return buffer.toString();
        }
        return null;
    }

    /**
     * Joins the goodsId of each GoodsBody the same way, so ids 3 and 7 give "3,7"; returns null
     * when the goods container is empty.
     */
    @Nullable
    protected String getGoodsIds() {
        String goodsIds;

        // The empty case must stay separate, because deleteCharAt(0) on an empty builder would
        // throw.
        if (publishContract.getGoodsContainer().size() <= 0) {
            goodsIds = null;
        } else {
            List<GoodsBody> goodsList = publishContract.getGoodsContainer().toList();
            StringBuilder builder = new StringBuilder();
            for (GoodsBody body : goodsList) {
                builder.append(",").append(body.goodsId);
            }
            BLog.log("getGoodsIds..." + builder.toString());
            goodsIds = builder.deleteCharAt(0).toString();
        }
        return goodsIds;
    }

}
