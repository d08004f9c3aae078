/*
 * Wraps one HTTP endpoint: a URL, a transport (ICaller) that performs the request, and an optional
 * parser (IJson2Bean) that turns the reply text into a bean of type T. Instances are made only
 * through Builder, which fills the private fields and checks the URL in build(). onHttpCall sends
 * the parameters through the transport and routes the reply to the listener. A parsed bean goes to
 * onSuccess. The raw text goes to unsearchable when no parser is set or parsing yields null. A
 * transport failure goes to onFailure.
 */
package com.pririfen.seller.mvp.temp.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.util.BLog;

public class HttpCaller<T> {

    private ICaller iCaller;
    private IJson2Bean<T> iJson2Bean;
    private String url;

    private void setiCaller(ICaller iCaller) {
        this.iCaller = iCaller;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private void setiJson2Bean(IJson2Bean<T> iJson2Bean) {
        this.iJson2Bean = iJson2Bean;
    }

    private HttpCaller() {}

    @NonNull
    private static <B> HttpCaller<B> getHttpCaller(String url,Context context, Class<B> beanClass) {
        return new Builder<B>().putUrl(url).putICaller(new VolleyCaller(context)).putIJson2Bean(new MyGson<>(beanClass)).build();
    }

    /**
     * Precondition: a transport must have been set through putICaller, because build() only logs a
     * warning when it is missing.
     */
    public void onHttpCall(final RequestParams params,@Nullable final IOnCallListener<T> iOnCallListener){
        iCaller.onCall(url, params, new ICaller.ICallerListener() {
            @Override
            public void onSuccess(String data) {
                BLog.log("RongIM", "---liveData---url :" + url + "  (data):" + data);
                // With a null listener the reply is still logged but otherwise discarded.
                if(iOnCallListener != null){
                    if(iJson2Bean ==null){
                        iOnCallListener.unsearchable(data);
                    }else {
                        T bean = iJson2Bean.fromJson(data);
                        if(bean != null){
                            iOnCallListener.onSuccess(bean);
                        }else {
                            iOnCallListener.unsearchable(data);
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
                if(iOnCallListener != null){
                    iOnCallListener.onFailure();
                }
            }
        });
    }


    public  interface IContainer<I> {
        void  setHttpCaller(HttpCaller<I> httpCaller);
        HttpCaller<I> getHttpCaller();
    }


    /**
     * Every put call writes into the single HttpCaller created in the constructor. build()
     * therefore returns that same object each time, and put calls made after build() change a
     * caller that is already in use.
     */
    public static class Builder<T> {
        @NonNull
        private final HttpCaller<T> httpCaller;
        public Builder(){
            httpCaller = new HttpCaller<>();
        }

        @NonNull
        public Builder<T> clone(@NonNull HttpCaller<T> caller){
            putICaller(caller.iCaller);
            putIJson2Bean(caller.iJson2Bean);
            putUrl(caller.url);
            return this;
        }


        @NonNull
        public Builder<T> putUrl(String url){
            httpCaller.setUrl(url);
            return this;
        }

        @NonNull
        public Builder<T> putICaller(ICaller caller){
            httpCaller.setiCaller(caller);
            return this;
        }

        @NonNull
        public Builder<T> putIJson2Bean( IJson2Bean<T> iJson2Bean){
            httpCaller.setiJson2Bean(iJson2Bean);
            return this;
        }




        @NonNull
        public HttpCaller<T> build(){
            // The URL is the only required field. A missing transport is only logged, and a
            // missing parser sends every reply to unsearchable.
            if(httpCaller.url==null){
                throw new NullPointerException("you must call putUrl(url) before call build()");
            }
            if(httpCaller.iCaller == null){
                BLog.warn("iCaller is Null [Builder.build()]");
            }
            return httpCaller;
        }

        @NonNull
        public static <T> HttpCaller<T> buildDefault(Context context,String url,Class<T> bean){
            Builder<T> builder = new Builder<T>();
            builder.putUrl(url);
            builder.putICaller(new VolleyCaller(context));
            builder.putIJson2Bean(new MyGson<T>(bean));
            return builder.build();
        }


    }


}
