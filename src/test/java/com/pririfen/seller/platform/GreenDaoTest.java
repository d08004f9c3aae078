/*
 * Tests the greenDAO layer through the app's singleton helper. A Notification inserted through its
 * DAO is found again by a query on user and category, and LiveMessageStore saves a message and
 * loads it back per room.
 */
package com.pririfen.seller.platform;

import com.pririfen.seller.AppRunner;
import com.pririfen.seller.cache.LiveMessageStore;
import com.pririfen.seller.db.GreenDaoHelper;
import com.pririfen.seller.db.bean.LiveMessage;
import com.pririfen.seller.db.bean.Notification;
import com.pririfen.seller.db.dao.NotificationDao;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Records written through the greenDAO DAOs come back from the database. */
@RunWith(AppRunner.class)
public class GreenDaoTest {
    @Test
    public void notificationWrittenAndQueriedBack() {
        NotificationDao dao = GreenDaoHelper.getGreenDaoHelper().getDaoSession().getNotificationDao();
        // The null first argument leaves the id to the database; user "1001" and cid 7 are the
        // values the query below filters on.
        dao.insert(new Notification(null, 7, "Orders", null, "intro", 1700000000L, 1, "1001", 0L, 1));
        List<Notification> found = dao.queryBuilder().where(NotificationDao.Properties.UserId.eq("1001"),
                NotificationDao.Properties.Cid.eq(7)).list();
        assertEquals(1, found.size());
        assertEquals("Orders", found.get(0).getCname());
    }

    @Test
    public void liveMessageStoredPerRoomAndUser() {
        LiveMessage message = new LiveMessage();
        message.setUuid("voice-1");
        message.setType("2");
        message.setIsUnRead(true);
        // The live id is the MD5 of the room id followed by the current user id, the key that
        // load("room-9") is expected to match.
        message.setLiveId(com.pririfen.common.dvdutils.crypto.CryptoUtils.md5("room-9"
                + com.pririfen.seller.util.UserSession.getInstance().getUserId()));
        LiveMessageStore.save(message);
        List<LiveMessage> loaded = LiveMessageStore.load("room-9");
        assertEquals(1, loaded.size());
        assertEquals("voice-1", loaded.get(0).getUuid());
        // Another room yields nothing, showing that load filters by the room's key rather than
        // returning every stored message.
        assertEquals(0, LiveMessageStore.load("room-8").size());
    }
}
