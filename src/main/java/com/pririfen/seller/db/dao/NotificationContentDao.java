package com.pririfen.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pririfen.seller.db.bean.NotificationContent;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "NOTIFICATION_CONTENT".
*/
public class NotificationContentDao extends org.greenrobot.greendao.AbstractDao<NotificationContent, Long> {

    public static final String TABLENAME = "NOTIFICATION_CONTENT";

    /**
     * Properties of entity NotificationContent.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotificationId = new Property(1, Long.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Fid = new Property(3, Integer.class, "fid", false, "FID");
        public final static Property Time = new Property(4, Long.class, "time", false, "TIME");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Detail = new Property(6, String.class, "detail", false, "DETAIL");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Cmd = new Property(9, String.class, "cmd", false, "CMD");
        public final static Property Start = new Property(10, String.class, "start", false, "START");
        public final static Property End = new Property(11, String.class, "end", false, "END");
    }


    public NotificationContentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_CONTENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTIFICATION_ID\" INTEGER," + // 1: notificationId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"FID\" INTEGER," + // 3: fid
                "\"TIME\" INTEGER," + // 4: time
                "\"TITLE\" TEXT," + // 5: title
                "\"DETAIL\" TEXT," + // 6: detail
                "\"IMG\" TEXT," + // 7: img
                "\"URL\" TEXT," + // 8: url
                "\"CMD\" TEXT," + // 9: cmd
                "\"START\" TEXT," + // 10: start
                "\"END\" TEXT);"); // 11: end
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_CONTENT\"";
        db.execSQL(sql);
    }

    /** The column values in column order; a null is left unbound (NULL). */
    private static Object[] values(NotificationContent entity) {
        return new Object[]{entity.getId(), entity.getNotificationId(), entity.getUserId(), entity.getFid(), entity.getTime(),
                entity.getTitle(), entity.getDetail(), entity.getImg(), entity.getUrl(), entity.getCmd(), entity.getStart(),
                entity.getEnd()};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationContent entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationContent entity) {
        stmt.clearBindings();
        Object[] values = values(entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            } else if (values[i] != null) {
                stmt.bindLong(i + 1, ((Number) values[i]).longValue());
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    private static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    public NotificationContent readEntity(Cursor cursor, int offset) {
        return new NotificationContent(
            getLong(cursor, offset + 0), // id
            getLong(cursor, offset + 1), // notificationId
            cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // fid
            getLong(cursor, offset + 4), // time
            cursor.getString(offset + 5), // title
            cursor.getString(offset + 6), // detail
            cursor.getString(offset + 7), // img
            cursor.getString(offset + 8), // url
            cursor.getString(offset + 9), // cmd
            cursor.getString(offset + 10), // start
            cursor.getString(offset + 11) // end
        );
    }
    
    @Override
    public void readEntity(Cursor cursor, NotificationContent entity, int offset) {
        // Rows are read whole by readEntity(Cursor, int); a refresh reads back the key.
        entity.setId(getLong(cursor, offset + 0));
    }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationContent entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationContent entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationContent entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
