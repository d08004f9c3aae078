/*
 * Binds the generic ApiResponse payload type to TopicListData and adds no members of its own.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDZBTopicListBean extends ApiResponse<TopicListData> {
}
