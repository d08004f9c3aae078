/*
 * Persists one logged-in user's profile and rank in a local SQLite table and rebuilds it on
 * demand. Every column name is read once from string resources in the constructor, and the table
 * name and select statement are read on each call, so these resources must match the create
 * statement the helper runs. add updates the row that has the same user id, or else clears the
 * table and inserts, so the table keeps a single user row. getUserInfo reads the first row back
 * and delete empties the table. Each method opens the helper's database and closes it before
 * returning.
 */
package com.pririfen.seller.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.bean.user.UserRank;

/**
 * 数据库dao类
 */
public class UserdetailDao {

    /**
     * Used only by getString to resolve resource ids, so it must be set before any column name is
     * read.
     */
    private Context context;

    /**
     * Supplies the database on each call, and every method closes what it opened before returning.
     */
    private UserdetailOpenHelper openHelper;

    /**
     * This field and the final strings below hold column names, not user values. Each is used both
     * as a ContentValues key in add and in getColumnIndex in getUserInfo.
     */
    private @NonNull final String mobile;

    private @NonNull final String email;

    private @NonNull final String headImage;

    private @NonNull final String address;

    private @NonNull final String sellerRegTime;

    private @NonNull final String status;

    private @NonNull final String regTime;

    private @NonNull final String userName;

    private @NonNull final String nickname;

    private @NonNull final String userId;

    private @NonNull final String official;

    private @NonNull final String publish;

    private @NonNull final String major;

    private @NonNull final String maxPoints;

    private @NonNull final String minPoints;

    private @NonNull final String minor;

    private @NonNull final String points;

    private @NonNull final String title;

    private @NonNull final String inviteUserId;

    private @NonNull final String rankPoints;

    private @NonNull final String payPoints;


    /**
     * The context is assigned before the first getString call. Without that, resolving the column
     * names would fail on a null context.
     */
    public UserdetailDao(Context ctx) {
        super();
        openHelper = new UserdetailOpenHelper(ctx);
        context = ctx;
        address = getString(R.string.db_userdetail_userinfo_address);
        email = getString(R.string.db_userdetail_userinfo_email);
        headImage = getString(R.string.db_userdetail_userinfo_headImage);
        mobile = getString(R.string.db_userdetail_userinfo_mobile);
        nickname = getString(R.string.db_userdetail_userinfo_nickname);
        official = getString(R.string.db_userdetail_userinfo_official);
        publish = getString(R.string.db_userdetail_userinfo_publish);
        payPoints = getString(R.string.db_userdetail_userinfo_payPoints);
        rankPoints = getString(R.string.db_userdetail_userinfo_rankPoints);
        regTime = getString(R.string.db_userdetail_userinfo_regTime);
        sellerRegTime = getString(R.string.db_userdetail_userinfo_sellerRegTime);
        status = getString(R.string.db_userdetail_userinfo_status);
        userId = getString(R.string.db_userdetail_userinfo_userId);
        userName = getString(R.string.db_userdetail_userinfo_userName);

        major = getString(R.string.db_userdetail_userrank_major);
        maxPoints = getString(R.string.db_userdetail_userrank_maxPoints);
        minPoints = getString(R.string.db_userdetail_userrank_minPoints);
        minor = getString(R.string.db_userdetail_userrank_minor);
        points = getString(R.string.db_userdetail_userrank_points);
        title = getString(R.string.db_userdetail_userrank_title);

        // The invite id is grouped with the rank resources, but it is written and read as a field
        // of UserInformation itself, not of its rank.
        inviteUserId = getString(R.string.db_userdetail_userrank_inivteId);
    }

