/*
 * Response whose payload is a single string value held in the inner data class.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;

public class CommentResultBean extends Bean {

    public CommentResultData data;

    public class CommentResultData {
        public String value;
    }
}
