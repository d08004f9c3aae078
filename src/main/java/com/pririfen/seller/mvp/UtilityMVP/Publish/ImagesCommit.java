/*
 * Runs as a one-shot AsyncTask in three stages. onPreExecute obtains parentFile, doInBackground
 * writes one file per input path into it through makeSmallImage, and onPostExecute posts those
 * file paths with the biz value to the multi-image endpoint. dataDisptacher checks the response
 * and hands imagesReciver either one URL per returned item or null. Cancellation and an empty or
 * failed background result also give the receiver null.
 */
package com.pririfen.seller.mvp.UtilityMVP.Publish;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvovio.templibrary.Common.b.c_2;
import com.lanvovio.templibrary.Common.b.h;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.lanvovio.templibrary.Widget.b_2;
import com.lanvovio.templibrary.c.a.f;
import com.lanvovio.templibrary.c.a_2;
import com.pririfen.seller.bean.imageupload.ImageBody;
import com.pririfen.seller.bean.imageupload.MultiBean;
import com.pririfen.seller.interfaces.IReciver;
import com.pririfen.seller.mvp.UtilityMVP.Data.IFilterCodeCotainer;
import com.pririfen.seller.mvp.UtilityMVP.FilterCodeDispatcherImp;

import java.io.File;
import java.util.List;

/**
 * shrinks the given local images and uploads them, the receiver gets the uploaded urls or null on failure
 * you can set {@link ImagesCommit#biz} to mark the type of the upload
 * use {@link ImagesCommit#execute(String...)} from {@link AsyncTask} to start the commit
 * !!!!! do not access {@link ImagesCommit#execute(String...)} from {@link AsyncTask} repeat !!!!!!!
 * if any image of {@link ImagesCommit#doInBackground(String...)} cannot be shrunk, nothing is uploaded
 */
public class ImagesCommit extends AsyncTask<String, String, String[]> {
    Context context;
    IReciver<String[]> imagesReciver;
    int biz = 1;
    @NonNull
    private final FilterCodeDispatcherImp<MultiBean> dataDisptacher;
    /**
     * Null when c_2.a returns nothing in onPreExecute; then doInBackground returns null without
     * touching the inputs.
     */
    @Nullable
    File parentFile;


    public ImagesCommit(Context context, @NonNull IReciver<String[]> imagesReciver) {
        this(context, imagesReciver, null);
    }

    public ImagesCommit(Context context, @NonNull IReciver<String[]> imagesReciver, b_2.a_2 pageBn) {
        this.context = context;
        this.imagesReciver = imagesReciver;
        dataDisptacher = new FilterCodeDispatcherImp<MultiBean>(context, pageBn, MultiBean.class) {
            @Override
            public boolean interceptCorrect(@NonNull IFilterCodeCotainer<MultiBean> data) {
                // Probes the bean, its data and its list in one chain; a NullPointerException
                // anywhere turns the success code into -1 with "图片上传失败".
                if (data.resultCode() == 0) {
                    try {
                        data.getParsedBean().getData().getList().size();
                    } catch (NullPointerException e) {
                        data.setResultCode(-1);
                        data.setError("图片上传失败");
                    }
                }
                return false;
            }

            @Override
            public void afterCorrect(@NonNull IFilterCodeCotainer<MultiBean> data) {
                List<ImageBody> list = data.getParsedBean().getData().getList();
                int size = list.size();
                String[] urls = new String[size];
                boolean complete = true;
                // Stops at the first item with an empty url. The partly filled array is then
                // dropped and the receiver gets null, so callers see all URLs or none: three items
                // with the second empty give null.
                for (int i = 0; i < size; i++) {
                    String url = list.get(i).url;
                    if (TextUtils.isEmpty(url)) {
                        complete = false;
                        break;
                    } else {
                        urls[i] = url;
                    }
                }

                // An empty list leaves complete true, so the receiver gets a zero-length array
                // rather than null.
                if (!complete) {
                    imagesReciver.onRecive(null);
                } else {
                    imagesReciver.onRecive(urls);
                }

            }
        };
    }


    public void setBiz(int biz) {
        this.biz = biz;
    }


    @Override
    protected void onPreExecute() {
        // AsyncTask runs this on the main thread before doInBackground. parentFile is requested
        // under the name "temp", and c_2.b is applied to it only when it exists.
        parentFile = c_2.a(context, "temp");
        if (parentFile != null) {
            c_2.b(parentFile);
        }
    }

    @Nullable
    @Override
    protected String[] doInBackground(@Nullable String... params) {
        String[] outs = null;
        // Returns null for a missing directory or no inputs; otherwise one output path per input,
        // in input order.
        if (parentFile != null && params != null && params.length != 0) {
            outs = new String[params.length];
            String out;
            for (int i = 0, c = outs.length; i < c; i++) {
                out = makeSmallImage(params[i]);
                // One failed image discards all earlier outputs: for inputs [a, b, c] where b
                // fails, the result is null and c is never processed.
                if (TextUtils.isEmpty(out)) {
                    outs = null;
                    break;
                } else {
                    outs[i] = out;
                }
            }
        }
        return outs;
    }

    private String makeSmallImage(@NonNull String url) {
        String extension = "jpg";
        // The extension is the last dot-separated part: "/dcim/p.png" gives "png". A path with no
        // dot splits into one part, so the whole path becomes the extension; "jpg" remains only
        // when split returns no parts.
        String[] split = url.split("\\.");
        if (split.length > 0) {
            extension = split[split.length - 1];
        }
        // Naming by the MD5 of the source path gives the same target file name each time the same
        // path is processed.
        File file = c_2.a(parentFile, CryptoUtils.md5(url) + "." + extension);
        return c_2.a(file, h.a(url, 320, 640)) ? file.getAbsolutePath() : null;
    }


    @Override
    protected void onCancelled() {
        imagesReciver.onRecive(null);
    }

    @Override
    protected void onPostExecute(@Nullable String[] strings) {
        // Null or zero outputs send null to the receiver without any request being made.
        if (strings == null || strings.length == 0) {
            imagesReciver.onRecive(null);
        } else {
            com.lanvovio.templibrary.c.a.j jbody = new com.lanvovio.templibrary.c.a.j(strings);
            com.lanvovio.templibrary.c.a.b_2<String> builder = f.c().a("biz", String.valueOf(biz)).a();
            a_2.a("http://api.seller.example/api/image/multi?format=json", dataDisptacher,
                    builder, jbody, hashCode());
        }
    }
}
