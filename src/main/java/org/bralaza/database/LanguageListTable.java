/*
 * Keeps a per-user list of languages in the languageList table. insertToTable writes a list in one
 * transaction, getLanguageList reads a user's rows back, and deleteItems clears them. Each method
 * opens a database from DbHelper and closes it before returning.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.LanguageListModel;

public class LanguageListTable {

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;

    public LanguageListTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * lang_id is the primary key, so a language id holds one row across all users. Inserting it
     * for a second user replaces the first user's row.
     */
    private static final String TBL_LANGUAGE_LIST = "CREATE TABLE IF NOT EXISTS "
            + "languageList"
            + " ( "
            + "lang_id" + " VARCHAR PRIMARY KEY NOT NULL ,"
            + "lang_name" + " VARCHAR ,"
            + "user_id" + " VARCHAR ,"
            + "created_at" + " VARCHAR ,"
            + "lang_selected" + " VARCHAR"
            + ")";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TBL_LANGUAGE_LIST);
    }

    public void deleteItems(String userId) {

        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.delete("languageList", "user_id"
                        + "=? ",
                new String[]{userId});

        myDataBase.close();
    }

    public List<LanguageListModel> getLanguageList(String userId) {
        Cursor cursor;
        List<LanguageListModel> languageListModels = new ArrayList<LanguageListModel>();

        myDataBase = dbHelper.getReadableDatabase();

        cursor = myDataBase.query("languageList", null, "user_id"
                        + "=? ",
                new String[]{userId},
                null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LanguageListModel languageListModel = new LanguageListModel();

                    languageListModel.id = cursor.getString(cursor.getColumnIndex("lang_id"));
                    languageListModel.name = cursor.getString(cursor.getColumnIndex("lang_name"));
                    // insertToTable stores "true" or "false"; the comparison ignores case, and any
                    // other text reads as not selected.
                    languageListModel.selected = cursor.getString(cursor.getColumnIndex("lang_selected")).equalsIgnoreCase("true");
                    languageListModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));

                    languageListModels.add(languageListModel);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }
        myDataBase.close();
        return languageListModels;
    }

    public void insertToTable(List<LanguageListModel> languageListModels, String userId, String createdAt) {
        ContentValues values = null;
        myDataBase = dbHelper.getWritableDatabase();

        myDataBase.beginTransactionNonExclusive();
        for (LanguageListModel languageListModel : languageListModels) {
            values = new ContentValues();
            values.put("user_id", userId);
            values.put("lang_id", languageListModel.id);
            values.put("lang_name", languageListModel.name);
            // String.valueOf turns the boolean into "true" or "false", the form getLanguageList
            // expects.
            values.put("lang_selected", String.valueOf(languageListModel.selected));
            values.put("created_at", createdAt);

            // On a lang_id conflict the old row is deleted and this one written in its place.
            myDataBase.insertWithOnConflict("languageList", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
        // Marks the batch as successful so endTransaction commits the inserts instead of rolling
        // them back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

}
