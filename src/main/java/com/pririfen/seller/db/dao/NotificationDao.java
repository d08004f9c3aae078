/*
 * Maps Notification objects to rows of the NOTIFICATION SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id that SQLite assigns on insert. DaoMaster calls the static
 * createTable and dropTable, and DaoSession builds the instance. Writes go through bindValues,
 * which places the ten fields into statement parameters one past their property ordinal;
 * updateKeyAfterInsert then copies the new row id back. Reads use readKey and the two readEntity
 * forms at a cursor offset the caller gives. Every column is nullable, so each field carries a
 * null check in both directions.
 */
package com.pririfen.seller.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pririfen.seller.db.bean.Notification;

import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "NOTIFICATION".
*/
public class NotificationDao extends org.greenrobot.greendao.AbstractDao<Notification, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "NOTIFICATION";

    /**
     * Properties of entity Notification.
     */
    public static class Properties {
        /**
         * The leading numbers are column positions, matching createTable and the offsets read in
         * readEntity. A new column must keep all three in step.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Cid is a nullable Integer in an INTEGER column. bindValues widens it to long, and
         * readEntity reads it with getInt.
         */
        public final static Property Cid = new Property(1, Integer.class, "cid", false, "CID");
        public final static Property Cname = new Property(2, String.class, "cname", false, "CNAME");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Intro = new Property(4, String.class, "intro", false, "INTRO");
        /**
         * Time and LastRequestTime are nullable Longs in INTEGER columns, so their full 64-bit
         * range is kept.
         */
        public final static Property Time = new Property(5, Long.class, "time", false, "TIME");
        /**
         * UnRead and UnReadNum are separate nullable Integer columns; nothing here ties one to the
         * other.
         */
        public final static Property UnRead = new Property(6, Integer.class, "unRead", false, "UN_READ");
        public final static Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
        public final static Property LastRequestTime = new Property(8, Long.class, "lastRequestTime", false, "LAST_REQUEST_TIME");
        public final static Property UnReadNum = new Property(9, Integer.class, "unReadNum", false, "UN_READ_NUM");
    }


    /**
     * Keeps the session's cloned config, so the identity scope set by DaoSession applies to this
     * DAO.
     */
    public NotificationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With false, execSQL throws if the table already exists; DaoMaster's onCreate passes
        // false because the database is new.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column but _id has a constraint, so a row may hold NULL in any data column. _id is
        // the rowid alias, so binding NULL to it lets SQLite pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER," + // 1: cid
                "\"CNAME\" TEXT," + // 2: cname
                "\"ICON\" TEXT," + // 3: icon
                "\"INTRO\" TEXT," + // 4: intro
                "\"TIME\" INTEGER," + // 5: time
                "\"UN_READ\" INTEGER," + // 6: unRead
                "\"USER_ID\" TEXT," + // 7: userId
                "\"LAST_REQUEST_TIME\" INTEGER," + // 8: lastRequestTime
                "\"UN_READ_NUM\" INTEGER);"); // 9: unReadNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS is added only when asked; otherwise dropping a missing table makes execSQL
        // throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION\"";
        db.execSQL(sql);
    }

    /** Binds the entity's values to a database statement. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Notification entity) {
        // The cached statement is reused across entities, and null fields are skipped below.
        // Clearing here is what turns those fields into NULL instead of leaving an older value
        // bound.
        stmt.clearBindings();
 
        // Parameters start at 1, so a property with ordinal n binds at n + 1; for example UserId
        // (7) binds at 8 and UnReadNum (9) at 10.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // An Integer is bound through bindLong after widening; cid 42 binds as 42L.
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(3, cname);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(5, intro);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
 
        Integer unRead = entity.getUnRead();
        if (unRead != null) {
            stmt.bindLong(7, unRead);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        Long lastRequestTime = entity.getLastRequestTime();
        if (lastRequestTime != null) {
            stmt.bindLong(9, lastRequestTime);
        }
 
        Integer unReadNum = entity.getUnReadNum();
        if (unReadNum != null) {
            stmt.bindLong(10, unReadNum);
        }
    }

    /** Binds the entity's values to an SQLite statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Notification entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement type. Both must
        // list the same fields at the same indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        String cname = entity.getCname();
        if (cname != null) {
            stmt.bindString(3, cname);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(4, icon);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(5, intro);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(6, time);
        }
 
        Integer unRead = entity.getUnRead();
        if (unRead != null) {
            stmt.bindLong(7, unRead);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(8, userId);
        }
 
        Long lastRequestTime = entity.getLastRequestTime();
        if (lastRequestTime != null) {
            stmt.bindLong(9, lastRequestTime);
        }
 
        Integer unReadNum = entity.getUnReadNum();
        if (unReadNum != null) {
            stmt.bindLong(10, unReadNum);
        }
    }

    /** Reads the primary key from the cursor row. */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** Builds an entity from the cursor row. */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Field i is read from column offset + i, so intro comes from column 4 at offset 0 and
        // from column 6 at offset 2. Each isNull check comes first because getInt and getLong
        // return primitives and cannot express a missing value.
        Notification entity = new Notification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // intro
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // unRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastRequestTime
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // unReadNum
        );
        return entity;
    }
    
    /**
     * Refills an existing instance using the same offsets as the constructor form. Every field is
     * overwritten, so a NULL column clears the old value.
     */
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntro(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUnRead(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastRequestTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUnReadNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }
    
    /** Stores the row id assigned on insert as the entity's key. */
    @Override
    protected final Long updateKeyAfterInsert(Notification entity, long rowId) {
        // Copies the row id from the insert into the entity so that later updates and deletes
        // target that row, and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** Returns the entity's key, or null for a null entity. */
    @Override
    public Long getKey(Notification entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True only once the entity carries an id, either after an insert or because the caller set
     * one.
     */
    @Override
    public boolean hasKey(Notification entity) {
        return entity.getId() != null;
    }

    /** Entities of this table can be updated. */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
