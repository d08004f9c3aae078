/*
 * Integer codes for stream formats, shared with SourceBlock by implementing it.
 */
package com.pririfen.seller.video.adapter;

public interface DVDZBVideoType {
    int TYPE_HLS = 1;
    int TYPE_FLV = 2;
    int TYPE_MP4 = 3;
    int TYPE_RTMP = 4;
}
