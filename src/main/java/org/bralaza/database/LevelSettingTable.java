/*
 * Stores and reads per-form level rules in level_setting_table, where each row ties a level to a
 * form, question, option, expected answer and operator. onCreate runs the schema against a
 * database the caller passes in. The other methods use myDataBase, which either comes from the
 * SQLiteDatabase constructor or is opened from the shared DbHelper on each call. When a DbHelper
 * is present, each method opens and closes its own handle; a supplied database is left open for
 * its owner.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.LevelModel;

public class LevelSettingTable {
    /**
     * record_id is an AUTOINCREMENT key that insertToTable never sets, and no other column is
     * unique, so every insert gets a fresh id and adds a row rather than replacing an earlier one.
     */
    private static final String TBL_LEVEL_SETTING = "CREATE TABLE IF NOT EXISTS level_setting_table " +
            "( record_id INTEGER PRIMARY KEY AUTOINCREMENT " +
            ",level_id VARCHAR " +
            ",level_name VARCHAR " +
            ",user_id VARCHAR " +
            ",project_id VARCHAR " +
            ", activity_id VARCHAR " +
            ", subject_id VARCHAR " +
            ", form_id VARCHAR " +
            ",form_type VARCHAR " +
            ",question_id VARCHAR " +
            ",option VARCHAR " +
            ",option_answer VARCHAR " +
            ",operator VARCHAR)";

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    public LevelSettingTable(Context mContext) {
        this.dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * With this constructor dbHelper stays null, so every method works on pDataBase as given and
     * never closes it.
     */
    public LevelSettingTable(SQLiteDatabase pDataBase) {
        this.myDataBase = pDataBase;
    }

    public static void onCreate(SQLiteDatabase pDataBase) {
        pDataBase.execSQL(TBL_LEVEL_SETTING);
    }

    /**
     * Returns every row whose form_id is among the ids in tracking_form_id; user_id plays no part
     * in the filter. Each id is bound as its own parameter, so for "12, '15'" splitFormIds yields
     * [12, 15] and the clause becomes form_id IN (?,?).
     */
    public List<LevelModel> getLevelSetting(String user_id, String tracking_form_id) {
        List<LevelModel> list = new ArrayList<LevelModel>();
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        // tracking_form_id is a comma-separated list of form ids
        List<String> formIds = splitFormIds(tracking_form_id);
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < formIds.size(); i++) {
            if (i > 0)
                placeholders.append(',');
            placeholders.append('?');
        }
        String query = "SELECT * FROM level_setting_table WHERE form_id IN (" + placeholders + ")";
        Cursor cursor = this.myDataBase.rawQuery(query, formIds.toArray(new String[0]));

        // An empty result skips the loop and returns an empty list; each row fills every model
        // field from its column, and only user_id is left out.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LevelModel mModel = new LevelModel();
                mModel.id = cursor.getInt(cursor.getColumnIndex("record_id"));
                mModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                mModel.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                mModel.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                mModel.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                mModel.form_type = cursor.getString(cursor.getColumnIndex("form_type"));
                mModel.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                mModel.option = cursor.getString(cursor.getColumnIndex("option"));
                mModel.option_answer = cursor.getString(cursor.getColumnIndex("option_answer"));
                mModel.operator = cursor.getString(cursor.getColumnIndex("operator"));
                mModel.level_id = cursor.getString(cursor.getColumnIndex("level_id"));
                mModel.level_name = cursor.getString(cursor.getColumnIndex("level_name"));
                list.add(mModel);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Closes only a handle this method opened from dbHelper.
        if (dbHelper != null)
            myDataBase.close();
        return list;
    }

    /**
     * Splits on commas, trims each piece, strips one enclosing pair of matching single or double
     * quotes, and drops pieces left empty; null gives an empty list. For  'A',,"B"  the result is
     * [A, B]; a lone ' is kept, since it is shorter than two characters.
     */
    private static List<String> splitFormIds(String ids) {
        List<String> result = new ArrayList<String>();
        if (ids == null)
            return result;
        for (String part : ids.split(",")) {
            String id = part.trim();
            if (id.length() >= 2 && ((id.startsWith("'") && id.endsWith("'"))
                    || (id.startsWith("\"") && id.endsWith("\""))))
                id = id.substring(1, id.length() - 1);
            if (id.length() > 0)
                result.add(id);
        }
        return result;
    }

    /**
     * Writes one row per model in a single transaction, so all rows commit together at
     * setTransactionSuccessful and endTransaction. level_name, user_id and the project, activity
     * and subject ids come from the parameters, not from the model.
     */
    public void insertToTable(List<LevelModel> list, String user_id , String project_id , String activity_id , String subject_id , String level_name) {

        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();

        for (LevelModel mModel : list) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("level_id", mModel.level_id);
            mContentValues.put("level_name", level_name);
            mContentValues.put("user_id", user_id);
            mContentValues.put("project_id", project_id);
            mContentValues.put("activity_id", activity_id);
            mContentValues.put("subject_id", subject_id);
            mContentValues.put("form_id", mModel.form_id);
            mContentValues.put("form_type", mModel.form_type);
            mContentValues.put("question_id", mModel.question_id);
            mContentValues.put("option", mModel.option);
            mContentValues.put("option_answer", mModel.option_answer);
            mContentValues.put("operator", mModel.operator);
            myDataBase.insertWithOnConflict("level_setting_table", null, mContentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

}
