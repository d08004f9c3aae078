/*
 * Turns incoming course voice messages into LiveMessage rows and stores or reads them per live
 * room for the current user. Rows carry a liveId that is the MD5 of bindDavId concatenated with
 * the user id. toLiveMessage and load compute it the same way, so load only finds rows written for
 * the same room and user. Each save or load opens and closes its own GreenDaoHelper.
 */
package com.pririfen.seller.cache;

import android.text.TextUtils;

import com.pririfen.common.dvdutils.crypto.CryptoUtils;
import com.pririfen.seller.course.bean.message.DVDCourseVoiceMessage;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.db.dao.LiveMessageDao;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.video.model.message.DVDZBMessage;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class LiveMessageStore {

    /**
     * Returns null for any message that is not a DVDCourseVoiceMessage; save() ignores null, so
     * the two calls can be chained without a check.
     */
    public static LiveMessage toLiveMessage(DVDZBMessage message, String bindDavId) {
        LiveMessage liveMessage = null;
        if (message instanceof DVDCourseVoiceMessage) {
            liveMessage = new LiveMessage();
            DVDCourseVoiceMessage voiceMessage = (DVDCourseVoiceMessage) message;
            liveMessage.setIsUnRead(true);
            // For example, bindDavId "A" and user id "7" give md5("A7"), the same key load()
            // queries with.
            liveMessage.setLiveId(CryptoUtils.md5(bindDavId + UserSession.getInstance().getUserId()));
            liveMessage.setUuid(voiceMessage.getUuid());
            liveMessage.setUrl(voiceMessage.getUri().toString());
            liveMessage.setType("2");
            liveMessage.setSendTime(voiceMessage.getSendTime());
        }
        return liveMessage;
    }

    public static void save(LiveMessage message) {
        if (message == null) {
            return;
        }
        try {
            GreenDaoHelper helper = GreenDaoHelper.open();
            try {
                helper.getDao().getLiveMessageDao().insert(message);
            } finally {
                helper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static List<LiveMessage> load(String bindDavId) {
        // A null or empty id returns null rather than an empty list, so callers must check for
        // null.
        if (TextUtils.isEmpty(bindDavId)) {
            return null;
        }
        GreenDaoHelper helper = GreenDaoHelper.open();
        String liveId = CryptoUtils.md5(bindDavId + UserSession.getInstance().getUserId());
        QueryBuilder<LiveMessage> qb = helper.getDao().getLiveMessageDao().queryBuilder();
        qb.where(LiveMessageDao.Properties.LiveId.eq(liveId));
        List<LiveMessage> list = qb.list();
        helper.close();
        return list;
    }
}
