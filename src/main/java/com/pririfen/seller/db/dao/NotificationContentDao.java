/*
 * Maps NotificationContent entities to rows of the NOTIFICATION_CONTENT SQLite table for
 * greenDAO's AbstractDao. bindValues binds each field to the statement parameter one greater than
 * its Properties ordinal, and readEntity reads each column at the cursor offset plus that ordinal.
 * The key methods expose the auto-increment _id so the base class can tell new entities from
 * stored ones. Every column is nullable, so each is null-checked on both the write and the read
 * path. Adding or reordering a column needs matching changes in Properties, createTable,
 * bindValues and readEntity.
 */
package com.pririfen.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pririfen.seller.db.bean.NotificationContent;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "NOTIFICATION_CONTENT".
*/
public class NotificationContentDao extends org.greenrobot.greendao.AbstractDao<NotificationContent, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTIFICATION_CONTENT";

    /**
     * Properties of entity NotificationContent.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id. Each ordinal equals the column's position in
         * createTable and its offset in readEntity, and is one less than its bind index; for
         * example, Title at ordinal 7 binds to parameter 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property NotificationId = new Property(1, Long.class, "notificationId", false, "NOTIFICATION_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        /**
         * Msgid, Fid and Land are Integer fields stored in INTEGER columns and read back with
         * getInt.
         */
        public final static Property Msgid = new Property(3, Integer.class, "msgid", false, "MSGID");
        public final static Property Fid = new Property(4, Integer.class, "fid", false, "FID");
        public final static Property Land = new Property(5, Integer.class, "land", false, "LAND");
        /**
         * Time is a Long, stored as INTEGER and read with getLong, so values beyond the int range
         * come back intact.
         */
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Detail = new Property(8, String.class, "detail", false, "DETAIL");
        public final static Property Img = new Property(9, String.class, "img", false, "IMG");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property Start = new Property(11, String.class, "start", false, "START");
        public final static Property End = new Property(12, String.class, "end", false, "END");
        public final static Property Cmd = new Property(13, String.class, "cmd", false, "CMD");
    }


    public NotificationContentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists lets setup run against a database that already holds the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id accepts NULL, which readEntity turns back into a null field.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_CONTENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NOTIFICATION_ID\" INTEGER," + // 1: notificationId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"MSGID\" INTEGER," + // 3: msgid
                "\"FID\" INTEGER," + // 4: fid
                "\"LAND\" INTEGER," + // 5: land
                "\"TIME\" INTEGER," + // 6: time
                "\"TITLE\" TEXT," + // 7: title
                "\"DETAIL\" TEXT," + // 8: detail
                "\"IMG\" TEXT," + // 9: img
                "\"URL\" TEXT," + // 10: url
                "\"START\" TEXT," + // 11: start
                "\"END\" TEXT," + // 12: end
                "\"CMD\" TEXT);"); // 13: cmd
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_CONTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationContent entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so clearing first stops a previous entity's value from staying in a parameter that
        // should be NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        } 
 
        Long notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindLong(2, notificationId);
        } 
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        } 
 
        Integer msgid = entity.getMsgid();
        if (msgid != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; a value such as 42 is
            // stored unchanged.
            stmt.bindLong(4, msgid);
        } 
 
        Integer fid = entity.getFid();
        if (fid != null) {
            stmt.bindLong(5, fid);
        } 
 
        Integer land = entity.getLand();
        if (land != null) {
            stmt.bindLong(6, land);
        } 
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        } 
 
        String title = entity.getTitle();
        if (title != null) {
            // The text fields bind to parameters 8 through 14 in column order, from title to cmd.
            stmt.bindString(8, title);
        } 
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(9, detail);
        } 
 
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(10, img);
        } 
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(11, url);
        } 
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(12, start);
        } 
 
        String end = entity.getEnd();
        if (end != null) {
            stmt.bindString(13, end);
        } 
 
        String cmd = entity.getCmd();
        if (cmd != null) {
            // Parameter 14 is CMD, the last of the table's 14 columns.
            stmt.bindString(14, cmd);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationContent entity) {
        // Wraps the raw Android statement so both overloads share the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotificationContent readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the three-argument overload, so there is
        // only one column-to-field mapping.
        NotificationContent entity = new NotificationContent();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotificationContent entity, int offset) {
        // Each column is checked with isNull before it is read, because getLong and getInt return
        // 0 for SQL NULL; this way a NULL MSGID stays null instead of becoming 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNotificationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFid(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLand(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDetail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStart(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEnd(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCmd(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotificationContent entity, long rowId) {
        // Stores the row id SQLite assigned in the entity, so the same object can later be updated
        // or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotificationContent entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationContent entity) {
        // A null id marks an entity with no stored row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run updates from entity objects.
        return true;
    }
    
}
