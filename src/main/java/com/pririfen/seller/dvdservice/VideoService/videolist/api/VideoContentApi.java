package com.pririfen.seller.dvdservice.VideoService.videolist.api;

import app.http.call.ResultCall;

import com.pririfen.seller.dvdservice.VideoService.videolist.bean.AddCommentBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CardVideoListBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.CommentDetailBean;
import com.pririfen.seller.dvdservice.VideoService.videolist.bean.SuccessBean;

import j.p.d_2;
import j.p.e_2;
import j.p.o;

import java.util.Map;

/**
 * Every call takes a single map as its only argument, so the caller builds all request fields. All
 * paths share the /api/mg/content/bookstore prefix.
 */
public interface VideoContentApi {
    @e_2
    @o("/api/mg/content/bookstore/videoInfo")
    ResultCall<CardVideoListBean>  getVideoInfo(@d_2 Map<String,String> map);

    /**
     * The detail response is CardDetailBean, whose nested comment bean also types the data of
     * CommentDetailBean.
     */
    @e_2
    @o("/api/mg/content/bookstore/contentDetail")
    ResultCall<CardDetailBean>  getContentDetail(@d_2 Map<String,String> map);

    //添加评论
    @e_2
    @o("/api/mg/content/bookstore/contentCommentAdd")
    ResultCall<AddCommentBean>  addComment(@d_2 Map<String,String> map);

    //查询评论列表
    @e_2
    @o("/api/mg/content/bookstore/contentCommentList")
    ResultCall<CommentDetailBean>  getCommentList(@d_2 Map<String,String> map);

    //点赞
    @e_2
    @o("/api/mg/content/bookstore/contentPraise")
    ResultCall<SuccessBean>  praiseContent(@d_2 Map<String,String> map);

    //删除评论
    @e_2
    @o("/api/mg/content/bookstore/contentCommentDel")
    ResultCall<SuccessBean>  deleteComment(@d_2 Map<String,String> map);
}
