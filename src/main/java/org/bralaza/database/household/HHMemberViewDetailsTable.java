/*
 * Stores household members' form answers in a local SQLite table as one flat row per answered
 * question, each row repeating the household, member, user, role, project, site and village
 * identifiers. Both insert overloads flatten answers into rows, the reads rebuild models or single
 * answer strings from rows matched on those identifiers, and the update and delete methods rewrite
 * or remove rows by the same identifiers. Every method first picks the database: with a DbHelper
 * it opens a fresh handle and closes it on return, otherwise it uses the handle given to the
 * constructor and leaves closing to the caller.
 */
package org.bralaza.database.household;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.database.DbHelper;
import org.bralaza.model.AnswerFormData;
import org.bralaza.model.household.HHMemberViewDetailsModel;

public class HHMemberViewDetailsTable {

    /**
     * Set only by the Context constructor; every method tests it for null to decide whether it
     * opens and closes its own handle.
     */
    private DbHelper dbHelper;
    /**
     * Holds either the caller's handle or the last handle opened from dbHelper, so calls on one
     * instance overwrite it in turn.
     */
    private SQLiteDatabase myDataBase;
    /**
     * CONFLICT_REPLACE in the inserts and updates replaces only rows that clash on a unique
     * constraint, and this statement declares no key or unique column.
     */
    private static final String CREATE_TBL_HH_MEMBER_VIEW_DETAIL = "CREATE TABLE IF NOT EXISTS "
            + "hh_member_view_details"
            + " ( "
            + "hh_id VARCHAR "
            + "," + "hh_individual_id VARCHAR "
            + "," + "hh_status VARCHAR "
            + "," + "user_id VARCHAR "
            + "," + "form_id VARCHAR "
            + " , " + "project_id VARCHAR "
            + " , " + "hh_site_id VARCHAR "
            + " , " + "hh_village_id VARCHAR "
            + " , " + "role_id VARCHAR "
            + " , " + "question_id VARCHAR "
            + "," + "question_type VARCHAR "
            + "," + "question_key VARCHAR "
            + "," + "question_answer VARCHAR "
            + "," + "question_title VARCHAR"
            +")";

    /**
     * Uses the caller's open database, which no method here closes, so this fits work inside a
     * caller's own transaction or an onCreate/onUpgrade callback.
     */
    public HHMemberViewDetailsTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public HHMemberViewDetailsTable(Context mContext) {
        dbHelper = DbHelper.getInstanceDC(mContext);
    }

