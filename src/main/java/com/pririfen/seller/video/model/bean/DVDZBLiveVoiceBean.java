/*
 * Binds the ApiResponse payload type to DVDZBTopicVoiceData and leaves the class body empty.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDZBLiveVoiceBean extends ApiResponse<DVDZBTopicVoiceData> {

}
