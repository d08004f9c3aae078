/*
 * Opens the app's greenDAO database once and shares one DaoMaster and DaoSession through a static
 * instance. init must run before getGreenDaoHelper, which throws until then, and later init calls
 * keep the first instance.
 */
package com.pririfen.seller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.pririfen.seller.R;
import com.pririfen.seller.db.dao.DaoMaster;
import com.pririfen.seller.db.dao.DaoSession;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class GreenDaoHelper {
    @NonNull
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    static GreenDaoHelper greenDaoHelper;

    private GreenDaoHelper(@NonNull Context context) {
        // DevOpenHelper is greenDAO's development helper, which drops and recreates all tables
        // when the schema version goes up. The database file name comes from a string resource.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                context,
                context.getString(R.string.db_greendao_name), null);//此处可以自定义
        SQLiteDatabase db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        // With IdentityScopeType.None the session keeps no entity cache, so each query builds new
        // LiveMessage objects rather than returning shared instances.
        daoSession = daoMaster.newSession(IdentityScopeType.None);
    }

    public static void init(@NonNull Context context) {
        // Only the first call builds the helper; a later context is ignored.
        if (greenDaoHelper == null)
            greenDaoHelper = new GreenDaoHelper(context);
    }

    public static GreenDaoHelper getGreenDaoHelper() {
        // Fails fast when init has not run yet, so callers get a clear message instead of a null
        // session.
        if (null == greenDaoHelper)
            throw new NullPointerException("GreenDaoHelper 需要初始化");
        return greenDaoHelper;
    }


    public DaoSession getDaoSession() {
        return daoSession;
    }

    @NonNull
    public DaoMaster getDaoMaster() {
        return daoMaster;
    }
}
