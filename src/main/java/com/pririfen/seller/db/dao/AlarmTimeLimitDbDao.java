/*
 * Maps AlarmTimeLimitDb objects to rows of the ALARM_TIME_LIMIT_DB SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. DaoMaster calls the static createTable and dropTable without
 * an instance, and DaoSession builds the instance with that session's config. On write, bindValues
 * copies the twelve fields into statement parameters, and after an insert updateKeyAfterInsert
 * writes the new row id back into the entity. On read, readKey and both readEntity forms pull the
 * same fields from a cursor, starting at an offset the caller gives. Every one of these steps
 * relies on the same fixed column order.
 */
package com.pririfen.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pririfen.seller.db.bean.AlarmTimeLimitDb;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "ALARM_TIME_LIMIT_DB".
*/
public class AlarmTimeLimitDbDao extends org.greenrobot.greendao.AbstractDao<AlarmTimeLimitDb, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "ALARM_TIME_LIMIT_DB";

    /**
     * Properties of entity AlarmTimeLimitDb.
     */
    public static class Properties {
        /**
         * The leading numbers are column positions. They follow the column order in createTable
         * and the cursor offsets read in readEntity, so a new column has to keep all three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property NowPrice = new Property(3, String.class, "nowPrice", false, "NOW_PRICE");
        public final static Property GoodsId = new Property(4, String.class, "goodsId", false, "GOODS_ID");
        public final static Property Date = new Property(5, String.class, "date", false, "DATE");
        public final static Property Time = new Property(6, Long.class, "time", false, "TIME");
        public final static Property ContentAction = new Property(7, String.class, "contentAction", false, "CONTENT_ACTION");
        public final static Property IsOnce = new Property(8, Integer.class, "isOnce", false, "IS_ONCE");
        /**
         * IsOpen is the only primitive property, and IS_OPEN is the only column declared NOT NULL.
         * bindValues always binds it, and readEntity reads it with no null check.
         */
        public final static Property IsOpen = new Property(9, boolean.class, "isOpen", false, "IS_OPEN");
        public final static Property Weeks = new Property(10, String.class, "weeks", false, "WEEKS");
        public final static Property Alarm_type = new Property(11, String.class, "alarm_type", false, "ALARM_TYPE");
    }


    /**
     * The session is passed up as the owner, and the config is the per-session clone that
     * DaoSession prepares.
     */
    public AlarmTimeLimitDbDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With false, execSQL throws if the table already exists; DaoMaster's onCreate passes
        // false because the database is new.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT makes it the SQLite rowid. An insert
        // with a NULL id therefore lets SQLite pick the next value, which updateKeyAfterInsert
        // then stores on the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_TIME_LIMIT_DB\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"NOW_PRICE\" TEXT," + // 3: nowPrice
                "\"GOODS_ID\" TEXT," + // 4: goodsId
                "\"DATE\" TEXT," + // 5: date
                "\"TIME\" INTEGER," + // 6: time
                "\"CONTENT_ACTION\" TEXT," + // 7: contentAction
                "\"IS_ONCE\" INTEGER," + // 8: isOnce
                "\"IS_OPEN\" INTEGER NOT NULL ," + // 9: isOpen
                "\"WEEKS\" TEXT," + // 10: weeks
                "\"ALARM_TYPE\" TEXT);"); // 11: alarm_type
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_TIME_LIMIT_DB\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmTimeLimitDb entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Clearing first is what turns those fields into NULL instead of leaving the
        // previous entity's value bound.
        stmt.clearBindings();
 
        // Parameters start at 1, so each property goes to its ordinal plus one; for example Title
        // (ordinal 1) binds at 2 and Alarm_type (11) binds at 12. A null id leaves parameter 1
        // NULL so that SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String nowPrice = entity.getNowPrice();
        if (nowPrice != null) {
            stmt.bindString(4, nowPrice);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(5, goodsId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
 
        String contentAction = entity.getContentAction();
        if (contentAction != null) {
            stmt.bindString(8, contentAction);
        }
 
        // The Integer is widened to long for bindLong; isOnce 1 binds as 1L.
        Integer isOnce = entity.getIsOnce();
        if (isOnce != null) {
            stmt.bindLong(9, isOnce);
        }
        // true is stored as 1 and false as 0. readEntity maps any nonzero value back to true.
        stmt.bindLong(10, entity.getIsOpen() ? 1L: 0L);
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(11, weeks);
        }
 
        String alarm_type = entity.getAlarm_type();
        if (alarm_type != null) {
            stmt.bindString(12, alarm_type);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmTimeLimitDb entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. Both
        // must list the same fields at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        String nowPrice = entity.getNowPrice();
        if (nowPrice != null) {
            stmt.bindString(4, nowPrice);
        }
 
        String goodsId = entity.getGoodsId();
        if (goodsId != null) {
            stmt.bindString(5, goodsId);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(6, date);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(7, time);
        }
 
        String contentAction = entity.getContentAction();
        if (contentAction != null) {
            stmt.bindString(8, contentAction);
        }
 
        Integer isOnce = entity.getIsOnce();
        if (isOnce != null) {
            stmt.bindLong(9, isOnce);
        }
        stmt.bindLong(10, entity.getIsOpen() ? 1L: 0L);
 
        String weeks = entity.getWeeks();
        if (weeks != null) {
            stmt.bindString(11, weeks);
        }
 
        String alarm_type = entity.getAlarm_type();
        if (alarm_type != null) {
            stmt.bindString(12, alarm_type);
        }
    }

    /** Reads the primary key from the cursor row. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row. */
    @Override
    public AlarmTimeLimitDb readEntity(Cursor cursor, int offset) {
        // Each column sits at offset plus its ordinal. With offset 3, title comes from column 4
        // and alarm_type from column 14. isNull is checked first because getLong, getInt and
        // getString-based mapping would otherwise turn a missing value into a real one for the
        // primitive getters.
        AlarmTimeLimitDb entity = new AlarmTimeLimitDb(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nowPrice
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goodsId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // date
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // time
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contentAction
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // isOnce
            cursor.getShort(offset + 9) != 0, // isOpen
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // weeks
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // alarm_type
        );
        return entity;
    }
    
    /**
     * Refills an existing instance from the row, using the same offsets as the constructor form.
     * Every field is overwritten, so a NULL column clears the old value.
     */
    @Override
    public void readEntity(Cursor cursor, AlarmTimeLimitDb entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNowPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodsId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTime(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setContentAction(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsOnce(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsOpen(cursor.getShort(offset + 9) != 0);
        entity.setWeeks(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAlarm_type(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(AlarmTimeLimitDb entity, long rowId) {
        // Writes the row id from the insert into the entity so that later updates and deletes
        // target that row, and returns the same id as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(AlarmTimeLimitDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only when id is non-null; an entity not yet inserted and given no id returns false.
     */
    @Override
    public boolean hasKey(AlarmTimeLimitDb entity) {
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
