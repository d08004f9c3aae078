/*
 * Creates the share service for a target type. Both overloads return a DVDDefaultShare, and the
 * live overload first builds its data through DVDShareDataFactory.createLiveShareData.
 */
package pririfen.share;

import com.pririfen.seller.httpV3.model.vlive.create.DVDVLiveCreateData;

public class DVDShareFactory implements DVDShareType {

    /**
     * 生成默认的分享服务
     * @param shareData    分享数据
     * @param shareMode    分享方式
     */
    public static DVDShareable createShareable(DVDShareData shareData, int shareMode) {
        return new DVDDefaultShare(shareData, shareMode);
    }

    public static DVDShareable createShareable(DVDVLiveCreateData shareInfoResult, int type) {
        DVDShareData shareData = DVDShareDataFactory.createLiveShareData(shareInfoResult);
        return new DVDDefaultShare(shareData, type);
    }
}
