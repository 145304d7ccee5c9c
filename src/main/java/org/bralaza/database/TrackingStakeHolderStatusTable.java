/*
 * Creates, fills and queries the SQLite table trackingStakeholderStatus, where each row records a
 * tracking form's status for one user, role, stakeholder and subject. The constructor picks one of
 * two modes. With a DbHelper, each method opens its own readable or writable database and closes
 * it before returning. With a caller's SQLiteDatabase, dbHelper stays null, and methods use that
 * connection without closing it, leaving closeDb to the caller. Rows are added by three insert
 * methods, and most single-row lookups return the last match. getActiveDeactiveTrackingAll lists
 * rows whose is_synced is "0". updateStatusActiveDeactive sets is_synced back to "0", while
 * updateGenerateId swaps a row's _id and sets it to "1".
 */
package org.bralaza.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bralaza.model.TrackingSettingModel;
import org.bralaza.serviceModel.ActivitySubjectListModel;
import org.bralaza.utils.CommonUtils;

public class TrackingStakeHolderStatusTable {

    /**
     * Connection that every statement runs on. In helper mode each method overwrites it with a
     * newly opened database and closes it at the end. In supplied mode it keeps the database given
     * to the constructor.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Passed to CommonUtils.getTrackingRandomInt when an insert generates an _id.
     */
    private Context mContext;

    /**
     * Null only when the second constructor is used; every method tests it to decide whether to
     * open and close the database itself.
     */
    private DbHelper dbHelper;


    /**
     * Every column is VARCHAR, so SQLite stores ids and timestamps with text affinity. No key or
     * unique constraint is declared, so several rows may share an _id or the same user,
     * stakeholder and form, and the lookups below pick one of the matches.
     */
    public static final String CREATE_TBL_STAKEHOLDER_TRACKING_STATUS = "CREATE TABLE IF NOT EXISTS trackingStakeholderStatus ( " +
            "_id VARCHAR ," +
            "tracking_form_id VARCHAR ," +
            "user_id VARCHAR ," +
            "role_id VARCHAR ," +
            "stakeholder_id VARCHAR ," +
            "tracking_form_status VARCHAR ," +
            "project_id VARCHAR ," +
            "reference_form_id VARCHAR ," +
            "project_role_id VARCHAR ," +
            "activity_id VARCHAR ," +
            "subject_id VARCHAR ," +
            "usertype VARCHAR ," +
            "is_synced VARCHAR ," +
            "start_date VARCHAR ," +
            "end_date VARCHAR ," +
            "created_date VARCHAR " +
            ")";



    /**
     * Helper mode: myDataBase stays null until a method opens it.
     */
    public TrackingStakeHolderStatusTable(Context mContext) {
        dbHelper = DbHelper.getInstanceDC(mContext);
        this.mContext = mContext;
    }

    /**
     * Supplied mode: dbHelper stays null, so methods neither open nor close myDataBase and rely on
     * it being open.
     */
    public TrackingStakeHolderStatusTable(Context mContext, SQLiteDatabase myDataBase) {
        this.myDataBase = myDataBase;
        this.mContext = mContext;
    }


