/*
 * Keeps per-stakeholder tracking form rows in one SQLite table and maps each row to and from
 * TrackingStakeHolderModel. Each instance works in one of two modes, chosen by its constructor.
 * With a DbHelper, most methods open a fresh handle when they start and close it before they
 * return. With a caller-supplied SQLiteDatabase, every method uses that handle and only closeDb
 * closes it. Writes build ContentValues from a model or a status value, and reads filter on user,
 * subject, stakeholder and status columns, then copy every column of each matching row into a new
 * model.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.bralaza.model.TrackingStakeHolderModel;

/**
 * Each constructor sets only one of dbHelper or myDataBase, and every method checks dbHelper for
 * null to decide whether it opens and closes the handle itself.
 */
public class TrackingStakeHolderTable {



    /**
     * The create statement spells out this table name as a literal instead of using the constant,
     * so a rename has to change both.
     */
    public static final String TBL_TRACKING_STAKEHOLDER = "tracking_stakeholder";


    /**
     * This column is the AUTOINCREMENT primary key, so a later insert gets a larger value, and
     * getFormByIds sorts on it in descending order.
     */
    public static final String FIELD_TRACKING_ID = "_id";
    public static final String FIELD_TRACKING_STAKEHOLDER_ID = "stakeholder_id";
    public static final String FIELD_TRACKING_STAKEHOLDER_NID = "stakeholder_nid";
    public static final String FIELD_TRACKING_COLLECTOR_ID = "collector_id";
    public static final String FIELD_TRACKING_USER_ID = "user_id";
    public static final String FIELD_TRACKING_SUBJECT_ID = "subject_id";
    public static final String FIELD_TRACKING_PROJECT_ID = "project_id";
    public static final String FIELD_TRACKING_ACTIVITY_ID = "activity_id";
    public static final String FIELD_TRACKING_SCHEDULE_DATE = "schedule_date";
    /**
     * The column literal is spelled "submition_date", so queries must use this constant and not a
     * hand-typed name.
     */
    public static final String FIELD_TRACKING_SUBMISSION_DATE = "submition_date";
    public static final String FIELD_TRACKING_START_DATE = "start_date";
    public static final String FIELD_TRACKING_END_DATE = "end_date";
    public static final String FIELD_TRACKING_MISSED_STATUS = "missed_status";
    /**
     * The value in this column is read into and written from model.form_status.
     */
    public static final String FIELD_TRACKING_STAKEHOLDER_STATUS = "form_status";
    public static final String FIELD_TRACKING_INACTIVE_BASED_ON = "inactive_based_on";
    public static final String FIELD_TRACKING_CREATED_ON = "created_on";
    public static final String FIELD_TRACKING_UPDATED = "updated";
    public static final String FIELD_TRACKING_FORM_ID = "form_id";
    public static final String FIELD_TRACKING_FORM_NAME = "form_name";
    public static final String FIELD_TRACKING_FORM_KEY = "form_key";
    public static final String FIELD_TRACKING_TYPE = "form_type";
    /**
     * This is the only INTEGER column filled from a model, and insertToTable skips it when the
     * model's order is empty, which leaves the default of 0.
     */
    public static final String FIELD_TRACKING_ORDER = "form_order";
    public static final String FIELD_TRACKING_EDITABLE = "editable_status";
    public static final String FIELD_TRACKING_DESCRIPTION = "form_description";
    public static final String FIELD_TRACKING_ROLE_ID = "role_id";
    public static final String FIELD_TRACKING_ROLE_TYPE = "project_role_type";
    public static final String FIELD_TRACKING_FORM_QUE_TYPE = "form_question_type";
    /**
     * This column has INTEGER affinity, so SQLite stores a status that looks like an integer (for
     * example "1") as an integer and keeps any other text as text.
     */
    public static final String FIELD_TRACKING_STATUS = "tracking_form_status";





    /**
     * Columns declared VARCHAR get TEXT affinity in SQLite. Because stakeholder_id is NOT NULL, an
     * insert whose model has a null stakeholder_id fails. supervisor_consent_form_status has no
     * constant, and only updateConsentStatus writes it, using the same literal name.
     */
    private static final String CREATE_TABLE_TBL_TRACKING_STAKEHOLDER = "CREATE TABLE IF NOT EXISTS tracking_stakeholder" + " ( " +

