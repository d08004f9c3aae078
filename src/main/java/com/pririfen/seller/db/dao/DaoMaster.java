package com.pririfen.seller.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends org.greenrobot.greendao.AbstractDaoMaster {
    /**
     * This number is passed to the open helper. Raising it sends existing databases through the
     * upgrade path, which DevOpenHelper handles by dropping every table.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // This list must name the same DAOs as dropAllTables and the constructor. A table left out
        // here is never created.
        AlarmTimeLimitDbDao.createTable(db, ifNotExists);
        LiveMessageDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NotificationBodyDao.createTable(db, ifNotExists);
        NotificationContentDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AlarmTimeLimitDbDao.dropTable(db, ifExists);
        LiveMessageDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NotificationBodyDao.dropTable(db, ifExists);
        NotificationContentDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /** Creates all tables when the database is created. */
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because a new database has no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /** Upgrades by dropping and recreating all tables. */
        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes ifExists true so a table absent from the old schema does not stop the drop.
            // All stored rows are lost before onCreate(db) recreates the tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // These classes are the keys DaoSession looks up in its config map. Dropping one here
        // makes that lookup return null.
        registerDaoClass(AlarmTimeLimitDbDao.class);
        registerDaoClass(LiveMessageDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(NotificationBodyDao.class);
        registerDaoClass(NotificationContentDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Every call builds a new session with its own DAO instances.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
