/*
 * Static helpers store, read and clear rows of the LiveMessage table through the session held by
 * GreenDaoHelper, so GreenDaoHelper.init must have run first. Rows are keyed by an MD5 of the live
 * id joined with the current user id, which keeps each user's messages for a live apart.
 * convertToLiveMessage builds such a row from an incoming voice message, and insterLiveMessage
 * saves it.
 */
package com.pririfen.seller.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.db.dao.LiveMessageDao;
import com.pririfen.seller.util.UserLocalData;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class LiveDaoHelper {
    public static List<LiveMessage> queryLiveMessage(String liveId) {
        // Returns null, not an empty list, for a null or empty liveId; otherwise the list may be
        // empty.
        if (TextUtils.isEmpty(liveId)) return null;
        QueryBuilder<LiveMessage> queryBuilder = GreenDaoHelper.getGreenDaoHelper().getDaoSession().getLiveMessageDao().
                queryBuilder().where(LiveMessageDao.Properties.LiveId.eq(CryptoUtils.md5(liveId + UserLocalData.getInstance().getCurrentUserId())));
        return queryBuilder.list();
    }

    public static void insterLiveMessage(LiveMessage liveMessage) {
        if (liveMessage != null) {
            try {
                // Insert failures, such as a duplicate key, are printed and dropped, so callers
                // cannot tell that a save failed.
                GreenDaoHelper.getGreenDaoHelper().getDaoSession().getLiveMessageDao().insert(liveMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearLiveMessage() {
        try {
            // Deletes every row for all users and lives, not just one live.
            GreenDaoHelper.getGreenDaoHelper().getDaoSession().getLiveMessageDao().deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static LiveMessage convertToLiveMessage(@NonNull DVDZBMessage body, String liveId) {
        LiveMessage liveMessage = null;
        // Only voice messages are converted; any other message type yields null, so callers must
        // check before inserting.
        if (body instanceof DVDCourseVoiceMessage) {
            liveMessage = new LiveMessage();
            DVDCourseVoiceMessage voiceMessage = (DVDCourseVoiceMessage) body;
            liveMessage.setIsUnRead(true);
            liveMessage.setLiveId(CryptoUtils.md5(liveId + UserLocalData.getInstance().getCurrentUserId()));
            liveMessage.setUuid(voiceMessage.getUuid());
            liveMessage.setUrl(voiceMessage.getUri().toString());
            // Every converted row gets type "2" and starts unread.
            liveMessage.setType("2");
            liveMessage.setSendTime(voiceMessage.getSendTime());
        }
        return liveMessage;
    }
}
