/*
 * Stores the signed-in user's profile in the local SQLite table userTable and answers login checks
 * against it offline. Most methods open the database through the shared DbHelper, run one query or
 * insert, then close it, so they need the Context constructor. getRound can also run on a database
 * handed to the second constructor. Passwords are kept as Base64 of the password bytes and user
 * names in upper case. The login and password lookups apply the same two transforms to their input
 * so that they match what insertToTable wrote.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import org.bralaza.serviceModel.UserDetailModel;

public class UserTable {
    /**
     * user_id is the primary key, so there is at most one row per user. Every column is VARCHAR,
     * so dates, counts and ids all come back as strings.
     */
    private static final String CREATE_TABLE_USER = "CREATE TABLE IF NOT EXISTS userTable ( user_id VARCHAR PRIMARY KEY NOT NULL ," +
            "firstName VARCHAR ," +
            "lastName VARCHAR ," +
            "userName VARCHAR ," +
            "email VARCHAR ," +
            "mobile VARCHAR ," +
            "picture VARCHAR ," +
            "password VARCHAR ," +
            "usertype VARCHAR ," +
            "user_study_type VARCHAR ," +
            "expirationDate VARCHAR ," +
            "userCode VARCHAR ," +
            "rid VARCHAR ," +
            "roundCountHH VARCHAR ," +
            "lang_id VARCHAR)";

    /**
     * Set only by the Context constructor. getRound is the only method that checks it for null;
     * the rest call through it directly.
     */
    private DbHelper dbHelper;
    /**
     * Reassigned by each call when dbHelper is present and closed before that call returns. The
     * SQLiteDatabase constructor sets it once for use by getRound.
     */
    private SQLiteDatabase myDataBase;

    public UserTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * For callers that already hold a database. With this constructor only getRound can read, and
     * the database is left open because the caller owns it.
     */
    public UserTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }


    /**
     * Called with the database being created; IF NOT EXISTS makes a repeated call a no-op.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_USER);
    }

    /**
     * Returns the stored profile when userName and pwd match a row, otherwise null. The name is
     * upper-cased and the password Base64-encoded with NO_WRAP (no line breaks), exactly as
     * insertToTable stored them. So a login with "john" and "abc" matches the row saved for "John"
     * whose password column holds "YWJj".
     */
    public UserDetailModel dbLoginUser(String userName, String pwd) {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        UserDetailModel model = null;
        String ePass = Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP);
        cursor = myDataBase.rawQuery("SELECT * FROM userTable WHERE userName=? AND password=?", new String[]{userName.toUpperCase(), ePass});
        // moveToFirst is false for an empty result, which leaves model null. Only the first
        // matching row is read.
        if (cursor != null && cursor.moveToFirst()) {
            model = new UserDetailModel();
            model.uid = cursor.getString(cursor.getColumnIndex("user_id"));
            model.firstname = cursor.getString(cursor.getColumnIndex("firstName"));
            model.lastname = cursor.getString(cursor.getColumnIndex("lastName"));
            model.username = cursor.getString(cursor.getColumnIndex("userName"));
            model.email = cursor.getString(cursor.getColumnIndex("email"));
            model.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
            model.rolename = cursor.getString(cursor.getColumnIndex("usertype"));
            model.expiration_date = cursor.getString(cursor.getColumnIndex("expirationDate"));
            model.rid = cursor.getString(cursor.getColumnIndex("rid"));
            model.user_code = cursor.getString(cursor.getColumnIndex("userCode"));
            model.user_study_type = cursor.getString(cursor.getColumnIndex("user_study_type"));
            model.rolename = cursor.getString(cursor.getColumnIndex("usertype"));
            model.roundCountHH = cursor.getString(cursor.getColumnIndex("roundCountHH"));
            model.picture = cursor.getString(cursor.getColumnIndex("picture"));
            model.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
        }

        cursor.close();
        myDataBase.close();
        return model;
    }

    /**
     * Loads the row for userId into a new model. When no row matches, the model is still returned,
     * with its fields left at UserDetailModel's defaults rather than null. Unlike getUserDetail,
     * it also runs on a database supplied through the SQLiteDatabase constructor.
     */
    public UserDetailModel getRound(String userId) {

        UserDetailModel model = new UserDetailModel();

        // Opens a fresh handle only when the object was built with a Context; otherwise the
        // injected myDataBase is used as is.
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query(
                "userTable",
                null,
                "user_id=? ", //field name
                new String[]{userId},  //actual value
                null,
                null,
                null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // user_id is the primary key, so this loop runs at most once. If it ran more, each row
            // would overwrite the previous one and the last would win.
            while (!cursor.isAfterLast()) {
                model.uid = cursor.getString(cursor.getColumnIndex("user_id"));
                model.firstname = cursor.getString(cursor.getColumnIndex("firstName"));
                model.lastname = cursor.getString(cursor.getColumnIndex("lastName"));
                model.username = cursor.getString(cursor.getColumnIndex("userName"));
                model.email = cursor.getString(cursor.getColumnIndex("email"));
                model.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                model.rolename = cursor.getString(cursor.getColumnIndex("usertype"));
                model.picture = cursor.getString(cursor.getColumnIndex("picture"));
                model.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                model.expiration_date = cursor.getString(cursor.getColumnIndex("expirationDate"));
                model.rid = cursor.getString(cursor.getColumnIndex("rid"));
                model.roundCountHH = cursor.getString(cursor.getColumnIndex("roundCountHH"));
                model.user_code = cursor.getString(cursor.getColumnIndex("userCode"));
                model.user_study_type = cursor.getString(cursor.getColumnIndex("user_study_type"));

                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();

        // The injected database is left open because it belongs to the caller; only a handle
        // opened above is closed.
        if (dbHelper != null)
            myDataBase.close();

        return model;
    }


    /**
     * Same lookup and result as getRound, including an empty model when userId is absent. It
     * always opens and closes through dbHelper, so it needs the Context constructor.
     */
    public UserDetailModel getUserDetail(String userId) {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor;
        UserDetailModel model = new UserDetailModel();
        cursor = myDataBase.query(
                "userTable",
                null,
                "user_id=? ", //field name
                new String[]{userId},  //actual value
                null,
                null,
                null,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                model.uid = cursor.getString(cursor.getColumnIndex("user_id"));
                model.firstname = cursor.getString(cursor.getColumnIndex("firstName"));
                model.lastname = cursor.getString(cursor.getColumnIndex("lastName"));
                model.username = cursor.getString(cursor.getColumnIndex("userName"));
                model.email = cursor.getString(cursor.getColumnIndex("email"));
                model.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                model.rolename = cursor.getString(cursor.getColumnIndex("usertype"));
                model.picture = cursor.getString(cursor.getColumnIndex("picture"));
                model.languageId = cursor.getString(cursor.getColumnIndex("lang_id"));
                model.expiration_date = cursor.getString(cursor.getColumnIndex("expirationDate"));
                model.rid = cursor.getString(cursor.getColumnIndex("rid"));
                model.roundCountHH = cursor.getString(cursor.getColumnIndex("roundCountHH"));
                model.user_code = cursor.getString(cursor.getColumnIndex("userCode"));
                model.user_study_type = cursor.getString(cursor.getColumnIndex("user_study_type"));

                cursor.moveToNext();
            }
        }
        if (cursor != null)
            cursor.close();

        myDataBase.close();
        return model;
    }

    /**
     * Writes or replaces the profile for model.uid together with the given password.
     * CONFLICT_REPLACE on the user_id primary key deletes any existing row for that id and inserts
     * this one. Every column is therefore overwritten, including ones the model leaves null.
     */
    public void insertToTable(UserDetailModel model, String password) {
        ContentValues cv;
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        cv = new ContentValues();
        cv.put("user_id", model.uid);
        cv.put("firstName", model.firstname);
        cv.put("lastName", model.lastname);
        // Stored upper-case so that the name lookups in dbLoginUser and isValidPassword, which
        // upper-case their input, match whatever case is typed. model.username must not be null
        // here.
        cv.put("userName", model.username.toUpperCase());
        cv.put("email", model.email);
        cv.put("mobile", model.mobile);
        cv.put("expirationDate", model.expiration_date);
        cv.put("userCode", model.user_code);
        cv.put("usertype", model.rolename);
        cv.put("user_study_type", model.user_study_type);
        cv.put("picture", model.picture);
        cv.put("rid", model.rid);
        cv.put("roundCountHH", model.roundCountHH);
        // Base64 of the password bytes. The lookups rebuild this same string from the candidate
        // password and compare the text for equality.
        cv.put("password", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        cv.put("lang_id", model.languageId);
        myDataBase.insertWithOnConflict("userTable", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        // Marking success before endTransaction commits the insert; without it, endTransaction
        // would roll the insert back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();

    }

    /**
     * True when a row has this exact user_id and the Base64 form of password. Unlike the name
     * lookups, id is compared without changing its case.
     */
    public boolean isExist(String id, String password) {

        myDataBase = dbHelper.getReadableDatabase();
        String ePass = Base64.encodeToString(password.getBytes(), Base64.NO_WRAP);
        Cursor cursor = myDataBase.query(
                "userTable",
                null,
                "user_id=? AND password=? ", //field name
                new String[]{id, ePass},  //actual value
                null,
                null,
                null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            myDataBase.close();
            return true;
        } else {
            if (cursor != null)
                cursor.close();
            myDataBase.close();
            return false;
        }
    }

    /**
     * True when the table holds at least one row for any user. A query failure is printed and
     * reported as false.
     */
    public boolean isExistOneUser() {
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = myDataBase.rawQuery("SELECT * FROM userTable", null);
            if (cursor != null && cursor.getCount() > 0)
                result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            myDataBase.close();
        }
        return result;
    }


    /**
     * True when the upper-cased userName and Base64-encoded pass match a row. A query error is
     * caught and printed, which gives false. The finally block closes the cursor and the database
     * on both paths.
     */
    public boolean isValidPassword(String userName, String pass) {
        String encodedPass = Base64.encodeToString(pass.getBytes(), Base64.NO_WRAP);
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean result = false;
        try {
            cursor = myDataBase.query(
                    "userTable",
                    null,
                    "userName=? AND password=? ", //field name
                    new String[]{userName.toUpperCase(), encodedPass},  //actual value
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.getCount() > 0)
                result = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            myDataBase.close();
        }

        return result;
    }

}
