/*
 * Posts a request through PostHttpRequest and turns the JSON reply into a bean of type T for an
 * OnHttpDataListener. The bean class either comes from the subclass's generic argument, read by
 * reflection in the constructor, or is set directly by getDefault. Each construction path calls
 * init first, so PostHttpRequest.init runs before onCall can build a request.
 */
package com.pririfen.seller.mvp.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.http.RequestParams;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 默认的ICallHttp实现,泛型是数据类型
 */

public abstract class DefaultCallHttp<T> implements ICallHttp<T> {

    /**
     * Null when the direct superclass is not parameterized with a concrete class, for example in a
     * subclass of GetCommentList; fromJson then throws on every reply.
     */
    private Class<T> beanClass;
    private IJson2Bean<T> iJson2Bean;

    private DefaultCallHttp() {
    }

    /**
     * 外部传入IJson2Bean实例对象，数据类型取自子类的泛型参数
     */
    protected DefaultCallHttp(Context context, IJson2Bean json2Bean) {
        init(context, json2Bean);
        // For GetCommentList extends DefaultCallHttp<CommentDetailBean>, the generic superclass is
        // DefaultCallHttp<CommentDetailBean>, so types[0] is CommentDetailBean.class.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types != null && types.length > 0 && types[0] instanceof Class) {
                beanClass = (Class<T>) types[0];
            }
        }
    }

    private void init(Context context, IJson2Bean json2Bean) {
        PostHttpRequest.init(context);
        this.iJson2Bean = json2Bean;
    }

    /**
     * 使用默认json解析工具
     */
    protected DefaultCallHttp(Context context) {
        this(context, new DefaultJson2Bean<T>());
    }

    /**
     * 创建使用默认json解析工具的实例
     *
     * @param beanClass 解析的数据类型
     */
    @NonNull
    public static <T> DefaultCallHttp<T> getDefault(Context context, final Class<T> beanClass) {
        // The class is abstract, so an empty anonymous subclass is needed here. It uses the
        // private constructor, which skips the reflection lookup, so beanClass is assigned just
        // below.
        DefaultCallHttp<T> instance = new DefaultCallHttp<T>() {
        };
        instance.init(context, new DefaultJson2Bean<T>());
        instance.beanClass = beanClass;
        return instance;
    }


    @Override
    public void onCall(RequestParams params, String urlAction, @NonNull final OnHttpDataListener<T> listener) {
        PostHttpRequest postHttpRequest = new PostHttpRequest(urlAction, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null parse result goes to onFailure with the raw body, while a Volley error
                // goes to onFailure with null.
                T t = fromJson(response, beanClass);
                if (t != null) {
                    listener.onSuccess(t);
                } else {
                    listener.onFailure(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailure(null);
            }
        });
        postHttpRequest.put(params).commit();
    }

    /**
     * 解析json
     */
    protected T fromJson(String response, @Nullable Class<T> clz) {
        if (clz != null) {
            if (iJson2Bean == null) {
                this.iJson2Bean = new DefaultJson2Bean<>();
            }
            return iJson2Bean.fromJson(response, clz);
        } else {
            throw new NullPointerException(this.getClass().getSimpleName() + ":beanClass is null");
        }
    }
}
