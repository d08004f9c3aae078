/*
 * Maps DvdUser objects to rows of the DVD_USER table and back, and adds deep loading that joins
 * each row with its DVD_USER_INFO row. Column order is fixed by Properties: bindValues writes
 * parameters 1 to 7 in that order, the readEntity methods read the same order from a cursor
 * offset, and the deep methods rely on the DvdUserInfo columns following right after those seven.
 * The session passed to the second constructor serves the deep queries and is attached to each
 * loaded entity.
 */
package me.pririfen.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.Property;

import java.util.ArrayList;
import java.util.List;

import me.pririfen.bean.DvdUser;
import me.pririfen.bean.DvdUserInfo;

/** 
 * DAO for table "DVD_USER".
*/
public class DvdUserDao extends AbstractDao<DvdUser, Long> {

    public static final String TABLENAME = "DVD_USER";

    /**
     * Properties of entity DvdUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity and bindValues follow; the fourth
         * marks the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property Sess_key = new Property(2, String.class, "sess_key", false, "SESS_KEY");
        public final static Property Shop_url = new Property(3, String.class, "shop_url", false, "SHOP_URL");
        public final static Property IsLogin = new Property(4, Boolean.class, "isLogin", false, "IS_LOGIN");
        public final static Property Visitor_status = new Property(5, Integer.class, "visitor_status", false, "VISITOR_STATUS");
        /**
         * Holds the _id of the related DVD_USER_INFO row; the deep select joins on this column.
         */
        public final static Property UserInfoId = new Property(6, Long.class, "userInfoId", false, "USER_INFO_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity and the deep methods
     * then have no session to work with.
     */
    private DaoSession daoSession;

    public DvdUserDao(de.greenrobot.dao.internal.DaoConfig config) {
        super(config);
    }
    
    public DvdUserDao(de.greenrobot.dao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, true gives CREATE TABLE IF NOT EXISTS "DVD_USER" (...), while false gives
        // CREATE TABLE "DVD_USER" (...), which fails when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DVD_USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"SESS_KEY\" TEXT," + // 2: sess_key
                "\"SHOP_URL\" TEXT," + // 3: shop_url
                "\"IS_LOGIN\" INTEGER," + // 4: isLogin
                "\"VISITOR_STATUS\" INTEGER," + // 5: visitor_status
                "\"USER_INFO_ID\" INTEGER);"); // 6: userInfoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DVD_USER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DvdUser entity) {
        // The statement is reused across entities and a null field is skipped rather than bound,
        // so without this clear it would keep the previous entity's value; cleared parameters are
        // written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String sess_key = entity.getSess_key();
        if (sess_key != null) {
            stmt.bindString(3, sess_key);
        }
 
        String shop_url = entity.getShop_url();
        if (shop_url != null) {
            stmt.bindString(4, shop_url);
        }
 
        Boolean isLogin = entity.getIsLogin();
        if (isLogin != null) {
            // Booleans are stored as 1 or 0 in an INTEGER column; the readEntity methods turn any
            // non-zero value back into true.
            stmt.bindLong(5, isLogin ? 1L: 0L);
        }
 
        Integer visitor_status = entity.getVisitor_status();
        if (visitor_status != null) {
            stmt.bindLong(6, visitor_status);
        }
 
        Long userInfoId = entity.getUserInfoId();
        if (userInfoId != null) {
            stmt.bindLong(7, userInfoId);
        }
    }

    @Override
    protected void attachEntity(DvdUser entity) {
        super.attachEntity(entity);
        // The session is set after the base class has attached the entity, and is null if this DAO
        // was built without one.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor: 0 for a plain select, and also
        // for DvdUser in the deep select, where the info columns follow.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DvdUser readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because the typed getters would otherwise read
        // a NULL as 0 instead of null.
        DvdUser entity = new DvdUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sess_key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shop_url
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isLogin
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // visitor_status
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userInfoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DvdUser entity, int offset) {
        // Refills an existing object in place, reading the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSess_key(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShop_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsLogin(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setVisitor_status(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUserInfoId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DvdUser entity, long rowId) {
        // Because _id aliases the rowid, the rowId returned for the insert is the new primary key,
        // and storing it lets the entity be cached and later updated by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DvdUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built on first use and cached for this DAO; it ends with a space so a WHERE clause can be
     * appended directly.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            // User columns come first under alias T and info columns second under T0; with seven
            // user columns the info columns start at cursor index 7, which loadCurrentDeep relies
            // on.
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDvdUserInfoDao().getAllColumns());
            builder.append(" FROM DVD_USER T");
            // LEFT JOIN keeps users whose USER_INFO_ID is null or matches no row; such rows carry
            // NULL in every T0 column.
            builder.append(" LEFT JOIN DVD_USER_INFO T0 ON T.\"USER_INFO_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DvdUser loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed on to the base loadCurrent; loadAllDeepFromCursor passes false because it
        // holds the identity scope lock itself for the whole loop.
        DvdUser entity = loadCurrent(cursor, 0, lock);
        // getAllColumns().length is 7 here, so the DvdUserInfo is read starting at cursor index 7.
        int offset = getAllColumns().length;

        DvdUserInfo userInfo = loadCurrentOther(daoSession.getDvdUserInfoDao(), cursor, offset);
        entity.setMUserInfo(userInfo);

        return entity;    
    }
    
    public DvdUser loadDeep(Long key) {
        // Throws unless the table has exactly one primary key column, since the WHERE clause below
        // binds a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a condition of the form T."_id"=?, which is filled by the single element of
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so the key is passed as its decimal text, for
        // example 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // An empty result returns null and more than one row throws; the finally block closes
            // the cursor on both paths.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DvdUser objects. */
    public List<DvdUser> loadAllDeepFromCursor(Cursor cursor) {
        // count sizes both the list and the identity scope reservation up front so neither has to
        // grow inside the loop.
        int count = cursor.getCount();
        List<DvdUser> list = new ArrayList<DvdUser>(count);
        
        // An empty cursor skips locking altogether and an empty list is returned.
        if (cursor.moveToFirst()) {
            // unlock() runs both when a row fails and after the last row, so every lock() here is matched.
            // Any new exit from the loop must call unlock() as well.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    // Stepping the cursor inside the try means a failure while moving also reaches
                    // the unlock in the catch.
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }
    
    protected List<DvdUser> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Unlike loadAllDeepFromCursor, which leaves the cursor open for its caller, this
            // method closes it even when loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DvdUser> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select's trailing space, so it must bring its own
        // keyword, e.g. WHERE T."USER_ID"=? with selectionArg "5"; both tables have an "_id"
        // column, so columns should be qualified with T or T0.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
