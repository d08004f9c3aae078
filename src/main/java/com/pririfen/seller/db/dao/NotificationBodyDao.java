package com.pririfen.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pririfen.seller.db.bean.NotificationBody;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "NOTIFICATION_BODY".
*/
public class NotificationBodyDao extends org.greenrobot.greendao.AbstractDao<NotificationBody, Long> {

    /**
     * This name is also spelled out in createTable and dropTable, so a rename must change all
     * three.
     */
    public static final String TABLENAME = "NOTIFICATION_BODY";

    /**
     * Properties of entity NotificationBody.
     */
    public static class Properties {
        /**
         * The leading numbers are column positions, matching createTable and the offsets read in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property K = new Property(1, String.class, "k", false, "K");
        public final static Property V = new Property(2, String.class, "v", false, "V");
        /**
         * CONTENT_ID is a plain INTEGER with no foreign-key constraint, so nothing in this table
         * ties it to another row.
         */
        public final static Property ContentId = new Property(3, Long.class, "contentId", false, "CONTENT_ID");
    }


    public NotificationBodyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_BODY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"K\" TEXT," + // 1: k
                "\"V\" TEXT," + // 2: v
                "\"CONTENT_ID\" INTEGER);"); // 3: contentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_BODY\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationBody entity) {
        stmt.clearBindings();
 
        // Bind index is column position plus one: CONTENT_ID at column 3 binds at 4.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String k = entity.getK();
        if (k != null) {
            stmt.bindString(2, k);
        }
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(3, v);
        }
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(4, contentId);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationBody entity) {
        stmt.clearBindings();
 
        // After clearBindings a field skipped as null is written as NULL. A null id lets
        // AUTOINCREMENT assign one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String k = entity.getK();
        if (k != null) {
            stmt.bindString(2, k);
        }
 
        String v = entity.getV();
        if (v != null) {
            stmt.bindString(3, v);
        }
 
        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(4, contentId);
        }
    }

    /** Reads the primary key from the cursor row. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row. */
    @Override
    public NotificationBody readEntity(Cursor cursor, int offset) {
        // With offset 2, id comes from column 2 and contentId from column 5. Every field may come
        // back null.
        NotificationBody entity = new NotificationBody(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // k
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // v
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // contentId
        );
        return entity;
    }
    
    @Override
    public void readEntity(Cursor cursor, NotificationBody entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setK(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setV(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(NotificationBody entity, long rowId) {
        // The insert's row id is written back into the entity and also returned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(NotificationBody entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationBody entity) {
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
