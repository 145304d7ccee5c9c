/*
 * Caches per-site case totals for a user in the total_case table: insertToTable stores a list of
 * models, getTotalCases reads them back and deleteAll removes one user's rows. An object built
 * from a Context opens and closes its own database on each call. One built from a SQLiteDatabase
 * uses that database and leaves it open.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.TotalCasesModel;

public class TotalCaseTable {

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * _id autoincrements, and every other column is text, including the counts, which are stored
     * and returned as strings.
     */
    private static final String CREATE_TABLE_CASE = "CREATE TABLE IF NOT EXISTS total_case (" +
            " _id INTEGER PRIMARY KEY AUTOINCREMENT ,user_id VARCHAR ,site_name VARCHAR ,crf VARCHAR ,identified VARCHAR ," +
            "enrolled VARCHAR ,identified_last_week VARCHAR ,enrolled_last_week VARCHAR ,identified_current_week VARCHAR ," +
            "enrolled_current_week VARCHAR )";

    public TotalCaseTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    public TotalCaseTable(SQLiteDatabase database) {
        this.myDataBase = database;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CASE);
    }

    /**
     * Removes every row of the given user and leaves the rows of other users untouched.
     */
    public void deleteAll(String userid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("total_case","user_id=?",new String[]{userid});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Builds one model per row of the user; _id and user_id are not copied. An exception while
     * reading is printed, and the method returns the models built so far, which may be none.
     */
    public List<TotalCasesModel> getTotalCases(String userid) {
        List<TotalCasesModel> models = new ArrayList<TotalCasesModel>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        Cursor cursor = null;
        try {
            cursor = myDataBase.query("total_case", null, "user_id=?", new String[]{userid}, null, null, null, null);
            // The count check skips reading an empty result, and the list is then returned empty.
            if (cursor != null && cursor.getCount()>0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        TotalCasesModel model = new TotalCasesModel();
                        model.siteName = cursor.getString(cursor.getColumnIndex("site_name"));
                        model.crf = cursor.getString(cursor.getColumnIndex("crf"));
                        model.identified = cursor.getString(cursor.getColumnIndex("identified"));
                        model.enrolled = cursor.getString(cursor.getColumnIndex("enrolled"));
                        model.identifiedLastWeek = cursor.getString(cursor.getColumnIndex("identified_last_week"));
                        model.enrolledLastWeek = cursor.getString(cursor.getColumnIndex("enrolled_last_week"));
                        model.identifiedCurrentWeek = cursor.getString(cursor.getColumnIndex("identified_current_week"));
                        model.enrolledCurrentWeek = cursor.getString(cursor.getColumnIndex("enrolled_current_week"));
                        models.add(model);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return models;
    }

    /**
     * Adds one row per model under the given user id inside a single transaction, which
     * setTransactionSuccessful marks for commit before endTransaction.
     */
    public void insertToTable(List<TotalCasesModel> totalCasesModels, String userid) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        for (TotalCasesModel model : totalCasesModels) {
            ContentValues values = new ContentValues();
            values.put("user_id", userid);
            values.put("site_name", model.siteName);
            values.put("crf", model.crf);
            values.put("identified", model.identified);
            values.put("enrolled", model.enrolled);
            values.put("identified_last_week", model.identifiedLastWeek);
            values.put("enrolled_last_week", model.enrolledLastWeek);
            values.put("identified_current_week", model.identifiedCurrentWeek);
            values.put("enrolled_current_week", model.enrolledCurrentWeek);
            // _id is never set, so each insert gets a new id and CONFLICT_REPLACE never replaces
            // anything. Inserting the same list twice stores it twice.
            myDataBase.insertWithOnConflict("total_case", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
