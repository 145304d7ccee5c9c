/*
 * Caches which medical form types a user and role have for each project, activity and subject, in
 * medical_type_form, and answers lookups by type. deleteAll and insertToTable write a user-role's
 * rows, isExistAnyType checks whether a user has any rows for a project, and the three getAll
 * methods list distinct types, the activities of a type, and the subjects of a type within an
 * activity. The write and existence methods open and close a DbHelper handle when one exists. The
 * getAll methods neither open nor close anything and query whatever handle myDataBase holds, which
 * with the SQLiteDatabase constructor is the supplied database.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ProjActSubModel;

public class MedicalFormTypeTable {

    /**
     * There is no primary or unique key, so the REPLACE policy in insertToTable finds no conflict
     * and repeated inserts add duplicate rows; calling deleteAll for the same user and role first
     * keeps the set from doubling.
     */
    private static final String CREATE_MEDICAL_FORM_TYPE_TABLE = "CREATE TABLE IF NOT EXISTS medical_type_form " +
            "( user_id VARCHAR " +
            ",role_id VARCHAR " +
            ",project_id VARCHAR " +
            ",activity_id VARCHAR " +
            ",subject_id VARCHAR " +
            ",medical_type_id VARCHAR " +
            ",medical_type_name VARCHAR)";

    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    public MedicalFormTypeTable(Context context) {
        this.mContext = context;
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    public MedicalFormTypeTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    private Context mContext;

    public static void onCreate(SQLiteDatabase pDataBase) {
        pDataBase.execSQL(CREATE_MEDICAL_FORM_TYPE_TABLE);
    }


    /**
     * Removes every row for the user and role and returns the number deleted, which is also
     * written to the error log. With neither a helper nor a supplied database it returns 0 without
     * touching any table.
     */
    public int deleteAll(String userId, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        int result = 0;
        if (myDataBase != null)
            result = myDataBase.delete("medical_type_form", "user_id=? AND role_id =? ", new String[]{userId, role_id});
        Log.e("Deleted Medical Config", result + "");
        if (dbHelper != null)
            myDataBase.close();
        return result;
    }

    /**
     * The rows are inserted in one transaction and commit together. user_id and role_id come from
     * the parameters; type, project, activity and subject come from each model.
     */
    public void insertToTable(List<ProjActSubModel> mList, String userId, String role_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getWritableDatabase();
        myDataBase.beginTransactionNonExclusive();
        for (int i = 0; i < mList.size(); i++) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put("user_id", userId);
            mContentValues.put("role_id", role_id);
            mContentValues.put("medical_type_id", mList.get(i).medicalId);
            mContentValues.put("medical_type_name", mList.get(i).medicalName);
            mContentValues.put("project_id", mList.get(i).projectId);
            mContentValues.put("activity_id", mList.get(i).activityId);
            mContentValues.put("subject_id", mList.get(i).subjectId);
            myDataBase.insertWithOnConflict("medical_type_form", null, mContentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null)
            myDataBase.close();
    }

    /**
     * Any row for the user and project counts, whatever its role or type. An exception from the
     * query is printed and reported as false, and the finally block still closes the cursor and
     * any helper-opened handle.
     */
    public boolean isExistAnyType(String user_id, String project_id) {
        if (dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        String query = "SELECT * FROM " + "medical_type_form" + " WHERE user_id" + "=?" + " AND project_id" + "=?";
        Cursor mCursor = null;
        boolean isExist = false;
        try {
            mCursor = myDataBase.rawQuery(query, new String[]{user_id, project_id});
            if (mCursor != null) {
                if (mCursor.getCount() > 0)
                    isExist = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
            if (dbHelper != null)
                myDataBase.close();
        }
        return isExist;
    }

    public List<ProjActSubModel> getAllMedicalType(String user_id, String project_id) {
        List<ProjActSubModel> mList = new ArrayList<ProjActSubModel>();

        // GROUP BY medical_type_id returns one row per type, with the name taken from a row in
        // that group. The CAST sorts ids as numbers, so 10 follows 9 rather than 1.
        String query = "SELECT * FROM " + "medical_type_form"
                + " WHERE user_id" + "=?"
                + " AND project_id" + "=?"
                + " GROUP BY medical_type_id ORDER BY CAST(`medical_type_id` AS INTEGER)";
        Cursor mCursor = null;
        try {

            mCursor = myDataBase.rawQuery(query, new String[]{user_id, project_id});
            if (mCursor != null) {
                // On an empty result moveToFirst leaves the cursor past the end, so the loop adds
                // nothing and an empty list is returned; exceptions are printed and also yield
                // whatever was collected so far.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    ProjActSubModel mModel = new ProjActSubModel();
                    mModel.medicalId = mCursor.getString(mCursor.getColumnIndex("medical_type_id"));
                    mModel.medicalName = mCursor.getString(mCursor.getColumnIndex("medical_type_name"));
                    mList.add(mModel);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mList;
    }

    /**
     * Returns the subjects of the given activity for a medical type.
     *
     * @param user_id
     * @param project_id
     * @param activity_id
     * @param medical_type_id
     * @return one model per subject, with only subjectId set
     */
    public List<ProjActSubModel> getAllSubjectMedicalType(String user_id, String project_id, String activity_id, String medical_type_id) {
        List<ProjActSubModel> mList = new ArrayList<ProjActSubModel>();

        // GROUP BY subject_id lists each subject once, however many roles or rows share it.
        String query = "SELECT * FROM " + "medical_type_form" + " WHERE user_id" + "=?" + " AND project_id" + "=?" + " AND medical_type_id" + "=?" + " AND activity_id" + "=?" + " GROUP BY subject_id";
        Cursor mCursor = null;
        try {
            // The arguments follow the order of the placeholders in the SQL (user, project, type,
            // activity), not the method's parameter order.
            mCursor = myDataBase.rawQuery(query, new String[]{user_id, project_id, medical_type_id, activity_id});
            // moveToFirst returns false when there are no rows, which skips the loop and returns
            // an empty list.
            if (mCursor != null && mCursor.moveToFirst()) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    ProjActSubModel mModel = new ProjActSubModel();
                    mModel.subjectId = mCursor.getString(mCursor.getColumnIndex("subject_id"));
                    mList.add(mModel);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mList;
    }

    /**
     * Returns the activities for a medical type.
     *
     * @param user_id
     * @param project_id
     * @param medical_type_id
     * @return one model per activity, with only activityId set
     */
    public List<ProjActSubModel> getAllActivityMedicalType(String user_id, String project_id, String medical_type_id) {
        List<ProjActSubModel> mList = new ArrayList<ProjActSubModel>();

        // GROUP BY activity_id gives each activity holding this type once, across all roles and
        // subjects for the user and project.
        String query = "SELECT * FROM " + "medical_type_form" + " WHERE user_id" + "=?" + " AND project_id" + "=?" + " AND medical_type_id" + "=?" + " GROUP BY activity_id";
        Cursor mCursor = null;
        try {
            // The arguments are bound in placeholder order: user, project, then type.
            mCursor = myDataBase.rawQuery(query, new String[]{user_id, project_id, medical_type_id});
            if (mCursor != null && mCursor.moveToFirst()) {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    ProjActSubModel mModel = new ProjActSubModel();
                    mModel.activityId = mCursor.getString(mCursor.getColumnIndex("activity_id"));
                    mList.add(mModel);
                    mCursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null)
                mCursor.close();
        }
        return mList;
    }
}