            FIELD_TRACKING_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            FIELD_TRACKING_STAKEHOLDER_ID + " VARCHAR NOT NULL ," +
            FIELD_TRACKING_STAKEHOLDER_NID + " VARCHAR ," +
            FIELD_TRACKING_COLLECTOR_ID + " VARCHAR ," +
            FIELD_TRACKING_USER_ID + " VARCHAR ," +
            FIELD_TRACKING_SUBJECT_ID + " VARCHAR ," +
            FIELD_TRACKING_PROJECT_ID + " VARCHAR , " +
            FIELD_TRACKING_ACTIVITY_ID + " VARCHAR , " +
            FIELD_TRACKING_SCHEDULE_DATE + " VARCHAR , " +
            FIELD_TRACKING_SUBMISSION_DATE + " VARCHAR , " +
            FIELD_TRACKING_START_DATE + " VARCHAR , " +
            FIELD_TRACKING_END_DATE + " VARCHAR , " +
            FIELD_TRACKING_MISSED_STATUS + " VARCHAR , " +
            FIELD_TRACKING_STAKEHOLDER_STATUS + " VARCHAR , " +
            FIELD_TRACKING_INACTIVE_BASED_ON + " VARCHAR , " +
            FIELD_TRACKING_CREATED_ON + " VARCHAR , " +
            FIELD_TRACKING_UPDATED + " VARCHAR , " +
            FIELD_TRACKING_FORM_ID + " VARCHAR , " +
            FIELD_TRACKING_FORM_NAME + " VARCHAR , " +
            FIELD_TRACKING_FORM_KEY + " VARCHAR , " +
            FIELD_TRACKING_TYPE + " VARCHAR , " +
            FIELD_TRACKING_ORDER + " INTEGER DEFAULT 0 , " +
            FIELD_TRACKING_EDITABLE + " VARCHAR , " +
            FIELD_TRACKING_DESCRIPTION + " VARCHAR , " +
            FIELD_TRACKING_ROLE_ID + " VARCHAR , " +
            FIELD_TRACKING_ROLE_TYPE + " VARCHAR ," +
            FIELD_TRACKING_FORM_QUE_TYPE + " VARCHAR ," +
            "supervisor_consent_form_status INTEGER DEFAULT 0 ," +
            FIELD_TRACKING_STATUS + " INTEGER DEFAULT 0" +
            " )";