    /**
     * IF NOT EXISTS keeps this harmless when it is called on a database that already has the
     * table.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TBL_HH_MEMBER_VIEW_DETAIL);
    }

    /**
     * Writes one row per AnswerFormData in each model's details list, copying that model's
     * household fields onto each row; for example two members with three answers each give six
     * rows.
     */
    public void insertToTable(List<HHMemberViewDetailsModel> answerList
            , String user_id, String role_id
            , String form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All rows go in one transaction, so a failure partway through leaves none of this batch
        // written.
        myDataBase.beginTransactionNonExclusive();
        try {
        for (HHMemberViewDetailsModel answerItem : answerList) {
            for (AnswerFormData answerFormData : answerItem.getDetails()) {

                ContentValues values = new ContentValues();
                values.put("hh_id", answerItem.getHhId());
                values.put("hh_individual_id", answerItem.getIndividualId());
                values.put("form_id", form_id);
                values.put("hh_status", answerItem.getStatus());
                values.put("user_id", user_id);
                values.put("role_id", role_id);
                values.put("project_id", answerItem.getProjectId());
                values.put("hh_site_id", answerItem.getSiteId());
                values.put("hh_village_id", answerItem.getVillageId());
                values.put("question_id", answerFormData.question_id);
                values.put("question_type", answerFormData.question_type);
                values.put("question_key", answerFormData.question_key);
                values.put("question_answer", answerFormData.question_answer);
                values.put("question_title", answerFormData.question_title);

                myDataBase.insertWithOnConflict("hh_member_view_details", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);

            }
        }
        // Marks the batch for commit; if an insert throws, this line is skipped and endTransaction
        // in the finally block rolls every row back.
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }


    /**
     * Same flattening as the list-of-models overload, but every row gets the same household,
     * member, project, site, village, user, role and status values passed in.
     */
    public void insertToTable(List<AnswerFormData> answerList
            , String user_id, String hh_status, String hh_id
            , String form_id, String project_id, String site_id
            , String village_id, String role_id, String hh_member_individual_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        try {
        for (AnswerFormData answerItem : answerList) {

            ContentValues values = new ContentValues();
            values.put("hh_id", hh_id);
            values.put("hh_individual_id", hh_member_individual_id);
            values.put("form_id", form_id);
            values.put("hh_status", hh_status);
            values.put("user_id", user_id);
            values.put("role_id", role_id);
            values.put("project_id", project_id);
            values.put("hh_site_id", site_id);
            values.put("hh_village_id", village_id);
            values.put("question_id", answerItem.question_id);
            values.put("question_type", answerItem.question_type);
            values.put("question_key", answerItem.question_key);
            values.put("question_answer", answerItem.question_answer);
            values.put("question_title", answerItem.question_title);

            myDataBase.insertWithOnConflict("hh_member_view_details", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);

        }
        myDataBase.setTransactionSuccessful();
        } finally {
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }


    /**
     * Returns one model per matching row, each holding a single AnswerFormData, so a member with
     * five stored answers yields five models; no match gives an empty list.
     */
    public List<HHMemberViewDetailsModel> getHHMemberViewDetail(String user_id, String project_id, String site_id
            , String village_id, String hh_id, String hh_member_individual_id, String role_id) {

        List<HHMemberViewDetailsModel> projectList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        // All seven identifiers must match exactly, and the Android query API rejects a null bind
        // argument, so every parameter needs a value.
        Cursor cursor = myDataBase.query("hh_member_view_details", null,
                "user_id" + "=?"
                        + " AND " + "role_id" + "=?"
                        + " AND " + "project_id" + "=?"
                        + " AND " + "hh_site_id" + "=?"
                        + " AND " + "hh_village_id" + "=?"
                        + " AND " + "hh_id" + "=?"
                        + " AND " + "hh_individual_id" + "=? ",
                new String[]{user_id, role_id, project_id, site_id, village_id
                        , hh_id, hh_member_individual_id}, null, null, null, null);

        // moveToFirst is false for an empty result, which skips the loop and returns the empty
        // list.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {

                HHMemberViewDetailsModel mDetailsModel = new HHMemberViewDetailsModel();
                AnswerFormData formDetails = new AnswerFormData();

                formDetails.question_answer = cursor.getString(cursor.getColumnIndex("question_answer"));
                formDetails.question_id = cursor.getString(cursor.getColumnIndex("question_id"));
                formDetails.question_key = cursor.getString(cursor.getColumnIndex("question_key"));
                formDetails.question_title = cursor.getString(cursor.getColumnIndex("question_title"));
                formDetails.question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                mDetailsModel.setAnswerFormData(formDetails);
                mDetailsModel.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                mDetailsModel.setRoleId(cursor.getString(cursor.getColumnIndex("role_id")));
                mDetailsModel.setHhId(cursor.getString(cursor.getColumnIndex("hh_id")));
                mDetailsModel.setIndividualId(cursor.getString(cursor.getColumnIndex("hh_individual_id")));
                mDetailsModel.setProjectId(cursor.getString(cursor.getColumnIndex("project_id")));
                mDetailsModel.setSiteId(cursor.getString(cursor.getColumnIndex("hh_site_id")));
                mDetailsModel.setVillageId(cursor.getString(cursor.getColumnIndex("hh_village_id")));
                mDetailsModel.setFormId(cursor.getString(cursor.getColumnIndex("form_id")));
                mDetailsModel.setStatus(cursor.getString(cursor.getColumnIndex("hh_status")));
                projectList.add(mDetailsModel);
                cursor.moveToNext();

            }


        }
        // The cursor is closed before the database handle, since it reads from that handle.
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }

