/*
 * Publishes a post with its images. publish() sorts the contract's image entries into remote URLs
 * and local paths, uploads the local ones through ImagesCommit, then sends the joined URL list to
 * the edit endpoint through dispatcherImp. The upload callback and the no-upload path both end in
 * onPostPublish, which reads the shared imageOnNetList. On success the returned data is broadcast
 * as a FreshDataUpdate on the main thread; failures before the request show a toast and hide the
 * page's loading indicator.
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
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.mvp.UtilityMVP.Community.FreshDataUpdate;
import com.pririfen.seller.mvp.UtilityMVP.Data.IDataContainer;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;
import com.pririfen.seller.util.BLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommitAdviseTask {
    private final PublishContract publishContract;
    /**
     * Collects every URL to publish: entries already starting with "http" first, then the URLs
     * ImagesCommit returns. It is only ever appended to.
     */
    @NonNull
    private ArrayList<String> imageOnNetList = new ArrayList<>();
    Context context;
    BnReference<b_2.a_2> pageBnReference;
    @Nullable
    private final FilterCodeDispatcherImp<FreshDetailBean> dispatcherImp;


    public CommitAdviseTask(@NonNull Context context, PublishContract publishContract, b_2.a_2 pageBn) {
        this.publishContract = publishContract;
        this.context = context.getApplicationContext();
        this.pageBnReference = new BnReference<>(pageBn);
        dispatcherImp = new FilterCodeDispatcherImp<FreshDetailBean>(context, pageBn, FreshDetailBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull final IFilterCodeCotainer<FreshDetailBean> data) {
                // A success code whose bean or bean data is missing is rewritten to -1 with
                // "发布失败"; afterCorrect dereferences getParsedBean().data without a check.
                if (data.resultCode() == 0) {
                    if (data.getParsedBean() == null || data.getParsedBean().data == null) {
                        data.setResultCode(-1);
                        data.setError("发布失败");
                    }
                }

                return false;
            }

            @Override
            public void afterCorrect(@NonNull final IFilterCodeCotainer<FreshDetailBean> data) {
                // The FreshDataUpdate carrying the published data is posted on the main looper 500
                // ms later, not inside this callback.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new FreshDataUpdate(data.getParsedBean().data, FreshDataUpdate.state_pulish));
                    }
                }, 500);
            }
        };
    }

    public void publish() {
        onPrePublish();
    }

    private void onPrePublish() {
        ArrayList<String> images = new ArrayList<>();
        IDataContainer<String> container = publishContract.getImagesContainer();
        for (int i = 0, c = container.size(); i < c; i++) {
            String url = container.get(i);
            if (url.startsWith("http")) {
                imageOnNetList.add(url);
            } else {
                images.add(url);
            }
        }
        if (images.size() > 0) {
            // A null or empty upload result fails the whole publish; otherwise every returned URL
            // is appended before onPostPublish runs.
            new ImagesCommit(context, new IReciver<String[]>() {
                @Override
                public void onRecive(@Nullable String[] data) {
                    if (data == null || data.length == 0) {
                        onPublishFailure("图片上传失败");
                    } else {
                        for (String url : data) {
                            imageOnNetList.add(url);
                        }
                        onPostPublish();
                    }
                }
            }, pageBnReference.getObject()).execute(images.toArray(new String[images.size()]));
        } else {
            // With nothing to upload, the post goes ahead only if remote URLs exist; an empty
            // image container ends in the "发布失败" toast.
            if (imageOnNetList.size() > 0) {
                onPostPublish();
            } else {
                onPublishFailure("发布失败");
            }
        }

    }


    /**
     * Sends image_num as the size of imageOnNetList and images as its comma-joined form. When
     * getImageUrl returns null, no request is made and no failure is shown.
     */
    private void onPostPublish() {
        String imageUrl = this.getImageUrl();
        BLog.log("PublishFeedActivity..images:" + imageUrl);
        if (!TextUtils.isEmpty(imageUrl)) {
            com.lanvovio.templibrary.c.a.b_2.a_2<String> builder = f.c()
                    .a("image_num", String.valueOf(imageOnNetList.size()))
                    .a("images", imageUrl);
            com.lanvovio.templibrary.c.a_2.a("http://api.seller.example/api/fresh/edit?format=json", dispatcherImp, builder.a(), hashCode());
        }
    }


    /**
     * Hides the loading indicator only when the page is still available, and shows the error.
     */
    private void onPublishFailure(String error) {
        b_2.a_2 pageBn = pageBnReference.getObject();
        if (pageBn != null) {
            pageBn.hiddenloading();
        }
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }


    /**
     * Joins by prefixing each entry with a comma and then dropping the first character: ["a", "b"]
     * builds ",a,b" and returns "a,b". An empty list returns null.
     */
    @Nullable
    protected String getImageUrl() {
        StringBuffer stringBuffer = new StringBuffer();
        List<String> images = imageOnNetList;
        String url;
        for (int i = 0, count = images.size(); i < count; i++) {
            stringBuffer.append(",").append(images.get(i));
        }
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(0);
            BLog.log("getImageUrl:", stringBuffer.toString());
            url = stringBuffer.toString();
        } else {
            url = null;
        }
        return url;
    }
}
