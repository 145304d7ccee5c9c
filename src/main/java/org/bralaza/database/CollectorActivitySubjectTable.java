/*
 * Keeps per-user study-subject rows in the SQLite table collectorProjectsActivitySubject and maps
 * them to and from ActivitySubjectListModel and two other subject types. The insert methods upsert
 * rows with CONFLICT_REPLACE on a six-column key and stamp type_sv: "9" from insertToTable, "10"
 * from insertToTableSingle and insertToTableSingleTrack. The list readers filter on key columns
 * and copy each matching row into a new model. The update and lookup methods work on user_id and
 * study_subject_id alone. Every method opens the database at entry and closes it before returning
 * when the instance was built from a Context; when built from a SQLiteDatabase it only uses that
 * handle.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.model.ProjectSvData;
import org.bralaza.model.TrackingProjData;
import org.bralaza.serviceModel.ActivitySubjectListModel;

public class CollectorActivitySubjectTable {

    /**
     * Handle used by every query and write. With the Context constructor it stays null until a
     * method assigns it, and each call reassigns it, so concurrent calls on one instance share and
     * overwrite this field.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Non-null only when built from a Context. Each method checks it to decide whether to fetch a
     * database at entry and close it at the end, so a caller-supplied handle is never closed here.
     */
    private DbHelper dbHelper;


    /**
     * Every column is VARCHAR, so counts such as cluster_count and the timestamps are stored and
     * compared as text. The primary key spans user_id, study_subject_id, type, project_id,
     * activity_id and role_id. That key is what CONFLICT_REPLACE matches in the insert methods.
     * project_role_id and type_sv lie outside it, so two rows differing only there count as the
     * same row. In SQLite a NULL in a non-integer key column never equals another NULL, so rows
     * with a null key value never conflict and are never replaced.
     */
    private static final String CREATE_TABLE_ACTIVITY_SUBJECT = "CREATE TABLE IF NOT EXISTS " +
            "collectorProjectsActivitySubject" +
            " ( " +

            "study_subject_id" + " VARCHAR " +
            "," +
            "activity_id" + " VARCHAR " +
            "," +
            "user_id" + " VARCHAR " +
            "," +
            "study_subject_name" + " VARCHAR " +
            "," +
            "potential_status" + " VARCHAR " +
            "," +
            "created_at" + " VARCHAR " +
            "," +
            "tracking_status" + " VARCHAR " +
            "," +
            "updated_at" + " VARCHAR " +
            "," +
            "role_id" + " VARCHAR " +
            "," +
            "detail_screening_action" + " VARCHAR " +
            "," +
            "project_role_id" + " VARCHAR " +
            "," +
            "followup_form_sequence" + " VARCHAR " +
            "," +
            "last_case_id" + " VARCHAR " +
            "," +
            "type" + " VARCHAR " +
            "," +
            "type_sv" + " VARCHAR " +
            "," +
            "screening_status" + " VARCHAR " +
            "," +
            "area_status" + " VARCHAR " +
            "," +
            "area_filter" + " VARCHAR " +
            "," +
            "consent_status" + " VARCHAR " +
            "," +

            "transfer_status" + " VARCHAR " +
            "," +

            "household_status" + " VARCHAR " +
            "," +

            "refusal_status" + " VARCHAR " +
            "," +

            "tracking_form_status" + " VARCHAR " +
            "," +

            "cluster_count" + " VARCHAR " +
            "," +

            "project_id" + " VARCHAR, " +

            "PRIMARY KEY ( " +
            "user_id" + " , " +
            "study_subject_id" + " , " +
            "type" + " , " +
            "project_id" + " , " +
            "activity_id" + " , " +
            "role_id" + ")" + ")";


    /**
     * Only stores the shared helper. No database is opened until a method runs.
     */
    public CollectorActivitySubjectTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * The caller owns this handle: no method here opens, reopens or closes it.
     */
    public CollectorActivitySubjectTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;

    }

    /**
     * IF NOT EXISTS makes the statement a no-op on a database that already has the table, so
     * column changes in the string do not reach an existing table.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_ACTIVITY_SUBJECT);
    }


    // Reads the supervisor (type_sv 10) subjects of an activity
    public List<ActivitySubjectListModel> getActivitySubjectFollowSVList(String user_id,
                                                                         String activity_id,
                                                                         String project_id,
                                                                         String role_id,
                                                                         String project_role_id,
                                                                         String type
    ) {
        // Always returned non-null, so an empty list is the result both for no match and for a
        // caught failure.
        final List<ActivitySubjectListModel> subjectList = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {


            StringBuilder builder = new StringBuilder();
            // Six placeholders, bound in the order of the array below. The literal "10" binds
            // type_sv, so among this file's writers only rows from insertToTableSingle or
            // insertToTableSingleTrack match. Rows from insertToTable carry "9" and are left out.
            builder.append("user_id").append("=").append("?")
                    .append(" AND ")
                    .append("project_id").append("=").append("?")
                    .append(" AND ")
                    .append("role_id").append("=").append("?")
                    .append(" AND ")
                    .append("type").append("=").append("?")
                    .append(" AND ")
                    .append("type_sv").append("=").append("?")
                    .append(" AND ")

                    .append("activity_id").append("=").append("?").append(" ");

            // A null columns argument selects every column, so each getColumnIndex below finds its
            // column.
            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{user_id,
                            project_id,
                            role_id,
                            type,
                            "10",
                            activity_id

                    },
                    null, null, null, null);


            // On an empty result moveToFirst is false and nothing is added. Otherwise the loop
            // runs from the first row until moveToNext steps past the last.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ActivitySubjectListModel listModel = new ActivitySubjectListModel();
                    listModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    listModel.activity = cursor.getString(cursor.getColumnIndex("activity_id"));
                    listModel.study_subject_id = cursor.getString(cursor.getColumnIndex("study_subject_id"));
                    listModel.study_subject_name = cursor.getString(cursor.getColumnIndex("study_subject_name"));
                    listModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    listModel.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                    // status is filled from tracking_form_status. Every insert method in this
                    // class writes that column as "", and neither update method touches it, so it
                    // reads "" unless another writer changes it.
                    listModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    listModel.screening_status = cursor.getString(cursor.getColumnIndex("screening_status"));
                    listModel.consent_status = cursor.getString(cursor.getColumnIndex("consent_status"));
                    listModel.area_status = cursor.getString(cursor.getColumnIndex("area_status"));

                    listModel.area_filter = cursor.getString(cursor.getColumnIndex("area_filter"));
                    // Column and field names differ here: transfer_status goes to out,
                    // household_status to house_hold_lock_status, refusal_status to
                    // refusel_status, and below tracking_status goes to tracking. Each insert
                    // method maps them back the same way.
                    listModel.out = cursor.getString(cursor.getColumnIndex("transfer_status"));
                    listModel.house_hold_lock_status = cursor.getString(cursor.getColumnIndex("household_status"));

                    listModel.refusel_status = cursor.getString(cursor.getColumnIndex("refusal_status"));
                    listModel.cluster_count = cursor.getString(cursor.getColumnIndex("cluster_count"));
                    listModel.followup_form_sequence = cursor.getString(cursor.getColumnIndex("followup_form_sequence"));
                    listModel.last_case_id = cursor.getString(cursor.getColumnIndex("last_case_id"));

                    listModel.tracking = cursor.getString(cursor.getColumnIndex("tracking_status"));
                    listModel.potential_status = cursor.getString(cursor.getColumnIndex("potential_status"));

                    subjectList.add(listModel);

                    // Advancing here is what ends the loop: isAfterLast turns true only after
                    // stepping past the last row.
                    cursor.moveToNext();
                }

            }


        } catch (Exception e) {
            // A failure is printed and swallowed. Android rejects a null entry in the bind array,
            // so a null argument ends up here with an empty list. A failure during the row loop
            // returns the rows copied so far.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes only a database this call obtained from the helper, leaving a caller-supplied
            // handle open.
            if (dbHelper != null) {
                myDataBase.close();
            }

        }
        return subjectList;
    }


    /**
     * The widest reader: it matches every project, activity, type and type_sv for the user and
     * role, so it returns rows from all the insert methods.
     */
    public List<ActivitySubjectListModel> getActivitySubjectList(String user_id,
                                                                 String role_id
    ) {
        final List<ActivitySubjectListModel> subjectList = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {


            StringBuilder builder = new StringBuilder();
            // Two placeholders bound from the array below in order. For example, user "u1" and
            // role "r2" match all of that user's rows with role_id "r2".
            builder.append("user_id").append("=").append("?")
                    .append(" AND ")
                    .append("role_id").append("=").append("?").append(" ");


            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{user_id,
                            role_id

                    },
                    null, null, null, null);


            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ActivitySubjectListModel listModel = new ActivitySubjectListModel();
                    listModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    listModel.activity = cursor.getString(cursor.getColumnIndex("activity_id"));
                    listModel.study_subject_id = cursor.getString(cursor.getColumnIndex("study_subject_id"));
                    listModel.study_subject_name = cursor.getString(cursor.getColumnIndex("study_subject_name"));
                    listModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    listModel.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                    listModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    listModel.screening_status = cursor.getString(cursor.getColumnIndex("screening_status"));
                    listModel.consent_status = cursor.getString(cursor.getColumnIndex("consent_status"));
                    listModel.area_status = cursor.getString(cursor.getColumnIndex("area_status"));

                    listModel.area_filter = cursor.getString(cursor.getColumnIndex("area_filter"));
                    listModel.out = cursor.getString(cursor.getColumnIndex("transfer_status"));
                    listModel.house_hold_lock_status = cursor.getString(cursor.getColumnIndex("household_status"));

                    listModel.refusel_status = cursor.getString(cursor.getColumnIndex("refusal_status"));
                    listModel.cluster_count = cursor.getString(cursor.getColumnIndex("cluster_count"));
                    listModel.followup_form_sequence = cursor.getString(cursor.getColumnIndex("followup_form_sequence"));
                    // Of the list readers, only this overload copies project_role_id into the
                    // model.
                    listModel.project_role_id = cursor.getString(cursor.getColumnIndex("project_role_id"));
                    listModel.last_case_id = cursor.getString(cursor.getColumnIndex("last_case_id"));
                    listModel.tracking = cursor.getString(cursor.getColumnIndex("tracking_status"));
                    listModel.potential_status = cursor.getString(cursor.getColumnIndex("potential_status"));

                    subjectList.add(listModel);

                    cursor.moveToNext();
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
        return subjectList;
    }

    /**
     * Unlike the type_sv reader, this one binds project_role_id and ignores type_sv. A row is
     * returned only if all six values match, including project_role_id, which is not part of the
     * primary key.
     */
    public List<ActivitySubjectListModel> getActivitySubjectList(String user_id,
                                                                 String activity_id,
                                                                 String project_id,
                                                                 String role_id,
                                                                 String project_role_id,
                                                                 String type


    ) {
        final List<ActivitySubjectListModel> subjectList = new ArrayList<>();
        Cursor cursor = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {


            StringBuilder builder = new StringBuilder();
            // The six conditions bind in the order user, project, role, project_role_id, type,
            // activity, matching the array below.
            builder.append("user_id").append("=").append("?")
                    .append(" AND ")
                    .append("project_id").append("=").append("?")
                    .append(" AND ")
                    .append("role_id").append("=").append("?")
                    .append(" AND ")
                    .append("project_role_id").append("=").append("?")
                    .append(" AND ")

                    .append("type").append("=").append("?")
                    .append(" AND ")

                    .append("activity_id").append("=").append("?").append(" ");

            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{user_id,
                            project_id,
                            role_id,
                            project_role_id,
                            type,
                            activity_id

                    },
                    null, null, null, null);


            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ActivitySubjectListModel listModel = new ActivitySubjectListModel();
                    listModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    listModel.activity = cursor.getString(cursor.getColumnIndex("activity_id"));
                    listModel.study_subject_id = cursor.getString(cursor.getColumnIndex("study_subject_id"));
                    listModel.study_subject_name = cursor.getString(cursor.getColumnIndex("study_subject_name"));
                    listModel.created_at = cursor.getString(cursor.getColumnIndex("created_at"));
                    listModel.updated_at = cursor.getString(cursor.getColumnIndex("updated_at"));
                    listModel.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    listModel.screening_status = cursor.getString(cursor.getColumnIndex("screening_status"));
                    listModel.consent_status = cursor.getString(cursor.getColumnIndex("consent_status"));
                    listModel.area_status = cursor.getString(cursor.getColumnIndex("area_status"));

                    listModel.area_filter = cursor.getString(cursor.getColumnIndex("area_filter"));
                    listModel.out = cursor.getString(cursor.getColumnIndex("transfer_status"));
                    listModel.house_hold_lock_status = cursor.getString(cursor.getColumnIndex("household_status"));

                    listModel.refusel_status = cursor.getString(cursor.getColumnIndex("refusal_status"));
                    listModel.cluster_count = cursor.getString(cursor.getColumnIndex("cluster_count"));
                    listModel.followup_form_sequence = cursor.getString(cursor.getColumnIndex("followup_form_sequence"));
                    // Of the list readers, only this one copies detail_screening_action. The
                    // single and track inserts do not write that column, so for their rows the
                    // value read here is null.
                    listModel.detail_screening_action = cursor.getString(cursor.getColumnIndex("detail_screening_action"));
                    listModel.last_case_id = cursor.getString(cursor.getColumnIndex("last_case_id"));
                    listModel.potential_status = cursor.getString(cursor.getColumnIndex("potential_status"));
                    listModel.tracking = cursor.getString(cursor.getColumnIndex("tracking_status"));

                    subjectList.add(listModel);

                    cursor.moveToNext();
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
        return subjectList;
    }

    /**
     * Returns "" when no row matches. When the row exists but its last_case_id is NULL, getString
     * returns null. A user and subject can appear in several rows, one per project, activity, role
     * and type. Without ORDER BY, the first row SQLite yields decides the result.
     */
    public String getLastCaseId(String user_id, String study_subject_id

    ) {
        String last_case_id = "";
        Cursor cursor = null;
        if (dbHelper != null) {
            // A writable handle is opened though the method only reads. It is closed in the
            // finally block below like the readable ones.
            myDataBase = dbHelper.getWritableDatabase();
        }
        try {


            StringBuilder builder = new StringBuilder();
            builder.append("user_id").append("=").append("?")
                    .append(" AND ")
                    .append("study_subject_id").append("=").append("?");

            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{user_id,
                            study_subject_id

                    },
                    null, null, null, null);


            // getCount and moveToFirst both guard the read, so an empty result leaves the initial
            // "" in place.
            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    last_case_id = cursor.getString(cursor.getColumnIndex("last_case_id"));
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
        return last_case_id;
    }


    /*
     * Subjects of the activity other than the given one
     * */
    public List<ActivitySubjectListModel> getSubjectList(String userId,
                                                         String roleId,
                                                         String projectId,
                                                         String activityId,
                                                         String studySubjectId

    ) {
        // Fetched before the list and cursor exist, unlike the other readers. The finally block
        // still closes it.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        List<ActivitySubjectListModel> subjectList = new ArrayList<>();
        Cursor cursor = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("user_id").append("=").append("?")
                    .append(" AND ")

                    .append("role_id").append("=").append("?")
                    .append(" AND ")
                    .append("project_id").append("=").append("?")
                    .append(" AND ")
                    .append("activity_id").append("=").append("?")
                    .append(" AND ")
                    .append("study_subject_id !=").append("?").append(" ");

            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{userId,
                            roleId,
                            projectId,
                            activityId,
                            studySubjectId

                    },
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        ActivitySubjectListModel listModel = new ActivitySubjectListModel();
                        // Only project, activity, subject id and name are copied. The model's
                        // other fields are not set by this method.
                        listModel.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                        listModel.activity = cursor.getString(cursor.getColumnIndex("activity_id"));
                        listModel.study_subject_id = cursor.getString(cursor.getColumnIndex("study_subject_id"));
                        listModel.study_subject_name = cursor.getString(cursor.getColumnIndex("study_subject_name"));


                        subjectList.add(listModel);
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
        return subjectList;
    }


    /**
     * Writes the whole list in one transaction. For example, with three models where the second
     * insert throws, setTransactionSuccessful is never reached, endTransaction rolls back, and
     * none of the three are stored. An empty list commits an empty transaction.
     */
    public void insertToTable(List<ActivitySubjectListModel> subjectList, String userId,
                              String projectName,
                              String role_id,
                              String project_role_id,
                              String type
    ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // beginTransactionNonExclusive opens an immediate transaction, so other writers wait until
        // endTransaction while readers in WAL mode can proceed.
        myDataBase.beginTransactionNonExclusive();
        try {


            for (ActivitySubjectListModel data : subjectList) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("user_id", userId);
                initialValues.put("study_subject_id", data.study_subject_id);
                initialValues.put("study_subject_name", data.study_subject_name);
                // The projectName argument, not a field of the model, fills project_id. The
                // readers match project_id against it.
                initialValues.put("project_id", projectName);
                initialValues.put("activity_id", data.activity);
                initialValues.put("screening_status", data.screening_status);
                initialValues.put("consent_status", data.consent_status);
                initialValues.put("cluster_count", data.cluster_count);
                initialValues.put("area_status", data.area_status);

                initialValues.put("transfer_status", data.out);
                initialValues.put("area_filter", data.area_filter);
                initialValues.put("household_status", data.house_hold_lock_status);

                initialValues.put("refusal_status", data.refusel_status);
                initialValues.put("followup_form_sequence", data.followup_form_sequence);
                initialValues.put("detail_screening_action", data.detail_screening_action);
                initialValues.put("last_case_id", data.last_case_id);
                initialValues.put("tracking_status", data.tracking);

                initialValues.put("potential_status", data.potential_status);
                // type_sv "9" keeps these rows out of getActivitySubjectFollowSVList, which asks
                // for "10".
                initialValues.put("type_sv", "9");
                // The timestamps and tracking_form_status are reset to "" on every write. A
                // replaced row therefore loses whatever those columns held before.
                initialValues.put("created_at", "");
                initialValues.put("updated_at", "");
                initialValues.put("tracking_form_status", "");


                initialValues.put("role_id", role_id);
                initialValues.put("project_role_id", project_role_id);
                initialValues.put("type", type);

                // REPLACE deletes any row with the same six key values and inserts this one. All
                // 25 columns are set here, so nothing of the old row survives, not even a
                // last_case_id written by updateLastCaseId: it is overwritten by
                // data.last_case_id.
                myDataBase.insertWithOnConflict("collectorProjectsActivitySubject", null,
                        initialValues, SQLiteDatabase.CONFLICT_REPLACE);

            }
            // Reached only if every insert in the loop succeeded. Only then does endTransaction
            // commit.
            myDataBase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a caught exception, so the transaction is always ended. The close
            // happens only for a helper-opened database.
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

    }


    /**
     * Same column mapping and type_sv "9" as the list overload, applied to one model in its own
     * transaction.
     */
    public void insertToTable(ActivitySubjectListModel data, String userId,
                              String projectName,
                              String role_id,
                              String project_role_id,
                              String type
    ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        try {


            ContentValues initialValues = new ContentValues();
            initialValues.put("user_id", userId);
            initialValues.put("study_subject_id", data.study_subject_id);
            initialValues.put("study_subject_name", data.study_subject_name);
            initialValues.put("project_id", projectName);
            initialValues.put("activity_id", data.activity);
            initialValues.put("screening_status", data.screening_status);
            initialValues.put("consent_status", data.consent_status);
            initialValues.put("cluster_count", data.cluster_count);
            initialValues.put("area_status", data.area_status);

            initialValues.put("transfer_status", data.out);
            initialValues.put("area_filter", data.area_filter);
            initialValues.put("household_status", data.house_hold_lock_status);

            initialValues.put("refusal_status", data.refusel_status);
            initialValues.put("followup_form_sequence", data.followup_form_sequence);
            initialValues.put("detail_screening_action", data.detail_screening_action);
            initialValues.put("last_case_id", data.last_case_id);
            initialValues.put("tracking_status", data.tracking);

            initialValues.put("potential_status", data.potential_status);

            initialValues.put("type_sv", "9");
            initialValues.put("created_at", "");
            initialValues.put("updated_at", "");
            initialValues.put("tracking_form_status", "");

            initialValues.put("role_id", role_id);
            initialValues.put("project_role_id", project_role_id);
            initialValues.put("type", type);

            myDataBase.insertWithOnConflict("collectorProjectsActivitySubject", null,
                    initialValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDataBase.setTransactionSuccessful();
            myDataBase.endTransaction();
            if (dbHelper != null) {
                myDataBase.close();
            }

        }

    }


    /**
     * Unlike insertToTable, project_id, activity_id and project_role_id come from the
     * ProjectSvData object, and type is fixed to "QC". The type_sv reader therefore finds these
     * rows only when asked for type "QC".
     */
    public void insertToTableSingle(ProjectSvData data, String userId, String role_id
    ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // There is no try block. An exception from the insert propagates to the caller, and the
        // commit and close lines below are then not reached.
        myDataBase.beginTransactionNonExclusive();


        ContentValues initialValues = new ContentValues();
        initialValues.put("user_id", userId);
        initialValues.put("study_subject_id", data.subject_id);
        initialValues.put("study_subject_name", data.study_subject_name);
        initialValues.put("project_id", data.project_id);
        initialValues.put("activity_id", data.activity_id);
        initialValues.put("role_id", role_id);
        initialValues.put("screening_status", data.screening_status);
        initialValues.put("consent_status", data.consent_status);
        initialValues.put("cluster_count", data.cluster_count);
        initialValues.put("area_status", data.area_status);

        initialValues.put("transfer_status", data.out);
        initialValues.put("area_filter", data.area_filter);
        initialValues.put("household_status", data.house_hold_lock_status);

        initialValues.put("refusal_status", data.refusel_status);
        initialValues.put("followup_form_sequence", data.followup_form_sequence);
        initialValues.put("last_case_id", data.last_case_id);
        initialValues.put("tracking_status", data.tracking);
        initialValues.put("potential_status", data.potential_status);

        // type_sv "10" makes the row visible to getActivitySubjectFollowSVList.
        initialValues.put("type_sv", "10");
        initialValues.put("created_at", "");
        initialValues.put("updated_at", "");
        initialValues.put("tracking_form_status", "");


        initialValues.put("role_id", role_id);
        initialValues.put("project_role_id", data.project_role_id);
        initialValues.put("type", "QC");

        // detail_screening_action is not in the values. Replacing an existing row with the same
        // key therefore leaves that column NULL afterwards, even if insertToTable had filled it.
        myDataBase.insertWithOnConflict("collectorProjectsActivitySubject", null,
                initialValues, SQLiteDatabase.CONFLICT_REPLACE);

        // Marked successful right after the insert, so endTransaction commits the single row.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Same shape as insertToTableSingle but fed from TrackingProjData.SubjectData. Here type and
     * project_role_id come from the arguments instead of being fixed or read from the data.
     */
    public void insertToTableSingleTrack(TrackingProjData.SubjectData data, String userId, String role_id,
                                         String type,
                                         String project_role_id
    ) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // As in insertToTableSingle, there is no try block, so a failing insert throws to the
        // caller before the commit.
        myDataBase.beginTransactionNonExclusive();


        ContentValues initialValues = new ContentValues();
        initialValues.put("user_id", userId);
        initialValues.put("study_subject_id", data.study_subject_id);
        initialValues.put("study_subject_name", data.study_subject_name);
        initialValues.put("project_id", data.project_id);
        initialValues.put("activity_id", data.activity_id);
        initialValues.put("role_id", role_id);
        initialValues.put("screening_status", data.screening_status);
        initialValues.put("consent_status", data.consent_status);
        initialValues.put("cluster_count", data.cluster_count);
        initialValues.put("area_status", data.area_status);

        initialValues.put("transfer_status", data.out);
        initialValues.put("area_filter", data.area_filter);
        initialValues.put("household_status", data.house_hold_lock_status);

        initialValues.put("refusal_status", data.refusel_status);
        initialValues.put("followup_form_sequence", data.followup_form_sequence);
        initialValues.put("last_case_id", data.last_case_id);
        initialValues.put("tracking_status", data.tracking);
        initialValues.put("potential_status", data.potential_status);

        // Also type_sv "10", so rows written here and by insertToTableSingle are read back
        // together by the type_sv reader when their other key values match.
        initialValues.put("type_sv", "10");
        initialValues.put("created_at", "");
        initialValues.put("updated_at", "");
        initialValues.put("tracking_form_status", "");


        initialValues.put("role_id", role_id);
        initialValues.put("project_role_id", project_role_id);
        // type is part of the primary key. Passing a different type for the same user, subject,
        // project, activity and role adds a second row instead of replacing the first.
        initialValues.put("type", type);

        myDataBase.insertWithOnConflict("collectorProjectsActivitySubject", null,
                initialValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (dbHelper != null) {
            myDataBase.close();
        }
    }


    /**
     * Looks at the first row for the user and subject only. Like getLastCaseId, it picks among
     * several matching rows in whatever order SQLite yields.
     */
    public boolean isConsent(String userId, String studySubjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {


            StringBuilder builder = new StringBuilder();
            builder.append("user_id").append("=").append("?")
                    .append(" AND ")
                    .append("study_subject_id").append("=").append("?");

            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{userId,
                            studySubjectId
                    },
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {
                    String con = cursor.getString(cursor.getColumnIndex("consent_status"));
                    // Only the text "1" counts as consent. Null, "0", "01" or "true" all give
                    // false.
                    if (con != null && con.equalsIgnoreCase("1")) {
                        // Returning here still runs the finally block, so the cursor and a
                        // helper-opened database are closed before the caller sees true.
                        return true;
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
        // Reached for no match, a non-"1" status, or a caught exception, so false does not tell
        // these cases apart.
        return false;
    }


    /**
     * Matches on study_subject_id alone, so a row belonging to any user, project or role makes
     * this true.
     */
    public boolean isExist(String studySubjectId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        boolean exist = false;
        try {


            StringBuilder builder = new StringBuilder();
            builder.append("study_subject_id").append("=").append("?");

            // Every column is fetched though only the row count is used.
            cursor = myDataBase.query("collectorProjectsActivitySubject", null,
                    builder.toString(),
                    new String[]{
                            studySubjectId
                    },
                    null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                exist = true;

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
        return exist;
    }

    /**
     * The WHERE clause uses study_subject_id only. Every row for that subject is overwritten with
     * the same values, across all users, projects, activities, roles and types. Key columns,
     * last_case_id, type_sv, project_role_id, the timestamps and tracking_form_status are left as
     * they are. No matching row means nothing changes; no row is inserted.
     */
    public void updateDataById(ActivitySubjectListModel data) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        // Fields come from the model through the same name mapping the readers use, such as out to
        // transfer_status, so a model read earlier can be written back unchanged.
        ContentValues initialValues = new ContentValues();
        initialValues.put("study_subject_name", data.study_subject_name);
        initialValues.put("screening_status", data.screening_status);
        initialValues.put("consent_status", data.consent_status);
        initialValues.put("cluster_count", data.cluster_count);
        initialValues.put("area_status", data.area_status);

        initialValues.put("transfer_status", data.out);
        initialValues.put("area_filter", data.area_filter);
        initialValues.put("household_status", data.house_hold_lock_status);

        initialValues.put("refusal_status", data.refusel_status);
        initialValues.put("followup_form_sequence", data.followup_form_sequence);
        initialValues.put("detail_screening_action", data.detail_screening_action);
        initialValues.put("tracking_status", data.tracking);
        initialValues.put("potential_status", data.potential_status);

        StringBuilder builder = new StringBuilder();
        builder.append("study_subject_id").append("=").append("?");
        // Not wrapped in try or a transaction. An exception from update reaches the caller.
        myDataBase.update("collectorProjectsActivitySubject", initialValues,
                builder.toString(),
                new String[]{data.study_subject_id});

        // Closes only a database opened through the helper.
        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Changes only last_case_id, on every row of this user and subject, in all projects,
     * activities and roles. When none match, the table is unchanged. A later insert of the same
     * key replaces this value with the model's last_case_id.
     */
    public void updateLastCaseId(String user_id, String study_subject_id, String last_case_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }


        ContentValues initialValues = new ContentValues();
        initialValues.put("last_case_id", last_case_id);


        StringBuilder builder = new StringBuilder();
        // The extra space before study_subject_id is harmless. The clause reads "user_id=? AND
        // study_subject_id=?" with arguments bound in that order.
        builder.append("user_id").append("=").append("?")
                .append(" AND ")
                .append(" ")
                .append("study_subject_id").append("=").append("?");
        // With no transaction and no catch, an exception from update propagates to the caller.
        myDataBase.update("collectorProjectsActivitySubject", initialValues,
                builder.toString(),
                new String[]{user_id, study_subject_id});


        if (dbHelper != null) {
            myDataBase.close();
        }

    }




}
