/*
 * Maps LiveMessage entities to rows of the LIVE_MESSAGE SQLite table for greenDAO's AbstractDao,
 * which calls these methods during inserts, updates and queries. bindValues writes an entity's
 * fields into a prepared statement by column position, and readEntity copies a cursor row back
 * into an entity. The key methods expose the auto-increment _id so the base class can tell new
 * entities from stored ones. The column order in createTable, the Properties ordinals, the bind
 * indexes and the cursor offsets must all agree; changing one without the others shifts values
 * into the wrong columns.
 */
package com.pririfen.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pririfen.seller.db.bean.LiveMessage;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/** 
 * DAO for table "LIVE_MESSAGE".
*/
public class LiveMessageDao extends org.greenrobot.greendao.AbstractDao<LiveMessage, Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "LIVE_MESSAGE";

    /**
     * Properties of entity LiveMessage.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on _id; each ordinal equals the column's position in
         * createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LiveId = new Property(1, String.class, "liveId", false, "LIVE_ID");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SendTime = new Property(5, String.class, "sendTime", false, "SEND_TIME");
        /**
         * isUnRead is a primitive boolean, so its column is INTEGER NOT NULL and bindValues binds
         * it on every call, as 1 or 0.
         */
        public final static Property IsUnRead = new Property(6, boolean.class, "isUnRead", false, "IS_UN_READ");
    }


    public LiveMessageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists lets schema setup run against a database that already holds the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except IS_UN_READ accepts NULL, matching the nullable fields that
        // bindValues skips.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LIVE_ID\" TEXT," + // 1: liveId
                "\"UUID\" TEXT," + // 2: uuid
                "\"URL\" TEXT," + // 3: url
                "\"TYPE\" TEXT," + // 4: type
                "\"SEND_TIME\" TEXT," + // 5: sendTime
                "\"IS_UN_READ\" INTEGER NOT NULL );"); // 6: isUnRead
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveMessage entity) {
        // The statement is reused, and a null field is skipped rather than bound, so without
        // clearing it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next AUTOINCREMENT key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Array order must follow columns 2 to 6: liveId at index 0 binds to parameter 2, and
        // sendTime at index 4 binds to parameter 6.
        String[] texts = {entity.getLiveId(), entity.getUuid(), entity.getUrl(), entity.getType(), entity.getSendTime()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Parameter 7 is IS_UN_READ; true is stored as 1 and false as 0.
        stmt.bindLong(7, entity.getIsUnRead() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveMessage entity) {
        // Wraps the raw Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; _id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveMessage readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the three-argument overload, so both
        // overloads share one column mapping.
        LiveMessage entity = new LiveMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LiveMessage entity, int offset) {
        // isNull is checked first because getLong returns 0 for a NULL _id, which hasKey would
        // then treat as a stored key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLiveId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // IS_UN_READ is NOT NULL, so it needs no isNull check; any non-zero value, such as 1,
        // reads back as true.
        entity.setIsUnRead(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LiveMessage entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes can find
        // its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LiveMessage entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LiveMessage entity) {
        // A null id marks an entity with no stored row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
