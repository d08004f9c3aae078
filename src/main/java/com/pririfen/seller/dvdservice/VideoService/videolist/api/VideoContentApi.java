/*
 * Declares Retrofit endpoints for video content: a video list, a content detail, and adding,
 * listing and deleting comments plus praising content. Every method posts its map as a
 * form-encoded body and returns a ResultCall typed to the bean the response is read into.
 */
package com.pririfen.seller.dvdservice.VideoService.videolist.api;

import app.http.call.ResultCall;

import com.pririfen.seller.dvdservice.VideoService.videolist.bean.AddCommentBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardVideoListBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.SuccessBean;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import java.util.Map;

public interface VideoContentApi {
    @FormUrlEncoded
    @POST("/api/mg/content/bookstore/videoInfo")
    ResultCall<CardVideoListBean>  getVideoInfo(@FieldMap Map<String,String> map);

    /**
     * The response is read into CardDetailBean, whose nested DataBean.CommentBean is also the
     * payload type of CommentDetailBean returned by getCommentList.
     */
    @FormUrlEncoded
    @POST("/api/mg/content/bookstore/contentDetail")
    ResultCall<CardDetailBean>  getContentDetail(@FieldMap Map<String,String> map);

    //添加评论
    @FormUrlEncoded
    @POST("/api/mg/content/bookstore/contentCommentAdd")
    ResultCall<AddCommentBean>  addComment(@FieldMap Map<String,String> map);

    //查询评论列表
    @FormUrlEncoded
    @POST("/api/mg/content/bookstore/contentCommentList")
    ResultCall<CommentDetailBean>  getCommentList(@FieldMap Map<String,String> map);

    //点赞
    @FormUrlEncoded
    @POST("/api/mg/content/bookstore/contentPraise")
    ResultCall<SuccessBean>  praiseContent(@FieldMap Map<String,String> map);

    //删除评论
    @FormUrlEncoded
    @POST("/api/mg/content/bookstore/contentCommentDel")
    ResultCall<SuccessBean>  deleteComment(@FieldMap Map<String,String> map);
}