    /**
     * This is non-null only in helper mode, and in that mode each method opens and closes its own
     * handle.
     */
    private DbHelper dbHelper;
    /**
     * In helper mode this field is reassigned on every call and closed at the end, so between
     * calls it refers to a closed handle. In handle mode it stays fixed for the life of the
     * instance.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Helper mode leaves myDataBase null until a method opens it. deleteAllEntries,
     * getQCStakeHolders and updateConsentStatus never open it themselves, so they depend on the
     * other constructor.
     */
    public TrackingStakeHolderTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Handle mode: no method here closes this handle except closeDb, so the caller controls its
     * lifetime.
     */
    public TrackingStakeHolderTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }


    /**
     * This method is static, so it can run on any database before an instance exists. IF NOT
     * EXISTS turns a repeat call on a database that already has the table into a no-op.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_TBL_TRACKING_STAKEHOLDER);
    }

    /**
     * In helper mode the handle has already been closed at the end of each method, so this call
     * matters mainly for an instance built on a caller's database.
     */
    public void closeDb() {
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }


    /**
     * Deletes every row for one user and subject pair. Any exception from the delete is printed
     * and swallowed, so the caller gets no signal either way. Because the catch does not rethrow,
     * a helper-mode handle is still closed after a failure.
     */
    public void deleteAll(String userId, String subjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {
            myDataBase.delete(TBL_TRACKING_STAKEHOLDER, FIELD_TRACKING_USER_ID + "=? AND " + FIELD_TRACKING_SUBJECT_ID + "=?", new String[]{userId, subjectId});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * A null where clause matches every row, so this clears the whole table. It uses myDataBase
     * directly, so it needs an open handle from the SQLiteDatabase constructor.
     */
    public void deleteAllEntries() {
        myDataBase.beginTransactionNonExclusive();
        myDataBase.delete(TBL_TRACKING_STAKEHOLDER, null, null);
        // The delete is committed only because the transaction is marked successful before
        // endTransaction. Without this line, endTransaction would roll the delete back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
    }

    /**
     * Removes the rows for one form across all stakeholders and users, inside a transaction that
     * commits because it is marked successful before it ends.
     */
    public void deleteAllExisingEntries(String formId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        myDataBase.delete(TBL_TRACKING_STAKEHOLDER, FIELD_TRACKING_FORM_ID + "=? ", new String[]{formId});
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Same as the single-argument overload, but limited to one stakeholder's rows for the form.
     */
    public void deleteAllExisingEntries(String stakeholderId, String formId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        myDataBase.delete(TBL_TRACKING_STAKEHOLDER, FIELD_TRACKING_STAKEHOLDER_ID + "=? AND " + FIELD_TRACKING_FORM_ID + "=? ", new String[]{stakeholderId, formId});
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns true when at least one row matches the user, the stakeholder, today's date in
     * schedule_date, and form_id equal to the formName argument. Any exception leaves the result
     * false. The date test is exact string equality, so a schedule_date in any layout other than
     * two-digit day, two-digit month and four-digit year joined by hyphens never matches.
     */
    public boolean getAllReady(String userId, String stakeholderId, String formName) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        boolean hasValue = false;

        // Calendar.getInstance uses the device's default time zone, so "today" is the local
        // calendar day. The English locale keeps the digits ASCII.
        Date date = new Date(System.currentTimeMillis());
        // Setup a calendar instance
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTime(date);
        // Today's date in the format used by schedule_date
        String currentDate = DateFormat.format("dd-MM-yyyy", cal).toString();
        try {
            cursor = myDataBase.query(TBL_TRACKING_STAKEHOLDER, null,
                    FIELD_TRACKING_USER_ID + "=? AND " + FIELD_TRACKING_STAKEHOLDER_ID + " =? AND " +
                            FIELD_TRACKING_SCHEDULE_DATE + " =? AND " + FIELD_TRACKING_FORM_ID + " =? ",
                    new String[]{userId, stakeholderId, currentDate, formName}, null, null, null, null);

            // A query that finds nothing returns a cursor with count 0, which leaves hasValue
            // false.
            if (cursor != null && cursor.getCount() > 0) {
                hasValue = true;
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

        return hasValue;
    }

    /**
     * Selects rows matching user, subject, a tracking status of "active" and the stakeholder.
     * Grouping by form_id collapses the rows that share a form into one row. The groups are then
     * sorted by _id descending and then form_order ascending. The projId and actId parameters are
     * not part of the selection.
     */
    public List<TrackingStakeHolderModel> getFormByIds(String userId, String projId, String actId, String subjectId,
                                                 String stakeholderId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        List<TrackingStakeHolderModel> list = new ArrayList<TrackingStakeHolderModel>();

        // The selection arguments bind in order to the placeholders: user, subject, status,
        // stakeholder.
        Cursor cursor = myDataBase.query(TrackingStakeHolderTable.TBL_TRACKING_STAKEHOLDER, null,
                FIELD_TRACKING_USER_ID + "=? AND " + FIELD_TRACKING_SUBJECT_ID + "=? AND " + FIELD_TRACKING_STATUS + "=? AND " + FIELD_TRACKING_STAKEHOLDER_ID + "=? ",
                new String[]{userId, subjectId, "active", stakeholderId},
                FIELD_TRACKING_FORM_ID
                , null, FIELD_TRACKING_ID + " DESC, " + FIELD_TRACKING_ORDER + " ASC", null);

        // moveToFirst returns false on an empty result, so the method returns an empty list and
        // does not enter the loop.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                TrackingStakeHolderModel model = new TrackingStakeHolderModel();
                // A null column list returns every column, so each getColumnIndex lookup here
                // finds its column.
                model.stakeholder_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STAKEHOLDER_ID));
                model.stakeholder_nid = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STAKEHOLDER_NID));
                model.collector_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_COLLECTOR_ID));
                model.form_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_ID));
                model.subject = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_SUBJECT_ID));
                model.schedule_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_SCHEDULE_DATE));
                model.submission_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_SUBMISSION_DATE));
                model.start_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_START_DATE));
                model.end_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_END_DATE));
                model.missed_status = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_MISSED_STATUS));
                model.form_status = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STAKEHOLDER_STATUS));
                model.inactive_based_on = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_INACTIVE_BASED_ON));
                model.created_on = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_CREATED_ON));
                model.project_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_PROJECT_ID));
                model.form_name = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_NAME));
                model.form_key = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_KEY));
                model.form_description = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_DESCRIPTION));
                model.form_type = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_TYPE));
                // form_order is stored as INTEGER, and getString turns it into text, so a stored 3
                // comes back as "3".
                model.form_order = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ORDER));
                model.role = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ROLE_ID));
                model.project_role_type = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ROLE_TYPE));

                model.editableStatus = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_EDITABLE));
                model.activity = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ACTIVITY_ID));
                model.status = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STATUS));
                model.form_question_type = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_QUE_TYPE));
                model.updated_on = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_UPDATED));
                // The cursor advances before the model is added. That is harmless because every
                // field has already been copied.
                cursor.moveToNext();
                list.add(model);
            }
        }
        cursor.close();
        if (dbHelper != null) {
            myDataBase.close();
        }
        return list;
    }

    /**
     * Uses myDataBase as it is, without opening or closing it, so it works only on an instance
     * built with an open SQLiteDatabase. It matches six columns exactly. The models it builds do
     * not get form_order or editableStatus.
     */
    public List<TrackingStakeHolderModel> getQCStakeHolders(String userId, String projId, String actId, String subjectId,
            String roleId,String status) {
        List<TrackingStakeHolderModel> list = new ArrayList<TrackingStakeHolderModel>();

        // The argument array binds in order to user, project, activity, role, subject and status,
        // which matches the order of the placeholders.
        Cursor cursor = myDataBase.query(TrackingStakeHolderTable.TBL_TRACKING_STAKEHOLDER, null,
                FIELD_TRACKING_USER_ID + "=? AND " + FIELD_TRACKING_PROJECT_ID + "=? AND " + FIELD_TRACKING_ACTIVITY_ID + "=? AND " + FIELD_TRACKING_ROLE_ID + "=? AND " + FIELD_TRACKING_SUBJECT_ID + "=? AND " + FIELD_TRACKING_STATUS + "=? ", new String[]{userId, projId, actId,
                        roleId, subjectId,status},
                null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                TrackingStakeHolderModel model = new TrackingStakeHolderModel();
                model.stakeholder_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STAKEHOLDER_ID));
                model.stakeholder_nid = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STAKEHOLDER_NID));
                model.collector_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_COLLECTOR_ID));
                model.form_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_ID));
                model.subject = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_SUBJECT_ID));
                model.schedule_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_SCHEDULE_DATE));
                model.submission_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_SUBMISSION_DATE));
                model.start_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_START_DATE));
                model.end_date = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_END_DATE));
                model.missed_status = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_MISSED_STATUS));
                model.form_status = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STAKEHOLDER_STATUS));
                model.inactive_based_on = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_INACTIVE_BASED_ON));
                model.created_on = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_CREATED_ON));
                model.project_id = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_PROJECT_ID));
                model.form_name = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_NAME));
                model.form_key = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_KEY));
                model.form_description = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_DESCRIPTION));
                model.form_type = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_TYPE));
                model.role = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ROLE_ID));
                model.project_role_type = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ROLE_TYPE));

                model.activity = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_ACTIVITY_ID));
                model.status = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_STATUS));
                model.form_question_type = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_FORM_QUE_TYPE));
                model.updated_on = cursor.getString(cursor.getColumnIndex(FIELD_TRACKING_UPDATED));
                list.add(model);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * Project, activity, subject and role are taken from the model, and of the id parameters only
     * userId is written. No _id is supplied, so AUTOINCREMENT gives every call a new row and
     * CONFLICT_REPLACE never finds an existing key to replace. Repeated calls with the same model
     * therefore add separate rows, and removing old rows is left to the delete methods.
     */
    public void insertToTable(TrackingStakeHolderModel model, final String userId, final String projId, final String actId, final String subId, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        ContentValues value = new ContentValues();
        value.put(FIELD_TRACKING_USER_ID, userId);
        value.put(FIELD_TRACKING_STAKEHOLDER_ID, model.stakeholder_id);
        value.put(FIELD_TRACKING_STAKEHOLDER_NID, model.stakeholder_nid);
        value.put(FIELD_TRACKING_PROJECT_ID, model.project_id);
        value.put(FIELD_TRACKING_ACTIVITY_ID, model.activity);
        value.put(FIELD_TRACKING_SUBJECT_ID, model.subject);
        value.put(FIELD_TRACKING_ROLE_ID, model.role);
        value.put(FIELD_TRACKING_COLLECTOR_ID, model.collector_id);
        value.put(FIELD_TRACKING_SCHEDULE_DATE, model.schedule_date);
        value.put(FIELD_TRACKING_SUBMISSION_DATE, model.submission_date);
        value.put(FIELD_TRACKING_START_DATE, model.start_date);
        value.put(FIELD_TRACKING_END_DATE, model.end_date);
        value.put(FIELD_TRACKING_MISSED_STATUS, model.missed_status);
        value.put(FIELD_TRACKING_STAKEHOLDER_STATUS, model.form_status);
        value.put(FIELD_TRACKING_INACTIVE_BASED_ON, model.inactive_based_on);
        value.put(FIELD_TRACKING_CREATED_ON, model.created_on);
        value.put(FIELD_TRACKING_UPDATED, model.updated_on);
        value.put(FIELD_TRACKING_EDITABLE, model.editableStatus);
        value.put(FIELD_TRACKING_FORM_ID, model.form_id);
        value.put(FIELD_TRACKING_FORM_NAME, model.form_name);
        value.put(FIELD_TRACKING_FORM_KEY, model.form_key);
        value.put(FIELD_TRACKING_TYPE, model.form_type);

        // A non-empty order must be a decimal integer string for parseInt. For example, "4" is
        // stored as 4, while null or "" leaves the column out so it takes the default of 0.
        if (model.form_order != null && !model.form_order.equalsIgnoreCase("")) {
            value.put(FIELD_TRACKING_ORDER, Integer.parseInt(model.form_order));
        }

        value.put(FIELD_TRACKING_DESCRIPTION, model.form_description);
        value.put(FIELD_TRACKING_ROLE_TYPE, model.project_role_type);
        value.put(FIELD_TRACKING_FORM_QUE_TYPE, model.form_question_type);
        value.put(FIELD_TRACKING_STATUS, model.status);

        myDataBase.insertWithOnConflict(TBL_TRACKING_STAKEHOLDER, null, value, SQLiteDatabase.CONFLICT_REPLACE);

        // Marking the transaction successful before ending it is what makes the insert persist,
        // because endTransaction rolls back a transaction that was not marked successful.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Sets supervisor_consent_form_status on every row matching user, role and stakeholder,
     * possibly several rows across forms. It uses myDataBase without opening or closing it, so it
     * needs handle mode.
     */
    public void updateConsentStatus(int consentStatus, String userId, String stakeholderId, String roleId) {
        ContentValues value = new ContentValues();
        value.put("supervisor_consent_form_status", consentStatus);
        // The arguments bind in order to user, role and stakeholder, which matches the order of
        // the placeholders.
        myDataBase.update(TBL_TRACKING_STAKEHOLDER, value, FIELD_TRACKING_USER_ID + "=? AND " + FIELD_TRACKING_ROLE_ID + "=? AND " + FIELD_TRACKING_STAKEHOLDER_ID + "=? ", new String[]{userId, roleId, stakeholderId});

    }

    /**
     * Writes the new tracking status to the rows that match six columns. If none match, the update
     * changes zero rows and nothing else happens. formName does not take part in the match.
     */
    public void updateStatus(final String userId, final String projectId, final String actId, final String subjectId,
                             final String stakeholerId, String status, final String formName, final String formId) {


        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValue = new ContentValues();

        contentValue.put(FIELD_TRACKING_STATUS, status);

        // The argument array lists formId before stakeholerId because the where clause names
        // form_id before stakeholder_id, so both lists must change together.
        myDataBase.update(TBL_TRACKING_STAKEHOLDER, contentValue, FIELD_TRACKING_USER_ID + " =? AND " + FIELD_TRACKING_PROJECT_ID + " =? AND " +
                        FIELD_TRACKING_ACTIVITY_ID + " =? AND " + FIELD_TRACKING_SUBJECT_ID + " =? AND " + FIELD_TRACKING_FORM_ID + " =? AND " +
                        FIELD_TRACKING_STAKEHOLDER_ID + " =? ",

                new String[]{userId, projectId, actId, subjectId, formId, stakeholerId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Like the overload above, but it also requires stakeholder_nid to match. A row whose
     * stakeholder_nid is NULL never satisfies "=?", so such rows are left unchanged.
     */
    public void updateStatus(final String userId, final String projectId, final String actId, final String subjectId,
                             final String stakeholerId, String status, final String formName, final String formId,
                             final String stakeholder_nid) {


        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues contentValue = new ContentValues();

        contentValue.put(FIELD_TRACKING_STATUS, status);

        // The binding order is user, project, activity, subject, form, nid, stakeholder, following
        // the order of the placeholders in the clause.
        myDataBase.update(TBL_TRACKING_STAKEHOLDER, contentValue, FIELD_TRACKING_USER_ID + " =? AND " + FIELD_TRACKING_PROJECT_ID + " =? AND " +
                        FIELD_TRACKING_ACTIVITY_ID + " =? AND " + FIELD_TRACKING_SUBJECT_ID + " =? AND " + FIELD_TRACKING_FORM_ID + " =? AND " + FIELD_TRACKING_STAKEHOLDER_NID + " =? AND " +
                        FIELD_TRACKING_STAKEHOLDER_ID + " =? ",

                new String[]{userId, projectId, actId, subjectId, formId, stakeholder_nid, stakeholerId});

        if (dbHelper != null) {
            myDataBase.close();
        }
    }
}
