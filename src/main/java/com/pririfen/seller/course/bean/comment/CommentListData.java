package com.pririfen.seller.course.bean.comment;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CommentListData extends ApiResponseMsgData {
}