    /**
     * 经历过网络获取登录的后, 保存用户信息
     * @param userInformation 从网络获取的 保存到数据库
     */
    public void add(@NonNull UserInformation userInformation) {

        SQLiteDatabase db = openHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The boolean official and publish values are stored by ContentValues as 1 or 0, and
        // getUserInfo turns them back with a greater-than-zero test.
        values.put(address, userInformation.address);
        values.put(email, userInformation.email);
        values.put(headImage, userInformation.headImage);
        values.put(mobile, userInformation.mobile);
        values.put(nickname, userInformation.nickname);
        values.put(official, userInformation.official);
        values.put(publish, userInformation.publish);
        values.put(payPoints, userInformation.payPoints);
        values.put(rankPoints, userInformation.rankPoints);
        values.put(regTime, userInformation.regTime);
        values.put(sellerRegTime, userInformation.sellerRegTime);
        values.put(status, userInformation.status);
        values.put(userId, userInformation.userId);
        values.put(userName, userInformation.userName);
        // Without a rank the six rank columns are left out, so an update keeps their old values
        // and an insert leaves them at the column defaults.
        if (userInformation.rank != null) {
            values.put(major, userInformation.rank.major);
            values.put(maxPoints, userInformation.rank.maxPoints);
            values.put(minPoints, userInformation.rank.minPoints);
            values.put(minor, userInformation.rank.minor);
            values.put(points, userInformation.rank.points);
            values.put(title, userInformation.rank.title);
        }
        values.put(inviteUserId, userInformation.inviteUserId);
        // The where clause names the userId column literally, so that column in the created table
        // must be called exactly that.
        String tableName = getString(R.string.db_userdetail_userinfo_table);
        // update方法是更新数据,更新的字段也是上面第二个参数传入的键值对(键是键的名字,值是你要更新的了)
        int changeCount = db.update(tableName, values, "userId=?", new String[]{userInformation.userId});
        // 如果没有更新到数据, 清空原有数据, 添加新数据(保证这张表中即时没有用户登录也只有一条用户信息数据或者重复的覆盖)
        if (changeCount <= 0) {
            // A null where clause removes every row. For example, user A is stored and user B logs
            // in: the update matches 0 rows, A's row is deleted and B's row is inserted.
            db.delete(tableName, null, new String[] {});
            db.insert(tableName, null, values);
        }
        // Closed after both the update path and the delete-and-insert path.
        db.close();
    }

    /**  根据数据库的数据,还原保存的用户信息对象 */
    public @Nullable UserInformation getUserInfo() {
        // Stays null when the select returns no row, which is how callers learn that no user is
        // saved.
        UserInformation userInformation = null;
        SQLiteDatabase db = openHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery(getString(R.string.db_userdetail_userinfo_select), new String[]{});
        // Only the first row is read, and the single-row rule in add means there is no other.
        if (cursor.moveToNext()) {
            int officialInt;
            int publishInt;
            userInformation = new UserInformation();
            userInformation.address = cursor.getString(cursor.getColumnIndex(address));
            userInformation.email = cursor.getString(cursor.getColumnIndex(email));
            userInformation.headImage = cursor.getString(cursor.getColumnIndex(headImage));
            userInformation.mobile = cursor.getString(cursor.getColumnIndex(mobile));
            userInformation.nickname = cursor.getString(cursor.getColumnIndex(nickname));
            // A stored 1 gives true and a stored 0 gives false.
            officialInt = cursor.getInt(cursor.getColumnIndex(official));
            userInformation.official = officialInt > 0;
            publishInt = cursor.getInt(cursor.getColumnIndex(publish));
            userInformation.publish = publishInt > 0;
            userInformation.payPoints = cursor.getInt(cursor.getColumnIndex(payPoints));
            userInformation.rankPoints = cursor.getInt(cursor.getColumnIndex(rankPoints));
            // Both registration times are read as long values, not as int.
            userInformation.regTime = cursor.getLong(cursor.getColumnIndex(regTime));
            userInformation.sellerRegTime = cursor.getLong(cursor.getColumnIndex(sellerRegTime));
            userInformation.status = cursor.getInt(cursor.getColumnIndex(status));
            userInformation.userId = cursor.getString(cursor.getColumnIndex(userId));
            userInformation.userName = cursor.getString(cursor.getColumnIndex(userName));
            // A rank object is attached whenever a row exists, even if add was called without a
            // rank.
            userInformation.rank = new UserRank();
            userInformation.rank.major = cursor.getInt(cursor.getColumnIndex(major));
            userInformation.rank.maxPoints = cursor.getInt(cursor.getColumnIndex(maxPoints));
            userInformation.rank.minPoints = cursor.getInt(cursor.getColumnIndex(minPoints));
            userInformation.rank.minor = cursor.getInt(cursor.getColumnIndex(minor));
            userInformation.rank.points = cursor.getInt(cursor.getColumnIndex(points));
            userInformation.rank.title = cursor.getString(cursor.getColumnIndex(title));
            userInformation.inviteUserId = cursor.getString(cursor.getColumnIndex(inviteUserId));
        }
        // The cursor is closed before its database, on both the found path and the empty path.
        cursor.close();
        db.close();
        return userInformation;
    }

    /**
     * 清空数据库
     */
    public void delete() {
        // This is the same full-table delete that add runs before it inserts.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        String tableName = getString(R.string.db_userdetail_userinfo_table);
        db.delete(tableName, null, new String[] {});
        db.close();
    }

    /**
     * Resolves the id against the context given to the constructor.
     */
    private String getString(int stringId) {
        return context.getString(stringId);
    }
}
