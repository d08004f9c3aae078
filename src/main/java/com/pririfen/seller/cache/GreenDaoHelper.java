/*
 * Opens the app's greenDAO SQLite database and hands out a session bound to that connection, so
 * callers open, use and close them as one unit. open() builds a writable database through
 * DaoMaster.DevOpenHelper and wraps it with a session that has no identity scope. close() shuts
 * the database and marks the helper closed; after that, getDao() refuses to return the session.
 */
package com.pririfen.seller.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pririfen.common.dvdutils.logger.Logger;
import com.pririfen.seller.db.dao.DaoMaster;
import com.pririfen.seller.db.dao.DaoSession;
import com.pririfen.seller.global.EssentialManager;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class GreenDaoHelper {
    private final DaoSession dao;
    private final SQLiteDatabase database;

    /**
     * Set in close()'s finally block, so it becomes true even when closing the database throws;
     * getDao() checks it.
     */
    private boolean closed;

    public GreenDaoHelper(DaoSession dao, SQLiteDatabase database) {
        this.dao = dao;
        this.database = database;
    }

    public static GreenDaoHelper open() {
        Context context = EssentialManager.getInstance().getAppContext();
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context,
                "pririfen.db", null);
        SQLiteDatabase database = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        // With IdentityScopeType.None, greenDAO keeps no cache of loaded entities by key, so each
        // query builds fresh objects.
        DaoSession dao = daoMaster.newSession(IdentityScopeType.None);

        return new GreenDaoHelper(dao, database);

    }

    public void close() {
        try {
            database.close();
        }catch (Exception e) {
            Logger.error("GreenDaoHelper", "", e);
        }
        finally {
            closed = true;
        }
    }

    public DaoSession getDao() {
        if (closed) {
            throw new RuntimeException("");
        }
        return dao;
    }
}
