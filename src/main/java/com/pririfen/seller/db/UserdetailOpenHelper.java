/*
 * Creates and upgrades the SQLite database that holds the saved user row. The database name and
 * the create statement come from string resources.
 */
package com.pririfen.seller.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.pririfen.seller.R;

/**
 * 帮助类
 */
public class UserdetailOpenHelper extends SQLiteOpenHelper {

    private Context context;

    public UserdetailOpenHelper(@NonNull Context ctx) {
        // Schema version 2. Raising it makes onUpgrade drop the userinfo table and recreate it,
        // which loses the saved user.
        super(ctx, ctx.getString(R.string.db_userdetail_name), null, 2);
        context = ctx;
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // Any failure creating the table is rethrown, so the database is not marked as created.
        try {
            createUserInfoTable(db);
        } catch (Exception e) {
            throw e;
        }
    }

    private void createUserInfoTable(@NonNull SQLiteDatabase db) {
        db.execSQL(context.getString(R.string.db_userdetail_create_userinfo));
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table name is written literally here but comes from a resource elsewhere, so the two
        // names must stay equal.
        db.execSQL("DROP TABLE IF EXISTS \"userinfo\"");
        createUserInfoTable(db);
    }

}
