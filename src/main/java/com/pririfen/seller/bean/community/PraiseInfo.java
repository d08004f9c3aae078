/*
 * One praise record: the praising user's id and profile, the news entry with its images, and the
 * time.
 */
package com.pririfen.seller.bean.community;

import com.pririfen.seller.bean.user.UserInformation;

import java.util.List;

/**
 * 点赞 具体配置类
 */
public class PraiseInfo {
    public String newsId;
    public String userId;
    public long cTime;
    public List<ImageInfo> newsImages;
    public String praiseId;
    public UserInformation userInfo;
}
