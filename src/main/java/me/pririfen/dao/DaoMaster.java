/*
 * Ties the nine DAO classes of one SQLite schema together: static helpers create or drop every
 * table, the open helpers call them when Android creates or upgrades the database file, and an
 * instance registers each DAO class so sessions can be built from the shared config map. A caller
 * opens the database through an OpenHelper, wraps it in a DaoMaster, then calls newSession.
 */
package me.pririfen.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.AbstractDaoMaster;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Given to both SQLiteOpenHelper and the base class; raising it makes Android call onUpgrade
     * on databases created at a lower version.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * 创建表
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        GDLiveFamilyDao.createTable(db, ifNotExists);
        GDLiveEntityDao.createTable(db, ifNotExists);
        RongMessageDao.createTable(db, ifNotExists);
        DvdUserDao.createTable(db, ifNotExists);
        DvdUserInfoDao.createTable(db, ifNotExists);
        DvdUserRankDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NotificationContentDao.createTable(db, ifNotExists);
        NotificationBodyDao.createTable(db, ifNotExists);
    }

    /** 删除表 */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        GDLiveFamilyDao.dropTable(db, ifExists);
        GDLiveEntityDao.dropTable(db, ifExists);
        RongMessageDao.dropTable(db, ifExists);
        DvdUserDao.dropTable(db, ifExists);
        DvdUserInfoDao.dropTable(db, ifExists);
        DvdUserRankDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NotificationContentDao.dropTable(db, ifExists);
        NotificationBodyDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it defines no onUpgrade; a subclass decides how to carry data forward from
     * older schema versions.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Upgrades by dropping all tables and creating them anew. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name,
                             SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to "
                    + newVersion + " by dropping all tables");
            // IF EXISTS lets an older database that lacks some tables upgrade without error;
            // onCreate then recreates all nine without IF NOT EXISTS, which works only because
            // they were just dropped, together with all their rows.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here becomes a key in daoConfigMap, and DaoSession looks up all
        // nine, so a class left out makes session creation fail.
        registerDaoClass(GDLiveFamilyDao.class);
        registerDaoClass(GDLiveEntityDao.class);
        registerDaoClass(RongMessageDao.class);
        registerDaoClass(DvdUserDao.class);
        registerDaoClass(DvdUserInfoDao.class);
        registerDaoClass(DvdUserRankDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(NotificationContentDao.class);
        registerDaoClass(NotificationBodyDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope, in which entities loaded through the session
        // are cached by key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
