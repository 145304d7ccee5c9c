/*
 * Keeps one consent record per stakeholder in the consentFromSecond table: the consent answers,
 * two signature image paths, and the data-collector and supervisor status codes. It works either
 * through the helper, opening and closing a database in each method, or on a database handed to
 * the constructor, which it uses as is and never closes. insertToTable writes or replaces a record
 * and getConsentSecondData reads a user's records as ConsentFormRequest objects.
 * updateStakeHolderId renames a stakeholder and deleteRecord removes one record.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.requestModel.ConsentFormRequest;

/**
 * This class for storing the consent second data
 */

public class SyncConsentSignatureTable {
    private SQLiteDatabase myDataBase;
    private DbHelper dbHelper;

    /**
     * stakeholder_id is the primary key, so the table holds at most one row per stakeholder
     * whatever the user, form or creation time. The two status columns are NOT NULL, and
     * insertToTable always supplies them as ints.
     */
    private static final String CREATE_CONSENT_FORM_SECOND = "CREATE  TABLE IF NOT EXISTS consentFromSecond "
            + "( stakeholder_id VARCHAR PRIMARY KEY NOT NULL "
            + ",consent_explain VARCHAR "
            + ",consent_signed VARCHAR "
            + ",signature_image_path1 VARCHAR "
            + ",signature_image_path2 VARCHAR "
            + ",form_id VARCHAR "
            + ",reason VARCHAR "
            + ",role_id VARCHAR "
            + ",created_at VARCHAR "
            + ",consent_date VARCHAR "
            + ",data_collector_consent_form_status INTEGER NOT NULL "
            + ",supervisor_consent_form_status INTEGER NOT NULL "
            + ",user_id VARCHAR)";


    /**
     * Helper mode: dbHelper is set, so every method opens its own database and closes it when
     * done.
     */
    public SyncConsentSignatureTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Supplied-database mode: dbHelper stays null, so every method uses this database directly and
     * leaves it open.
     */
    public SyncConsentSignatureTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_CONSENT_FORM_SECOND);
    }

    public void deleteRecord(final String userId, final String roleId, final String stakeholdersId, final String formId, final String createdAt) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // All five values must match. The arguments follow the placeholder order: user, role,
        // stakeholder, created time, form.
        myDataBase.delete("consentFromSecond", "user_id=? AND role_id=? AND stakeholder_id=? AND created_at=? AND form_id=? ", new String[]{userId, roleId, stakeholdersId, createdAt, formId});
        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    public List<ConsentFormRequest> getConsentSecondData(final String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<ConsentFormRequest> list = new ArrayList<>();
        // Creating the table when it is missing lets the query run on a database without it and
        // return an empty list instead of failing.
        myDataBase.execSQL(CREATE_CONSENT_FORM_SECOND);
        Cursor cursor = myDataBase.query("consentFromSecond", null, "user_id=?  ", new String[]{userId}, null, null, null, null);
        // A null cursor or zero rows skips the loop and gives an empty list.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ConsentFormRequest request = new ConsentFormRequest();
                request.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                request.consent_explain = cursor.getString(cursor.getColumnIndex("consent_explain"));
                request.consent_signed = cursor.getString(cursor.getColumnIndex("consent_signed"));
                request.signature_taken1 = cursor.getString(cursor.getColumnIndex("signature_image_path1"));
                request.signature_taken2 = cursor.getString(cursor.getColumnIndex("signature_image_path2"));
                request.reason = cursor.getString(cursor.getColumnIndex("reason"));
                request.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                request.roleId = cursor.getString(cursor.getColumnIndex("role_id"));
                // role_id goes into roleId and created_at into createdId, so these field names
                // differ from their columns.
                request.createdId = cursor.getString(cursor.getColumnIndex("created_at"));
                request.consent_date = cursor.getString(cursor.getColumnIndex("consent_date"));
                request.data_collector_consent_form_status = cursor.getInt(cursor.getColumnIndex("data_collector_consent_form_status"));
                request.supervisor_consent_form_status = cursor.getInt(cursor.getColumnIndex("supervisor_consent_form_status"));

                list.add(request);

                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
        return list;
    }

    public void insertToTable(String userId, String stakeholderId, String formId, String consentExplained, String consentFilled, String signatureImage1, String signatureImage2,
              String reason, String roleId, String createdAt, int dataCollectorConsent, int supervisorConsent, String consentDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        myDataBase.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("stakeholder_id", stakeholderId);
        values.put("form_id", formId);
        values.put("consent_date", consentDate);
        values.put("consent_explain", consentExplained);
        values.put("consent_signed", consentFilled);
        values.put("signature_image_path1", signatureImage1);
        values.put("signature_image_path2", signatureImage2);
        values.put("reason", reason);
        values.put("created_at", createdAt);
        values.put("role_id", roleId);
        values.put("data_collector_consent_form_status", dataCollectorConsent);
        values.put("supervisor_consent_form_status", supervisorConsent);

        // Because stakeholder_id is the primary key, inserting a stakeholder that already has a
        // row deletes that row and stores this one, even when the user or form differs.
        myDataBase.insertWithOnConflict("consentFromSecond", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    public void updateStakeHolderId(String oldStakeHolderId, String newStakeHolderId, String userId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues values = new ContentValues();
        values.put("stakeholder_id", newStakeHolderId);
        // Only rows of the given user change. Since stakeholder_id is the primary key, the new id
        // must not already belong to another row.
        myDataBase.update("consentFromSecond", values, "user_id=? AND stakeholder_id=? ",
                new String[]{userId, oldStakeHolderId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
