/*
 * Static builders for the RequestParams sent by the model classes, one method per API call, each
 * adding the session key plus call-specific query parameters. Shorter overloads fill in default
 * values and delegate to the full versions. Only createDefaultParams(RequestParams) reads shared
 * state, and it needs init to have stored the application context first. Every other builder takes
 * the session key as an argument and starts from a new RequestParams.
 */
package com.pririfen.seller.mvp.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.http.RequestParams;
import com.pririfen.seller.ui.content.UserContent;

/**
 * 模型 RequestParams 加工工厂
 */
@SuppressWarnings("all")
public class RequestParamsFactory {
    // 此值必须初始化
    private static Context applicationContext;

    /**
     * 初始化工厂
     *
     * @param context 上下文
     */
    public static void init(@NonNull Context context) {
        // Stores the application context rather than the passed one, so the static field does not
        // keep an Activity reachable.
        RequestParamsFactory.applicationContext = context.getApplicationContext();
    }

    /**
     * 创建访问网络默认请求param
     *
     * @param params ("sess_key",userContent.getSessKey())<br /> 加入业务相关参数
     * @return {@link RequestParams}
     */
    @Nullable
    public static RequestParams createDefaultParams(@Nullable RequestParams params) {
        // The caller's object is reused and added to, so the returned instance is the one passed
        // in unless that was null.
        if (params == null) {
            params = new RequestParams();
        }
        // Depends on init having run; when no UserContent is returned, the params come back
        // without sess_key.
        UserContent userContent = UserContent.getUserContent(applicationContext);
        if (userContent != null) {
            params.addQueryStringParameter("sess_key", userContent.getSessKey());
        }
        return params;
    }

    /**
     * 创建访问网络默认请求param(带refresh参数)
     *
     * @param oldKey 原key
     * @param flag   refresh参数值
     */
    @NonNull
    public static RequestParams createDefaultParams(String oldKey, int flag) {
        // Unlike the one-argument overload, the session key comes from the caller, and the flag is
        // sent as its decimal string, for example 1 becomes "1".
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", oldKey);
        params.addQueryStringParameter("refresh", String.valueOf(flag));
        return params;
    }


    /**
     * 创建鲜知列表请求param
     *
     * @param sessKey    用户key
     * @param lastId     最后一个鲜知id。第一页时为空
     * @param freshlistType 列表类型
     */
    @NonNull
    public static RequestParams createFreshListParams(String sessKey, String lastId, int freshlistType) {
        // Defaults to a timestamp of -1, which leaves fresh_list_ts null, and a page size of 10.
        return createFreshListParams(sessKey, lastId, freshlistType, -1, 10);
    }

    @NonNull
    public static RequestParams createFreshListParams(String sessKey, @Nullable String lastId, int freshlistType, long listTimeStamp, int limit) {
        // Only a negative timestamp means none: 0 still gives "0", while -1 gives null.
        String ts = listTimeStamp >= 0 ? String.valueOf(listTimeStamp) : null;
        // history marks a request for a page after the first: a null lastId (the first page) gives
        // 0, and any non-null lastId gives 1.
        int history = lastId == null ? 0 : 1;
        RequestParams params = new RequestParams();
        // ts and last_id may be null here; they are passed to RequestParams as they are.
        params.addQueryStringParameter("fresh_list_ts", ts);
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("type", String.valueOf(freshlistType));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        params.addQueryStringParameter("history", String.valueOf(history));
        params.addQueryStringParameter("last_id", lastId);
        return params;
    }


    /**
     * 创建鲜知详情访问params（回复、点赞）<br>
     * 另：默认取15个赞
     *
     * @param sessKey 用户key
     * @param newsId  鲜知id
     */
    @NonNull
    public static RequestParams createFreshDetailParams(String sessKey, String newsId) {
        // Defaults to requesting the like list with at most 15 entries, so is_get_praise becomes
        // "1" and praise_limit becomes "15".
        return createFreshDetailParams(sessKey, newsId, true, 15);
    }

