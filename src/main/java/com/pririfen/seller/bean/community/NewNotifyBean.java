/*
 * Response whose data holds separate notification counts for praises, comments and messages.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.Bean;

public class NewNotifyBean extends Bean {

    public NotifyInfo data;

    public static class NotifyInfo {

        public int praiseNotifyCount;
        public int commentNotifyCount;
        public int messageNotifyCount;
    }
}
