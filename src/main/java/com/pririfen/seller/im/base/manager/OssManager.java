/*
 * Uploads local files or byte arrays to OSS and reports a public URL through UploadCallback. Each
 * upload is one RxJava chain on the io scheduler: it emits the input, obtains an OSS client, then
 * puts the object through PutObjectFunction or ByteUploadFunction, and delivers success or failure
 * on the Android main thread. The client is reused while the cached STS token is within its
 * lifetime; otherwise a new token is fetched with a blocking Retrofit call and a new client is
 * built. The singleton's cachedToken and oss are shared by every upload. The helper methods at the
 * end build object keys and pick buckets before calling uploadFile or uploadBytes.
 */
package com.pririfen.seller.im.base.manager;

import android.annotation.SuppressLint;

import app.http.call.ResultCall;
import app.http.call.ServiceCreatorKt;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.common.dvdhttp.bean.DVDResultWrapper;
import com.pririfen.common.dvdhttp.bean.DVDSimlpleResult;
import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;
import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.common.dvdutils.StringUtilsKt;
import com.pririfen.common.dvdutils.application.CommonApplication;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.command.bean.UploadVideoFile;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.http.POST;

import java.io.File;

public class OssManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OssManager instance;
    /**
     * The STS credentials behind the current oss client, with time set locally when they were
     * received; read together with oss to decide whether the client can be reused.
     */
    private volatile OssToken.Data cachedToken;
    private TokenService tokenService;
    /**
     * Replaced whenever a new token is fetched; uploads in flight keep the client they already
     * got.
     */
    OSS oss;

    private OssManager() {
        // The token service is created once with the application context and reused for every
        // refresh.
        tokenService = ServiceCreatorKt.createService(CommonApplication.getAppContext(), TokenService.class);
    }

    public static OssManager getInstance() {
        // The first check avoids locking once the instance exists; the second stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (OssManager.class) {
                if (instance == null) {
                    instance = new OssManager();
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess and onFailure arrive on the main thread because of observeOn; onProgress is called
     * from inside the put and is not moved to the main thread by these chains.
     */
    public interface UploadCallback {
        void onSuccess(String cdnUrl, String localUrl);

        void onProgress(PutObjectRequest request, long currentSize, long totalSize);

        void onFailure();
    }

    /**
     * The returned Disposable lets the caller stop the chain; after disposal neither onSuccess nor
     * onFailure is delivered.
     */
    @SuppressLint("CheckResult")
    public io.reactivex.disposables.Disposable uploadFile(final String bucket, final String objectKey, final String filePath, final OssManager.UploadCallback callback) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<File> e) throws Exception {
                // The File only starts the chain; the upload itself uses the filePath string held
                // by PutObjectFunction.
                e.onNext(new File(filePath));
                e.onComplete();
            }
        }).flatMap(new Function<File, io.reactivex.ObservableSource<OSS>>() {
            @Override
            public io.reactivex.ObservableSource<OSS> apply(File file) throws Exception {

                return io.reactivex.Observable.create(new ObservableOnSubscribe<OSS>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<OSS> e) throws Exception {

                        // reuse the client while the cached token has not expired
                        OssToken.Data cachedToken = OssManager.this.cachedToken;
                        OSS oss = OssManager.this.oss;
                        if (cachedToken != null && oss != null) {
                            // expipe is the token lifetime in seconds; an unparsable value falls
                            // back to 1200 seconds (20 minutes). For example, "3600" becomes
                            // 3,600,000 ms, so the client is reused until an hour after the token
                            // arrived.
                            int expipe = StringUtilsKt.parseIntOrDefault(cachedToken.expipe, 20 * 60) * 1000;
                            if (System.currentTimeMillis() - cachedToken.time < expipe) {
                                e.onNext(oss);
                                e.onComplete();
                                return;
                            }
                        }

                        // A blocking call, acceptable because the chain subscribes on the io
                        // scheduler; the header value passed is empty.
                        DVDResultWrapper<OssToken> result = tokenService.getToken("").execute();
                        if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {
                            OssToken.Data data = result.getResult().getData();
                            // time is transient and not sent by the server, so it is stamped on
                            // receipt and used as the start of the token's lifetime.
                            data.time = System.currentTimeMillis();
                            // The new client is stored before the token, so a fresh token is
                            // never paired with the old client.
                            oss = createOssClient(data.keyId, data.keySecret, data.token);
                            OssManager.this.oss = oss;
                            OssManager.this.cachedToken = data;
                            e.onNext(oss);
                        } else {
                            // An error is reported with the failure's throwable if present, else
                            // with its message, else with a generic message.
                            if (result.getFailure() != null) {
                                if (result.getFailure().getThrowable() != null) {
                                    e.onError(result.getFailure().getThrowable());
                                } else {
                                    String errorMsg = result.getFailure().getErrorMsg();
                                    e.onError(new Exception(errorMsg));
                                }
                            } else {
                                e.onError(new Exception("result error"));
                            }
                        }
                        e.onComplete();
                    }
                });
            }
        }).flatMap(new PutObjectFunction(this, bucket, objectKey, filePath, callback)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectResult>() {
            @Override
            public void accept(PutObjectResult putObjectResult) throws Exception {

                // The URL is bucket host plus object key, passed through ServerSetting.url; the
                // local path is returned as localUrl.
                if (callback != null) {
                    StringBuilder cdnUrlSB = new StringBuilder();
                    cdnUrlSB.append("http://").append(bucket).append(".oss-cn-beijing.aliyuncs.com/").append(objectKey);

                    callback.onSuccess(ServerSetting.url(cdnUrlSB.toString()), filePath);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any error, from the token fetch or from the put, ends as onFailure with no
                // details.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * The same chain as uploadFile, but it puts bytes from memory through ByteUploadFunction. Its
     * arguments come in the order content, objectKey, bucket, which differs from uploadFile's
     * bucket, objectKey, filePath.
     */
    public io.reactivex.disposables.Disposable uploadBytes(final byte[] content, final String objectKey, final String bucket, final OssManager.UploadCallback callback) {

        return io.reactivex.Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<byte[]> e) throws Exception {
                e.onNext(content);
                e.onComplete();
            }
        }).flatMap(new Function<byte[], io.reactivex.ObservableSource<OSS>>() {
            @Override
            public io.reactivex.ObservableSource<OSS> apply(byte[] file) throws Exception {

                return io.reactivex.Observable.create(new ObservableOnSubscribe<OSS>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<OSS> e) throws Exception {

                        // reuse the client while the cached token has not expired
                        OssToken.Data cachedToken = OssManager.this.cachedToken;
                        OSS oss = OssManager.this.oss;
                        if (cachedToken != null && oss != null) {
                            // The same lifetime rule as uploadFile: expipe seconds, default 1200,
                            // compared against the time the token was received.
                            int expipe = StringUtilsKt.parseIntOrDefault(cachedToken.expipe, 20 * 60) * 1000;
                            if (System.currentTimeMillis() - cachedToken.time < expipe) {
                                e.onNext(oss);
                                e.onComplete();
                                return;
                            }
                        }

                        DVDResultWrapper<OssToken> result = tokenService.getToken("").execute();
                        if (result.isSuccess() && result.getResult() != null && result.getResult().getData() != null) {
                            OssToken.Data data = result.getResult().getData();
                            data.time = System.currentTimeMillis();
                            oss = createOssClient(data.keyId, data.keySecret, data.token);
                            OssManager.this.oss = oss;
                            OssManager.this.cachedToken = data;
                            e.onNext(oss);
                        } else {
                            if (result.getFailure() != null) {
                                if (result.getFailure().getThrowable() != null) {
                                    e.onError(result.getFailure().getThrowable());
                                } else {
                                    String errorMsg = result.getFailure().getErrorMsg();
                                    e.onError(new Exception(errorMsg));
                                }
                            } else {
                                e.onError(new Exception("result error"));
                            }
                        }
                        e.onComplete();
                    }
                });
            }
        }).flatMap(new ByteUploadFunction(this, bucket, objectKey, content, callback)).subscribeOn(
                io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PutObjectResult>() {
            @Override
            public void accept(PutObjectResult putObjectResult) throws Exception {

                if (callback != null) {
                    StringBuilder cdnUrlSB = new StringBuilder();
                    cdnUrlSB.append("http://").append(bucket).append(".oss-cn-beijing.aliyuncs.com/").append(objectKey);

                    // No local file exists for a byte upload, so localUrl is an empty string.
                    callback.onSuccess(ServerSetting.url(cdnUrlSB.toString()), "");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * Each client uses 30-second connection and socket timeouts, at most 5 concurrent requests and
     * up to 2 retries after a failure.
     */
    private OSS createOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000); // 连接超时
        conf.setSocketTimeout(30 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // ServerSetting.url may rewrite the default regional endpoint before the client uses it.
        String endpoint = ServerSetting.url("https://oss-cn-beijing.aliyuncs.com");
        // The SDK sends this as the Host header only when the endpoint is an IP address (the
        // server setting's); a named endpoint ignores it.
        conf.setIpWithHeader(android.net.Uri.parse(endpoint).getAuthority());
        // Temporary STS credentials; the client becomes unusable once they expire, which is why
        // the cached client is tied to the cached token's lifetime.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        return new OSSClient(CommonApplication.getAppContext(), endpoint, credentialProvider, conf);
    }


    public io.reactivex.disposables.Disposable uploadCommonFile(final String filePath, final String objectKey, final OssManager.UploadCallback callback) {
        // General-purpose uploads always go to one fixed bucket under the caller's key.
        return uploadFile("mamaj-oss", objectKey, filePath, callback);
    }

    public io.reactivex.disposables.Disposable uploadVideoFile(UploadVideoFile videoFile, final OssManager.UploadCallback callback, String type) {
        StringBuilder objectKey = new StringBuilder();
        // The key is app/upload/ followed by type, a slash, the md5 and the suffix; type "video",
        // md5 "ab12" and suffix ".mp4" give app/upload/video/ab12.mp4.
        objectKey.append("app/upload/").append(type).append("/").append(videoFile.getMd5()).append(videoFile.getSuffix());
        return uploadFile("media-oss", objectKey.toString(), videoFile.getPath(), callback);
    }


    public io.reactivex.disposables.Disposable uploadFeedbackBytes(byte[] bytes, String md5, String type, final OssManager.UploadCallback callback) {
        StringBuilder objectKey = new StringBuilder();
        // The key is fe/upload/ followed by md5, a slash and type, and the bytes go to the general
        // bucket.
        objectKey.append("fe/upload/").append(md5).append("/").append(type);
        return uploadBytes(bytes, objectKey.toString(), "mamaj-oss", callback);
    }


    public io.reactivex.disposables.Disposable uploadCourseVoice(DVDCourseVoiceMessage voiceMessage, final OssManager.UploadCallback callback) {
        StringBuilder objectKey = new StringBuilder();
        // The key is fixed by course id and message uuid, always ending in .mp3, so a retry
        // re-uploads to the same key; for example, course 7 and uuid u1 give
        // app/media/course/7/u1.mp3. The file is read from the path of the message's URI.
        objectKey.append("app/media/course/").append(voiceMessage.getCourseId()).append("/").append(voiceMessage.getUuid()).append(".mp3");
        return uploadFile("media-oss", objectKey.toString(), voiceMessage.getUri().getPath(), callback);
    }

    public io.reactivex.disposables.Disposable uploadAudioFile(String filePath, final OssManager.UploadCallback callback) {
        StringBuilder objectKey = new StringBuilder();
        // The key is named after the file content's md5, so identical audio files map to the same
        // object key.
        objectKey.append("app/upload/audios/").append(CryptoUtils.md5File(new File(filePath))).append(".mp3");
        return uploadFile("media-oss", objectKey.toString(), filePath, callback);
    }


    /**
     * Response body of the token call; its Data fields are filled from JSON, and time is transient
     * so it is set only by this class.
     */
    @KeepBean
    private static class OssToken extends DVDSimlpleResult<OssToken.Data> {

        @KeepBean
        static class Data extends DVDSimpleResultMsgData {
            private String keyId;
            private String keySecret;
            private String expipe;
            private String token;
            private transient long time;
        }
    }

    private interface TokenService {
        /**
         * The header value is supplied by the caller; both uploads above pass an empty string.
         */
        @POST("api/mg/images/osssts/getToken")
        ResultCall<OssToken> getToken(@retrofit2.http.Header("HEADER_IGNORE_ACCOUNT_CHECK") final String ignoreAccountCheck);
    }

}
