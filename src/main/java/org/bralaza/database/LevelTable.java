/*
 * Keeps one row per level for a user, project, activity and subject in level_table and reads those
 * rows back. insertToTable builds a composite record_id from the four ids plus level_id and skips
 * rows whose id already exists, so the first stored copy of a level wins. Every method opens its
 * database from the shared DbHelper and closes it before returning.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.LevelModel;

public class LevelTable {
    /**
     * record_id is the only unique key, so one row per level holds only because insertToTable
     * composes the id from all five ids.
     */
    private static final String TBL_LEVEL_LIST = "CREATE TABLE IF NOT EXISTS level_table " +
            "( record_id VARCHAR PRIMARY KEY NOT NULL " +
            ",user_id VARCHAR " +
            ",level_id VARCHAR " +
            ",level_name VARCHAR " +
            ",project_id VARCHAR " +
            ", activity_id VARCHAR " +
            ", subject_id VARCHAR " +
            ", tracking_form_status VARCHAR " +
            ",created_at VARCHAR " +
            ",updated_at VARCHAR)";

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    public LevelTable(Context mContext) {
        this.dbHelper = DbHelper.getInstanceDC(mContext);
    }

    public static void onCreate(SQLiteDatabase pDataBase) {
        pDataBase.execSQL(TBL_LEVEL_LIST);
    }

    /**
     * Matches all four ids exactly, binding them in array order: user, project, activity, subject.
     * Only level id, name and the three scope ids are copied, so status and timestamps stay unset
     * in the returned models; no match gives an empty list.
     */
    public List<LevelModel> getAllLevel(String user_id , String project_id , String activity_id , String subject_id) {
        List<LevelModel> list = new ArrayList<LevelModel>();
        myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = myDataBase.query("level_table", null, "user_id =?" + "AND project_id =?" + "AND activity_id =?" + "AND subject_id =? "
                , new String[]{user_id,project_id,activity_id,subject_id}, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LevelModel mModel = new LevelModel();
                mModel.level_id = cursor.getString(cursor.getColumnIndex("level_id"));
                mModel.level_name = cursor.getString(cursor.getColumnIndex("level_name"));
                mModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                mModel.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                mModel.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                list.add(mModel);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        myDataBase.close();
        return list;
    }

    /**
     * Parameters come in the order user, activity, subject, project, unlike getAllLevel. The id is
     * joined as user_project_activity_subject_level, so u1, a2, s3, p4 and level 7 give
     * u1_p4_a2_s3_7.
     */
    public void insertToTable(LevelModel mModel , String user_id ,String activity_id ,String subject_id ,String project_id ) {
        myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();

        ContentValues mContentValues = new ContentValues();
        mContentValues.put("record_id",  user_id + "_" + project_id + "_" + activity_id + "_" + subject_id + "_" + mModel.level_id);
        mContentValues.put("level_id",  mModel.level_id);
        mContentValues.put("level_name",  mModel.level_name);
        mContentValues.put("user_id",  user_id);
        mContentValues.put("project_id",  project_id);
        mContentValues.put("activity_id",  activity_id);
        mContentValues.put("subject_id",  subject_id);
        mContentValues.put("tracking_form_status",  mModel.status);
        mContentValues.put("created_at",  mModel.created_at);
        mContentValues.put("updated_at",  mModel.updated_at);
        // CONFLICT_IGNORE leaves an existing row untouched, so a later status or updated_at for
        // the same level is not written.
        myDataBase.insertWithOnConflict("level_table", null, mContentValues, SQLiteDatabase.CONFLICT_IGNORE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        myDataBase.close();
    }

}
