/*
 * Stores and reads the projects assigned to a collector, in a SQLite table keyed by user, project
 * and role. The class works in one of two modes. Built from a Context, it gets a shared DbHelper,
 * and each query or write method opens its own handle and closes it before returning. Built from a
 * SQLiteDatabase, it uses that handle throughout and leaves closing to closeDB. onCreate must have
 * created the table before any method runs. Writes run inside transactions, reads map cursor rows
 * onto ProjectListModel, and getFollowUpStatus reads the separate all_forms table instead.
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
import org.bralaza.serviceModel.ProjectListModel;

public class CollectorAssignedProjectTable {

    /**
     * The composite key (user_id, project_id, role_id) lets one project appear once per user and
     * role pair, so the same project under two roles gives two rows. Every column is text, so ids
     * and dates are stored and compared as strings, and an insert that hits an existing triple is
     * handled by the conflict rule of the insert method used.
     */
    private static final String CREATE_TABLE_COLLECTOR_PROJECTS = "CREATE TABLE IF NOT EXISTS collectorProjects ( " +
            "project_id VARCHAR " +
            ",end_date VARCHAR " +
            ",funded_by VARCHAR " +
            ",project_code VARCHAR " +
            ",project_domain_id VARCHAR " +
            ",user_id VARCHAR " +
            ",project_pi_name VARCHAR " +
            ",project_sub_title VARCHAR " +
            ",project_title VARCHAR " +
            ",tracking_status VARCHAR " +
            ",user_collection_type VARCHAR " +
            ",role_id VARCHAR " +
            ",project_type VARCHAR " +
            ",project_role_id VARCHAR " +
            ",tracking_form_status VARCHAR " +
            ",start_date VARCHAR " +
            ", PRIMARY KEY ( user_id , project_id , role_id))";

    /**
     * In Context mode this is replaced by a fresh handle at the start of each method and closed at
     * its end. In SQLiteDatabase mode it is the caller's handle and is never reassigned.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Null only when the instance was built from a SQLiteDatabase. Every method checks it to
     * decide whether to open and close a handle itself or to use the injected one untouched.
     */
    private DbHelper dbHelper;

    /**
     * myDataBase stays null here until a method opens a handle through the helper.
     */
    public CollectorAssignedProjectTable(Context context) {
        dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * Static so it can run while the schema is being created. IF NOT EXISTS makes a repeated call
     * on an existing database a no-op instead of an error.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_COLLECTOR_PROJECTS);
    }

    /**
     * The caller owns this handle. No method closes it in this mode, so closeDB is the way to
     * release it.
     */
    public CollectorAssignedProjectTable(SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
    }

    /**
     * Meant for the injected handle. In Context mode, each method has already closed its handle
     * before returning.
     */
    public void closeDB() {
        if (myDataBase != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns how many rows were removed for this user and role pair. For example, three stored
     * projects for user U under role R gives 3, and rows for U under other roles stay. Both
     * branches run the same delete and differ only in closing.
     */
    public int deleteAll(String user_id, String role_id) {

        int count;
        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        if (null != dbHelper) {
            count = myDataBase.delete("collectorProjects", "user_id =? AND role_id =? ", new String[]{user_id, role_id});
            myDataBase.close();
        } else {
            count = myDataBase.delete("collectorProjects", "user_id =? AND role_id =? ", new String[]{user_id, role_id});
        }
        return count;
    }

    /**
     * Unlike deleteAll, this removes the user's rows under every role.
     */
    public void deleteItems(String user_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("collectorProjects", "user_id=? ", new String[]{user_id});
        if (null != dbHelper) {
            myDataBase.close();
        }
    }

    /**
     * Looks in all_forms, matching followup against form_type. It returns true as soon as one row
     * exists, and false when none match or the query throws, since the exception is only printed.
     */
    public boolean getFollowUpStatus(String user_id, String followup, String subject_id) {
        boolean status = false;
        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("all_forms", null, "user_id=? AND form_type=? AND subject_id=? ",
                    new String[]{user_id, followup, subject_id},
                    null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != dbHelper) {
                myDataBase.close();
            }
        }

        return status;
    }

    /**
     * Returns the empty string when no row matches or the query fails. A stored null in
     * tracking_status comes back as null, not "".
     */
    public String getTrackingStatus(String user_id, String role_id, String project_id) {
        String status = "";

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjects", null, "user_id=? AND role_id=? AND project_id=? ",
                    new String[]{user_id, role_id, project_id},
                    null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                status = cursor.getString(cursor.getColumnIndex("tracking_status"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != dbHelper) {
                myDataBase.close();
            }
        }

        return status;
    }

    /**
     * Defaults to "1" when no row matches. The filter leaves out role_id, so a project stored
     * under several roles may yield more than one row, and the first row returned decides the
     * value.
     */
    public String getUserCollectionType(String user_id, String project_id) {
        String user_collection_type = "1";

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = myDataBase.query("collectorProjects", null, "user_id=? AND project_id=?",
                new String[]{user_id, project_id}, null, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                user_collection_type = cursor.getString(cursor.getColumnIndex("user_collection_type"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (null != dbHelper) {
                myDataBase.close();
            }
        }
        return user_collection_type;
    }

    /**
     * Builds one model per row, in the order the cursor returns them. Gives an empty list when
     * nothing matches. If an exception stops the loop, the models already added are still
     * returned.
     */
    public List<ProjectListModel> getCollectorProjectList(String user_id, String role_id) {
        List<ProjectListModel> list = new ArrayList<>();
        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjects", null, "user_id=? AND role_id=? ",
                    new String[]{user_id, role_id},
                    null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    ProjectListModel model = new ProjectListModel();
                    model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                    model.funded_by = cursor.getString(cursor.getColumnIndex("funded_by"));
                    model.project_code = cursor.getString(cursor.getColumnIndex("project_code"));
                    // Table and model names differ here: tracking_status feeds model.tracking, and
                    // tracking_form_status feeds model.status further down.
                    model.tracking = cursor.getString(cursor.getColumnIndex("tracking_status"));
                    model.project_domain_id = cursor.getString(cursor.getColumnIndex("project_domain_id"));
                    model.project_pi_name = cursor.getString(cursor.getColumnIndex("project_pi_name"));
                    model.project_sub_title = cursor.getString(cursor.getColumnIndex("project_sub_title"));
                    model.project_title = cursor.getString(cursor.getColumnIndex("project_title"));
                    model.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                    model.project_role_id = cursor.getString(cursor.getColumnIndex("project_role_id"));
                    model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    model.project_type = cursor.getString(cursor.getColumnIndex("project_type"));
                    model.user_collection_type = cursor.getString(cursor.getColumnIndex("user_collection_type"));
                    list.add(model);
                    cursor.moveToNext();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != dbHelper) {
                myDataBase.close();
            }
        }
        return list;
    }

    /**
     * Writes the whole list in one transaction and stamps every row with the same user_id and
     * role_id. CONFLICT_REPLACE means a model whose project_id already exists for this user and
     * role replaces the stored row. An empty list opens and commits a transaction that writes
     * nothing.
     */
    public void insertToTable(List<ProjectListModel> list, String user_id, String role_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();
        for (ProjectListModel model : list) {

            ContentValues cv = new ContentValues();
            cv.put("user_id", user_id);
            cv.put("project_id", model.project_id);
            cv.put("project_title", model.project_title);
            cv.put("role_id", role_id);
            cv.put("tracking_status", model.tracking);
            cv.put("project_sub_title", model.project_sub_title);
            cv.put("project_code", model.project_code);
            cv.put("project_domain_id", model.project_domain_id);
            cv.put("start_date", model.start_date);
            cv.put("end_date", model.end_date);
            cv.put("project_pi_name", model.project_pi_name);
            cv.put("funded_by", model.funded_by);
            cv.put("tracking_form_status", model.status);
            cv.put("project_role_id", model.project_role_id);
            cv.put("project_type", model.project_type);
            cv.put("user_collection_type", model.user_collection_type);
            myDataBase.insertWithOnConflict("collectorProjects", null, cv, SQLiteDatabase.CONFLICT_REPLACE);


        }
        // endTransaction commits only because this flag was set first. Without it, every insert
        // above would be rolled back.
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (null != dbHelper) {
            myDataBase.close();
        }
    }


    /**
     * Same write for a single ProjectSvData. project_pi_name and funded_by are not set, and
     * because REPLACE deletes the old row before inserting, an existing row for this triple ends
     * up with null in both columns.
     */
    public void insertToTableSingle(ProjectSvData model, String user_id, String role_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        ContentValues cv = new ContentValues();
        cv.put("user_id", user_id);
        cv.put("project_id", model.project_id);
        cv.put("project_title", model.project_title);
        cv.put("role_id", role_id);
        cv.put("tracking_status", model.tracking);
        cv.put("project_sub_title", model.project_sub_title);
        cv.put("project_code", model.project_code);
        cv.put("project_domain_id", model.project_domain_id);
        cv.put("start_date", model.start_date);
        cv.put("end_date", model.end_date);
        cv.put("tracking_form_status", model.status);
        cv.put("project_role_id", model.project_role_id);
        cv.put("project_type", model.project_type);
        cv.put("user_collection_type", model.user_collection_type);
        myDataBase.insertWithOnConflict("collectorProjects", null, cv, SQLiteDatabase.CONFLICT_REPLACE);


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (null != dbHelper) {
            myDataBase.close();
        }
    }


    /**
     * Unlike the ProjectSvData overload, CONFLICT_IGNORE keeps an existing row for this user,
     * project and role unchanged, and this model is dropped. Only new triples are added, without
     * project_pi_name or funded_by.
     */
    public void insertToTableSingle(TrackingProjData.ProjectData model, String user_id, String role_id) {

        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        ContentValues cv = new ContentValues();
        cv.put("user_id", user_id);
        cv.put("project_id", model.project_id);
        cv.put("project_title", model.project_title);
        cv.put("role_id", role_id);
        cv.put("tracking_status", model.tracking);
        cv.put("project_sub_title", model.project_sub_title);
        cv.put("project_code", model.project_code);
        cv.put("project_domain_id", model.project_domain_id);
        cv.put("start_date", model.start_date);
        cv.put("end_date", model.end_date);
        cv.put("tracking_form_status", model.status);
        cv.put("project_role_id", model.project_role_id);
        cv.put("project_type", model.project_type);
        cv.put("user_collection_type", model.user_collection_type);
        myDataBase.insertWithOnConflict("collectorProjects", null, cv, SQLiteDatabase.CONFLICT_IGNORE);


        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        if (null != dbHelper) {
            myDataBase.close();
        }
    }

    /**
     * This is true when the user has a "Household Based" project under the role.
     */
    public boolean isExistHouseHoldProject(String user_id, String role_id) {
        // project_type must equal the text exactly. SQLite's default text comparison is
        // case-sensitive, so "household based" would not match.
        boolean status = false;

        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjects", null, "user_id=? AND role_id=? AND project_type=?",
                    new String[]{user_id, role_id, "Household Based"},
                    null, null, null, null);
            // One matching row is enough, and the cursor's full count only needs to be above zero.
            if (null != cursor && cursor.getCount() > 0) {
                status = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != dbHelper) {
                myDataBase.close();
            }
        }
        return status;
    }

    /**
     * Returns null when no row matches or the query throws, so callers must check for null. The
     * primary key allows at most one row for this user, role and project triple.
     */
    public ProjectListModel getCollectorProject(String user_id, String role_id, String prId) {
        ProjectListModel model = null;
        if (null != dbHelper) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase.query("collectorProjects", null, "user_id=? AND role_id=? AND project_id=? ",
                    new String[]{user_id, role_id, prId},
                    null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                model = new ProjectListModel();
                model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                model.end_date = cursor.getString(cursor.getColumnIndex("end_date"));
                model.funded_by = cursor.getString(cursor.getColumnIndex("funded_by"));
                model.project_code = cursor.getString(cursor.getColumnIndex("project_code"));
                model.tracking = cursor.getString(cursor.getColumnIndex("tracking_status"));
                model.project_domain_id = cursor.getString(cursor.getColumnIndex("project_domain_id"));
                model.project_pi_name = cursor.getString(cursor.getColumnIndex("project_pi_name"));
                model.project_sub_title = cursor.getString(cursor.getColumnIndex("project_sub_title"));
                model.project_title = cursor.getString(cursor.getColumnIndex("project_title"));
                model.start_date = cursor.getString(cursor.getColumnIndex("start_date"));
                model.project_role_id = cursor.getString(cursor.getColumnIndex("project_role_id"));
                model.status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                model.project_type = cursor.getString(cursor.getColumnIndex("project_type"));
                // Fields are copied in the same way as getCollectorProjectList, so a change to the
                // column mapping needs to be made in both places.
                model.user_collection_type = cursor.getString(cursor.getColumnIndex("user_collection_type"));


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != dbHelper) {
                myDataBase.close();
            }
        }
        return model;
    }

    /**
     * Matches project_id alone, across all users and roles, so a project stored only for another
     * user still returns true. It opens a writable handle even though it only reads.
     */
    public boolean isExists(String project_id) {
        boolean status = false;

        if (null != dbHelper) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            cursor = myDataBase
                    .query("collectorProjects", null, "project_id=?", new String[]{project_id}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                status = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            if (null != dbHelper) {
                myDataBase.close();
            }
        }
        return status;
    }

}