        return projectList;
    }


    /**
     * Returns the stored answer for one question of one member, or an empty string when no row
     * matches or the query throws; role and project are not part of the filter.
     */
    public String getAnswerByQuestionId(String user_id, String village_id, String hh_id
            , String hh_member_individual_id, String question_id) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_view_details", null,
                    "user_id" + "=?"
                            + " AND " + "hh_village_id" + "=?"
                            + " AND " + "hh_id" + "=?"
                            + " AND " + "hh_individual_id" + "=?"
                            + " AND " + "question_id" + "=?",
                    new String[]{user_id, village_id
                            , hh_id, hh_member_individual_id
                            , question_id}, null, null, null, null);

            // If several rows match, only the first one the cursor returns is used, and with no
            // ORDER BY that row is not fixed.
            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("question_answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // in finally block... for error or not use to close cursor.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }


        return answer;
    }

    /**
     * Same lookup as getAnswerByQuestionId but matching on question_key instead of question_id,
     * with the same empty-string result on no match or error.
     */
    public String getAnswerByQuestionKey(String user_id, String village_id, String hh_id
            , String hh_member_individual_id, String question_key) {
        String answer = "";
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("hh_member_view_details", null,
                    "user_id" + "=?"
                            + " AND " + "hh_village_id" + "=?"
                            + " AND " + "hh_id" + "=?"
                            + " AND " + "hh_individual_id" + "=?"
                            + " AND " + "question_key" + "=?",
                    new String[]{user_id, village_id
                            , hh_id, hh_member_individual_id
                            , question_key}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                answer = cursor.getString(cursor.getColumnIndex("question_answer"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // in finally block... for error or not use to close cursor.
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                myDataBase.close();
            }
        }


        return answer;
    }




    /**
     * Renames a member by changing hh_individual_id on every row of that member in this user's
     * household, so all their answers follow the new ID.
     */
    public void updateIndividualID(String oldIndividualId, String newIndividualId, String user_id,
                                   String hh_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_individual_id", newIndividualId);
            // If updateHHID ran first, hh_id here must already be the new household ID, because
            // rows are matched on the current value.
            myDataBase.updateWithOnConflict("hh_member_view_details", contentValues
                    , "user_id" + "=?"
                            + " AND " + "hh_id" + "=?"
                            + " AND " + "hh_individual_id" + "=?"
                    , new String[]{user_id, hh_id, oldIndividualId}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            // Errors are only printed, so callers get no signal that the rename failed.
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Moves every row of the household for this user, across all members, projects and roles, to
     * the new household ID.
     */
    public void updateHHID(String oldHHId, String newHHId, String user_id) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put("hh_id", newHHId);
            myDataBase.updateWithOnConflict("hh_member_view_details", contentValues
                    , "user_id" + "=?"
                            + " AND " + "hh_id" + "=?"
                    , new String[]{user_id, oldHHId}, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Removes every stored answer of one member under one role; unlike the other writes, an
     * exception here is not caught and reaches the caller.
     */
    public void deleteItems(String user_id, String hhId, String hhIndividualid, String roleId) {

        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("hh_member_view_details",
                "user_id" + "=?"
                        + " AND " + "role_id" + "=?"
                        + " AND " + "hh_id" + "=?"
                        + " AND " + "hh_individual_id" + "=? ",
                new String[]{user_id, roleId, hhId, hhIndividualid});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Clears all rows of this user in one project, whatever the household, member or role; errors
     * are printed and not passed on.
     */
    public void delete(String user_id, String project_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            myDataBase.delete("hh_member_view_details",
                    "user_id" + "=?"
                            + " AND " + "project_id" + "=?",
                    new String[]{user_id, project_id});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }

    }

}