    /**
     * Runs the CREATE statement on the given database; IF NOT EXISTS makes a call on an existing
     * table a no-op.
     */
    public static void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TBL_STAKEHOLDER_TRACKING_STATUS);

    }

    /**
     * To Close Connection
     */
    public void closeDb() {
        // Only needed in supplied mode; helper-mode methods already close their own connection
        // before returning.
        if (myDataBase != null) {
            myDataBase.close();
        }
    }



    /**
     * Removes every row whose user_id and subject_id both match, across all stakeholders, roles
     * and forms. Any exception is printed and swallowed, and in helper mode the finally block
     * still closes the database.
     */
    public void deleteAll(String usesr_id,String subject_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        try {
            String s = "user_id=? AND subject_id=?";
            String arrs[] = {usesr_id,subject_id};

            myDataBase.delete("trackingStakeholderStatus",s,arrs);
        } catch (Exception e) {


            e.printStackTrace();

        }finally {
            if (dbHelper != null) {
                myDataBase.close();
            }
        }
    }

    /**
     * Returns the tracking_form_status, not an id, of the row matching all five values, where
     * tracking_id is compared with the _id column. Returns "" when nothing matches.
     */
    public String getActiveDeactiveStatusTrackingId(String user_id, String role_id, String stakeholder_id,String tracking_id,String tracking_form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String tracking_id_ = "";
        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "_id =? AND "
                + "tracking_form_id =? AND "
                + "role_id =? ";
        // Argument order must follow the ? order in s, so tracking_id binds to _id and role_id
        // comes last.
        String arrs[] = {user_id, stakeholder_id, tracking_id, tracking_form_id,role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            // moveToLast puts the cursor on the final row, so the following moveToNext returns
            // false and the body runs exactly once; with three matching rows the value read is the
            // one at index 2.
            if (cursor.moveToLast()) {
                do {

                    tracking_id_ = cursor.getString(cursor.getColumnIndex("tracking_form_status"));

                } while (cursor.moveToNext());
            }
        }

        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }
        return tracking_id_;


    }
    /**
     * Returns the last row matching user, stakeholder and role in any form, filled with only
     * stakeholder, form id, status and created date. Returns null when no row matches.
     */
    public TrackingSettingModel getActiveDeactiveTracking(String user_id, String role_id, String stakeholder_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        TrackingSettingModel attributeModelList = null;
        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "role_id =? ";
        String arrs[] = {user_id, stakeholder_id, role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    TrackingSettingModel trackingModelList = new TrackingSettingModel();
                    trackingModelList.stake_holder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingModelList.tracking_form_id = cursor.getString(cursor.getColumnIndex("tracking_form_id"));
                    trackingModelList.tracking_form_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingModelList.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    // The cursor sits on the last row and the loop runs once, so this keeps that
                    // single row.
                    attributeModelList = trackingModelList;
                } while (cursor.moveToNext());
            }
        }

        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }
        return attributeModelList;


    }

    /**
     * Same as the three-id overload but narrowed to one tracking form; still null when there is no
     * match.
     */
    public TrackingSettingModel getActiveDeactiveTracking(String user_id, String role_id, String stakeholder_id,String tracking_form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        TrackingSettingModel attributeModelList = null;
        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "tracking_form_id =? AND "
                + "role_id =? ";
        String arrs[] = {user_id, stakeholder_id, tracking_form_id, role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    TrackingSettingModel trackingModelList = new TrackingSettingModel();
                    trackingModelList.stake_holder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingModelList.tracking_form_id = cursor.getString(cursor.getColumnIndex("tracking_form_id"));
                    trackingModelList.tracking_form_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingModelList.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    attributeModelList = trackingModelList;
                } while (cursor.moveToNext());
            }
        }

        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }
        return attributeModelList;


    }

    /**
     * Lists every row of the user and role whose is_synced is "0", copying all columns into the
     * model. Returns an empty list, not null, when none match.
     */
    public List<TrackingSettingModel> getActiveDeactiveTrackingAll(String user_id, String role_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }

        List<TrackingSettingModel> trackingList = new ArrayList<>();
        String s = "user_id =? AND "
                + "is_synced =? AND "
                + "role_id =? ";
        // "0" is what updateStatusActiveDeactive writes and what updateGenerateId replaces with
        // "1", so this picks up rows that updateGenerateId has not yet marked.
        String arrs[] = {user_id, "0", role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            // Unlike the single-row lookups, this starts at the first row and walks every match in
            // query order.
            if (cursor.moveToFirst()) {
                do {
                    TrackingSettingModel trackingTypeModelList = new TrackingSettingModel();

                    trackingTypeModelList.id = cursor.getString(cursor.getColumnIndex("_id"));
                    trackingTypeModelList.stake_holder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingTypeModelList.tracking_form_id = cursor.getString(cursor.getColumnIndex("tracking_form_id"));
                    trackingTypeModelList.tracking_form_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingTypeModelList.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    trackingTypeModelList.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    trackingTypeModelList.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    trackingTypeModelList.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    trackingTypeModelList.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                    trackingTypeModelList.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    trackingTypeModelList.user_type = cursor.getString(cursor.getColumnIndex("usertype"));
                    // start_date and end_date feed the model's start_time and end_time; their unit
                    // depends on which insert wrote the row.
                    trackingTypeModelList.start_time = cursor.getString(cursor.getColumnIndex("start_date"));
                    trackingTypeModelList.end_time = cursor.getString(cursor.getColumnIndex("end_date"));
                    trackingTypeModelList.project_role_id = cursor.getString(cursor.getColumnIndex("project_role_id"));

                    trackingList.add(trackingTypeModelList);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        if (dbHelper != null)
        {
            myDataBase.close();
        }
        return trackingList;
    }

    /**
     * Like the four-id lookup but also requires reference_form_id to equal refer_id. Rows written
     * by the fifteen-argument insertToTable have a null reference_form_id, so an equality test
     * never matches them.
     */
    public TrackingSettingModel getActiveDeactiveTrackingByRefer(String user_id, String role_id, String stakeholder_id,String tracking_form_id,String refer_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        TrackingSettingModel attributeModelList = null;
        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "tracking_form_id =? AND "
                + "reference_form_id =? AND "
                + "role_id =? ";
        String arrs[] = {user_id, stakeholder_id, tracking_form_id,refer_id, role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    TrackingSettingModel trackingModelList = new TrackingSettingModel();
                    trackingModelList.stake_holder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingModelList.tracking_form_id = cursor.getString(cursor.getColumnIndex("tracking_form_id"));
                    trackingModelList.tracking_form_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingModelList.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    attributeModelList = trackingModelList;
                } while (cursor.moveToNext());
            }
        }

        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }
        return attributeModelList;


    }



    /**
     * Returns the _id of the last row matching user, stakeholder, form and role, or "" when there
     * is none. getActiveDeactiveStatusTrackingId can take that id to read the row's status.
     */
    public String getActiveDeactiveTrackingId(String user_id, String role_id, String stakeholder_id,String tracking_form_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        String tracking_id_ = "";
        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "tracking_form_id =? AND "
                + "role_id =? ";
        // Bound in the order of the placeholders in s, so role_id goes last even though it is the
        // second parameter.
        String arrs[] = {user_id, stakeholder_id, tracking_form_id, role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {

                    tracking_id_ = cursor.getString(cursor.getColumnIndex("_id"));

                } while (cursor.moveToNext());
            }
        }

        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }
        return tracking_id_;


    }

    /**
     * Counts rows for the user and role whose stakeholder_id equals sub_id. It never opens or
     * closes a database, so it needs myDataBase to be open already, as in supplied mode.
     */
    public int getCountAvailablity(String user_id, String role_id,String sub_id) {

        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "role_id =? ";
        String arrs[] = {user_id, sub_id, role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        int count = 0;
        // getCount is 0 when nothing matches, so this guard only skips assigning a zero.
        if (cursor.getCount() > 0) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * Returns the last tracking row for the given user, stakeholder, role, tracking form and
     * reference form.
     *
     * @return TrackingSettingModel, or null if none exists
     */
    public TrackingSettingModel getDetailsTrackingId(String user_id, String role_id, String stakeholder_id,String tracking_form_id,String refer_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        // Stays null unless a row matches. The loop body runs once, on the last match, and unlike
        // the other single-row lookups it copies every column, including _id.
        TrackingSettingModel trackingModelList = null;

        String s = "user_id =? AND "
                + "stakeholder_id =? AND "
                + "tracking_form_id =? AND "
                + "reference_form_id =? AND "
                + "role_id =? ";
        String arrs[] = {user_id, stakeholder_id, tracking_form_id, refer_id, role_id};
        Cursor cursor = myDataBase.query("trackingStakeholderStatus", null, s, arrs, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToLast()) {
                do {
                    trackingModelList = new TrackingSettingModel();
                    trackingModelList.id = cursor.getString(cursor.getColumnIndex("_id"));
                    trackingModelList.stake_holder_id = cursor.getString(cursor.getColumnIndex("stakeholder_id"));
                    trackingModelList.tracking_form_id = cursor.getString(cursor.getColumnIndex("tracking_form_id"));
                    trackingModelList.tracking_form_status = cursor.getString(cursor.getColumnIndex("tracking_form_status"));
                    trackingModelList.created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                    trackingModelList.project_id = cursor.getString(cursor.getColumnIndex("project_id"));
                    trackingModelList.activity_id = cursor.getString(cursor.getColumnIndex("activity_id"));
                    trackingModelList.subject_id = cursor.getString(cursor.getColumnIndex("subject_id"));
                    trackingModelList.role_id = cursor.getString(cursor.getColumnIndex("role_id"));
                    trackingModelList.user_id = cursor.getString(cursor.getColumnIndex("user_id"));
                    trackingModelList.user_type = cursor.getString(cursor.getColumnIndex("usertype"));
                    trackingModelList.start_time = cursor.getString(cursor.getColumnIndex("start_date"));
                    trackingModelList.end_time = cursor.getString(cursor.getColumnIndex("end_date"));
                    trackingModelList.project_role_id = cursor.getString(cursor.getColumnIndex("project_role_id"));


                } while (cursor.moveToNext());
            }
        }

        cursor.close();

        if (dbHelper != null) {
            myDataBase.close();
        }
        return trackingModelList;


    }


    /**
     * get max generate id
     *
     * @return highest numeric _id, or 0
     */
    public int getMaxGenerateId() {
        if (dbHelper != null) {
            myDataBase = dbHelper.getReadableDatabase();
        }
        try {
            int qut = 0;
            // CAST makes the maximum numeric rather than textual: with _id values "7", "12" and
            // "3", text comparison would give "7", but this gives 12.
            String query = "SELECT MAX(CAST(_id AS INT )) AS _id FROM trackingStakeholderStatus";
            Cursor cursor = myDataBase.rawQuery(query, null);
            if (cursor != null) {
                try {
                    // MAX over an empty table still yields one row holding NULL, and getInt reads
                    // that as 0, so an empty table returns 0.
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        qut = cursor.getInt(cursor.getColumnIndex("_id"));
                        Log.e("question pointer", "question pointer" + qut);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
            if (dbHelper != null) {
                myDataBase.close();
            }
            return qut;
        } catch (Exception e) {
            e.printStackTrace();

            if (dbHelper != null) {
                myDataBase.close();
            }
        }
        return 0;
    }

    /**
     * function to insert a single row into the data base
     *
     *
     * @param user_id
     * @param role_id
     * @param user_type
     * @param project_id
     * @param activity_id
     * @param subject_id
     * @param project_role_id
     * @param stakeholder_id
     * @param trackingid
     * @param trackingstatus
     * @param isSynced
     * @param referenceformid
     */

    public void insertSingleToTable(String user_id, String role_id, String user_type,String project_id,String activity_id,String subject_id,String project_role_id,String stakeholder_id,String trackingid,String trackingstatus,String isSynced,String referenceformid) {
        if (this.dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        // The row is written inside a non-exclusive transaction that is marked successful, so the
        // insert commits when endTransaction runs.
        myDataBase.beginTransactionNonExclusive();

        ContentValues contentValues = new ContentValues();
        // The _id comes from CommonUtils.getTrackingRandomInt; supplied mode also passes the open
        // myDataBase to it.
        contentValues.put("_id", (this.dbHelper != null) ? CommonUtils.getTrackingRandomInt(this.mContext) : CommonUtils.getTrackingRandomInt(this.mContext, myDataBase));
        contentValues.put("user_id",user_id);
        contentValues.put("role_id", role_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        contentValues.put("tracking_form_id", trackingid);
        contentValues.put("tracking_form_status", trackingstatus);
        contentValues.put("project_id", project_id);
        contentValues.put("project_role_id", project_role_id);
        contentValues.put("activity_id", activity_id);
        contentValues.put("subject_id", subject_id);
        contentValues.put("reference_form_id", referenceformid);
        contentValues.put("usertype", user_type);
        contentValues.put("is_synced", isSynced);
        // start_date and created_date are epoch milliseconds from two separate clock reads, while
        // the fifteen-argument insertToTable stores seconds. end_date starts as an empty string.
        contentValues.put("start_date", String.valueOf(System.currentTimeMillis()));
        contentValues.put("end_date", "");
        contentValues.put("created_date", String.valueOf(System.currentTimeMillis()));

        // CONFLICT_REPLACE only acts on a constraint violation, and the schema above declares
        // none, so with that schema this adds a new row.
        myDataBase.insertWithOnConflict("trackingStakeholderStatus", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * function to insert a single row into the data base; dates given as
     * "yyyy-MM-dd HH:mm:ss" are stored as epoch seconds, others as given
     */

    public void insertToTable(String user_id, String role_id, String user_type,String project_id,String activity_id,String subject_id,String project_role_id,String stakeholder_id,String trackingid,String trackingstatus,String start_time,String end_time,String created_date,String lastId,String isSynced) {
        if (this.dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        ContentValues contentValues = new ContentValues();
        // Uses the caller's lastId as _id instead of generating one. It sets no reference_form_id,
        // so that column stays null.
        contentValues.put("_id", lastId);
        contentValues.put("user_id",user_id);
        contentValues.put("role_id", role_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        contentValues.put("tracking_form_id", trackingid);
        contentValues.put("tracking_form_status", trackingstatus);
        contentValues.put("project_id", project_id);
        contentValues.put("project_role_id", project_role_id);
        contentValues.put("activity_id", activity_id);
        contentValues.put("subject_id", subject_id);
        contentValues.put("usertype", user_type);
        contentValues.put("is_synced", isSynced);
        try
        {
            // Each date in "yyyy-MM-dd HH:mm:ss" is read in the default time zone and stored as
            // whole epoch seconds, because getTime's milliseconds are divided by 1000 and
            // truncated. If parsing throws, for example on "1500", which has no dash after the
            // year, the raw string is stored instead.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(start_time);
            long timestamp = date.getTime();
            timestamp = timestamp / 1000;

            contentValues.put("start_date", String.valueOf(timestamp));
        } catch (Exception e) {

            e.printStackTrace();

            contentValues.put("start_date", start_time);
        }
        // Same conversion and fallback for created_date.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(created_date);
            long timestamp = date.getTime();
            timestamp = timestamp / 1000;
            contentValues.put("created_date", String.valueOf(timestamp));
        } catch (Exception e) {

            e.printStackTrace();
            contentValues.put("created_date", created_date);
        }

        // Same conversion for end_date; an empty end_time fails to parse and is stored as "".
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(end_time);
            long timestamp = date.getTime();
            timestamp = timestamp / 1000;
            contentValues.put("end_date", String.valueOf(timestamp));
        } catch (Exception e) {

            e.printStackTrace();
            contentValues.put("end_date", end_time);
        }


        myDataBase.insertWithOnConflict("trackingStakeholderStatus", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * function to insert a single row for the given subject into the data base
     *
     * @param model subject supplying project, project role, activity and subject ids
     */

    public void insertToTable(ActivitySubjectListModel model,String user_id, String role_id, String user_type,String stakeholder_id,String trackingid,String trackingstatus,String isSynced,String referenceformid) {
        if (this.dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }
        myDataBase.beginTransactionNonExclusive();

        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", (this.dbHelper != null) ? CommonUtils.getTrackingRandomInt(this.mContext) : CommonUtils.getTrackingRandomInt(this.mContext, myDataBase));
        contentValues.put("user_id",user_id);
        contentValues.put("role_id", role_id);
        contentValues.put("stakeholder_id", stakeholder_id);
        contentValues.put("tracking_form_id", trackingid);
        contentValues.put("tracking_form_status", trackingstatus);
        // Project, project role, activity and subject ids come from the model. model.activity
        // fills activity_id and model.study_subject_id fills subject_id.
        contentValues.put("project_id", model.project_id);
        contentValues.put("project_role_id", model.project_role_id);
        contentValues.put("activity_id", model.activity);
        contentValues.put("subject_id", model.study_subject_id);
        contentValues.put("reference_form_id", referenceformid);
        contentValues.put("usertype", user_type);
        contentValues.put("is_synced", isSynced);
        // Timestamps follow insertSingleToTable: current milliseconds for start and created, and
        // an empty end.
        contentValues.put("start_date", String.valueOf(System.currentTimeMillis()));
        contentValues.put("end_date", "");
        contentValues.put("created_date", String.valueOf(System.currentTimeMillis()));


        myDataBase.insertWithOnConflict("trackingStakeholderStatus", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

        myDataBase.setTransactionSuccessful();
        myDataBase.endTransaction();

        if (dbHelper != null) {
            myDataBase.close();
        }
    }

    /**
     * Replaces _id old_id with new_id on the user's rows and sets is_synced to "1", which drops
     * them from getActiveDeactiveTrackingAll. Every row of that user sharing old_id changes.
     */
    public void updateGenerateId(String old_id, String new_id,String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("_id", new_id);
        cv.put("is_synced", "1");
        String s = "user_id=? AND _id=? ";
        String arrs[] = {user_id, old_id};
        myDataBase.update("trackingStakeholderStatus", cv, s, arrs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }

    /**
     * Rewrites stakeholder_id from old_id to new_id on every row of the user, across all forms and
     * roles, and leaves is_synced unchanged.
     */
    public void updateStakeHolderId(String old_id, String new_id,String user_id) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("stakeholder_id", new_id);
        String s = "user_id =? AND stakeholder_id=? ";
        String arrs[] = {user_id, old_id};
        myDataBase.update("trackingStakeholderStatus", cv, s, arrs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }


    /**
     * Sets the new status on every row of the user, stakeholder and form, whatever its role or
     * reference form. It also resets is_synced to "0", so those rows appear again in
     * getActiveDeactiveTrackingAll.
     */
    public void updateStatusActiveDeactive(String user_id, String stakeholder_id,String trackingid,String trackingstatus) {
        if (dbHelper != null) {
            myDataBase = dbHelper.getWritableDatabase();
        }

        ContentValues cv = new ContentValues();
        cv.put("tracking_form_status", trackingstatus);
        cv.put("is_synced", "0");
        String s = "user_id=? AND stakeholder_id=? AND tracking_form_id=? ";
        String arrs[] = {user_id, stakeholder_id, trackingid};
        myDataBase.update("trackingStakeholderStatus", cv, s, arrs);

        if (dbHelper != null) {
            myDataBase.close();
        }

    }
}
