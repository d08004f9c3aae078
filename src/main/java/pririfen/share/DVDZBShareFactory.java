/*
 * Creates DVDZBShareable objects bound to one platform, either from ready share data or from a
 * live room's info, which is first turned into a DVDZBShareInforData.
 */
package pririfen.share;

import android.content.Context;

import com.pririfen.seller.video.model.bean.VLiveRoomInfoData;

public class DVDZBShareFactory implements DVDZBShareType {
    public static DVDZBShareable createShareable(Context context, DVDShareData dvdShareData, final int platType){
        return new DVDZBDefaultShare(dvdShareData,context,platType);
    }
    public static DVDZBShareable createShareable(Context context, VLiveRoomInfoData infoData, final int platType){
        DVDZBShareInforData data = new DVDZBShareInforData(context,infoData);
        return new DVDZBDefaultShare(data,context,platType);
    }
}
