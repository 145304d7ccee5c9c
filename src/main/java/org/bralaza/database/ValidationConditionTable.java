/*
 * Keeps validation conditions for forms in the local SQLite table validation_condition and reads
 * them back per user, form and condition id. An instance built with a Context opens and closes its
 * own database for each read. An instance built with an SQLiteDatabase uses that handle without
 * closing it. deleteItems and insertToTable never open a database themselves, so they depend on
 * the second form. insertToTable replaces any row that shares the five-column key.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bralaza.model.ValidationConditionModel;

public class ValidationConditionTable {

    /**
     * A row is identified by all five of user, role, condition id, form and field, so one
     * condition can hold a row per field and per role.
     */
    private static final String CREATE_TABLE_VALIDATION_CONDITION_LIST = "CREATE TABLE IF NOT EXISTS validation_condition ( user_id VARCHAR ," +
            "role_id VARCHAR ," +
            "vc_id VARCHAR ," +
            "vc_form_id VARCHAR ," +
            "vc_field_id VARCHAR ," +
            "vc_expression VARCHAR ," +
            "vc_status VARCHAR ," +
            "vc_result_is VARCHAR ," +
            "vc_type VARCHAR ," +
            "PRIMARY KEY ( user_id,vc_id,vc_form_id , role_id , vc_field_id ))";

    private DbHelper dbHelper;
    private SQLiteDatabase myDataBase;
    /**
     * True only for the Context constructor. It decides whether getValidationCondition opens, and
     * later closes, its own handle.
     */
    private boolean isCreate = false;

    public ValidationConditionTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
        isCreate = true;
    }

    public ValidationConditionTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /**
     * Joins the items with commas and no spaces: ["a", "b", "c"] gives "a,b,c", and an empty list
     * gives an empty string.
     */
    private String getCommonSeprate(List<String> multipleOptAL) {
        StringBuilder removerIDStrValue = new StringBuilder();
        for (int i = 0; i < multipleOptAL.size(); i++) {
            if (i != 0)
                removerIDStrValue.append(",");
            removerIDStrValue.append(multipleOptAL.get(i));
        }
        return removerIDStrValue.toString();
    }

    /**
     * The inverse of getCommonSeprate: splits on commas into a mutable list. Null or blank input
     * gives an empty list. String.split drops trailing empty parts, so "a,b," gives [a, b].
     */
    private List<String> getResponseList(String strVal) {
        List<String> strList = new ArrayList<>();
        if (strVal != null && strVal.trim().length() > 0) {
            String arrVal[] = strVal.split(",");
            strList = new ArrayList<>(Arrays.asList(arrVal));
        }
        return strList;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_VALIDATION_CONDITION_LIST);
    }

    /**
     * Removes every field row of one condition for a given user, form and role. It uses myDataBase
     * as it stands, without opening it.
     */
    public void deleteItems(String userId, String formId, String roleId, String vcID) {
        myDataBase.delete(
                "validation_condition",
                "user_id=? AND vc_form_id=? AND role_id=? AND vc_id=? ", //field name
                new String[]{userId, formId, roleId, vcID});
    }


    /**
     * Returns the conditions for a user, form and condition id across all roles, because role_id
     * is neither in the filter nor copied into the model. Any exception is printed and the list
     * built so far is returned. Callers therefore get an empty or partial list, never null.
     */
    public List<ValidationConditionModel> getValidationCondition(String userId, String formId, String vcId) {
        if (isCreate && dbHelper != null)
            myDataBase = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<ValidationConditionModel> list = null;

        ValidationConditionModel model;
        try {
            list = new ArrayList<>();
            cursor = myDataBase.query("validation_condition", null, "user_id=? AND vc_form_id= ? AND vc_id= ?",
                    new String[]{userId, formId, vcId}, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    model = new ValidationConditionModel();
                    model.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                    model.ID = cursor.getString(cursor.getColumnIndex("vc_id"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("vc_form_id"));
                    model.field_id = cursor.getString(cursor.getColumnIndex("vc_field_id"));
                    model.status = cursor.getString(cursor.getColumnIndex("vc_status"));
                    model.result_is = cursor.getString(cursor.getColumnIndex("vc_result_is"));
                    model.expression = cursor.getString(cursor.getColumnIndex("vc_expression"));
                    model.type = cursor.getString(cursor.getColumnIndex("vc_type"));
                    list.add(model);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            // Only a handle this method opened itself is closed; an injected database stays open
            // for the caller.
            if (isCreate && dbHelper != null)
                myDataBase.close();
        }
        return list;
    }

    /**
     * Saves each model as a row under the given user, role and condition id, taking form and field
     * from the model. All rows go in one transaction, so the batch commits together, and an empty
     * list commits nothing. The caller must have supplied an open database through the
     * SQLiteDatabase constructor.
     */
    public void insertToTable(List<ValidationConditionModel> list, String userId, String roleId, String vcId) {
        ContentValues cv;
        myDataBase.beginTransactionNonExclusive();

        for (ValidationConditionModel model : list) {
            cv = new ContentValues();
            cv.put("user_id", userId);
            cv.put("role_id", roleId);
            cv.put("vc_id", vcId);
            cv.put("vc_form_id", model.form_id);
            cv.put("vc_field_id", model.field_id);
            cv.put("vc_result_is", model.result_is);
            cv.put("vc_status", model.status);
            cv.put("vc_expression", model.expression);
            cv.put("vc_type", model.type);

            myDataBase.insertWithOnConflict("validation_condition", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }


}
