/*
 * Stores and reads rows in the completedStackholders table through Android's SQLite API, one row
 * per stakeholder id carrying its user, project, activity, subject, role, cluster, location, dates
 * and offline flag. An instance works in one of two modes. Built from a Context, it gets handles
 * from a DbHelper, and each method opens its own handle and closes it before returning. Built from
 * a caller's SQLiteDatabase, it uses that handle as is and leaves it open for the caller or
 * closeDb. Writers replace rows by key, delete by sets of keys and rename ids; readers map cursor
 * rows into StakeHolderListModel objects, and several of them join stakeholder_ids_table (one also
 * joins pendingStakeHolderDetails) to attach case data, page by numeric id order or search by
 * text.
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bralaza.serviceModel.StakeHolderListModel;

/**
 * The mode is fixed at construction by whether dbHelper is null, and every method tests dbHelper,
 * not myDataBase, to decide whether to open a handle at the start and close it at the end.
 */
public class CompletedStakeholderListTable {

    // this table contain complete stackholder id
    private static final String CREATE_TABLE_COMPLETED_STAKEHOLDERS = "CREATE  TABLE IF NOT EXISTS completedStackholders " +
            "( stakeholder_id VARCHAR PRIMARY KEY NOT NULL ,user_id VARCHAR ,subject_id VARCHAR " +
            ",form_id VARCHAR , cluster_id VARCHAR , cluster_name VARCHAR , project_id VARCHAR , location_id VARCHAR ," +
            "location_name VARCHAR ,activity_id VARCHAR , created_date VARCHAR , tracking_form_status VARCHAR , followup_start_date VARCHAR , is_offline VARCHAR , role_id VARCHAR" +
            " , headerValue VARCHAR)";

    /**
     * Set only by the Context constructor; null means the caller supplied the database handle and
     * owns its lifecycle.
     */
    private DbHelper dbHelper;
    /**
     * The handle every query goes through. In Context mode each method replaces it with a fresh
     * handle and closes it on the way out, so between calls it refers to a closed database; in
     * handle mode it stays the caller's object throughout.
     */
    private SQLiteDatabase myDataBase;
    private String TAG = CompletedStakeholderListTable.class.getSimpleName();


    /**
     * No database work happens here; a handle is fetched from the DbHelper returned by
     * getInstanceDC at the start of each method call.
     */
    public CompletedStakeholderListTable(Context context) {
        this.dbHelper = DbHelper.getInstanceDC(context);
    }

    /**
     * For callers that already hold an open database, for example one inside their own
     * transaction; no method here closes this handle except closeDb.
     */
    public CompletedStakeholderListTable(SQLiteDatabase db) {
        this.myDataBase = db;
    }

