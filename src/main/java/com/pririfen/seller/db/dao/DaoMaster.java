package com.pririfen.seller.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import i.b.a.h.d_2;

import org.greenrobot.greendao.database.f_2;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends i.b.a.b_2 {
    /**
     * This number is passed to the open helper. Raising it sends existing databases through the
     * upgrade path, which DevOpenHelper handles by dropping every table.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.a db, boolean ifNotExists) {
        // This list must name the same DAOs as dropAllTables and the constructor. A table left out
        // here is never created.
        AlarmTimeLimitDbDao.createTable(db, ifNotExists);
        LiveMessageDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NotificationBodyDao.createTable(db, ifNotExists);
        NotificationContentDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.a db, boolean ifExists) {
        AlarmTimeLimitDbDao.dropTable(db, ifExists);
        LiveMessageDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NotificationBodyDao.dropTable(db, ifExists);
        NotificationContentDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.b_2 {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        /** Creates all tables when the database is created. */
        @Override
        public void a(org.greenrobot.greendao.database.a db) {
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
        public void d(org.greenrobot.greendao.database.a db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes ifExists true so a table absent from the old schema does not stop the drop.
            // All stored rows are lost before a(db) recreates the tables.
            dropAllTables(db, true);
            a(db);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.a db) {
        super(db, SCHEMA_VERSION);
        // These classes are the keys DaoSession looks up in its config map. Dropping one here
        // makes that lookup return null.
        a(AlarmTimeLimitDbDao.class);
        a(LiveMessageDao.class);
        a(NotificationDao.class);
        a(NotificationBodyDao.class);
        a(NotificationContentDao.class);
    }
    
    /**
     * Every call builds a new session with its own DAO instances.
     */
    public DaoSession newSession(d_2 type) {
        return new DaoSession(a_4, type, b);
    }
    
}