    /**
     * 创建鲜知详情访问params（回复、点赞）
     *
     * @param sessKey       用户key
     * @param newsId        鲜知id
     * @param isGetLike     是否返回点赞列表。取值：
     *                      true—是
     * @param getLikeMaxNum 点赞列表最大数目
     */
    @NonNull
    public static RequestParams createFreshDetailParams(String sessKey, String newsId, boolean isGetLike, int getLikeMaxNum) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("news_id", newsId);
        // The boolean is sent as 1 or 0, not as true or false.
        params.addQueryStringParameter("is_get_praise", String.valueOf(isGetLike==true?1:0));
        params.addQueryStringParameter("praise_limit", String.valueOf(getLikeMaxNum));
        return params;
    }

    /**
     * 创建评论列表访问params
     *
     * @param sessKey       用户key
     * @param newsId        鲜知id
     * @param lastCommentID 上一页的最后一个评论ID
     */
    @NonNull
    public static RequestParams createCommentListParams(String sessKey, String newsId, String lastCommentID) {
        // The default page size is 5 comments.
        return createCommentListParams(sessKey, newsId, lastCommentID, 5);
    }

    /**
     * 创建评论列表访问params
     *
     * @param sessKey             用户key
     * @param newsId              鲜知id
     * @param lastCommentID       最后一个评论id。第一页时为空
     * @param getCommentListLimit 一页评论个数
     */
    @NonNull
    public static RequestParams createCommentListParams(String sessKey, String newsId, @Nullable String lastCommentID, int getCommentListLimit) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("news_id", newsId);
        params.addQueryStringParameter("last_id", lastCommentID);
        params.addQueryStringParameter("limit", String.valueOf(getCommentListLimit));
        // last_id is added even when null, but history is added only for later pages, whereas
        // createFreshListParams always sends history.
        if (lastCommentID != null) {
            params.addQueryStringParameter("history", String.valueOf(1));
        }
        return params;
    }

    /**
     * 创建点赞参数
     *
     * @param cancel true 取消赞 false 点赞
     */
    @NonNull
    public static RequestParams createPraiseParams(String sessKey, String newsId, boolean cancel) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("news_id", newsId);
        // cancel true sends "1" to remove the like, and false sends "0".
        params.addQueryStringParameter("cancel", String.valueOf(cancel ?1:0));
        return params;
    }

    /**
     * 创建评论参数
     *
     * @param commentId 评论ID，评论的是回复时指定为所评论内容的id；为空时评论的是newsId对应的鲜知
     */
    @NonNull
    public static RequestParams createCommentParams(String sessKey, String htmlContent, String newsId, @Nullable String commentId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        // Exactly one target is sent: news_id when commentId is null, otherwise comment_id, so
        // newsId is ignored for replies.
        if (commentId == null) {
            params.addQueryStringParameter("news_id", newsId);
        } else {
            params.addQueryStringParameter("comment_id", commentId);
        }
        params.addQueryStringParameter("content", htmlContent);
        return params;
    }

    /**
     * 创建收藏列表入参
     *
     * @param offset 列表的偏移量， 使用0作为分页的基准值
     */
    @NonNull
    public static RequestParams createCollectFresh(String sessKey, int offset) {
        // The default page size is 20.
        return createCollectFresh(sessKey, offset, 20);
    }

    /**
     * 创建收藏列表入参
     *
     * @param offset 列表的偏移量， 使用0作为分页的基准值
     * @param limit  每页请求的列表项个数
     */
    @NonNull
    public static RequestParams createCollectFresh(String sessKey, int offset, int limit) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("offset", String.valueOf(offset));
        params.addQueryStringParameter("limit", String.valueOf(limit));
        return params;
    }

    /**
     * 创建收藏/取消收藏入参
     *
     * @param cancel  true 取消收藏 false 收藏
     */
    @NonNull
    public static RequestParams createFeedCollect(String sessKey, String newsId, boolean cancel) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("news_id", newsId);
        // cancel true sends "1" to remove the favorite, and false sends "0".
        params.addQueryStringParameter("cancel", String.valueOf(cancel?1:0));
        return params;
    }

    /**
     * 创建鲜知新消息提醒入参
     */
    @NonNull
    public static RequestParams createFeedNewNotify(String sessKey) {
        // Defaults notify_type to 3.
        return createFeedNewNotify(sessKey, 3);
    }

    /**
     * 创建鲜知新消息提醒入参
     */
    @NonNull
    public static RequestParams createFeedNewNotify(String sessKey, int notifyType) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("notify_type", String.valueOf(notifyType));
        return params;
    }

    /**
     * 鲜知分享入参
     */
    @NonNull
    public static RequestParams createFeedShare(String sessKey, String newsId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        params.addQueryStringParameter("news_id", newsId);
        return params;
    }

    /**
     * 直播列表入参，type、offset、limit 不大于0时不传
     */
    @NonNull
    public static RequestParams createLive(String sessKey, int type, int offset, int limit) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        // Each of type, offset and limit is left out unless it is positive; for example,
        // createLive(key, 0, 0, 20) sends only sess_key and limit "20".
        if (type > 0) {
            params.addQueryStringParameter("type", String.valueOf(type));
        }
        if (offset > 0) {
            params.addQueryStringParameter("offset", String.valueOf(offset));
        }
        if (limit > 0) {
            params.addQueryStringParameter("limit", String.valueOf(limit));
        }
        return params;
    }

    /**
     * 我的报名列表入参
     * type 为 -1，即不传type
     */
    @NonNull
    public static RequestParams createMyApplyLive(String sessKey, int offset, int limit) {
        // Passing -1 drops type; an offset of 0 is also left out, since createLive sends only
        // positive values.
        return createLive(sessKey, -1, offset, limit);
    }

    /**
     * 创建直播详情页的参数对象
     *
     * @param liveId  直播id
     */
    @NonNull
    public static RequestParams createApplyPage(String sessKey, int liveId) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("sess_key", sessKey);
        // This builder names the key liveId in camel case, unlike the snake_case keys such as
        // news_id used elsewhere in this factory.
        params.addQueryStringParameter("liveId", String.valueOf(liveId));

        return params;
    }
}