    /**
     * stakeholder_id is the primary key, so the table holds at most one row per stakeholder id
     * across all users, projects and roles, and every other column is nullable VARCHAR. IF NOT
     * EXISTS makes a repeated call on an existing database do nothing.
     */
    public static void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE  TABLE IF NOT EXISTS completedStackholders " +
                "( stakeholder_id VARCHAR PRIMARY KEY NOT NULL ,user_id VARCHAR ,subject_id VARCHAR " +
                ",form_id VARCHAR , cluster_id VARCHAR , cluster_name VARCHAR , project_id VARCHAR , location_id VARCHAR ," +
                "location_name VARCHAR ,activity_id VARCHAR , created_date VARCHAR , tracking_form_status VARCHAR , followup_start_date VARCHAR , is_offline VARCHAR , role_id VARCHAR" +
                " , headerValue VARCHAR)");
    }

    //Close Db
    public void closeDb() {
        // In Context mode myDataBase usually points at a handle a method has already closed, and
        // the isOpen test then makes this call do nothing.
        if (myDataBase != null && myDataBase.isOpen()) {
            myDataBase.close();
        }
    }


    /**
     * Removes at most one row, because stakeholder_id alone is the key; the user_id condition
     * means a row holding that id for a different user is left in place.
     */
    public void deleteItems(String User_id, String stakeholder_id) {
        // Only Context mode opens a writable handle here; in handle mode the caller's database is
        // written directly and stays open afterwards.
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.delete("completedStackholders", "user_id=? AND stakeholder_id=? ",
                new String[]{User_id, stakeholder_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Removes every row for one user, project, activity, subject, offline flag and role, which can
     * be many stakeholders at once.
     */
    public void deleteItems(String User_id, String project_id, String activity_id, String subject_id, int is_offline, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // is_offline is an int written into the clause as a number literal, while the other five
        // values are bound in order to the five placeholders. Example: is_offline 1 gives a clause
        // ending in is_offline= 1 AND role_id=?.
        myDataBase.delete("completedStackholders", "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND is_offline= " + is_offline
                        + " AND role_id=? "
                , new String[]{User_id, project_id, activity_id, subject_id, roleId});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Writes the whole list in one transaction. Each row takes the shared user, project, activity,
     * subject, role and offline values from the arguments and its per-stakeholder fields from its
     * model. An empty list opens and commits a transaction that writes nothing.
     */
    public void insertToTable(List<StakeHolderListModel> list, String user_id, String project_id, String activity_id, String subject_id, int is_offline, String roleId, String createdDate) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // setTransactionSuccessful is reached only after the last model has been written, so the
        // rows of one call are committed together by endTransaction.
        myDataBase.beginTransactionNonExclusive();
        for (StakeHolderListModel model : list) {
            // A fresh ContentValues per model keeps one model's columns out of the next row, and
            // any column not put here ends up NULL, because REPLACE deletes the old row before
            // inserting the new one.
            final ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", user_id);
            contentValues.put("stakeholder_id", model.stackholder_id);
            contentValues.put("headerValue", model.headerValue);
            contentValues.put("form_id", model.form_id);

            // The first area entry takes precedence over the model's own cluster_id. Example:
            // area[0].clusterId "C7" with cluster_id "C2" stores C7; an empty area list with
            // cluster_id "C2" stores C2; when both are missing the column is not put at all.
            if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterId != null) {
                contentValues.put("cluster_id", model.area.get(0).clusterId);
            } else {
                if (model.cluster_id != null) {
                    contentValues.put("cluster_id", model.cluster_id);
                }
            }
            // The name follows the same precedence but is checked on its own, so the stored id and
            // name can come from different sources when area[0] carries only one of them.
            if (model.area != null && model.area.size() > 0 && model.area.get(0).clusterName != null) {
                contentValues.put("cluster_name", model.area.get(0).clusterName);
            } else {
                if (model.cluster_name != null) {
                    contentValues.put("cluster_name", model.cluster_name);
                }
            }
            // Status and location values are put without a null check, so a null field in the
            // model is stored as NULL.
            contentValues.put("tracking_form_status", model.status);
            contentValues.put("location_id", model.locationId);
            contentValues.put("location_name", model.locationName);
            // A missing follow-up date is stored as an empty string instead of NULL, and the
            // readers below return it unchanged.
            if (model.followup_start_date != null) {
                contentValues.put("followup_start_date", model.followup_start_date);
            } else {
                contentValues.put("followup_start_date", "");
            }
            // project_id and role_id come from the arguments, not the model, so every row in the
            // batch shares them.
            contentValues.put("project_id", project_id);
            contentValues.put("role_id", roleId);
            // A non-empty createdDate overrides the date of every model in the batch. Example:
            // with createdDate "D" every row stores D; with null or "" each row falls back to its
            // own model.created_date.
            if (createdDate != null && !createdDate.equalsIgnoreCase(""))
                contentValues.put("created_date", createdDate);
            else
                contentValues.put("created_date", model.created_date);
            contentValues.put("activity_id", activity_id);
            // The int goes in through ContentValues' Integer overload into a VARCHAR column, and
            // the readers get it back with getInt.
            contentValues.put("is_offline", is_offline);
            contentValues.put("subject_id", subject_id);
            // The case data is written through this same handle, so it falls inside the open
            // transaction and is committed together with these rows.
            if (model.stakeholder_case_data != null) {
                new StakeholderIdsTable(myDataBase).insertToTable(model.stakeholder_case_data);
            }
            // CONFLICT_REPLACE turns a repeated stakeholder_id into an overwrite, even when the
            // existing row belonged to another user, project or role.
            myDataBase.insertWithOnConflict("completedStackholders", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        }
        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();
        // In handle mode the caller's database stays open after the transaction has ended.
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns only the ids of rows matching all five keys, in whatever order SQLite yields them
     * since no ORDER BY is given.
     */
    public List<String> getCompletedStakeHolderIds(String user_id, String project_id, String activity_id, String subject_id, String roleId) {
        List<String> arrayList = new ArrayList<>();

        // With the Context constructor a handle is opened from dbHelper and closed before
        // returning. Otherwise it reads only through myDataBase as already set.
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // This check applies only in handle mode: if the caller passed a null database, the query
        // is skipped and an empty list comes back.
        if (myDataBase != null) {
            Cursor cursor = null;

            try {
                cursor = myDataBase.query("completedStackholders",
                        null, "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? ",
                        new String[]{user_id, project_id, activity_id, roleId, subject_id},
                        null, null, null, null);
                if (cursor != null) {
                    // moveToFirst returns false on an empty result, so the loop never runs and the
                    // list stays empty.
                    if (cursor.moveToFirst()) {
                        while (!cursor.isAfterLast()) {
                            String stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                            arrayList.add(stakeholder_id);
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller gets the ids collected so far,
                // or an empty list, and cannot tell an error from a lack of matches.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (dbHelper != null) {
                    myDataBase.close();
                }
            }
        }
        return arrayList;
    }

    /**
     * Full rows for the same five-key filter the count method uses, so for the same arguments its
     * list size matches getCompletedStakeHoldersCount, barring errors.
     */
    public List<StakeHolderListModel> getCompletedStakeHolders(String user_id, String project_id, String activity_id, String subject_id, String roleId) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("completedStackholders",
                    null, "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? ",
                    new String[]{user_id, project_id, activity_id, roleId, subject_id},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        // is_offline comes back as an int. project_id, activity_id, subject_id and
                        // tracking_form_status are not copied, so those model fields keep whatever
                        // defaults the model sets.
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));

                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                        // Rows are appended in cursor order; no sorting is requested.
                        arrayList.add(model);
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
        return arrayList;
    }

    /**
     * The query matches on stakeholder_id alone. Because that column is the primary key, the list
     * holds either zero models or one.
     */
    public List<StakeHolderListModel> getCompletedStakeHoldersById(String user_id, String project_id, String activity_id, String subject_id, String roleId, String stackholder_id) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("completedStackholders",
                    null, "stakeholder_id=? ",
                    new String[]{stackholder_id},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    StakeHolderListModel model = new StakeHolderListModel();

                    // The id is copied from the argument; every other field comes from the single
                    // matching row, including the project, activity and subject keys that the
                    // five-key reader leaves unset.
                    model.stackholder_id = stackholder_id;
                    model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));

                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                    arrayList.add(model);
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
        return arrayList;
    }

    /**
     * Lists one user's stakeholders for a subject across all projects, activities and roles, each
     * with the case data joined from stakeholder_ids_table. The inner join leaves out stakeholders
     * with no row there, and GROUP BY returns each stakeholder once.
     */
    public List<StakeHolderListModel> getCompletedStakeHoldersAlert(String user_id, String subject_id) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            // The CAST makes the sort numeric. Example: ids "9" and "10" come back as 10 then 9,
            // whereas plain text order, descending, would give 9 then 10.
            String SELECT_COMPLETED_STAKEHOLDERS_REPORTS = "SELECT * FROM completedStackholders a " +
                    "INNER JOIN stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                    " WHERE a.user_id=? AND a.subject_id=?" +
                    " GROUP BY a.stakeholder_id ORDER BY CAST(a.stakeholder_id AS INTEGER) DESC ";
            // Only user_id and subject_id are bound, in that order; nothing here limits the number
            // of rows.
            cursor = myDataBase.rawQuery(SELECT_COMPLETED_STAKEHOLDERS_REPORTS, new String[]{user_id, subject_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));

                        // The inner try keeps a failure while reading case columns from dropping
                        // the whole row. If stackholder_id is null, the comparison throws, the
                        // catch logs it, and the model is still added without case data.
                        try {
                            if (model.stackholder_id.equalsIgnoreCase((cursor.getString(cursor.getColumnIndex("stakeholder_id"))))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                // case_id, combinational_id and created_on are read by name from
                                // the joined row. If any of them were missing, getColumnIndex
                                // would return -1, the read would throw, and only this row's case
                                // data would be lost.
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The model is appended whether or not its case data was filled in.
                        arrayList.add(model);
                        cursor.moveToNext();
                    }
                    // After a full read the cursor is closed here; the finally block then closes
                    // it again, which also covers the empty and error paths.
                    cursor.close();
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
        return arrayList;
    }

    /**
     * Filters by user and key. Since stakeholder_id is the primary key, the list holds at most one
     * model; the five-key reader above can return many.
     */
    public List<StakeHolderListModel> getCompletedStakeHolders(String user_id, String stackholder_id) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("completedStackholders",
                    null, "user_id=? AND stakeholder_id=? ",
                    new String[]{user_id, stackholder_id},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        // This reader, unlike the five-key one, fills project, activity and
                        // subject from the row, because the caller gave none of them.
                        model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                        model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                        model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));

                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                        arrayList.add(model);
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
        return arrayList;
    }

    /**
     * The count comes from getCount, without reading any columns. It stays 0 when nothing matches
     * and also when the query fails, because failures are only logged.
     */
    public int getCompletedStakeHoldersCount(String user_id, String project_id, String activity_id, String subject_id, String roleId) {
        int count = 0;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("completedStackholders",
                    null, "user_id=? AND project_id=? AND activity_id=? AND role_id=? AND subject_id=? ",
                    new String[]{user_id, project_id, activity_id, roleId, subject_id},
                    null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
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
        return count;
    }

    /**
     * Pages through joined rows in ascending numeric id order. SQLite reads LIMIT a,b as offset a
     * then count b, so offset 20 and count 10 return the 21st to 30th stakeholders.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersByAscending(String user_id, String project_id, String activity_id,
                                                                        String subject_id, String roleId, int offset, int count) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            // The inner join leaves out stakeholders that have no row in stakeholder_ids_table.
            // GROUP BY collapses several id rows into one result per stakeholder, and the
            // non-grouped columns then come from one row of that group.
            String SELECT_COMPLETED_STAKEHOLDERS_REPORTS = "SELECT * FROM completedStackholders a " +
                    "INNER JOIN stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                    " WHERE a.user_id=? AND a.project_id=? AND a.activity_id=? AND a.role_id=? AND a.subject_id=?" +
                    " GROUP BY a.stakeholder_id ORDER BY CAST (a.stakeholder_id AS INTEGER) ASC LIMIT " + offset + "," + count;
            // offset and count are ints placed in the SQL text. Only the five filter values are
            // bound, and in this order: user, project, activity, role, then subject.
            cursor = myDataBase.rawQuery(SELECT_COMPLETED_STAKEHOLDERS_REPORTS, new String[]{user_id, project_id, activity_id, roleId, subject_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                        try {
                            // Same guard as in getCompletedStakeHoldersAlert: if the id is null,
                            // case data stays unset but the row is still kept.
                            if (model.stackholder_id.equalsIgnoreCase((cursor.getString(cursor.getColumnIndex("stakeholder_id"))))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The page keeps the cursor's numeric id order, so callers can append
                        // pages one after another.
                        arrayList.add(model);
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
        return arrayList;
    }

    /**
     * Same join, filter and grouping as getPendingStakeHoldersByAscending, but sorted by numeric
     * id descending. Offset 0 with count 10 returns the ten highest ids, and offset 10 the next
     * ten down.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersByRange(String user_id, String project_id, String activity_id,
                                                                    String subject_id, String roleId, int offset, int count) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            String SELECT_COMPLETED_STAKEHOLDERS_REPORTS = "SELECT * FROM completedStackholders a " +
                    "INNER JOIN stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                    " WHERE a.user_id=? AND a.project_id=? AND a.activity_id=? AND a.role_id=? AND a.subject_id=?" +
                    " GROUP BY a.stakeholder_id ORDER BY CAST (a.stakeholder_id AS INTEGER) DESC LIMIT " + offset + "," + count;
            // As in the ascending variant, the paging numbers go into the text and the five filter
            // values are bound, with role before subject.
            cursor = myDataBase.rawQuery(SELECT_COMPLETED_STAKEHOLDERS_REPORTS, new String[]{user_id, project_id, activity_id, roleId, subject_id});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                        try {
                            // If the id is null, the catch below logs the failure and the row is
                            // added without case data.
                            if (model.stackholder_id.equalsIgnoreCase((cursor.getString(cursor.getColumnIndex("stakeholder_id"))))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        arrayList.add(model);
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
        return arrayList;
    }

    /**
     * Text search within one user, project, activity, role and subject. A stakeholder matches when
     * its id, cluster name, combinational id or an answer in pendingStakeHolderDetails fits one of
     * ten patterns built from search_text. Plain JOIN is an inner join, so a stakeholder needs
     * rows in both other tables to appear, and GROUP BY returns it once however many answers
     * match; no ORDER BY or LIMIT is applied.
     */
    public List<StakeHolderListModel> getPendingStakeHoldersByLike(String user_id, String project_id, String activity_id,
                                                                   String subject_id, String roleId, String search_text) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;
        try {
            String SEARCH_COMPLETED_STAKEHOLDERS = "SELECT * FROM completedStackholders a " +
                    "JOIN pendingStakeHolderDetails b ON " +
                    "a.stakeholder_id= b.stakeholder_id" +
                    " JOIN stakeholder_ids_table c ON a.stakeholder_id= c.stakeholder_id" +
                    " WHERE a.user_id=? AND a.project_id=?" +
                    " AND a.activity_id=? AND a.role_id=? AND a.subject_id = ?" +
                    " AND ((a.stakeholder_id LIKE ?) OR (c.combinational_id LIKE ?) OR (a.cluster_name LIKE ?" +
                    " OR a.cluster_name LIKE ?) OR (c.combinational_id LIKE ? OR c.combinational_id LIKE ?" +
                    " OR c.combinational_id LIKE ?) OR (b.question_answer LIKE ? OR b.question_answer LIKE ?" +
                    " OR b.question_answer LIKE ?)) GROUP BY a.stakeholder_id";
            // The ten patterns are bound in order to the LIKE placeholders. Example with "12": id
            // starts with 12; combinational id starts with 12; cluster name starts with "12," or
            // ends with 12; combinational id starts with "12-", contains "-12-" or ends with
            // "-12"; an answer starts with, contains or ends with 12.
            cursor = myDataBase.rawQuery(SEARCH_COMPLETED_STAKEHOLDERS, new String[]{user_id, project_id, activity_id, roleId, subject_id,
                    search_text + "%", search_text + "%", search_text + ",%", "%" + search_text,
                    search_text + "-%", "%-" + search_text + "-%", "%-" + search_text,
                    search_text + "%", "%" + search_text + "%", "%" + search_text});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                        try {
                            // Case data is filled the same way as in the paging readers. With
                            // several matching answers, GROUP BY keeps just one joined row for
                            // each stakeholder.
                            if (model.stackholder_id.equalsIgnoreCase((cursor.getString(cursor.getColumnIndex("stakeholder_id"))))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The results come in whatever order SQLite produces after grouping, not
                        // sorted by id.
                        arrayList.add(model);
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
        return arrayList;
    }

    /**
     * Looks up by key alone. Returns null, not an empty model, when the id is absent or the query
     * fails, so callers must check for null before use.
     */
    public StakeHolderListModel getOneCompletedStakeHoldersById(String stackholder_id) {
        StakeHolderListModel model = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("completedStackholders",
                    null, "stakeholder_id=? ",
                    new String[]{stackholder_id},
                    null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    model = new StakeHolderListModel();
                    // The id is taken from the argument, and the project, activity and subject
                    // keys from the row, so a caller can find out which context a stakeholder
                    // belongs to.
                    model.stackholder_id = stackholder_id;
                    model.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    model.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    model.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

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

        return model;
    }

    /**
     * Matches on user, project, activity, subject and id, but not on role, and returns the first
     * row's model, or null when none matches.
     */
    public StakeHolderListModel getCompletedStakeHolderByIds(String user_id, String project_id, String activity_id, String subject_id, String stakeholder_id) {
        StakeHolderListModel model = null;
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        Cursor cursor = null;

        try {
            cursor = myDataBase.query("completedStackholders",
                    null, "user_id=? AND project_id=? AND activity_id=? AND subject_id=? AND stakeholder_id=? ",
                    new String[]{user_id, project_id, activity_id, subject_id, stakeholder_id},
                    null, null, null, null);
            if (cursor != null) {
                // Testing getCount before moveToFirst has the same effect as checking
                // moveToFirst's result: an empty cursor leaves model null.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    model = new StakeHolderListModel();
                    model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                    model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                    model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                    model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                    model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                    model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                    model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                    model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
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
        return model;
    }

    /**
     * Runs one joined query per id over a single open handle and keeps the order of the input
     * list. Ids with no row for this user, or no row in stakeholder_ids_table, are skipped, so the
     * result can be shorter than the input. An empty list runs no query at all.
     */
    public List<StakeHolderListModel> getCompletedStakeHoldersByIds(String user_id, String project_id, String activity_id, String subject_id,
                                                                    String roleId, List<String> stakeholderIds) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();

        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // The handle opened above is shared by every iteration; only the cursor is opened and
        // closed for each id.
        for (int i = 0; i < stakeholderIds.size(); i++) {
            Cursor cursor = null;
            try {
                String SELECT_COMPLETED_STAKEHOLDERS_REPORTS = "SELECT * FROM completedStackholders a " +
                        "INNER JOIN stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                        " WHERE a.user_id=? AND a.stakeholder_id=?" +
                        " GROUP BY a.stakeholder_id";
                // Filters by user and id only. GROUP BY reduces the result to one joined row when
                // the id has several rows in stakeholder_ids_table.
                cursor = myDataBase.rawQuery(SELECT_COMPLETED_STAKEHOLDERS_REPORTS, new String[]{user_id, stakeholderIds.get(i)});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        // The id comes from the input list, so the model carries it exactly as the
                        // caller spelled it.
                        model.stackholder_id = stakeholderIds.get(i);
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));

                        try {
                            // The comparison ignores case, while the query's own id match is
                            // exact, so for any row found here the test passes unless the id is
                            // null.
                            if (model.stackholder_id.equalsIgnoreCase((cursor.getString(cursor.getColumnIndex("stakeholder_id"))))) {
                                model.stakeholder_case_data = new StakeHolderListModel.StakeHolderCombinationIds();
                                model.stakeholder_case_data.case_id = cursor.getString(cursor.getColumnIndex("case_id"));
                                model.stakeholder_case_data.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                                model.stakeholder_case_data.combinational_id = cursor.getString(cursor.getColumnIndex("combinational_id"));
                                model.stakeholder_case_data.stakeholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                                model.stakeholder_case_data.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                                model.stakeholder_case_data.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                                model.stakeholder_case_data.created_on = cursor.getString(cursor.getColumnIndex("created_on"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        arrayList.add(model);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                if (dbHelper != null) {
                    myDataBase.close();
                }
                throw e;
            } finally {
                // Each id's cursor is closed before the next query, so no more than one cursor is
                // open at a time during the loop.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // the database is closed only once all ids have been read
        if (dbHelper != null) {
            myDataBase.close();
        }
        return arrayList;
    }

    /**
     * Renames a key in place for rows matching user, role and the old id; no other column changes.
     * This table alone is updated, and the join queries here match stakeholder_ids_table on
     * stakeholder_id, so they find the row again only once that table also holds new_id.
     */
    public void updateStakeHolderId(String old_id, String new_id, String user_id, String roleId) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put("stakeholder_id", new_id);
        // Because stakeholder_id is the primary key, at most one row can match the old id, so the
        // update touches zero rows or one.
        myDataBase.update("completedStackholders",
                values, "user_id=? AND role_id=? AND stakeholder_id=? ",
                new String[]{user_id, roleId, old_id});
        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Returns one user's rows for a subject that have no matching row in stakeholder_ids_table.
     * The LEFT JOIN leaves the b columns NULL for those rows, and the IS NULL test keeps only
     * them.
     */
    public List<StakeHolderListModel> getStakeholderWithoutCaseId(String userId, String subjectId) {
        List<StakeHolderListModel> arrayList = new ArrayList<>();
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        Cursor cursor = null;
        try {
            // Selecting a.* limits the columns to this table, so names like stakeholder_id and
            // user_id each resolve to a single column. No case data is read, since by construction
            // there is none.
            String SELECT_COMPLETED_STAKEHOLDERS_REPORTS = "SELECT a.* FROM completedStackholders a " +
                    "LEFT JOIN stakeholder_ids_table b ON a.stakeholder_id= b.stakeholder_id" +
                    " WHERE b.stakeholder_id IS NULL AND a.user_id=? AND a.subject_id=?";
            cursor = myDataBase.rawQuery(SELECT_COMPLETED_STAKEHOLDERS_REPORTS, new String[]{userId, subjectId});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        StakeHolderListModel model = new StakeHolderListModel();
                        model.stackholder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                        model.form_id = cursor.getString(cursor.getColumnIndex("form_id"));
                        model.cluster_id = cursor.getString(cursor.getColumnIndex("cluster_id"));
                        model.cluster_name = cursor.getString(cursor.getColumnIndex("cluster_name"));
                        model.headerValue = cursor.getString(cursor.getColumnIndex("headerValue"));
                        model.isOffline = cursor.getInt(cursor.getColumnIndex("is_offline"));
                        model.locationId = cursor.getString(cursor.getColumnIndex("location_id"));
                        model.locationName = cursor.getString(cursor.getColumnIndex("location_name"));
                        model.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                        model.followup_start_date = cursor.getString(cursor.getColumnIndex("followup_start_date"));
                        arrayList.add(model);
                        cursor.moveToNext();
                    }
                    // The cursor is closed here after a full read; the finally block below closes
                    // it again on every path.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (dbHelper != null) {
                // In Context mode the handle is closed even when the query failed, and the rows
                // read before the failure are still returned.
                myDataBase.close();
            }
        }
        return arrayList;
    }
}
